// Stand-in for the Facebook SDK: the token of a signed-in user, carrying that user's profile for the "me" request.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private final JSONObject user;

    public AccessToken(JSONObject user) {
        this.user = user;
    }

    JSONObject getUser() {
        return user;
    }
}
