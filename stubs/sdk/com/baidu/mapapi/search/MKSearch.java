// Stand-in for the Baidu search SDK's MKSearch: a geocoding service over the place list in Places.
// Answers come on the main looper, like the SDK's. reverseGeocode answers onGetAddrResult with the
// nearest place's address and the places of its city (nearest first) as poiList; poiSearchInCity
// answers onGetPoiResult with the places of that city whose name holds the key. Nothing found:
// error ERROR_RESULT_NOT_FOUND and a null result.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	public static final int TYPE_POI_LIST = 7;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint pt) {
		double lat = pt.getLatitudeE6() / 1e6;
		double lng = pt.getLongitudeE6() / 1e6;
		String[] near = Places.nearest(lat, lng);
		MKAddrInfo res = null;
		if (near != null) {
			res = new MKAddrInfo();
			res.type = MKAddrInfo.MK_REVERSEGEOCODE;
			res.geoPt = pt;
			res.strAddr = near[1];
			res.addressComponents = new MKGeocoderAddressComponent();
			res.addressComponents.province = near[2];
			res.addressComponents.city = near[3];
			res.addressComponents.district = near[4];
			List<String[]> around = Places.inCity(near[3]);
			Places.sortByDistance(around, lat, lng);
			res.poiList = pois(around);
		}
		final MKAddrInfo result = res;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetAddrResult(result, result == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}

	public int poiSearchInCity(String city, String key) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] p : Places.inCity(city)) {
			if (key != null && p[0].contains(key)) {
				found.add(p);
			}
		}
		final MKPoiResult result = found.isEmpty() ? null : new MKPoiResult(pois(found));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result, TYPE_POI_LIST, result == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}

	public void destory() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static ArrayList<MKPoiInfo> pois(List<String[]> places) {
		ArrayList<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
		for (String[] p : places) {
			MKPoiInfo poi = new MKPoiInfo();
			poi.name = p[0];
			poi.address = p[1];
			poi.pt = new GeoPoint((int) Math.round(Places.lat(p) * 1e6), (int) Math.round(Places.lng(p) * 1e6));
			list.add(poi);
		}
		return list;
	}
}
