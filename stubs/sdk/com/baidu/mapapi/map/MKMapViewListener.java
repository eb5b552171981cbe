// Stand-in for the Baidu map SDK's MKMapViewListener. The stand-in calls onMapMoveFinish after the
// user drags the map, onMapAnimationFinish after MapController.animateTo; the others never.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onMapLoadFinish();

	void onMapAnimationFinish();

	void onGetCurrentMap(Bitmap bitmap);

	void onClickMapPoi(MapPoi poi);
}
