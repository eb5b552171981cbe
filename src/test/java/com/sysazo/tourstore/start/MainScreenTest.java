/*
 * Checks MainActivity's tab switching, the profile tab and a lost session by driving the real
 * screens with the helpers of AppTestCase. What the app sent is read back through `server`, which
 * keeps the last request for each path. Each test opens the main screen and clicks views, then
 * waits for list rows, dialogs or started intents, because loads finish after the click returns.
 * The filter step never runs the filter screen: it writes the choices into FilterInfoPrefer and
 * hands the main screen a bare RESULT_OK, so the screen has to read the filter back from there.
 */
package com.sysazo.tourstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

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

	@Test
	public void tabsAreHiddenAndShownAndTabOneNarrowsByMonthAndCity() {
		// i runs 0 to 8, so the day after the fixed 0 is always one digit, giving nine visits in
		// the same month.
		for (int i = 0; i < 9; i++) {
			addVisit(601 + i, 1, 11, "2026-10-0" + (i + 1) + " 09:00:00");
		}
		// These two are the only visits in the later month, so the month filter below leaves
		// exactly 2 of the 11 rows.
		addVisit(610, 1, 13, "2026-11-03 10:00:00");
		addVisit(611, 1, 12, "2026-11-15 10:00:00");
		MainActivity main = openMain();
		ListView visits = (ListView) main.findViewById(R.id.lv_visits);
		waitForRows(visits, 11);
		// The visit list is requested with user_id as the string 1.
		assertEquals("1", server.last("Assistant/VisitStore/Index").get("user_id"));

		click(main, R.id.tab_2);
		waitForRows((ListView) main.findViewById(R.id.lv_stores), 3);
		assertTrue(!visits.isShown());
		click(main, R.id.tab_3);
		click(main, R.id.tab_1);
		// The same ListView instance has to come back, so tab switching hides and shows views
		// rather than rebuilding them.
		assertSame(visits, main.findViewById(R.id.lv_visits));
		assertTrue(visits.isShown());
		assertTrue(!main.findViewById(R.id.lv_stores).isShown());

		click(main, R.id.tv_filter);
		Intent filter = nextStarted();
		assertEquals(FilterTourStoreActivity.class.getName(), filter.getComponent().getClassName());
		FilterInfoPrefer.setFilterDate("2026-11");
		FilterInfoPrefer.setFilterCity(main.getString(R.string.filter_default));
		// The default city string stands for no city limit, so only the month applies and 2 rows
		// remain.
		shadowOf(main).receiveResult(filter, Activity.RESULT_OK, null);
		waitForRows(visits, 2);
		FilterInfoPrefer.setFilterCity("杭州市");
		shadowOf(main).receiveResult(filter, Activity.RESULT_OK, null);
		waitForRows(visits, 1);
		assertEquals("西湖文化广场超市", text(visits.getAdapter().getView(0, null, visits).findViewById(android.R.id.text1)));
	}

	@Test
	public void tabThreeShowsProfileCompanyVisitsAndFetchesCompanionApp() {
		MainActivity main = openMain();
		click(main, R.id.tab_3);
		assertEquals("张三", text(main, R.id.tv_user_name));
		ListView lv = (ListView) main.findViewById(R.id.lv_discovery);
		waitForRows(lv, 1);
		// The discovery list is requested with no user_id at all.
		assertNull(server.last("Assistant/VisitStore/Discovery").get("user_id"));
		assertEquals("李四", ((DiscoverItemInfo) lv.getAdapter().getItem(0)).getUser_name());

		// on a mobile network (the device's own) the app is only named, for WIFI
		click(main, R.id.tv_app_news);
		idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("当前是移动网络，行业资讯只在WIFI下下载，请连接WIFI后重试", shadowOf(d).getMessage().toString());
		// Accepting the message only closes it; nothing is started, so no download begins.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(d.isShowing());
		assertNull(nextStarted());
		wifi();
		click(main, R.id.tv_app_notify);
		waitForInstaller();
	}

	@Test
	public void endedSessionLeadsBackToLogin() {
		MainActivity main = openMain();
		// After the reset, the tab's next load ends the session: login is started over a cleared
		// task, and the stored user id falls back to -1.
		server.reset();
		click(main, R.id.tab_1);
		Intent login = waitForStart(LoginActivity.class);
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals(-1, UserInfoUtils.getUser_id());
		assertFalse("shows the login form", open(LoginActivity.class, login).isFinishing());
	}
}
