// Stand-in for the Baidu map SDK's MKMapStatusChangeListener: told of every change of zoom or centre.
package com.baidu.mapapi.map;

public interface MKMapStatusChangeListener {
	void onMapStatusChange(MKMapStatus status);
}
