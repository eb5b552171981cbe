/*
 * POSTs the registration form; each non-empty public field below is sent as a parameter of the
 * same name through BaseRequest's reflection.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

//注册请求
public class CommitRegisterRequest extends BaseRequest {
    /**
     * Fields left null or empty are omitted from the request rather than sent blank.
     */
    public String phone;
    public String company_name;
    public String password;
    public String code;
    public String address;
    public String type;
    public String password_confirm;

    public CommitRegisterRequest(Context context) {
        super(context);
    }

    @Override
    public String requestAbsoluteUrl() {
        return new StringBuilder().append(getBaseUrl())
                .append("Assistant/Register/Index").toString();
    }

    @Override
    public String requestMethod() {
        return "POST";
    }

}
