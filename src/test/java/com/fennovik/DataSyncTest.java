/*
 * Starts the app against the local test server from AppDriver.server(). That server answers from
 * the JSON files in the directory named by the fennovik.test.data property. The first test
 * compares each table's row count with the number of items the matching file lists. It then
 * advances the clock with AppDriver.later and edits file contents and modification times. This
 * shows that the periodic check fetches only when the reported update time moves forward, and that
 * failed fetches leave the old rows in place. The other tests cut the network and count shown
 * dialogs by title. They first reset the noNetWarned flags, so that a warning raised earlier in
 * the run cannot hold back this one.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.fennovik.main.activity.MainApp;
import com.fennovik.main.activity.MainMenu;
import com.fennovik.main.fragment.ContactUsFragment;
import com.fennovik.main.fragment.OpportunityFragment;
import com.fennovik.main.fragment.ProductBrandsFragment;
import com.fennovik.main.fragment.WhatsNewFragment;
import com.fennovik.util.system.DirectoryStructureManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** The sync from the server stand-in into the local database, and the offline warnings. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

	/**
	 * The server's data files, each named action plus ".json". The outage step renames all of them
	 * to ".off".
	 */
	private static final String[] ACTIONS = {"getCats", "getProducts", "getRecipes", "getEvents", "getBusinessCenter", "getCampaigns", "getAppConfig"};
	private static int port;

	@BeforeClass
	public static void server() throws Exception {
		port = AppDriver.server();
	}

	@Test
	public void syncFillsTheDatabaseThenFetchesOnlyWhenTheServerDataChanged() throws Exception {
		AppDriver app = new AppDriver(false).launch();
		// Each row gives a table, the file that fills it, then the nested array keys down to its
		// rows. For example, Product_subcategory counts the ranges inside the categories inside
		// getCats.
		String[][] tables = {{"Brands", "getCats"}, {"Product_category", "getCats", "categories"},
				{"Product_subcategory", "getCats", "categories", "ranges"}, {"products", "getProducts"},
				{"Recipe_category", "getRecipes"}, {"Recipes", "getRecipes", "recipes"}, {"event_city", "getEvents"},
				{"events", "getEvents", "events"}, {"business_city", "getBusinessCenter"},
				{"business_center", "getBusinessCenter", "businessCenters"}, {"Campaign", "getCampaigns"}};
		int[] served = new int[tables.length];
		for (int i = 0; i < tables.length; i++) {
			served[i] = served(tables[i]);
			// Right after launch, every table holds exactly as many rows as its file lists at that
			// depth.
			assertEquals(tables[i][0], served[i], count(tables[i][0]));
		}
		// The saved config must equal the served file with {{BASE}} replaced by this server's base
		// URL.
		assertEquals(read(data("getAppConfig.json")).replace("{{BASE}}", "http://127.0.0.1:" + port),
				read(new File(DirectoryStructureManager.getJsonPathFromName("AppConfigData.json"))));
		app.tap("@promoCloseBt").tap("@splashScreen");
		assertTrue(app.top() instanceof MainMenu);

		File products = data("getProducts.json");
		String body = read(products);
		// The newest modification time among the data files. Setting a file's time above it is
		// what moves the server's reported update time in the steps below.
		long stamp = newest();
		// The server time stored by the last successful sync. It is compared after each later
		// step.
		String serverTime = prefs().getString("Last update server time", null);
		try {
			// A second check with the server's lastUpdate unchanged fetches nothing (the edit stays unseen).
			Files.write(products.toPath(), body.replace("Modular Canister 1.2L", "Modular Canister 1.5L").getBytes(StandardCharsets.UTF_8));
			// Putting the old time back means the edit does not raise the reported update time.
			products.setLastModified(stamp);
			long checked = prefs().getLong("Last check update in local time", 0);
			// Sixty-one seconds is enough for the next check to run, as the stored check time
			// shows on the next line.
			app.later(61);
			assertTrue(prefs().getLong("Last check update in local time", 0) > checked);
			assertEquals(1, count("products WHERE name = 'Modular Canister 1.2L'"));

			// A newer lastUpdate: the next check fetches again and replaces the rows.
			products.setLastModified(stamp + 2000);
			app.later(61);
			assertEquals(1, count("products WHERE name = 'Modular Canister 1.5L'"));
			assertEquals(0, count("products WHERE name = 'Modular Canister 1.2L'"));
			String updated = prefs().getString("Last update server time", null);
			assertNotEquals(serverTime, updated);

			// The stand-in down for the data: lastUpdate is new but every data request fails (as with no
			// answer, the app gets null); after the retries the old rows and the old server time stay.
			for (String a : ACTIONS) {
				// assertTrue makes sure each rename really happened, so every data request fails.
				assertTrue(data(a + ".json").renameTo(data(a + ".off")));
			}
			// A time is raised on a renamed file, so the update looks new while every fetch fails.
			data("getCats.off").setLastModified(stamp + 4000);
			app.later(61);
			for (int i = 0; i < tables.length; i++) {
				// The rows still match what was served at launch, so no table was emptied by the
				// failed sync.
				assertEquals(tables[i][0], served[i], count(tables[i][0]));
			}
			assertEquals(1, count("products WHERE name = 'Modular Canister 1.5L'"));
			assertEquals(updated, prefs().getString("Last update server time", null));
		} finally {
			// Restores the file names and contents even when an assertion fails, so the other
			// tests read the original files.
			for (String a : ACTIONS) {
				data(a + ".off").renameTo(data(a + ".json"));
			}
			Files.write(products.toPath(), body.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void offlineWithAWeekOldCheckWarnsUpdateRequiredOncePer12Hours() {
		// Reset so the warning can show again in this test.
		MainMenu.noNetWarned = false;
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen");
		AppDriver.network(false);
		// Six days offline is not yet enough, so no warning shows.
		app.later(6 * 86400);
		assertEquals(0, shown("Update required"));
		// One more day and a minute passes the week since the last check, and the warning shows
		// once.
		app.later(86400 + 60);
		assertEquals(1, shown("Update required"));
		// Both warnings show, the stale-content one on top.
		assertTrue(app.dialogs().size() == 2 && app.shows("No internet connection"));
		// Two backs close both warnings. The clock then keeps running while What's New is open.
		app.back().back().tap("WHAT'S NEW");
		assertTrue(app.top() instanceof MainApp);
		// Eleven hours after the first warning no second one shows; one more hour, twelve in all,
		// brings it.
		app.later(11 * 3600);
		assertEquals(1, shown("Update required"));
		app.later(3600);
		assertEquals(2, shown("Update required"));
	}

	@Test
	public void offlineTheMenuAndEachCheckedScreenWarnOnce() {
		// Reset every checked screen's flag, so each screen can warn once in this test.
		MainMenu.noNetWarned = WhatsNewFragment.noNetWarned = ProductBrandsFragment.noNetWarned = false;
		OpportunityFragment.noNetWarned = ContactUsFragment.noNetWarned = false;
		// The splash image comes from the server: the device goes offline once it shows.
		AppDriver app = new AppDriver(false).launch();
		AppDriver.network(false);
		app.tap("@promoCloseBt").tap("@splashScreen");
		// The menu warns once.
		assertEquals(1, shown("No internet connection"));
		app.back().tap("WHAT'S NEW");
		// What's New adds its own warning.
		assertEquals(2, shown("No internet connection"));
		app.back().tap("Products").back().tap("Opportunity").back().tap("Contact Us");
		// Products, Opportunity and Contact Us each add one, giving five in all.
		assertEquals(5, shown("No internet connection"));
		// Revisiting the screens and letting the clock tick adds no warning, because each flag is
		// already set.
		app.back().tap("What's New").tap("Products").tap("Home");
		assertTrue(app.top() instanceof MainMenu);
		app.later(1);
		assertEquals(5, shown("No internet connection"));
	}

	/**
	 * Counts every dialog shown so far, open or closed, whose title matches. String.valueOf turns
	 * a null title into "null", which matches no title used here.
	 */
	private static int shown(String title) {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			ShadowDialog s = Shadow.extract(d);
			n += title.equals(String.valueOf(s.getTitle())) ? 1 : 0;
		}
		return n;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
	}

	private static int count(String from) {
		try (Cursor c = TApplication.database.rawQuery("SELECT COUNT(*) FROM " + from, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/** How many items the server's data file lists at the depth of the given nested arrays. */
	private static int served(String[] table) throws Exception {
		// Starts from the file's top array. For each further key, it replaces the level with all
		// items of that key's arrays across every object in the level. getJSONArray throws if any
		// object lacks the key.
		JSONArray level = new JSONArray(read(data(table[1] + ".json")));
		for (int k = 2; k < table.length; k++) {
			JSONArray next = new JSONArray();
			for (int i = 0; i < level.length(); i++) {
				JSONArray items = level.getJSONObject(i).getJSONArray(table[k]);
				for (int j = 0; j < items.length(); j++) {
					next.put(items.get(j));
				}
			}
			level = next;
		}
		return level.length();
	}

	private static File data(String name) {
		return new File(System.getProperty("fennovik.test.data"), name);
	}

	private static long newest() throws Exception {
		// Walks the whole data directory, media included. getAsLong throws if the directory holds
		// no file.
		try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(data("").toPath())) {
			return files.filter(Files::isRegularFile).mapToLong(p -> p.toFile().lastModified()).max().getAsLong();
		}
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
