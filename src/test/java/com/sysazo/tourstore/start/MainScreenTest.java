package com.sysazo.tourstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.MainActivity;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.FilterTourStoreActivity;
import com.sysazo.tourstore.activity.LoginActivity;
import com.sysazo.tourstore.bean.DiscoverItemInfo;
import com.sysazo.tourstore.util.FilterInfoPrefer;
import com.sysazo.tourstore.util.UserInfoUtils;

/** The main screen's tabs and the end of a session. */
public class MainScreenTest extends AppTestCase {


	private static void addVisit(int id, int store, String date) {
		JsonObject v = new JsonObject();
		v.addProperty("id", id);
		v.addProperty("seller_id", 1);
		v.addProperty("user_id", 1);
		v.addProperty("store_id", store);
		v.addProperty("execute_date", date);
		v.addProperty("longlat", "121.5,31.2");
		v.addProperty("location", "附近");
		v.addProperty("createdate", date);
		server.list("visits").add(v);
	}

	private static void waitForRows(final Activity a, final int list, final int rows) {
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = (ListView) a.findViewById(list);
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
			}
		});
	}

	private static MainActivity openMain() {
		loginFirstUser();
		return open(MainActivity.class, new Intent());
	}

	@Test
	public void tabsAreHiddenAndShownAndTabOneNarrowsByMonthAndCity() {
		for (int i = 0; i < 9; i++) {
			addVisit(601 + i, 11, "2026-10-0" + (i + 1) + " 09:00:00");
		}
		addVisit(610, 13, "2026-11-03 10:00:00");
		addVisit(611, 12, "2026-11-15 10:00:00");
		MainActivity main = openMain();
		waitForRows(main, R.id.lv_visits, 11);
		ListView visits = (ListView) main.findViewById(R.id.lv_visits);
		assertEquals("1", server.last("Assistant/VisitStore/Index").get("user_id"));

		click(main, R.id.tab_2);
		waitForRows(main, R.id.lv_stores, 3);
		assertTrue(!visits.isShown());
		click(main, R.id.tab_3);
		click(main, R.id.tab_1);
		assertSame(visits, main.findViewById(R.id.lv_visits));
		assertTrue(visits.isShown());
		assertTrue(!main.findViewById(R.id.lv_stores).isShown());

		click(main, R.id.tv_filter);
		Intent filter = nextStarted();
		assertEquals(FilterTourStoreActivity.class.getName(), filter.getComponent().getClassName());
		FilterInfoPrefer.setFilterDate("2026-11");
		FilterInfoPrefer.setFilterCity(main.getString(R.string.filter_default));
		shadowOf(main).receiveResult(filter, Activity.RESULT_OK, null);
		waitForRows(main, R.id.lv_visits, 2);
		FilterInfoPrefer.setFilterCity("杭州市");
		shadowOf(main).receiveResult(filter, Activity.RESULT_OK, null);
		waitForRows(main, R.id.lv_visits, 1);
		assertEquals("西湖文化广场超市", ((TextView) visits.getAdapter().getView(0, null, visits)
				.findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void tabThreeShowsProfileCompanyVisitsAndFetchesCompanionApp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity main = openMain();
		click(main, R.id.tab_3);
		assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		waitForRows(main, R.id.lv_discovery, 1);
		assertNull(server.last("Assistant/VisitStore/Discovery").get("user_id"));
		ListView lv = (ListView) main.findViewById(R.id.lv_discovery);
		assertEquals("李四", ((DiscoverItemInfo) lv.getAdapter().getItem(0)).getUser_name());

		click(main, R.id.tv_app_notify);
		final Intent[] started = new Intent[1];
		waitFor("the installer", new Callable<Boolean>() {
			public Boolean call() {
				return (started[0] = nextStarted()) != null;
			}
		});
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void endedSessionLeadsBackToLogin() {
		MainActivity main = openMain();
		server.reset();
		click(main, R.id.tab_1);
		Intent login = waitForStart(LoginActivity.class);
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals(-1, UserInfoUtils.getUser_id());
		assertFalse("shows the login form", open(LoginActivity.class, login).isFinishing());
	}
}
