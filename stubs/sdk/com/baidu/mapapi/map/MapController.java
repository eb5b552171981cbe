// Stand-in for the Baidu map SDK's MapController: changes its MapView's centre and zoom at once (no
// animation) and tells the registered listeners.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	boolean clickable = true;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The zoom is not clamped and is returned as given, whereas the SDK keeps it within its
	 * supported levels.
	 */
	public float setZoom(float zoom) {
		mapView.zoom = zoom;
		mapView.statusChanged();
		return zoom;
	}

	public void enableClick(boolean clickable) {
		this.clickable = clickable;
	}

	public void setCenter(GeoPoint point) {
		mapView.centre = point;
		mapView.statusChanged();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
		if (mapView.viewListener != null) {
			mapView.viewListener.onMapAnimationFinish();
		}
	}

	public void setMapStatus(MKMapStatus status) {
		mapView.zoom = status.zoom;
		mapView.overlooking = status.overlooking;
		if (status.targetGeo != null) {
			mapView.centre = status.targetGeo;
		}
		mapView.statusChanged();
	}
}
