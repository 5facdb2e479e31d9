/*
 * Walks the business centre screens from Contact us through AppDriver, against a local server
 * started once per class, with extra rows added straight into the business_center table when a
 * test needs them. current gives the fragment in the realtabcontent container, which is how each
 * test tells which screen a tap led to. Map checks read markers as strings of a title and a
 * lat,lng pair. A device position set through AppDriver.location feeds nearby search and
 * directions; without one both screens ask for a better location.
 */
package com.fennovik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.fennovik.main.fragment.BusinessCentreDetails;
import com.fennovik.main.fragment.BusinessCentreFragment;
import com.fennovik.main.fragment.MapGetDirectionFragment;
import com.fennovik.main.fragment.SearchNearbyResultFragment;
import com.fennovik.tupperwaresg.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The business centres: directory, call, e-mail, map, nearby search and directions, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class CentresTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	/** From the main menu through Contact us to the business centres' cities. */
	private static AppDriver centres() {
		return new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen")
				.tap("CONTACT US").tap("@find_business_centre_btn");
	}

	private static Fragment current(AppDriver app) {
		return ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	@Test
	public void citiesLeadToACentresPageThatCallsMailsAndMapsIt() {
		AppDriver app = centres();
		assertTrue(app.shows("Johor Bahru\nSingapore"));
		app.tap("Singapore");
		assertTrue(app.shows("Fennovik Centre Jurong\nTel: +65 6565 0003\nFennovik Centre Tanjong Pagar\nTel: +65 6221 0001"));
		// Picking Singapore lists only its centres, each with its phone number, and no longer
		// shows Johor Bahru.
		assertFalse(app.shows("Johor Bahru"));
		app.tap("Fennovik Centre Jurong");
		assertTrue(current(app) instanceof BusinessCentreDetails);
		assertTrue(app.shows("Fennovik Centre Jurong\n2 Jurong East Street 21\n#02-10\nTel\n[+65 6565 0003]\nFax\n+65 6565 0004\nE-mail\n[jurong@fennovik.example]"));
		// The details map holds one marker with no title, at the centre's coordinates.
		assertEquals("[null 1.3329,103.7436]", app.markers().toString());

		app.tap("@business_centre_detail_phone");
		assertTrue(app.shows("Making a call to +65 6565 0003 ?"));
		// Nothing leaves the app until the call is confirmed with YES; then an ACTION_CALL with a
		// tel: URI goes out.
		assertTrue(app.external.isEmpty());
		app.tap("YES");
		Intent call = app.external.get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+65 6565 0003", call.getDataString());

		app.tap("@business_centre_details_email");
		// The e-mail button sends ACTION_SEND with the centre's address as the only recipient, the
		// second intent after the call.
		Intent mail = app.external.get(1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"jurong@fennovik.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// Two backs leave the details and the city's list for the directory.
		app.back().back();
		assertTrue(current(app) instanceof BusinessCentreFragment);
		app.tap("View all");
		assertTrue(app.shows("Fennovik Centre Johor Bahru\nJohor Bahru\nFennovik Centre Jurong\nSingapore\nFennovik Centre Tanjong Pagar\nSingapore"));
		// The search box filters by name: pagar keeps Tanjong Pagar and drops Jurong.
		app.back().tap("@breadcrumb_btn_search").type("@search_text_box", "pagar");
		assertTrue(app.shows("Fennovik Centre Tanjong Pagar"));
		assertFalse(app.shows("Fennovik Centre Jurong"));
		app.tap("Fennovik Centre Tanjong Pagar");
		assertTrue(app.shows("10 Anson Road"));
		assertEquals("[null 1.2755,103.8455]", app.markers().toString());
	}

	@Test
	public void searchNearbyMarksYouAndTheTenNearestCentresInOrder() {
		AppDriver app = centres();
		AppDriver.location(1.30, 103.80);
		// Nine more centres due north, 0.02 degrees apart; with the three served they make twelve.
		for (int i = 1; i <= 9; i++) {
			TApplication.database.execSQL("INSERT INTO business_center (city_id, id, name, latitude, longitude) VALUES (?, ?, ?, ?, ?)",
					new Object[] {1, 100 + i, "North " + i, 1.30 + 0.02 * i, 103.80});
		}
		app.tap("Search nearby");
		assertTrue(current(app) instanceof SearchNearbyResultFragment);
		List<String> titles = new ArrayList<>();
		// Each marker string ends with a space and lat,lng; cutting at the last space leaves the
		// title, which may hold spaces itself.
		for (String m : app.markers()) {
			titles.add(m.substring(0, m.lastIndexOf(' ')));
		}
		assertEquals("your location 1.3,103.8", app.markers().get(0));
		// Near the equator a degree of longitude is about a degree of latitude, so distances in
		// degrees give the order: North i is 0.02 times i away, Tanjong Pagar about 0.052 (between
		// North 2 and 3), Jurong about 0.065 (between 3 and 4) and Johor Bahru about 0.166, past
		// North 8. The ten nearest after the device's own marker thus end at North 8, leaving out
		// Johor Bahru and North 9.
		assertEquals("[your location, North 1, North 2, Fennovik Centre Tanjong Pagar, North 3, Fennovik Centre Jurong, "
				+ "North 4, North 5, North 6, North 7, North 8]", titles.toString());
	}

	@Test
	public void directionsGoFromTheDevicesPlaceToTheCentre() {
		AppDriver app = centres().tap("Johor Bahru").tap("Fennovik Centre Johor Bahru");
		AppDriver.location(1.30, 103.80);
		app.tap("@get_directions_btn");
		assertTrue(current(app) instanceof MapGetDirectionFragment);
		// The directions page loads a Google Maps URL with the device as saddr and the centre's
		// coordinates as daddr.
		assertEquals("http://maps.google.com/maps?saddr=1.3,103.8&daddr=1.4612,103.7625",
				shadowOf((WebView) app.find("@mapview_getdirection")).getLastLoadedUrl());
	}

	@Test
	public void withoutALocationNearbyAndDirectionsAskToImproveIt() {
		AppDriver app = centres().tap("Search nearby");
		// This test sets no location, so nearby search shows Location not available; back returns
		// to the directory.
		assertTrue(app.shows("Location not available"));
		app.back();
		assertTrue(current(app) instanceof BusinessCentreFragment);
		app.tap("View all").tap("Fennovik Centre Jurong").tap("@get_directions_btn");
		assertTrue(app.shows("Improve Your Location"));
		// Back returns to the centre's details, not further.
		app.back();
		assertTrue(current(app) instanceof BusinessCentreDetails);
	}
}
