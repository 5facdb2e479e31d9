// Stand-in for the Facebook SDK: the cached public profile, which the stand-in never keeps.
package com.facebook;

public final class Profile {

    private Profile() {
    }

    public static Profile getCurrentProfile() {
        return null;
    }
}
