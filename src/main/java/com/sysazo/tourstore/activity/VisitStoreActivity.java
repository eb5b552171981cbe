/*
 * Steps through the first-level options of a visit one page at a time. Each option's children are
 * shown as typed input views, and their answers are written back before moving. contentParams
 * supplies the option list and starting index, curIndex picks the page, and every page change or
 * save goes through saveAnswers first. The static helpers are shared with PoductsReportActivity
 * and CustomerActivity: a null surveyId keeps them on the visit tables, and a set one switches
 * them to the survey tables.
 */
package com.sysazo.tourstore.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.EditOptionContentParams;
import com.sysazo.tourstore.managers.MediaManager;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.LocalDataStatusUtil;
import com.sysazo.tourstore.util.MyBtnCallback;
import com.sysazo.tourstore.util.UserInfoUtils;
import com.sysazo.tourstore.views.NumberEditView;
import com.sysazo.tourstore.views.RadioButtonView;
import com.sysazo.tourstore.views.SingleImageView;
import com.sysazo.tourstore.views.SingleSelectionView;
import com.sysazo.tourstore.views.StringEditView;
import com.sysazo.tourstore.views.TextFieldView;

import de.greenrobot.daoexample.tb_Option;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 巡店流程：一次显示一个一级选项及其子选项，上一步/下一步/保存时写回答案
 */
public class VisitStoreActivity extends BaseActivity implements View.OnClickListener, MyBtnCallback {

	@InjectView(R.id.tv_option_name)
	TextView tv_option_name;
	@InjectView(R.id.ll_son_options)
	LinearLayout ll_son_options;
	@InjectView(R.id.btn_previous)
	Button btn_previous;
	@InjectView(R.id.btn_next)
	Button btn_next;

	private EditOptionContentParams contentParams;
	private String curTourStoreId;
	/** 1-based, as the callers pass it. */
	private int curIndex;
	/**
	 * Parallel lists of the shown options, rebuilt by showSonOptions on each page and read by
	 * saveSonOptions.
	 */
	private List<String> sonOptionIds = new ArrayList<String>();
	private List<Integer> sonOptionTypes = new ArrayList<Integer>();
	/**
	 * Set by an image view's callback before the camera opens, and read when its result comes
	 * back.
	 */
	private String photoOptionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_store);
		contentParams = (EditOptionContentParams) getIntent().getSerializableExtra("contentParams");
		// "tourStoreId" comes as a long, as a String or not at all.
		Object idExtra = getIntent().getExtras().get("tourStoreId");
		// toString gives the same text for either form; for example 42L becomes "42".
		curTourStoreId = idExtra == null ? contentParams.getCurTourStoreId() : idExtra.toString();
		curIndex = contentParams.getCurOptionIndex();
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		init(contentParams.getStoreName(), "保存", true);
		btn_previous.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		List<tb_Option> optionList = contentParams.getOptionList();
		// curIndex is 1-based, so page 1 is element 0.
		tb_Option option = optionList.get(curIndex - 1);
		tv_option_name.setText(curIndex + "/" + optionList.size() + "  " + option.getName());
		btn_previous.setEnabled(curIndex > 1);
		// The last page shows the finish label, and a click there goes to the overview.
		btn_next.setText(curIndex < optionList.size() ? "下一步" : "完成");
		Cursor c = sonOptions(option.getId() + "", curTourStoreId, null, "content");
		showSonOptions(this, ll_son_options, c, curTourStoreId, null, this, sonOptionIds, sonOptionTypes);
		// CustomerActivity opens on top each time this page is built, including rebuilds after a
		// photo or a deletion.
		if (option.getType() == 100) { // 客户评分: its children are scored in CustomerActivity
			startActivity(new Intent(this, CustomerActivity.class).putExtra("tourStoreId", curTourStoreId)
					.putExtra("title", option.getName()).putExtra("firstOptionId", option.getId() + ""));
		}
	}

	@Override
	public void onClick(View v) {
		// Answers are saved before curIndex changes because saveSonOptions reads the views of the
		// current page.
		saveAnswers();
		if (v.getId() == R.id.btn_previous) {
			curIndex--;
			initData();
		} else if (curIndex < contentParams.getOptionList().size()) {
			curIndex++;
			initData();
		} else {
			toOverview();
		}
	}

	@Override
	public void rightOnclickEvent() {
		saveAnswers();
		toOverview();
	}

	private void saveAnswers() {
		saveSonOptions(ll_son_options, curTourStoreId, null, sonOptionIds, sonOptionTypes);
	}

	/**
	 * 回到（或打开）巡店总览
	 */
	private void toOverview() {
		Intent intent = new Intent(this, EditTourStoreWorkFlowActivityOld.class);
		intent.putExtra("tourStoreId", curTourStoreId);
		// CLEAR_TOP with SINGLE_TOP reuses an overview already in the stack and removes the
		// screens above it, instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void clickCallback(String resOptionId) {
		photoOptionId = resOptionId;
	}

	@Override
	public void deleteCallback() {
		saveAnswers();
		// Rebuilds the page from the database so the removed photo disappears.
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.code_request_photo && resultCode == RESULT_OK && photoOptionId != null) {
			// Text answers are saved first because initData below rebuilds the views from stored
			// content.
			saveAnswers();
			// create true forces a row for the photo even though its content is empty.
			long messageId = saveMessage(curTourStoreId, null, photoOptionId,
					Constants.workflow_content_step_input_type_image, "", null, true);
			addPhotoSource(messageId, 1, MediaManager.getInstance().photoFile.getAbsolutePath());
			initData();
		}
	}

	/**
	 * The active child options of parentId, in order: id, name, type and this user's saved column
	 * (content or score) for the visit, or for the product survey when surveyId is set.
	 */
	static Cursor sonOptions(String parentId, String visitId, String surveyId, String column) {
		// Both joins filter on the same placeholder, which holds the visit id or the survey id.
		String join = surveyId == null ? "TB__VISIT_STORE__MESSAGE AS M ON M.option_id = O._id AND M.visitstore_id = ?"
				: "TB__SURVEY__MESSAGE AS M ON M.option_id = O._id AND M.survey_id = ?";
		// column is concatenated into the SQL text, so it must name a column of the joined message
		// table. Only options with sign 1 for the user's seller are listed, and the LEFT JOIN
		// keeps unanswered options with a null fourth column.
		return DemoApplication.getInstance().db.rawQuery("SELECT O._id, O.name, O.type, M." + column + " FROM TB__OPTION AS O "
				+ "LEFT JOIN " + join + " AND M.createuid = ? "
				+ "WHERE O.parent_id = ? AND O.seller_id = ? AND O.sign = 1 ORDER BY O.`order` ASC",
				new String[] { surveyId == null ? visitId : surveyId, UserInfoUtils.getUser_id() + "", parentId,
						UserInfoUtils.getSeller_id() + "" });
	}

	/**
	 * Rows of c: option id, name, type, saved content. Each option of a type the views handle gets
	 * its name and its view; the ids and types of the shown options are collected.
	 */
	static void showSonOptions(Activity act, LinearLayout container, Cursor c, String visitId, String surveyId,
			MyBtnCallback callback, List<String> ids, List<Integer> types) {
		container.removeAllViews();
		ids.clear();
		types.clear();
		while (c.moveToNext()) {
			String optionId = c.getString(0);
			int type = c.getInt(2);
			String content = c.getString(3);
			View view = null;
			// A type without a case gets no view and is left out of ids, so saving never looks for
			// it.
			switch (type) {
			case Constants.workflow_content_step_input_type_radiobutton:
				view = new RadioButtonView(act, optionId, content);
				break;
			case Constants.workflow_content_step_input_type_textbox:
				view = new StringEditView(act, optionId, content);
				break;
			case Constants.workflow_content_step_input_type_textfield:
				view = new TextFieldView(act, optionId, content);
				break;
			case Constants.workflow_content_step_input_type_image:
				view = new SingleImageView(act, optionId, content, visitId, callback, surveyId == null ? "0" : "1", surveyId);
				break;
			case Constants.workflow_content_step_input_type_number:
				view = new NumberEditView(act, optionId, content);
				break;
			case Constants.workflow_content_step_input_type_single_selection:
				view = new SingleSelectionView(act, optionId, content);
				break;
			}
			if (view != null) {
				TextView name = new TextView(act);
				name.setText(c.getString(1));
				name.setPadding(10, 20, 10, 10);
				container.addView(name);
				container.addView(view);
				ids.add(optionId);
				types.add(type);
			}
		}
		// The cursor is closed here, so callers must not use it afterwards.
		c.close();
	}

	/**
	 * Writes the shown answers back; photos are written as they are taken.
	 */
	static void saveSonOptions(LinearLayout container, String visitId, String surveyId, List<String> ids, List<Integer> types) {
		for (int i = 0; i < ids.size(); i++) {
			// Image options are skipped; every other answer is read from the view tagged with its
			// option id.
			if (types.get(i) != Constants.workflow_content_step_input_type_image) {
				TextView valueView = (TextView) container.findViewWithTag(ids.get(i));
				saveMessage(visitId, surveyId, ids.get(i), types.get(i), valueView.getText().toString(), null, false);
			}
		}
	}

	/**
	 * Writes this user's answer to an option for the visit (surveyId null: TB__VISIT_STORE__MESSAGE)
	 * or for a product survey (TB__SURVEY__MESSAGE), inserting the row on the first answer. An empty
	 * answer creates no row unless create is set; a score goes to SCORE. A changed row takes status 0
	 * while the visit was never uploaded and 2 after, which is what the upload reads. Returns the row
	 * id, or -1.
	 */
	static long saveMessage(String visitId, String surveyId, String optionId, int optionType, String content, Integer score,
			boolean create) {
		String table = surveyId == null ? "TB__VISIT_STORE__MESSAGE" : "TB__SURVEY__MESSAGE";
		String uid = UserInfoUtils.getUser_id() + "";
		// The survey query also filters on SURVEY_ID, so one option can hold a separate answer per
		// survey.
		Cursor c = surveyId == null
				? DemoApplication.getInstance().db.query(table, new String[] { "_id", "CONTENT" },
						"VISITSTORE_ID=? AND OPTION_ID=? AND CREATEUID=?", new String[] { visitId, optionId, uid }, null, null, null)
				: DemoApplication.getInstance().db.query(table, new String[] { "_id", "CONTENT" },
						"VISITSTORE_ID=? AND OPTION_ID=? AND CREATEUID=? AND SURVEY_ID=?", new String[] { visitId, optionId, uid, surveyId }, null, null, null);
		long id = -1;
		String oldContent = null;
		if (c.moveToFirst()) {
			id = c.getLong(0);
			oldContent = c.getString(1);
		}
		c.close();
		// Without create, nothing is written for an empty new answer or an unchanged existing one.
		// For example, no row and "" returns -1, and a row holding "5" given "5" returns its id.
		if (!create && (id == -1 ? content.length() == 0 : content.equals(oldContent))) {
			return id;
		}
		int visitStatus = LocalDataStatusUtil.getTb_VisitStore_Status(Integer.parseInt(visitId));
		long now = System.currentTimeMillis();
		ContentValues cv = new ContentValues();
		cv.put("CONTENT", content);
		cv.put("STATUS", visitStatus == 0 ? 0 : 2);
		cv.put("MODIFYDATE", now);
		cv.put("MODIFYUID", uid);
		// SCORE is written only when a score is given, so a later content edit keeps the earlier
		// score.
		if (score != null) {
			cv.put("SCORE", score);
		}
		// Identity columns are written only on insert. OPTION_TYPE is written only for visit
		// messages and SURVEY_ID only for survey messages.
		if (id == -1) {
			cv.put("SELLER_ID", UserInfoUtils.getSeller_id());
			cv.put("VISITSTORE_ID", visitId);
			cv.put("OPTION_ID", optionId);
			cv.put("CREATEDATE", now);
			cv.put("CREATEUID", uid);
			if (surveyId == null) {
				cv.put("OPTION_TYPE", optionType);
			} else {
				cv.put("SURVEY_ID", surveyId);
			}
			// insert returns -1 on failure, and that becomes the return value.
			id = DemoApplication.getInstance().db.insert(table, null, cv);
		} else {
			DemoApplication.getInstance().db.update(table, cv, "_id=?", new String[] { id + "" });
		}
		// Runs after every write, so an uploaded visit or survey is flagged for upload again.
		markChanged(visitId, surveyId);
		return id;
	}

	/**
	 * An uploaded visit (or survey) that changes goes back to status 2, so it is uploaded again.
	 */
	static void markChanged(String visitId, String surveyId) {
		int visitStatus = LocalDataStatusUtil.getTb_VisitStore_Status(Integer.parseInt(visitId));
		// Statuses 0 and 2 are left as they are; any other status, for example 1, becomes 2.
		if (visitStatus != 0 && visitStatus != 2) {
			LocalDataStatusUtil.setTb_VisitStore_Status(visitId, 2);
		}
		if (surveyId != null) {
			// Only a survey at status 1 moves to 2; a survey still at 0 stays at 0.
			DemoApplication.getInstance().db.execSQL("UPDATE TB__SURVEY SET STATUS = 2 WHERE _id = ? AND STATUS = 1", new Object[] { surveyId });
		}
	}

	/**
	 * A new photo (type 1) of a visit message (sign 1) or survey message (sign 2), not yet uploaded.
	 */
	static void addPhotoSource(long messageId, int sign, String path) {
		ContentValues cv = new ContentValues();
		cv.put("MESSAGE_ID", messageId);
		cv.put("SIGN", sign);
		cv.put("TYPE", 1);
		cv.put("PATH", path);
		cv.put("STATUS", 0);
		cv.put("CREATEUID", UserInfoUtils.getUser_id());
		DemoApplication.getInstance().db.insert("TB__MESSAGE__SOURCE", null, cv);
	}
}
