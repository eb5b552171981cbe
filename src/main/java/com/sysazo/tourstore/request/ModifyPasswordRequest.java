/*
 * Describes a POST to the member password-update endpoint, carrying user and seller ids, phone,
 * verification code and the password entered twice.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class ModifyPasswordRequest extends BaseRequest {
	public String user_id;
	public String seller_id;
	public String phone;
	public String code;
	public String password;
	public String password2;
	
	public ModifyPasswordRequest(Context context) {
		super(context);
	}
	
	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Public/Member/UpdatePassword";
	}

}
