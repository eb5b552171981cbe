// Stand-in for the Baidu map SDK's ItemizedOverlay: keeps its markers. A tap on the map
// (MapView touch, or onTap(GeoPoint, MapView)) finds the item within 30 pixels at the map's zoom and
// passes its index to onTap(int).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	/**
	 * The marker and map view are ignored and no item is drawn, whereas the SDK overlay draws each
	 * item with its marker.
	 */
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		double limit = 30 * MapView.degreesPerPixel(mapView.zoom) * 1e6;
		int hit = -1;
		double best = limit;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint g = items.get(i).g;
			double d = Math.hypot(g.getLatitudeE6() - point.getLatitudeE6(), g.getLongitudeE6() - point.getLongitudeE6());
			if (d <= best) {
				best = d;
				hit = i;
			}
		}
		return hit >= 0 && onTap(hit);
	}
}
