/*
 * Saves the auto-upload flag in private SharedPreferences.
 */
package com.sysazo.tourstore.util;

import android.content.Context;

import com.sysazo.tourstore.DemoApplication;

public class SettingsUtils {

	private static final String settings_prefer = "Settings";

	/** 保存"自动上传"设置 */
	public static void editUploadSettings(boolean upload) {
		// commit writes synchronously on the calling thread; readers must use the same file name
		// "Settings" and key "upload".
		DemoApplication.getInstance().getSharedPreferences(settings_prefer, Context.MODE_PRIVATE)
				.edit().putBoolean("upload", upload).commit();
	}
}
