// Stand-in for the Baidu push SDK's PushManager. startWork binds at once: it sends the app (its own
// package) a RECEIVE broadcast with method "method_bind", error 0 and content
// {"request_id":..,"response_params":{"appid":..,"user_id":..,"channel_id":..}}; appid comes from the
// api key, user and channel ids from the api key and the device's ANDROID_ID (stable per device).
// stopWork sends "method_unbind". The bound state is kept in SharedPreferences "baidu_push". No
// notifications are posted; the notification builder the app sets is kept in notificationBuilder.
// Extra names: see FrontiaPushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
	public static PushNotificationBuilder notificationBuilder;

	public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder builder) {
		notificationBuilder = builder;
	}

	/**
	 * The loginType argument is ignored and nothing is sent over the network; the SDK's startWork
	 * registers with Baidu's push server and reports the outcome to onBind later.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID ids = UUID.nameUUIDFromBytes((apiKey + "/" + device).getBytes());
		JSONObject params = new JSONObject();
		try {
			params.put("appid", String.valueOf(apiKey.hashCode() & 0x7fffffff));
			params.put("user_id", String.valueOf(ids.getMostSignificantBits() & Long.MAX_VALUE));
			params.put("channel_id", String.valueOf(ids.getLeastSignificantBits() & Long.MAX_VALUE));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		setBound(context, true);
		send(context, FrontiaPushMessageReceiver.METHOD_BIND, params);
	}

	public static void stopWork(Context context) {
		setBound(context, false);
		send(context, FrontiaPushMessageReceiver.METHOD_UNBIND, null);
	}

	public static boolean isConnected(Context context) {
		return context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE).getBoolean("bound", false);
	}

	public static boolean isPushEnabled(Context context) {
		return isConnected(context);
	}

	private static void setBound(Context context, boolean bound) {
		context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE).edit().putBoolean("bound", bound).commit();
	}

	private static void send(Context context, String method, JSONObject params) {
		JSONObject content = new JSONObject();
		try {
			content.put("request_id", String.valueOf(System.currentTimeMillis()));
			if (params != null) {
				content.put("response_params", params);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR, 0);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CONTENT, content.toString());
		context.sendBroadcast(intent);
	}
}
