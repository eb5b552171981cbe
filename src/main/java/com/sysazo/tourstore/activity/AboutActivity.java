/*
 * About screen. It shows the app version and offers four rows: replay the welcome screen, check
 * for updates, open feedback, and share the download link through a WeChat share helper. All row
 * clicks go through one onClick switch. The update check receives mHandler, and message 1 on that
 * handler shows an "already the latest version" toast.
 */
package com.sysazo.tourstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.SplashActivity;
import com.sysazo.tourstore.umshare.UmWeiXinShare;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.UpdateManager;
import com.sysazo.tourstore.views.CircularImage;

import roboguice.inject.InjectView;

@SuppressLint("HandlerLeak")
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.about_verson)
	TextView about_verson;
	@InjectView(R.id.about_app_icon)
	CircularImage about_app_icon;
	@InjectView(R.id.ll_welcome)
	LinearLayout ll_welcome;
	@InjectView(R.id.ll_check_version)
	LinearLayout ll_check_version;
	@InjectView(R.id.ll_my_tourstore_uploaded)
	LinearLayout ll_my_tourstore_uploaded;
	@InjectView(R.id.ll_feedback)
	LinearLayout ll_feedback;
	private AboutActivity instance;
	UmWeiXinShare umWeiXinShare;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. Only
	 * what == 1 is handled; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				// instance is set in initUI during onCreate, so it is not null by the time a
				// result arrives from a check started by a click.
				Toast.makeText(instance, "已是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initUI();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initUI() {
		// instance must be set before the listeners and the share helper use it.
		instance = this;
		// The empty right title hides the right text, and true keeps the back area visible.
		init("关于", "", true);
		about_verson.setText("版本号 ：" + MyUtils.getVersionName(instance));
		ll_welcome.setOnClickListener(this);
		ll_check_version.setOnClickListener(this);
		ll_my_tourstore_uploaded.setOnClickListener(this);
		ll_feedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_welcome: {
			Intent intent = new Intent(instance, SplashActivity.class);
			// REORDER_TO_FRONT brings an existing SplashActivity in the task to the front instead
			// of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("fromProfile", true);
			startActivity(intent);
			break;
		}
		case R.id.ll_check_version: {
			// A new UpdateManager is made on each click. mHandler is passed so the result can come
			// back to this screen.
			UpdateManager updateManager = new UpdateManager(instance);
			updateManager.checkUpdate(mHandler);
			break;
		}
		case R.id.ll_feedback: {
			Intent intent = new Intent(instance, FeedBackActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}
		case R.id.ll_my_tourstore_uploaded:
			shareAppUrl();
			break;
		default:
			break;
		}
	}

	private void shareAppUrl() {
		// The share helper is created on the first share and reused after that.
		if (umWeiXinShare == null) {
			umWeiXinShare = new UmWeiXinShare(instance);
		}
		String title = getString(R.string.app_name);
		String targetUrl = getString(R.string.app_download_url);
		String text = getString(R.string.share_content);
		umWeiXinShare.startWeiXinShare(title, targetUrl, "", Constants.SHARE_LOGO, null, text);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
