/*
 * Chooses at launch between the guide pager and the login screen. It compares the running version
 * name with the version ApkUtil has stored, and the "fromProfile" extra skips that comparison.
 */
package com.sysazo.tourstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sysazo.tourstore.activity.LoginActivity;
import com.sysazo.tourstore.guide.GuideAdapter;
import com.sysazo.tourstore.util.ApkUtil;
import com.sysazo.tourstore.util.MyUtils;

/**
 * Launcher. The guide pages show once per app version (GuideAdapter saves the version on its last
 * page); after that the app goes straight to the login screen. Opened with "fromProfile" the
 * guide always shows, and its last page just closes it.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isFromProfile = getIntent().getBooleanExtra("fromProfile", false);
		// The check applies only when the guide is not opened from the profile. Any stored version
		// that does not equal the running version name makes the guide show.
		if (!isFromProfile && MyUtils.getVersionName(this).equals(ApkUtil.getLocalVersion())) {
			startActivity(new Intent(this, LoginActivity.class));
			// finish() keeps the splash out of the back stack, and the return skips the layout so
			// no pager is built.
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
		int[] bgRes = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
		// There are three pages, one per drawable, in this order. The adapter gets the flag and
		// uses it to decide what its last page does.
		viewPager.setAdapter(new GuideAdapter(this, bgRes, isFromProfile));
	}
}
