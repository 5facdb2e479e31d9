package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennovik.main.activity.WelcomePromo;
import com.fennovik.tupperwaresg.RegistrationService;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		List<Intent> registrations = new ArrayList<>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(RegistrationService.class.getName())) {
				registrations.add(i);
			}
		}
		assertEquals(1, registrations.size());
		assertTrue(ShadowLog.getLogsForTag("RegistrationService").isEmpty());

		// Run as the system runs a started IntentService: the work happens on its own thread.
		Robolectric.buildService(RegistrationService.class, registrations.get(0)).create().startCommand(0, 1);
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("RegistrationService").isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, ShadowLog.getLogsForTag("RegistrationService").size());
		assertTrue(ShadowLog.getLogsForTag("RegistrationService").get(0).msg.startsWith("GCM registration token: gcm-"));
	}

	@Test
	public void everyScreenReportsItsNameWithTheCountry() {
		List<String> sent = Tracker.getSentScreenNames();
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
