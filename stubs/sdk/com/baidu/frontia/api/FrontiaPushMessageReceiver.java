// Stand-in for the Baidu Frontia SDK's FrontiaPushMessageReceiver: onReceive turns the push
// broadcasts into the callbacks.
//   ACTION_RECEIVE: extra "method" ("method_bind", "method_unbind", "method_set_tags",
//     "method_del_tags", "method_listtags"), int extra "error_msg", and String extra "content", a JSON
//     object {"request_id":..,"response_params":{"appid","user_id","channel_id"}} for a bind, or
//     {"request_id":..,"success_tags":[..],"fail_tags":[..],"tags":[..]} for the tag methods.
//   ACTION_MESSAGE: extras "message_string" and optional "extra_content_string" -> onMessage.
//   ACTION_NOTIFICATION_CLICK: extras "notification_title", "notification_content" and optional
//     "extra_content_string" -> onNotificationClicked.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR = "error_msg";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_MESSAGE = "message_string";
	public static final String EXTRA_CUSTOM_CONTENT = "extra_content_string";
	public static final String EXTRA_TITLE = "notification_title";
	public static final String EXTRA_DESCRIPTION = "notification_content";
	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";
	public static final String METHOD_SET_TAGS = "method_set_tags";
	public static final String METHOD_DEL_TAGS = "method_del_tags";
	public static final String METHOD_LIST_TAGS = "method_listtags";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(EXTRA_METHOD);
			int errorCode = intent.getIntExtra(EXTRA_ERROR, 0);
			JSONObject content;
			try {
				String text = intent.getStringExtra(EXTRA_CONTENT);
				content = text == null ? new JSONObject() : new JSONObject(text);
			} catch (JSONException e) {
				content = new JSONObject();
			}
			String requestId = content.optString("request_id", null);
			if (METHOD_BIND.equals(method)) {
				JSONObject params = content.optJSONObject("response_params");
				if (params == null) {
					params = new JSONObject();
				}
				onBind(context, errorCode, params.optString("appid", null), params.optString("user_id", null),
						params.optString("channel_id", null), requestId);
			} else if (METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if (METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, errorCode, list(content, "success_tags"), list(content, "fail_tags"), requestId);
			} else if (METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, errorCode, list(content, "success_tags"), list(content, "fail_tags"), requestId);
			} else if (METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, errorCode, list(content, "tags"), requestId);
			}
		}
	}

	private static List<String> list(JSONObject content, String key) {
		List<String> result = new ArrayList<String>();
		JSONArray array = content.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			result.add(array.optString(i));
		}
		return result;
	}
}
