// Stand-in for the Facebook SDK: login; it succeeds with the profile a run or test sets through setProfile, and is cancelled without one.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    private static LoginManager instance;
    private static Map<String, String> profile;

    private FacebookCallback<LoginResult> callback;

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

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Map<String, String> user = profile;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(new JSONObject(user))));
                }
            }
        });
    }
}
