/*
 * Reuses the region lists and changes only the title and what a tap does.
 */
package com.sysazo.tourstore.activity;

import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.daoexample.tb_Province;

/**
 * Picker for FilterTourStoreActivity: returns the name of a province ("isFilterCity" false) or of
 * a city (true, chosen under its province) as "filterCity". Back returns RESULT_CANCELED.
 */
public class SelectCityActivity4Filter extends SelectCityActivity {
	private boolean isFilterCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because that call runs initUI, which needs the flag for the
		// title.
		isFilterCity = getIntent().getBooleanExtra("isFilterCity", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		// Replaces the title and clears the right button text set by super.initUI.
		init(isFilterCity ? "选择城市" : "选择省份", "", true);
	}

	@Override
	protected void onRowClick(tb_Province row) {
		// In province mode the first tap already returns a result.
		if (isFilterCity && province == null) {
			showRegions(row);
			return;
		}
		Intent data = new Intent();
		data.putExtra("filterCity", row.getName());
		setResult(RESULT_OK, data);
		finish();
	}
}
