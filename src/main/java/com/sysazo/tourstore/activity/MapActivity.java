/*
 * Lets the user pick a place on a Baidu map and returns it to the calling screen as a
 * StoreLocation. Device fixes reach MyLocationListenner, which moves the map and starts a reverse
 * geocode. Panning the map, the locate button and a result from SearchLocActivity lead to the same
 * reverse geocode. onGetAddrResult turns the nearby POIs into rows with the first one marked, and
 * posts handler message 1 to close the loading dialog and redraw the list. A row tap moves the
 * mark and sets pos, and the right title button sends back the marked row, the address parts of
 * listInfo and the map centre; list, listInfo and pos must stay index-aligned across these paths.
 */
package com.sysazo.tourstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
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
import com.sysazo.tourstore.bean.StoreLocation;
import com.sysazo.tourstore.util.DialogUtils;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	LocationAdapet adapter;
	/**
	 * Position passed in by the caller, in degrees; when both stay 0 the first device fix is used
	 * instead.
	 */
	float lat = 0;
	float lng = 0;
	/**
	 * Index into list of the marked row, which getStoreLocation returns; reset to 0 with every new
	 * geocode result.
	 */
	int pos = 0;

	// 百度MapAPI的管理类
	DemoApplication app;
	// 定位相关
	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;

	// UI相关
	MapView mMapView = null;
	private MapController mMapController = null;

	CompoundButton.OnCheckedChangeListener radioButtonListener = null;
	ImageView requestLocButton = null;
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = true;// 是否首次定位
	TextView textView = null;

	private DialogUtils dialog;
	private String locCity = empty;

	MKSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	/**
	 * Holds at most one entry, the latest reverse-geocode result; its poiList has the same order
	 * as the rows in list.
	 */
	List<MKAddrInfo> listInfo = new ArrayList<MKAddrInfo>();

	/**
	 * Adapter rows keyed "title" (POI name), "lr" (POI address) and "sign" (0 for the marked row,
	 * 1 for the others).
	 */
	List<Map<Object, Object>> list = new ArrayList<Map<Object, Object>>();
	Map<Object, Object> map;

	ListView listView;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (MapActivity.this.dialog != null && dialog.isShowing()) {
					dialog.cancelLoadingDialog();
				}
				adapter.notifyDataSetChanged();

				break;
			case 2:
				mMapView.regMapViewListener(app.mBMapManager, toListener);
				break;
			}
		}
	};
	
	MKMapViewListener toListener = new MKMapViewListener() {


		@Override
		public void onMapMoveFinish() {
			listInfo.clear();
			list.clear();
			adapter.notifyDataSetChanged();
			GeoPoint geo = mMapView.getMapCenter();
			// Checked so that a second pan while a search is still pending does not open the
			// dialog again.
			if (!dialog.isShowing()) {
				dialog.showLoadingDialog("努力加载中……");
			}
			mSearch.reverseGeocode(geo);
		}

		@Override
		public void onMapLoadFinish() {
			
		}

		@Override
		public void onMapAnimationFinish() {
			
		}

		@Override
		public void onGetCurrentMap(Bitmap arg0) {
			
		}

		@Override
		public void onClickMapPoi(MapPoi arg0) {
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dialog = new DialogUtils(this);
		dialog.showLoadingDialog("努力加载中。。");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.search_layout);
		layout.setOnClickListener(this);
		app = (DemoApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		// The starting intent must carry extras; lat and lng are degree strings, and if either one
		// is empty both fields stay 0.
		String lat1 = getIntent().getExtras().getString("lat");
		String lng1 = getIntent().getExtras().getString("lng");

		if (!StringUtil.isEmpty(lat1) && !StringUtil.isEmpty(lng1)) {
			lat = Float.parseFloat(lat1);
			lng = Float.parseFloat(lng1);
		}
		String titleLable = "位置";
		init(titleLable, "确定", true);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new LocationAdapet(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		titleLable = "分享坐标";
		setTitle(titleLable);
		requestLocButton = (ImageView) findViewById(R.id.button1);
		View.OnClickListener btnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				requestLocClick();
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		// Starts zoomed out; the first location fix raises the zoom to 20.
		mMapView.getController().setZoom(7.0f);
		mMapView.getController().enableClick(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms, but onReceiveLocation stops the client after its first
		// fix, so requestLocClick has to start it again.
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		myLocationOverlay = new locationOverlay(mMapView);
		// 设置定位数据
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		mMapView.refresh();
		mMapView.regMapViewListener(app.mBMapManager, toListener);

		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			public void onGetPoiResult(MKPoiResult poiResult, int type,
					int iError) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}

			public void onGetAddrResult(MKAddrInfo res, int error) {
				// A nonzero error, or a result without POIs, closes the dialog and shows a failure
				// toast; list and listInfo are not changed on either path.
				if (error != 0) {
					if (dialog.isShowing()) {
						dialog.cancelLoadingDialog();
					}
					Toast.makeText(MapActivity.this, "定位失败", Toast.LENGTH_LONG).show();
					return;
				} else {
					// The city is stored before the POI check, so the search button works even
					// when no POIs came back.
					locCity = res.addressComponents.city;
					if (res.poiList == null) {
						if (dialog.isShowing()) {
							dialog.cancelLoadingDialog();
						}
						Toast.makeText(MapActivity.this, "定位失败", Toast.LENGTH_LONG).show();
						return;// 没有POI信息
					}
				}

				mMapView.getController().animateTo(res.geoPt);

				// Only results of type 1 fill the list; any other type is just logged.
				if (res.type == 1) {
					String strInfo = res.strAddr;
					Loger.e("strInfo", strInfo);
					listInfo.clear();
					listInfo.add(res);
					list.clear();
					pos = 0; // the marked row is the one 确定 returns
					// Example: three POIs give rows with sign 0, 1, 1, so the first row is marked,
					// which matches pos = 0.
					for (int i = 0; i < res.poiList.size(); i++) {
						map = new HashMap<Object, Object>();
						map.put("title", res.poiList.get(i).name);
						map.put("lr", res.poiList.get(i).address);

						if (i == 0) {
							map.put("sign", 0);
						} else {
							map.put("sign", 1);
						}

						list.add(map);
					}
					// If there are rows, handler message 1 both closes the dialog and redraws the
					// list; if there are none, the dialog is closed and a toast is shown instead.
					if (list.size() > 0) {
						handler.sendEmptyMessage(1);
					} else {
						if (MapActivity.this.dialog != null && dialog.isShowing()) {
							dialog.cancelLoadingDialog();
							Toast.makeText(MapActivity.this, "定位失败", Toast.LENGTH_LONG).show();
						}
					}

				} else {
					Loger.e("onGetAddrResult", "onGetAddrResult");
				}

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {

			}
		});
	}

	/**
	 * Setting isRequest makes the next fix move the map to the device position even when the
	 * caller passed a position; start() is needed because the listener stopped the client after
	 * the last fix.
	 */
	public void requestLocClick() {
		isRequest = true;
		mLocClient.requestLocation();
		mLocClient.start();
		Toast.makeText(this, "定位当前位置", Toast.LENGTH_SHORT).show();
	}

	public void modifyLocationOverlayIcon(Drawable marker) {
		// 当传入marker为null时，使用默认图标绘制
		myLocationOverlay.setMarker(marker);
		// 修改图层，需要刷新MapView生效
		mMapView.refresh();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		// 退出时销毁定位
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void rightOnclickEvent() {
		// Sends the location back under "store_location" with result code 1 and closes the screen;
		// when there are no rows, the failure placeholder is what gets sent.
		super.rightOnclickEvent();
		StoreLocation location = getStoreLocation();
		Intent intent = new Intent(this, CreateStoreActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_location", location);
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
	}

	/**
	 * 获取坐标数据
	 */
	private StoreLocation getStoreLocation() {
		StoreLocation location = new StoreLocation();

		// Address and markland come from the row at pos, city, province and district from the
		// single geocode result, and the coordinates from the map centre rather than from the
		// row's POI. Example: a centre latitude of 39915000 microdegrees becomes "39.915".
		if(list!=null&&list.size()>0){
			location.setAddress(list.get(pos).get("lr").toString());
			location.setCity(listInfo.get(0).addressComponents.city);
			location.setProvince(listInfo.get(0).addressComponents.province);
			location.setDistrict(listInfo.get(0).addressComponents.district);
			location.setMarkland(list.get(pos).get("title").toString());
			float lat = mMapView.getMapCenter().getLatitudeE6();
			float lng = mMapView.getMapCenter().getLongitudeE6();
			location.setLatitude(lat / 1e6f + "");
			location.setLongitude(lng / 1e6f + "");
		}else{
			location.setAddress("定位失败，请重新定位！");
			location.setCity("");
			location.setProvince("");
			location.setDistrict("");
			location.setLatitude("");
			location.setLongitude("");
			location.setMarkland("");
		}

		return location;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void initData() {

	}


	@Override
	protected void initUI() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only closes the loading dialog; the map and the overlay are left as they
			// are.
			if (location == null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancelLoadingDialog();
				}
				return;
			} else {

				// Every fix forces zoom level 20 so the marked spot is shown up close.
				if (mMapView.getMapStatus().zoom != 20.0f) {
					mMapView.getController().setZoom(20.0f);
				}

				locCity = location.getCity();
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// 更新定位数据
				myLocationOverlay.setData(locData);
				// 更新图层数据执行刷新后生效
				mMapView.refresh();

				// Stopping here makes each start() give a single fix instead of repeating every
				// second.
				mLocClient.stop();

				// 是手动触发请求或首次定位时，移动到定位点
				if (isRequest || isFirstLoc) {
					// 移动地图到定位点
					Log.d("LocationOverlay", "receive location, animate to it");
					// A position passed in by the caller wins over the first device fix; a manual
					// request goes to the device. Example: "39.915" becomes 39915000 microdegrees
					// for the GeoPoint.
					if (!isRequest && lat != 0 && lng != 0) {
						GeoPoint ptCur = new GeoPoint((int) (lat * 1e6),
								(int) (lng * 1e6));
						mMapController.animateTo(ptCur);
						mSearch.reverseGeocode(ptCur);
					} else {

						GeoPoint ptCur = new GeoPoint(
								(int) (locData.latitude * 1e6),
								(int) (locData.longitude * 1e6));
						mMapController.animateTo(ptCur);
						mSearch.reverseGeocode(ptCur);
					}
					// Cleared so that later fixes, which only come after another start(), do not
					// move the map unless the user asks again.
					isRequest = false;
					myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
				}
				// 首次定位完成
				isFirstLoc = false;
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	/**
	 * The map's own location layer, with dispatchTap overridden to return true and do nothing
	 * else.
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

		for (int i = 0; i < list.size(); i++) {

			Map<Object, Object> map = list.get(i);
			if (i == position) {
				map.put("sign", 0);
			} else {
				map.put("sign", 1);
			}

			list.set(i, map);
		}

		handler.sendEmptyMessage(1);
		mMapView.getController().animateTo(listInfo.get(0).poiList.get(position).pt);
		mMapView.getController().setCenter(listInfo.get(0).poiList.get(position).pt);

		pos = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
			// locCity is empty until a location fix or a geocode result has set a city.
			if (StringUtil.isEmpty(locCity)) {
				ToastUtils.show(this, "请定位成功后再搜索");
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, SearchLocActivity.class);
			intent.putExtra("locCity", locCity);
			// Request code 1001 is the one onActivityResult checks for.
			startActivityForResult(intent, 1001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Loger.e("onActivityResult", requestCode + ":" + resultCode);
		if (requestCode == 1001 && resultCode == 1) {
			// Coordinates come back as integer microdegrees, with -1 meaning absent. Example:
			// 31230000 becomes 31.23 degrees for the overlay, while the GeoPoint takes the raw
			// integers.
			int lat = data.getIntExtra("lat", -1);
			int lng = data.getIntExtra("lng", -1);
			if (lat != -1 && lng != -1) {
				locData.latitude = lat / 1e6;
				locData.longitude = lng / 1e6;

				// 更新定位数据
				myLocationOverlay.setData(locData);
				// 更新图层数据执行刷新后生效
				mMapView.refresh();

				GeoPoint ptCur = new GeoPoint(lat, lng);
				mMapController.animateTo(ptCur);
				mSearch.reverseGeocode(ptCur);
				isRequest = false;
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			}
		}
	}
}
