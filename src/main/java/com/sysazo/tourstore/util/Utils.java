/*
 * Checks whether a service with a given class name is running.
 */
package com.sysazo.tourstore.util;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {

	/** 判断服务是否正在运行，className 为服务的完整类名 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE keeps any service from being cut off by the limit. The full class name
		// must match exactly, so a simple name never matches.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
