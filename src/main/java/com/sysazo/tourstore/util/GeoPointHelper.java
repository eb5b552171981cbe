/*
 * Keeps one app-wide location in static fields (latitude, longitude, a GeoPoint and an update
 * flag) that every caller shares; setGeoPoint builds the GeoPoint without touching lat and lng, so
 * the two can differ.
 */
package com.sysazo.tourstore.util;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class GeoPointHelper {
	private  static double lat;
	private  static double lng;
	private static GeoPoint geoPoint;
	private static boolean isUpdate=false;
	public void setLat(double lat){
		this.lat=lat;
	}
	public void setLng(double lng){
		this.lng=lng;
	}
	public static double getLat(){
		return lat;
	}
	public static double getLng(){
		return lng;
	}
	public static void setGeoPoint(double lat,double lng){
		geoPoint=convertToGeoPoint(lat, lng);
	}
	public static GeoPoint getGeoPoint(){
		return geoPoint;
	}
	public static void setUpdateState(boolean _isUpDate){
		isUpdate=_isUpDate;
	}
	public static boolean getUpdateState(){
		return isUpdate;
	}
	private static GeoPoint convertToGeoPoint(double lat,double lng){
		// Degrees become integer micro-degrees, truncated toward zero; for example, 39.9151234
		// times 1E6 is 39915123.4, which is stored as 39915123.
		return new GeoPoint((int) (lat * 1E6),
				(int) (lng * 1E6));
	}
}
