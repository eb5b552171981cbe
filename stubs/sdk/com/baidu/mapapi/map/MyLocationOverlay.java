// Stand-in for the Baidu map SDK's MyLocationOverlay: the device position layer. The stand-in map
// draws nothing, so the position and marker are not kept; in FOLLOWING mode new data moves the map
// centre there.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	private final MapView mapView;
	private LocationMode mode = LocationMode.NORMAL;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		if (mode == LocationMode.FOLLOWING && data != null) {
			mapView.getController().setCenter(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
		}
	}

	public boolean enableCompass() {
		return true;
	}

	public void setMarker(Drawable marker) {
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	protected boolean dispatchTap() {
		return false;
	}
}
