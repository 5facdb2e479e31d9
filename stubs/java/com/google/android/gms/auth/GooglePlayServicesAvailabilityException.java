// Stand-in for Play services auth: a token error caused by Play services being unavailable.
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    public GooglePlayServicesAvailabilityException(String message, Intent intent) {
        super(message, intent);
    }
}
