// Stand-in for the Baidu map SDK's TextOverlay: a text layer; the app only clears it, so it keeps
// no texts.
package com.baidu.mapapi.map;

public class TextOverlay extends Overlay {
	public TextOverlay(MapView mapView) {
	}

	public void removeAll() {
	}
}
