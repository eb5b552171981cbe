/*
 * Builds a fixed JSON message and copies four of its values into LatLngInfo's static fields, where
 * ResultTestActivity reads them. It then sets an RTC_WAKEUP alarm that broadcasts the action
 * "com.sysazo.tourstore.service.TestReceiver" at the message's start_time today. No layout is set.
 */
package com.sysazo.tourstore.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.sysazo.tourstore.bean.LatLngInfo;
import com.sysazo.tourstore.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultTest1Activity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String msg ="{\"id\":\"3\",\"seller_id\":\"1\",\"member_id\":\"34\",\"member_name\":\"test\",\"pushMsgId\":\"999\",\"start_date\":\"2015-05-05\",\"end_date\":\"2015-05-06\",\"start_time\":\"15:05\",\"end_time\":\"15:06\",\"upload_rate\":\"1\",\"speed\":\"2\"}";
		LatLngInfo.msg=msg;
		
		try {
			// Each value parses msg again. Note the mapping: id takes pushMsgId, track_id takes
			// id. A missing key throws, and the fields after it stay unset.
			LatLngInfo.id = new JSONObject(msg).getString("pushMsgId");
			LatLngInfo.seller_id = new JSONObject(msg).getString("seller_id");
			LatLngInfo.member_id = new JSONObject(msg).getString("member_id");
			LatLngInfo.track_id = new JSONObject(msg).getString("id");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			JSONObject msgObj = new JSONObject(msg);
			
			AlarmManager am=(AlarmManager) getSystemService(ALARM_SERVICE);//获取闹钟管理器
			Intent intent=new Intent();//创建Intent对象
			
			intent.setAction("com.sysazo.tourstore.service.TestReceiver");//设置Intent action属性，用于设置广播接收器的action
			// Request code 0 and flags 0: an existing matching PendingIntent for this action is
			// returned rather than a new one.
			PendingIntent pi=PendingIntent.getBroadcast(this, 0, intent, 0);//创建PendingIntent实例，传入待定的Intent

			try {
				// Today at start_time (HH:mm), as SaveInfoService arms it. start_date and end_date are
				// not used.
				am.set(AlarmManager.RTC_WAKEUP,
						DataUtils.String2TimeMillis(new SimpleDateFormat("yyyy-MM-dd HH:mm"),
								new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + msgObj.getString("start_time"))//测试时间
						, pi);
			} catch (Exception e) {
				// A failed time parse is only printed, so no alarm is set.
				e.printStackTrace();
			}//设置警报的时间	
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
}
