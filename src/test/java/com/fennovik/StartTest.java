package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennovik.main.activity.MainApp;
import com.fennovik.main.activity.MainMenu;
import com.fennovik.main.activity.WelcomePromo;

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
		assertEquals(11, items.length);
		for (String item : items) {
			app.tap(item.toUpperCase());
			assertTrue(item, app.top() instanceof MainApp);
			app.back();
			assertTrue(item, app.top() instanceof MainMenu);
		}
	}
}
