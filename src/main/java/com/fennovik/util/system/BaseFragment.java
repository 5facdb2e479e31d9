package com.fennovik.util.system;

import android.support.v4.app.Fragment;

import com.fennovik.main.activity.MainApp;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.ScreenReporter;

public abstract class BaseFragment extends Fragment
{
  private FragmentData dataBundle;

  /**
   * onChangeView runs before navigating. The host activity must be MainApp and attached, or the
   * cast or call fails.
   */
  public void setCurrentView(Class<? extends BaseFragment> nextFragmentClass, FragmentData data, AppAnimation animation)
  {
    this.onChangeView();
    MainApp mainApp = (MainApp)this.getActivity();
    mainApp.setCurrentView(nextFragmentClass, data, animation);
  }

  /**
   * Provide TAG for this fragment: its class name
   */
  public String getFragmentTag()
  {
    // Two instances of the same class share this tag.
    return getClass().getSimpleName();
  }

  public FragmentData getData()
  {
    return dataBundle;
  }

  public void setData(FragmentData dataBundle)
  {
    this.dataBundle = dataBundle;
  }

  public void onChangeView()
  {
  }

  /**
   * Provide MainApp.setCurrentFragment(this)
   */
  public void setAsCurrentFragment()
  {
    MainApp.setCurrentFragment(this);
  }

  /**
   * Go back to the previous view through the activity's back handling
   */
  public void backToPrevious()
  {
    this.getActivity().onBackPressed();
  }

  public abstract String getAssociatedTabTag();

  /**
   * Screen name reported to analytics.
   * The country code is appended in parentheses.
   */
  protected abstract String getReportScreen();

  @Override
  public void onStart()
  {
    super.onStart();
    // Reported on every onStart, so returning to a screen counts again.
    ScreenReporter.reportScreen(getReportScreen());
    // Fragments implementing CheckedOnceWarning get a network check on each start.
    if(this instanceof CheckedOnceWarning)
      ((CheckedOnceWarning)this).warningIfNoNet();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Any fragment's view being destroyed empties the shared image memory cache, so later images
    // load again from disk or the network.
    ImageLoaderExt.getInstance().clearMemoryCache();
    System.gc();
  }
}
