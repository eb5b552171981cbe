/*
 * A POST whose body is the six public String fields, which the caller fills in; no field is
 * checked or filled in here.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

/**
 * POST to Public/Member/UpdateInfo with the user's nickname, email, qq and wechat.
 */
public class ModifyProfileRequest extends BaseRequest {

	public String seller_id;
	public String user_id;
	public String nickname;
	public String email;
	public String qq;
	public String wechat;

	public ModifyProfileRequest(Context context) {
		super(context);
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl() + "Public/Member/UpdateInfo";
	}

}
