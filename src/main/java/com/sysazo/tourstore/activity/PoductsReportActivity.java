/*
 * Product report for one visit. It lists the option's products and, for the picked product, shows
 * a survey with a tag field and answers to the child options. Opening another product, saving,
 * deleting a photo and taking a photo all go through saveReport, which creates the survey lazily
 * and writes tags and answers. The answer views and their bookkeeping lists come from
 * VisitStoreActivity's shared helpers, where a set surveyId selects the survey tables. productId,
 * surveyId and savedTags describe the open report and change together in openReport.
 */
package com.sysazo.tourstore.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.managers.MediaManager;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.MyBtnCallback;
import com.sysazo.tourstore.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 产品报告：类型99选项的每个产品（tb_Value）一份调研（tb_Survey），含标签和子选项答案
 */
public class PoductsReportActivity extends BaseActivity implements MyBtnCallback {

	@InjectView(R.id.ll_products)
	LinearLayout ll_products;
	@InjectView(R.id.ll_report)
	LinearLayout ll_report;
	@InjectView(R.id.tv_product_name)
	TextView tv_product_name;
	@InjectView(R.id.et_tags)
	EditText et_tags;
	@InjectView(R.id.ll_son_options)
	LinearLayout ll_son_options;

	private SQLiteDatabase db;
	private String tourStoreId;
	private String firstOptionId;
	/** The product whose report is open, null while none is. */
	private String productId;
	/** Its survey, "0" until something of the report is saved. */
	private String surveyId;
	/**
	 * Holds the tags as last loaded or written. They are compared with the field so unchanged tags
	 * are not rewritten.
	 */
	private String savedTags;
	/**
	 * Option ids and types of the shown answer views, filled by showSonOptions and read when
	 * saving.
	 */
	private List<String> sonOptionIds = new ArrayList<String>();
	private List<Integer> sonOptionTypes = new ArrayList<Integer>();
	/**
	 * The option whose image view was tapped, kept until the camera result arrives.
	 */
	private String photoOptionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poducts_report);
		db = DemoApplication.getInstance().db;
		tourStoreId = getIntent().getStringExtra("tourStoreId");
		firstOptionId = getIntent().getStringExtra("firstOptionId");
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		init(getIntent().getStringExtra("title"), "保存", true);
	}

	/**
	 * 产品列表，已有调研的标“已填写”
	 */
	@Override
	protected void initData() {
		ll_products.removeAllViews();
		// The LEFT JOIN keeps every product and fills S._id only when this user has a survey for
		// it on this visit.
		Cursor c = db.rawQuery("SELECT V._id, V.value, S._id FROM TB__VALUE AS V LEFT JOIN TB__SURVEY AS S "
				+ "ON S.product_id = V._id AND S.option_id = V.option_id AND S.visitstore_id = ? AND S.createuid = ? "
				+ "WHERE V.option_id = ?", new String[] { tourStoreId, UserInfoUtils.getUser_id() + "", firstOptionId });
		while (c.moveToNext()) {
			final String productId = c.getString(0);
			final String productName = c.getString(1);
			TextView tv = new TextView(this);
			tv.setText(productName + (c.isNull(2) ? "" : "（已填写）"));
			tv.setPadding(10, 20, 10, 20);
			tv.setTextSize(16);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openReport(productId, productName);
				}
			});
			ll_products.addView(tv);
		}
		c.close();
	}

	/**
	 * The picked product's survey, if it has one, with its tags and answers.
	 */
	private void openReport(String productId, String productName) {
		// Saves the previous product's report before switching, so its edits are not lost.
		saveReport();
		this.productId = productId;
		Cursor c = db.rawQuery("SELECT _id FROM TB__SURVEY WHERE visitstore_id = ? AND product_id = ? AND option_id = ? AND createuid = ?",
				new String[] { tourStoreId, productId, firstOptionId, UserInfoUtils.getUser_id() + "" });
		// A product without a survey gets "0", which createSurvey treats as not yet created.
		surveyId = c.moveToFirst() ? c.getString(0) : "0";
		c.close();
		StringBuilder tags = new StringBuilder();
		c = db.rawQuery("SELECT tag_name FROM TB__SURVEY__TAG WHERE survey_id = ?", new String[] { surveyId });
		while (c.moveToNext()) {
			// Tags are joined with commas, the same form saveReport normalises the field to, so an
			// unchanged field equals savedTags.
			tags.append(tags.length() > 0 ? "," : "").append(c.getString(0));
		}
		c.close();
		savedTags = tags.toString();
		et_tags.setText(savedTags);
		tv_product_name.setText(productName);
		ll_report.setVisibility(View.VISIBLE);
		showAnswers();
		// Reloads the product list so its label reflects any survey created by the save above.
		initData();
	}

	private void showAnswers() {
		Cursor c = VisitStoreActivity.sonOptions(firstOptionId, tourStoreId, surveyId, "content");
		VisitStoreActivity.showSonOptions(this, ll_son_options, c, tourStoreId, surveyId, this, sonOptionIds, sonOptionTypes);
	}

	/**
	 * Writes the open survey's tags (replaced as a whole when they change) and answers; a report
	 * with neither creates no survey.
	 */
	private void saveReport() {
		// Runs of commas (ASCII or full-width) and whitespace become a single comma; for example
		// "a， b  c" gives "a,b,c".
		String tags = et_tags.getText().toString().trim().replaceAll("[,，\\s]+", ",");
		// && binds tighter than ||. Nothing is saved when no product is open, or when there is no
		// survey and there are neither tags nor answers.
		if (productId == null || "0".equals(surveyId) && tags.length() == 0 && !answered()) {
			return;
		}
		createSurvey();
		// Tags are replaced as a set: every row is deleted, then one row is inserted per non-empty
		// piece.
		if (!tags.equals(savedTags)) {
			db.execSQL("DELETE FROM TB__SURVEY__TAG WHERE survey_id = ?", new Object[] { surveyId });
			for (String tag : tags.split(",")) {
				// A leading comma, which trim leaves in place, produces an empty first piece that
				// is skipped here.
				if (tag.length() > 0) {
					ContentValues cv = new ContentValues();
					cv.put("SURVEY_ID", surveyId);
					cv.put("TAG_NAME", tag);
					cv.put("STATUS", 0);
					db.insert("TB__SURVEY__TAG", null, cv);
				}
			}
			savedTags = tags;
			VisitStoreActivity.markChanged(tourStoreId, surveyId);
		}
		VisitStoreActivity.saveSonOptions(ll_son_options, tourStoreId, surveyId, sonOptionIds, sonOptionTypes);
	}

	/** Whether the report shows an answer other than photos. */
	private boolean answered() {
		for (int i = 0; i < sonOptionIds.size(); i++) {
			if (sonOptionTypes.get(i) != Constants.workflow_content_step_input_type_image
					&& ((TextView) ll_son_options.findViewWithTag(sonOptionIds.get(i))).length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The open product's survey, created when the first thing of it is saved.
	 */
	private void createSurvey() {
		// Inserts only once per product; afterwards surveyId holds the inserted row id.
		if ("0".equals(surveyId)) {
			ContentValues cv = new ContentValues();
			cv.put("SERVER_ID", "");
			cv.put("VISITSTORE_ID", tourStoreId);
			cv.put("PRODUCT_ID", productId);
			cv.put("OPTION_ID", firstOptionId);
			cv.put("STATUS", 0);
			cv.put("CREATEUID", UserInfoUtils.getUser_id() + "");
			// insert returns the new row id, or -1 on failure, and the value is kept as text.
			surveyId = db.insert("TB__SURVEY", null, cv) + "";
			// Passing a null survey touches only the visit's status, since the new survey row
			// starts at status 0.
			VisitStoreActivity.markChanged(tourStoreId, null);
			// Refreshes the list so the product shows as filled in.
			initData();
		}
	}

	@Override
	public void rightOnclickEvent() {
		saveReport();
		Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void clickCallback(String resOptionId) {
		photoOptionId = resOptionId;
	}

	@Override
	public void deleteCallback() {
		// Saves the remaining answers before the views are rebuilt from the database.
		saveReport();
		showAnswers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires both a tapped image option and an open product.
		if (requestCode == Constants.code_request_photo && resultCode == RESULT_OK && photoOptionId != null && productId != null) {
			saveReport();
			// A photo alone still needs a survey, and saveReport creates one only when there are
			// tags or answers.
			createSurvey();
			// create true makes a row even though the content is empty, so the photo gets a
			// message id.
			long messageId = VisitStoreActivity.saveMessage(tourStoreId, surveyId, photoOptionId,
					Constants.workflow_content_step_input_type_image, "", null, true);
			// Sign 2 ties the photo to a survey message.
			VisitStoreActivity.addPhotoSource(messageId, 2, MediaManager.getInstance().photoFile.getAbsolutePath());
			showAnswers();
		}
	}
}
