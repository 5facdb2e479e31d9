/*
 * Checks the video section through AppDriver. It covers categories and videos with the details the
 * YouTube look-up returned, playing a video in the player page, dropping videos the look-up does
 * not know, and search, including paging past 200 hits. It also covers empty categories, leaving
 * the screen while the look-up is running, and the offline warning. Some tests change shared data
 * before opening the screen. They either add rows to TApplication.database or replace the served
 * getVideos.json, which is restored in a finally block. One test holds the look-ups back by
 * blocking AsyncTask's serial executor with a latch.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.fennovik.main.activity.MainApp;
import com.fennovik.main.activity.MainMenu;
import com.fennovik.main.fragment.VideoCatFragment;
import com.fennovik.model.viewModel.VideosListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.AppAnimation;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	/**
	 * Four of the tests enter through this path, from launch to the VIDEOS menu entry.
	 */
	private static AppDriver videos() {
		return new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("VIDEOS");
	}

	/** The lists show what the YouTube look-up answered; a video plays in the player page and stops on leaving. */
	@Test
	public void videoCategoriesListTheVideosWithTheirYoutubeDetailsAndOneIsPlayed() {
		AppDriver app = videos();
		assertTrue(app.shows("How-to") && app.shows("Recipe Videos"));
		app.tap("How-to");
		assertTrue(app.shows("Keep vegetables fresh with the Fridge Keeper"));
		assertTrue(app.shows("How to set the vent of the Fridge Keeper for each vegetable."));
		// " ago" checks that an upload age is printed without depending on its exact value.
		assertTrue(app.shows("1520 views") && app.shows("845 views") && app.shows(" ago"));

		app.tap("Caring for your non-stick pan");
		assertEquals("Caring for your non-stick pan", app.text("@youtube_title"));
		WebView player = (WebView) app.find("@youtube_webview");
		assertEquals("https://www.youtube.com/embed/Fn0FryPan02", shadowOf(player).getLastLoadedUrl());
		app.back();
		// Leaving the page points the player at about:blank and destroys it, so playback stops
		// together with the page.
		assertEquals("about:blank", shadowOf(player).getLastLoadedUrl());
		assertTrue(shadowOf(player).wasDestroyCalled());
		assertTrue(app.shows("845 views"));
	}

	/** The video that the look-up does not know is neither listed nor found; search runs on the kept ones. */
	@Test
	public void unknownVideosAreDroppedAndSearchFindsTheKeptOnes() {
		AppDriver app = videos();
		app.tap("@breadcrumb_btn_search").type("@search_text_box", "baking");
		ListView results = (ListView) app.find("@subList");
		assertEquals(1, results.getAdapter().getCount());
		assertTrue(app.shows("Lemon loaf cake in the Loaf Pan"));
		app.tap("@search_bar_close_btn").tap("Recipe Videos");
		assertEquals(1, ((ListView) app.find("@mainList")).getAdapter().getCount());
		assertTrue(app.shows("3310 views"));
	}

	/** A search with more than 200 hits: the list holds the loaded rows and takes the next ones at their end. */
	@Test
	public void aSearchWithMoreThan200MatchesLoadsTheNextRowsAtTheEndOfTheLoadedOnes() {
		AppDriver app = videos();
		for (int i = 0; i < 250; i++) {
			// Each insert copies the first Videos row under a new id from 1000 upward, with titles
			// "Spare video 000" to "Spare video 249", so the search has 250 matches.
			TApplication.database.execSQL("INSERT INTO Videos (id, category_id, url, tags, title, description, iconUrl, views, upload_date) "
					+ "SELECT ?, category_id, url, tags, ?, description, iconUrl, views, upload_date FROM Videos LIMIT 1",
					new Object[] {1000 + i, String.format("Spare video %03d", i)});
		}
		app.tap("@breadcrumb_btn_search").type("@search_text_box", "spare video");
		ListView results = (ListView) app.find("@subList");
		// Only the first 200 matches are loaded at first.
		assertEquals(200, results.getAdapter().getCount());
		// Selecting index 199, the last loaded row, reaches the end of the list; after settle, the
		// remaining 50 rows have been added.
		results.setSelection(199);
		app.settle();
		assertEquals(250, results.getAdapter().getCount());
		results.setSelection(230);
		app.settle();
		// Row 230 is in the second batch; its title on screen shows that the list scrolled to the
		// selected row.
		assertTrue(app.shows(((VideosListItem) results.getAdapter().getItem(230)).getTitle()));
	}

	/** Categories whose videos are all gone still show, and search answers. */
	@Test
	public void categoriesWithoutVideosShowWhenTheServerSendsNone() throws Exception {
		// The system property gives the folder of served test data; the original bytes are kept so
		// that finally can restore them for the other tests.
		Path served = Paths.get(System.getProperty("fennovik.test.data"), "getVideos.json");
		byte[] kept = Files.readAllBytes(served);
		try {
			Files.write(served, "[{\"id\": 1, \"name\": \"How-to\", \"icon\": \"{{BASE}}/media/video-cat-howto.png\", \"videos\": []}]"
					.getBytes(StandardCharsets.UTF_8));
			AppDriver app = videos();
			assertTrue(app.shows("How-to"));
			// The missing loading view shows that the screen is not left waiting when there are no
			// videos to look up.
			assertNull(app.find("@loading"));
			app.tap("@breadcrumb_btn_search").type("@search_text_box", "pan");
			// A search over no videos gives an empty list.
			assertEquals(0, ((ListView) app.find("@subList")).getAdapter().getCount());
		} finally {
			Files.write(served, kept);
		}
	}

	/** The user leaves while the videos are looked up and comes back to the same screen: its categories show and search works. */
	@Test
	public void leavingWhileTheVideosAreLookedUpAndComingBackShowsTheCategoriesAndSearches() throws Exception {
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("WHAT'S NEW");
		((MainApp) app.top()).setCurrentView(VideoCatFragment.class, null, AppAnimation.NEW_TAB);
		// The look-ups queue behind this task until the user has left.
		CountDownLatch left = new CountDownLatch(1);
		// This task only waits on the latch; queued behind it, the look-ups of the video screen
		// cannot start until countDown.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				left.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		ListView categories = (ListView) app.top().findViewById(R.id.mainList);
		// Idles the main looper for up to 250 rounds of 20 ms, about five seconds, until the
		// category list has an adapter, which means the screen is built but its look-ups are still
		// held.
		for (int i = 0; i < 250 && categories.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(app.find("@loading") != null && !app.shows("How-to"));
		// Clicking a tab button leaves the video screen. Only after that does countDown release
		// the look-ups, so their results arrive while the screen is not shown.
		AppDriver.click(app.find("@tabButton#2"));
		shadowOf(Looper.getMainLooper()).idle();
		left.countDown();
		// back returns to the same video screen, which must now show the results that arrived
		// while the user was away.
		app.settle().back();
		assertTrue(app.shows("How-to") && app.shows("Recipe Videos"));
		app.tap("@breadcrumb_btn_search").type("@search_text_box", "baking");
		assertTrue(app.shows("Lemon loaf cake in the Loaf Pan"));
	}

	@Test
	public void offlineTheVideoScreenWarnsAndGoesBack() {
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen");
		// The network is turned off only after the main menu is reached, so only opening VIDEOS
		// meets it.
		AppDriver.network(false);
		app.tap("VIDEOS");
		assertNotNull(app.dialog());
		assertTrue(app.shows("No internet connection"));
		app.tap("OK");
		// After OK there are no categories and the app is back on MainMenu.
		assertFalse(app.shows("How-to"));
		assertTrue(app.top() instanceof MainMenu);
	}
}
