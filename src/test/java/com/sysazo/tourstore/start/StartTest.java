/*
 * Covers SplashActivity's guide pages and LoginActivity. The guide shows on first start and leads
 * to login, later starts skip it, and the fromProfile extra shows it without leading anywhere. The
 * login tests check the field marks and the server's refusal. A good login then stores the user,
 * syncs stores, sends the track and push requests, and makes a later login screen go straight to
 * main. A maintenance user name sends the database as a mail attachment instead of logging in.
 */
package com.sysazo.tourstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.MainActivity;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.SplashActivity;
import com.sysazo.tourstore.activity.LoginActivity;
import com.sysazo.tourstore.dao.TbStoreInfoDao;
import com.sysazo.tourstore.server.BackendServer;
import com.sysazo.tourstore.util.ApkUtil;
import com.sysazo.tourstore.util.UserInfoUtils;

/** Start (guide) and login. */
public class StartTest extends AppTestCase {

	/** Pages to the guide's last page and presses its button. */
	private static void leaveGuide(Activity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_guide);
		// Three pages, and the button exists only on the last one.
		assertEquals(3, pager.getAdapter().getCount());
		assertNull("no button on the first page", shown(pager, "立即体验"));
		// Jumps to the last page without smooth scrolling, so the button is there before the
		// click.
		pager.setCurrentItem(2, false);
		assertTrue(shown(pager, "立即体验").performClick());
	}

	@Test
	public void guideOpensLoginOnceThenStartGoesStraightToLogin() {
		Activity splash = open(SplashActivity.class, new Intent());
		leaveGuide(splash);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Leaving the guide finishes the splash screen behind login.
		assertTrue(splash.isFinishing());

		Activity again = open(SplashActivity.class, new Intent());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(again.isFinishing());
		// On the second start there is no guide view at all and login opens at once, so the first
		// pass was remembered.
		assertNull(again.findViewById(R.id.vp_guide));

		Activity fromProfile = open(SplashActivity.class, new Intent().putExtra("fromProfile", true));
		leaveGuide(fromProfile);
		// Coming from the profile, leaving the guide only closes it.
		assertNull(nextStarted());
		assertTrue(fromProfile.isFinishing());
	}

	@Test
	public void emptyFieldsAreMarkedAndWrongPasswordShowsServerMessage() {
		final LoginActivity a = open(LoginActivity.class, new Intent());
		type(a, R.id.et_username, "");
		click(a, R.id.tv_login);
		assertNotNull(error(a, R.id.et_username));
		type(a, R.id.et_username, "13800000001");
		click(a, R.id.tv_login);
		assertNotNull(error(a, R.id.et_password));
		// Neither empty case reaches the server.
		assertNull(server.last("Assistant/Login/index"));

		type(a, R.id.et_password, "000000");
		click(a, R.id.tv_login);
		// The refusal text arrives from the server after the click, so it is polled for inside
		// myLyout.
		waitFor("the server's message", new Callable<Boolean>() {
			public Boolean call() {
				return shown(a.findViewById(R.id.myLyout), "用户名或密码错误") != null;
			}
		});
		// A refused login stores no user and opens nothing.
		assertEquals(-1, UserInfoUtils.getUser_id());
		assertNull(nextStarted());
	}

	@Test
	public void loginSavesUserSyncsDataAndOpensMain() {
		loginFirstUser();
		BackendServer.Req req = server.last("Assistant/Login/index");
		// The password is sent as entered, 123456.
		assertEquals("123456", req.get("password"));
		assertEquals(1, UserInfoUtils.getUser_id());
		assertEquals("张三", UserInfoUtils.getUser_name());
		// The login's sync left 3 store rows for user 1 in the local database.
		assertEquals(3, new TbStoreInfoDao().getTb_StoreInfoList("1").size()); // the sync's details: FoundationTest
		assertTrue(ApkUtil.getApkURL(ApkUtil.URL_NOTIFY).endsWith("files/notify.apk"));
		// Both requests go out after main opens, in no fixed order, so they are awaited together.
		waitFor("track task request and push binding", new Callable<Boolean>() {
			public Boolean call() {
				return server.last("Seller/SellerTrackData/GetTrackByUserId") != null
						&& server.last("Public/Index/UpdatePushToken") != null;
			}
		});
		assertEquals("1", server.last("Public/Index/UpdatePushToken").get("uid"));
		assertEquals("1", server.last("Seller/SellerTrackData/GetTrackByUserId").get("user_id"));

		// Logged in: the login screen goes straight on.
		LoginActivity again = open(LoginActivity.class, new Intent());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void maintenanceNameMailsACopyOfTheDatabase() {
		LoginActivity a = open(LoginActivity.class, new Intent());
		// The maintenance string as user name, with no password, still gets through: it opens a
		// send intent instead of reaching the login check.
		type(a, R.id.et_username, a.getString(R.string.yunwei));
		click(a, R.id.tv_login);
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		File copy = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The attachment is a copy of the live database file, matched by length.
		assertEquals(new File(DemoApplication.getInstance().db.getPath()).length(), copy.length());
		assertEquals("support@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertNull(server.last("Assistant/Login/index"));
	}
}
