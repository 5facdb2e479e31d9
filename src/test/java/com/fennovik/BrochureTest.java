/*
 * Drives the app's brochure screens end to end through AppDriver, checking the PDF viewer, its
 * thumbnail grid and the hand-off of the kept file to an outside PDF app. Each test walks the UI
 * from a fresh launch, then reads the reader view's private fields by reflection to learn the
 * shown page and the page count. The kept copy of a brochure is located from its URL with
 * FileWorker and DirectoryStructureManager, so a test can seed, age or corrupt it before the tap
 * that opens the viewer. brochureUrl rewrites the Fennovik brand's catalogue URL in the app
 * database, and the tests call it before the tap that should open that URL.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennovik.main.activity.BrochureThumbnailActivity;
import com.fennovik.main.activity.BrochureViewerActivity;
import com.fennovik.main.activity.MainApp;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.FileWorker;
import com.fennovik.util.system.DirectoryStructureManager;
import com.radaee.pdf.Document;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The brochure PDF: viewer, thumbnails and opening it in a PDF app (the 3-page brochure.pdf of the server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class BrochureTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	@Test
	public void viewerDownloadsTheBrochureShowsItFromTheFirstPageAndFlingsThroughIt() {
		// The viewer opens from What's New; the served brochure.pdf has 3 pages, numbered 0 to 2
		// by the reader.
		AppDriver app = whatsNew().tap("View brochure");
		assertTrue(app.top() instanceof BrochureViewerActivity);
		assertNotNull(app.find("@brochure_thumbnail_btn"));
		assertEquals(3, pageCount(app));
		assertEquals(0, page(app));
		// A set m_bmp shows the reader holds a bitmap for the page, not only a loaded document.
		assertNotNull(ReflectionHelpers.getField(reader(app), "m_bmp"));
		// A leftward swipe moves one page forward: two take page 0 to 2, a third stops at the last
		// page, and a rightward one goes back to 1.
		fling(app, -1);
		fling(app, -1);
		assertEquals(2, page(app));
		fling(app, -1);
		assertEquals(2, page(app));
		fling(app, 1);
		assertEquals(1, page(app));

		// The file is kept; a second open, even offline, uses it and does not fetch it again.
		File kept = kept(app.top().getIntent().getStringExtra("BROCHURE_URL"));
		assertTrue(kept.exists());
		app.tap("Close");
		assertTrue(app.top() instanceof MainApp);
		// An old timestamp on the kept file: if the second open wrote the file again, lastModified
		// would no longer be 1000000.
		kept.setLastModified(1000000L);
		// With the network off a download cannot succeed, so 3 pages after this tap can only come
		// from the kept file.
		AppDriver.network(false);
		app.tap("View brochure");
		assertEquals(3, pageCount(app));
		assertNotNull(app.find("@brochure_thumbnail_btn"));
		assertEquals(1000000L, kept.lastModified());
	}

	@Test
	public void thumbnailsShowEveryPageAndOpenTheViewerAtTheTappedPage() {
		// From a campaign: a touch on the carousel.
		AppDriver app = whatsNew();
		View campaign = app.find("@whatsnew_viewflipper");
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart is a tap rather than a swipe, so it opens
		// the shown campaign's brochure.
		campaign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		campaign.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		app.settle().tap("@brochure_thumbnail_btn");
		assertTrue(app.top() instanceof BrochureThumbnailActivity);
		GridView grid = (GridView) app.find("@grid_view");
		assertEquals(3, grid.getCount());
		for (int i = 0; i < 3; i++) {
			// Each of the 3 cells is read through its ImageView's BitmapDrawable; a cell that
			// holds no bitmap drawable fails the cast.
			Bitmap thumb = ((BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.imgaeThumb)).getDrawable()).getBitmap();
			// A 595 x 842 page at the column width.
			assertEquals(842f / 595, (thumb.getHeight() + 7f) / thumb.getWidth(), 0.02);
		}
		// Tapping the third cell, position 2, opens the viewer at page index 2, zero-based like
		// m_pageno.
		AppDriver.click(grid.getChildAt(2));
		app.settle();
		assertTrue(app.top() instanceof BrochureViewerActivity);
		assertEquals(2, page(app));

		// Full page view from the grid reopens the viewer at the first page, not at page 2 shown
		// before.
		app.tap("@brochure_thumbnail_btn").tap("Full page view");
		assertTrue(app.top() instanceof BrochureViewerActivity);
		assertEquals(0, page(app));
		assertEquals(3, pageCount(app));
	}

	@Test
	public void scrolledThumbnailRowsShowTheirOwnPages() throws Exception {
		// A 40-page brochure, so the grid reuses its rows.
		File many = new File(System.getProperty("fennovik.test.data"), "media/many.pdf");
		// PDFBox writes a 40-page A4 file to media/many.pdf in the fennovik.test.data directory;
		// the URL below names the same media/many.pdf.
		try (PDDocument pdf = new PDDocument()) {
			for (int i = 0; i < 40; i++) {
				pdf.addPage(new PDPage(PDRectangle.A4));
			}
			pdf.save(many);
		}
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen");
		brochureUrl("http://127.0.0.1:" + System.getProperty("fennovik.test.port") + "/media/many.pdf");
		app.tap("WHAT'S NEW").tap("View brochure").tap("@brochure_thumbnail_btn");
		GridView grid = (GridView) app.find("@grid_view");
		// pageCache holds the adapter's rendered page per position; the check below compares by
		// reference, so each row must show the very bitmap cached for its own position, not one
		// left from the page the row showed before.
		Bitmap[] pages = ReflectionHelpers.getField(grid.getAdapter(), "pageCache");
		// A fling down starts renders in new rows; flings back up reuse those rows, some for pages already drawn.
		layout(grid, 27);
		layout(grid, 0);
		layout(grid, 9);
		app.settle();
		// Child i of the grid shows adapter position first + i, so it is checked against pageCache
		// at that index.
		int first = grid.getFirstVisiblePosition();
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumb = (ImageView) grid.getChildAt(i).findViewById(R.id.imgaeThumb);
			assertEquals(View.VISIBLE, thumb.getVisibility());
			assertTrue("page " + (first + i), ((BitmapDrawable) thumb.getDrawable()).getBitmap() == pages[first + i]);
		}
	}

	/** Scrolls the grid to this page and lays it out at once, as a frame of a fling does. */
	private static void layout(GridView grid, int page) {
		// setSelection only records the target; measuring and laying out at the grid's current
		// size makes it bind the rows for that position now instead of on a later frame.
		grid.setSelection(page);
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
	}

	@Test
	public void downloadHandsTheKeptFileToAPdfAppOrSaysThereIsNone() throws Exception {
		// From a brand's categories ("view brochure" on the product screens).
		AppDriver app = whatsNew().tap("Products").tap("@mainImage").tap("Brochure");
		assertTrue(app.top() instanceof BrochureViewerActivity);
		AppDriver.install("org.example.pdf/.ViewActivity", Intent.ACTION_VIEW, "application/pdf");

		// With a matching activity installed, Download sends one ACTION_VIEW intent typed
		// application/pdf whose data path is the kept file's path.
		app.tap("Download");
		assertEquals(1, app.external.size());
		Intent view = app.external.get(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(kept(app.top().getIntent().getStringExtra("BROCHURE_URL")).getPath(), view.getData().getPath());

		// With the PDF activity removed nothing can take the intent: the count of sent intents
		// stays at 1 and the no_pdf_app toast shows instead.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(ComponentName.unflattenFromString("org.example.pdf/.ViewActivity"));
		app.tap("@brochure_thumbnail_btn").tap("Download");
		assertEquals(1, app.external.size());
		assertEquals(app.top().getString(R.string.no_pdf_app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBrokenFileIsRemovedAndAMissingPdfSaysSoOrAsksForTheNetwork() throws Exception {
		AppDriver app = whatsNew();
		String url = "http://127.0.0.1:" + System.getProperty("fennovik.test.port") + "/media/brochure.pdf";
		File kept = kept(url);
		kept.getParentFile().mkdirs();
		// A kept file with an HTML body: opening it must delete the file and show PDF not found.
		Files.write(kept.toPath(), "<html>not a pdf</html>".getBytes());
		app.tap("View brochure");
		assertFalse(kept.exists());
		assertTrue(app.dialog() != null && app.shows("PDF not found"));
		app.tap("OK");
		assertTrue(app.top() instanceof MainApp);
		// The next open fetches it again.
		app.tap("View brochure");
		assertEquals(3, pageCount(app));
		app.tap("Close");

		// An empty catalogue URL: the viewer still opens, then shows the error dialog, and OK
		// returns to the main screen.
		brochureUrl("");
		app.tap("View brochure");
		assertTrue(app.top() instanceof BrochureViewerActivity);
		assertTrue(app.dialog() != null && app.shows("PDF not found"));
		app.tap("OK");
		assertTrue(app.top() instanceof MainApp);

		// A fetch that fails: "PDF not found" online (the file is missing), the network dialog offline.
		brochureUrl("http://127.0.0.1:" + System.getProperty("fennovik.test.port") + "/media/missing.pdf");
		app.tap("View brochure");
		assertTrue(app.dialog() != null && app.shows("PDF not found"));
		app.tap("OK");
		// The same missing URL offline gives the connection error dialog instead, so the app tells
		// no network apart from a missing file.
		AppDriver.network(false);
		app.tap("View brochure");
		assertTrue(app.top() instanceof BrochureViewerActivity);
		assertTrue(app.dialog() != null && app.shows(app.top().getString(R.string.dialog_connection_error_content)));
		app.tap("OK");
		assertTrue(app.top() instanceof MainApp);
	}

	private static AppDriver whatsNew() {
		return new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("WHAT'S NEW");
	}

	private static void brochureUrl(String url) {
		// The URL is bound as a parameter, so an empty string is stored as it is; only the Brands
		// row named Fennovik changes.
		TApplication.database.execSQL("UPDATE Brands SET catalogueURL=? WHERE name='Fennovik'", new Object[] {url});
	}

	private static File kept(String url) {
		// FileWorker takes the file name from the URL and DirectoryStructureManager turns that
		// name into a full path.
		return new File(DirectoryStructureManager.getPdfPathFromName(FileWorker.getFileNameFromUrl(url)));
	}

	private static View reader(AppDriver app) {
		return app.top().findViewById(R.id.pdfReader);
	}

	/** The page the reader shows. */
	private static int page(AppDriver app) {
		// m_pageno is zero-based: the first page reads 0.
		return ReflectionHelpers.getField(reader(app), "m_pageno");
	}

	private static int pageCount(AppDriver app) {
		// m_doc is the reader's open radaee Document; GetPageCount gives 3 for brochure.pdf.
		return ((Document) ReflectionHelpers.getField(reader(app), "m_doc")).GetPageCount();
	}

	/** A horizontal swipe across the reader: to the left (-1) or to the right (1). */
	private static void fling(AppDriver app, int direction) {
		View v = reader(app);
		float y = v.getHeight() / 2f;
		// The swipe runs through the middle half of the view: for direction -1, x goes from 3/4 to
		// 1/4 of the width in five events 10 ms apart, steps of width/8, at mid height; direction
		// 1 runs the other way.
		float from = v.getWidth() / 2f - direction * v.getWidth() / 4f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, from + direction * i * v.getWidth() / 8f, y, 0));
		}
		app.settle();
	}
}
