/*
 * Lets a GridView inside a ScrollView report the height of all its rows once
 * setPreventScroll(true) is called. requestLayout in the setter makes the change apply on the next
 * measure pass.
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, with setPreventScroll(true), measures all its rows, so it does not scroll by
 * itself inside a ScrollView.
 */
public class MyGridView extends GridView {

	private boolean preventScroll = false;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPreventScroll(boolean preventScroll) {
		this.preventScroll = preventScroll;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (preventScroll) {
			// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two
			// to fit the remaining 30 bits. AT_MOST with that size lets GridView measure every
			// row.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
