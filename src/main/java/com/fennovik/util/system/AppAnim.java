/*
 * Declares the hook through which each AppAnimation constant sets fragment transition animations.
 */
package com.fennovik.util.system;

import android.support.v4.app.FragmentTransaction;

interface AppAnim
{
  void setAnimation(FragmentTransaction fragmentTransaction);
}
