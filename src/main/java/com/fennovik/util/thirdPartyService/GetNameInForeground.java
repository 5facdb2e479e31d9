/*
 * Fetches a Google auth token for the account and scope handed to the superclass, launching
 * Google's resolution screen when the error is one the user can fix. It returns a token, the
 * marker "TOKEN_ON_GOING" while that screen is pending, or null on any other auth failure.
 */
package com.fennovik.util.thirdPartyService;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

public class GetNameInForeground extends AbstractGetNameTask {

    private static final String TAG = "GetNameInForeground";

    public GetNameInForeground(Activity activity, Context context, String email, String scope, int requestCode) {
        super(activity, context, email, scope, requestCode);
    }

    /**
     * Get an authentication token. If the error is not recoverable it is passed to onError.
     */
    @Override
    protected String fetchToken() throws IOException {
        String token = null;
        try {
            token = GoogleAuthUtil.getToken(mContext, mEmail, mScope);
        } catch (GooglePlayServicesAvailabilityException playEx) {
            Log.e(TAG, "GooglePlayServicesAvailabilityException");
        } catch (UserRecoverableAuthException UAEx) {
            // Start the user recoverable action using the intent returned by
            // getIntent()
            Log.e(TAG, "UserRecoverableAuthException");
            mActivity.startActivityForResult(UAEx.getIntent(), mRequestCode);
            // Marker returned instead of a real token while the launched activity lets the user
            // resolve the error; its result comes back under mRequestCode.
            token = "TOKEN_ON_GOING";
        } catch (GoogleAuthException fatalException) {
            // onError receives the failure and null is returned; an IOException from getToken is
            // not caught and reaches the caller.
            onError("Unrecoverable error " + fatalException.getMessage(), fatalException);
        }
        return token;
    }

}
