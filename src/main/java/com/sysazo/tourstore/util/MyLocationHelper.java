/*
 * Gets one fix from the Baidu location SDK and reports it to a Handler. getLocation arms a
 * 20-second alarm broadcast, replaces any running client, then starts a new one and requests a
 * fix. onReceiveLocation stops the client on its first callback, stores coordinates, city and
 * province through UserInfoUtils for network fixes, and posts "longlat" unless
 * getReverseInfoFailed is set. The alarm is cleared only by cancelSendtReverseInfoFailedBroadcast.
 */
package com.sysazo.tourstore.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

public class MyLocationHelper implements BDLocationListener {
	private BDLocation mlocation;
	private Context context;
	private ArrayList<String> cityIds;
	private Handler handler;
	private LocationClient mLocationClient = null;
	private boolean fromSplash = true;

	public String longlat = "";
	public String locationAddress = "";
	/**
	 * Reset to false each time the alarm is armed. While it is true, onReceiveLocation posts
	 * nothing to the handler.
	 */
	public boolean getReverseInfoFailed = false;
	private PendingIntent sender = null;
	private AlarmManager aManager;

	public MyLocationHelper(Context context,Handler handler) {
		this.handler = handler;
		cityIds=new ArrayList<String>();
		this.context=context;
		aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}


	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	public void setFromFlag(boolean fromSplash) {
		this.fromSplash = fromSplash;
	}

	public void getLocation() {
		//开启闹铃
		sendGetReverseInfoFailedBroadcast();
		// A new client is created on every call; an earlier one still scanning is stopped first.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(context); // 声明LocationClient类
		mLocationClient.registerLocationListener(this); // 注册监听函数
		setLocationOption();
		mLocationClient.start();

		// requestLocation is issued only once the client reports that it has started.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}


	}

	@Override
	public void onReceiveLocation(BDLocation location) {


		if (location != null) {
			this.mlocation = location;
			// Stopping on the first callback turns the 3-second scan span into a single fix per
			// getLocation call.
			mLocationClient.stop();

			double longitude = location.getLongitude();
			double latitude = location.getLatitude();


			// GPS fixes only set longlat here, and that value is overwritten further down for
			// every fix type.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				longlat = longitude
						+ "," + latitude;
				

			}
			if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				String address = location.getAddrStr();

				Message message = Message.obtain();
				Bundle data = new Bundle();
				data.putString("address", address);
				data.putDouble("longitude", longitude);
				data.putDouble("latitude", latitude);
				message.setData(data);

				longlat = longitude
						+ "," + latitude;
				UserInfoUtils.setLonLat(longlat);

				//定位省市信息
				String cityResult = (location.getCity()).replace("市", "");
				String provinceResult = (location.getProvince()).replaceAll("[省市]", "");//存的是省的信息

				// Every 市 is stripped from the city and every 省 or 市 from the province, so 广东省
				// becomes 广东.
				UserInfoUtils.setLastCity(cityResult);
				UserInfoUtils.setLastProvince(provinceResult);

			}

			// Rebuilt as "longitude,latitude" whatever the fix type.
			longlat = location.getLongitude() + ","
					+ location.getLatitude();

			// The handler receives what = 1 with the pair under the bundle key "longlat".
			if (!getReverseInfoFailed) {
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();
				data.putString("longlat", longlat);
				System.out.println(longlat);
				msg.setData(data);
				handler.sendMessage(msg);
				
			}


			System.out.println("定位没网在...这里");
		} else {
			// A null fix stops the client and posts no message.
			mLocationClient.stop();
			System.out.println("=========================================");
		}

		
	}

	/**
	 * 发送闹铃, 20秒后广播定位失败
	 */
	public void sendGetReverseInfoFailedBroadcast() {
		getReverseInfoFailed = false;
		System.out.println(" sendRestartAppBroadcast ... ");
		// The alarm is set 20000 ms ahead on the RTC wall clock. Request code 0 with
		// FLAG_UPDATE_CURRENT reuses one PendingIntent, so re-arming replaces the earlier alarm.
		long at_time = System.currentTimeMillis() + 20000;
		Intent restart_intent = new Intent(); // 发给BroadcastReceiver的Action
		restart_intent.setAction("getReverse_GeoCodeInfo_failed_action");
		sender = PendingIntent.getBroadcast(context, 0, restart_intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		aManager.set(AlarmManager.RTC, at_time, sender);
	}

	/**
	 * 取消闹铃
	 */
	public void cancelSendtReverseInfoFailedBroadcast() {
		Intent restart_intent = new Intent(); // 发给BroadcastReceiver的Action
		restart_intent.setAction("getReverse_GeoCodeInfo_failed_action");
		// Cancels through the PendingIntent kept from the most recent arming.
		aManager.cancel(sender);
	}


	/**
	 * 设置相关参数
	 */
	public void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Returns the last non-null fix, or null before the first one arrives.
	 */
	public BDLocation getWhat() {
		return mlocation;
	}


	@Override
	public void onReceivePoi(BDLocation arg0) {
		
	}




}
