/*
 * A broadcast receiver whose only action on each delivery is an info log entry.
 */
package com.fennovik.tupperwaresg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WakeBroadcastReceiverService extends BroadcastReceiver {
    public WakeBroadcastReceiverService() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent and context are not read.
        Log.i("WakeBroadcast", "onReceive");
    }
}
