/*
 * Sends a Google Analytics screen-view hit each time a screen is reported, with AppSetting.COUNTRY
 * appended in parentheses to the screen name.
 */
package com.fennovik.util.helper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fennovik.TApplication;
import com.fennovik.config.AppSetting;

public class ScreenReporter
{
  private static Tracker tracker;

  private static Tracker getTracker()
  {
    // Returns the tracker field when it is set, and otherwise the result of getDefaultTracker.
    return (tracker == null) ? getDefaultTracker(): tracker;
  }

  synchronized private static Tracker getDefaultTracker()
  {
    GoogleAnalytics instance = GoogleAnalytics.getInstance(TApplication.getAppContext());
    Tracker defaultTracker = instance.newTracker("fennovik");
    return defaultTracker;
  }

  public static void reportScreen(String screenName)
  {
    // A null screen name sends no hit at all.
    if (screenName == null) return;

    Tracker trk = getTracker();
    trk.setScreenName(String.format("%s (%s)", screenName, AppSetting.COUNTRY));
    trk.send(new HitBuilders.ScreenViewBuilder().build());
  }
}
