package com.fennovik.util.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.fennovik.model.viewModel.ProductDetails;
import com.fennovik.model.viewModel.RecipeDetail;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.ImageLoaderExt;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * Provide common helper functions
 * 
 * 
 */
public class CommonFunctions {

	/**
	 * Accepted values for the type argument of checkValidInputTextView. Only EMAIL adds a format
	 * check.
	 */
	public final static String TEXT_INPUT = "TEXT";
	public final static String EMAIL_INPUT = "EMAIL";
	public final static String PHONE_INPUT = "PHONE";

	/**
	 * Verify a text view for email, text, input validation.
	 * 
	 * @param InputTextView
	 *            A TextView
	 * @param type
	 *            "EMAIL", "TEXT" or "PHONE" identifier of the validation.
	 * @param errorString
	 *            String resource when input error appear
	 * @return true if the string is validated false otherwise
	 */
	public static boolean checkValidInputTextView(TextView InputTextView, String type, int errorString) {
		boolean isVerified = false;
		// Empty or null text shows errorString as a red hint and returns false.
		if (InputTextView.getText() == null || InputTextView.getText().toString().equals("")) {
			InputTextView.setHint(errorString);
			InputTextView.setHintTextColor(Color.RED);
			return isVerified;
		} else {

			if (EMAIL_INPUT.equals(type)) {
				String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
				Pattern pattern = Pattern.compile(EMAIL_PATTERN);
				Matcher matcher = pattern.matcher(InputTextView.getText());
				if (!matcher.matches()) {
					// The invalid text is cleared so the invalid-email hint becomes visible.
					InputTextView.setText("");
					InputTextView.setHint(R.string.validate_invalid_email);
					InputTextView.setHintTextColor(Color.RED);
					return isVerified;
				}
			}
			// TEXT, PHONE and any other type pass once non-empty. No phone format is checked.
			isVerified = true;
		}
		return isVerified;
	}

	/**
	 * Get a list of applicable share intent so that user can share to facebook,
	 * twitter, email
	 * 
	 * @param act
	 *            Currently running activity
	 */
	public static void getShareIntents(FragmentActivity act, String type, String imageUrl, ProductDetails product, RecipeDetail recipe) {

		// One targeted intent is built per matching app. type must be non-null. product is read
		// only for SHARE_PRODUCT and recipe only otherwise, so the unused one may be null.
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = act.getPackageManager().queryIntentActivities(share, 0);
		for (ResolveInfo resolveInfo : resInfo) {
			String packageName = resolveInfo.activityInfo.packageName;
			if (packageName.equals("com.facebook.katana")) {
				String contentText;
				// Any type other than SHARE_PRODUCT is treated as a recipe share.
				if (type.equals("SHARE_PRODUCT"))
					contentText = act.getString(R.string.share_product_facebook_content_text);
				else
					contentText = act.getString(R.string.share_recipe_facebook_content_text);

				Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
				targetedShare.setType("image/*");
				// Get the local image path
				File imageFile = DiscCacheUtil.findInCache(imageUrl, ImageLoaderExt.getInstance().getDiscCache());
				// The image is attached only if the image loader already holds it in its disc
				// cache. Otherwise only the text is shared.
				if (imageFile != null) {
					targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
				}
				targetedShare.putExtra(Intent.EXTRA_TEXT, contentText);
				targetedShare.setPackage(packageName);
				targetedShareIntents.add(targetedShare);
			} else if (resolveInfo.activityInfo.name.toLowerCase().contains("gmail") || packageName.endsWith(".gm")) {
				// Mail apps are matched by an activity name containing gmail or a package ending
				// in .gm, and get an HTML body with a subject.
				Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
				targetedShare.setType("text/html");
				String subject;
				Spanned emailContent;
				String content = "";
				if (type.equals("SHARE_PRODUCT")) {
					subject = act.getString(R.string.share_product_email_subject);
					String price = setPriceText(act, product.getPrice1(), product.getPromoPrice1(), product.getCurrency());
					String attachImageText = act.getString(R.string.share_product_email_attach_image);
					String discoverMore = act.getString(R.string.share_product_email_discover_more);
					// The %s slots are filled in this order: name, sku, description, price text,
					// attach-image text, discover-more text.
					String template = "<!DOCTYPE html><html><body><h2>%s</h2><h3>%s</h3><p>%s</p><p>%s</p><p>%s</p><p>%s</p></body></html>";
					content = String.format(template, product.getName(), product.getSku(), product.getDescription(), price, attachImageText,
							discoverMore);
				} else {
					subject = act.getString(R.string.share_recipe_email_subject);
					String ingredients = act.getString(R.string.ingredients);
					String steps = act.getString(R.string.steps);
					String discoverMore = act.getString(R.string.share_recipe_email_discover_more);
					String attachImage = act.getString(R.string.share_recipe_email_attach_image);
					// Ingredients and steps are inserted without wrapping tags, so any HTML they
					// contain is rendered as markup.
					String template = "<!DOCTYPE html><html><body><h2>%s</h2><h3>%s</h3>%s<h3>%s</h3>%s<p>%s</p><p>%s</p></body></html>";
					content = String.format(template, recipe.getName(), ingredients, recipe.getIngredients(), steps, recipe.getSteps(),
							attachImage, discoverMore);
				}
				// Tags that fromHtml does not handle itself are passed to MyTagHandler.
				emailContent = Html.fromHtml(content, null, new MyTagHandler());
				targetedShare.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				targetedShare.putExtra(Intent.EXTRA_TEXT, emailContent);

				File imageFile = DiscCacheUtil.findInCache(imageUrl, ImageLoaderExt.getInstance().getDiscCache());
				if (imageFile != null) {
					targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
				}
				targetedShare.setPackage(packageName);
				targetedShareIntents.add(targetedShare);			
			} else if (packageName.equals("com.twitter.android")) {
				String contentText;
				if (type.equals("SHARE_PRODUCT"))
					contentText = act.getString(R.string.share_product_twitter_content_text);
				else
					contentText = act.getString(R.string.share_recipe_twitter_content_text);

				Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
				targetedShare.setType("image/*");
				// Get the local image path
				File imageFile = DiscCacheUtil.findInCache(imageUrl, ImageLoaderExt.getInstance().getDiscCache());
				if (imageFile != null) {
					targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
				}
				targetedShare.putExtra(Intent.EXTRA_TEXT, contentText);
				targetedShare.setPackage(packageName);
				targetedShareIntents.add(targetedShare);
			}
		}

		// Nothing is shown when no known app matched.
		if (targetedShareIntents.size() != 0) {
			String shareViaHeaderText = act.getString(R.string.share_via_text);
			// The first intent seeds the chooser and the rest go in EXTRA_INITIAL_INTENTS.
			// Removing the first one keeps it from being listed twice.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), shareViaHeaderText);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
			act.startActivity(chooserIntent);
		}
	}

	/**
	 * Returns null when both prices are null or empty. Example: price 10, promo 8, currency USD
	 * gives "<retail>: $10 (USD)  <now>: $8 (USD)", with the labels taken from string resources.
	 */
	private static String setPriceText(Activity act, String price, String promoPrice, String currency) {
		String priceText = null;
		if ((price != null && !price.isEmpty()) || (promoPrice != null && !promoPrice.isEmpty())) {
			String retailText = "";
			String promoText = "";
			if (price != null && !price.isEmpty()) {
				String retail = act.getString(R.string.product_details_retail);
				// The two trailing spaces separate this part from the promo price.
				retailText = String.format("%s: $%s (%s)  ", retail, price, currency);
			}
			if (promoPrice != null && !promoPrice.isEmpty()) {
				String now = act.getString(R.string.product_details_now);
				promoText = String.format("%s: $%s (%s)", now, promoPrice, currency);

			}
			priceText = (String) TextUtils.concat(retailText, promoText);
		}
		return priceText;
	}

	/**
	 * Check for internet connectivity
	 * 
	 * @param context
	 *            Any activity context
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active. A network that is still
		// connecting counts as connected.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// test for connectivity
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Notify the user when app don't have network connection
	 * 
	 * @param activity
	 *            currently running activity
	 */
	public static void alertNetworkError(Activity activity) {
		String OK = activity.getString(R.string.ok);
		new AlertDialog.Builder(activity).setTitle(R.string.dialog_conection_error_header)
				.setMessage(R.string.dialog_connection_error_content)
				.setPositiveButton(OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
	/**
	 * Same dialog as alertNetworkError, but the OK button runs the caller's listener.
	 */
	public static void alertNetworkErrorWithCallback(Activity activity, DialogInterface.OnClickListener execute) {
		String OK = activity.getString(R.string.ok);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.dialog_conection_error_header).setMessage(R.string.dialog_connection_error_content);
		dialog.setPositiveButton(OK, execute).show();
	}
	/**
	 * Uses the try-again title and the caller's message instead of the default content.
	 */
	public static void alertNetworkErrorWithCallback(Activity activity, String additionalMsg, DialogInterface.OnClickListener execute) {
		String OK = activity.getString(R.string.ok);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.need_internet_try_again_header);
		dialog.setMessage(additionalMsg);
		dialog.setPositiveButton(OK, execute).show();
	}

	/**
	 * Notify the user when app cannot locate accurate location
	 * 
	 * @param activity
	 *            currently running activity
	 */
	public static void alertLocationError(final Activity activity) {
		Log.e("", "currentLocation == null");
		String OK = activity.getString(R.string.ok);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_improve_location_title)
				.setMessage(R.string.dialog_improve_location_message)
				.setPositiveButton(OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * Notify the user when there is something goes wrong with registration
	 * 
	 * @param activity
	 *            Currently running activity
	 * @param errorMsg
	 *            Register error message
	 */
	public static void alertRegisterError(Activity activity, String errorMsg) {
		String OK = activity.getString(R.string.ok);
		new AlertDialog.Builder(activity).setTitle("Alert").setMessage(errorMsg)
				.setPositiveButton(OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Alert user if an error occurr during login
	 * 
	 * @param activity
	 *            Currently running activity
	 * @param errorMsg
	 *            login error message
	 */
	public static void alertLoginError(Activity activity, String errorMsg) {
		String OK = activity.getString(R.string.ok);
		new AlertDialog.Builder(activity).setTitle("Alert").setMessage(errorMsg)
				.setPositiveButton(OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Show alert dialog that only occur positive binary choice
	 * 
	 * @param context
	 *            Currently running context
	 * @param title
	 *            title of the dialog
	 * @param content
	 *            content or message of the dialog
	 */
	public static void showAlertDialog(Context context, String title, String content) {
		String OK = context.getString(R.string.ok);
		new AlertDialog.Builder(context).setTitle(title).setMessage(content)
				.setPositiveButton(OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Get youtube ID given a youtube link
	 * 
	 * @param youTubeURL
	 *            Youtube link
	 * @return Youtube ID in string representation
	 */
	public static String getYoutubeVideoId(String youTubeURL) {
		String videoId = "";
		// Only strings starting with http are examined. Anything else returns an empty string.
		if (youTubeURL != null && youTubeURL.trim().length() > 0 && youTubeURL.startsWith("http")) {
			String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			CharSequence input = youTubeURL;
			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(input);
			if (matcher.matches()) {
				String idMatch = matcher.group(7);
				if (idMatch != null && idMatch.length() == 11)
					videoId = idMatch;
			}
		}
		return videoId;
	}

	/**
	 * Construct HTML string
	 * 
	 * @param htmlTemplate
	 *            html template that use to for constructing HTML
	 * @param hightlightTextColor
	 * @param textSize
	 * @param normalTextColor
	 * @param bodyContent
	 *            String format of body
	 * @return Formated HTML
	 */
	public static String getHtml(String htmlTemplate, int hightlightTextColor, int textSize,
			int normalTextColor, String bodyContent) {
		// Masking keeps the low 24 bits and drops alpha, e.g. 0xFF336699 becomes 0x336699. The
		// template must consume the arguments in this order: highlight color, text size, normal
		// color, body.
		String htmlContent = String.format(htmlTemplate, hightlightTextColor & 0x00FFFFFF, textSize,
				normalTextColor & 0x00FFFFFF, bodyContent);
		return htmlContent;

	}

	/**
	 * Create an HttpClient backed by a thread safe connection manager
	 * 
	 * @return HttpClient that can be shared between threads
	 */
	public static DefaultHttpClient getThreadSafeClient() {

		// This first client is built only so its default params and scheme registry can be reused
		// for the thread-safe connection manager.
		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
		return client;
	}

	/**
	 * Check if user is logged in
	 * 
	 * @param act
	 *            Currently running activity context
	 * @return true if user is logged in false otherwise.
	 */
	public static boolean hasLogin(Activity act) {
		boolean hasLogin = false;
		// Logged in means PREF_USER_LOGIN holds a non-empty value, as written by
		// writeUserIdToPrefs.
		SharedPreferences prefs = act.getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
		String userID = prefs.getString("PREF_USER_LOGIN", "");

		if (!userID.equals(""))
			hasLogin = true;
		return hasLogin;
	}

	/**
	 * Display keyboard
	 * 
	 * @param activity
	 *            Currently running activity context
	 * @param searchBox
	 *            Edit text that keyboard is used on
	 */
	public static void showKeyboard(Activity activity, EditText searchBox) {
		if (searchBox != null && activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// The field takes focus first so the forced keyboard targets it.
				searchBox.requestFocus();
				imm.showSoftInput(searchBox, InputMethodManager.SHOW_FORCED);
			}
		}
	}

	/**
	 * Hide keyboard at certain controls
	 * 
	 * @param activity
	 *            Currently running activity context
	 * @param searchBox
	 *            Edit text that keyboard is used on
	 */
	public static void hideKeyboard(Activity activity, EditText searchBox) {
		if (searchBox != null && activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}
		}
	}

	public static void loadWebview(WebView mWebView, String data) {
		// Null base URL and null history URL; data is loaded as UTF-8 HTML.
		mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

	/**
	 * Warns only while offline, when the last update check is more than 7 days old. A missing
	 * timestamp defaults to 0 and therefore counts as stale.
	 */
	public static void checkStaleContent(Context context) {
		if (!isNetworkConnected(context)) {
			Time time = new Time();
			time.setToNow();
			// Converted to seconds to match the stored timestamps compared in isUpdateRequired.
			long currentTime = time.toMillis(true) / 1000;
			SharedPreferences prefs = context.getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
			long lastCheckUpdate = prefs.getLong("Last check update in local time", 0);
			int recommendedCheckUpdateInterval = 7;
			if (isUpdateRequired(currentTime, lastCheckUpdate, recommendedCheckUpdateInterval, prefs)) {
				String header = context.getString(R.string.dialog_update_required_header);
				String content = context.getString(R.string.dialog_update_required_content);
				showAlertDialog(context, header, content);
			}
		}
	}

	/**
	 * Convert datetime to elapsed time format
	 * 
	 * @param context
	 *            Currently running activity
	 * @param postedDate
	 *            string representation of the datetime
	 * @return string representation of the elapsed datetime (e.g 10 days, 1
	 *         month, 2 year)
	 */
	public static String convertToElapsedTime(Context context, String postedDate) {
		Time time = new Time();
		time.setToNow();
		String convertedTime = "";
		try {
			// postedDate must begin with yyyy-MM-dd and be at least 10 characters long. A shorter
			// string throws here, and only ParseException is caught, which leaves the result
			// empty.
			String date = postedDate.substring(0, 10);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date past = format.parse(date);
			// Counts whole days elapsed, rounded down. Examples: 400 gives "1 year", 45 gives "1
			// month", exactly 365 gives "365 days" and exactly 30 gives "30 days".
			long dateLength = (time.toMillis(true) - past.getTime()) / (24 * 60 * 60 * 1000);
			if (dateLength > 365) {
				int loopCount = (int) (dateLength / 365);
				String template = (loopCount == 1) ? "%d year" : "%d years";
				convertedTime = String.format(template, loopCount);
			} else if (dateLength < 365 && dateLength > 30) {
				int loopCount = (int) (dateLength / 30);
				String template = (loopCount == 1) ? "%d month" : "%d months";
				convertedTime = String.format(template, loopCount);
			} else {
				String template = (dateLength == 1) ? "%d day" : "%d days";
				convertedTime = String.format(template, dateLength);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedTime;
	}

	/**
	 * All times are in seconds. Content is stale when the last check is more than interval days
	 * old, e.g. 7 * 86400 = 604800 s. The warning fires only if the last one was at least 12 h
	 * (43200 s) ago. It then stores the current time, so repeat calls within 12 h return false.
	 */
	private static boolean isUpdateRequired(long currentTime, long lastCheckUpdate, int recommendedCheckUpdateInterval,
			SharedPreferences prefs) {
		final long secondsInDay = 24 * 60 * 60;
		if (currentTime - lastCheckUpdate > secondsInDay * recommendedCheckUpdateInterval) {
			long lastInformStaleContent = prefs.getLong("Last inform stale content", 0);
			final int period = 12 * 60 * 60;
			if (currentTime - lastInformStaleContent >= period) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("Last inform stale content", currentTime);
				editor.commit();
				return true;
			}
		}
		return false;
	}

	public static String getCurrentDateInFormat(String format) {
		String date = "";
		Calendar c = Calendar.getInstance();
		// format follows SimpleDateFormat rules. An invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat df = new SimpleDateFormat(format);
		date = df.format(c.getTime());
		return date;
	}

	/**
	 * Resize given imageview to exact screen size
	 * 
	 * @param imgView
	 *            Android ImageView
	 * @param context
	 *            Currently running activity
	 */
	@SuppressWarnings("deprecation")
	public static void setMaxWidthHeightImageView169(ImageView imgView, Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Height is 9/16 of the screen width, e.g. a width of 1080 gives 607.5, rounded to 608.
		int height = (int) Math.round(width * 9 / 16.0);
		imgView.setMaxWidth(width);
		imgView.setMaxHeight(height);
	}

	/**
	 * Save user name to shared preference
	 * 
	 * @param userName
	 *            current user name
	 * @param context
	 *            activity context
	 */
	public static void writeUserNameToPrefs(String userName, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("PREF_USERNAME", userName);
		editor.commit();
	}

	/**
	 * Save user id to shared preference
	 * 
	 * @param userId
	 *            current user id
	 * @param context
	 *            activity context
	 */
	public static void writeUserIdToPrefs(String userId, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Same prefs file and key that hasLogin reads.
		editor.putString("PREF_USER_LOGIN", userId);
		editor.commit();
	}
}
