/*
 * Full-screen pager over the photos described by a PhotoDetailInfo extra; ImagePagerAdapter
 * supplies the pages.
 */
package com.sysazo.tourstore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.adapters.ImagePagerAdapter;
import com.sysazo.tourstore.bean.PhotoDetailInfo;

/**
 * 照片大图，可左右翻页，从点击的那张开始
 */
public class PhotoDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		PhotoDetailInfo detailInfo = (PhotoDetailInfo) getIntent().getSerializableExtra("PhotoDetailInfo");
		ViewPager vp_photo = (ViewPager) findViewById(R.id.vp_photo);
		vp_photo.setAdapter(new ImagePagerAdapter(this, detailInfo));
		// The position is set after the adapter because a pager without an adapter has no page to
		// move to.
		vp_photo.setCurrentItem(detailInfo.getPosition());
	}
}
