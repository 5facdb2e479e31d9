/*
 * Drives the party booking, opportunity, about-us and contact-us screens. Each of these is a
 * fragment in the top activity's R.id.realtabcontent container, which current() reads. Images and
 * posts finish on other threads, so until() polls with sleep and AppDriver.settle. assertBanner
 * compares the shown banner with the served image file. Each form test uses its own sender e-mail
 * and reads what the server received through AppDriver.lastMail, keyed by that address. Validation
 * failures show as field hints or dialogs, and the tests check that no mail was sent.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.fennovik.main.fragment.AboutUsFragment;
import com.fennovik.main.fragment.BookPartyThankFragment;
import com.fennovik.main.fragment.BusinessCentreFragment;
import com.fennovik.main.fragment.ContactUsThankFragment;
import com.fennovik.main.fragment.OpportunityThankFragment;
import com.fennovik.main.fragment.OpportunityUrlFragment;
import com.fennovik.model.dataModel.PageData;
import com.fennovik.tupperwaresg.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Book a party, the opportunity page, about us and contact us, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	private static AppDriver menu() {
		return new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen");
	}

	private static Object current(AppDriver app) {
		// The cast assumes the top activity is a FragmentActivity.
		return ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/**
	 * Runs the app until this holds: UIL loads images on its own threads, and AppDriver.settle can return
	 * before an AsyncTask's worker has picked a post up.
	 */
	private static boolean until(AppDriver app, BooleanSupplier done) {
		// Runs at most 100 rounds of 50 ms, about five seconds. The condition is checked before
		// each sleep, so a condition that already holds returns at once.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Wrapped as unchecked, so callers and lambdas need no throws clause.
				throw new RuntimeException(e);
			}
			app.settle();
		}
		// Final check. Returns false when time ran out, so the caller's assertTrue fails.
		return done.getAsBoolean();
	}

	private static boolean shown(AppDriver app, Class<?> fragment) {
		return until(app, () -> fragment.isInstance(current(app)));
	}

	/** The banner shows the picture the stand-in serves under this name (each is one plain colour). */
	private static void assertBanner(AppDriver app, String media) {
		ImageView banner = (ImageView) app.find("@banner");
		// Waits until the image thread has set a real bitmap, not a placeholder drawable.
		assertTrue(until(app, () -> banner.getDrawable() instanceof BitmapDrawable));
		Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
		Bitmap served = BitmapFactory.decodeFile(System.getProperty("fennovik.test.data") + "/media/" + media);
		// Compares the served file's pixel (1,1) with the shown bitmap's centre pixel. Because
		// each served image is one colour, scaling and cropping do not matter.
		assertEquals(served.getPixel(1, 1), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	private static String web(AppDriver app, int id) {
		// Reads the HTML last passed to loadDataWithBaseURL, not a URL.
		return shadowOf((WebView) app.top().findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	private static String hint(AppDriver app, String id) {
		// A failed field shows its message as its hint.
		return ((TextView) app.find(id)).getHint().toString();
	}

	/** Opens the date picker, sets the day as a user turns the wheels, and taps OK. */
	private static String pickDate(AppDriver app, int daysAhead) {
		app.tap("@select_date_bt");
		Calendar day = Calendar.getInstance();
		// The day is counted from today by the device clock.
		day.add(Calendar.DATE, daysAhead);
		((DatePickerDialog) app.dialog()).getDatePicker()
				.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		app.tap("OK");
		// Returned in yyyy-MM-dd, the form the booking mail carries.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	@Test
	public void bookAPartyPrefillsTheSignedInUserAndPostsTheBooking() {
		AppDriver app = menu();
		// Sets the profile the social sign-in will return. It is cleared right after signing in,
		// so no later sign-in reuses it.
		LoginManager.setProfile("fb-w7-party", "Ann Party", "ann.party.w7@example.com");
		app.tap("SIGN IN").tap("@sign_in_facebook").back().back();
		LoginManager.setProfile(null, null, null);
		app.tap("BOOK A PARTY");
		assertBanner(app, "book-party.png");
		assertTrue(app.shows("Host a Fennovik party at home"));
		// Name and e-mail are filled from the signed-in profile.
		assertEquals("Ann Party", app.text("@name_input"));
		assertEquals("ann.party.w7@example.com", app.text("@email_input"));
		// OK without turning the wheels keeps the picker's default date. The next lines show that
		// this default is three days ahead.
		app.tap("@select_date_bt").tap("OK");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 3);
		// The chosen date is shown in the device's medium date format.
		assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(day.getTime()),
				app.text("@selected_date_tv"));
		app.type("@contact_no_input", "91234567").tap("@submitBt");
		assertTrue(shown(app, BookPartyThankFragment.class));
		String mail = AppDriver.lastMail("ann.party.w7@example.com");
		assertTrue(mail, mail.startsWith("MAIL to office: bookParty") && mail.contains("senderName=Ann Party")
				&& mail.contains("senderNumber=91234567")
				&& mail.contains("desiredDate=" + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
	}

	@Test
	public void bookAPartyNeedsEveryFieldAndADateAtLeastThreeDaysAhead() {
		AppDriver app = menu().tap("BOOK A PARTY").tap("@submitBt");
		assertEquals("Please enter your full name", hint(app, "@name_input"));
		assertEquals("Please enter your e-mail address", hint(app, "@email_input"));
		assertEquals("Please enter your mobile number", hint(app, "@contact_no_input"));
		assertEquals("Please select a party date", hint(app, "@selected_date_tv"));
		// An empty form shows only hints, no dialog.
		assertNull(app.dialog());

		app.type("@name_input", "Bea Date").type("@email_input", "bea.date.w7@example.com").type("@contact_no_input", "8123");
		// Two days ahead is refused with a dialog.
		pickDate(app, 2);
		assertTrue(app.shows("The selected date is not valid"));
		app.back().tap("@submitBt");
		// The refused date leaves the field empty, so a second submit posts nothing.
		assertEquals("", app.text("@selected_date_tv"));
		assertNull(AppDriver.lastMail("bea.date.w7@example.com"));

		// Three days ahead is the earliest date accepted.
		String date = pickDate(app, 3);
		assertNull(app.dialog());
		app.tap("@submitBt");
		assertTrue(shown(app, BookPartyThankFragment.class));
		assertTrue(AppDriver.lastMail("bea.date.w7@example.com").contains("desiredDate=" + date));
	}

	@Test
	public void opportunityShowsMoreFollowsLinksAndPostsTheCallBackForm() {
		AppDriver app = menu().tap("OPPORTUNITY");
		assertBanner(app, "opportunity.png");
		String html = web(app, R.id.opportunityDescription);
		assertTrue(html.contains("Start your own business"));
		ViewGroup wrapper = (ViewGroup) app.find("@contentWrapper");
		// Saves the collapsed height. "Show more" switches the wrapper to WRAP_CONTENT, and a
		// second tap restores this height.
		int capped = wrapper.getLayoutParams().height;
		app.tap("@show_text_btn");
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wrapper.getLayoutParams().height);
		assertTrue(app.shows("Show less"));
		app.tap("@show_text_btn");
		assertEquals(capped, wrapper.getLayoutParams().height);

		// A tap on the link: the WebView asks its client before loading the page.
		String link = html.replaceAll("(?s).*<a href=\"([^\"]+)\".*", "$1");
		app.link("Find out more");
		assertTrue(shown(app, OpportunityUrlFragment.class));
		assertEquals(link, shadowOf((WebView) app.find("@opportunity_url_webview")).getLastLoadedUrl());
		app.back();

		app.tap("@submitBt");
		// The empty form refuses with hints on name and mobile number.
		assertEquals("Please enter your full name", hint(app, "@name_input"));
		assertEquals("Please enter your mobile number", hint(app, "@contact_no_input"));
		app.type("@name_input", "Cal Back").type("@email_input", "cal.back.w7@example.com").type("@contact_no_input", "8765");
		app.tap("@submitBt");
		assertTrue(shown(app, OpportunityThankFragment.class));
		assertTrue(AppDriver.lastMail("cal.back.w7@example.com").startsWith("MAIL to office: callbackForm"));
	}

	@Test
	public void leavingTheOpportunityPageBeforeItsCallBackIsPostedKeepsTheScreenTheUserWentTo() {
		AppDriver app = menu().tap("ABOUT US").tap("Opportunity");
		app.type("@name_input", "Fay Left").type("@email_input", "fay.left.w7@example.com").type("@contact_no_input", "8766");
		// Submits, then goes back at once, so the post's callback arrives after the page was left.
		AppDriver.click(app.find("@submitBt"));
		app.back();
		// Waits until the server has the mail, then settles so the callback runs. The screen must
		// stay About Us and not switch to the thanks page.
		assertTrue(until(app, () -> AppDriver.lastMail("fay.left.w7@example.com") != null));
		app.settle();
		assertTrue(current(app) instanceof AboutUsFragment);
	}

	@Test
	public void aboutUsShowsTheConfigsBannerAndText() {
		AppDriver app = menu().tap("ABOUT US");
		assertBanner(app, "about-us.png");
		assertTrue(web(app, R.id.content).contains("Fennovik makes storage and kitchen products that last"));
	}

	@Test
	public void contactUsListsTheTopicsAndPostsTheChosenOne() throws Exception {
		AppDriver app = menu().tap("CONTACT US");
		assertBanner(app, "contact-us.png");
		// The version text is built from the installed package's versionName.
		assertEquals("App version: " + app.top().getPackageManager().getPackageInfo(app.top().getPackageName(), 0).versionName,
				app.text("@appVersionInfo"));
		assertTrue(web(app, R.id.content).contains("we will reply within two working days"));
		Spinner topics = (Spinner) app.find("@contactus_topic_spn");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < topics.getCount(); i++) {
			names.append(((PageData.ContactUsData.ContactUsTopic) topics.getItemAtPosition(i)).getName()).append(';');
		}
		// The placeholder is the last item, and it is the one selected when the screen opens.
		assertEquals("Products;Orders;Becoming a consultant;Select a topic;", names.toString());
		assertEquals("Select a topic", ((PageData.ContactUsData.ContactUsTopic) topics.getSelectedItem()).getName());

		app.tap("@find_business_centre_btn");
		assertTrue(shown(app, BusinessCentreFragment.class));
		assertTrue(app.shows("Johor Bahru"));
		app.back();

		app.type("@name_input", "Dee Contact").type("@email_input", "dee.contact.w7@example.com").type("@contact_no_input", "8000");
		app.type("@message_input", "Where is my order?");
		// Opening the spinner and choosing Orders sends that topic's served ID.
		app.tap("@contactus_topic_spn").tap("Orders").tap("@submitBt");
		assertTrue(shown(app, ContactUsThankFragment.class));
		String mail = AppDriver.lastMail("dee.contact.w7@example.com");
		assertTrue(mail, mail.startsWith("MAIL to office: sendContactUs") && mail.contains("topicID=2")
				&& mail.contains("message=Where is my order?"));
	}

	@Test
	public void contactUsRefusesAFormWithoutATopic() {
		AppDriver app = menu().tap("CONTACT US");
		app.type("@name_input", "Eve Topic").type("@email_input", "eve.topic.w7@example.com").type("@contact_no_input", "8001");
		app.tap("@submitBt");
		// A form without a topic is refused with a dialog. No mail is sent, and the placeholder
		// stays selected.
		assertNotNull(app.dialog());
		assertTrue(app.shows("Please select a topic"));
		app.back();
		assertNull(AppDriver.lastMail("eve.topic.w7@example.com"));
		assertTrue(app.shows("Select a topic"));
	}
}
