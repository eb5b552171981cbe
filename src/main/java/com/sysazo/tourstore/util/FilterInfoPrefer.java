/*
 * Keeps the two footprint filters in the FilterInfo preferences file, opened through the
 * application instance on every call; both getters return an empty string until a value is set.
 */
package com.sysazo.tourstore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysazo.tourstore.DemoApplication;

/**
 * 足迹筛选条件：月份（"yyyy-MM"）和城市；未设置或"不限"表示不筛选。
 */
public class FilterInfoPrefer {

	private static final String filter_prefer = "FilterInfo";

	private static SharedPreferences getPrefer() {
		return DemoApplication.getInstance().getSharedPreferences(filter_prefer, Context.MODE_PRIVATE);
	}

	public static String getFilterDate() {
		return getPrefer().getString("filterDate", "");
	}

	public static void setFilterDate(String date) {
		// commit writes synchronously, so the value can be read back straight away.
		getPrefer().edit().putString("filterDate", date).commit();
	}

	public static String getFilterCity() {
		return getPrefer().getString("filterCity", "");
	}

	public static void setFilterCity(String city) {
		getPrefer().edit().putString("filterCity", city).commit();
	}
}
