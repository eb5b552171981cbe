/*
 * Registration screen where the user enters a phone number to receive a security code. initUI
 * pre-fills the field with the device's number and sets a styled prompt, and a tap on the register
 * row calls readySendSecurityCode. That method asks the user to confirm the trimmed number in a
 * dialog, and only then checks the network and sends a SendCodeRequest. On success it opens
 * FillInSecurityCodeActivity with the same number; on failure it logs and toasts the error text.
 */
package com.sysazo.tourstore.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.BaseActivity;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.SendCodeRequest;
import com.sysazo.tourstore.util.DialogUtils;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * This activity, set at the start of initUI, so anonymous listeners and dialog callbacks can
     * pass it as the Context.
     */
    private Activity instance;

    @InjectView(R.id.et_phone_number)
    EditText et_phone_number;

    @InjectView(R.id.ll_register)
    LinearLayout ll_register;

    @InjectView(R.id.tv_register_prompt)
    TextView tv_register_prompt;

    /**
     * Trimmed number from the latest confirm attempt; the dialog's OK callback and the success
     * handler read this field, so they use the value set just before the dialog opened.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initUI();
    }

    @Override
    protected void initUI() {

        instance = this;
        init("注册", "", true);
        DemoApplication app = (DemoApplication) getApplication();
        // Adds this activity to the list kept by DemoApplication.
        app.getActList().add(instance);

        String localPhonNum = MyUtils.getLocalPhoneNumber(instance);
        et_phone_number.setText(localPhonNum);
        // Puts the cursor after the pre-filled number so that typing appends to it.
        et_phone_number.setSelection(localPhonNum.length());

        // The prompt is the plain prefix followed by the suffix formatted with the app name; only
        // the suffix range from startPosi to endPosi is styled. For example, a 5-char prefix and
        // an 8-char suffix give spans over 5 to 13.
        SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.register_prompt_prefix));
        int startPosi = str.length();
        str.append(StringUtil.getResourceString(instance, R.string.register_prompt_suffix, R.string.app_name));
        int endPosi = str.length();
        // EXCLUSIVE_INCLUSIVE lets text later inserted at the suffix's end take the colour, while
        // the underline below uses EXCLUSIVE_EXCLUSIVE and does not grow.
        str.setSpan(new ForegroundColorSpan(0xff34c7b7), startPosi, endPosi, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new UnderlineSpan(), startPosi, endPosi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_register_prompt.setText(str);

        ll_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                readySendSecurityCode();
            }
        });
    }

    /**
     * 确认手机号码
     */
    private void readySendSecurityCode() {

        phoneNumber = et_phone_number.getText().toString().trim();
        // An empty or whitespace-only entry marks the field with an error and stops here: no
        // dialog opens and no request is sent.
        if (StringUtil.isEmpty(phoneNumber)) {
            et_phone_number.setError(MyUtils.getErrorMark(et_phone_number, "不能为空"));
        } else {
            String promptMsg = getString(R.string.prompt_msg_send_security_code_sms);

            DialogUtils.showParticularDialog(instance, "确认手机号码", promptMsg, phoneNumber, new DialogUtils.ButtonCallbackListener() {

                @Override
                public void okCallback() {

                    // The network is checked only after the user confirms; without a connection a
                    // toast is shown and nothing is sent.
                    if (MyUtils.isNetworkAvailable(instance)) {
                        SendCodeRequest cmd = new SendCodeRequest(instance);
                        cmd.phone = phoneNumber;
                        cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

                            @Override
                            public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {

                                // The next screen gets the number under the key "phoneNumber", the
                                // same trimmed value sent as the request's phone.
                                Intent intent = new Intent(instance, FillInSecurityCodeActivity.class);
                                intent.putExtra("phoneNumber", phoneNumber);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String errString) {
                                Loger.e("fail", errString);
                                ToastUtils.show(instance, errString);
                            }
                        });
                        // Shows the square loading dialog only if the request's
                        // defaultDialogSwitch is on, then hands the request to HttpManager.
                        cmd.startRequestWithoutAnimation();
                    } else {
                        ToastUtils.show(instance, "请检查网络~");
                    }
                }

                // Cancelling does nothing, so the user can edit the number and tap again.
                @Override
                public void cancelCallback() {

                }
            });
        }
    }

    @Override
    protected void initData() {
    }
}
