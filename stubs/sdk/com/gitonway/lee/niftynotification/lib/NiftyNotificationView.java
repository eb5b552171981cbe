// Stand-in for NiftyNotification's NiftyNotificationView: show() puts a TextView with the message
// (colours, padding, height and gravity of the configuration) into the ViewGroup with the given id,
// or into the activity's content view when there is none, and removes it after the display time.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NiftyNotificationView {
	private final Activity activity;
	private final CharSequence text;
	private final int viewGroupId;
	private final Configuration configuration;

	private NiftyNotificationView(Activity activity, CharSequence text, int viewGroupId, Configuration configuration) {
		this.activity = activity;
		this.text = text;
		this.viewGroupId = viewGroupId;
		this.configuration = configuration;
	}

	public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects, int viewGroupId,
			Configuration configuration) {
		return new NiftyNotificationView(activity, text, viewGroupId, configuration);
	}

	public void show() {
		final TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.parseColor(configuration.textColor));
		view.setBackgroundColor(Color.parseColor(configuration.backgroundColor));
		int padding = configuration.textPadding;
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(configuration.textGravity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, configuration.viewHeight);
		View group = activity.findViewById(viewGroupId);
		if (group instanceof ViewGroup) {
			((ViewGroup) group).addView(view, params);
		} else {
			activity.addContentView(view, params);
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		}, configuration.dispalyDuration);
	}
}
