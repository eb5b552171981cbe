/*
 * Looks up one meta-data entry of this package on every call, with no caching.
 */
package com.sysazo.tourstore.umshare;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's meta-data values from the manifest.
 */
public class Utilty {
	private Context context;

	public Utilty(Context context) {
		this.context = context;
	}

	/**
	 * The meta-data value of that name as text, or null when there is none.
	 */
	public String getMetalValue(String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.get returns the stored value with its type, so numbers and booleans also come
			// back through toString; a missing bundle or key gives null.
			if (info.metaData != null && info.metaData.get(name) != null) {
				return info.metaData.get(name).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
