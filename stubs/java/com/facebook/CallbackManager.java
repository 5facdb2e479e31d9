// Stand-in for the Facebook SDK: the activity-result hook; the activity hands it its results, and it passes the login's result to the callback LoginManager registered in it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
