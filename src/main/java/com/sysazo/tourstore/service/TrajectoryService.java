/*
 * Runs a worker thread that asks the location client for a fix on the main thread, sleeps one
 * upload interval, then sends the points gathered so far. onReceiveLocation fills points and
 * upload drains it. The listener, the worker and the request callback all share points, so every
 * access locks it. The loop ends when the stop flag is set, when endTime passes, or on any
 * exception, including an interrupt. A final upload then runs, and the location client and the
 * service are stopped on the main thread.
 */
package com.sysazo.tourstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sysazo.tourstore.bean.LatLngInfo;
import com.sysazo.tourstore.bean.LocationInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.UploadTrackRequest;
import com.sysazo.tourstore.util.IsStopService;
import com.sysazo.tourstore.util.LocateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹服务：在LocationInfo.endTime之前定位，过滤后的定位点每LocationInfo.uploadRate分钟上传一次，停止时上传剩余的点
 */
public class TrajectoryService extends Service implements BDLocationListener {

	/**
	 * Created on the service's thread, so every posted Runnable runs on the main thread.
	 */
	private final Handler handler = new Handler();
	private final List<JSONObject> points = new ArrayList<JSONObject>();
	private LocateUtil locateUtil;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The statics come from SaveInfoService. A start while the worker runs changes nothing.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// IsStopService.thread is static, so at most one worker runs across repeated starts.
		if (IsStopService.thread != null && IsStopService.thread.isAlive()) {
			return START_NOT_STICKY;
		}
		locateUtil = new LocateUtil(this);
		locateUtil.locateCurrent(this);
		IsStopService.thread = new Thread() {
			@Override
			public void run() {
				try {
					// For example, uploadRate "5" gives 300000 ms; a value that is not a number
					// throws, which jumps straight to the final upload and stop.
					long rate = Long.parseLong(LocationInfo.uploadRate) * 60 * 1000;
					long endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(LocationInfo.date + " " + LocationInfo.endTime).getTime();
					while (!IsStopService.isStop && System.currentTimeMillis() < endTime) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								locateUtil.mLocClient.requestLocation();
							}
						});
						// The last sleep is cut short so that the final pass wakes at endTime
						// rather than a full interval later.
						Thread.sleep(Math.min(rate, endTime - System.currentTimeMillis()));
						// Sends the fix requested at the start of this interval together with any
						// others that arrived.
						upload();
					}
				} catch (Exception e) {
					// interrupted by LoginActivity, or bad settings
					Log.d("TrajectoryService", e.toString());
				}
				// Flushes whatever points are left, however the loop ended.
				upload();
				handler.post(new Runnable() {
					@Override
					public void run() {
						locateUtil.mLocClient.stop();
						stopSelf();
					}
				});
			}
		};
		IsStopService.thread.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix is kept only when both checks pass.
		if (LocateUtil.filterData(location) && LocateUtil.isValid(location.getLatitude(), location.getLongitude())) {
			try {
				JSONObject point = new JSONObject();
				point.put("lat", location.getLatitude());
				point.put("lng", location.getLongitude());
				point.put("speed", location.getSpeed());
				point.put("radius", location.getRadius());
				// The time is when the fix was received on the device, not a time taken from the
				// fix.
				point.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				synchronized (points) {
					points.add(point);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	/**
	 * Sends the points kept so far; they are kept again when the upload fails.
	 */
	private void upload() {
		final List<JSONObject> sending;
		synchronized (points) {
			if (points.isEmpty()) {
				return;
			}
			// Copying and clearing under the lock means fixes that arrive during the request start
			// a new batch.
			sending = new ArrayList<JSONObject>(points);
			points.clear();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				UploadTrackRequest request = new UploadTrackRequest(TrajectoryService.this);
				request.seller_id = LatLngInfo.seller_id;
				request.user_id = LatLngInfo.member_id;
				request.track_id = LatLngInfo.track_id;
				request.data = new JSONArray(sending).toString();
				request.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
					@Override
					public void onOkSuccess(Header[] headers, JSONObject jsonObject) {
					}

					@Override
					public void onFailure(String errString) {
						synchronized (points) {
							// The failed batch goes back to the front, keeping time order, so the
							// next upload sends it again.
							points.addAll(0, sending);
						}
					}
				});
				request.startRequest();
			}
		});
	}
}
