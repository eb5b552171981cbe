/*
 * Base class for the app's Robolectric tests, sharing one backend server started once per class
 * load and reset before every test. Most helpers end by running the main looper, so work a UI
 * action posts has run before the test checks the screen. waitFor is the core: it polls a
 * condition, runs the looper and sleeps, so replies from background threads can arrive. The send,
 * waitForToast, waitForStart, waitForRows and login helpers are built on it. Other helpers drive
 * screens the way a user would, read the database, and stand in for the camera and the media
 * store.
 */
package com.sysazo.tourstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sysazo.tourstore.activity.LoginActivity;
import com.sysazo.tourstore.managers.MediaManager;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.server.BackendServer;
import com.sysazo.tourstore.util.ApkUtil;
import com.sysazo.tourstore.util.UserInfoUtils;

/** Base of the tests: the backend replacement, waiting for replies, and driving the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Static, so every test in the run talks to the same server; resetServer clears its state
	 * before each test.
	 */
	protected static final BackendServer server = TestBackend.start();

	/**
	 * A fresh server; no user logged in and no guide seen, since UserInfoUtils and ApkUtil keep the
	 * first test's application (a phone creates it once), so their preferences outlive each test's.
	 */
	@Before
	public void resetServer() {
		server.reset();
		UserInfoUtils.clearUserInfo();
		ApkUtil.saveVersion(null);
	}

	protected static void idle() {
		// Runs every task already queued on the main looper, such as handlers posted by clicks or
		// by network callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done answers true; fails after 30 seconds. */
	protected static void waitFor(String what, Callable<Boolean> done) {
		// The deadline is 30000 ms from the first check. A condition that is already true returns
		// after one final idle without waiting.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					// fail throws AssertionError, which is an Error, so it passes the catch below
					// unchanged. Only exceptions from done.call or from sleep get wrapped.
					fail("timed out waiting for " + what);
				}
				idle();
				// The short sleep gives background threads time to post their results, which the
				// next idle then runs.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// A last idle runs anything the condition's own trigger queued, for example the UI update
		// after a reply.
		idle();
	}

	protected static void waitForToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts. A matching toast that an earlier one replaced
				// before this check is missed.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		// Robolectric removes the intent it returns, so each started activity is seen only once
		// across all callers.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity and returns its intent. */
	protected static Intent waitForStart(final Class<? extends Activity> target) {
		final Intent[] found = new Intent[1];
		waitFor("start of " + target.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// Every non-matching intent taken here is discarded. A test that still needs an
				// earlier start must check it before calling this.
				Intent i = nextStarted();
				if (i != null && i.getComponent() != null
						&& i.getComponent().getClassName().equals(target.getName())) {
					found[0] = i;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Waits until the app hands a downloaded apk to the installer. */
	protected static void waitForInstaller() {
		final Intent[] started = new Intent[1];
		waitFor("the installer", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll takes one started intent. Non-VIEW starts are dropped until a VIEW
				// intent appears.
				return (started[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(started[0].getAction());
			}
		});
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		// The data uri's path must name a file already written with at least one byte.
		assertTrue(new File(started[0].getData().getPath()).length() > 0);
	}

	/** The app's next start of the service (other starts are skipped), or null. */
	protected static Intent startedService(Class<?> service) {
		// Drains the started-service queue until a match is found. Skipped starts of other
		// services are gone afterwards.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(service.getName())) {
				return i;
			}
		}
		return null;
	}

	/** Starts the activity with the intent, as Android does. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		// setup runs create, start, postCreate, resume and visible in turn, so the returned
		// activity is on screen.
		return c.setup().get();
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	protected static void returnResult(Activity from, Intent started, Activity finished) {
		// Fails unless the finished screen called finish; its result code and intent are then
		// delivered to from's onActivityResult.
		assertTrue(finished.isFinishing());
		shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	/**
	 * Throws ClassCastException if the view with this id is not an EditText.
	 */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns true only when a click listener ran, so this fails for views that
		// ignore clicks.
		assertEquals("clickable " + id, true, v.performClick());
		idle();
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** The error marked on the input field. */
	protected static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	/** The value view of an option on a step or report screen (tagged with the option id). */
	protected static TextView option(Activity a, String optionId) {
		// findViewWithTag compares with equals, so the option's tag must be this exact String, not
		// a number.
		return (TextView) a.findViewById(R.id.ll_son_options).findViewWithTag(optionId);
	}

	/** The visible text view showing exactly text under root, or null. */
	protected static TextView shown(View root, String text) {
		// A hidden or gone view hides its whole subtree, because the recursion below starts only
		// from visible views.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(text(root))) {
			return (TextView) root;
		}
		// Depth-first in child order, so the first match in layout order is returned.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView t = shown(((ViewGroup) root).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Every visible text under v, each followed by "|". */
	protected static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// For example, a visible layout with TextViews "A" and "B" gives "A|B|". A visible empty
		// TextView still adds a lone "|", and Button counts because it extends TextView.
		String s = v instanceof TextView ? text(v) + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	protected static int rows(ListView lv) {
		// For example, 5 items with one header and no footer give 5 + 1 - 1 - 0 = 5 rows. With no
		// adapter set, the result is 0.
		return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	protected static void waitForRows(final ListView lv, final int n) {
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv) == n;
			}
		});
	}

	/** A finger dragging the view from one height to another. */
	protected static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// x stays at 100. Two moves, through the midpoint and then the end, come 50 ms apart. For
		// example, from 500 to 100 moves through 300.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, to, 0));
		idle();
	}

	/** The rows of the query on the app's database: columns joined with ",", rows with ";". */
	protected static String sql(String query, Object... args) {
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			// String.valueOf turns each argument into text, so a null argument becomes the text
			// null, not SQL NULL.
			a[i] = String.valueOf(args[i]);
		}
		Cursor c = DemoApplication.getInstance().db.rawQuery(query, a);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				// The first column of a row adds ";" unless nothing has been written yet. Two rows
				// (1,a) and (2,b) give "1,a;2,b", and no rows give "".
				sb.append(i > 0 ? "," : sb.length() > 0 ? ";" : "").append(c.getString(i));
			}
		}
		// Closing the cursor here keeps repeated queries from leaving cursors open on the shared
		// database.
		c.close();
		return sb.toString();
	}

	/** Runs the request and waits for its callback: "ok:<content>" or "fail:<msg>". */
	protected static String send(BaseRequest request) {
		final String[] result = new String[1];
		request.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
			public void onOkSuccess(Header[] headers, JSONObject content) {
				// The JSONObject's toString is appended, so callers compare against compact JSON
				// text.
				result[0] = "ok:" + content;
			}

			public void onFailure(String msg) {
				result[0] = "fail:" + msg;
			}
		});
		// The callback is set before the request starts, so a fast reply cannot be missed.
		request.startRequest();
		waitFor("reply", new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		return result[0];
	}

	/** A visit of seller 1 in the server's state. */
	protected static void addVisit(int id, int user, int store, String date) {
		// The JSON text uses unquoted keys and single quotes, which JsonParser accepts leniently.
		// The date is used as both execute_date and createdate.
		server.list("visits").add(new JsonParser().parse("{id:" + id + ",seller_id:1,user_id:" + user + ",store_id:" + store
				+ ",execute_date:'" + date + "',longlat:'',location:'',share:'1',createdate:'" + date
				+ "',contents:[],resources:[],surveys:[],deleted:[]}"));
	}

	/** A Wi-Fi connection. */
	protected static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the connectivity manager report a connected Wi-Fi network, type TYPE_WIFI.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The media store: for target SDK 22 Android gives the camera a scanned content uri for a file uri. */
	public static class Media extends ContentProvider {
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			// The uri ends with the absolute hash of arg, so the same argument always yields the
			// same content uri.
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + Math.abs(arg.hashCode())));
			return b;
		}

		/**
		 * Only call does real work. The other methods exist because ContentProvider declares them
		 * abstract, and they return fixed values.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return "image/jpeg"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Presses the screen's photo button; the camera writes a JPEG to the file MediaManager named and returns RESULT_OK. */
	protected static File takePhoto(Activity a) throws Exception {
		// The app's photo path needs mounted external storage, and the Media provider is
		// registered under the authority "media" before the click.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
		assertTrue(a.findViewById(R.id.btn_photo).performClick());
		// Expects the click to have started the camera for a result; this throws a
		// NullPointerException if nothing was started.
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		assertNotNull(cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		File photo = MediaManager.getInstance().photoFile;
		// Writes a 200 by 150 solid-color JPEG at quality 90 to the file the app chose, so the app
		// finds a real, non-empty image.
		Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff336699);
		FileOutputStream os = new FileOutputStream(photo);
		b.compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
		// The result has a null data intent, the case where the photo is found through the output
		// file alone.
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
		idle();
		return photo;
	}

	/** Taps a row of the score list (CustomerActivity); returns the list of scores its dialog offers. */
	protected static ListView scoreList(Activity a, int row) {
		ListView lv = (ListView) a.findViewById(R.id.lv_customer);
		// getChildAt indexes visible children, so row matches the adapter position only while the
		// list is not scrolled.
		assertTrue(lv.performItemClick(lv.getChildAt(row), row, row));
		idle();
		// The dialog must already be showing after the tap and idle; its list holds the choices.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return (ListView) d.findViewById(R.id.listview_dila);
	}

	/** Logs in on the login screen and waits until the login data is synced and the main screen opens. */
	protected static LoginActivity login(String username, String password) {
		LoginActivity a = open(LoginActivity.class, new Intent());
		type(a, R.id.et_username, username);
		type(a, R.id.et_password, password);
		click(a, R.id.tv_login);
		// Returns only once the app has started MainActivity, which happens after the login data
		// is synced.
		waitForStart(MainActivity.class);
		return a;
	}

	protected static LoginActivity loginFirstUser() {
		// The default credentials that the openMain overload without arguments also uses.
		return login("13800000001", "123456");
	}

	/** Logs in and opens the main screen. */
	protected static MainActivity openMain(String username, String password) {
		login(username, password);
		// login consumes the started intent, and the main screen is then built with an empty
		// intent, so any extras the app put in its start intent are not passed on.
		return open(MainActivity.class, new Intent());
	}

	protected static MainActivity openMain() {
		return openMain("13800000001", "123456");
	}
}
