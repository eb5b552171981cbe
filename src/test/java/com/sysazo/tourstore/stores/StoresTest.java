/*
 * Covers the store map, the position picker, and store creation and editing, working through the
 * real screens and the greenDAO tables behind them. Map pins are read from the first
 * ItemizedOverlay and tapped through its onTap, and the map centre is compared in degrees taken
 * from its E6 values. A screen that returns a result is opened from the intent its caller started,
 * and returnResult feeds the result back so the caller handles it as the answer to its own
 * request. Saved rows are checked by reloading them through the DAO after the session cache is
 * cleared.
 */
package com.sysazo.tourstore.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.MainActivity;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.CreateStoreActivity;
import com.sysazo.tourstore.activity.EditStoreActivity;
import com.sysazo.tourstore.activity.MapActivity;
import com.sysazo.tourstore.activity.SearchLocActivity;
import com.sysazo.tourstore.activity.SelectCityActivity;
import com.sysazo.tourstore.activity.StoreEarthScanActivity;
import com.sysazo.tourstore.activity.StoreInMapActivity;
import com.sysazo.tourstore.bean.StoreInfo;
import com.sysazo.tourstore.bean.StoreLocation;
import com.sysazo.tourstore.request.ProvinceListRequest;
import com.sysazo.tourstore.request.StoreListRequest;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_StoreInfoDao;
import de.greenrobot.daoexample.tb_Store_Attr_RelationDao;

/** The store map, picking a position, creating and editing a store. */
public class StoresTest extends AppTestCase {

	/** Logs in as user 1 and shows tab 2. */
	static ActivityController<MainActivity> tab2() {
		// setup builds MainActivity through create, start and resume; the controller is returned
		// so callers can drive a later pause and resume.
		loginFirstUser();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		click(c.get(), R.id.tab_2);
		return c;
	}

	/** The map's pins. */
	static ItemizedOverlay<?> pins(MapView map) {
		// Returns the first ItemizedOverlay, or null when the map has no pins yet.
		for (Overlay o : map.getOverlays()) {
			if (o instanceof ItemizedOverlay) {
				return (ItemizedOverlay<?>) o;
			}
		}
		return null;
	}

	static String titles(MapView map) {
		List<String> t = new ArrayList<String>();
		// pins is looked up again on every pass, so a map without pins gives "[]" instead of
		// failing.
		for (int i = 0; pins(map) != null && i < pins(map).size(); i++) {
			t.add(pins(map).getItem(i).title);
		}
		return t.toString();
	}

	/** Taps the pin with the title, as the map does for a tap on it. */
	static void tap(MapView map, String title) {
		// The map must already have pins here. Every item whose title matches gets onTap at its
		// point g, and idle then lets the reload that the tap starts finish.
		ItemizedOverlay<?> o = pins(map);
		for (int i = 0; i < o.size(); i++) {
			if (o.getItem(i).title.equals(title)) {
				o.onTap(o.getItem(i).g, map);
			}
		}
		idle();
	}

	/** Job 1: tab 2's 地图: provinces, a province's tap the cities, a city's tap its stores in the pager; 全部 picks a city. */
	@Test
	public void storeMapFromTab2() {
		click(tab2().get(), R.id.tv_map);
		ActivityController<StoreEarthScanActivity> c = Robolectric
				.buildActivity(StoreEarthScanActivity.class, waitForStart(StoreEarthScanActivity.class)).setup();
		idle();
		StoreEarthScanActivity a = c.get();
		MapView map = (MapView) a.findViewById(R.id.mapView);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPage);
		// At the top level there is one pin per province.
		assertEquals("[上海市, 浙江省]", titles(map));
		tap(map, "浙江省");
		// Tapping a province replaces it with its cities, while the other province stays.
		assertEquals("[上海市, 杭州市]", titles(map));
		tap(map, "杭州市");
		assertEquals("[西湖文化广场超市]", titles(map));
		assertEquals(View.VISIBLE, pager.getVisibility());
		// Tapping a city lists its stores and shows the pager, with one page per store.
		assertEquals(1, pager.getAdapter().getCount());

		click(a, R.id.ll_nav_right);
		SelectCityActivity s = open(SelectCityActivity.class, waitForStart(SelectCityActivity.class));
		ListView lv = (ListView) s.findViewById(R.id.lv_city);
		lv.performItemClick(null, 0, 0);
		// Row 0 is clicked twice, and the city screen is finished only after that.
		lv.performItemClick(null, 0, 0);
		assertTrue(s.isFinishing());
		// The chosen city reaches the map on restart and resume, not as a result, so the lifecycle
		// is stepped through by hand.
		c.pause().stop().restart().start().resume();
		idle();
		assertAt(map, 31.2304, 121.4737);
		assertEquals("[上海市, 杭州市]", titles(map));
		// The map is back at city level, centred on the chosen city, with the pager hidden.
		assertEquals(View.GONE, pager.getVisibility());
	}

	/** The title of a place row. */
	static Object row(Activity a, int id, int i) {
		// Place rows are Maps, and the title key holds the place name.
		return ((Map<?, ?>) ((ListView) a.findViewById(id)).getAdapter().getItem(i)).get("title");
	}

	static void tapRow(Activity a, int id, int i) {
		((ListView) a.findViewById(id)).performItemClick(null, i, i);
		idle();
	}

	/**
	 * E6 values are millionths of a degree, so 31230400 / 1e6 gives 31.2304, compared within 1e-5.
	 */
	static void assertAt(MapView map, double lat, double lng) {
		assertEquals(lat, map.getMapCenter().getLatitudeE6() / 1e6, 1e-5);
		assertEquals(lng, map.getMapCenter().getLongitudeE6() / 1e6, 1e-5);
	}

	/** Presses 定位 with the device at the Bund: the map goes there and lists 外滩 first. */
	static void locateAtTheBund(MapActivity m, MapView map) {
		// The property is set only around the click and cleared in finally, so no later step sees
		// this position.
		System.setProperty("baidu.location", "31.24629,121.49662");
		try {
			click(m, R.id.button1);
		} finally {
			System.clearProperty("baidu.location");
		}
		assertAt(map, 31.24629, 121.49662);
		assertEquals("外滩", row(m, R.id.listView1, 0));
	}

	/** Job 2: MapActivity at the given position lists the places around; 定位 moves to the device; a row tapped, then a place searched: the marked row is returned. */
	@Test
	public void pickPosition() {
		// The position is passed as strings in the lat and lng extras.
		MapActivity m = open(MapActivity.class, new Intent().putExtra("lat", "31.2317").putExtra("lng", "121.4846"));
		idle();
		MapView map = (MapView) m.findViewById(R.id.bmapView);
		assertAt(map, 31.2317, 121.4846);
		assertEquals("人民广场", row(m, R.id.listView1, 0));
		// a pan drops the rows at once, and the list knows it
		ListView places = (ListView) m.findViewById(R.id.listView1);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 130, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 130, 0));
		// Checking the ListView's own count as well shows the adapter told the list, not merely
		// that its data is empty.
		assertEquals(0, places.getAdapter().getCount());
		assertEquals(0, places.getCount());
		idle();
		// 定位 goes to the device, not to the position the map was opened at
		locateAtTheBund(m, map);
		// Row 1 is marked here; the search below has to replace that mark.
		tapRow(m, R.id.listView1, 1);

		click(m, R.id.search_layout);
		Intent toSearch = waitForStart(SearchLocActivity.class);
		SearchLocActivity s = open(SearchLocActivity.class, toSearch);
		type(s, R.id.tv_nav_title, "静安");
		click(s, R.id.ll_nav_right);
		assertEquals("静安寺", row(s, R.id.listView, 0));
		tapRow(s, R.id.listView, 0);
		// The search result comes back through the picker's own request intent; it moves the map
		// there and becomes row 0.
		returnResult(m, toSearch, s);
		assertAt(map, 31.22964, 121.45372);
		assertEquals("静安寺", row(m, R.id.listView1, 0));

		// the row tapped before the search is not the one returned: the marked first row is
		click(m, R.id.ll_nav_right);
		// Confirming returns result code 1, with the marked place as store_location.
		assertEquals(1, shadowOf(m).getResultCode());
		StoreLocation loc = (StoreLocation) shadowOf(m).getResultIntent().getSerializableExtra("store_location");
		assertEquals("静安寺", loc.getMarkland());
		assertEquals("上海市静安区南京西路1686号", loc.getAddress());
		assertEquals("上海市", loc.getCity());
		assertEquals(31.22964, Double.parseDouble(loc.getLatitude()), 1e-5);
		// Longitude is held to 1e-4, a looser bound than latitude.
		assertEquals(121.45372, Double.parseDouble(loc.getLongitude()), 1e-4);
	}

	static tb_StoreInfoDao stores() {
		return DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
	}

	static tb_StoreInfo store(String name) {
		// unique gives null when nothing matches and throws when more than one row does, so the
		// names used here have to be distinct.
		return stores().queryBuilder().where(tb_StoreInfoDao.Properties.Name.eq(name)).unique();
	}

	/** A store kept only on the device (not uploaded), by the given user, in 杭州市. */
	static void localStore(String name, int uid) {
		// Only the name and the user change between calls; the place is always 杭州市 at the same
		// coordinates.
		stores().insert(new tb_StoreInfo(null, 1, "", -1, -1, "浙江省", "杭州市", "西湖区", name, "", "",
				"2026-01-01 00:00:00", uid, uid, "", 0, "30.2655", "120.1603", "北山街2号"));
	}

	/** Job 3: tab 2's 新建: fields, an attribute, a position (locate button, map dragged); saved at state 0, listed in tab 2. */
	@Test
	public void createStoreFromTab2() {
		ActivityController<MainActivity> main = tab2();
		click(main.get(), R.id.tv_create);
		CreateStoreActivity cs = open(CreateStoreActivity.class, waitForStart(CreateStoreActivity.class));
		type(cs, R.id.et_store_name, "外滩小店");
		type(cs, R.id.et_shopkeeper, "孙店主");
		type(cs, R.id.et_contact, "13900000099");
		// The first child of ll_attributes is a RadioGroup; its second button is the attribute
		// that ends up stored as id 2 below.
		RadioGroup types = (RadioGroup) ((ViewGroup) cs.findViewById(R.id.ll_attributes)).getChildAt(0);
		((RadioButton) types.getChildAt(1)).setChecked(true);
		click(cs, R.id.tv_location);
		Intent toMap = waitForStart(MapActivity.class);
		MapActivity m = open(MapActivity.class, toMap);
		idle();
		MapView map = (MapView) m.findViewById(R.id.bmapView);
		// With no position passed in, the picker opens at this fixed centre.
		assertAt(map, 31.23809, 121.4819);
		locateAtTheBund(m, map);
		// The drag has to leave the centre north of the located latitude 31.24629, while the
		// longitude stays within 1e-4 of the located one.
		drag(map, 100, 300);
		double lat = map.getMapCenter().getLatitudeE6() / 1e6;
		assertTrue(lat > 31.2464);
		click(m, R.id.ll_nav_right);
		returnResult(cs, toMap, m);
		// The address shown is the one found for the dragged position.
		assertEquals("上海市黄浦区中山东一路18号", text(cs, R.id.tv_location));
		click(cs, R.id.ll_nav_right);
		assertTrue(cs.isFinishing());

		tb_StoreInfo st = store("外滩小店");
		// A new store is kept on the device: state 0, no server id, created by user 1.
		assertEquals(0, (int) st.getState());
		assertEquals("", st.getServer_id());
		assertEquals("孙店主 13900000099 上海市 黄浦区 1", st.getShopkeeper() + " " + st.getContact() + " " + st.getCity()
				+ " " + st.getArea() + " " + st.getCreateuid());
		assertEquals(lat, Double.parseDouble(st.getLat()), 1e-5);
		assertEquals(121.49662, Double.parseDouble(st.getLng()), 1e-4);
		// Using unique here also proves that exactly one attribute relation was written.
		assertEquals(2, (int) DemoApplication.getInstance().daoSession.getTb_Store_Attr_RelationDao().queryBuilder()
				.where(tb_Store_Attr_RelationDao.Properties.Local_store_id.eq(st.getId())).unique().getAttr_id());
		// Pausing and resuming tab 2 reloads its list, with the new store first.
		main.pause().resume();
		ListView lv = (ListView) main.get().findViewById(R.id.lv_stores);
		assertEquals("外滩小店", ((tb_StoreInfo) lv.getAdapter().getItem(0)).getName());
	}

	/** Job 4: EditStoreActivity with "tb_StoreInfo": fields filled, a new position picked, saved in place. */
	@Test
	public void editStore() {
		loginFirstUser();
		tb_StoreInfo st = store("西湖文化广场超市");
		// The entity itself is passed as the tb_StoreInfo extra.
		EditStoreActivity e = open(EditStoreActivity.class, new Intent().putExtra("tb_StoreInfo", st));
		assertEquals("钱经理", text(e, R.id.et_shopkeeper));
		type(e, R.id.et_shopkeeper, "周经理");
		click(e, R.id.tv_location);
		Intent toMap = waitForStart(MapActivity.class);
		MapActivity m = open(MapActivity.class, toMap);
		idle();
		// The picker opens at the store's saved coordinates.
		assertAt((MapView) m.findViewById(R.id.bmapView), 30.2592, 120.13);
		assertEquals("湖滨银泰", row(m, R.id.listView1, 1));
		tapRow(m, R.id.listView1, 1);
		click(m, R.id.ll_nav_right);
		returnResult(e, toMap, m);
		click(e, R.id.ll_nav_right);
		assertTrue(e.isFinishing());

		// Clearing the session drops greenDAO's cached entities, so load reads the row from the
		// database instead of handing back st.
		DemoApplication.getInstance().daoSession.clear();
		tb_StoreInfo saved = stores().load(st.getId());
		// The uploaded store keeps state 1 and server id 13 after the edit.
		assertEquals("周经理 浙江省杭州市上城区延安路258号 1 13", saved.getShopkeeper() + " " + saved.getAddress() + " "
				+ saved.getState() + " " + saved.getServer_id());
		assertEquals(30.2614, Double.parseDouble(saved.getLat()), 1e-5);
		// Saved in place: still one row with this name, and its two attribute relations are
		// untouched.
		assertEquals(1, stores().queryBuilder().where(tb_StoreInfoDao.Properties.Name.eq("西湖文化广场超市")).count());
		assertEquals(2, DemoApplication.getInstance().daoSession.getTb_Store_Attr_RelationDao().queryBuilder()
				.where(tb_Store_Attr_RelationDao.Properties.Local_store_id.eq(st.getId())).count());
	}

	/** Job 5: StoreInMapActivity shows the "storeInfo" store as the one pin, centred on it. */
	@Test
	public void storeOnMap() {
		// The bean holds its coordinates as strings; 120.1300 centres the map at 120.13.
		StoreInfo si = new StoreInfo();
		si.setName("西湖文化广场超市");
		si.setLat("30.2592");
		si.setLng("120.1300");
		StoreInMapActivity a = open(StoreInMapActivity.class, new Intent().putExtra("storeInfo", si));
		idle();
		MapView map = (MapView) a.findViewById(R.id.mapView);
		assertEquals("[西湖文化广场超市]", titles(map));
		assertAt(map, 30.2592, 120.13);
		assertEquals("西湖文化广场超市", text(a, R.id.tv_nav_title));
	}

	/** Job 6: the province and store lists through their callbacks; the int seller_id isn't sent, the seller comes from sid. */
	@Test
	public void provinceAndStoreLists() throws Exception {
		login("13800000002", "654321");
		// The reply is parsed after dropping its first three characters, and lists 10 provinces.
		assertEquals(10, new JSONObject(send(new ProvinceListRequest(RuntimeEnvironment.getApplication())).substring(3))
				.getJSONArray("list").length());
		StoreListRequest r = new StoreListRequest(RuntimeEnvironment.getApplication());
		r.seller_id = 2;
		assertEquals(3, new JSONObject(send(r).substring(3)).getJSONArray("list").length());
		// seller_id was set to 2, but the request carries no seller_id.
		assertEquals(null, server.last("Assistant/Store/ListByProvince").get("seller_id"));
	}

	/** Zoom bands (5.5-6 provinces, 7-8 cities, 11-12 stores, other zooms keep the view); pageIndex 1 uploaded stores, else the user's own. */
	@Test
	public void zoomBandsAndPageIndex() {
		loginFirstUser();
		localStore("本地小店", 1);

		// With pageIndex 1 the map starts at the last city, at city level.
		UserInfoUtils.setLastCity("杭州市");
		StoreEarthScanActivity a = open(StoreEarthScanActivity.class, new Intent().putExtra("pageIndex", 1));
		idle();
		MapView map = (MapView) a.findViewById(R.id.mapView);
		assertAt(map, 30.2741, 120.1551);
		assertEquals("[上海市, 杭州市]", titles(map));
		// Zooms and expected pins pair by index. Traced: 9.5 keeps cities, 8 gives cities, 11
		// gives stores, 13 keeps stores, 12 gives stores, 6 gives provinces, 10 keeps provinces,
		// and 5.5 gives provinces. The local store never shows, because page 1 lists only uploaded
		// stores.
		float[] zooms = { 9.5f, 8, 11, 13, 12, 6, 10, 5.5f };
		String[] shown = { "[上海市, 杭州市]", "[上海市, 杭州市]", "[西湖文化广场超市]", "[西湖文化广场超市]",
				"[西湖文化广场超市]", "[上海市, 浙江省]", "[上海市, 浙江省]", "[上海市, 浙江省]" };
		for (int i = 0; i < zooms.length; i++) {
			map.getController().setZoom(zooms[i]);
			idle();
			assertEquals("zoom " + zooms[i], shown[i], titles(map));
		}

		localStore("本地二店", 1);
		stores().insert(new tb_StoreInfo(null, 1, "", -1, -1, "上海市", "上海市", "浦东新区", "浦东小店", "", "",
				"2026-01-01 00:00:00", 1, 1, "", 0, "31.2200", "121.5400", "世纪大道2号"));
		// Page 0 is the user's own stores, local ones included.
		a = open(StoreEarthScanActivity.class, new Intent().putExtra("pageIndex", 0));
		idle();
		map = (MapView) a.findViewById(R.id.mapView);
		assertEquals("[上海市, 浙江省]", titles(map));
		tap(map, "浙江省");
		tap(map, "杭州市");
		// The uploaded store is listed before the two local ones.
		assertEquals("[西湖文化广场超市, 本地小店, 本地二店]", titles(map));
		// paged to the third store, then a city of two: paging there marks its second store
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPage);
		pager.setCurrentItem(2);
		// The 200 ms lets the paging settle before the zoom changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		map.getController().setZoom(8);
		idle();
		tap(map, "上海市");
		assertEquals("[世纪联华世纪大道店, 浦东小店]", titles(map));
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Paging to item 1 of the two-store city centres the map on its second store.
		assertAt(map, 31.22, 121.54);
	}

	/** The name rules: empty, the user's own, another's uploaded refused; another's local allowed; an edit may keep its name. */
	@Test
	public void storeNameRules() {
		loginFirstUser();
		localStore("他人小店", 2);
		localStore("他人新店", 2);
		CreateStoreActivity cs = open(CreateStoreActivity.class, new Intent());
		// Every refused name has to leave the row count unchanged.
		long n = stores().count();
		// A blank name, the user's own store name and another user's uploaded store name are all
		// refused, and the screen stays open.
		for (String name : new String[] { " ", "世纪联华世纪大道店", "南京东路便利店" }) {
			type(cs, R.id.et_store_name, name);
			click(cs, R.id.ll_nav_right);
			assertFalse(name, cs.isFinishing());
		}
		assertEquals(n, stores().count());
		// Another user's local store does not hold its name, so this save goes through and adds
		// one row.
		type(cs, R.id.et_store_name, "他人小店");
		click(cs, R.id.ll_nav_right);
		assertTrue(cs.isFinishing());
		assertEquals(n + 1, stores().count());

		tb_StoreInfo own = store("世纪联华世纪大道店");
		EditStoreActivity e = open(EditStoreActivity.class, new Intent().putExtra("tb_StoreInfo", own));
		type(e, R.id.et_store_name, "西湖文化广场超市");
		click(e, R.id.ll_nav_right);
		// An edit may not take another store's uploaded name, but it may keep its own.
		assertFalse(e.isFinishing());
		type(e, R.id.et_store_name, "世纪联华世纪大道店");
		click(e, R.id.ll_nav_right);
		assertTrue(e.isFinishing());
		// a colleague's store that is not uploaded does not hold its name on edit either
		e = open(EditStoreActivity.class, new Intent().putExtra("tb_StoreInfo", store("世纪联华世纪大道店")));
		type(e, R.id.et_store_name, "他人新店");
		click(e, R.id.ll_nav_right);
		assertTrue(e.isFinishing());
	}

	/** A pick left with back, or confirmed where the map found no place, leaves the store's position as it was. */
	@Test
	public void cancelledPickKeepsPosition() {
		loginFirstUser();
		tb_StoreInfo st = store("西湖文化广场超市");
		EditStoreActivity e = open(EditStoreActivity.class, new Intent().putExtra("tb_StoreInfo", st));
		String address = text(e, R.id.tv_location);
		click(e, R.id.tv_location);
		Intent toMap = waitForStart(MapActivity.class);
		MapActivity m = open(MapActivity.class, toMap);
		idle();
		// Leaving the picker with back sends no position.
		click(m, R.id.ll_nav_left);
		returnResult(e, toMap, m);
		// This picker opens far from any known place; the edit screen still receives its result
		// through toMap.
		MapActivity far = open(MapActivity.class, new Intent().putExtra("lat", "20.0").putExtra("lng", "110.0"));
		idle();
		// The loading dialog has to close even when no place is found.
		assertFalse("the loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
		click(far, R.id.ll_nav_right);
		returnResult(e, toMap, far);
		// Confirming with no place gives this toast and leaves the shown address as it was.
		assertEquals("定位失败，请重新定位！", ShadowToast.getTextOfLatestToast());
		assertEquals(address, text(e, R.id.tv_location));
		click(e, R.id.ll_nav_right);
		DemoApplication.getInstance().daoSession.clear();
		tb_StoreInfo saved = stores().load(st.getId());
		// The saved coordinates are still the original strings.
		assertEquals("30.2592 120.1300", saved.getLat() + " " + saved.getLng());
	}
}
