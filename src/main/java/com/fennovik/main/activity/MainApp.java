/*
 * Hosts a TabHost whose tabs swap fragments into the realtabcontent container, with each swap
 * added to the back stack. The shown fragment and the isUserInteract flag are static.
 * setCurrentView and onBackPressed clear the flag while they select a tab themselves, so
 * onTabChanged does not start another transaction. Choosing the Home tab removes all fragments and
 * finishes the activity. When setFromMainMenu(true) was called first, onCreate maps the MenuItem
 * extra to a fragment and shows it. Activity results are forwarded to the Facebook
 * CallbackManager.
 */
package com.fennovik.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.ToggleButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.fennovik.main.fragment.AboutUsFragment;
import com.fennovik.main.fragment.BookPartyFragment;
import com.fennovik.main.fragment.ContactUsFragment;
import com.fennovik.main.fragment.EventFragment;
import com.fennovik.main.fragment.OpportunityFragment;
import com.fennovik.main.fragment.ProductBrandsFragment;
import com.fennovik.main.fragment.RecipeCatFragment;
import com.fennovik.main.fragment.SignInFragment;
import com.fennovik.main.fragment.VideoCatFragment;
import com.fennovik.main.fragment.WhatsNewFragment;
import com.fennovik.main.fragment.WishlistFragment;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.HomeTabFactory;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;

import java.util.HashMap;
import java.util.Map;

/**
 * The main application screen manages the central tab container.
 */
public class MainApp extends FragmentActivity implements TabHost.OnTabChangeListener
{
	/**
	 * Maps a tab tag to the fragment class shown when the user picks that tab. It is filled once
	 * by the static initialiser. Home and Hidden have no entry, so get returns null for them.
	 */
	private static Map<String, Class<? extends BaseFragment>> tabsDefaultFragment = new HashMap<String, Class<? extends BaseFragment>>();

	private TabHost mTabHost;

	/**
	 * Static, so setCurrentFragment can set it from outside and the value outlives a single
	 * activity instance.
	 */
	private static BaseFragment currentFragment;
	/**
	 * While false, onTabChanged skips making a fragment. Every place that clears it sets it back
	 * to true right after its own tab selection.
	 */
	private static boolean isUserInteract = true;
	/**
	 * A one-shot flag. onCreate resets it to false as soon as it reads it.
	 */
	private static boolean isFromMainMenu = false;
	public CallbackManager callbackManager; 

	static
	{
		setDefaultFragmentForTabs();
	}

	public static void setFromMainMenu(boolean isFromMainMenu)
	{
		MainApp.isFromMainMenu = isFromMainMenu;
	}
	
	public static void setCurrentFragment(BaseFragment fm) 
	{
		currentFragment = fm;
	}

	private static void setDefaultFragmentForTabs()
	{
		// Home is handled separately
		tabsDefaultFragment.put("WhatsNew",             WhatsNewFragment.class);
		tabsDefaultFragment.put("Products",             ProductBrandsFragment.class);
		tabsDefaultFragment.put("Opportunity",          OpportunityFragment.class);
		tabsDefaultFragment.put("ContactUs",            ContactUsFragment.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_main_app);
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		// The tabs must exist before setCurrentView below, because that method selects a tab by
		// the new fragment's tag.
		initializeTabs();
		if(isFromMainMenu)
		{
			isFromMainMenu = false;
			// The intent must carry extras when the flag is set, because getExtras() is
			// dereferenced directly.
			int menu = getIntent().getExtras().getInt("MenuItem");
			Class<? extends BaseFragment> view = null;
			// Values run from 1 to 11. For example, MenuItem 3 maps to WishlistFragment and 11
			// maps to ContactUsFragment.
			switch(menu)
			{
				case 1:
					view = WhatsNewFragment.class;
					break;
				case 2:
					view = ProductBrandsFragment.class;
					break;
				case 3:
					view = WishlistFragment.class;
					break;
				case 4:
					view = RecipeCatFragment.class;
					break;
				case 5:
					view = VideoCatFragment.class;
					break;
				case 6:
					view = EventFragment.class;
					break;
				case 7:
					view = BookPartyFragment.class;
					break;
				case 8:
					view = OpportunityFragment.class;
					break;
				case 9:
					view = AboutUsFragment.class;
					break;
				case 10:
					view = SignInFragment.class;
					break;
				case 11:
					view = ContactUsFragment.class;
					break;
			}
			setCurrentView(view, null, AppAnimation.APP_APEAR);
		}
	}

	@Override
	public void onBackPressed()
	{
		// With a single back-stack entry, popping would leave the container empty, so the activity
		// finishes instead.
		if(getSupportFragmentManager().getBackStackEntryCount() == 1)
		{
			releaseFragment(currentFragment);
			currentFragment = null;
			finish();
			overridePendingTransition(R.anim.appear_in, R.anim.appear_out);
		}
		else
		{
			Fragment oldFrag = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
			if(oldFrag instanceof BaseFragment) 
			{
				BaseFragment baseFrag = (BaseFragment) oldFrag; //cast to get the right object
				// The fragment on screen is told it is leaving before the pop removes it.
				baseFrag.onChangeView();
			}
			
			// The superclass pops the last transaction. That re-attaches the fragment which
			// setCurrentView had detached.
			super.onBackPressed();
			// Switch tab according to currently viewed Fragment.
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
			currentFragment = (BaseFragment) fragment;
			// The flag is cleared so the tab selection below only syncs the tab bar and does not
			// push a new fragment.
			isUserInteract = false;
			if(fragment != null && mTabHost != null)
			{
				mTabHost.setCurrentTabByTag(currentFragment.getAssociatedTabTag());
			}
			isUserInteract = true;

		}
	}

	@Override
	public void onTabChanged(String tag) 
	{
		Class<? extends BaseFragment> viewClass;

		if (isUserInteract) 
		{
			// Home is not in tabsDefaultFragment. It instead removes every fragment one by one and
			// closes this screen.
			if (tag.equals("Home")) 
			{
				currentFragment = null;
				// Remove all fragments
				for (Fragment fragment : getSupportFragmentManager().getFragments())
				{
					releaseFragment(fragment);
				}

				finish();
				overridePendingTransition(R.anim.appear_in, R.anim.appear_out);
				return;
			}

			// For a tag with no map entry, such as Hidden, viewClass is null here.
			viewClass = tabsDefaultFragment.get(tag);
			setCurrentView(viewClass, null, AppAnimation.NEW_TAB);
		}
		// Reset even when the flag was false on entry, so only the single tab change triggered by
		// code is suppressed.
		isUserInteract = true;		
	}

	public void setCurrentView(Class<? extends BaseFragment> nextFragmentClass, FragmentData data, AppAnimation anim)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		setAnimForTransaction(transaction, anim);

		if (currentFragment != null)
		{
			currentFragment.onChangeView();
			// Detaching keeps the old fragment's instance, so popping this back-stack entry can
			// attach it again.
			transaction.detach(currentFragment);
		}

		// getInstance returns null when instantiation throws, and setData would then fail on the
		// next line.
		currentFragment = getInstance(nextFragmentClass);
		currentFragment.setData(data);
		transaction.add(R.id.realtabcontent, currentFragment, "--");
		// The detach and the add sit in one back-stack entry, so one back press reverses both.
		transaction.addToBackStack(null);
		transaction.commit();

		// Running the transaction now means the new fragment is added before its tab is selected
		// below.
		getSupportFragmentManager().executePendingTransactions();

		// The flag is cleared so this tab selection does not re-enter setCurrentView through
		// onTabChanged.
		isUserInteract = false;
		mTabHost.setCurrentTabByTag(currentFragment.getAssociatedTabTag());
		isUserInteract = true;
	}

	private void addTab(TabHost tabHost, final String tag, String label)    
	{
		View tabView = getLayoutInflater().inflate(R.layout.subview_mainapp_tab, null);

		final ToggleButton tabBt = (ToggleButton)tabView.findViewById(R.id.tabButton);		
		
		// The same label is set for the normal, on and off states, so toggling the button never
		// changes its text.
		tabBt.setText(label);
		tabBt.setTextOn(label);
		tabBt.setTextOff(label);
		tabBt.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// A click selects the tab by tag, and TabHost then calls onTabChanged to swap the
				// fragment.
				mTabHost.setCurrentTabByTag(tag);
			}
		});
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tabView).setContent(new HomeTabFactory(this)));
	}

	/**
	 * Initialize Tabhost tabs
	 */
	private void initializeTabs()
	{
		isUserInteract = true;
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		addTab(mTabHost, "Home",          getString(R.string.home_tab_label));
		addTab(mTabHost, "WhatsNew",      getString(R.string.whats_new_tab_label));
		addTab(mTabHost, "Products",      getString(R.string.products_tab_label));
		addTab(mTabHost, "Opportunity",   getString(R.string.opportunity_tab_label));
		addTab(mTabHost, "ContactUs",     getString(R.string.contact_us_tab_label));
		
		// Handle hidden tab separately
		addTab(mTabHost, "Hidden",     getString(R.string.hidden_tab_label));
		// Index 5 is the Hidden tab, the sixth one added. It exists but is not shown.
		mTabHost.getTabWidget().getChildAt(5).setVisibility(View.GONE);
		
		// Handle tabwidget view
		for (int t=0; t < mTabHost.getTabWidget().getChildCount(); t++)
		{
			mTabHost.getTabWidget().getChildTabViewAt(t).setPadding(0,0,0,0);
			mTabHost.getTabWidget().getChildTabViewAt(t).setBackgroundColor(0xFF323232);
		}
			
		// The listener is registered only after every addTab call. The tab selection TabHost makes
		// while tabs are added therefore never reaches onTabChanged, whose Home branch would
		// finish the activity.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.getTabWidget().setBackgroundColor(Color.BLACK);
	}

	/**
	 * Creates the fragment through its no-argument constructor. Instantiation and access errors
	 * are printed, and null is returned.
	 */
	private BaseFragment getInstance(Class<? extends BaseFragment> view)
	{
		BaseFragment fm = null;
		try 
		{
			fm = view.newInstance();
		} 
		catch (InstantiationException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}

		return fm;
	}

	/**
	 * Set Animation for transaction
	 * 
	 * @param transaction is the transaction to animate
	 * @param anim is the animation to apply
	 */
	private void setAnimForTransaction(FragmentTransaction transaction, AppAnimation anim)
	{
		// The AppAnimation value applies its own animations to the transaction.
		anim.setAnimation(transaction);
	}

	private void releaseFragment(Fragment oldFrag)
	{
		// A null fragment is ignored. Otherwise the removal is committed and run at once, before
		// the caller continues.
		if(oldFrag != null)
		{
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    	transaction.remove(oldFrag);
	    	transaction.commit();
	    	getSupportFragmentManager().executePendingTransactions();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Activity results are forwarded so the Facebook SDK can finish its own flows, such as
	    // login.
	    callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// If an EditText has focus when the screen pauses, the soft keyboard is hidden for that
		// field.
		if (getCurrentFocus() instanceof EditText)
		{
			CommonFunctions.hideKeyboard(this, (EditText)getCurrentFocus());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Each time the screen returns to the foreground, it asks CommonFunctions to check for
		// stale content.
		CommonFunctions.checkStaleContent(this);
			
	}
}
