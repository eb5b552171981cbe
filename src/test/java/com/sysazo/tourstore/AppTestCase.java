package com.sysazo.tourstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sysazo.tourstore.activity.LoginActivity;
import com.sysazo.tourstore.server.BackendServer;
import com.sysazo.tourstore.util.ApkUtil;
import com.sysazo.tourstore.util.UserInfoUtils;

/** Base of the tests: the backend replacement, waiting for replies, and logging in as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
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

	/** Runs the main looper until done answers true; fails after 30 seconds. */
	protected static void waitFor(String what, Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity and returns its intent. */
	protected static Intent waitForStart(final Class<? extends Activity> target) {
		final Intent[] found = new Intent[1];
		waitFor("start of " + target.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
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

	/** Starts the activity with the intent, as Android does. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertEquals("clickable " + id, true, v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in on the login screen and waits until the login data is synced and the main screen opens. */
	protected static LoginActivity login(String username, String password) {
		LoginActivity a = open(LoginActivity.class, new Intent());
		type(a, R.id.et_username, username);
		type(a, R.id.et_password, password);
		click(a, R.id.tv_login);
		waitForStart(MainActivity.class);
		return a;
	}

	protected static LoginActivity loginFirstUser() {
		return login("13800000001", "123456");
	}
}
