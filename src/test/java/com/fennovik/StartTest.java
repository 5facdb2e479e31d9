/*
 * Checks the way into the app and its tab bar. The first test goes from the welcome promo through
 * the splash screen to MainMenu. It then opens every entry of the mmi string array, expecting
 * MainApp each time and MainMenu again after back. The second test changes tabs by tapping and by
 * going back, and uses marked to find which tab buttons currently show the tab_current colour.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fennovik.main.activity.MainApp;
import com.fennovik.main.activity.MainMenu;
import com.fennovik.main.activity.WelcomePromo;
import com.fennovik.tupperwaresg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	@Test
	public void appEntryReachesTheMainMenuThroughThePromoAndEveryItemOpens() {
		AppDriver app = new AppDriver(false).launch();
		assertTrue(app.top() instanceof WelcomePromo);
		assertTrue(app.shows("Register"));
		app.tap("@promoCloseBt").tap("@splashScreen");
		assertTrue(app.top() instanceof MainMenu);
		String[] items = app.top().getResources().getStringArray(com.fennovik.tupperwaresg.R.array.mmi);
		// The array must hold eleven entries; if it changes, this check fails before the loop
		// runs.
		assertEquals(11, items.length);
		for (String item : items) {
			// Entries are tapped by their upper-case text, the form the menu shows, as with
			// "RECIPES" in the other tests.
			app.tap(item.toUpperCase());
			assertTrue(item, app.top() instanceof MainApp);
			app.back();
			assertTrue(item, app.top() instanceof MainMenu);
		}
	}

	@Test
	public void theTabBarMarksTheCurrentTabHoweverTheTabChanges() {
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("PRODUCTS");
		assertEquals(Collections.singletonList("Products"), marked(app));
		app.tap("@tabButton#2");
		assertEquals(Collections.singletonList("What's New"), marked(app));
		app.back();
		assertEquals(Collections.singletonList("Products"), marked(app));
		app.tap("@tabButton#3");
		assertEquals(Collections.singletonList("Products"), marked(app));
	}

	/** The tab buttons shown on the current tab's colour. */
	private static List<String> marked(AppDriver app) {
		TabWidget bar = ((TabHost) app.top().findViewById(android.R.id.tabhost)).getTabWidget();
		List<String> marked = new ArrayList<>();
		for (int i = 0; i < bar.getTabCount(); i++) {
			TextView button = (TextView) bar.getChildTabViewAt(i).findViewById(R.id.tabButton);
			// getCurrent returns the drawable that a state list shows for the button's present
			// state, so the colour of the selected state is compared, not the list itself.
			Drawable background = button.getBackground().getCurrent();
			// Only a plain ColorDrawable can match; any other kind of background counts as not
			// marked.
			if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == app.top().getResources().getColor(R.color.tab_current)) {
				marked.add(button.getText().toString());
			}
		}
		return marked;
	}
}
