/*
 * Keeps one boolean under bind_flag in the app's default shared preferences; it reads false until
 * setBind is called.
 */
package com.sysazo.tourstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BaiduPushUtils {

	private static final String KEY_BIND = "bind_flag";

	/** 是否已绑定百度推送 */
	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(KEY_BIND, false);
	}

	public static void setBind(Context context, boolean flag) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously on the calling thread.
		sp.edit().putBoolean(KEY_BIND, flag).commit();
	}
}
