/*
 * The same navigation-bar pattern for fragment activities. It hides views with GONE and binds the
 * clicks on the text views themselves. Only session analytics are reported, with no page names.
 */
package com.sysazo.tourstore.activity;

import android.view.View;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public abstract  class BaseFragmentActivity extends RoboFragmentActivity {
	@InjectView(R.id.tv_nav_title)
	private TextView tv_title;

	@InjectView(R.id.tv_nav_left)
	private TextView tv_left;

	@InjectView(R.id.tv_nav_right)
	private TextView tv_right;

	protected abstract void initUI();

	protected void init(String NavTitle, String rightTitle, boolean isShowLeft) {
		// GONE removes the view from layout, unlike INVISIBLE in BaseActivity, so nearby views can
		// move into the freed space.
		tv_left.setVisibility(isShowLeft ? View.VISIBLE : View.GONE);
		if (StringUtil.isEmpty(rightTitle)) {
			tv_right.setVisibility(View.GONE);
		} else {
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(rightTitle);
		}
		setNavTitle(NavTitle);
		setListener();
	}

	/**
	 * Lets a subclass change the title later without calling init again.
	 */
	protected void setNavTitle(String title) {
		tv_title.setText(title);
	}

	public void setListener() {
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftOnclickEvent();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightOnclickEvent();
			}
		});
	}

	public void leftOnclickEvent() {
		finish();
	}

	public void rightOnclickEvent() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session-level calls only; no page name is reported here.
		MobclickAgent.onResume(this);
	}
	/**
	 * 暂停程序时的统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
