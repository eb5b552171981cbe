/*
 * Builds view backgrounds in code: rounded, stroked GradientDrawable shapes, and StateListDrawable
 * selectors that switch to a half_transparent fill when pressed or focused. A StateListDrawable
 * shows the first state set that matches, in the order added. That is why the empty catch-all set
 * is always added last; placed first, it would hide every other state.
 */
package com.sysazo.tourstore.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.sysazo.tourstore.R;

public class TJSelectorUtil {
	
	/**
	 * borderColor and fillColorId are colour resource ids resolved through
	 * getResources().getColor, not colour ints. Width and radius are passed through unchanged as
	 * pixels.
	 */
	public static GradientDrawable newBackGround(Context mContext,int borderWidth,int borderColor,int corRadius,int fillColorId){
		int strokeWidth = borderWidth; // 边框宽度
		int strokeColor = mContext.getResources().getColor(borderColor);
		int roundRadius = corRadius; // 圆角半径
		int fillColor = mContext.getResources().getColor(fillColorId);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
	}
	
	/**
	 * The normal state looks the same as newBackGround. The pressed or focused copy keeps the
	 * border but swaps the fill for half_transparent.
	 */
	public static StateListDrawable getBackGroundDefaultSelector(Context mContext,int borderWidth,int borderColor,int corRadius,int fillColorId){
	    int strokeWidth = borderWidth; // 边框宽度
	    int strokeColor = mContext.getResources().getColor(borderColor);
	    int roundRadius = corRadius; // 圆角半径
	    int fillColor = mContext.getResources().getColor(fillColorId);
	    GradientDrawable gd = new GradientDrawable();
	    gd.setColor(fillColor);
	    gd.setCornerRadius(roundRadius);
	    gd.setStroke(strokeWidth, strokeColor);
	    GradientDrawable gd1 = new GradientDrawable();
	    gd1.setColor(mContext.getResources().getColor(R.color.half_transparent));
	    gd1.setCornerRadius(corRadius);
	    gd1.setStroke(strokeWidth, strokeColor);
	    StateListDrawable bg = new StateListDrawable();
	    // The order is checked top down. A pressed, enabled view matches the first set. A pressed
	    // but disabled, unfocused view matches none of the three and falls to gd.
	    bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, gd1);
	    bg.addState(new int[] {android.R.attr.state_enabled,android.R.attr.state_focused}, gd1);
	    bg.addState(new int[] {android.R.attr.state_focused}, gd1);
	    bg.addState(new int[] {}, gd);
	    return bg;
	}
	
	
	/**
	 * Both ids are drawable resources. The hover drawable shows only when the view is pressed and
	 * enabled; every other state shows normal.
	 */
	public static StateListDrawable getBackDrawable(Context context, int normalId, int hoverId) {
		 StateListDrawable bg = new StateListDrawable();
		 Drawable normal = context.getResources().getDrawable(normalId);
		 Drawable focus = context.getResources().getDrawable(hoverId);	
		 bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, focus);
		 bg.addState(new int[] {android.R.attr.state_enabled}, normal);
		 // This catch-all covers views that are not enabled, which the entry above does not match.
		 bg.addState(new int[] {}, normal);
		return bg;
	}
	
	
	/**
	 * A fixed selector with no border and a 3 px radius, which fills with half_transparent only
	 * when pressed or focused.
	 */
	public static StateListDrawable getDefaultSelector(Context mContext){
		int strokeWidth = 0; // 边框宽度
	    int strokeColor = 0;
	    float roundRadius = 3; // 圆角半径
	    // A colour int of 0 is fully transparent, so the normal state draws nothing visible.
	    int fillColor = 0;
	    GradientDrawable gd = new GradientDrawable();
	    gd.setColor(fillColor);
	    gd.setCornerRadius(roundRadius);
	    gd.setStroke(strokeWidth, strokeColor);
	    GradientDrawable gd1 = new GradientDrawable();
	    gd1.setColor(mContext.getResources().getColor(R.color.half_transparent));
	    gd1.setCornerRadius(roundRadius);
	    gd1.setStroke(strokeWidth, strokeColor);
	    StateListDrawable bg = new StateListDrawable();
	    bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, gd1);
	    bg.addState(new int[] {android.R.attr.state_enabled,android.R.attr.state_focused}, gd1);
	    bg.addState(new int[] {android.R.attr.state_focused}, gd1);
	    bg.addState(new int[] {}, gd);
	    return bg;
	}
	
	/**
	 * 产品logo 默认背景框 
	 * @param mContext
	 * @param isClick 是否设置selector  true 设置, false 不设置
	 * @return
	 */
	public static StateListDrawable getLogoDefaultSelector(Context mContext,boolean isClick){
		// The logo frame is a 1 px #666666 border with a 5 px radius on a white fill.
		int strokeWidth = 1; // 边框宽度
	    int strokeColor = Color.parseColor("#666666");
	    float roundRadius = 5; // 圆角半径
	    int fillColor = Color.WHITE;
	    GradientDrawable gd = new GradientDrawable();
	    gd.setColor(fillColor);
	    gd.setCornerRadius(roundRadius);
	    gd.setStroke(strokeWidth, strokeColor);
	    StateListDrawable bg = new StateListDrawable();
	    // When isClick is false, only the catch-all entry is added, so the frame never changes on
	    // press or focus.
	    if(isClick){
	    	GradientDrawable gd1 = new GradientDrawable();
	    	gd1.setColor(mContext.getResources().getColor(R.color.half_transparent));
	    	gd1.setCornerRadius(roundRadius);
	    	// The pressed overlay drops the border entirely by using a stroke width of 0.
	    	gd1.setStroke(0, 0);
	    	bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, gd1);
	    	bg.addState(new int[] {android.R.attr.state_enabled,android.R.attr.state_focused}, gd1);
	    	bg.addState(new int[] {android.R.attr.state_focused}, gd1);
	    }
	    bg.addState(new int[] {}, gd);
	    return bg;
	}
	
	
}
