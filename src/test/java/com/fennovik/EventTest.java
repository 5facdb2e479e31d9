/*
 * Drives the events screens through AppDriver against the local test server. The path runs from
 * the city list, to one city's events, to one event's details, and from there out to the calendar
 * app and the "find out more" web page. workshop() is the shared path from launch to the Storage
 * Workshop detail screen, past the promo and splash. The checks compare the shown texts, the
 * calendar intent's extras and the loaded URL with the event data the server serves.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import java.text.SimpleDateFormat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	/**
	 * Closes the promo, passes the splash and opens the Singapore city before choosing the event.
	 */
	private static AppDriver workshop() {
		return new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("EVENTS")
				.tap("Singapore").tap("Storage Workshop");
	}

	@Test
	public void eventsGoFromCitiesToTheEventDetail() {
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("EVENTS");
		assertTrue(app.shows("Singapore") && app.shows("Johor Bahru"));
		app.tap("Singapore");
		assertTrue(app.shows("Baking Class") && app.shows("18 Apr 2030") && app.shows("Bake a lemon loaf cake with our chefs."));
		assertFalse(app.shows("Cookware Fair"));
		// The list's event image has been loaded into its view.
		assertNotNull(((ImageView) app.find("@event_image")).getDrawable());

		app.tap("Storage Workshop");
		assertEquals("Storage Workshop", app.text("@event_details_title"));
		assertEquals("14 Mar 2030", app.text("@event_details_time"));
		assertEquals("Fennovik Centre, 10 Anson Road", app.text("@event_details_venue"));
		assertTrue(app.shows("Learn to organise your pantry with the Modular Canister range."));
		assertNotNull(((ImageView) app.find("@eventImage")).getDrawable());
	}

	/** The dialog shows only when the calendar holds one more event after the calendar screen. */
	@Test
	public void addToCalendarOpensTheCalendarAndThanksOnlyWhenAnEventWasAdded() throws Exception {
		// Sets the row count that AppDriver's Calendar reports before the calendar screen opens.
		// The thanks dialog depends on the count changing.
		AppDriver.Calendar.rows = 3;
		AppDriver app = workshop().tap("@addToCalendarBtn");
		// The last intent recorded by AppDriver is the one the calendar button sent.
		Intent edit = app.external.get(app.external.size() - 1);
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("vnd.android.cursor.item/event", edit.getType());
		assertEquals("Storage Workshop", edit.getStringExtra("title"));
		assertEquals("Learn to organise your pantry with the Modular Canister range.", edit.getStringExtra("description").trim());
		assertEquals("Fennovik Centre, 10 Anson Road", edit.getStringExtra("eventLocation"));
		// Parsed in the default time zone. The end extra must be one hour, 3,600,000 ms, after the
		// begin extra.
		long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-03-14 10:00:00").getTime();
		assertEquals(begin, edit.getLongExtra("beginTime", 0));
		assertEquals(begin + 3600000L, edit.getLongExtra("endTime", 0));
		// The event goes in as all-day, even though it carries a one-hour span.
		assertTrue(edit.getBooleanExtra("allDay", false));

		// Back from the calendar without saving: same count, no dialog.
		app.answer(Activity.RESULT_CANCELED);
		assertNull(app.dialog());

		app.tap("@addToCalendarBtn");
		edit = app.external.get(app.external.size() - 1);
		// A second round trip that returns RESULT_OK makes the thanks dialog show.
		app.answer(Activity.RESULT_OK);
		assertNotNull(app.dialog());
		assertTrue(app.shows("Thank you!") && app.shows("The event has been added to your calendar."));
	}

	@Test
	public void findOutMoreShowsTheEventPageTitledWithTheEventName() {
		AppDriver app = workshop().tap("@findOutMoreBtn");
		assertEquals("Storage Workshop", app.text("@find_out_more_title"));
		// The expected URL is the API base URL with "/api/" replaced by "/media/events.html".
		assertEquals(System.getProperty("fennovik.api.url").replace("/api/", "/media/events.html"),
				shadowOf((WebView) app.find("@find_out_more_webview")).getLastLoadedUrl());
	}
}
