package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.fennovik.main.activity.MainMenu;
import com.fennovik.model.viewModel.VideosListItem;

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
		assertTrue(app.shows("1520 views") && app.shows("845 views") && app.shows(" ago"));

		app.tap("Caring for your non-stick pan");
		assertEquals("Caring for your non-stick pan", app.text("@youtube_title"));
		WebView player = (WebView) app.find("@youtube_webview");
		assertEquals("https://www.youtube.com/embed/Fn0FryPan02", shadowOf(player).getLastLoadedUrl());
		app.back();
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
			TApplication.database.execSQL("INSERT INTO Videos (id, category_id, url, tags, title, description, iconUrl, views, upload_date) "
					+ "SELECT ?, category_id, url, tags, ?, description, iconUrl, views, upload_date FROM Videos LIMIT 1",
					new Object[] {1000 + i, String.format("Spare video %03d", i)});
		}
		app.tap("@breadcrumb_btn_search").type("@search_text_box", "spare video");
		ListView results = (ListView) app.find("@subList");
		assertEquals(200, results.getAdapter().getCount());
		results.setSelection(199);
		app.settle();
		assertEquals(250, results.getAdapter().getCount());
		results.setSelection(230);
		app.settle();
		assertTrue(app.shows(((VideosListItem) results.getAdapter().getItem(230)).getTitle()));
	}

	@Test
	public void offlineTheVideoScreenWarnsAndGoesBack() {
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen");
		AppDriver.network(false);
		app.tap("VIDEOS");
		assertNotNull(app.dialog());
		assertTrue(app.shows("No internet connection"));
		app.tap("OK");
		assertFalse(app.shows("How-to"));
		assertTrue(app.top() instanceof MainMenu);
	}
}
