/*
 * On any received broadcast it logs, shows a short toast and starts SaveInfoService unless
 * Utils.isServiceRunning reports it already running.
 */
package com.sysazo.tourstore.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sysazo.tourstore.util.Utils;

/**
 * 获取到服务器发送的指令，监听是否要开启获取计划数据的服务
 */
public class SaveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d("SaveReceiver", "\u6211\u63a5\u53d7\u5230\u5e7f\u64ad\u4e86");
		Toast.makeText(context, "\u6211\u63a5\u53d7\u5230\u5e7f\u64ad\u4e86", Toast.LENGTH_SHORT).show();

		// The check matches the fully qualified class name, so moving or renaming SaveInfoService
		// needs this string updated.
		if (!Utils.isServiceRunning(context,
				"com.sysazo.tourstore.service.SaveInfoService")) {
			Intent service = new Intent(context, SaveInfoService.class);
			// 启动服务
			context.startService(service);
			Log.d("SaveReceiver", "\u542f\u52a8\u67e5\u8be2\u8ba1\u5212\u6570\u636e");
		} else {
			Log.d("SaveReceiver", "\u670d\u52a1\u4e00\u8fd0\u884c");
		}
	}
	
}
