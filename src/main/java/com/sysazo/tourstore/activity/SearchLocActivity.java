/*
 * Searches for places in the city passed as "locCity" and returns the chosen place's coordinates
 * to the caller. The right title button reads the keyword from the title bar's text field, starts
 * an MKSearch city search and shows a loading dialog. The search listener closes the dialog and,
 * on success, refills the shared list with one map per place and refreshes the adapter. Tapping a
 * row returns the place's point as microdegree integers and closes the screen; onDestroy releases
 * the search object.
 */
package com.sysazo.tourstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.adapters.LocationAdapet;
import com.sysazo.tourstore.util.DialogUtils;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索地点
 * 
 * 
 */
public class SearchLocActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	LocationAdapet adapter;
	private ListView listView = null;
	private EditText searchEview = null;
	private DialogUtils dialog = null;
	private String locCity = null;

	private MKSearch mSearch = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null && dialog.isShowing()) {
					dialog.cancelLoadingDialog();
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_loc);
		
		locCity = getIntent().getStringExtra("locCity");
		
		dialog = new DialogUtils(this);

		init(empty, "搜索", true);

		listView = (ListView) findViewById(R.id.listView);
		// The keyword is typed into the title bar view with id tv_nav_title.
		searchEview=(EditText) findViewById(R.id.tv_nav_title);
		
		// The adapter and the search callback share the same list; it is created by its field
		// initializer, before onCreate runs.
		adapter = new LocationAdapet(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		mSearch = new MKSearch();
		mSearch.init(DemoApplication.getInstance().mBMapManager, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// The dialog is closed first, so it also closes on an error or an empty result.
				if(dialog != null && dialog.isShowing()){
					dialog.cancelLoadingDialog();
				}
				// A nonzero error code leaves the earlier results in place and only shows a toast.
				if (error != 0) {
					Loger.e( "error", error+"");
					Toast.makeText(SearchLocActivity.this, "亲，没有找到您所查询的地点", Toast.LENGTH_LONG).show();
					return;
				}
				ArrayList<MKPoiInfo> mkPoiInfos = res.getAllPoi();
				if(mkPoiInfos == null || mkPoiInfos.size() == 0){
					Loger.e("res.poiList", "0");
					Toast.makeText(SearchLocActivity.this, "亲，没有找到您所查询的地点", Toast.LENGTH_LONG).show();
					return;
				}
				// Each successful search replaces the old rows instead of appending to them.
				list.clear();
				for (int i=0; i < mkPoiInfos.size(); i++) {
					Map<Object, Object> map = new HashMap<Object, Object>();
					map.put("title", mkPoiInfos.get(i).name);
					map.put("lr", mkPoiInfos.get(i).address);
					// The point is kept in the map so onItemClick can read it back by position.
					map.put("geoPoint", mkPoiInfos.get(i).pt);
					map.put("sign", 1);
					list.add(map);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
			}
			
		});
		
	}
	@Override
	protected void onDestroy() {
		// The search object is released before the base class finishes destroying the activity.
		mSearch.destory();
		super.onDestroy();
	}
	
	List<Map<Object,Object>> list=new ArrayList<Map<Object,Object>>();
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// The row position indexes the same list the adapter shows.
		GeoPoint geoPoint = (GeoPoint) list.get(position).get("geoPoint");
		Intent intent =new Intent();
		// E6 values are degrees times one million, e.g. 30.5 degrees is passed as 30500000.
		intent.putExtra("lng", geoPoint.getLongitudeE6());
		intent.putExtra("lat", geoPoint.getLatitudeE6());
		// The result code is 1, not RESULT_OK, so the caller must check for 1.
		setResult(1,intent);
		finish();
		Loger.e("onItemClick", geoPoint.getLatitudeE6()+":"+geoPoint.getLongitudeE6());
	}

	// 搜索使用
	@Override
	public void rightOnclickEvent() {
		super.rightOnclickEvent();
		
		// The text isn't trimmed before it is checked and sent.
		String keyWord = searchEview.getText().toString();
		if (StringUtil.isEmpty(keyWord)) {
			ToastUtils.show(getApplicationContext(), "请输入搜索关键字");
			return;
		}
		Loger.e("rightOnclickEvent", keyWord+":"+locCity);
		mSearch.poiSearchInCity(locCity, keyWord);
		// The dialog is shown after the search starts; onGetPoiResult closes it when it is
		// showing.
		dialog.showLoadingDialog("加载中");
	}

	@Override
	protected void initUI() {
		
	}

	@Override
	protected void initData() {
		
	}

}
