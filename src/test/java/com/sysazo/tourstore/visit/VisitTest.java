/*
 * Walks one visit at a seeded store through the screens. Tab 2's store list starts or reuses
 * today's visit, VisitStoreActivity steps through the options, and the overview shows them and
 * opens the other screens. Delete from the overview removes the visit with everything stored for
 * it. Helpers find rows by their text and rebuild adapter views to read them; stored answers are
 * read back with SQL, so tests check both what is shown and what is saved. "Another day" is
 * produced by moving a visit's createdate back 24 hours, without changing the clock.
 */
package com.sysazo.tourstore.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.CommentActivity;
import com.sysazo.tourstore.activity.CustomerActivity;
import com.sysazo.tourstore.activity.EditTourStoreWorkFlowActivityOld;
import com.sysazo.tourstore.activity.PoductsReportActivity;
import com.sysazo.tourstore.activity.ScanTourStoreActivity;
import com.sysazo.tourstore.activity.VisitStoreActivity;
import com.sysazo.tourstore.bean.EditOptionContentParams;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.TimeUtil;

import de.greenrobot.daoexample.tb_Option;
import de.greenrobot.daoexample.tb_VisitStore;
import de.greenrobot.daoexample.tb_VisitStoreDao;

public class VisitTest extends AppTestCase {
	static final String STORE = "南京东路便利店";

	/** Logs in, opens tab 2 and clicks the store's row; returns the main screen. */
	static Activity clickStore(Activity main) {
		// With null, opens the main screen on tab 2; otherwise reuses the screen given so a test
		// can click the same list again.
		if (main == null) {
			main = openMain();
			click(main, R.id.tab_2);
		}
		ListView lv = (ListView) main.findViewById(R.id.lv_stores);
		// Every row whose text contains STORE is clicked, so duplicate rows would be clicked more
		// than once.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Builds a fresh row view for the position, since rows that are off screen have no
			// attached view.
			View row = lv.getAdapter().getView(i, null, lv);
			if (texts(row).contains(STORE)) {
				lv.performItemClick(row, i, i);
			}
		}
		return main;
	}

	static tb_VisitStoreDao visits() {
		return DemoApplication.getInstance().daoSession.getTb_VisitStoreDao();
	}

	/** Job 1: a store row opens step 1 of today's visit (reused that day, not the next); answers open the overview; no options: the notice. */
	@Test
	public void storeRowStartsTodaysVisit() {
		Activity main = clickStore(null);
		Intent i = waitForStart(VisitStoreActivity.class);
		// -1 is returned only when the intent lacks the id.
		long id = i.getLongExtra("tourStoreId", -1);
		EditOptionContentParams p = (EditOptionContentParams) i.getSerializableExtra("contentParams");
		// A fresh visit starts at option index 1, the first step.
		assertEquals(1, p.getCurOptionIndex());
		assertEquals(STORE, p.getStoreName());
		tb_VisitStore v = visits().load(id);
		assertEquals(STORE, DemoApplication.getInstance().daoSession.getTb_StoreInfoDao().load(v.getStore_id()).getName());

		clickStore(main);
		assertEquals(id, waitForStart(VisitStoreActivity.class).getLongExtra("tourStoreId", -1));
		// A second click on the same day reuses the visit instead of adding one.
		assertEquals(1, visits().count());

		// 86400000 ms is 24 hours; moving createdate back makes the visit yesterday's, so the next
		// click creates a new one.
		v.setCreatedate(new Date(v.getCreatedate().getTime() - 86400000L));
		visits().update(v);
		clickStore(main);
		long id2 = waitForStart(VisitStoreActivity.class).getLongExtra("tourStoreId", -1);
		assertNotEquals(id, id2);
		assertEquals(2, visits().count());

		// Reuses the first intent with the new id to open step 1 of the second visit.
		VisitStoreActivity step = open(VisitStoreActivity.class, i.putExtra("tourStoreId", id2));
		option(step, "1012").setText("整洁");
		click(step, R.id.ll_nav_right);
		waitForStart(EditTourStoreWorkFlowActivityOld.class);
		clickStore(main);
		// Once the visit has answers, the row opens the overview instead, with the id as a string
		// extra.
		assertEquals(id2 + "", waitForStart(EditTourStoreWorkFlowActivityOld.class).getStringExtra("tourStoreId"));

		visits().deleteAll();
		// With no visits and no options, clicking starts nothing and shows the empty-workflow
		// notice instead.
		DemoApplication.getInstance().db.execSQL("DELETE FROM TB__OPTION");
		clickStore(main);
		assertEquals(null, nextStarted());
		assertTrue(texts(main.getWindow().getDecorView()).contains("巡店流程为空"));
	}

	/** From tab 2 into step 1 of today's visit at the store. */
	static VisitStoreActivity startVisit() {
		clickStore(null);
		return open(VisitStoreActivity.class, waitForStart(VisitStoreActivity.class));
	}

	/** Saves the step and opens the overview it starts. */
	static EditTourStoreWorkFlowActivityOld save(Activity step) {
		click(step, R.id.ll_nav_right);
		return open(EditTourStoreWorkFlowActivityOld.class, waitForStart(EditTourStoreWorkFlowActivityOld.class));
	}

	/**
	 * getView with a null convertView builds a new row, bound to the given position.
	 */
	static View row(Activity a, int grid, int position) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
		return g.getAdapter().getView(position, null, g);
	}

	static void clickRow(Activity a, int grid, int position) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
		g.performItemClick(row(a, grid, position), position, position);
	}

	/**
	 * A row is marked when its iv_mark is visible, meaning the option has content.
	 */
	static boolean marked(Activity a, int position) {
		return row(a, R.id.gv_workflow, position).findViewById(R.id.iv_mark).getVisibility() == View.VISIBLE;
	}

	/** Job 2: every view type; previous/next/save keep the answers and show them again. */
	@Test
	public void stepsKeepAnswers() {
		VisitStoreActivity step = startVisit();
		ViewGroup ll = (ViewGroup) step.findViewById(R.id.ll_son_options);
		// Step 1 shows one view of each input kind; viewTypes skips the plain TextView labels.
		assertEquals("RadioButtonView StringEditView TextFieldView SingleImageView", viewTypes(ll));
		// The yes button stores 1 for option 1011.
		ll.findViewById(R.id.layout_yes).performClick();
		option(step, "1012").setText("陈列整齐");
		option(step, "1013").setText("小王");
		click(step, R.id.btn_next);
		assertEquals("NumberEditView SingleSelectionView", viewTypes(ll));
		// Three presses of plus set the number to 3.
		for (int i = 0; i < 3; i++) {
			ll.findViewById(R.id.btn_plus).performClick();
		}
		shown(ll, "产品B").performClick();
		click(step, R.id.btn_previous);
		// Going back shows the saved answers again, so step changes keep them.
		assertEquals("1 陈列整齐 小王", text(option(step, "1011")) + " " + text(option(step, "1012")) + " " + text(option(step, "1013")));
		option(step, "1013").setText("小李");
		click(step, R.id.btn_next);
		assertEquals("3 产品B", text(option(step, "1021")) + " " + text(option(step, "1022")));
		// Typing 5 replaces the 3 reached with plus; the stored content below is the typed value.
		option(step, "1021").setText("5");
		click(step, R.id.btn_next);
		// The header shows position and total, then the option name.
		assertEquals("3/3  客户评分", text(step, R.id.tv_option_name));
		// Position 8 in the second score list stores 8 for option 1042.
		scoreList(open(CustomerActivity.class, waitForStart(CustomerActivity.class)), 1).performItemClick(null, 8, 8);
		EditTourStoreWorkFlowActivityOld o = save(step);
		String id = o.getIntent().getStringExtra("tourStoreId");
		// Rows are sorted by option id, and 1013 keeps its last value rather than the first.
		assertEquals("1011=1;1012=陈列整齐;1013=小李;1021=5;1022=产品B;1042=8",
				sql("SELECT OPTION_ID || '=' || CONTENT FROM TB__VISIT_STORE__MESSAGE WHERE VISITSTORE_ID=? ORDER BY OPTION_ID", id));
		assertTrue(marked(o, 2));
	}

	/** Job 3: a photo taken in a step belongs to the visit and option and marks the option on the overview. */
	@Test
	public void photoInStepMarksOption() throws Exception {
		VisitStoreActivity step = startVisit();
		String id = step.getIntent().getExtras().get("tourStoreId") + "";
		File photo = takePhoto(step);
		// The photo row is linked through its message to this visit and option 1014, with SIGN 1
		// and the file's full path.
		assertEquals("1", sql("SELECT count(*) FROM TB__MESSAGE__SOURCE S JOIN TB__VISIT_STORE__MESSAGE M ON M._id = S.MESSAGE_ID"
				+ " WHERE M.VISITSTORE_ID=? AND M.OPTION_ID=1014 AND S.SIGN=1 AND S.PATH=?", id, photo.getAbsolutePath()));

		takePhoto(step);
		EditTourStoreWorkFlowActivityOld overview = save(step);
		// Only the option with photos is marked; row 1 has no answers.
		assertTrue(marked(overview, 0));
		assertFalse(marked(overview, 1));
		// the visit view draws the option once, with both photos
		click(overview, R.id.rl_scan);
		View read = open(ScanTourStoreActivity.class, waitForStart(ScanTourStoreActivity.class)).findViewById(R.id.view_workflow_content);
		// Splitting on the label gives two parts, so the label appears once although the option
		// has two photos.
		assertEquals(2, texts(read).split("门头照片").length);
		assertEquals(2, ((AdapterView<?>) read.findViewById(R.id.gv_sonOption_photo)).getAdapter().getCount());
	}

	/** Job 4: header, marks, location, and what the overview opens. */
	@Test
	public void overviewShowsVisitAndOpensScreens() {
		VisitStoreActivity step = startVisit();
		click(step, R.id.btn_next);
		option(step, "1021").setText("7");
		final File icon = new File(Constants.icon_cache_dir + "icon101.png");
		// Deleting the cached icon forces a download, which the waits below observe.
		icon.delete();
		tb_Option sales = DemoApplication.getInstance().daoSession.getTb_OptionDao().load(102L);
		// Clearing option 102's icon gives row 1 an option with no icon to show.
		sales.setIcon("");
		DemoApplication.getInstance().daoSession.getTb_OptionDao().update(sales);
		final EditTourStoreWorkFlowActivityOld o = save(step);
		final long id = Long.parseLong(o.getIntent().getStringExtra("tourStoreId"));
		assertEquals(STORE, text(o.tv_title));
		// The header date uses TimeUtil's format for today.
		assertEquals(TimeUtil.date2String(new Date()), text(o, R.id.tv_visit_date));
		assertEquals("上海市黄浦区南京东路200号 赵老板 13900000012",
				text(o, R.id.tv_store_address) + " " + text(o, R.id.tv_shopkeeper) + " " + text(o, R.id.tv_contact_way));
		assertFalse(marked(o, 0));
		// Row 1 is marked because 1021 was answered; row 0 had no answers.
		assertTrue(marked(o, 1));
		// The location is filled in asynchronously after the overview opens.
		waitFor("location", new Callable<Boolean>() {
			public Boolean call() {
				return !StringUtil.isEmpty(visits().load(id).getLocation());
			}
		});
		assertTrue(visits().load(id).getLonglat().contains(","));
		// The icon is cached once its length equals the server's file.
		Callable<Boolean> iconCached = new Callable<Boolean>() {
			public Boolean call() {
				return icon.length() == server.files.get("icon101.png").length;
			}
		};
		waitFor("icon", iconCached);
		// a row rebound while its icon downloads, or to an option without one, shows the plain background
		AdapterView<?> grid = (AdapterView<?>) o.findViewById(R.id.gv_workflow);
		icon.delete();
		// Row 0's cell is rebound to row 1 while its icon downloads, so the finished download must
		// not replace row 1's background.
		View cell = grid.getAdapter().getView(0, null, grid);
		grid.getAdapter().getView(1, cell, grid);
		waitFor("icon again", iconCached);
		assertEquals(R.drawable.edit_tour_store, shadowOf(cell.findViewById(R.id.icon_procedure).getBackground()).getCreatedFromResId());
		// Rebinding to row 0 after the download shows the cached icon; back on row 1 the plain
		// background returns.
		grid.getAdapter().getView(0, cell, grid);
		assertNotEquals(R.drawable.edit_tour_store, shadowOf(cell.findViewById(R.id.icon_procedure).getBackground()).getCreatedFromResId());
		grid.getAdapter().getView(1, cell, grid);
		assertEquals(R.drawable.edit_tour_store, shadowOf(cell.findViewById(R.id.icon_procedure).getBackground()).getCreatedFromResId());

		clickRow(o, R.id.gv_workflow, 1);
		EditOptionContentParams p = (EditOptionContentParams) waitForStart(VisitStoreActivity.class).getSerializableExtra("contentParams");
		// Row 1 opens step 2 of the same visit.
		assertEquals(2, p.getCurOptionIndex());
		clickRow(o, R.id.gv_workflow, 2);
		open(VisitStoreActivity.class, waitForStart(VisitStoreActivity.class));
		// Row 2 opens its step, which opens CustomerActivity; position 6 in the first list gives
		// score 6.
		scoreList(open(CustomerActivity.class, waitForStart(CustomerActivity.class)), 0).performItemClick(null, 6, 6);
		clickRow(o, R.id.gv_proReport, 0);
		// Each grid passes its first option id to the screen it opens: 103 for reports and 104 for
		// customers.
		assertEquals("103", waitForStart(PoductsReportActivity.class).getStringExtra("firstOptionId"));
		clickRow(o, R.id.gv_customer, 0);
		assertEquals("104", waitForStart(CustomerActivity.class).getStringExtra("firstOptionId"));

		click(o, R.id.btn_history_record);
		final CommentActivity history = open(CommentActivity.class, waitForStart(CommentActivity.class));
		waitFor("history", new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) history.findViewById(R.id.listview)).getAdapter() != null;
			}
		});
		// The history asks the server by the store's server id 12 and lists one earlier visit.
		assertEquals("12", server.last("Assistant/VisitStore/ListByStore").get("store_id"));
		assertEquals(1, ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount());
		assertTrue(texts(row(history, R.id.listview, 0)).contains("李四"));

		click(o, R.id.rl_scan);
		Intent scan = waitForStart(ScanTourStoreActivity.class);
		// The overview opens the read-only view in offline mode, drawn from local data.
		assertTrue(scan.getBooleanExtra("offline", false));
		String read = texts(open(ScanTourStoreActivity.class, scan).getWindow().getDecorView());
		assertTrue(read, read.contains("本月销量") && read.contains("7(") && read.contains(STORE));
		// The customer section shows its total in brackets, then each item with its score.
		assertTrue(read, read.contains("客户评分(6)|服务态度|6(6)|"));
	}

	/** Job 4: a new visit only on another day; delete after the confirm dialog removes the visit, its messages and sources. */
	@Test
	public void overviewNewVisitAndDelete() throws Exception {
		VisitStoreActivity step = startVisit();
		option(step, "1012").setText("旧");
		File photo = takePhoto(step);
		EditTourStoreWorkFlowActivityOld o = save(step);
		long id = Long.parseLong(o.getIntent().getStringExtra("tourStoreId"));
		// A new visit is refused on the same day.
		assertFalse(o.findViewById(R.id.btn_new_tour_store).isEnabled());
		tb_VisitStore v = visits().load(id);
		v.setCreatedate(new Date(v.getCreatedate().getTime() - 86400000L));
		visits().update(v);
		// Reopening with the same intent makes the overview reload the visit with its earlier
		// date.
		o = open(EditTourStoreWorkFlowActivityOld.class, o.getIntent());
		click(o, R.id.btn_new_tour_store);
		// The new visit gets a new id, and the overview finishes.
		assertNotEquals(id + "", waitForStart(VisitStoreActivity.class).getStringExtra("tourStoreId"));
		assertTrue(o.isFinishing());

		o = open(EditTourStoreWorkFlowActivityOld.class, o.getIntent());
		click(o, R.id.rl_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
		// Cancel leaves everything in place, including the photo's source row.
		assertEquals("1", sql("SELECT count(*) FROM TB__MESSAGE__SOURCE"));
		click(o, R.id.rl_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(o.isFinishing());
		assertEquals(null, visits().load(id));
		assertEquals("0", sql("SELECT count(*) FROM TB__VISIT_STORE__MESSAGE WHERE VISITSTORE_ID=?", id));
		assertEquals("0", sql("SELECT count(*) FROM TB__MESSAGE__SOURCE"));
		// Deleting also removes the photo file from disk.
		assertFalse(photo.exists());
	}

	/** The option views of the step, by class. */
	static String viewTypes(ViewGroup ll) {
		String s = "";
		for (int i = 0; i < ll.getChildCount(); i++) {
			// Exact class comparison skips only plain TextView labels; subclasses of TextView are
			// kept.
			if (ll.getChildAt(i).getClass() != TextView.class) {
				s += ll.getChildAt(i).getClass().getSimpleName() + " ";
			}
		}
		return s.trim();
	}
}
