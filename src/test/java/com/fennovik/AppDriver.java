package com.fennovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fennovik.view.SimplePdfReader;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.radaee.pdf.Document;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app under Robolectric as a user would: starts AppEntry, follows the activities the app
 * starts, lets its background work finish, taps views by text or id and prints each screen. Used by
 * the start session (AppSession) and by the tests.
 */
public class AppDriver {

	/** Activities the app started and that are still open, the shown one last. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents for other apps (mail, calendar, dialer, ...): the app hands them on, nothing runs them here. */
	public final List<Intent> external = new ArrayList<>();
	private final boolean print;
	private String printed = "";
	private int toasts;

	public AppDriver(boolean print) {
		this.print = print;
		// The host's clock starts in 1970; a device's shows today.
		ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()));
		// A new device is online.
		reach(true);
	}

	/** Starts the server stand-in once per JVM on a copy of stubs/data and points the app at it. */
	public static synchronized int server() throws Exception {
		String port = System.getProperty("fennovik.test.port");
		if (port != null) {
			// Whatever the last test left, the next one starts online.
			reach(true);
			return Integer.parseInt(port);
		}
		Path data = Files.createTempDirectory("fennovik-data");
		try (Stream<Path> files = Files.walk(new File("stubs/data").toPath())) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = data.resolve(new File("stubs/data").toPath().relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// The first-start config names its images on the stand-in's default port; another is taken when it is busy.
		int free = 8089;
		try (java.net.ServerSocket probe = new java.net.ServerSocket(free, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			probe.setReuseAddress(true);
		} catch (java.io.IOException busy) {
			try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
				free = probe.getLocalPort();
			}
		}
		final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/server/ApiServer.java", String.valueOf(free), data.toString())
				.redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		stand = server;
		new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
				for (String line; (line = out.readLine()) != null; ) {
					System.out.println("[server] " + line);
					if (line.startsWith("MAIL")) {
						synchronized (MAILS) {
							MAILS.add(line);
						}
					}
				}
			} catch (Exception ignored) {
			}
		}).start();
		String base = "http://127.0.0.1:" + free;
		for (int i = 0; ; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/?action=getLastedUpdate").openConnection();
				if (c.getResponseCode() == 200) {
					break;
				}
			} catch (Exception e) {
				if (i > 300) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		System.setProperty("fennovik.api.url", base + "/api/");
		System.setProperty("fennovik.youtube.url", base + "/youtube/v3/");
		System.setProperty("fennovik.test.data", data.toString());
		System.setProperty("fennovik.test.port", String.valueOf(free));
		return free;
	}

	private static Process stand;
	private static boolean offline;

	/** Closes the server stand-in's port, as a device without network reaches nothing, or opens it again. */
	private static void reach(boolean on) {
		if (stand == null || offline != on) {
			return;
		}
		offline = !on;
		try {
			stand.getOutputStream().write((on ? "online\n" : "offline\n").getBytes());
			stand.getOutputStream().flush();
			while (open(Integer.parseInt(System.getProperty("fennovik.test.port"))) != on) {
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static boolean open(int port) {
		try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/** The mails the server stand-in printed, oldest first. */
	public static final List<String> MAILS = new ArrayList<>();

	/** The last mail to this address, or null. */
	public static String lastMail(String email) {
		synchronized (MAILS) {
			for (int i = MAILS.size() - 1; i >= 0; i--) {
				if (MAILS.get(i).contains(email)) {
					return MAILS.get(i);
				}
			}
		}
		return null;
	}

	/** Launches the app as its launcher does. */
	public AppDriver launch() {
		Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		phoneApps();
		Class<? extends Activity> entry = com.fennovik.main.activity.AppEntry.class;
		open(Robolectric.buildActivity(entry, new Intent(RuntimeEnvironment.getApplication(), entry)));
		return settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private void open(ActivityController<? extends Activity> c) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		stack.add(c);
		c.setup();
	}

	/** Opens the activities the app started and drops the finished ones, until nothing changes. */
	@SuppressWarnings("unchecked")
	private boolean follow() {
		boolean changed = false;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ComponentName cn = next.getComponent();
			Class<? extends Activity> cls = null;
			try {
				if (cn != null && cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
					cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
				}
			} catch (ClassNotFoundException ignored) {
			}
			if (cls == null) {
				external.add(next);
				if (print) {
					System.out.println("-> handed to another app: " + next + (next.getExtras() != null ? " " + next.getExtras() : ""));
				}
				continue;
			}
			open(Robolectric.buildActivity(cls, next));
			changed = true;
		}
		// The system runs the services the app starts; an IntentService does its work on its own thread.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Robolectric.buildService((Class<? extends Service>) Class.forName(next.getComponent().getClassName()), next)
						.create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				stack.remove(i);
				c.pause().stop().destroy();
				if (i == stack.size() && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
				changed = true;
			}
		}
		return changed;
	}

	/** Runs the main looper and waits for the app's background tasks, then prints a screen that changed. */
	public AppDriver settle() {
		int quiet = 0;
		for (int i = 0; i < 600 && quiet < 8; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean changed = follow();
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			// A task handed from the serial queue to a new worker shows in neither count yet.
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null;
			quiet = changed || busy ? 0 : quiet + 1;
			try {
				Thread.sleep(busy ? 30 : 10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		if (print && ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
		}
		if (print && !screen().equals(printed)) {
			printed = screen();
			System.out.println(printed);
		}
		return this;
	}

	/** The dialogs still showing, the top one last. */
	public List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && !shown.contains(d)) {
				shown.add(d);
			}
		}
		return shown;
	}

	/** The dialog on top, if one is showing. */
	public Dialog dialog() {
		List<Dialog> shown = dialogs();
		return shown.isEmpty() ? null : shown.get(shown.size() - 1);
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** The activity's name and the texts it shows, as a user reads them. */
	public String screen() {
		if (top() == null) {
			return "(app closed)";
		}
		StringBuilder b = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
		describe(top().getWindow().getDecorView(), b);
		for (String marker : markers()) {
			b.append("[map marker: ").append(marker).append("]\n");
		}
		for (Dialog d : dialogs()) {
			b.append("-- dialog --\n");
			describe(d.getWindow().getDecorView(), b);
		}
		return b.toString();
	}

	private void describe(View v, StringBuilder b) {
		if (!v.isShown()) {
			return;
		}
		String id = idName(v);
		// A text view that shows a hint until it is filled (a picked date) is a field too.
		if (v instanceof EditText || v instanceof TextView && !(v instanceof CompoundButton) && ((TextView) v).getHint() != null) {
			TextView e = (TextView) v;
			b.append(v instanceof EditText ? "[edit " : "[field ").append(id).append(": ")
					.append(e.getText().length() > 0 ? e.getText() : "(" + e.getHint() + ")").append("]\n");
		} else if (v instanceof CompoundButton) {
			// In a tab bar, the tab that the TabHost selected is the current one.
			boolean on = v.getParent().getParent() instanceof TabWidget ? v.isSelected() : ((CompoundButton) v).isChecked();
			b.append("[").append(on ? "x" : " ").append("] ").append(id).append(" ").append(((TextView) v).getText()).append("\n");
		} else if (v instanceof SimplePdfReader && ReflectionHelpers.getField(v, "m_doc") != null) {
			Document doc = ReflectionHelpers.getField(v, "m_doc");
			b.append("[pdf ").append(id).append(": page ").append((int) ReflectionHelpers.getField(v, "m_pageno") + 1)
					.append(" of ").append(doc.GetPageCount()).append("]\n");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(v.isClickable() ? "[" : "").append(((TextView) v).getText().toString().trim())
					.append(v.isClickable() ? "]" : "").append("\n");
		} else if (v instanceof WebView) {
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			String data = shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null ? shadowOf((WebView) v).getLastLoadDataWithBaseURL().data : null;
			b.append("[web ").append(id).append(": ").append(url != null ? url : data == null ? "" : android.text.Html.fromHtml(data.replaceAll("(?s)<style.*?</style>", "")).toString().trim()).append("]\n");
		} else if (v instanceof ImageView && !id.isEmpty() && ((ImageView) v).getDrawable() != null) {
			b.append("[image ").append(id).append("]\n");
		}
		if (v instanceof ViewGroup && !(v instanceof WebView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describe(g.getChildAt(i), b);
			}
		}
	}

	private static String idName(View v) {
		try {
			return v.getId() > 0 ? "@" + v.getResources().getResourceEntryName(v.getId()) : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** A shown view by "@id" or by its text (whole, case ignored, then contained); "@edit" is a field. */
	public View find(String target) {
		// "TARGET#N" is the N-th of the shown views that match.
		int n = target.matches(".*#\\d+") ? Integer.parseInt(target.substring(target.lastIndexOf('#') + 1)) : 1;
		target = n > 1 || target.endsWith("#1") ? target.substring(0, target.lastIndexOf('#')) : target;
		List<View> hits = new ArrayList<>();
		for (int pass = 0; pass < 2 && hits.size() < n; pass++) {
			hits.clear();
			find(root(), target, pass == 1, hits);
		}
		return hits.size() >= n ? hits.get(n - 1) : null;
	}

	private static void find(View v, String target, boolean loose, List<View> hits) {
		if (!v.isShown()) {
			return;
		}
		if (target.equals("@edit") ? v instanceof EditText
				: target.startsWith("@") ? idName(v).equals(target)
				: v instanceof TextView && matches(((TextView) v).getText().toString().trim(), target, loose)) {
			hits.add(v);
			return;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), target, loose, hits);
			}
		}
	}

	private static boolean matches(String text, String target, boolean loose) {
		return loose ? text.toLowerCase().contains(target.toLowerCase()) : text.equalsIgnoreCase(target);
	}

	/** Taps a view: itself when clickable, else the row of its list, else the nearest clickable around it. */
	public AppDriver tap(String target) {
		View v = find(target);
		if (v == null) {
			throw new AssertionError("nothing shown matches " + target + "\n" + screen());
		}
		if (!touchLink(v, target)) {
			click(v);
		}
		return settle();
	}

	/** A finger on the tapped words, where they stand in a link (a ClickableSpan) of the text view: runs the link. */
	private static boolean touchLink(View v, String words) {
		if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) {
			return false;
		}
		TextView t = (TextView) v;
		Spanned text = (Spanned) t.getText();
		for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
			int start = text.getSpanStart(link);
			int at = text.subSequence(start, text.getSpanEnd(link)).toString().toLowerCase().indexOf(words.toLowerCase());
			if (at >= 0) {
				int offset = start + at + words.length() / 2;
				Layout layout = t.getLayout();
				int line = layout.getLineForOffset(offset);
				float x = t.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
				float y = t.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
				long now = SystemClock.uptimeMillis();
				t.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				t.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
				return true;
			}
		}
		return false;
	}

	public static void click(View v) {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof android.widget.Spinner)) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (c.isClickable()) {
				c.performClick();
				return;
			}
			if (c != v && c instanceof ViewGroup) {
				View inner = clickable((ViewGroup) c);
				if (inner != null) {
					inner.performClick();
					return;
				}
			}
		}
		throw new AssertionError("nothing to tap at " + idName(v));
	}

	private static View clickable(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c.isShown() && c.isClickable()) {
				return c;
			}
		}
		return null;
	}

	/** Types into a field by "@id" or by the text it shows. */
	public AppDriver type(String target, String text) {
		View v = find(target);
		if (!(v instanceof TextView)) {
			throw new AssertionError("no field " + target + "\n" + screen());
		}
		((TextView) v).setText(text);
		return settle();
	}

	/**
	 * Comes back from the other app that the last handed-on intent opened, with its result; a calendar
	 * that saved the event it was given holds one more, the contacts app hands back the last contact added.
	 */
	public AppDriver answer(int resultCode) {
		if (external.isEmpty()) {
			throw new AssertionError("no other app was opened");
		}
		Intent last = external.get(external.size() - 1);
		Intent data = null;
		if (resultCode == Activity.RESULT_OK && "vnd.android.cursor.item/event".equals(last.getType())) {
			Calendar.rows++;
		} else if (resultCode == Activity.RESULT_OK && Intent.ACTION_PICK.equals(last.getAction())) {
			if (Contacts.rows.isEmpty()) {
				throw new AssertionError("no contact to pick (contact NAME EMAIL adds one)");
			}
			int id = Contacts.rows.size();
			// A contacts app hands back the picked contact alone, with no extras.
			data = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id)));
		}
		shadowOf(top()).receiveResult(last, resultCode, data);
		return settle();
	}

	/** A finger from fromX to toX across the view (a tap when they are equal). */
	public AppDriver swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 50, 0));
		return settle();
	}

	/** Two fingers on a line, spread from one span to another. */
	public AppDriver pinch(View v, float fromSpan, float toSpan) {
		long t = SystemClock.uptimeMillis();
		float c = 160;
		v.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, c - fromSpan / 2));
		v.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - fromSpan / 2, c + fromSpan / 2));
		for (int i = 1; i <= 5; i++) {
			float span = fromSpan + (toSpan - fromSpan) * i / 5;
			v.dispatchTouchEvent(event(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, c - span / 2, c + span / 2));
		}
		v.dispatchTouchEvent(event(t, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - toSpan / 2, c + toSpan / 2));
		v.dispatchTouchEvent(event(t, t + 140, MotionEvent.ACTION_UP, c - toSpan / 2));
		return settle();
	}

	private static MotionEvent event(long down, long time, int action, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		return MotionEvent.obtain(down, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Installs another app on the device, with an activity ("package/.Activity") that takes this action and type. */
	public static void install(String component, String action, String type) {
		IntentFilter filter = new IntentFilter(action);
		try {
			filter.addDataType(type);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		install(component, filter);
	}

	private static void install(String component, IntentFilter filter) {
		ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName cn = ComponentName.unflattenFromString(component);
		apps.addActivityIfNotPresent(cn);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		apps.addIntentFilterForActivity(cn, filter);
	}

	/**
	 * The apps a phone comes with: home screen, dialer, contacts, calendar, a mail app and the share chooser.
	 * An intent that no installed app takes fails, as on a device.
	 */
	private static void phoneApps() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		install("com.android.launcher3/.Launcher", home);
		IntentFilter dial = new IntentFilter(Intent.ACTION_CALL);
		dial.addDataScheme("tel");
		install("com.android.dialer/.DialtactsActivity", dial);
		IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
		pick.addDataScheme("content");
		pick.addDataAuthority(ContactsContract.AUTHORITY, null);
		install("com.android.contacts/.activities.ContactSelectionActivity", pick);
		install("com.android.calendar/.EditEventActivity", Intent.ACTION_EDIT, "vnd.android.cursor.item/event");
		install("com.android.email/.activity.ComposeActivityEmail", Intent.ACTION_SEND, "*/*");
		install("android/com.android.internal.app.ChooserActivity", new IntentFilter(Intent.ACTION_CHOOSER));
	}

	/** Turns the device's network off or on: the app sees it, and its connections fail or reach the server again. */
	public static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		reach(on);
	}

	/** The user leaves the app for this many seconds and comes back to the shown screen. */
	public AppDriver later(long seconds) {
		ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
		c.pause().stop();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		c.restart().resume();
		return settle();
	}

	/** The device's last known GPS fix, which the location stand-in reads. */
	public static void location(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Sets the shown date picker to this day ("yyyy-MM-dd") as a user turns its wheels. */
	public AppDriver date(String day) {
		if (!(dialog() instanceof DatePickerDialog)) {
			throw new AssertionError("no date picker shown");
		}
		String[] d = day.split("-");
		((DatePickerDialog) dialog()).getDatePicker().updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		return settle();
	}

	/** Follows the link with this text in a shown page, as a tap on it does. */
	public AppDriver link(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>([^<]*)</a>").matcher(screenHtml());
		while (m.find()) {
			if (m.group(2).trim().equalsIgnoreCase(text)) {
				WebView page = pages.get(m.group(0));
				if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, m.group(1))) {
					page.loadUrl(m.group(1));
				}
				return settle();
			}
		}
		throw new AssertionError("no link " + text);
	}

	private final java.util.Map<String, WebView> pages = new java.util.HashMap<>();

	private String screenHtml() {
		pages.clear();
		StringBuilder html = new StringBuilder();
		collectPages(root(), html);
		return html.toString();
	}

	private void collectPages(View v, StringBuilder html) {
		if (v instanceof WebView && v.isShown() && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a [^>]*>[^<]*</a>")
					.matcher(shadowOf((WebView) v).getLastLoadDataWithBaseURL().data);
			while (m.find()) {
				pages.put(m.group(), (WebView) v);
				html.append(m.group());
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectPages(((ViewGroup) v).getChildAt(i), html);
			}
		}
	}

	/** The markers on the maps shown, each as "title lat,lng". */
	public List<String> markers() {
		List<String> out = new ArrayList<>();
		if (top() instanceof FragmentActivity) {
			markers(((FragmentActivity) top()).getSupportFragmentManager(), out);
			// The map is handed out on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return out;
	}

	private static void markers(FragmentManager fm, final List<String> out) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof SupportMapFragment && f.isVisible()) {
				((SupportMapFragment) f).getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						for (Marker m : map.getMarkers()) {
							out.add(m.getTitle() + " " + (float) m.getPosition().latitude + "," + (float) m.getPosition().longitude);
						}
					}
				});
			} else if (f != null && f.isAdded()) {
				markers(f.getChildFragmentManager(), out);
			}
		}
	}

	public AppDriver back() {
		if (dialog() != null) {
			dialog().dismiss();
		} else {
			top().onBackPressed();
		}
		return settle();
	}

	/** The text of a shown view by "@id". */
	public String text(String id) {
		View v = find(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}

	/** Whether some shown view's text contains this. */
	public boolean shows(String text) {
		return screen().toLowerCase().contains(text.toLowerCase());
	}

	/** The device's calendar, as far as the app reads it: a number of event rows. */
	public static class Calendar extends Provider {
		static int rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows; i++) {
				cursor.addRow(new Object[] {1});
			}
			return cursor;
		}
	}

	/** The device's contacts app data: each contact's name and e-mail address, the first with id 1. */
	public static class Contacts extends Provider {
		static final List<String[]> rows = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {Email.DISPLAY_NAME, Email.DATA});
			int id = Integer.parseInt(args[0]);
			if (uri.equals(Email.CONTENT_URI) && id >= 1 && id <= rows.size()) {
				cursor.addRow(rows.get(id - 1));
			}
			return cursor;
		}
	}

	/** Adds a contact to the device. */
	public static void contact(String name, String email) {
		Contacts.rows.add(new String[] {name, email});
	}

	/** A content provider of the device that the app only reads. */
	public abstract static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
