/*
 * Second registration step: shows the phone number passed in the intent, runs a countdown on a
 * main-thread Handler, and sends the entered SMS code to the server for checking. The countdown
 * task reposts itself every second while countdown stays above 9, then hides the timer and shows
 * the resend link. A successful resend resets the counter and restarts the task. A code the server
 * accepts stops the countdown and opens FillInOtherInfoActivity with the phone and code as extras.
 */
package com.sysazo.tourstore.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.BaseActivity;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.SendCodeRequest;
import com.sysazo.tourstore.request.ValidateSMSCodeRequest;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class FillInSecurityCodeActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.tv_sms_number)
	TextView tv_sms_number;
	@InjectView(R.id.ll_commit_code)
	LinearLayout ll_commit_code;
	@InjectView(R.id.et_security_code)
	EditText et_security_code;
	@InjectView(R.id.tv_countdown_time)
	TextView tv_countdown_time;
	@InjectView(R.id.btn_resend_code)
	TextView btn_resend_code;

	private String phoneNumber;
	/**
	 * Starting value of the countdown, in seconds.
	 */
	private static final int COUNTDOWN = 120;
	private int countdown = COUNTDOWN;
	private String countdownPrefix;

	private Activity instance;
	/**
	 * Created during construction on the main thread, so the posted task runs there and may touch
	 * the views.
	 */
	private Handler handler = new Handler();
	/**
	 * Trace: starting from 120, the first run shows 119, and each later run lowers the number by
	 * one. The run that starts at 10 drops it to 9, hides the timer and shows resend, about 110
	 * seconds after the start.
	 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown > 9) {
				tv_countdown_time
						.setText(countdownPrefix + countdown + "秒");
				handler.postDelayed(countdownTask, 1000L);
			} else {
				tv_countdown_time.setVisibility(View.GONE);
				handler.removeCallbacks(countdownTask);
				btn_resend_code.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_fill_in_security_code);
		initUI();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initUI() {
		instance = this;
		init("填写验证码", "", true);

		DemoApplication app = (DemoApplication) getApplication();
		// Adding itself to the list lets the next screen finish this one, both on success and on
		// back.
		app.getActList().add(instance);

		countdownPrefix = getString(R.string.prompt_countdown_prefix);

		phoneNumber = getIntent().getStringExtra("phoneNumber");
		tv_sms_number.setText(phoneNumber);
		
		btn_resend_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		btn_resend_code.getPaint().setAntiAlias(true);//抗锯齿 

		btn_resend_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MyUtils.isNetworkAvailable(instance)) {
					// 请求网络，获取验证码
					SendCodeRequest cmd = new SendCodeRequest(instance);
					cmd.phone = phoneNumber;
					cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
						
						@Override
						public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
							// Reset before posting so the restarted countdown again shows 119
							// first.
							countdown = COUNTDOWN;
							handler.post(countdownTask);
							btn_resend_code.setVisibility(View.GONE);
							tv_countdown_time.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFailure(String errString) {
							Loger.e("fail", errString);
							ToastUtils.show(instance, errString);
						}
						
					});
					cmd.startRequestWithoutAnimation();
				} else {
					ToastUtils.show(instance, "请检查网络~");
				}
			}
		});
		
		// The first tick runs right away instead of after one second.
		handler.post(countdownTask);

		ll_commit_code.setOnClickListener(this);

	}

	private void validateSMSCode() {
		// Final because the success callback passes this same value on as the "code" extra.
		final String code = et_security_code.getText().toString().trim();

		// 请求服务器，验证code
		ValidateSMSCodeRequest cmd = new ValidateSMSCodeRequest(instance);
		cmd.phone = phoneNumber;
		cmd.code = code;

		cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
				
				// Stops the countdown before leaving, so it does not keep ticking while the next
				// screen is open.
				handler.removeCallbacks(countdownTask);
				
				Intent intent = new Intent(instance,
						FillInOtherInfoActivity.class);
				intent.putExtra("phoneNumber", phoneNumber);
				intent.putExtra("code", code);
				startActivity(intent);
			}

			@Override
			public void onFailure(String errString) {
				Loger.e("fail", errString);
				ToastUtils.show(instance, errString);
			}

		});
		cmd.startRequestWithoutAnimation();
	}

	@Override
	protected void onDestroy() {
		// A screen left with back stops its countdown.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the commit layout is routed here; the resend link has its own listener.
		switch (v.getId()) {
		case R.id.ll_commit_code:
			validateSMSCode();
			break;
		}
	}
}
