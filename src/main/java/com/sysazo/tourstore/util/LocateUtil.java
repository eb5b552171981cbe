/*
 * Wraps the Baidu location client and adds static helpers. locateCurrent starts continuous fixes
 * and sends them to the caller's listener. filterData and isValid screen the fixes. getLatLng
 * keeps one reference position in SharedPreferences and replaces it only when a new fix lies more
 * than 50 DistanceUtil units away.
 */
package com.sysazo.tourstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocateUtil{
	private Context mContext;
	public LocationClient mLocClient;
	public LocateUtil(Context cxt) {
		this.mContext = cxt;
	}
	public LocationClient locateCurrent(BDLocationListener locationListener) {
		 	// Each call builds and starts a new client, and the field keeps only the most recent
		 	// one.
		 	mLocClient = new LocationClient(mContext);
		 	mLocClient.registerLocationListener(locationListener);
		 	LocationClientOption option = new LocationClientOption();
		 	option.setOpenGps(true);
		 	option.setCoorType("bd09ll");
		 	option.setScanSpan(1000);
		 	mLocClient.setLocOption(option);
		 	mLocClient.start();
		 	return mLocClient;
	}

	public static boolean filterData(BDLocation location) {
		float accruracy = location.getRadius();
		float speed = location.getSpeed();
		// A fix is rejected when its speed is zero or less, when its radius is over 25, or when it
		// is slow and imprecise. For example, speed 0.5 with radius 20 is rejected, while speed 2
		// with radius 20 passes.
		if (speed <= 0 || accruracy > 25 || (speed <= 0.75 && accruracy >= 18)) {
			return false;
		}
		return true;
	}

	public static boolean isValid(double latitude, double longitude) {
		// All bounds are exclusive, so exactly 90 or 180 fails. A coordinate equal to
		// Double.MIN_VALUE, whose string form is 4.9E-324, is also rejected.
		return (latitude > -90) && (latitude < 90) && (longitude > -180) && (longitude < 180) && !String.valueOf(latitude).equals("4.9E-324") && !String.valueOf(longitude).equals("4.9E-324") ;
	}

	/**
	 * longitude 经度 latitude 纬度
	 */
	public static void  getLatLng(Context context,double lon,double lat,SharedPreferences sp) {
		Log.d("lon", lon+"");
		Log.d("lat", lat+"");
		
		SharedPreferences.Editor editor = sp.edit();//获取编辑器
		// The seed branch runs only when StringUtil.isEmpty reports both stored strings empty. For
		// a missing key, getString returns the "null" default.
		if(StringUtil.isEmpty(sp.getString("Latitude","null"))&&StringUtil.isEmpty(sp.getString("Longitude","null"))) {
			editor.putString("Longitude", String.valueOf(lon));
			editor.putString("Latitude", String.valueOf(lat));
			editor.commit();
			Log.d("lon存储",sp.getString("Longitude","null"));
			Log.d("lat存储",sp.getString("Latitude","null"));
			Log.d("存储经纬度","true");
		}
		// Both keys must hold numbers by this point, because Double.parseDouble throws
		// NumberFormatException on the empty default.
		double validLon=Double.parseDouble(sp.getString("Longitude",""));
		double validLat=Double.parseDouble(sp.getString("Latitude",""));
		Log.d("存储经纬度",DistanceUtil.getLongDistance(validLon,validLat, lon, lat)+"");
		// clear() wipes every key in this preference file, not just the two coordinates. The new
		// pair is written and committed afterwards.
		if(DistanceUtil.getLongDistance(validLon,validLat, lon, lat)>50) {
			editor.clear();
			editor.commit();
			editor.putString("Longitude", String.valueOf(lon));
			editor.putString("Latitude", String.valueOf(lat));
			editor.commit();
		}
	}
}
