/*
 * Shows banner notifications through the NiftyNotification library inside the view with id
 * myLyout. There are two Configuration presets: a red-orange one 52 dp tall for errors, and an
 * orange one 66 dp tall for downloads. Both use an 800 animation, a 1500 display time, white
 * centred text, a transparent icon background and 6 dp padding. Each show method pairs a fixed or
 * caller-given message with an entrance effect.
 */
package com.sysazo.tourstore.util;

import android.app.Activity;
import android.view.Gravity;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.sysazo.tourstore.R;

/**
 * 通知提示框
 */

public class NiftyDialogUtils {
	public static Configuration getConfig(Activity mAct) {
		// Colours are ARGB hex strings, and the dp sizes are turned into pixels for this
		// activity's screen through BitmapUtils.dip2px.
		Configuration cfg = new Configuration.Builder().setAnimDuration(800).setDispalyDuration(1500)
				.setBackgroundColor("#FFF64F33").setTextColor("#FFFFFFFF").setIconBackgroundColor("#00000000")
				.setTextPadding(BitmapUtils.dip2px(mAct, 6)).setViewHeight(BitmapUtils.dip2px(mAct, 52)).setTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).build();
		return cfg;
	}

	public static Configuration getLoadingNotification(Activity mAct) {
		Configuration cfg = new Configuration.Builder().setAnimDuration(800).setDispalyDuration(1500)
				.setBackgroundColor("#FFFAB146").setTextColor("#FFFFFFFF").setIconBackgroundColor("#00000000")
				.setTextPadding(BitmapUtils.dip2px(mAct, 6)).setViewHeight(BitmapUtils.dip2px(mAct, 66)).setTextGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL).build();
		return cfg;
	}

	// 没有网络!
	public static void showNoNetConnectionNotification(Activity mAct) {
		// The flip effect with the error preset is used for the no-network message.
		NiftyNotificationView.build(mAct, "请检查网络连接!", Effects.flip, R.id.myLyout,getConfig(mAct)).show();
	}
	// 从服务器获取数据失败!
	public static void showGetServiceDataFailedNotification(Activity mAct) {
		NiftyNotificationView.build(mAct, "请求服务器数据失败！", Effects.slideIn, R.id.myLyout,getConfig(mAct)).show();
	}

	// 获取服务器数据失败  传字符串提示语
	public static void showGetServiceDataFailedNotification(Activity mAct, String msg) {
		// This overload shows the caller's own text with the slideOnTop effect and the same error
		// preset.
		NiftyNotificationView.build(mAct, msg, Effects.slideOnTop, R.id.myLyout,getConfig(mAct)).show();
	}

	// 模块下载中
	public static void showDownloadingNotification(Activity mAct) {
		// Only this method uses the taller orange loading preset.
		NiftyNotificationView.build(mAct, "模块下载在中,详情请查看通知栏！", Effects.slideIn, R.id.myLyout,getLoadingNotification(mAct)).show();
	}
}
