/*
 * Wraps the Baidu PushManager start, stop and status calls for one Context, and routes
 * notification content to an activity. When it is built with a custom content string, it posts a
 * message to its own Handler. handleMessage parses the string with org.json and Gson into
 * PushMessageBean. It looks up the target package from pushApp and the activity class from module,
 * and then switches on module to an open method. Each open method builds an explicit intent with
 * FLAG_ACTIVITY_NEW_TASK and starts it. The static isPushBinding flag is shared with the broadcast
 * receiver.
 */
package com.sysazo.pushsdk.pushmanage;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushNotificationBuilder;
import com.google.gson.Gson;
import com.sysazo.tourstore.R;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManagers {

	public static boolean isPushBinding = true;

	private Context context = null;
	private String pushMsg = null;

	public PushManagers(Context context) {
		this.context = context;
	}

	/**
	 * A null or empty pushMsg sends no message, so the object does nothing beyond holding the
	 * context.
	 */
	public PushManagers(Context context, String pushMsg) {
		this.context = context;
		this.pushMsg = pushMsg;
		if (this.pushMsg != null && !this.pushMsg.equals("")) {
			// The handler field is already set at this point because Java runs instance field
			// initializers before the constructor body. The message carries no data; handleMessage
			// reads the pushMsg field instead.
			Message msg = Message.obtain(handler);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 启动推送服务
	 */
	public void startPushWork() {
		// The SDK key comes from the string resource apikey.
		String apiKey = context.getResources().getString(R.string.apikey);

		PushNotificationBuilder pushNotificationBuilder;
		// Every push notification gets the launcher icon, all default sound, vibration and light
		// settings, and auto-cancel when tapped.
		pushNotificationBuilder = new PushNotificationBuilder(context) {
			@Override
			public Notification construct(Context context) {
				return new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
						.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).getNotification();
			}
		};

		pushNotificationBuilder.setNotificationDefaults(Notification.DEFAULT_ALL);
		pushNotificationBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		pushNotificationBuilder.setStatusbarIcon(R.drawable.ic_launcher);

		// The builder is registered before startWork so that it applies to notifications from this
		// session.
		PushManager.setDefaultNotificationBuilder(context, pushNotificationBuilder);

		PushManager.startWork(context, 0, apiKey);
	}

	public void stopPushWork() {
		PushManager.stopWork(context);
	}

	public boolean isConnected() {
		return PushManager.isConnected(this.context);
	}

	public boolean isPushEnabled() {
		return PushManager.isPushEnabled(this.context);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this PushManagers, so
	 * that thread must have a looper.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any failure in parsing, lookup or starting the activity is caught below and only
			// logged.
			try {
				// The content is read twice: Gson supplies the int fields, and JSONObject supplies
				// otherParameter as a string. That string is then URL-decoded with the platform
				// charset, so "%7B%22id%22%3A5%7D" becomes {"id":5}.
				JSONObject jsonObject = new JSONObject(pushMsg);
				final Gson gson = new Gson();
				PushMessageBean messageBean = gson.fromJson(pushMsg, PushMessageBean.class);

				int pushApp = messageBean.pushApp;
				int moduleType = messageBean.module;
				String otherParameter = URLDecoder.decode(jsonObject.getString("otherParameter"));

				// An index past the end of a resource array yields "", and the intent then names
				// no real component.
				String packgeName = messageBean.getPackageName(pushApp);
				String activityName = messageBean.getAppActivityName(moduleType);

				// Modules 1 and 3 both open the schedule screen, and any value outside 1 to 5
				// opens nothing.
				switch (moduleType) {
				case 1:// 日程
					openSchedule(otherParameter, packgeName, activityName);
					break;
				case 2:// 终端调研
					openTerminalResearch(otherParameter, packgeName, activityName);
					break;
				case 3:
					openSchedule(otherParameter, packgeName, activityName);
					break;
				case 4:// 资讯
					openAdvisoryDetail(otherParameter, packgeName, activityName);
					break;
				case 5:// 站内信
					openNotify(otherParameter, packgeName, activityName);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("error", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: " + e.getLocalizedMessage());
			}
		}
	};

	/**
	 * 跳转到巡店
	 */
	private void openPatrolShop(String otherParameter, String packageName, String activityName) {
		// The parsed shop is not placed in the intent; the activity is started with no extras.
		final Gson gson = new Gson();
		PushMessageBean.PatrolShop shop = gson.fromJson(otherParameter, PushMessageBean.PatrolShop.class);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(packageName, activityName);
		context.startActivity(intent);
	}

	/**
	 * 跳转到终端调研
	 */
	private void openTerminalResearch(String otherParameter, String packageName, String activityName) {
		// As with the shop, the parsed analysis adds no extras to the intent.
		final Gson gson = new Gson();
		PushMessageBean.CompetitiveAnalysis competitiveAnalysis = gson.fromJson(otherParameter,
				PushMessageBean.CompetitiveAnalysis.class);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(packageName, activityName);
		context.startActivity(intent);
	}

	/**
	 * 跳转到日程
	 * 
	 * @throws JSONException
	 */
	private void openSchedule(String otherParameter, String packageName, String activityName) throws JSONException {
		// A missing id throws JSONException, which propagates to handleMessage and is logged
		// there. The schedule screen always receives the fixed extras "0", "0" and empty times.
		final String id = new JSONObject(otherParameter).getString("id");
		Intent intent = new Intent();
		intent.putExtra("schedule_id_key", id);
		intent.putExtra("schedule_canedit_key", "0");
		intent.putExtra("delStatus", "0");
		intent.putExtra("startTime", "");
		intent.putExtra("endTime", "");
		intent.putExtra("time", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(packageName, activityName);
		context.startActivity(intent);
	}

	/**
	 * 跳转到资讯详情
	 */
	public void openAdvisoryDetail(String otherParameter, String packageName, String activityName) {
		final Gson gson = new Gson();
		PushMessageBean.Information notify = gson.fromJson(otherParameter, PushMessageBean.Information.class);
		ArrayList<String> udidArray = new ArrayList<String>();

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The single id goes into a one-element list, so an id of 12 becomes ["12"]. If the id is
		// absent, Gson leaves the int at 0, which gives ["0"].
		udidArray.add(String.valueOf(notify.id));

		intent.putStringArrayListExtra("udid_array", udidArray);
		intent.setClassName(packageName, activityName);
		context.startActivity(intent);

		
	}

	/**
	 * 跳转到站内信
	 */
	public void openNotify(String otherParameter, String packageName, String activityName) {
		final Gson gson = new Gson();
		PushMessageBean.Notify notify = gson.fromJson(otherParameter, PushMessageBean.Notify.class);
		ArrayList<String> udidArray = new ArrayList<String>();

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Same list shape and key as openAdvisoryDetail, built from the Notify id.
		udidArray.add(String.valueOf(notify.id));
		intent.putStringArrayListExtra("udid_array", udidArray);
		intent.setClassName(packageName, activityName);
		context.startActivity(intent);
	}

}
