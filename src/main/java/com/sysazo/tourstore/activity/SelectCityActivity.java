/*
 * Two-level region picker over tb_Province, where type 1 rows are provinces and type 2 rows are
 * cities linked by parent_id. showRegions switches the list between the two levels and records the
 * open province in province. onRowClick and the back handling read that field to decide whether to
 * descend, finish or go back up. rows and names are kept parallel, so a list position maps back to
 * its row.
 */
package com.sysazo.tourstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.GeoPointHelper;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.tb_Province;
import de.greenrobot.daoexample.tb_ProvinceDao;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * City for StoreEarthScanActivity: a province, then one of its cities (tb_Province). The choice
 * goes to UserInfoUtils lastProvince/lastCity and GeoPointHelper, which the map reads in onStart.
 * "全部" on the right shows every province again.
 */
public class SelectCityActivity extends BaseActivity {
	@InjectView(R.id.lv_city)
	private ListView lv_city;
	/**
	 * Replaced on each showRegions call; the click listener always reads the current list.
	 */
	private List<tb_Province> rows = new ArrayList<tb_Province>();
	/**
	 * The adapter's backing list. It is cleared and refilled in place because the adapter holds
	 * this reference.
	 */
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/** The province whose cities are listed; null while the provinces are listed. */
	protected tb_Province province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		init("选择城市", "全部", true);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lv_city.setAdapter(adapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClick(rows.get(position));
			}
		});
	}

	@Override
	protected void initData() {
		showRegions(null);
	}

	/**
	 * Lists the provinces (parent null) or the cities of one province.
	 */
	protected void showRegions(tb_Province parent) {
		province = parent;
		QueryBuilder<tb_Province> qb = DemoApplication.getInstance().daoSession.getTb_ProvinceDao().queryBuilder();
		if (parent == null) {
			qb.where(tb_ProvinceDao.Properties.Type.eq(1));
		} else {
			qb.where(tb_ProvinceDao.Properties.Type.eq(2), tb_ProvinceDao.Properties.Parent_id.eq(parent.getId()));
		}
		// Rows are ordered by id so the list order stays the same between visits.
		rows = qb.orderAsc(tb_ProvinceDao.Properties.Id).list();
		names.clear();
		for (tb_Province row : rows) {
			names.add(row.getName());
		}
		adapter.notifyDataSetChanged();
	}

	protected void onRowClick(tb_Province row) {
		// The first tap picks a province and lists its cities; the second tap picks a city.
		if (province == null) {
			showRegions(row);
			return;
		}
		UserInfoUtils.setLastProvince(province.getName());
		UserInfoUtils.setLastCity(row.getName());
		// The map position comes from the city row's own coordinates.
		GeoPointHelper.setGeoPoint(row.getLat(), row.getLng());
		GeoPointHelper.setUpdateState(true);
		finish();
	}

	@Override
	public void rightOnclickEvent() {
		// An empty province with "全部" as the city stands for no region, and no map point is set.
		UserInfoUtils.setLastProvince("");
		UserInfoUtils.setLastCity("全部");
		finish();
	}

	/**
	 * From a province's cities, back goes to the province list first.
	 */
	@Override
	public void leftOnclickEvent() {
		if (province != null) {
			showRegions(null);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		leftOnclickEvent();
	}
}
