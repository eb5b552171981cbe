// Stand-in for the Baidu location SDK's LocationClient (the device's GPS). After start() (and on
// requestLocation() while started) it delivers on the main looper a GPS fix (type 61, radius 10 m)
// at system property "baidu.location" = "lat,lng" (read at each fix; default the first place of
// com.baidu.mapapi.search.Places), with address, city and province of the nearest place. With a
// scan span of 1000 ms or more it repeats every span until stop(). The speed is the distance from
// this client's previous fix over the time between them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.mapapi.search.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private BDLocation last;
	private long lastTime;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is not kept and no location service is bound, unlike the SDK client, which gets
	 * its fixes from its own Android service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	/** Returns 0 when a fix is on its way, 1 when the client is not started (as the SDK does). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
		return 0;
	}

	private void deliver() {
		String[] first = Places.first();
		String position = System.getProperty("baidu.location", first[5] + "," + first[6]);
		String[] latLng = position.split(",");
		BDLocation location = new BDLocation();
		location.locType = BDLocation.TypeGpsLocation;
		location.latitude = Double.parseDouble(latLng[0].trim());
		location.longitude = Double.parseDouble(latLng[1].trim());
		location.radius = 10f;
		long now = SystemClock.uptimeMillis();
		if (last != null && now > lastTime) {
			double metres = Places.metres(last.latitude, last.longitude, location.latitude, location.longitude);
			location.speed = (float) (metres / ((now - lastTime) / 1000.0) * 3.6);
		}
		String[] near = Places.nearest(location.latitude, location.longitude);
		if (near != null) {
			location.addrStr = near[1];
			location.province = near[2];
			location.city = near[3];
		}
		last = location;
		lastTime = now;
		// Only onReceiveLocation is called; onReceivePoi never is, since this stub has no POI
		// request, while the SDK client uses it for POI results.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onReceiveLocation(location);
		}
	}
}
