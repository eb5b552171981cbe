/*
 * Lists the child options of one option for a visit and lets the user score each of them through
 * ShowPhotoDialog. initData loads the children with their saved scores through
 * VisitStoreActivity.sonOptions and binds them to a two-line list. onItemClick derives a score
 * range from the option's values and opens the dialog. getdata writes the chosen score through
 * VisitStoreActivity.saveMessage and reloads the list so the new score shows.
 */
package com.sysazo.tourstore.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.views.ShowPhotoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 用户评分：类型100选项的子选项，点击后在ShowPhotoDialog中选分
 */
public class CustomerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(R.id.lv_customer)
	ListView lv_customer;

	private String tourStoreId;
	private String firstOptionId;
	/**
	 * Holds one map per child row, in query order; list positions index into it.
	 */
	private List<Map<String, String>> sonOptionList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		tourStoreId = getIntent().getStringExtra("tourStoreId");
		firstOptionId = getIntent().getStringExtra("firstOptionId");
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		init(getIntent().getStringExtra("title"), "", true);
		lv_customer.setOnItemClickListener(this);
	}

	/**
	 * 子选项及本次巡店的得分
	 */
	@Override
	protected void initData() {
		sonOptionList.clear();
		Cursor c = VisitStoreActivity.sonOptions(firstOptionId, tourStoreId, null, "score");
		while (c.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", c.getString(0));
			map.put("name", c.getString(1));
			map.put("type", c.getString(2));
			map.put("score", c.getString(3));
			// Column 3 is the score column. A null score shows as unrated instead of a number.
			map.put("scoreText", c.isNull(3) ? "未评分" : "得分：" + c.getString(3));
			sonOptionList.add(map);
		}
		c.close();
		lv_customer.setAdapter(new SimpleAdapter(this, sonOptionList, android.R.layout.simple_list_item_2,
				new String[] { "name", "scoreText" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/**
	 * The allowed scores run from the smallest to the largest number among the option's tb_Value
	 * rows (0 to 10 when it has none).
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, String> son = sonOptionList.get(position);
		Cursor c = DemoApplication.getInstance().db.rawQuery("SELECT MIN(CAST(value AS INTEGER)), MAX(CAST(value AS INTEGER)), COUNT(*) "
				+ "FROM TB__VALUE WHERE option_id = ?", new String[] { son.get("id") });
		c.moveToFirst();
		// COUNT(*) is checked first so that MIN and MAX, which are null when there are no rows,
		// are never used. For example, values 2, 5 and 8 give a range of 2..8.
		int min = c.getInt(2) > 0 ? c.getInt(0) : 0;
		int max = c.getInt(2) > 0 ? c.getInt(1) : 10;
		c.close();
		// -1 means not yet scored; it is passed to the dialog as the current score.
		int score = son.get("score") == null ? -1 : Integer.parseInt(son.get("score"));
		new ShowPhotoDialog(android.R.style.Theme_Dialog, this, position, 0, max, min, score, this).show();
	}

	/**
	 * ShowPhotoDialog's callback: index is the picked row, value the chosen score.
	 */
	public void getdata(int index, int value, int index1) {
		Map<String, String> son = sonOptionList.get(index);
		// The score is saved both as content text and in SCORE. With create false, saveMessage
		// writes nothing when the text equals the stored content.
		VisitStoreActivity.saveMessage(tourStoreId, null, son.get("id"), Integer.parseInt(son.get("type")), value + "", value, false);
		// Rebuilds sonOptionList so list positions stay aligned with the refreshed adapter.
		initData();
	}
}
