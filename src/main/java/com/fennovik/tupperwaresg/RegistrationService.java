package com.fennovik.tupperwaresg;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Registers the device for push messages once per start, on the service's worker thread, and
 * logs the token it gets. It stops itself when done.
 */
public class RegistrationService extends IntentService {

    private static final String TAG = "RegistrationService";

    /**
     * GCM sender id (the project number); a placeholder to be replaced with the real one.
     */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public RegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            Log.i(TAG, "GCM registration token: " + token);
        } catch (IOException e) {
            Log.e(TAG, "GCM registration failed", e);
        }
    }
}
