/*
 * Static fields shared across the process and overwritten by each new task; the class has no
 * instance state.
 */
package com.sysazo.tourstore.bean;

/**
 * The last track task received (msg is its otherParameter JSON text).
 */
public class LatLngInfo {
	public static String msg;
	public static String id;
	public static String seller_id;
	public static String member_id;
	public static String track_id;
}
