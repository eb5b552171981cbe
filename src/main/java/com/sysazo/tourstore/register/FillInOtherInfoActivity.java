/*
 * Final registration screen. It reads the phone number and SMS code passed by the code-entry
 * screen, shows the phone, and lets the user pick a company type from an action sheet. On submit
 * it checks the form and then sends everything in a CommitRegisterRequest. The screen adds itself
 * to the application's activity list, so a successful submit can finish every activity in that
 * list and close the whole registration flow at once. Form errors show as white-on-black error
 * text on the first field that fails.
 */
package com.sysazo.tourstore.register;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.BaseActivity;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.CommitRegisterRequest;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.ToastUtils;
import com.sysazo.tourstore.views.ActionSheetDialog;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class FillInOtherInfoActivity extends BaseActivity {

	/**
	 * Set to this in initUI; used as the Context for the request, network check and toasts.
	 */
	private Activity instance;
	@InjectView(R.id.tv_nav_title)
	TextView tv_nav_title;
	@InjectView(R.id.tv_nav_right)
	TextView tv_nav_right;
	@InjectView(R.id.ll_nav_right)
	LinearLayout ll_commit_all_msg;
	@InjectView(R.id.et_registPhone)
	EditText et_registPhone;
	@InjectView(R.id.et_password)
	EditText et_password;
	@InjectView(R.id.et_verify_password)
	EditText et_verify_password;
	@InjectView(R.id.et_companyType)
	EditText et_companyType;
	@InjectView(R.id.et_company_name)
	EditText et_company_name;
	@InjectView(R.id.et_company_address)
	EditText et_company_address;
	/**
	 * Built once in initUI and reused by getErrorMark for every error, so initUI must run before a
	 * submit can be validated.
	 */
	ForegroundColorSpan foreColr;
	BackgroundColorSpan backColr;
	/**
	 * Replaced in initUI by the intent extras; getStringExtra returns null when an extra is
	 * missing, and that null is what would be sent.
	 */
	private String phoneNumber = "";
	private String code = "";
	/**
	 * The three company type keys match the three sheet options in order. The default matches the
	 * "厂商" text that initUI puts in the field.
	 */
	private int type = Constants.COMPANY_TYPE_FACTORY_KEY;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_set_otherinfo);
		// initUI runs after setContentView because it uses the injected views.
		initUI();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initUI() {
		instance = this;
		init("设置其他信息", "", true);

		tv_nav_right.setVisibility(View.VISIBLE);
		ll_commit_all_msg.setVisibility(View.VISIBLE);
		tv_nav_title.setText("完善信息");
		tv_nav_right.setText("提交");
		foreColr = new ForegroundColorSpan(Color.WHITE);// 字体颜色
		backColr = new BackgroundColorSpan(Color.BLACK);// 背景颜色

		DemoApplication app = (DemoApplication) getApplication();
		// Being in the list is what lets the success callback below finish this screen along with
		// the earlier ones.
		app.getActList().add(instance);

		phoneNumber = getIntent().getStringExtra("phoneNumber");
		code = getIntent().getStringExtra("code");

		et_registPhone.setText(phoneNumber);
		et_companyType.setText("厂商");

		// The field acts as a picker rather than free text: gaining focus clears it at once and
		// opens the sheet, so a later tap focuses it again and reopens the sheet.
		et_companyType.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_companyType.clearFocus();
					new ActionSheetDialog(FillInOtherInfoActivity.this)
							.builder()
							.setTitle("请选择类型")
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("厂商", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {

										@Override
										public void onClick(int which) {
											// Each option writes both the shown text and the type
											// key, so the field and the value sent stay in step.
											et_companyType.setText("厂商");
											type = Constants.COMPANY_TYPE_FACTORY_KEY;
										}
									})
							.addSheetItem("代理商", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {

										@Override
										public void onClick(int which) {
											et_companyType.setText("代理商");
											type = Constants.COMPANY_TYPE_AGENCY_KEY;
										}
									})
							.addSheetItem("经销商", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {

										@Override
										public void onClick(int which) {
											et_companyType.setText("经销商");
											type = Constants.COMPANY_TYPE_DISTRIBUTOR_KEY;
										}
									}).show();
				}
			}
		});

		ll_commit_all_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				commitRegisterInfo();
			}
		});

	}

	/**
	 * Checks run in a fixed order and stop at the first failure. For example, with an empty
	 * password and an empty company name, only the password field shows an error. The request is
	 * built only when every check passes and the network is available.
	 */
	private void commitRegisterInfo() {

		String password = et_password.getText().toString().trim();
		String cfPassword = et_verify_password.getText().toString().trim();

		String companyName = et_company_name.getText().toString().trim();
		String companyAddrs = et_company_address.getText().toString().trim();
		String comanyType = et_companyType.getText().toString().trim();

		if (StringUtil.isEmpty(password)) {
			String mark = "请输入初始密码";
			et_password.setError(getErrorMark(mark));
		} else if (StringUtil.isEmpty(cfPassword)) {
			String mark = "请输入确认密码";
			et_verify_password.setError(getErrorMark(mark));
		} else if (!password.equals(cfPassword)) {
			et_verify_password.setError(getErrorMark("两次输入密码不一致"));
		} else if (StringUtil.isEmpty(companyName)) {
			String mark = "请输入公司名称";
			et_company_name.setError(getErrorMark(mark));
		} else if (StringUtil.isEmpty(companyAddrs)) {
			String mark = "请输入公司地址";
			et_company_address.setError(getErrorMark(mark));
		} else {
			if (MyUtils.isNetworkAvailable(instance)) {

				// 请求网络，提交注册信息
				CommitRegisterRequest cmd = new CommitRegisterRequest(instance);
				cmd.phone = phoneNumber;
				cmd.code = code;
				cmd.password = password;
				cmd.password_confirm = cfPassword;
				// The int key is sent as its decimal string.
				cmd.type = type + "";
				cmd.company_name = companyName;
				cmd.address = companyAddrs;
				cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
					@Override
					public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
						ToastUtils.show(instance, "注册成功！");
						DemoApplication app = (DemoApplication) getApplication();
						// Every activity in the list is finished, including this one and the
						// code-entry screen, since both added themselves in initUI.
						for (Activity act : app.getActList()) {
							act.finish();
						}
						
						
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
	}

	/**
	 * Both spans cover the whole message, from 0 to its length, giving white text on black for
	 * setError.
	 */
	private SpannableStringBuilder getErrorMark(String mark) {
		SpannableStringBuilder errorMark;
		errorMark = new SpannableStringBuilder(mark);
		errorMark.setSpan(foreColr, 0, mark.length(), 0);
		errorMark.setSpan(backColr, 0, mark.length(), 0);
		return errorMark;
	}

	@Override
	public void leftOnclickEvent() {
		super.leftOnclickEvent();
		DemoApplication app = (DemoApplication) getApplication();
		for (Activity act : app.getActList()) {
			if (act instanceof FillInSecurityCodeActivity) {
				act.finish();
			}
		}

		finish();
	}
}
