// Stand-in for Play services analytics: logs each screen name sent and keeps them in a list a test can read.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final List<String> sentScreenNames = new ArrayList<String>();

    private String screenName;

    Tracker() {
    }

    /** The screen names sent by every tracker, oldest first. */
    public static List<String> getSentScreenNames() {
        return sentScreenNames;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("Analytics", "screen: " + screenName);
        sentScreenNames.add(screenName);
    }
}
