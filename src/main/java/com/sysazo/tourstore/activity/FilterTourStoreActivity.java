/*
 * Lets the user pick a month and a province or city as tour-store filters, saving the choices
 * through FilterInfoPrefer. initUI loads filter_default, the text meaning no limit, and registers
 * clicks; initData then reads the saved filters, shows them, and switches each no-limit button off
 * when a real value is saved. Month choice goes through a picker given the date text view, while
 * province or city choice goes through SelectCityActivity4Filter and returns in onActivityResult.
 * The OK button saves the shown date and the held city, and the right nav button resets and saves
 * both, each finishing with RESULT_OK.
 */
package com.sysazo.tourstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.FilterInfoPrefer;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.StringUtil;

import roboguice.inject.InjectView;

public class FilterTourStoreActivity extends BaseActivity implements
		View.OnClickListener {
	private FilterTourStoreActivity instance;
	public static String TAG = "FilterTourStoreActivity : ";

	// 在可视范围城市筛选（默认为不限）
	@InjectView(R.id.btn_filter_city_no_limit)
	RelativeLayout btn_city_no_limit;
	// 按照日期筛选（默认为不限）
	@InjectView(R.id.btn_filter_date_no_limit)
	RelativeLayout btn_date_no_limit;
	// 按日期下的选择月份
	@InjectView(R.id.btn_filter_date_select_month)
	RelativeLayout btn_select_month;
	// 按城市筛选下的 选择省份
	@InjectView(R.id.btn_filter_date_select_provice)
	RelativeLayout btn_select_provnice;
	// 按城市筛选下的 选择城市
	@InjectView(R.id.btn_filter_date_select_city)
	RelativeLayout btn_select_city;
	@InjectView(R.id.btn_filter_ok)
	Button btn_filter_ok;
	@InjectView(R.id.tv_filter_date_result)
	TextView tv_filter_date_result;
	@InjectView(R.id.tv_filter_city_result)
	TextView tv_filter_city_result;

	// 选择省份以及城市的请求码
	private static final int request_code_province_city = 0;

	private String date_result = "";
	private String city_result = "";

	/**
	 * Set from a string resource in initUI; initData compares saved values against it, so initUI
	 * must run first.
	 */
	private String filter_default = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_tour_store_new);
		initUI();
		initData();
	}

	@Override
	public void rightOnclickEvent() {
		super.rightOnclickEvent();
		// Both filters are reset to the default, saved, and returned with RESULT_OK, so the caller
		// sees them cleared.
		btn_date_no_limit
				.setBackgroundResource(R.drawable.btn_filter_tour_store_option_yes);
		btn_city_no_limit
				.setBackgroundResource(R.drawable.btn_filter_tour_store_option_yes);
		tv_filter_city_result.setText(filter_default);
		tv_filter_date_result.setText(filter_default);
		FilterInfoPrefer.setFilterDate(filter_default);
		FilterInfoPrefer.setFilterCity(filter_default);
		setResult(RESULT_OK);
		this.finish();
	}

	@Override
	protected void initData() {
		date_result = FilterInfoPrefer.getFilterDate();
		city_result = FilterInfoPrefer.getFilterCity();

		// An empty or default saved value counts as no filter; a saved month instead stays in
		// date_result and turns the date no-limit button to its off background.
		if (StringUtil.isEmpty(date_result) || filter_default.equals(date_result)) {
			date_result = filter_default;
		} else {
			btn_date_no_limit
					.setBackgroundResource(R.drawable.btn_filter_tour_store_option_no);
		}

		if (StringUtil.isEmpty(city_result) || filter_default.equals(city_result)) {
			city_result = filter_default;
		} else {
			btn_city_no_limit
					.setBackgroundResource(R.drawable.btn_filter_tour_store_option_no);
		}

		tv_filter_date_result.setText(date_result);

		tv_filter_city_result.setText(city_result);
	}

	@Override
	protected void initUI() {
		init("筛选", "全部不限", true);
		instance = this;
		filter_default = getString(R.string.filter_default);
		btn_date_no_limit.setOnClickListener(this);
		btn_select_month.setOnClickListener(this);
		btn_city_no_limit.setOnClickListener(this);
		btn_select_provnice.setOnClickListener(this);
		btn_select_city.setOnClickListener(this);
		btn_filter_ok.setOnClickListener(this);
	}

	/**
	 * 返回所选省市
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker keeps the previous city; any other result code goes on to read the
		// extra.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {
		case request_code_province_city:
			// 城市名称 + 筛选条件
			city_result = data.getStringExtra("filterCity");
			tv_filter_city_result.setText(city_result);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_filter_ok:
			setResult(RESULT_OK);
			// The date comes from the text view handed to the month picker rather than from
			// date_result.
			date_result = tv_filter_date_result.getText().toString();
			System.out.println("date_result : " + date_result);
			System.out.println("city_result : " + city_result);
			FilterInfoPrefer.setFilterDate(date_result);
			FilterInfoPrefer.setFilterCity(city_result);
			this.finish();
			break;

		case R.id.btn_filter_date_no_limit:
			btn_date_no_limit
					.setBackgroundResource(R.drawable.btn_filter_tour_store_option_yes);
			date_result = filter_default;
			tv_filter_date_result.setText(filter_default);
			break;
		case R.id.btn_filter_date_select_month:
			btn_date_no_limit
					.setBackgroundResource(R.drawable.btn_filter_tour_store_option_no);
			// The no-limit background is switched off first; the picker receives the date text
			// view to show the chosen month.
			MyUtils.showMonPicker(instance, tv_filter_date_result);
			break;
		case R.id.btn_filter_city_no_limit:
			btn_city_no_limit
					.setBackgroundResource(R.drawable.btn_filter_tour_store_option_yes);
			tv_filter_city_result.setText(filter_default);
			city_result = filter_default;
			break;
		case R.id.btn_filter_date_select_provice:
			btn_city_no_limit
					.setBackgroundResource(R.drawable.btn_filter_tour_store_option_no);
			// Both picker launches use request_code_province_city, so onActivityResult cannot tell
			// them apart and treats either answer as the city filter.
			Intent intent = new Intent(instance, SelectCityActivity4Filter.class);
			//isFilterCity ： true 选择城市 ， false 选择省份
			intent.putExtra("isFilterCity", false);
			startActivityForResult(intent, request_code_province_city);
			break;
		case R.id.btn_filter_date_select_city:
			btn_city_no_limit
					.setBackgroundResource(R.drawable.btn_filter_tour_store_option_no);
			Intent intent2 = new Intent(instance, SelectCityActivity4Filter.class);
			//isFilterCity ： true 选择城市 ， false 选择省份
			intent2.putExtra("isFilterCity", true);
			startActivityForResult(intent2, request_code_province_city);
			break;

		default:
			break;
		}
	}
}
