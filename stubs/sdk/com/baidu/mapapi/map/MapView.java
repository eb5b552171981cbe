// Stand-in for the Baidu map SDK's MapView: a plain ViewGroup that draws no map. It keeps the
// overlays, centre, zoom and overlooking; MapController changes them, and the status listener hears
// of each change afterwards on the main looper, as from the SDK's render thread. Touch: a drag moves
// the centre (at 256 * 2^zoom pixels per 360 degrees) and ends with onMapMoveFinish; a tap (when
// clicks are enabled) goes to the ItemizedOverlays at the tapped point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint centre = new GeoPoint(39915000, 116404000);
	float zoom = 12f;
	int overlooking;
	MKMapViewListener viewListener;
	private MKMapStatusChangeListener statusListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private float downX, downY;
	private GeoPoint downCentre;
	private boolean moved;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static double degreesPerPixel(float zoom) {
		return 360 / (256 * Math.pow(2, zoom));
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return centre;
	}

	public MKMapStatus getMapStatus() {
		MKMapStatus status = new MKMapStatus();
		status.zoom = zoom;
		status.overlooking = overlooking;
		status.targetGeo = centre;
		return status;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		viewListener = listener;
	}

	public void regMapStatusChangeListener(MKMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** No double-tap zoom in the stand-in. */
	public void setDoubleClickZooming(boolean enabled) {
	}

	/** No zoom buttons in the stand-in. */
	public void setBuiltInZoomControls(boolean enabled) {
	}

	/**
	 * Empty here, while the SDK view pauses its map rendering on onPause and resumes it on
	 * onResume.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		viewListener = null;
		statusListener = null;
		handler.removeCallbacksAndMessages(null);
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt("map_lat", centre.getLatitudeE6());
		state.putInt("map_lng", centre.getLongitudeE6());
		state.putFloat("map_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null && state.containsKey("map_zoom")) {
			centre = new GeoPoint(state.getInt("map_lat"), state.getInt("map_lng"));
			zoom = state.getFloat("map_zoom");
			statusChanged();
		}
	}

	void statusChanged() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChange(getMapStatus());
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double step = degreesPerPixel(zoom) * 1e6;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downCentre = centre;
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (moved || Math.hypot(event.getX() - downX, event.getY() - downY) > 8) {
				moved = true;
				controller.setCenter(new GeoPoint(downCentre.getLatitudeE6() + (int) ((event.getY() - downY) * step),
						downCentre.getLongitudeE6() + (int) ((downX - event.getX()) * step)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (moved) {
				if (viewListener != null) {
					viewListener.onMapMoveFinish();
				}
			} else if (controller.clickable) {
				GeoPoint point = new GeoPoint(centre.getLatitudeE6() + (int) ((getHeight() / 2f - event.getY()) * step),
						centre.getLongitudeE6() + (int) ((event.getX() - getWidth() / 2f) * step));
				for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
					if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlay).onTap(point, this)) {
						break;
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Child views are never positioned here, while the SDK view places children by their map
	 * layout params, such as at a geographic point.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
