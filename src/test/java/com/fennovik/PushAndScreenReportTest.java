/*
 * Drives the app through AppDriver under Robolectric and checks two side effects of using it: the
 * push registration made at launch and the screen names handed to the analytics Tracker. The first
 * test polls the RegistrationService log tag, because the registration is logged from another
 * thread. It then settles the app before counting, so the test expects exactly one token line. The
 * second test clears the Tracker's list of sent names and compares it after each run of taps.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.fennovik.main.activity.WelcomePromo;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Push registration at the start and the screen names sent to analytics. */
@RunWith(RobolectricTestRunner.class)
public class PushAndScreenReportTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	@Test
	public void theStartRegistersForPushOnceWithoutWaitingForIt() throws Exception {
		AppDriver app = new AppDriver(false).launch();
		assertTrue(app.top() instanceof WelcomePromo);
		// The registration runs on the service's own thread.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("RegistrationService").isEmpty(); i++) {
			// Polls up to 100 times at 50 ms, about five seconds, and stops as soon as any line is
			// logged, so a slow thread fails the count below instead of hanging the test.
			Thread.sleep(50);
		}
		app.settle();
		// The count is taken after app.settle(), so a registration started twice would show up
		// here as two log lines.
		assertEquals(1, ShadowLog.getLogsForTag("RegistrationService").size());
		assertTrue(ShadowLog.getLogsForTag("RegistrationService").get(0).msg.startsWith("GCM registration token: gcm-"));
	}

	@Test
	public void everyScreenReportsItsNameWithTheCountry() {
		List<String> sent = Tracker.getSentScreenNames();
		// sent is the list Tracker keeps and appends to, so clearing it drops names from earlier
		// tests, and the later asserts see new names as they arrive.
		sent.clear();
		AppDriver app = new AppDriver(false).launch();
		assertEquals(Arrays.asList("Promo (SG)"), sent);
		app.tap("@promoCloseBt").tap("@splashScreen").tap("WHAT'S NEW").tap("Products").tap("@mainImage");
		assertEquals(Arrays.asList("Promo (SG)", "Home (SG)", "What's New (SG)", "Product Brands (SG)",
				"Product Categories of Fennovik (SG)"), sent);
		// Coming back to a screen reports it again.
		sent.clear();
		app.back();
		assertEquals(Arrays.asList("Product Brands (SG)"), sent);
	}
}
