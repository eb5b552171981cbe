/*
 * Static String fields; readers must parse any numeric setting themselves.
 */
package com.sysazo.tourstore.bean;

/**
 * Settings of the running track task.
 */
public class LocationInfo {
	public static String endTime;
	public static String uploadRate;
	public static String speed;
	public static String date;
}
