package com.fennovik.util.system;

import android.app.Activity;

import com.fennovik.util.helper.CommonFunctions;

public class BaseActivity extends Activity
{
  /**
   * check for stale content when activity comes to foreground
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    // Runs on every return to the foreground, after the required super call.
    CommonFunctions.checkStaleContent(this);
  }
}
