// Stand-in for the Baidu push SDK's PushNotificationBuilder: keeps the notification settings it is
// given. The stand-in push service posts no notifications, so construct() is never called here.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;

public abstract class PushNotificationBuilder {
	protected int mNotificationDefaults;
	protected int mNotificationFlags;
	protected int mStatusbarIcon;

	public PushNotificationBuilder(Context context) {
	}

	public abstract Notification construct(Context context);

	public void setNotificationDefaults(int defaults) {
		mNotificationDefaults = defaults;
	}

	public void setNotificationFlags(int flags) {
		mNotificationFlags = flags;
	}

	public void setStatusbarIcon(int icon) {
		mStatusbarIcon = icon;
	}
}
