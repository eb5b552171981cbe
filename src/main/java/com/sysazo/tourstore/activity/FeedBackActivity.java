/*
 * Collects feedback text and sends it with the current user id when the navigation bar's right
 * button is pressed. initUI fills the input hint from a string resource formatted with the app
 * name and sets up the bar. rightOnclickEvent validates through isChecked, which also copies the
 * typed text into content, then builds and starts a FeedBackRequest. On success the screen closes
 * and a centred toast confirms; on failure a toast reports it and the screen stays open.
 */
package com.sysazo.tourstore.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.FeedBackRequest;
import com.sysazo.tourstore.util.ToastUtils;
import com.sysazo.tourstore.util.UserInfoUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class FeedBackActivity extends BaseActivity {
	@InjectView(R.id.feed_content_tview)
	EditText contentTview;

	/**
	 * isChecked overwrites content before each send; email and contact are sent as initialised,
	 * since nothing here changes them.
	 */
	private  String content = empty, email = empty,
			contact = empty;

	ForegroundColorSpan foregroundColorSpan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback2);
		TextView textView = new TextView(this);
		// The hint colour of a throwaway TextView, used by getErrorMark to tint validation
		// messages like hint text.
		foregroundColorSpan = new ForegroundColorSpan(
				textView.getCurrentHintTextColor());
		initUI();
		initData();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initUI() {
		Resources res = getResources();
		String appName = res.getString(R.string.app_name).trim();
		String text = String.format(
				res.getString(R.string.feedback_content_hint), appName, appName).replaceAll("[ |\t|\r|\n]", "");
		contentTview.setHint(text);
		init("意见反馈", "提交", true);
	}

	@Override
	public void rightOnclickEvent() {
		super.rightOnclickEvent();
		
		// isChecked returns true when validation fails, so the request is only built for non-empty
		// content.
		if (!isChecked()) {
			
			FeedBackRequest feedBackRequest = new FeedBackRequest(this);
			feedBackRequest.contact = contact;
			feedBackRequest.email = email;
			feedBackRequest.content = content;
			feedBackRequest.user_id = UserInfoUtils.getUser_id();
			feedBackRequest.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
				
				@Override
				public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
					FeedBackActivity.this.finish();
					ToastUtils.showInCenter(FeedBackActivity.this, "您的反馈信息发送成功", 5000);
				}
				
				@Override
				public void onFailure(String errString) {
					ToastUtils.showInCenter(FeedBackActivity.this, "您的反馈信息发送失败", 5000);
				}
			});
			feedBackRequest.startRequestWithoutAnimation();

		}

	}

	/**
	 * 验证
	 */
	private boolean isChecked() {

		boolean checkStatue = false;
		content = contentTview.getText().toString();
		// Only emptiness is checked; text made only of spaces passes.
		if (content.isEmpty()) {
			contentTview.setFocusable(true);
			contentTview.setError(getErrorMark("请填写您要反馈的信息"));
			checkStatue = true;
		}


		return checkStatue;
	}
	
	private SpannableStringBuilder getErrorMark(String mark) {
		SpannableStringBuilder errorMark = new SpannableStringBuilder(mark);
		// The one shared colour span covers the whole message, from index 0 to its length.
		errorMark.setSpan(foregroundColorSpan, 0, mark.length(),
				0);
		return errorMark;
	}
	
}
