/*
 * Enumerates preset fragment transitions. Each constant overrides setAnimation to pass enter,
 * exit, popEnter and popExit animation resources to setCustomAnimations on the caller's
 * transaction.
 */
package com.fennovik.util.system;

import android.support.v4.app.FragmentTransaction;

import com.fennovik.tupperwaresg.R;

public enum AppAnimation implements AppAnim
{
  /**
   * animation when a new tab is opened
   **/
  NEW_TAB
  {
    @Override
    public void setAnimation(FragmentTransaction fragmentTransaction)
    {
      // The new fragment enters with left_in and the old one leaves with right_out. Going back
      // plays right_in and left_out.
      fragmentTransaction
          .setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
    }
  },

  /**
   * animation for navigating forward inside a tab
   */
  SAME_TAB_FORWARD
  {
    @Override
    public void setAnimation(FragmentTransaction fragmentTransaction)
    {
      fragmentTransaction
          .setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.right_in, R.anim.right_out);
    }
  },

  /**
   * animation for navigating backward inside a tab
   */
  SAME_TAB_BACKWARD
  {
    @Override
    public void setAnimation(FragmentTransaction fragmentTransaction)
    {
      // This mirrors SAME_TAB_FORWARD: the enter and pop-enter slots use opposite directions.
      fragmentTransaction
          .setCustomAnimations(R.anim.right_in, R.anim.right_out, R.anim.left_in, R.anim.left_out);
    }
  },

  /**
   * animation when the app appears
   */
  APP_APEAR
  {
    @Override
    public void setAnimation(FragmentTransaction fragmentTransaction)
    {
      // The new view enters with appear_delay_in while the old one fades out. Popping back uses
      // left_in and left_out.
      fragmentTransaction.setCustomAnimations(R.anim.appear_delay_in, R.anim.fade_out, R.anim.left_in, R.anim.left_out);
    }
  };

  /**
   * All four constants override this empty default, so none of them reaches it.
   */
  @Override
  public void setAnimation(FragmentTransaction fragmentTransaction) {}
}
