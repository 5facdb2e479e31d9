package com.fennovik;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.Cursor;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (see README): launches AppEntry against the server stand-in, prints
 * each screen it reaches, then takes a user's commands from standard input, one a line:
 * tap TEXT|@id, touch @id, swipe @id left|right, pinch @id out|in, type @id TEXT, date yyyy-MM-dd, link TEXT,
 * location LAT LNG, install COMPONENT ACTION TYPE, network off|on, later HOURS, facebook ID EMAIL NAME, account EMAIL,
 * contact NAME EMAIL, back, return ok|cancel, screen, data, quit (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

	@Test
	public void run() throws Exception {
		// The server goes first because it sets the system properties with the API address and
		// port, which the app and the network switch read.
		AppDriver.server();
		if (System.getProperty("fennovik.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
		AppDriver app = new AppDriver(true);
		app.launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			line = line.trim();
			System.out.println("> " + line);
			try {
				if (line.startsWith("tap ")) {
					app.tap(line.substring(4).trim());
				} else if (line.startsWith("type ")) {
					String[] a = line.substring(5).trim().split(" ", 2);
					// The text may hold spaces, since only the first space splits it from the
					// field; with no text the field is set empty.
					app.type(a[0], a.length > 1 ? a[1] : "");
				} else if (line.equals("return ok") || line.equals("return cancel")) {
					app.answer(line.endsWith("ok") ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED);
				} else if (line.startsWith("swipe ") || line.startsWith("touch ") || line.startsWith("pinch ")) {
					String[] a = line.split(" ");
					View v = app.find(a[1]);
					if (v == null) {
						throw new AssertionError("nothing shown matches " + a[1]);
					}
					// Gesture sizes follow the view's width; with a width of 320, a pinch out
					// spreads from 80 to 320, a pinch in closes from 80 to 40.
					float w = v.getWidth();
					if (a[0].equals("pinch")) {
						app.pinch(v, w / 4, a.length > 2 && a[2].equals("in") ? w / 8 : w);
					} else {
						boolean left = a[0].equals("swipe") && a[2].equals("left");
						boolean right = a[0].equals("swipe") && a[2].equals("right");
						// With a width of 400, a left swipe runs from 300 to 100 and a right one
						// from 100 to 300, while "touch" starts and ends at 200, a tap.
						app.swipe(v, left ? w * 3 / 4 : right ? w / 4 : w / 2, left ? w / 4 : right ? w * 3 / 4 : w / 2);
					}
				} else if (line.equals("network off") || line.equals("network on")) {
					AppDriver.network(line.endsWith("on"));
				} else if (line.startsWith("later ")) {
					// Hours may be fractional: "later 1.5" leaves the app for 5400 seconds.
					app.later((long) (Double.parseDouble(line.substring(6).trim()) * 3600));
				} else if (line.startsWith("install ")) {
					String[] a = line.substring(8).trim().split(" ");
					AppDriver.install(a[0], a[1], a[2]);
				} else if (line.startsWith("location ")) {
					String[] a = line.substring(9).trim().split(" ");
					AppDriver.location(Double.parseDouble(a[0]), Double.parseDouble(a[1]));
				} else if (line.startsWith("date ")) {
					app.date(line.substring(5).trim());
				} else if (line.startsWith("link ")) {
					app.link(line.substring(5).trim());
				} else if (line.startsWith("facebook ")) {
					// Splitting into three parts keeps any spaces in the name; the parts are
					// passed as ID, NAME, EMAIL.
					String[] a = line.substring(9).trim().split(" ", 3);
					com.facebook.login.LoginManager.setProfile(a[0], a[2], a[1]);
				} else if (line.startsWith("account ")) {
					shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(line.substring(8).trim(), "com.google"));
				} else if (line.startsWith("contact ")) {
					String[] a = line.substring(8).trim().split(" ");
					// The last word is the address, and all the words before it form the name.
					AppDriver.contact(String.join(" ", java.util.Arrays.copyOf(a, a.length - 1)), a[a.length - 1]);
				} else if (line.equals("back")) {
					app.back();
				} else if (line.equals("screen")) {
					System.out.println(app.settle().screen());
				} else if (line.equals("data")) {
					data();
				} else if (!line.isEmpty()) {
					System.out.println("commands: tap TEXT|@id, touch @id, swipe @id left|right, pinch @id out|in, type @id TEXT, date yyyy-MM-dd, link TEXT, location LAT LNG, install COMPONENT ACTION TYPE, network off|on, later HOURS, facebook ID EMAIL NAME, account EMAIL, contact NAME EMAIL, back, return ok|cancel, screen, data, quit");
				}
			} catch (AssertionError e) {
				// Only assertion failures are caught; any other exception ends the session.
				System.out.println(e.getMessage());
			}
			// Backing out of the last activity ends the session.
			if (app.top() == null) {
				break;
			}
		}
	}

	/** Row counts of the app's local copy of the catalogue. */
	private static void data() {
		for (String table : new String[] {"Brands", "Product_category", "Product_subcategory", "Products", "Campaign",
				"Recipe_category", "Recipes", "event_city", "events", "business_city", "business_center", "wishlist"}) {
			try (Cursor c = TApplication.database.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
				// COUNT(*) returns exactly one row, so the first row holds the count.
				c.moveToFirst();
				System.out.println(table + ": " + c.getInt(0));
			}
		}
	}
}
