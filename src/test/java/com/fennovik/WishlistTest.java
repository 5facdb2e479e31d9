/*
 * Checks the wishlist and sharing as a user runs them through AppDriver. The heart button on a
 * product adds or removes the product's id in the wishlist table of TApplication.database.
 * wishlist() reads the table back as a sorted list, and heart() compares it together with the
 * button's label and drawable. Sending a wishlist needs a signed-in user, set here through the
 * AppSharedPrefs preferences, and a recipient picked from contacts; the sent mail is read back
 * with AppDriver.lastMail. Sharing opens a chooser, and share() collects its targets by package
 * from the intents AppDriver records in external.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.ImageLoaderExt;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wishlist (heart, list, sending it) and sharing a product or a recipe, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	/**
	 * Reaches a product page from launch: PRODUCTS, the main image, the Storage category, then the
	 * range and the product by name.
	 */
	private static AppDriver product(String range, String name) {
		return new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen")
				.tap("PRODUCTS").tap("@mainImage").tap("Storage").tap(range).tap(name);
	}

	/**
	 * Returns the ids in ascending order joined by commas; for example, rows 2 and 1 give "1,2",
	 * and an empty table gives an empty string.
	 */
	private static String wishlist() {
		StringBuilder ids = new StringBuilder();
		try (Cursor c = TApplication.database.rawQuery("SELECT id FROM wishlist ORDER BY id", null)) {
			while (c.moveToNext()) {
				ids.append(ids.length() > 0 ? "," : "").append(c.getInt(0));
			}
		}
		return ids.toString();
	}

	private static int background(AppDriver app, String id) {
		// getCreatedFromResId returns the drawable resource the background was loaded from, so
		// states are compared by resource id.
		return shadowOf(app.find(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * in says whether the shown product should be in the wishlist. The label, the heart drawable
	 * and the table contents must all agree; for example, in=true expects "Remove from wishlist",
	 * ic_heart2 and the given ids.
	 */
	private static void heart(AppDriver app, boolean in, String ids) {
		assertEquals(in ? "Remove from wishlist" : "Add to wishlist", app.text("@wishlistButtonText"));
		assertEquals(in ? R.drawable.ic_heart2 : R.drawable.ic_heart, background(app, "@wishlistHeart"));
		assertEquals(ids, wishlist());
	}

	private static int rows(AppDriver app) {
		return ((ListView) app.find("@wishlistListView")).getAdapter().getCount();
	}

	@Test
	public void theHeartTogglesAProductAndTheWishlistListsSelectsAllOpensRemovesAndAsksToSelectAndSignInToShare() {
		AppDriver app = product("Dry Storage", "Modular Canister 1.2L");
		heart(app, false, "");
		app.tap("@wishlistButton");
		heart(app, true, "1");
		app.tap("@wishlistButton");
		heart(app, false, "");
		// The first tap puts id 1 back, and the tap on the 2.3L canister page then adds id 2.
		app.tap("@wishlistButton").tap("Dry Storage").tap("Modular Canister 2.3L").tap("@wishlistButton");
		heart(app, true, "1,2");

		app.tap("Home").tap("WISHLIST");
		assertEquals(2, rows(app));
		assertTrue(app.shows("Modular Canister 1.2L") && app.shows("FN-002"));
		// Sharing with nothing selected is refused with a message, before any sign-in check.
		app.tap("Share");
		assertTrue(app.shows("Please select at least one item."));
		// back closes the message, and Check all ticks every row, as the checkbox drawable shows.
		app.back().tap("Check all");
		assertEquals(R.drawable.ic_cb_checked, background(app, "@wishlist_image_checkbox"));
		app.tap("Share");
		// With everything selected but no user signed in, sharing asks for sign-in, and OK then
		// opens the sign-in screen.
		assertTrue(app.shows("Please sign in to share your wishlist."));
		app.tap("OK");
		assertNotNull(app.find("@sign_in_sign_in"));

		app.tap("Home").tap("WISHLIST").tap("Modular Canister 2.3L");
		assertTrue(app.shows("FN-002"));
		heart(app, true, "1,2");
		app.tap("Home").tap("WISHLIST").tap("Check all").tap("Delete");
		assertTrue(app.shows("Remove the selected items from your wishlist?"));
		// Cancel keeps both rows; only YES deletes them.
		app.tap("Cancel");
		assertEquals("1,2", wishlist());
		app.tap("Delete").tap("YES");
		assertEquals(0, rows(app));
		assertEquals("", wishlist());
	}

	@Test
	public void aSignedInUserSendsTheSelectedProductsToAPickedContactWithACopyAndAnEmptyRecipientIsRefused() throws Exception {
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen");
		// nanoTime makes both addresses unique to this run, so mail left from other runs cannot
		// match.
		String me = "w5-" + System.nanoTime() + "@example.com";
		String friend = "friend-" + System.nanoTime() + "@example.com";
		AppDriver.contact("Fran Friend", friend);
		// Storing the login and name in AppSharedPrefs makes the app treat the user as signed in;
		// commit writes them synchronously, before the taps read them.
		app.top().getSharedPreferences("AppSharedPrefs", Activity.MODE_PRIVATE).edit()
				.putString("PREF_USER_LOGIN", me).putString("PREF_USERNAME", "Wanda Five").commit();
		// Products 1 and 3 go straight into the table, and the sent mail must list them as
		// "products 1, 3".
		TApplication.database.execSQL("INSERT INTO wishlist (id) VALUES (1), (3)");
		app.tap("WISHLIST").tap("Check all").tap("Share");
		assertEquals("Wanda Five", app.text("@yourName_input"));
		assertEquals(me, app.text("@yourEmail_input"));
		// With no recipient, the send is refused: a hint is put in the empty field and the Send
		// wishlist screen stays open.
		app.tap("Send");
		assertEquals("Please add a recipient e-mail address", ((EditText) app.find("@emailToSend_input")).getHint().toString());
		assertTrue(app.shows("Send wishlist"));

		app.tap("Contacts");
		// The contact picker is an external intent recorded by AppDriver; answer returns RESULT_OK
		// to the app, which fills in the picked contact's address.
		Intent pick = app.external.get(app.external.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		app.answer(Activity.RESULT_OK);
		assertEquals(friend, app.text("@emailToSend_input"));
		// (AppDriver.tap would toggle a CompoundButton twice: its performClick reports false without a click listener.)
		app.find("@sendwishlist_cc_me_btn").performClick();
		app.type("@message_input", "For the new kitchen").tap("Send");
		// AppDriver.settle can return before a just-started AsyncTask reaches a pool thread, so wait for the post.
		for (int i = 0; i < 100 && (!app.shows("Your wishlist has been sent") || AppDriver.lastMail(me) == null); i++) {
			Thread.sleep(50);
			app.settle();
		}
		assertTrue(app.screen(), app.shows("Your wishlist has been sent"));
		assertTrue(AppDriver.lastMail(friend), AppDriver.lastMail(friend).contains("Wanda Five <" + me + "> shares a wishlist: products 1, 3. Message: For the new kitchen"));
		assertNotNull(AppDriver.lastMail(me));
	}

	@Test
	public void sharingAProductOrARecipeOffersTheInstalledMailFacebookAndTwitterAppsWithItsTextAndCachedImage() throws Exception {
		// Four apps take ACTION_SEND for text/plain, and the chooser is expected to offer three of
		// them, without the notes app.
		for (String app : new String[] {"com.google.android.gm/.ComposeActivityGmail", "com.facebook.katana/.ShareActivity",
				"com.twitter.android/.PostActivity", "com.example.notes/.NoteActivity"}) {
			AppDriver.install(app, Intent.ACTION_SEND, "text/plain");
		}
		AppDriver app = product("Dry Storage", "Modular Canister 1.2L");
		String banner = "http://127.0.0.1:" + AppDriver.server() + "/media/product-1-banner.png";
		// Settles up to 50 times until the banner is in the disc cache, because the shared intents
		// attach the cached file.
		for (int i = 0; i < 50 && DiscCacheUtil.findInCache(banner, ImageLoaderExt.getInstance().getDiscCache()) == null; i++) {
			app.settle();
		}
		File cached = DiscCacheUtil.findInCache(banner, ImageLoaderExt.getInstance().getDiscCache());
		assertNotNull(cached);
		Map<String, Intent> shared = share(app);
		assertEquals(3, shared.size());
		Intent mail = shared.get("com.google.android.gm");
		assertEquals("A product you may like", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.contains("Modular Canister 1.2L") && text.contains("FN-001") && text.contains("Airtight canister for dry food")
				&& text.contains("Retail price: $19.90 (S$) Now: $15.90 (S$)") && !text.contains("<"));
		for (Intent target : shared.values()) {
			// Every target, not only mail, carries the cached image file as its stream.
			assertEquals(Uri.fromFile(cached), target.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		assertEquals("Check out this product from the Fennovik catalogue!", shared.get("com.facebook.katana").getStringExtra(Intent.EXTRA_TEXT));
		// The Twitter target is typed as an image.
		assertEquals("image/*", shared.get("com.twitter.android").getType());

		app.tap("Home").tap("RECIPES").tap("Desserts").tap("Lemon Loaf Cake");
		shared = share(app);
		mail = shared.get("com.google.android.gm");
		assertEquals("A recipe you may like", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.contains("Lemon Loaf Cake") && text.contains("200 g flour") && text.contains("Bake in the loaf pan") && !text.contains("<"));
		assertEquals("Check out this recipe from the Fennovik catalogue!", shared.get("com.twitter.android").getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Taps Share and returns the chooser's targets by package. */
	private static Map<String, Intent> share(AppDriver app) {
		// Counting the recorded intents before the tap shows that exactly one new one, the
		// chooser, was started.
		int before = app.external.size();
		app.tap("Share");
		assertEquals(before + 1, app.external.size());
		Intent chooser = app.external.get(before);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Map<String, Intent> targets = new HashMap<>();
		// The chooser's main intent is one target, and its initial intents are the others. Since
		// they are keyed by package, two targets from the same package would end up as one entry.
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		targets.put(first.getPackage(), first);
		for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
			targets.put(((Intent) p).getPackage(), (Intent) p);
		}
		return targets;
	}
}
