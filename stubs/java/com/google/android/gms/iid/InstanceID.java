// Stand-in for Play services iid: push registration, answered with a token made from the sender id and the app's package.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return "gcm-" + Integer.toHexString((authorizedEntity + ":" + context.getPackageName()).hashCode());
    }
}
