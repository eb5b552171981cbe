// Stand-in for the Baidu map SDK's OverlayItem: one marker of an ItemizedOverlay. The point is the
// public field g, as the SDK names it. The stand-in map draws nothing, so snippet and marker are not
// kept.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	public GeoPoint g;
	public String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.g = point;
		this.title = title;
	}

	public void setMarker(Drawable marker) {
	}
}
