package com.fennovik;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost run: Robolectric's built-in shadow keeps tabs in a list and adds no
 * indicator views to the TabWidget, which MainApp lays out and hides by index.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Likewise for the tab specs, so that their indicators and contents are the real ones. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
