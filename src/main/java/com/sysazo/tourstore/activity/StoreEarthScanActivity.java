/*
 * Shows the signed-in seller's stores on a Baidu map, where the zoom level picks how much detail
 * is shown. In the province and city zoom bands the map shows regional markers labelled with store
 * counts from TbStoreInfoDao; in the area band it shows one marker per store, plus a swipeable
 * ViewPager of store cards. onStart sets the initial zoom and centre, and the status-change
 * listener registered in initUI reloads data only when the zoom enters a different band, which it
 * tracks through preZoom. Tapping a regional marker zooms into the next band, and tapping a store
 * marker or swiping the pager highlights the matching marker. Overlay item indexes must stay
 * aligned with listBeans or tb_StoreInfos, because taps and page changes look items up by
 * position.
 */
package com.sysazo.tourstore.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.MyLocationOverlay.LocationMode;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.TextOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.adapters.ViewPageAdapter;
import com.sysazo.tourstore.adapters.ViewPageAdapter.OnFreshListener;
import com.sysazo.tourstore.dao.TbProvinceDao;
import com.sysazo.tourstore.dao.TbStoreInfoDao;
import com.sysazo.tourstore.dao.TbStoreInfoDao.ListBean;
import com.sysazo.tourstore.util.GeoPointHelper;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.ToastUtils;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.tb_Province;
import de.greenrobot.daoexample.tb_StoreInfo;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 门店地图扫描页面
 * 
 */
public class StoreEarthScanActivity extends BaseActivity {
	private String title;
	private MapView mapView = null;
	private MapController baiduMap = null;
	private Mapoverlay mapOlyers = null;
	private TextOverlay textOverlays = null;
	private MyLocationOverlay myLocationOverlay =null;
	private TbStoreInfoDao tbStoreInfoDao =null;
	private TbProvinceDao tbProvinceDao= null;

	/**
	 * Stores that have coordinates, in the same order as the overlay items and ViewPager pages, so
	 * index i means the same store in all three.
	 */
	private List<tb_StoreInfo> tb_StoreInfos = null;
	/**
	 * Regional summary rows for the province or city band; index i matches overlay item i when
	 * onTap looks them up.
	 */
	private List<ListBean> listBeans = null;
	/**
	 * Index of the currently highlighted store marker; initBaiDuMap resets it to 0 because it
	 * always highlights the first store.
	 */
	private int preViewIndex = 0;
	private ViewPageAdapter viewPageAdapter = null;
	private String lastProvince = empty;
	private String lastCity = empty;
	private String lastArea = empty;
	/**
	 * Read from the intent extra "pageIndex" with a default of 1, and passed to every DAO query;
	 * any value other than 1 gets a fixed nationwide first view.
	 */
	private int indexPage = 0;
	/**
	 * The zoom recorded when a band was last entered, not the latest zoom. Starting at 0 lies
	 * outside every band, so the first zoom that falls inside a band always loads data.
	 */
	private float preZoom = 0;
	private int seller_id = 0;  
	private int uid=0;
	/**
	 * Cleared after the first onStart that uses the fixed nationwide view, so later starts follow
	 * the last city instead.
	 */
	private boolean isFirstLoad = true;
	private TextView countTview = null;
	/**
	 * countTview, bgImageView and view form a hidden template layout that the getBitMap methods
	 * draw into marker bitmaps.
	 */
	private ImageView bgImageView = null;
	private View view = null;

	@InjectView(R.id.viewPage)
	ViewPager viewPager;

	@InjectView(R.id.store_layout)
	LinearLayout storeLayout;

	/**
	 * Zoom bands with gaps between them: province 5.5 to 6, city 7 to 8 and area 11 to 12. Zooms
	 * in a gap, or at 13 and above, load nothing and leave preZoom unchanged.
	 */
	class MapLevelType {
		public static final float MAX_PROVINCE_LEVEL = 6;
		public static final float MIN_PROVINCE_LEVEL = 5.5f;

		public static final float MAX_CITY_LEVEL = 8;
		public static final float MIN_CITY_LEVEL = 7;

		public static final float MAX_AREA_LEVEL = 12;
		public static final float MIN_AREA_LEVEL = 11;
	
		/**
		 * Used only when an area marker is tapped. It lies above the area band, so the listener
		 * reloads nothing at this zoom.
		 */
		public static final float LARGAR_AREA_LEVEL = 13;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earth_scan);
		view = findViewById(R.id.layout);
		countTview = (TextView) findViewById(R.id.countTview);
		bgImageView = (ImageView) findViewById(R.id.imageView);
		// The intent extra defaults to 1 when the caller does not supply it.
		indexPage = getIntent().getIntExtra("pageIndex", 1);
		Loger.e("indexPage", indexPage + "");
		seller_id = UserInfoUtils.getSeller_id();
		uid = UserInfoUtils.getUser_id();
		
		initUI();
		tbStoreInfoDao = new TbStoreInfoDao();
		tbProvinceDao= new TbProvinceDao();
		// A null default marker is passed because every item added later gets its own bitmap
		// marker.
		mapOlyers = new Mapoverlay(null, mapView);
		textOverlays = new TextOverlay(mapView);
		myLocationOverlay = new MyLocationOverlay(mapView);
		myLocationOverlay.enableCompass();
		myLocationOverlay.setLocationMode(LocationMode.FOLLOWING);
		myLocationOverlay.setMarker(null);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// noFresh is set by the store-card adapter, so returning from a card skips this rebuild
		// once and keeps the current map position.
		if(!noFresh){
			// Re-read on every start so that a city picked in SelectCityActivity takes effect when
			// the user comes back.
			lastCity = UserInfoUtils.getLastCity();
			lastProvince  = UserInfoUtils.getLastProvince();
			MKMapStatus mapStatus = mapView.getMapStatus();
			// An overlooking value of 0 gives a flat, top-down view.
			mapStatus.overlooking = 0;
			if(tb_StoreInfos!= null && tb_StoreInfos.size()>0){
				tb_StoreInfos.clear();
			}
			
			// Hidden until the area band loads individual stores and initStoreItem shows it again.
			viewPager.setVisibility(View.GONE);
			// First start with a non-default page: zoom 5.5 is inside the province band, so the
			// listener will load province totals around the fixed centre.
			if(indexPage!=1 && isFirstLoad){
				mapStatus.zoom = MapLevelType.MIN_PROVINCE_LEVEL;//重新设置地图显示中心
				mapStatus.targetGeo = convertToGeoPoint(34.746600, 113.625368);
				lastCity = "全部";
				init(title, lastCity, true);
				 isFirstLoad = false;
			// 将门店中心点放置到最后一次定位的区域
			} else {
				if (lastCity != null && !lastCity.isEmpty()) {
					init(title, lastCity, true);
					if(lastCity.equals("全部")){
						mapStatus.zoom = MapLevelType.MIN_PROVINCE_LEVEL;//重新设置地图显示中心
						mapStatus.targetGeo = convertToGeoPoint(34.746600, 113.625368);
					}else{
						// Zoom 7 is the bottom of the city band, so the listener loads city
						// totals.
						mapStatus.zoom = MapLevelType.MIN_CITY_LEVEL;
					}
				} else {//城市为空
					init(title, "城市", true);
					// Zoom 5.0 is below the province band, so no data is loaded until the user
					// zooms.
					mapStatus.zoom = 5.0f;
				}
			}
			baiduMap.setMapStatus(mapStatus);
			mapView.refresh();
			//根据上次定位城市进行初始化最后一次定位过的中心点
			if(lastCity != null && ! lastCity.equals("全部")){
				tb_Province province = tbProvinceDao.getTb_Province(lastCity,2);
				if(province != null){
					GeoPoint profinceGeoPoint = convertToGeoPoint(province.getLat(), province.getLng());
					baiduMap.setCenter(profinceGeoPoint);
					// Removing the location overlay stops it from pulling the centre back to the
					// device position.
					mapView.getOverlays().remove(myLocationOverlay);
					GeoPointHelper.setUpdateState(false);
					mapView.refresh();
				}
			}
		}else{
			noFresh = false;
		}
		
		// A centre point left pending in GeoPointHelper is applied once and then cleared, and it
		// overrides the centre set above.
		if(GeoPointHelper.getUpdateState()){
			baiduMap.setCenter(GeoPointHelper.getGeoPoint());// 设置城市中心点
			mapView.getOverlays().remove(myLocationOverlay);// 移除定位图层
			GeoPointHelper.setUpdateState(false);
			mapView.refresh();
		}
		
	}
	@Override
	protected void initData() {

	}
	//初始化省级数据
	private void initProvinceData(){
		listBeans = tbStoreInfoDao.getProvinceData(seller_id,uid,indexPage);//省级数据
	}
	//初始化城市数据
	private void initCityData(String province){
		// The province argument is not used; the query depends only on seller, user and page.
		listBeans = tbStoreInfoDao.getCityData(seller_id,uid,indexPage);
	}
	//初始化区域数据
	private void initAreaData(String city){
		listBeans = tbStoreInfoDao.getAreaData(seller_id,uid,indexPage);
	}
	
	/**
	 * Replaces tb_StoreInfos with a new list that keeps only stores whose lat and lng are both
	 * non-empty. When the query returns nothing, the list stays empty and a toast invites the user
	 * to create a store.
	 */
	private void initAreaData( String city,int pageType ){
		
		final String sellerID = String.valueOf(UserInfoUtils.getSeller_id());
		List<tb_StoreInfo> storeInfos = tbStoreInfoDao.getTb_StoreInfoListFromEarth(sellerID,uid,city, pageType);
		tb_StoreInfos = new ArrayList<tb_StoreInfo>();
		if (storeInfos != null && storeInfos.size() > 0) {
			// 避免经度和纬度为空的数据网地图上显示
			for (tb_StoreInfo store : storeInfos) {
				if (!StringUtil.isEmpty(store.lat)
						&& !StringUtil.isEmpty(store.lng)) {
					tb_StoreInfos.add(store);
				}
			}
			
			Loger.e(" initData", "tb_StoreInfos.size()="
					+ tb_StoreInfos.size() + " ");
		} else {// 当前城市没有门店数据
			String str = UserInfoUtils.getLastCity();
			if (str != null && !str.isEmpty()) {
				str = "亲，赶快建立" + str + "地区" + title + "吧!";
			} else {
				str = "亲，赶快建立该地区" + title + "吧!";
			}
			ToastUtils.show(getApplicationContext(),str);
			
		}
	}
	/**
	 * Rebuilds the map with one marker per store. Each lat and lng string must parse as a double
	 * after trimming. Every existing overlay is cleared first so that markers from the summary
	 * bands do not remain.
	 */
	public void initBaiDuMap() {
		mapView.getOverlays().clear();
		mapOlyers.removeAll();
		textOverlays.removeAll();
		mapView.refresh();

		// Only the first store gets the highlighted marker, and preViewIndex starts at 0 with it.
		int type = 1;
		preViewIndex = 0;
		// Filters again in place, so a list set by some other path still contains only stores with
		// coordinates.
		tb_StoreInfos = clearVainData(tb_StoreInfos);
		if (tb_StoreInfos != null && tb_StoreInfos.size() > 0) {
			for (tb_StoreInfo storeInfo : tb_StoreInfos) {
				Loger.e("initBaiDuMap",
						storeInfo.getName() + ":" + storeInfo.getArea() + ":"
								+ storeInfo.lat + " : " + storeInfo.lng);
				double lat = Double.parseDouble(storeInfo.lat.trim());
				double lng = Double.parseDouble(storeInfo.lng.trim());
				 // 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
		        GeoPoint point = convertToGeoPoint(lat, lng);
				OverlayItem item = new OverlayItem(point, storeInfo.getName(),"");
				if(type == 1){
					type++;
					Bitmap bitmap = getBitMap(storeInfo.getName(),true);
					item.setMarker(new BitmapDrawable(bitmap));
				}else{
					Bitmap bitmap = getBitMap(storeInfo.getName(),false);
					item.setMarker(new BitmapDrawable(bitmap));
				}
				// 在mMapView中添加Itemized图层
				mapOlyers.addItem(item);
			}
			mapView.getOverlays().add(mapOlyers);
			GeoPoint pointer = mapOlyers.getItem(0).g;
			baiduMap.setCenter(pointer);// 以第一个覆盖物的点设置中心点
			Loger.e("initBaiDuMap", tb_StoreInfos.size() + "");
		}
		mapView.refresh();
	}
	/**
	 * Draws one red marker per summary row, labelled with that row's store count. Items are added
	 * in list order so onTap can find the row for a tapped marker by its position.
	 */
	public void initBaiDuMap(List<ListBean> listBeans){
		
		mapView.getOverlays().clear();
		mapOlyers.removeAll();
		textOverlays.removeAll();
		mapView.refresh();
		
		if (listBeans != null && listBeans.size()>0) {
			for(ListBean item:listBeans){
				GeoPoint point = convertToGeoPoint(item.lat, item.lng);
				OverlayItem item1 = new OverlayItem(point, item.name,"");
				Bitmap bitmap = getBitMap(item.count,false);
				item1.setMarker(new BitmapDrawable(bitmap));
				mapOlyers.addItem(item1);
			}
			mapView.getOverlays().add(mapOlyers);
			if (preZoom >= MapLevelType.MIN_AREA_LEVEL) {
			}
		}
		mapView.refresh();
	}
	
	public void initStoreItem() {
		if (tb_StoreInfos != null && tb_StoreInfos.size() > 0) {
			viewPager.setVisibility(View.VISIBLE);
			// The adapter gets the same list as the overlay, which keeps page i tied to marker i
			// for setSelected and onTap.
			viewPageAdapter = new ViewPageAdapter(tb_StoreInfos, this);
			viewPager.setAdapter(viewPageAdapter);
			viewPager.setOffscreenPageLimit(1);
			viewPageAdapter.onFreshListener = new OnFreshListener() {

				@Override
				public void setOnFresh(boolean isUpdate) {
					// Lets a store card tell the next onStart to skip reloading the map.
					noFresh = isUpdate;
				}
			};

		} else {
			viewPager.setVisibility(View.GONE);
		}
	}

	@Override
	public void rightOnclickEvent() {
		super.rightOnclickEvent();
		Intent intent = new Intent();
		// When the user comes back, onStart re-reads the chosen city through UserInfoUtils, unless
		// noFresh is set.
		intent.setClass(this, SelectCityActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initUI() {
		title = StringUtil.getResourceString(this, R.string.module_store);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setDoubleClickZooming(false);
		mapView.setBuiltInZoomControls(false);
		baiduMap = mapView.getController();// 实例化地图控制器
		// Loads data only when the zoom crosses into a band other than the one in preZoom. For
		// example, moving from 5.5 to 7 loads city totals; moving from 7 to 7.5 does nothing;
		// moving from 7 to 9 and back to 8 also does nothing, because preZoom stays 7.
		mapView.regMapStatusChangeListener(new MKMapStatusChangeListener() {
			@Override
			public void onMapStatusChange(MKMapStatus status) {
				Loger.e("regMapStatusChangeListener", "status.zoom="
						+ status.zoom);
				
				float curZoom = status.zoom;
				if (curZoom <=MapLevelType.MAX_PROVINCE_LEVEL && curZoom >= MapLevelType.MIN_PROVINCE_LEVEL) {
					//进行对应缩放级别数据进行初始化
					if((preZoom <=MapLevelType.MAX_PROVINCE_LEVEL && preZoom >= MapLevelType.MIN_PROVINCE_LEVEL) == false){
						preZoom = curZoom;
						initProvinceData();
						initBaiDuMap(listBeans);
						Loger.e("regMapStatusChangeListener",
								"开始省级门店汇总显示");
					}
					// Store cards apply only to the area band, so they are hidden again whenever
					// the map is back at a summary band.
					if(viewPager.getVisibility() == View.VISIBLE){
						viewPager.setVisibility(View.GONE);
					}
						
				} else if (curZoom <=MapLevelType.MAX_CITY_LEVEL && curZoom >= MapLevelType.MIN_CITY_LEVEL) {
					
					//进行对应缩放级别数据进行初始化
					if((preZoom <=MapLevelType.MAX_CITY_LEVEL && preZoom >= MapLevelType.MIN_CITY_LEVEL) == false){
						preZoom = curZoom;
						initCityData(empty);
						initBaiDuMap(listBeans);
						Loger.e("regMapStatusChangeListener",
								"开始城市门店汇总显示");
					}
					if(viewPager.getVisibility() == View.VISIBLE){
						viewPager.setVisibility(View.GONE);
					}
							
				} else if (curZoom >= MapLevelType.MIN_AREA_LEVEL
					&& curZoom <= MapLevelType.MAX_AREA_LEVEL) {
					if ((preZoom >= MapLevelType.MIN_AREA_LEVEL && preZoom <= MapLevelType.MAX_AREA_LEVEL) == false) {
						preZoom = curZoom;
						// Uses the lastCity that onTap or onStart recorded and loads the
						// individual stores for that city.
						initAreaData(lastCity,indexPage);
						initBaiDuMap();
						initStoreItem();
						Loger.e("regMapStatusChangeListener",
								"开始区域门店列表显示");
					}
				}
				
				
			}

		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swiping the pager highlights the store marker with the same index.
				setSelected(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Swaps the previously highlighted marker back to its plain bitmap and the marker at index to
	 * its highlighted bitmap, then centres the map on it. preViewIndex must still be a valid index
	 * into both tb_StoreInfos and the overlay.
	 */
	private void setSelected(final int index) {
		
		//给ViewPager留出动画加载的时间
		mapView.postDelayed(new Runnable() {

			@Override
			public void run() {
				Loger.e("setSelected", "index=" + index + "  : preViewIndex= "
						+ preViewIndex);
				// 重置前一个
				tb_StoreInfo preStoreInfo = tb_StoreInfos
						.get(preViewIndex);
				
				OverlayItem item = mapOlyers.getItem(preViewIndex);
				// Both lookups use the old preViewIndex, so it is updated only after the old
				// marker has been reset.
				item.setMarker(new BitmapDrawable(getBitMap(preStoreInfo.getName(), false)));
				preViewIndex = index;
				// 高亮当前的
				tb_StoreInfo storeInfo = tb_StoreInfos.get(index);
				OverlayItem curItem = mapOlyers.getItem(index);
				curItem.setMarker(new BitmapDrawable(getBitMap(storeInfo.getName(), true)));
				
				// 更新页面
				mapView.getOverlays().clear();
				mapView.getOverlays().add(mapOlyers);
				baiduMap.setCenter(curItem.g);
				mapView.refresh();
			}
		}, 150L);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	@Override
	protected void onResume() {
		// The map view resumes before super.onResume, and on destroy it is released before
		// super.onDestroy.
		mapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	/**
	 * Converts degrees to the integer units GeoPoint takes, truncating toward zero; for example, a
	 * latitude of 34.5 becomes 34500000.
	 */
	private GeoPoint convertToGeoPoint(double lat, double lng) {
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}
	/**
	 * Leaves countTview holding whatever text it had from the last call, and uses blue for
	 * highlighted and red for plain.
	 */
	public Bitmap getBitMap(boolean isHighlight){
		if(isHighlight){
			bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.pin_blue_big));
		}else{
			bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.pin_red_big));
		}
		// Measuring with UNSPECIFIED lets the template take its natural size. It is laid out at
		// that size so the drawing cache matches it.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		view.layout(0, 0, view.getMeasuredWidth(),	view.getMeasuredHeight());
		view.buildDrawingCache();
		// The bitmap is copied out of the drawing cache before the cache is destroyed, so the
		// returned marker stays usable.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.destroyDrawingCache();
		return bitmap;
	}
	//初始点覆盖物图标
	public Bitmap getBitMap(int count,boolean isHighlight){
		countTview.setText(String.valueOf(count));
		if(isHighlight){
			bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.pin_blue));
		}else{
			bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.pin_red));
		}
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		view.layout(0, 0, view.getMeasuredWidth(),	view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.destroyDrawingCache();
		return bitmap;
	}
	/**
	 * Store markers labelled with the store name. Here the highlighted marker is red pin_red_big
	 * and plain markers are blue pin_blue_big.
	 */
	public Bitmap getBitMap(String mark,boolean isHighlight){
		countTview.setText(mark);
		if(isHighlight){
			bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.pin_red_big));
		}else{
			bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.pin_blue_big));
		}
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		view.layout(0, 0, view.getMeasuredWidth(),	view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.destroyDrawingCache();
		return bitmap;
	}
	
	/**
	 * Routes taps to the pager or the summary list, depending on which band is showing.
	 */
	class Mapoverlay extends ItemizedOverlay<OverlayItem>{

		public Mapoverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		@Override
		protected boolean onTap(int position) {
			// In the area band, a tap only changes the pager page; the page listener then performs
			// the highlighting.
			if(viewPager.getVisibility() == View.VISIBLE){
				viewPager.setCurrentItem(position);
			}else if(listBeans != null && listBeans.size()>0){
				ListBean item = listBeans.get(position);
				GeoPoint point = convertToGeoPoint(item.lat, item.lng);
				baiduMap.setCenter(point);
				mapView.refresh();
				// Type 1 jumps to city zoom 7, type 2 to area zoom 11, and type 3 to zoom 13. The
				// recorded name is what the next band's load uses, for example lastCity for
				// initAreaData.
				if(item.type == 1){
					baiduMap.setZoom(MapLevelType.MIN_CITY_LEVEL);
					lastProvince = item.name;
				}else if(item.type == 2){
					baiduMap.setZoom(MapLevelType.MIN_AREA_LEVEL);
					lastCity = item.name;
				}else if(item.type == 3){
					baiduMap.setZoom(MapLevelType.LARGAR_AREA_LEVEL);
					lastArea = item.name;
				}
				
				Loger.e("onTap---城市选择",item.type + " ： "+ item.name+" : "+ lastCity);
			}
			return super.onTap(position);
		}
		@Override
		public boolean onTap(GeoPoint point, MapView mapView) {
			return super.onTap(point, mapView);
		}
	}

	/**
	 * Removes stores that have an empty lat or lng from the given list in place and returns that
	 * same list; a null or empty list is returned unchanged. Matches are collected first and
	 * removed afterwards so the loop does not change the list it is iterating over.
	 */
	private List<tb_StoreInfo> clearVainData( List<tb_StoreInfo> tb_StoreInfos){
		if(tb_StoreInfos != null && tb_StoreInfos.size()>0){
			List<tb_StoreInfo> removeLists = new ArrayList<tb_StoreInfo>();
			for (tb_StoreInfo info : tb_StoreInfos) {
				if(StringUtil.isEmpty(info.getLat()) || StringUtil.isEmpty(info.getLng())){
					removeLists.add(info);
				}
			}
			tb_StoreInfos.removeAll(removeLists);
			return tb_StoreInfos;
		}else {
			return tb_StoreInfos;
		}
	}
	
	/**
	 * Static, so its value outlives any one instance of the activity. onStart resets it after it
	 * has skipped one rebuild.
	 */
	private static boolean noFresh = false;
}
