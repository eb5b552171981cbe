/*
 * Shows short toasts, or toasts centered on screen.
 */
package com.sysazo.tourstore.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 居中显示，duration 为毫秒：超过2秒用长时间 */
	public static void showInCenter(Context context, String msg, int duration) {
		// Toast has only two lengths, so 2000 maps to short and 2001 maps to long.
		Toast toast = Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
