/*
 * Supplies the pages of a ViewPager guide, one page per drawable id in bgRes, each built from the
 * same inflated layout with that drawable as its background. The button on a page is shown only on
 * the last page. Pressing it records the current version name through ApkUtil and finishes the
 * hosting activity, starting LoginActivity first unless isFromProfile is true. Pages are added to
 * the pager when instantiated and removed when destroyed, and the page view itself serves as the
 * key object.
 */
package com.sysazo.tourstore.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.LoginActivity;
import com.sysazo.tourstore.util.ApkUtil;
import com.sysazo.tourstore.util.MyUtils;

import java.lang.ref.WeakReference;

public class GuideAdapter extends PagerAdapter {

	/**
	 * Drawable resource ids in page order; the array length is the page count.
	 */
	private int[] bgRes;
	private Activity mAct;
	private boolean isFromProfile;
	
	public GuideAdapter(Activity mAct, int[] bgRes,boolean isFromProfile) {
		this.mAct = mAct;
		this.bgRes = bgRes;
		this.isFromProfile=isFromProfile;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout backgroundLayout;
		backgroundLayout = (RelativeLayout) View.inflate(mAct,R.layout.item_guide_4_welcome, null);
		Drawable drawable = mAct.getResources().getDrawable(bgRes[position]);
		WeakReference<Drawable> wrDrawable = new WeakReference<>(drawable);
		backgroundLayout.setBackgroundDrawable(wrDrawable.get());
		
		Button btn_exper = (Button) backgroundLayout.findViewById(R.id.btn_exper);
		btn_exper.setVisibility(View.GONE);
		
		// getCount is bgRes.length, so with four ids only position 3 shows the button; an empty
		// array gives no pages at all.
		if (position == getCount() - 1) {
			btn_exper.setVisibility(View.VISIBLE);
		}
		
		btn_exper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				go2Experience();
			}
		});
		
		((ViewPager) container).addView(backgroundLayout, 0);
		// Returning the view itself as the key is what lets isViewFromObject match pages with
		// equals.
		return backgroundLayout;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		RelativeLayout backgroundLayout = (RelativeLayout) object;
		backgroundLayout.removeAllViews();
		((ViewPager) container).removeView(backgroundLayout);
		System.gc();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public int getCount() {
		return bgRes.length;
	}

	
	private void go2Experience() {
		if (isFromProfile == false) {
			// Login is started before finish below, so it opens as the guide closes; from the
			// profile the guide just closes and the caller's screen shows again.
			mAct.startActivity(new Intent(mAct, LoginActivity.class));
		}
		ApkUtil.saveVersion(MyUtils.getVersionName(mAct));
		mAct.finish();

	}
	
}
