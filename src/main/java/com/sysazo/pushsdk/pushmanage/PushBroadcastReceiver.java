/*
 * Receives callbacks from the Frontia push SDK and turns them into server calls and app actions. A
 * successful bind posts the user id, channel id and push user id through UpdatePushTokenRequest
 * and keeps the two push ids in BindPushInfo's static fields. A pass-through message is parsed
 * into LatLngInfo's static fields, acknowledged to the server, and then SaveInfoService is
 * started. A notification click hands its custom content to PushManagers and opens
 * ResultTestActivity. Unbind clears the static binding flag in PushManagers, and the tag callbacks
 * do nothing.
 */
package com.sysazo.pushsdk.pushmanage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.sysazo.tourstore.activity.ResultTestActivity;
import com.sysazo.tourstore.bean.BindPushInfo;
import com.sysazo.tourstore.bean.LatLngInfo;
import com.sysazo.tourstore.models.PushModel;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.UpdateHaveAcceptRequest;
import com.sysazo.tourstore.service.SaveInfoService;
import com.sysazo.tourstore.util.UserInfoUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PushBroadcastReceiver extends FrontiaPushMessageReceiver {

	/**
	 * 接收客户端绑定接口返回的结果
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// Cleared on every bind callback; a failed bind (errorCode not 0) sends and stores nothing.
		PushModel.pushFlag = false;
		if (errorCode != 0) {
			return;
		}
		// All request fields are filled before startRequest; client_type "1" is the same value as
		// UpdatePushTokenRequest.CLIENT_TYPE_ANDROID.
		UpdatePushTokenRequest request = new UpdatePushTokenRequest(context);
		request.uid = String.valueOf(UserInfoUtils.getUser_id());
		request.client_type = "1";
		request.push_token = channelId;
		request.push_userid = userId;
		// These statics are set before the upload runs, so they hold the new ids even when the
		// server call fails.
		BindPushInfo.channelId = channelId;
		BindPushInfo.pushUid = userId;
		// The callback only logs the outcome; a failed upload is not retried.
		request.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
				String msg =conJsonObject.toString();
				Log.e("push.onOkSuccess", "statue:    " + msg);
			}

			@Override
			public void onFailure(String errString) {
				Log.e("push.onFailure", errString);
			}
		});
		request.startRequest();
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	/**
	 * 接收透传消息的函数。
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Log.e("msg", "message:" + message + "customContentString: " + customContentString);
		
		try {
			// The message must be JSON whose custom_content object holds otherParameter as a
			// string that itself contains JSON, which each later line parses again. For example,
			// {"custom_content":{"otherParameter":"{\"pushMsgId\":\"7\",\"seller_id\":\"3\",\"member_id\":\"9\",\"id\":\"41\"}"}}
			// gives id 7 and track_id 41. If a key is missing, the fields assigned before it keep
			// their new values and the rest of the block is skipped.
			LatLngInfo.msg = new JSONObject(message).getJSONObject("custom_content").getString("otherParameter");
			LatLngInfo.id = new JSONObject(new JSONObject(message).getJSONObject("custom_content").getString("otherParameter")).getString("pushMsgId");
			LatLngInfo.seller_id = new JSONObject(new JSONObject(message).getJSONObject("custom_content").getString("otherParameter")).getString("seller_id");
			LatLngInfo.member_id = new JSONObject(new JSONObject(message).getJSONObject("custom_content").getString("otherParameter")).getString("member_id");
			LatLngInfo.track_id = new JSONObject(new JSONObject(message).getJSONObject("custom_content").getString("otherParameter")).getString("id");
			// 向服务器更新，此消息已经接收到
			UpdateHaveAcceptRequest request = new UpdateHaveAcceptRequest(context);
			request.id = LatLngInfo.id;
			request.trackId = LatLngInfo.track_id;
			request.userId = String.valueOf(UserInfoUtils.getUser_id());
			request.sellerId = LatLngInfo.seller_id;
			request.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

				@Override
				public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
					String msg =conJsonObject.toString();
					Log.e("push.onOkSuccess", "statue:    " + msg);
				}

				@Override
				public void onFailure(String errString) {
					Log.e("push.onFailure", errString);
				}
			});
			request.startRequest();
			// The service is started after the acknowledgement is issued, not after it completes.
			Intent service = new Intent(context,SaveInfoService.class);
			context.startService(service);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 接收通知点击的函数。
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		Log.e("msg", "title:" + title + "description: " + description + "customContentString:  "
				+ customContentString);
		// The instance is not kept; the constructor alone queues parsing of the custom content on
		// its Handler when the content is non-empty.
		new PushManagers(context, customContentString);
		 Intent intent = new Intent(context,ResultTestActivity.class);
		 // The receiver's context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
		 // to start an activity from it.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		 context.startActivity(intent);
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// This static flag starts as true in PushManagers, and this is the only place shown that
		// sets it to false.
		PushManagers.isPushBinding = false;
	}

}
