/*
 * Runs the catalogue screens through AppDriver from a fresh launch past the promo and splash,
 * against a local server whose media base URL is kept in media. Tests first change rows in the
 * app's SQLite database through TApplication.database, then tap into the screen, so the screen is
 * built from the changed data. Helpers read what is on screen: dots records the paint style of
 * each page dot as the flipper draws it, tiles and badges walk a pager's view tree for product
 * tiles and their new badges, and brochure returns the URL the viewer opened, then closes it.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennovik.main.activity.BrochureViewerActivity;
import com.fennovik.main.activity.TouchImageViewActivity;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.view.ProductThumb;
import com.fennovik.view.TouchImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What's New, browsing products, product detail, the full-page image and search, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	/**
	 * Base URL of the local server's media path, built from the port AppDriver.server returns;
	 * expected image and PDF URLs are compared against it.
	 */
	private static String media;

	@BeforeClass
	public static void server() throws Exception {
		media = "http://127.0.0.1:" + AppDriver.server() + "/media/";
	}

	private static AppDriver menu() {
		return new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen");
	}

	private static SQLiteDatabase db() {
		return TApplication.database;
	}

	/** The styles of the flipper's page dots as it draws them. */
	private static List<Paint.Style> dots(View flipper) {
		final List<Paint.Style> styles = new ArrayList<>();
		// A Canvas that overrides drawCircle records each dot's Paint style and draws nothing; the
		// bitmap only gives the canvas the flipper's size. In these tests FILL marks the shown
		// page and STROKE the others.
		flipper.draw(new Canvas(Bitmap.createBitmap(flipper.getWidth(), flipper.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				styles.add(paint.getStyle());
			}
		});
		return styles;
	}

	/** The product tiles a pager holds (its pages in view and beside it). */
	private static List<ProductThumb> tiles(View v, List<ProductThumb> found) {
		// Depth-first, each parent before its children and children in index order, so tiles come
		// in layout order; a tile's own children are searched too.
		if (v instanceof ProductThumb) {
			found.add((ProductThumb) v);
		}
		// The instanceof test in the loop condition ends the walk at leaf views, which have no
		// children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			tiles(((ViewGroup) v).getChildAt(i), found);
		}
		return found;
	}

	/** The tiles' "new" badges, 'N' or '-'. */
	private static String badges(View pager) {
		StringBuilder b = new StringBuilder();
		for (ProductThumb tile : tiles(pager, new ArrayList<ProductThumb>())) {
			// A badge that is GONE or INVISIBLE counts as '-'.
			b.append(tile.findViewById(R.id.isnew).getVisibility() == View.VISIBLE ? 'N' : '-');
		}
		return b.toString();
	}

	/** The brochure the shown viewer opened; closes it. */
	private static String brochure(AppDriver app) {
		// app.screen() is the failure message, so a failed check shows what was on screen instead
		// of the viewer.
		assertTrue(app.screen(), app.top() instanceof BrochureViewerActivity);
		String url = app.top().getIntent().getStringExtra("BROCHURE_URL");
		app.tap("Close");
		return url;
	}

	private static int rows(AppDriver app) {
		// Counts the adapter's rows, not the laid-out children, so rows out of view are included.
		return ((ListView) app.find("@mainList")).getAdapter().getCount();
	}

	@Test
	public void whatsNewFlipsCampaignsOpensTheShownOnesBrochureTheNewProductsAndTheFennovikCatalogue() {
		AppDriver app = menu();
		// The suffixes make campaign 2's PDF and brand 2's catalogue URL differ from the plain
		// brochure.pdf, so each expected URL tells which row it came from.
		db().execSQL("UPDATE Campaign SET pdfURL = pdfURL || '?campaign=2' WHERE id = 2");
		db().execSQL("UPDATE Brands SET catalogueURL = catalogueURL || '?brand=2' WHERE id = 2");
		app.tap("WHAT'S NEW");
		ViewFlipper flipper = (ViewFlipper) app.find("@whatsnew_viewflipper");
		assertEquals(2, flipper.getChildCount());
		// Integer arithmetic: a flipper 400 wide must be exactly 300 high.
		assertEquals(flipper.getWidth() * 3 / 4, flipper.getHeight());
		assertEquals("[FILL, STROKE]", dots(flipper).toString());
		// A leftward swipe, x from 300 to 100, shows the next campaign and moves the filled dot to
		// the second place.
		app.swipe(flipper, 300, 100);
		assertEquals("[STROKE, FILL]", dots(flipper).toString());
		// Rightward swipes go back; from the first of two campaigns another one wraps round to the
		// second.
		app.swipe(flipper, 100, 300);
		assertEquals(0, flipper.getDisplayedChild());
		app.swipe(flipper, 100, 300);
		assertEquals(1, flipper.getDisplayedChild());
		// A swipe with no travel acts as a tap and opens the shown campaign's brochure, campaign
		// 2's with its suffix.
		app.swipe(flipper, 150, 150);
		assertEquals(media + "brochure.pdf?campaign=2", brochure(app));

		// The What's New brochure button opens the plain brochure.pdf, neither campaign 2's nor
		// brand 2's URL.
		app.tap("@whatsnew_brochure_btn");
		assertEquals(media + "brochure.pdf", brochure(app));

		// All 8 products: the 4 NEW first, then the others up to 18.
		assertEquals("NNNN----", badges(app.find("@newItemsPager")));
		// @btn must lead to a screen listing Modular Canister 1.2L with its SKU FN-001.
		app.tap("@btn");
		assertTrue(app.shows("Modular Canister 1.2L") && app.shows("FN-001"));
	}

	@Test
	public void browsingGoesFromBrandsThroughCategoriesAndRangesToTheProductsAndBackByTheBreadcrumb() {
		AppDriver app = menu().tap("PRODUCTS");
		ViewGroup brands = (ViewGroup) app.find("@mainList");
		// Two brands show; child 1 is KitchenPro and child 0 Fennovik.
		assertEquals(2, brands.getChildCount());
		AppDriver.click(brands.getChildAt(1));
		app.settle();
		assertTrue(app.shows("KitchenPro") && app.shows("Bakeware"));
		// The breadcrumb's first action goes back to the brand list.
		app.tap("@breadcrumb2_btn_action1");
		AppDriver.click(((ViewGroup) app.find("@mainList")).getChildAt(0));
		app.settle();
		assertTrue(app.shows("Fennovik") && app.shows("Cookware") && app.shows("Storage"));
		app.tap("Storage");
		assertTrue(app.shows("Dry Storage") && app.shows("Fridge Storage"));
		app.tap("Fridge Storage");
		assertTrue(app.shows("Fridge Keeper 1L") && app.shows("FN-003") && app.shows("Fridge Keeper Set of 3") && app.shows("FN-004"));
		// Modular Canister belongs to Dry Storage, so it must not show among the Fridge Storage
		// products.
		assertTrue(!app.shows("Modular Canister") && app.find("@mainImage") != null);
		// Tapping a breadcrumb level returns to it: the ranges again, without their products.
		app.tap("Storage");
		assertTrue(app.shows("Dry Storage") && !app.shows("FN-003"));
		// The Fennovik crumb returns to the brand's categories, where Brochure opens the brand's
		// catalogue URL.
		app.tap("Dry Storage").tap("Fennovik");
		assertTrue(app.shows("Cookware") && !app.shows("Dry Storage"));
		app.tap("Brochure");
		assertEquals(media + "brochure.pdf", brochure(app));
	}

	@Test
	public void productPageShowsItsDetailsRelatedItemsVideoAndBannersFullPageWithPinchZoom() {
		AppDriver app = menu();
		// Four paragraphs give the description more text than its 3 collapsed lines.
		db().execSQL("UPDATE products SET description = ? WHERE id = 1", new Object[] {"<p>Airtight.</p><p>Stackable.</p><p>Light.</p><p>Dishwasher safe.</p>"});
		app.tap("PRODUCTS").tap("@mainImage").tap("Storage").tap("Dry Storage").tap("Modular Canister 1.2L");
		assertTrue(app.shows("FN-001"));
		// Two retail prices, in S$ and RM, and an offer price show for FN-001 from the seeded
		// data.
		assertTrue(app.screen(), app.shows("Retail price: S$19.90") && app.shows("Now: S$15.90") && app.shows("Retail price: RM59.00"));
		assertTrue(app.shows("Offer valid until 31 Dec 2030") && app.shows("Capacity: 1.2L") && app.shows("Dimensions: 10 x 10 x 18 cm"));
		TextView desc = (TextView) app.find("@productDescription");
		assertEquals(3, desc.getMaxLines());
		// (AppDriver.tap would toggle a CompoundButton twice: its performClick reports false without a click listener.)
		app.find("Show more").performClick();
		// Show more raises maxLines to 20 and swaps the down icon for the up one; Show less brings
		// back 3 and the down icon.
		assertTrue(desc.getMaxLines() == 20 && app.find("@icon_up").isShown() && app.find("@icon_down") == null);
		app.find("Show less").performClick();
		assertTrue(desc.getMaxLines() == 3 && app.find("@icon_down").isShown());
		// This product has no video and no related recipes, so neither control is found.
		assertTrue(app.find("Video") == null && app.find("@layout_related_recipes") == null);

		// The banners: flung to the second, a tap shows it full page; a pinch zooms up to 4 times.
		ViewFlipper banners = (ViewFlipper) app.find("@product_viewflipper");
		assertEquals(2, banners.getChildCount());
		// Banners are 16:9, in integer arithmetic.
		assertEquals(banners.getWidth() * 9 / 16, banners.getHeight());
		app.swipe(banners, 300, 100);
		// The zero-travel swipe is a tap on the shown banner, the second, which opens it full
		// page.
		app.swipe(banners, 150, 150);
		assertTrue(app.top() instanceof TouchImageViewActivity);
		assertEquals(media + "product-1-banner2.png", app.top().getIntent().getStringExtra("IMAGE_URL"));
		TouchImageView image = (TouchImageView) app.top().findViewById(R.id.image_view);
		// The image may not be set yet; up to 50 settles wait for the drawable before the scale is
		// read.
		for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
			app.settle();
		}
		// fit is the scale the image first shows at; both pinch checks are relative to it.
		float fit = scale(image);
		app.pinch(image, 200, 500);
		// A moderate pinch zooms to between 1.5 and 4 times fit; the much larger one below is held
		// at exactly 4 times, within 0.01.
		assertTrue(scale(image) > 1.5f * fit && scale(image) < 4 * fit);
		app.pinch(image, 200, 2000);
		assertEquals(4 * fit, scale(image), 0.01f);
		app.tap("Close");

		// Related products (by tags) open their page; this one has a video and a related recipe.
		assertEquals("-N-", badges(app.find("@relatedProductsPager")));
		// The second of the three related tiles is the new one; its button opens Fridge Keeper 1L.
		AppDriver.click(tiles(app.find("@relatedProductsPager"), new ArrayList<ProductThumb>()).get(1).GetButton());
		app.settle();
		assertTrue(app.screen(), app.shows("Fridge Keeper 1L") && app.shows("FN-003"));
		app.tap("Video");
		assertTrue(app.screen(), app.shows("https://www.youtube.com/embed/Fn0Storage1"));
		// Back returns to Fridge Keeper 1L, whose first related recipe opens the soup recipe.
		app.back();
		AppDriver.click(tiles(app.find("@relatedRecipesPager"), new ArrayList<ProductThumb>()).get(0).GetButton());
		app.settle();
		assertTrue(app.screen(), app.shows("Overnight Vegetable Soup"));
	}

	private static float scale(TouchImageView image) {
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		// MSCALE_X is the horizontal scale; the tests take the zoom as uniform, so this one value
		// gives it.
		return m[Matrix.MSCALE_X];
	}

	@Test
	public void searchFindsProductsByNameOrTagShowsNothingWithoutAMatchAndClosesBackToTheList() {
		// A name or tag match: pasta finds the 2.3L canister but not FN-001.
		AppDriver app = menu().tap("PRODUCTS").tap("Search").type("@search_text_box", "pasta");
		assertTrue(app.shows("Modular Canister 2.3L") && !app.shows("FN-001"));
		// Uppercase input still matches, so the match ignores case.
		app.type("@search_text_box", "SAUCEPAN");
		assertTrue(app.shows("FN-006") && !app.shows("FN-002"));
		app.type("@search_text_box", "zzz");
		// No match leaves the result list empty rather than showing all products.
		assertEquals(0, ((ListView) app.find("@subList")).getAdapter().getCount());
		// Closing the search removes its box and result list and brings the main list back.
		app.tap("@search_bar_close_btn");
		assertTrue(app.find("@mainList").isShown() && app.find("@search_text_box") == null && app.find("@subList") == null);
		app.tap("Search").type("@search_text_box", "fridge").tap("Fridge Keeper Set of 3");
		assertTrue(app.shows("FN-004"));

		// The same search on the recipe, event, business-centre and video screens.
		app.tap("Home").tap("RECIPES").tap("Search").type("@search_text_box", "cake");
		assertTrue(app.shows("Lemon Loaf Cake") && !app.shows("Pan-fried Salmon"));
		app.tap("Home").tap("EVENTS").tap("Search").type("@search_text_box", "baking");
		assertTrue(app.shows("Baking Class") && !app.shows("Storage Workshop"));
		app.tap("Home").tap("CONTACT US").tap("@find_business_centre_btn").tap("Search").type("@search_text_box", "jurong");
		assertTrue(app.shows("Fennovik Centre Jurong") && !app.shows("Tanjong Pagar"));
		app.tap("Home").tap("VIDEOS").tap("Search").type("@search_text_box", "loaf");
		assertTrue(app.shows("Lemon loaf cake in the Loaf Pan"));
	}

	@Test
	public void aCampaignImageThatFailsToLoadStopsItsSpinnerAndShowsThePage() throws Exception {
		AppDriver app = menu();
		// imageURL holds a JSON array of URLs; its one URL here fails to load.
		db().execSQL("UPDATE Campaign SET imageURL = ? WHERE id = 1", new Object[] {"[\"" + media + "missing.png\"]"});
		app.tap("WHAT'S NEW");
		View page = ((ViewGroup) app.find("@whatsnew_viewflipper")).getChildAt(0);
		View spinner = page.findViewById(R.id.progress_bar);
		// Thread.sleep lets real time pass between settles: up to 100 rounds of 50 ms, about 5
		// seconds, for the load to fail.
		for (int i = 0; i < 100 && spinner.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			app.settle();
		}
		// The spinner ends INVISIBLE, not GONE, and the image view stays VISIBLE, so the page is
		// still shown.
		assertEquals(View.INVISIBLE, spinner.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.image_view).getVisibility());
	}

	@Test
	public void aSearchWithMoreThan200MatchesLoadsTheNextRowsAtTheEndOfTheLoadedOnes() {
		AppDriver app = menu();
		for (int i = 0; i < 250; i++) {
			// 250 copies of product 1 with ids 1000 to 1249 and names Spare canister 000 to 249;
			// they keep its category, tags, dates and images but are not new.
			db().execSQL("INSERT INTO products (id, name, sku, category, tags, isNew, startDate, endDate, imageUrls) SELECT ?, ?, 'SP', category, tags, 'false', startDate, endDate, imageUrls FROM products WHERE id = 1",
					new Object[] {1000 + i, String.format("Spare canister %03d", i)});
		}
		app.tap("PRODUCTS").tap("Search").type("@search_text_box", "spare canister");
		ListView results = (ListView) app.find("@subList");
		// The first load holds 200 of the 250 matches.
		assertEquals(200, results.getAdapter().getCount());
		// A fling to the end of the loaded rows, then on past them.
		results.setSelection(199);
		app.settle();
		assertEquals(250, results.getAdapter().getCount());
		results.setSelection(230);
		app.settle();
		assertTrue(app.shows(((ProductListItem) results.getAdapter().getItem(230)).getName()));
	}

	@Test
	public void productsOutsideTheirDateWindowAreLeftOutInTheAfternoonAndACampaignTapOpensTheCampaignShown() {
		AppDriver app = menu();
		TimeZone zone = TimeZone.getDefault();
		try {
			// A zone where it is now 15:xx, when a 12-hour "now" would read 03:xx.
			int shift = Math.floorMod(15 - (int) (System.currentTimeMillis() / 3600000 % 24) + 12, 24) - 12;
			// Etc/GMT names invert the sign, so shift -5 gives Etc/GMT+5, which is UTC-5.
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("Etc/GMT%+d", -shift)));
			// today is the date in the new zone, with a trailing space so a time can be appended.
			String today = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
			for (int i = 0; i < 20; i++) {
				// Twenty non-new fillers, ids 100 to 119 in category 99, already started and
				// sharing product 2's end date, give enough tiles to top the new ones up.
				db().execSQL("INSERT INTO products (id, name, sku, category, tags, isNew, startDate, endDate, imageUrls) SELECT ?, 'Filler', 'FL', 99, 'filler', 'false', '2024-01-01 00:00:00', endDate, imageUrls FROM products WHERE id = 2", new Object[] {100 + i});
			}
			// At 15:xx product 1 ended at 13:00 and product 2 started at 14:00: the first must be
			// left out and the second shown.
			db().execSQL("UPDATE products SET endDate = ? WHERE id = 1", new Object[] {today + "13:00:00"});
			db().execSQL("UPDATE products SET startDate = ? WHERE id = 2", new Object[] {today + "14:00:00"});
			// The first campaign has no usable image, so it gets no page.
			db().execSQL("UPDATE Campaign SET imageURL = '[\"\"]' WHERE id = 1");
			db().execSQL("UPDATE Campaign SET pdfURL = pdfURL || '?campaign=2' WHERE id = 2");

			app.tap("WHAT'S NEW");
			ViewFlipper flipper = (ViewFlipper) app.find("@whatsnew_viewflipper");
			// Only campaign 2 gets a page, so a tap on the single page opens its brochure.
			assertEquals(1, flipper.getChildCount());
			app.swipe(flipper, 150, 150);
			assertEquals(media + "brochure.pdf?campaign=2", brochure(app));
			// The 3 NEW products in their window first, topped up to 18 tiles: 3 pages of 6, two of them laid out.
			ViewPager pager = (ViewPager) app.find("@newItemsPager");
			assertEquals(3, pager.getAdapter().getCount());
			assertEquals("NNN---------", badges(pager));

			app.tap("Products").tap("@mainImage").tap("Storage").tap("Dry Storage");
			// Product 1 must be missing from its range and from search as well, while product 2
			// shows in both.
			assertTrue(app.shows("FN-002") && !app.shows("FN-001"));
			app.tap("Search").type("@search_text_box", "storage");
			assertTrue(app.shows("FN-002") && app.shows("FN-003") && !app.shows("FN-001"));
			app.tap("Fridge Keeper 1L");
			assertEquals("--", badges(app.find("@relatedProductsPager")));
		} finally {
			// The default zone is restored even when a check fails, so later tests run in the
			// original zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void brandsComeFennovikFirstWithoutEmptyOnesEachCategoryAndRangeOnceAndASingleRangeIsSkipped() {
		AppDriver app = menu();
		// Fennovik gets a higher brand_order than the new Emptyware's 0, yet must still come
		// first.
		db().execSQL("UPDATE Brands SET brand_order = 9 WHERE name = 'Fennovik'");
		// Emptyware has a category but no products, so it must not be listed: still two brands.
		db().execSQL("INSERT INTO Brands (id, name, brand_order) VALUES (3, 'Emptyware', 0)");
		db().execSQL("INSERT INTO Product_category (id, name, brand_id) VALUES (13, 'Nothing yet', 3)");
		app.tap("PRODUCTS");
		assertEquals(2, ((ViewGroup) app.find("@mainList")).getChildCount());
		AppDriver.click(((ViewGroup) app.find("@mainList")).getChildAt(0));
		app.settle();
		assertTrue(app.shows("Fennovik") && app.shows("Storage"));
		// Fennovik's category list has 2 rows.
		assertEquals(2, rows(app));
		app.tap("Cookware");
		// Cookware has a single range, so its products show straight away and the range name Pans
		// does not.
		assertTrue(app.shows("FN-005") && !app.shows("Pans"));
		app.tap("Fennovik").tap("Storage");
		assertEquals(2, rows(app));
		app.tap("@breadcrumb2_btn_action1");
		// Child 1 is KitchenPro, whose Bakeware shows both its products.
		AppDriver.click(((ViewGroup) app.find("@mainList")).getChildAt(1));
		app.settle();
		app.tap("Bakeware");
		assertTrue(app.shows("KP-001") && app.shows("KP-002"));
	}
}
