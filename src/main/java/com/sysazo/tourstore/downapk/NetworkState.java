/*
 * Reports whether the active network is connected and classifies it as Wi-Fi, mobile or none. Both
 * methods read ConnectivityManager's active NetworkInfo.
 */
package com.sysazo.tourstore.downapk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current network, from ConnectivityManager.
 */
public class NetworkState {

	public enum NetworkType {
		NONE, WIFI, MOBILE
	}

	public static boolean isAvailable(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	public static NetworkType getNetworkType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NetworkType.MOBILE;
		}
		// A connected network of any other type also reports NONE, so NONE here does not always
		// mean offline; isAvailable still returns true in that case.
		return NetworkType.NONE;
	}

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
