/*
 * Drives the sign-in screen through AppDriver under Robolectric against an HTTP server whose base
 * url is the fennovik.api.url system property. Each test reaches the screen with signInScreen,
 * types and taps by view id or visible text, then polls with await until background work shows its
 * result. Server state is set up and checked directly with post and get, and passwords are read
 * from the mail AppDriver.lastMail gives for an address. Tests share one server,
 * TApplication.database and the AppSharedPrefs preferences, so every address comes from unique.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.fennovik.main.activity.MainMenu;
import com.fennovik.main.activity.SignInThanksForRegister;
import com.fennovik.tupperwaresg.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The Sign in screen (menu item 10): register, sign in by e-mail, Facebook and Google, forgot password, the wishlist merge. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once for the whole class, before any test.
		AppDriver.server();
	}

	@Test
	public void registerOpensTheThanksScreenWhoseCloseReturnsToTheMainMenu() throws Exception {
		AppDriver app = signInScreen();
		String email = unique("reg");
		app.type("@name_input", "Ben Lim").type("@email_input", email).type("@phone_input", "98765432");
		app.tap("@sign_in_term_condition_btn").tap("@sign_in_register");
		await(app, () -> app.top() instanceof SignInThanksForRegister);
		// password polls for up to 50 × 100 ms for a mail, so a non-null result shows the
		// registration reached the server.
		assertTrue(password(email) != null);
		app.tap("@closeBt");
		assertTrue(app.top() instanceof MainMenu);
	}

	@Test
	public void signInWithTheMailedPasswordStoresTheUserAndTheMenuHidesSignIn() throws Exception {
		String email = unique("user");
		String password = register(email);
		AppDriver app = signInScreen();
		app.type("@sign_in_email_input", email).type("@sign_in_password_input", password).tap("@sign_in_sign_in");
		signedIn(app, email);
	}

	@Test
	public void signInScreenFlagsBadInputAndAnswersEachResultCode() throws Exception {
		AppDriver app = signInScreen();
		// With every field empty and the terms not ticked, both buttons refuse: each empty field
		// gets its message as a red hint, and the terms text turns red.
		app.tap("@sign_in_register").tap("@sign_in_sign_in");
		assertHint(app, "@name_input", R.string.validate_empty_full_name);
		assertHint(app, "@email_input", R.string.validate_empty_email);
		assertHint(app, "@phone_input", R.string.validate_empty_mobile_no);
		assertHint(app, "@sign_in_email_input", R.string.validate_empty_email);
		assertHint(app, "@sign_in_password_input", R.string.validate_empty_password);
		assertEquals(Color.RED, ((TextView) app.find("@sign_in_term_condition_text")).getCurrentTextColor());
		// "ben@" fails the e-mail check; the field is cleared so its red hint shows instead.
		app.type("@name_input", "Ben Lim").type("@email_input", "ben@").type("@phone_input", "98765432");
		app.tap("@sign_in_term_condition_btn").tap("@sign_in_register");
		assertEquals("", app.text("@email_input"));
		assertHint(app, "@email_input", R.string.validate_invalid_email);
		// nothingPosted waits 500 ms and expects no dialog, i.e. no request got an answer.
		nothingPosted(app);

		String email = unique("known");
		String password = register(email);
		// Only the cleared e-mail is retyped; the name, phone and ticked terms are still there
		// from before.
		app.type("@email_input", email).tap("@sign_in_register");
		awaitDialog(app, app.top().getString(R.string.dialog_email_registered_content));
		app.type("@sign_in_email_input", unique("nobody")).type("@sign_in_password_input", "secret1").tap("@sign_in_sign_in");
		awaitDialog(app, app.top().getString(R.string.dialog_email_not_found_content));
		app.type("@sign_in_email_input", email).type("@sign_in_password_input", password + "x").tap("@sign_in_sign_in");
		// This message is a literal, not a string resource.
		awaitDialog(app, "Wrong password");
		assertEquals("", prefs(app).getString("PREF_USER_LOGIN", ""));
	}

	@Test
	public void forgotPasswordMailsANewPasswordThatSignsIn() throws Exception {
		String email = unique("forgot");
		String old = register(email);
		AppDriver app = signInScreen();
		app.tap("@sign_in_forgot_password_link");
		((EditText) app.find("@edit")).setText(email);
		app.tap("OK");
		awaitDialog(app, app.top().getString(R.string.dialog_forgot_password_success));
		String fresh = password(email);
		// The server issued a new password rather than mailing the old one again.
		assertFalse(fresh.equals(old));
		app.type("@sign_in_email_input", email).type("@sign_in_password_input", fresh).tap("@sign_in_sign_in");
		signedIn(app, email);
	}

	@Test
	public void facebookSignInTakesTheProfileThroughTheCallbackManager() throws Exception {
		String email = unique("fb");
		// The nanoTime id keeps the profile apart from other runs, like the e-mail.
		LoginManager.setProfile("fb" + System.nanoTime(), "Cai Wen", email);
		AppDriver app = signInScreen();
		app.tap("@sign_in_facebook");
		signedIn(app, email);
		assertEquals("Cai Wen", prefs(app).getString("PREF_USERNAME", ""));
	}

	@Test
	public void googleSignInListsTheDeviceAccountsAndSignsInTheChosenOne() throws Exception {
		String email = unique("gg");
		AppDriver app = signInScreen();
		// Two Google accounts, so the chooser has to list both and the test picks one by its text.
		shadowOf(AccountManager.get(app.top())).addAccount(new Account("other@example.com", "com.google"));
		shadowOf(AccountManager.get(app.top())).addAccount(new Account(email, "com.google"));
		app.tap("@sign_in_goolgle");
		assertTrue(app.screen(), app.shows("other@example.com") && app.shows(email));
		app.tap(email).tap("OK");
		signedIn(app, email);
	}

	@Test
	public void signInJoinsTheServerWishlistWithTheLocalOneWithoutDuplicates() throws Exception {
		String email = unique("wish");
		String password = register(email);
		// The server holds 2 and 3 and the local table 1 and 2; id 2 is on both sides, so a merge
		// without duplicates gives 1, 2, 3.
		post("setWishlist", "userid", email, "products", "2, 3");
		AppDriver app = signInScreen();
		TApplication.database.execSQL("INSERT INTO wishlist (id) VALUES (1), (2)");
		app.type("@sign_in_email_input", email).type("@sign_in_password_input", password).tap("@sign_in_sign_in");
		signedIn(app, email);
		List<String> local = new ArrayList<>();
		try (Cursor c = TApplication.database.rawQuery("SELECT id FROM wishlist ORDER BY id", null)) {
			while (c.moveToNext()) {
				local.add(c.getString(0));
			}
		}
		// ORDER BY compares the ids as stored, which for "1", "2", "3" is also numeric order.
		assertEquals(Arrays.asList("1", "2", "3"), local);
		List<String> server = new ArrayList<>();
		// The merged list reaches the server in the background, so this polls getWishlist until it
		// holds three entries.
		await(app, () -> {
			JSONArray list = new JSONArray(get("getWishlist&userid=" + URLEncoder.encode(email, "UTF-8")));
			server.clear();
			for (int i = 0; i < list.length(); i++) {
				server.add(list.getJSONObject(i).getString("id"));
			}
			return server.size() == 3;
		});
		// The server's order is not relied on; natural String order makes the lists comparable.
		server.sort(null);
		assertEquals(Arrays.asList("1", "2", "3"), server);
	}

	@Test
	public void aWishlistThatCannotBeReadAfterTheSignInLeavesBothListsAsTheyWere() throws Exception {
		String email = unique("lost");
		String password = register(email);
		post("setWishlist", "userid", email, "products", "2, 3");
		AppDriver app = signInScreen();
		TApplication.database.execSQL("INSERT INTO wishlist (id) VALUES (1)");
		app.type("@sign_in_email_input", email).type("@sign_in_password_input", password);
		AppDriver.click(app.find("@sign_in_sign_in"));
		// The sign-in is answered; then the network goes before the wishlist is read.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits at most 250 × 20 ms until the pool runs no task and the serial executor's private
		// mActive field, read by reflection, holds no task being dispatched.
		for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null); i++) {
			Thread.sleep(20);
		}
		// The network is off while signedIn settles, so the wishlist read fails; it is back on for
		// the server checks below.
		AppDriver.network(false);
		signedIn(app, email);
		AppDriver.network(true);
		try (Cursor c = TApplication.database.rawQuery("SELECT id FROM wishlist", null)) {
			// The local table still holds only id 1.
			assertEquals(1, c.getCount());
		}
		String server = get("getWishlist&userid=" + URLEncoder.encode(email, "UTF-8"));
		// The server list still holds 2 and 3 and never received 1.
		assertTrue(server, server.contains("\"2\"") && server.contains("\"3\"") && !server.contains("\"1\""));
	}

	private static AppDriver signInScreen() {
		// Dismisses the promotion, taps past the splash screen and opens the menu entry labelled
		// SIGN IN.
		return new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("SIGN IN");
	}

	/** The success dialog and the user kept in prefs; its OK leads back to the main menu, which hides its sign-in entry. */
	private static void signedIn(AppDriver app, String email) throws Exception {
		await(app, () -> app.shows(app.top().getString(R.string.dialog_sign_in_success_content)));
		assertEquals(email, prefs(app).getString("PREF_USER_LOGIN", ""));
		app.tap("OK");
		assertTrue(app.screen(), app.top() instanceof MainMenu && !app.shows("SIGN IN"));
	}

	/**
	 * Settles until the condition holds: AppDriver.settle may return before a just-started AsyncTask's
	 * thread has picked it up.
	 */
	static void await(AppDriver app, Callable<Boolean> done) throws Exception {
		// At most 100 rounds of 100 ms; the last check passes app.screen() as the failure message,
		// so a timeout shows what was on screen.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			app.settle();
		}
		assertTrue(app.screen(), done.call());
	}

	/** Waits for a dialog with this text, then dismisses it. */
	static void awaitDialog(AppDriver app, String text) throws Exception {
		await(app, () -> app.dialog() != null && app.shows(text));
		// Back closes the dialog so later taps reach the screen beneath it.
		app.back();
	}

	/** After a refused submit: still no dialog (no server answer) a while later. */
	static void nothingPosted(AppDriver app) throws Exception {
		Thread.sleep(500);
		assertNull(app.settle().dialog());
	}

	private static void assertHint(AppDriver app, String id, int hint) {
		TextView field = (TextView) app.find(id);
		// Both the hint text and its colour are checked.
		assertEquals(app.top().getString(hint), field.getHint().toString());
		assertEquals(Color.RED, field.getCurrentHintTextColor());
	}

	private static SharedPreferences prefs(AppDriver app) {
		return app.top().getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
	}

	static String unique(String name) {
		// For example "reg" becomes "reg" followed by the nanosecond clock and "@example.com".
		return name + System.nanoTime() + "@example.com";
	}

	/** Registers the e-mail with the server stand-in and returns the password it mailed. */
	static String register(String email) throws Exception {
		post("register", "full_name", "Test User", "email", email, "mobile", "91234567", "service", "internal");
		return password(email);
	}

	/** The password in the last mail the server stand-in printed for this address. */
	private static String password(String email) throws Exception {
		for (int i = 0; i < 50 && AppDriver.lastMail(email) == null; i++) {
			Thread.sleep(100);
		}
		// String.valueOf turns a missing mail into "null", which does not match, so the result is
		// null rather than an exception.
		Matcher m = Pattern.compile("password is (\\w+)").matcher(String.valueOf(AppDriver.lastMail(email)));
		return m.find() ? m.group(1) : null;
	}

	private static String post(String action, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			// form holds name/value pairs in turn; only values are URL-encoded, e.g. userid, a@b
			// gives "userid=a%40b".
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		// The action goes in the query string; setDoOutput makes the connection send the form as a
		// POST body.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("fennovik.api.url") + "?action=" + action).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		return read(c.getInputStream());
	}

	private static String get(String query) throws Exception {
		// query is everything after action=, so callers encode any extra parameter themselves, as
		// with userid.
		return read(new URL(System.getProperty("fennovik.api.url") + "?action=" + query).openStream());
	}

	private static String read(InputStream in) throws Exception {
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			for (int n; (n = i.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
