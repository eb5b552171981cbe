/*
 * Shows one StoreInfo on a Baidu MapView with a single marker overlay. The lifecycle methods
 * forward resume, pause and destroy to the map view.
 */
package com.sysazo.tourstore.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.StoreInfo;
import com.sysazo.tourstore.util.StringUtil;

/**
 * One store ("storeInfo", degrees as text) as a marker on the map, centred on it. A store without
 * coordinates shows the map alone.
 */
public class StoreInMapActivity extends BaseActivity {
	private MapView mapView;
	private StoreInfo storeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_in_map);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		// Read in initUI because the title needs the store name before initData runs.
		storeInfo = (StoreInfo) getIntent().getSerializableExtra("storeInfo");
		init(storeInfo.getName(), "", true);
		mapView = (MapView) findViewById(R.id.mapView);
	}

	@Override
	protected void initData() {
		if (StringUtil.isEmpty(storeInfo.getLat()) || StringUtil.isEmpty(storeInfo.getLng())) {
			return;
		}
		// GeoPoint takes micro-degrees as ints; for example 30.5 becomes 30500000.
		GeoPoint point = new GeoPoint((int) (Double.parseDouble(storeInfo.getLat()) * 1E6),
				(int) (Double.parseDouble(storeInfo.getLng()) * 1E6));
		ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(
				getResources().getDrawable(R.drawable.pin_red_big), mapView);
		overlay.addItem(new OverlayItem(point, storeInfo.getName(), storeInfo.getName()));
		mapView.getOverlays().add(overlay);
		mapView.getController().setZoom(16);
		mapView.getController().setCenter(point);
		mapView.refresh();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}
}
