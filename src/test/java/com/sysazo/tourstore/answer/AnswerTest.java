/*
 * Drives the visit step screen, the photo grid and viewer, the product report and the customer
 * score dialog through their views, then checks what each wrote to SQLite with raw queries. Each
 * test starts from newVisit, which depends on the login sync having filled the local store table.
 * The sql helper's result, as these assertions read it, joins columns with commas and rows with
 * semicolons, so an empty string means no rows. Constants.MAX_CAPTURE_COUNT is a shared static
 * that one test lowers and restoreLimit puts back after every test.
 */
package com.sysazo.tourstore.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.CustomerActivity;
import com.sysazo.tourstore.activity.PhotoDetailActivity;
import com.sysazo.tourstore.activity.PoductsReportActivity;
import com.sysazo.tourstore.activity.VisitStoreActivity;
import com.sysazo.tourstore.bean.EditOptionContentParams;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.CreateVisitStoreHelper;
import com.sysazo.tourstore.util.LocalDataStatusUtil;
import com.sysazo.tourstore.views.NumberEditView;
import com.sysazo.tourstore.views.RadioButtonView;
import com.sysazo.tourstore.views.SingleImageView;
import com.sysazo.tourstore.views.SingleSelectionView;
import com.sysazo.tourstore.views.StringEditView;
import com.sysazo.tourstore.views.TextFieldView;

import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_Value;

/** The option views, photos, product reports and customer scores. */
public class AnswerTest extends AppTestCase {
	/**
	 * Captured when the class loads, before any test changes the setting, so restoreLimit can put
	 * back the real limit.
	 */
	private static final int MAX = Constants.MAX_CAPTURE_COUNT;

	/** Logs in and creates today's visit of the first local store as the store tab does. */
	private static String newVisit() {
		// Login comes first because the store DAO is filled by login's sync; get(0) throws if that
		// sync brought no store.
		loginFirstUser();
		tb_StoreInfo store = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao().loadAll().get(0);
		// Appending "" turns the new visit's id into the String that the screens' intents and the
		// visitstore_id queries expect.
		return CreateVisitStoreHelper.createOneLocalTourStore(store, "", "") + "";
	}

	/** Opens the step screen at a 1-based first-level option, as the overview does. */
	private static VisitStoreActivity openStep(String visitId, int index) {
		// The params hold the whole first-level list and a 1-based position in it. Index 1 shows
		// options 1011 to 1014, and index 2 shows 1021 and 1022.
		EditOptionContentParams p = new EditOptionContentParams();
		p.setOptionList(CreateVisitStoreHelper.getFirstOptionList());
		p.setCurOptionIndex(index);
		p.setCurTourStoreId(visitId);
		return open(VisitStoreActivity.class, new Intent().putExtra("contentParams", p));
	}

	/** The option view of the given class on the screen. */
	@SuppressWarnings("unchecked")
	private static <T extends View> T son(Activity a, Class<T> type) {
		// Only direct children of ll_son_options are scanned, and the first one of the class wins.
		// When none matches, the AssertionError names the missing class so the test fails clearly.
		ViewGroup g = (ViewGroup) a.findViewById(R.id.ll_son_options);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (type.isInstance(g.getChildAt(i))) {
				return (T) g.getChildAt(i);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void optionViewsShowSavedAnswersAndReadBackTheirInput() {
		String visit = newVisit();
		VisitStoreActivity a = openStep(visit, 1);
		RadioButtonView radio = son(a, RadioButtonView.class);
		assertEquals(1, radio.getTag());
		// Tapping no writes 0 into option 1011, and tapping yes afterwards leaves 1, which is what
		// gets saved.
		radio.findViewById(R.id.layout_no).performClick();
		assertEquals("0", text(option(a, "1011")));
		radio.findViewById(R.id.layout_yes).performClick();
		assertEquals(2, son(a, StringEditView.class).getTag());
		type(a, R.id.et_content, "干净明亮");
		TextFieldView field = son(a, TextFieldView.class);
		assertEquals(3, field.getTag());
		// Two characters of text update the field's counter to "2字".
		option(a, "1013").setText("王五");
		assertEquals("2字", text(field.findViewById(R.id.tv_words)));
		click(a, R.id.btn_next);
		NumberEditView number = son(a, NumberEditView.class);
		assertEquals(7, number.getTag());
		// One minus leaves the count at 0 and two pluses bring it to 2, the content saved for
		// option 1021.
		number.findViewById(R.id.btn_minus).performClick();
		assertEquals("0", text(option(a, "1021")));
		number.findViewById(R.id.btn_plus).performClick();
		number.findViewById(R.id.btn_plus).performClick();
		SingleSelectionView single = son(a, SingleSelectionView.class);
		assertEquals(9, single.getTag());
		RadioGroup rg = (RadioGroup) single.findViewById(R.id.rg_single_selection);
		assertEquals(5, rg.getChildCount()); // the option's three tb_Value rows, two gap lines
		assertEquals("产品C", text(rg.getChildAt(4)));
		rg.check(52);
		assertEquals("产品B", text(option(a, "1022")));
		// The right nav button saves; idle lets queued work finish before the table is read.
		a.ll_nav_right.performClick();
		idle();
		assertEquals("1011,1,1;1012,干净明亮,2;1013,王五,3;1021,2,7;1022,产品B,9",
				sql("SELECT option_id, content, option_type FROM TB__VISIT_STORE__MESSAGE WHERE visitstore_id = ? ORDER BY option_id", visit));

		// Reopening the step builds fresh views, so the values seen here come from the saved rows.
		a = openStep(visit, 1);
		assertEquals("1", text(option(a, "1011")));
		assertEquals("干净明亮", text(option(a, "1012")));
		assertEquals("王五", text(option(a, "1013")));
		// a text area's line break and angle brackets come back as typed
		option(a, "1013").setText("王五\n<店长>");
		a.ll_nav_right.performClick();
		idle();
		// A line break and angle brackets survive the save and reload unchanged.
		assertEquals("王五\n<店长>", text(option(openStep(visit, 1), "1013")));
		a = openStep(visit, 2);
		assertEquals("2", text(option(a, "1021")));
		assertEquals(52, ((RadioGroup) a.findViewById(R.id.rg_single_selection)).getCheckedRadioButtonId());
		assertEquals("产品B", text(option(a, "1022")));
	}

	/**
	 * Lists the photo source rows of option 1014 for the visit, in insertion order, as sign, type,
	 * status, path.
	 */
	private static String sources(String visit) {
		return sql("SELECT S.sign, S.type, S.status, S.path FROM TB__MESSAGE__SOURCE AS S JOIN TB__VISIT_STORE__MESSAGE AS M"
				+ " ON M._id = S.message_id WHERE M.visitstore_id = ? AND M.option_id = 1014 ORDER BY S._id", visit);
	}

	@Test
	public void cameraPhotosBecomeSourcesWithThumbnailsAndOpenInTheViewer() throws Exception {
		final String visit = newVisit();
		VisitStoreActivity a = openStep(visit, 1);
		// The first photo becomes one source row with status 0, meaning not yet uploaded, and the
		// path takePhoto returned.
		assertEquals("1,1,0," + takePhoto(a).getAbsolutePath(), sources(visit));
		takePhoto(a);
		final GridView grid = (GridView) son(a, SingleImageView.class).findViewById(R.id.gv_for_image);
		assertEquals(2, grid.getAdapter().getCount());
		// Thumbnails decode off the main thread, so the test polls until the second cell holds a
		// BitmapDrawable.
		waitFor("thumbnails", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() == 2
						&& ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_photo)).getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_photo_status).getVisibility());

		// Clicking cell 1 opens the viewer on that photo: two pages, current item 1.
		assertTrue(grid.performItemClick(grid.getChildAt(1), 1, 1));
		ViewPager pager = (ViewPager) open(PhotoDetailActivity.class, waitForStart(PhotoDetailActivity.class)).findViewById(R.id.vp_photo);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// a step of another visit opened meanwhile leaves this grid's photos as they are
		tb_StoreInfo other = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao().loadAll().get(1);
		openStep(CreateVisitStoreHelper.createOneLocalTourStore(other, "", "") + "", 1);
		// The viewer still gets this grid's two photos after another visit's step screen was
		// built.
		assertTrue(grid.performItemClick(grid.getChildAt(1), 1, 1));
		pager = (ViewPager) open(PhotoDetailActivity.class, waitForStart(PhotoDetailActivity.class)).findViewById(R.id.vp_photo);
		assertEquals(2, pager.getAdapter().getCount());

		// a cell rebound, before its decode ends, to a photo whose file is gone shows no other photo
		assertTrue(new File(sources(visit).split(";")[1].split(",")[3]).delete());
		// A cell made for position 0 is rebound to position 1 before its decode ends, then a new
		// cell is made for position 0. Once that last decode has finished, the earlier ones are
		// done too, so the rebound cell must show nothing, not photo 0.
		View cell = grid.getAdapter().getView(0, null, grid);
		grid.getAdapter().getView(1, cell, grid);
		final View later = grid.getAdapter().getView(0, null, grid);
		waitFor("a decode queued after both", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) later.findViewById(R.id.iv_photo)).getDrawable() instanceof BitmapDrawable;
			}
		});
		assertNull(((ImageView) cell.findViewById(R.id.iv_photo)).getDrawable());
	}

	/**
	 * Runs after every test, so a failed assertion in the limit test cannot leave the limit at 3
	 * for later tests.
	 */
	@After
	public void restoreLimit() {
		Constants.MAX_CAPTURE_COUNT = MAX;
	}

	@Test
	public void photoLimitAndDeletionMarks() throws Exception {
		String visit = newVisit();
		VisitStoreActivity a = openStep(visit, 1);
		Constants.MAX_CAPTURE_COUNT = 3; // a setting; fewer photos keep the test short
		// With a limit of 3, the photo button is enabled before each of the three shots and
		// disabled after the third.
		for (int i = 0; i < Constants.MAX_CAPTURE_COUNT; i++) {
			SingleImageView v = son(a, SingleImageView.class);
			assertTrue(v.findViewById(R.id.btn_photo).isEnabled());
			takePhoto(a);
		}
		SingleImageView v = son(a, SingleImageView.class);
		assertFalse(v.findViewById(R.id.btn_photo).isEnabled());
		String[] rows = sources(visit).split(";");
		assertEquals(Constants.MAX_CAPTURE_COUNT, rows.length);
		// the first photo and the visit were uploaded
		LocalDataStatusUtil.setTb_Message_Source_Status(Integer.parseInt(sql("SELECT MIN(_id) FROM TB__MESSAGE__SOURCE")), 1);
		LocalDataStatusUtil.setTb_VisitStore_Status(visit, 1);
		a = openStep(visit, 1);
		// Each pass deletes whatever sits in cell 0. The first pass removes the uploaded photo
		// (rows[0]), and the second then removes rows[1], which is not uploaded. Both files leave
		// the disk.
		for (int n = 0; n < 2; n++) {
			v = son(a, SingleImageView.class);
			GridView grid = (GridView) v.findViewById(R.id.gv_for_image);
			View cell = grid.getChildAt(0);
			assertEquals(View.GONE, cell.findViewById(R.id.btn_delete_media).getVisibility());
			// A long press reveals the delete button that is otherwise GONE.
			assertTrue(cell.performLongClick());
			assertEquals(View.VISIBLE, cell.findViewById(R.id.btn_delete_media).getVisibility());
			assertTrue(cell.findViewById(R.id.btn_delete_media).performClick());
			idle();
			assertFalse(new File(rows[n].split(",")[3]).exists());
		}
		// the uploaded photo stays marked for deletion (status 2) with its answer and visit; the new one is gone
		assertEquals("1,1,2," + rows[0].split(",")[3] + ";" + rows[2], sources(visit));
		assertEquals("2", sql("SELECT status FROM TB__VISIT_STORE__MESSAGE WHERE visitstore_id = ? AND option_id = 1014", visit));
		assertEquals(2, LocalDataStatusUtil.getTb_VisitStore_Status(Integer.parseInt(visit)));
		v = son(a, SingleImageView.class);
		// With 3 taken and 2 deleted, the grid shows 1 photo, and the button is enabled again
		// because the count is below the limit.
		assertEquals(Constants.MAX_CAPTURE_COUNT - 2, ((GridView) v.findViewById(R.id.gv_for_image)).getAdapter().getCount());
		assertTrue(v.findViewById(R.id.btn_photo).isEnabled());
	}

	private static PoductsReportActivity openReport(String visit) {
		// Option 103 is the product report's first-level option; the login sync brings 101 to 104.
		return open(PoductsReportActivity.class, new Intent().putExtra("tourStoreId", visit).putExtra("title", "产品报告")
				.putExtra("firstOptionId", "103"));
	}

	private static String survey(String visit) {
		// The survey rows and messages are filtered by visit, but the tags are read from the whole
		// table in insertion order.
		return sql("SELECT S.product_id, S.status, M.option_id, M.content, M.status FROM TB__SURVEY AS S"
				+ " JOIN TB__SURVEY__MESSAGE AS M ON M.survey_id = S._id WHERE S.visitstore_id = ? ORDER BY M.option_id", visit)
				+ ";" + sql("SELECT T.tag_name, T.status FROM TB__SURVEY__TAG AS T ORDER BY T._id");
	}

	@Test
	public void productReportStoresSurveyTagsAnswersAndPhotosAndReopensThem() throws Exception {
		String visit = newVisit();
		PoductsReportActivity a = openReport(visit);
		assertEquals("产品报告", text(a.tv_title));
		LinearLayout products = (LinearLayout) a.findViewById(R.id.ll_products);
		assertEquals(2, products.getChildCount());
		assertEquals("果汁", text(products.getChildAt(1)));
		// The second product is tapped and left empty; the expected rows hold only product 61, so
		// nothing is stored for it.
		assertTrue(products.getChildAt(1).performClick()); // tapped and left empty
		assertTrue(products.getChildAt(0).performClick());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_report).getVisibility());
		assertEquals("矿泉水", text(a.findViewById(R.id.tv_product_name)));
		type(a, R.id.et_tags, "冷饮 畅销");
		option(a, "1031").setText("2.5");
		String path = takePhoto(a).getAbsolutePath();
		a.ll_nav_right.performClick();
		// Product 61 gets survey status 0, message 1031 holds 2.5 and photo message 1032 has empty
		// content, all at 0, plus two tags at 0.
		assertEquals("61,0,1031,2.5,0;61,0,1032,,0;冷饮,0;畅销,0", survey(visit));
		// The report's photo is a source row with sign 2 hanging off survey message 1032, not off
		// a visit message.
		assertEquals("2,0," + path, sql("SELECT S.sign, S.status, S.path FROM TB__MESSAGE__SOURCE AS S JOIN TB__SURVEY__MESSAGE AS M"
				+ " ON M._id = S.message_id WHERE M.option_id = 1032"));
		// The product label gains a filled mark once its survey is saved, while the untouched
		// product keeps its plain name.
		assertEquals("矿泉水（已填写）", text(products.getChildAt(0)));
		assertEquals("果汁", text(products.getChildAt(1)));
		assertEquals("61", sql("SELECT product_id FROM TB__SURVEY")); // every survey is uploaded

		a = openReport(visit);
		products = (LinearLayout) a.findViewById(R.id.ll_products);
		products.getChildAt(0).performClick();
		assertEquals("冷饮,畅销", text(a.findViewById(R.id.et_tags)));
		assertEquals("2.5", text(option(a, "1031")));
		GridView grid = (GridView) son(a, SingleImageView.class).findViewById(R.id.gv_for_image);
		assertEquals(1, grid.getAdapter().getCount());
		// A null view is accepted here, so a click by position alone opens the viewer.
		grid.performItemClick(null, 0, 0);
		ViewPager pager = (ViewPager) open(PhotoDetailActivity.class, waitForStart(PhotoDetailActivity.class)).findViewById(R.id.vp_photo);
		assertEquals(1, pager.getAdapter().getCount()); // the survey's photo
	}

	/**
	 * Follows one survey from uploaded through an unchanged save, a changed value and a changed
	 * tag list.
	 */
	@Test
	public void surveyStatusesOnASecondSave() {
		String visit = newVisit();
		PoductsReportActivity a = openReport(visit);
		((LinearLayout) a.findViewById(R.id.ll_products)).getChildAt(1).performClick();
		type(a, R.id.et_tags, "新品");
		option(a, "1031").setText("5");
		a.ll_nav_right.performClick();
		// the upload's reply marks the visit, the tags and the messages (and so the survey) uploaded
		String sid = sql("SELECT _id FROM TB__SURVEY");
		LocalDataStatusUtil.setTb_VisitStore_Status(visit, 1);
		LocalDataStatusUtil.setTb_Survey_Tag_Status(sid);
		LocalDataStatusUtil.setAllTb_Survey_Message_Status(sid);
		// Only the tags and messages were set directly, yet the survey status reads 1 too.
		assertEquals("62,1,1031,5,1;新品,1", survey(visit));

		a = openReport(visit);
		((LinearLayout) a.findViewById(R.id.ll_products)).getChildAt(1).performClick();
		a.ll_nav_right.performClick();
		// Saving without changes leaves every status at 1.
		assertEquals("62,1,1031,5,1;新品,1", survey(visit));
		option(a, "1031").setText("6");
		a.ll_nav_right.performClick();
		// A changed value moves the message and the survey to 2 and the visit to 2.
		assertEquals("62,2,1031,6,2;新品,1", survey(visit));
		assertEquals(2, LocalDataStatusUtil.getTb_VisitStore_Status(Integer.parseInt(visit)));
		type(a, R.id.et_tags, "新品，热卖");
		a.ll_nav_right.performClick();
		// A full-width comma also separates tags. After the list changes, every tag row of the
		// survey has status 0, including the kept 新品, which was 1.
		assertEquals("62,2,1031,6,2;新品,0;热卖,0", survey(visit));
	}

	private static String scoreText(CustomerActivity a, int row) {
		// getChildAt counts only laid-out rows, so row must be on screen.
		return text(((ListView) a.findViewById(R.id.lv_customer)).getChildAt(row).findViewById(android.R.id.text2));
	}

	private static CustomerActivity openCustomer(String visit) {
		// Option 104 is the customer score's first-level option.
		return open(CustomerActivity.class, new Intent().putExtra("tourStoreId", visit).putExtra("title", "客户评分")
				.putExtra("firstOptionId", "104"));
	}

	@Test
	public void customerScoreIsPickedInTheDialogAndStored() {
		String visit = newVisit();
		CustomerActivity a = openCustomer(visit);
		assertEquals("未评分", scoreText(a, 0));
		ListView scores = scoreList(a, 0);
		// Option 1041 has no values, so the dialog offers 11 scores from 0 to 10.
		assertEquals(11, scores.getAdapter().getCount());
		assertEquals(0, scores.getAdapter().getItem(0));
		assertEquals(10, scores.getAdapter().getItem(10));
		// Picking position 7 closes the dialog and stores content 7, score 7 and option type 13.
		scores.performItemClick(null, 7, 7);
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1041,7,7,13", sql("SELECT option_id, content, score, option_type FROM TB__VISIT_STORE__MESSAGE WHERE visitstore_id = ?", visit));
		assertEquals("得分：7", scoreText(a, 0));

		a = openCustomer(visit);
		assertEquals("得分：7", scoreText(a, 0));
		assertEquals("未评分", scoreText(a, 1));
		scores = scoreList(a, 0);
		View seven = scores.getAdapter().getView(7, null, scores).findViewById(R.id.tv_score);
		// The current score is drawn in 0xff037bff, read back here through the view's text color.
		assertEquals(0xff037bff, ((TextView) seven).getCurrentTextColor()); // the current score in blue
	}

	@Test
	public void scoresOutsideTheDialogRangeAreNeverOffered() {
		String visit = newVisit();
		// the second option's allowed scores are its values
		for (String v : new String[] { "3", "5", "1" }) {
			// A null id lets the DAO assign one; these three rows set option 1042's allowed
			// scores.
			DemoApplication.getInstance().daoSession.getTb_ValueDao().insert(new tb_Value(null, 1042L, v));
		}
		CustomerActivity a = openCustomer(visit);
		ListView scores = scoreList(a, 1);
		// The offered scores run from the smallest value to the largest, 1 to 5 inclusive, so
		// there are 5 items even though only 3 values exist.
		assertEquals(5, scores.getAdapter().getCount());
		assertEquals(1, scores.getAdapter().getItem(0));
		assertEquals(5, scores.getAdapter().getItem(4));
		ShadowDialog.getLatestDialog().cancel();
		idle();
		// Cancelling stores no row at all, so the query yields the empty string.
		assertEquals("", sql("SELECT score FROM TB__VISIT_STORE__MESSAGE WHERE visitstore_id = ?", visit));
		scores = scoreList(a, 1);
		// Position 4 of a list starting at 1 is score 5.
		scores.performItemClick(null, 4, 4);
		idle();
		assertEquals("1042,5", sql("SELECT option_id, score FROM TB__VISIT_STORE__MESSAGE WHERE visitstore_id = ?", visit));
	}
}
