// Stand-in for the Facebook SDK: login; it succeeds with the profile a run or test sets through setProfile, and is cancelled without one. The result comes back to the activity's onActivityResult, which passes it to its CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    /** The SDK's request code for its login screen's result. */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;
    private static Map<String, String> profile;

    /**
     * Sets the Facebook user the next logins sign in as; a null id means the user cancels. A null
     * name or email is left out of the profile, as when the user does not share it.
     */
    public static void setProfile(String id, String name, String email) {
        if (id == null) {
            profile = null;
            return;
        }
        profile = new HashMap<String, String>();
        profile.put("id", id);
        if (name != null) {
            profile.put("name", name);
        }
        if (email != null) {
            profile.put("email", email);
        }
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                    return true;
                }
                try {
                    callback.onSuccess(new LoginResult(new AccessToken(new JSONObject(data.getStringExtra("profile")))));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
        });
    }

    /**
     * There is no Facebook login screen here: its result (the profile, or a cancel without one) is
     * delivered to the activity's onActivityResult, as the screen's result would be.
     */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final Intent data = new Intent();
        if (profile != null) {
            data.putExtra("profile", new JSONObject(profile).toString());
        }
        final int resultCode = profile != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
