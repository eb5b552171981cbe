/*
 * Zooms and pans an ImageView's picture by editing one Matrix. On the first touch the view copies
 * the matrix its scale type produced and switches to ScaleType.MATRIX, so scale 1 means that
 * fitted picture. After that, the ScaleGestureDetector callback scales the matrix about the
 * fingers' focus and onTouchEvent adds translations. The scale field tracks total zoom apart from
 * the matrix.
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (1x to 4x of the layout's fit) and, while zoomed, moves
 * with one finger. The first touch takes over the matrix the layout's scale type gave.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the running product to the 1 to 4 range. For example, scale 3.5 with a
				// factor of 1.5 gives 5.25, which is clamped to 4, so the matrix is scaled only by
				// 4 / 3.5, about 1.14.
				float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
				float factor = newScale / scale;
				scale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		// Resets the reference point when a finger comes down or one of two lifts. The next
		// one-finger move then measures from a current position instead of jumping by the gap
		// between the fingers.
		case MotionEvent.ACTION_POINTER_UP:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// While zoomed, a parent such as a ViewPager must not take the drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		}
		return true;
	}
}
