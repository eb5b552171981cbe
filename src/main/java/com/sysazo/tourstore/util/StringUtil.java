/*
 * String emptiness checks and string resource lookups.
 */
package com.sysazo.tourstore.util;

import android.content.Context;

public class StringUtil {

	/** null、"" 和 "null" 都视为空 */
	public static boolean isEmpty(String str) {
		// There is no trimming and the comparison is case sensitive, so " " and "NULL" are not
		// empty.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static String getResourceString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/** 以 argResId 的文字填充 resId 中的 %s */
	public static String getResourceString(Context context, int resId, int argResId) {
		// For example, if resId is "%s failed", the text of argResId replaces %s.
		return context.getResources().getString(resId, context.getResources().getString(argResId));
	}
}
