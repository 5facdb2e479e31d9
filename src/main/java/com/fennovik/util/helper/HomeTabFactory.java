package com.fennovik.util.helper;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty content view of no size. The fragments are shown in realtabcontent
 * instead.
 */
public class HomeTabFactory implements TabHost.TabContentFactory {

	private final Context mContext;

	public HomeTabFactory(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View view = new View(mContext);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
