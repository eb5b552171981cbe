/*
 * POSTs login credentials with the loading dialog and network toast turned off; each non-empty
 * public field below is sent as a parameter.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

//登陆请求
public class LoginRequest extends BaseRequest {
    public String username;
    public String password;
    public String lastRequestTime;
    public String imei;

    /**
     * The caller decides any UI, since defaultDialogSwitch is turned off below.
     */
    public LoginRequest(Context context) {
        super(context);
        defaultDialogSwitch = false;
    }

    @Override
    public String requestAbsoluteUrl() {
        return new StringBuilder().append(getBaseUrl())
                .append("Assistant/Login/index").toString();
    }

    @Override
    public String requestMethod() {
        return "POST";
    }

}
