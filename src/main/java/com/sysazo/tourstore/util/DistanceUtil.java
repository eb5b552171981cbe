/*
 * Great-circle distance using the haversine formula on a sphere of the equatorial radius.
 */
package com.sysazo.tourstore.util;

public class DistanceUtil {

	private static final double EARTH_RADIUS = 6378137.0;// 地球半径（米）

	/** 两点间的球面距离（米），参数依次为经度1、纬度1、经度2、纬度2 */
	public static double getLongDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// For example, points one degree of latitude apart on the same meridian give s of about
		// 0.017453 rad, or about 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
