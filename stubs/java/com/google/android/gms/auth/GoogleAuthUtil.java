// Stand-in for Play services auth: OAuth2 tokens, answered with a token made for the account named.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /** Answers "token-" and the hex hash code of the account name, so a server can recompute it. */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        return "token-" + Integer.toHexString(accountName.hashCode());
    }
}
