// Stand-in for the Baidu map SDK's MKMapStatus: a copy of the map's zoom, overlooking and centre
// (MapView.getMapStatus), applied with MapController.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKMapStatus {
	public float zoom;
	public int overlooking;
	public GeoPoint targetGeo;
}
