// Stand-in for the Facebook SDK: the activity-result hook; the stand-in LoginManager delivers login results itself.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // No Facebook activity is ever started, so no result is ours.
                    return false;
                }
            };
        }
    }
}
