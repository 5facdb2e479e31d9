package com.fennovik.util.thirdPartyService;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * Fetches a Google auth token in the background. Subclasses say how in fetchToken, and receive the
 * token (or null, or their own marker) in onPostExecute on the UI thread.
 */
public abstract class AbstractGetNameTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "AbstractGetNameTask";

    protected Activity mActivity;
    protected Context mContext;
    protected String mEmail;
    protected String mScope;
    protected int mRequestCode;

    public AbstractGetNameTask(Activity activity, Context context, String email, String scope, int requestCode) {
        this.mActivity = activity;
        this.mContext = context;
        this.mEmail = email;
        this.mScope = scope;
        this.mRequestCode = requestCode;
    }

    /**
     * Returns fetchToken's result as it is. A network failure is reported to onError and gives null.
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            return fetchToken();
        } catch (IOException e) {
            onError("Following Error occured, please try again. " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Called on the background thread; it only logs.
     */
    protected void onError(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    /**
     * Get an authentication token for mEmail and mScope.
     */
    protected abstract String fetchToken() throws IOException;
}
