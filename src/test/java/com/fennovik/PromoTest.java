/*
 * Drives the WelcomePromo screen that opens at launch. The tests cover the registration form's
 * validation, a successful registration and its thanks screen, and the terms page reached from the
 * promo and from sign-in. Waiting and server-side accounts go through AccountTest's helpers: await
 * and awaitDialog poll, unique makes a fresh address, register creates an account in advance, and
 * nothingPosted checks no post went out. fill() and pickDate() enter form values the way a user
 * would.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennovik.main.activity.MainApp;
import com.fennovik.main.activity.MainMenu;
import com.fennovik.main.activity.TermsConditionsActivity;
import com.fennovik.main.activity.WelcomePromo;
import com.fennovik.main.activity.WelcomePromoThanks;
import com.fennovik.tupperwaresg.R;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The welcome promo's registration form, its thanks screen, and the terms behind the "agree" sentences. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	@Test
	public void promoRegistrationPostsThePromoIdAndItsThanksCloseGoesToTheMainMenu() throws Exception {
		AppDriver app = new AppDriver(false).launch();
		// Waits for the banner, so the promo data has loaded before the description is read.
		AccountTest.await(app, () -> ((ImageView) app.find("@banner")).getDrawable() != null);
		String desc = app.text("@promoSignUpForGift");
		// The description is shown as styled text, without its raw tags.
		assertTrue(desc, desc.contains("Sign up today") && !desc.contains("<b>"));
		String email = AccountTest.unique("promo");
		fill(app, "Ann Tan", email);
		pickDate(app, 1990, Calendar.MARCH, 7);
		// The picked date of birth is shown with the month abbreviated.
		assertEquals("Mar 7, 1990", app.text("@dob_input"));
		app.tap("@isSaleConsultant").tap("@promo_register_btn");
		AccountTest.await(app, () -> app.top() instanceof WelcomePromoThanks);
		// The mail names promotion 1 for this address.
		assertTrue(AppDriver.lastMail(email), AppDriver.lastMail(email).contains("registered for promotion 1"));
		app.tap("@promoCloseBt");
		assertTrue(app.top() instanceof MainMenu);
	}

	@Test
	public void promoFormFlagsEachBadInputPostsNothingAndShowsTheServerText() throws Exception {
		AppDriver app = new AppDriver(false).launch();
		app.tap("@promo_register_btn");
		// Pairs of field ID and expected message. After an empty submit, each field shows its
		// message as a red hint.
		int[][] hints = {{R.id.name_input, R.string.validate_empty_full_name}, {R.id.id_input, R.string.validate_empty_id_no},
				{R.id.mobile_input, R.string.validate_empty_mobile_no}, {R.id.email_input, R.string.validate_empty_email},
				{R.id.dob_input, R.string.validate_empty_dob}};
		for (int[] h : hints) {
			TextView field = (TextView) app.top().findViewById(h[0]);
			assertEquals(app.top().getString(h[1]), field.getHint().toString());
			assertEquals(Color.RED, field.getCurrentHintTextColor());
		}
		// The terms sentence also turns red, because the agree toggle is still unchecked.
		assertEquals(Color.RED, ((TextView) app.find("@promo_term_condition_text")).getCurrentTextColor());
		AccountTest.nothingPosted(app);

		// A future date of birth is refused and leaves the field as it was.
		Calendar next = Calendar.getInstance();
		// Tomorrow is the earliest future date.
		next.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(app, next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
		assertTrue(app.shows(app.top().getString(R.string.dialog_book_party_date_not_valid_content)));
		app.back();
		assertEquals("", app.text("@dob_input"));

		pickDate(app, 1985, Calendar.JUNE, 1);
		// An address without "@" is refused: the field is cleared and shows the invalid-email
		// hint.
		fill(app, "Ann Tan", "ann.example.com");
		app.tap("@promo_register_btn");
		assertEquals("", app.text("@email_input"));
		assertEquals(app.top().getString(R.string.validate_invalid_email), ((TextView) app.find("@email_input")).getHint().toString());
		AccountTest.nothingPosted(app);

		// The server's own text for a refused registration (an e-mail already registered) is shown.
		String email = AccountTest.unique("taken");
		// Registers the address in advance, so the server refuses the promo registration.
		AccountTest.register(email);
		app.type("@email_input", email).tap("@promo_register_btn");
		AccountTest.awaitDialog(app, "This e-mail is already registered");
		// A refused registration stays on the form.
		assertTrue(app.top() instanceof WelcomePromo);
	}

	@Test
	public void termsWordsOpenTheConfigTermsAndBackReturns() {
		AppDriver app = new AppDriver(false).launch();
		// Tapping the words in the agree sentence opens the terms page.
		app.tap("Terms and Conditions");
		assertTrue(app.top() instanceof TermsConditionsActivity);
		String page = shadowOf((WebView) app.top().findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
		// The terms HTML is wrapped in an html and head page before loading.
		assertTrue(page, page.startsWith("<html><head>") && page.contains("<h3>Terms and Conditions</h3><p>Prices and offers"));
		app.tap("@back");
		assertTrue(app.top() instanceof WelcomePromo);

		app.tap("@promoCloseBt").tap("@splashScreen").tap("SIGN IN");
		app.tap("Terms and Conditions");
		assertTrue(app.top() instanceof TermsConditionsActivity);
		assertTrue(app.shows("Promotions are valid while stocks last"));
		app.back();
		// Back returns to the sign-in screen in MainApp.
		assertTrue(app.top() instanceof MainApp && app.find("@sign_in_register") != null);
	}

	private static void fill(AppDriver app, String name, String email) {
		app.type("@name_input", name).type("@id_input", "S1234567A").type("@mobile_input", "91234567").type("@email_input", email);
		// Taps only when unchecked, because each tap flips the toggle; a second fill would
		// otherwise uncheck it.
		if (!((ToggleButton) app.find("@agreeTermCondition")).isChecked()) {
			app.tap("@agreeTermCondition");
		}
	}

	/** Opens the date-of-birth picker, turns it to the date and presses OK. */
	private static void pickDate(AppDriver app, int year, int month, int day) {
		app.tap("@dob_input");
		((DatePickerDialog) app.dialog()).updateDate(year, month, day);
		app.tap("OK");
	}
}
