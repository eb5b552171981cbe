// Stand-in for the Baidu push SDK's PushNotificationBuilder. The stand-in push service posts no
// notifications, so the settings are not kept and construct() is never called here.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;

public abstract class PushNotificationBuilder {
	public PushNotificationBuilder(Context context) {
	}

	public abstract Notification construct(Context context);

	public void setNotificationDefaults(int defaults) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setStatusbarIcon(int icon) {
	}
}
