/*
 * Drives the history screens against the test backend held in server: tab 1's visit list and its
 * filter, one visit opened online, and the per-user visit pages reached from tab 3's feed. Each
 * test seeds visits with addVisit or edits server.state, opens screens with open, catches started
 * intents with waitForStart and hands results back with returnResult, so a screen's result reaches
 * its caller only when the test passes it along. Rows appear some time after a screen opens, so
 * lists are awaited by polling. The second user already owns visit 501, so a fresh tab 1 shows one
 * row more than the visits a test adds.
 */
package com.sysazo.tourstore.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.MainActivity;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.EveryoneHistoryTourStoreActivity;
import com.sysazo.tourstore.activity.FilterTourStoreActivity;
import com.sysazo.tourstore.activity.PhotoDetailActivity;
import com.sysazo.tourstore.activity.ScanTourStoreActivity;
import com.sysazo.tourstore.activity.SelectCityActivity4Filter;
import com.sysazo.tourstore.activity.StoreInMapActivity;
import com.sysazo.tourstore.bean.StoreInfo;
import com.sysazo.tourstore.server.BackendServer;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.FilterInfoPrefer;
import com.sysazo.tourstore.views.MyGridView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/** Tab 1's filter, a visit read from the server, everyone's visits. */
public class HistoryTest extends AppTestCase {

	/**
	 * Opens the main screen as the second user, whose visit 501 is in tab 1 before any test adds
	 * more.
	 */
	private static MainActivity mainOfSecondUser() {
		return openMain("13800000002", "654321");
	}

	/** Waits for n rows, the first (of a tab 1 list) showing the store named first. */
	private static void waitRows(final ListView lv, final int n, final String first) {
		// The condition is polled, so it holds only when the count and the first row agree at the
		// same check; in filterNarrowsTab1 the list must drop from 3 rows to exactly 1 showing the
		// 杭州市 store.
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv) == n && line1(lv, 0).equals(first);
			}
		});
	}

	/**
	 * The row is counted from the first data row: header views are added to get the adapter
	 * position, and that position is passed as both position and id, with a row view built by the
	 * adapter rather than the one on screen.
	 */
	private static void tapRow(ListView lv, int row) {
		int pos = lv.getHeaderViewsCount() + row;
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		// idle lets the click's posted work run before the caller looks for a started activity.
		idle();
	}

	/**
	 * Unlike tapRow, this indexes the adapter directly, so any header views count as rows here;
	 * text1 is the row's first line.
	 */
	private static String line1(ListView lv, int row) {
		return text(lv.getAdapter().getView(row, null, lv).findViewById(android.R.id.text1));
	}

	/** Job 1: 筛选 → a month and a city → tab 1 narrowed; 全部不限 → everything again. */
	@Test
	public void filterNarrowsTab1() {
		// The first visit is dated in the current month, which the month picker yields when
		// accepted with OK (checked below); the one in 2000 never matches. With visit 501 the
		// unfiltered list has 3 rows.
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		addVisit(502, 2, 13, month + "-05 10:00:00");
		addVisit(503, 2, 13, "2000-01-05 10:00:00");
		MainActivity main = mainOfSecondUser();
		ListView lv = (ListView) main.findViewById(R.id.lv_visits);
		waitForRows(lv, 3);

		click(main, R.id.tv_filter);
		Intent toFilter = waitForStart(FilterTourStoreActivity.class);
		FilterTourStoreActivity filter = open(FilterTourStoreActivity.class, toFilter);
		click(filter, R.id.btn_filter_date_select_month);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(month, text(filter, R.id.tv_filter_date_result));

		click(filter, R.id.btn_filter_date_select_city);
		Intent toCity = waitForStart(SelectCityActivity4Filter.class);
		SelectCityActivity4Filter city = open(SelectCityActivity4Filter.class, toCity);
		ListView cities = (ListView) city.findViewById(R.id.lv_city);
		// The picker starts at provinces; tapping row 1 (浙江省) replaces the list with its cities,
		// and row 0 of that list picks 杭州市.
		assertEquals("上海市|浙江省|北京市|", texts(cities));
		tapRow(cities, 1);
		assertEquals("杭州市|", texts(cities));
		tapRow(cities, 0);
		// The picker's result is handed to the filter by hand; OK then stores both choices in
		// FilterInfoPrefer before the filter's own result goes back to tab 1.
		returnResult(filter, toCity, city);
		click(filter, R.id.btn_filter_ok);
		assertEquals(month, FilterInfoPrefer.getFilterDate());
		assertEquals("杭州市", FilterInfoPrefer.getFilterCity());
		returnResult(main, toFilter, filter);
		// Only visit 502 is both in this month and in 杭州市, so one row remains.
		waitRows(lv, 1, "西湖文化广场超市");

		click(main, R.id.tv_filter);
		toFilter = waitForStart(FilterTourStoreActivity.class);
		filter = open(FilterTourStoreActivity.class, toFilter);
		// Reopened, the filter shows the saved city; ll_nav_right clears the choices, bringing
		// back all 3 rows.
		assertEquals("杭州市", text(filter, R.id.tv_filter_city_result));
		click(filter, R.id.ll_nav_right);
		returnResult(main, toFilter, filter);
		waitForRows(lv, 3);
	}

	/** A province pick, the 不限 buttons of each part, and a cancelled pick that keeps the city. */
	@Test
	public void provinceAndNoLimitButtons() {
		// Preferences are set before main opens, so the first load is already filtered: of 501,
		// 502 and 503 only 503 (store 11, October 2026) matches 2026-10 and 上海市.
		addVisit(502, 2, 13, "2000-01-05 10:00:00");
		addVisit(503, 2, 11, "2026-10-05 10:00:00");
		FilterInfoPrefer.setFilterDate("2026-10");
		FilterInfoPrefer.setFilterCity("上海市");
		MainActivity main = mainOfSecondUser();
		ListView lv = (ListView) main.findViewById(R.id.lv_visits);
		waitRows(lv, 1, "世纪联华世纪大道店");

		click(main, R.id.tv_filter);
		Intent toFilter = waitForStart(FilterTourStoreActivity.class);
		FilterTourStoreActivity filter = open(FilterTourStoreActivity.class, toFilter);
		assertEquals("2026-10", text(filter, R.id.tv_filter_date_result));
		// Clearing the date and picking province row 1 without a city filters by the whole
		// province, leaving 502 from 2000 as the only row.
		click(filter, R.id.btn_filter_date_no_limit);
		click(filter, R.id.btn_filter_date_select_provice);
		Intent toCity = waitForStart(SelectCityActivity4Filter.class);
		SelectCityActivity4Filter city = open(SelectCityActivity4Filter.class, toCity);
		tapRow((ListView) city.findViewById(R.id.lv_city), 1);
		returnResult(filter, toCity, city);
		click(filter, R.id.btn_filter_ok);
		returnResult(main, toFilter, filter);
		waitRows(lv, 1, "西湖文化广场超市");

		click(main, R.id.tv_filter);
		toFilter = waitForStart(FilterTourStoreActivity.class);
		filter = open(FilterTourStoreActivity.class, toFilter);
		click(filter, R.id.btn_filter_date_select_provice);
		toCity = waitForStart(SelectCityActivity4Filter.class);
		// A cancelled result with no data must leave the province chosen before in place.
		shadowOf(filter).receiveResult(toCity, Activity.RESULT_CANCELED, null);
		assertEquals("浙江省", text(filter, R.id.tv_filter_city_result));
		// With the city cleared as well, both preferences read 不限 and all 3 rows return.
		click(filter, R.id.btn_filter_city_no_limit);
		click(filter, R.id.btn_filter_ok);
		assertEquals("不限", FilterInfoPrefer.getFilterCity());
		assertEquals("不限", FilterInfoPrefer.getFilterDate());
		returnResult(main, toFilter, filter);
		waitForRows(lv, 3);
	}

	/** Job 2: a row of tab 1 opens the visit online: header, answers, photo, recording, 分享, the map. */
	@Test
	public void visitFromTheServer() {
		// Visit 501 gets three more resources: a recording of type 2 with a few bytes as its file,
		// a second photo whose bytes copy visit501.jpg, and a photo listed with no file on the
		// server.
		server.find("visits", "id", 501).getAsJsonArray("resources").add(new JsonParser()
				.parse("{option_id:'1014',file:'visit501.amr',name:'visit501.amr',type:'2'}"));
		server.files.put("visit501.amr", new byte[] { 35, 33, 65, 77, 82, 10 });
		server.find("visits", "id", 501).getAsJsonArray("resources").add(new JsonParser()
				.parse("{option_id:'1014',file:'visit501b.jpg',name:'visit501b.jpg',type:'1'}"));
		server.files.put("visit501b.jpg", server.files.get("visit501.jpg"));
		// a photo the server can't deliver: the visit is shown all the same
		server.find("visits", "id", 501).getAsJsonArray("resources").add(new JsonParser()
				.parse("{option_id:'1014',file:'gone501.jpg',name:'gone501.jpg',type:'1'}"));
		MainActivity main = mainOfSecondUser();
		ListView lv = (ListView) main.findViewById(R.id.lv_visits);
		waitForRows(lv, 1);
		tapRow(lv, 0);
		// A tab 1 row opens the online view: visit id and owner go as string extras and offline is
		// false; the default of true makes a missing extra fail the check.
		Intent toScan = waitForStart(ScanTourStoreActivity.class);
		assertEquals("501", toScan.getStringExtra("tourStoreId"));
		assertEquals("2", toScan.getStringExtra("user_id"));
		assertEquals(false, toScan.getBooleanExtra("offline", true));

		final ScanTourStoreActivity scan = open(ScanTourStoreActivity.class, toScan);
		final View content = scan.findViewById(R.id.view_workflow_content);
		// The photo section's label appears only once the answer is fetched and drawn; the assert
		// after it checks the fetch carried the visit id.
		waitFor("the visit shown", new Callable<Boolean>() {
			public Boolean call() {
				return texts(content).contains("门头照片");
			}
		});
		assertEquals("501", server.last("Assistant/VisitStore/HistoryInfo").get("visitstore_id"));
		String shown = texts(scan.getWindow().getDecorView());
		// texts joins the shown texts with |, so these check the header order and each question
		// followed by its answer.
		assertTrue(shown, shown.contains("李四|南京东路便利店|2026-11-20 10:30:00|上海市黄浦区南京东路200号|"));
		assertTrue(shown, shown.contains("门头是否整洁|是(0)|门店描述|门店整洁，陈列规范(0)|店员姓名|无|"));
		// Thumbnails are cached at 300 by 300 under the photo's file name; the photo the server
		// lacks leaves no cache file, yet the page still loads.
		assertTrue(new File(Constants.icon_cache_dir, "visit501_300_300.jpg").isFile());
		assertFalse(new File(Constants.icon_cache_dir, "gone501_300_300.jpg").exists());

		MyGridView grid = (MyGridView) content.findViewById(R.id.gv_sonOption_photo);
		// Two photos make the grid, the missing one left out. Splitting on the section label gives
		// 2 parts only if it appears once, as in a|门头照片|b; drawing it twice would give 3.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("drawn once", 2, texts(content).split("门头照片").length);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo).performClick();
		Intent toPhoto = waitForStart(PhotoDetailActivity.class);
		// The toast count is taken before opening the viewer so a load-failure toast would raise
		// it; the loading view turning GONE marks the full image shown.
		int toasts = ShadowToast.shownToastCount();
		final PhotoDetailActivity photo = open(PhotoDetailActivity.class, toPhoto);
		waitFor("the full image", new Callable<Boolean>() {
			public Boolean call() {
				return photo.findViewById(R.id.ll_loading).getVisibility() == View.GONE;
			}
		});
		assertEquals("no load failure", toasts, ShadowToast.shownToastCount());

		// The recording is saved in the icon cache under its own name; ShadowMediaPlayer is given
		// media info for that path, 1000 ms long with no preparation delay.
		String record = Constants.icon_cache_dir + "visit501.amr";
		assertTrue(new File(record).isFile());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The play label is the first child of rl_play_record and switches to the stop text once
		// playing.
		TextView play = (TextView) ((ViewGroup) content.findViewById(R.id.rl_play_record)).getChildAt(0);
		assertTrue(play.performClick());
		assertEquals("■ 停止播放", text(play));

		// A share is detected by a new last-shared object rather than a count; sharing also
		// reports to updateShareStatus, which sets the visit's share field to 1, and the shared
		// link ends with the visit id.
		final UMSocialService umeng = UMServiceFactory.getUMSocialService("com.umeng.share");
		final Object before = umeng.getLastShared();
		click(scan, R.id.ll_nav_right);
		waitFor("the share", new Callable<Boolean>() {
			public Boolean call() {
				return umeng.getLastShared() != before;
			}
		});
		assertEquals("501", server.last("Assistant/VisitStore/updateShareStatus").get("visitstore_id"));
		assertEquals("1", server.find("visits", "id", 501).get("share").getAsString());
		assertTrue(umeng.getLastShared().getTargetUrl().endsWith("501"));

		// The address opens the map with the store's coordinates carried as strings.
		click(scan, R.id.tv_store_address);
		StoreInfo store = (StoreInfo) waitForStart(StoreInMapActivity.class).getSerializableExtra("storeInfo");
		assertEquals("31.2317", store.getLat());
	}

	/**
	 * Adds n visits numbered 502, 503, … for user 2, cycling stores 11, 12, 13 and dated from
	 * October 10 one day apart; with n = 10 the last is 511 on 2026-10-19.
	 */
	private static void addVisitsOfSecondUser(int n) {
		for (int i = 0; i < n; i++) {
			addVisit(502 + i, 2, 11 + i % 3, "2026-10-" + (10 + i) + " 09:00:00");
		}
	}

	/** Job 3: a row of tab 3's feed opens that user's visits: header, pages of ten, load more, refresh. */
	@Test
	public void everyonesVisits() {
		// Ten added plus visit 501 give user 2 eleven visits; the tab 3 feed's first load shows 10
		// rows.
		addVisitsOfSecondUser(10);
		MainActivity main = openMain();
		click(main, R.id.tab_3);
		ListView feed = (ListView) main.findViewById(R.id.lv_discovery);
		waitForRows(feed, 10);
		tapRow(feed, 0);
		Intent toUser = waitForStart(EveryoneHistoryTourStoreActivity.class);
		assertEquals("2", toUser.getStringExtra("userId"));

		EveryoneHistoryTourStoreActivity a = open(EveryoneHistoryTourStoreActivity.class, toUser);
		final ListView lv = (ListView) a.findViewById(R.id.lv_comment);
		waitForRows(lv, 10);
		// The page loads through Discovery for user 2; the avatar URL arrives with the opening
		// intent from the feed row. No toast yet, since page 1 came back full.
		assertEquals("2", server.last("Assistant/VisitStore/Discovery").get("user_id"));
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("李四|"));
		assertEquals(server.fileUrl("head2.png"), toUser.getStringExtra("head"));
		assertNull(ShadowToast.getLatestToast());

		// Scrolling past the end and dragging upward pulls page 2, which adds the one remaining
		// row for 11, and a page short of ten brings 已经到底啦!.
		lv.setSelection(rows(lv) + 1);
		idle();
		drag(lv, 400, 100);
		waitForRows(lv, 11);
		assertEquals("2", server.last("Assistant/VisitStore/Discovery").get("page"));
		assertEquals("已经到底啦!", ShadowToast.getTextOfLatestToast());

		// Dragging down from the top refreshes with page 1, cutting the list back to 10.
		lv.setSelection(0);
		idle();
		drag(lv, 100, 400);
		waitForRows(lv, 10);
		assertEquals("1", server.last("Assistant/VisitStore/Discovery").get("page"));

		// Row 0 opens visit 511, the highest id added, online and for user 2, the same way tab 1
		// does.
		tapRow(lv, 0);
		Intent toScan = waitForStart(ScanTourStoreActivity.class);
		assertEquals("511", toScan.getStringExtra("tourStoreId"));
		assertEquals("2", toScan.getStringExtra("user_id"));
		assertEquals(false, toScan.getBooleanExtra("offline", true));
	}

	/** A full last page: load more gets an empty page, says 已经到底啦! and stops; a user with none shows the mark. */
	@Test
	public void lastPageAndNoVisits() {
		// Nine added plus visit 501 fill exactly one page of 10, so no end toast shows yet.
		addVisitsOfSecondUser(9);
		openMain();
		Intent i = new Intent().putExtra("sellerId", "1").putExtra("userId", "2").putExtra("userName", "李四");
		EveryoneHistoryTourStoreActivity a = open(EveryoneHistoryTourStoreActivity.class, i);
		final ListView lv = (ListView) a.findViewById(R.id.lv_comment);
		waitForRows(lv, 10);
		assertNull(ShadowToast.getLatestToast());
		// a refused page keeps the rows shown, and the next pull asks again
		final BackendServer.Req first = server.last("Assistant/VisitStore/Discovery");
		server.state.addProperty("fail Assistant/VisitStore/Discovery", true);
		lv.setSelection(rows(lv) + 1);
		idle();
		drag(lv, 400, 100);
		waitFor("the refused page", new Callable<Boolean>() {
			public Boolean call() {
				return server.last("Assistant/VisitStore/Discovery") != first;
			}
		});
		final BackendServer.Req refused = server.last("Assistant/VisitStore/Discovery");
		server.state.remove("fail Assistant/VisitStore/Discovery");
		// The drag runs inside the poll, so pulls repeat until a request newer than the refused
		// one arrives.
		waitFor("page 2 asked again", new Callable<Boolean>() {
			public Boolean call() {
				drag(lv, 400, 100);
				return server.last("Assistant/VisitStore/Discovery") != refused;
			}
		});
		// The refusal left the list in view with its 10 rows.
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(10, rows(lv));
		// Page 2 is empty, which brings the end toast and adds no row.
		waitFor("page 2", new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(server.last("Assistant/VisitStore/Discovery").get("page"));
			}
		});
		waitFor("the end", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("已经到底啦!", ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows(lv));
		// After the end, one more pull sends nothing: the count of received requests stays the
		// same.
		int asked = server.received.size();
		drag(lv, 400, 100);
		assertEquals(asked, server.received.size());

		// The same intent, now for user 1 who has no visits, shows the empty mark and hides the
		// list.
		a = open(EveryoneHistoryTourStoreActivity.class, i.putExtra("userId", "1"));
		final View mark = a.findViewById(R.id.mark_view);
		waitFor("the empty mark", new Callable<Boolean>() {
			public Boolean call() {
				return mark.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, a.findViewById(R.id.lv_comment).getVisibility());
	}

	/** A visit whose answer has no option rows shows the empty mark instead of the page. */
	@Test
	public void visitWithEmptyAnswer() {
		// Emptying the option list after main opens still takes effect, since the answer is
		// fetched when the visit view opens; with no option rows the mark replaces the scroll
		// view.
		MainActivity main = mainOfSecondUser();
		server.state.add("option", new com.google.gson.JsonArray());
		ListView lv = (ListView) main.findViewById(R.id.lv_visits);
		waitForRows(lv, 1);
		tapRow(lv, 0);
		ScanTourStoreActivity scan = open(ScanTourStoreActivity.class, waitForStart(ScanTourStoreActivity.class));
		final View mark = scan.findViewById(R.id.mark_view);
		waitFor("the empty mark", new Callable<Boolean>() {
			public Boolean call() {
				return mark.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, scan.findViewById(R.id.scrollView1).getVisibility());
	}
}
