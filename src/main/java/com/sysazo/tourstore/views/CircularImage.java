/*
 * Clips the ImageView's normal drawing to a circle centred in the view, with a radius of half the
 * shorter side. A 200 x 100 view shows a circle of radius 50 centred at (100, 50).
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn inside the largest circle centred in the view.
 */
public class CircularImage extends ImageView {

	private Path clip = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		clip.reset();
		clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn on the canvas after this
		// view.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
