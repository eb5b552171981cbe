/*
 * Describes a POST to the member endpoint that verifies an identifying code for a phone, with user
 * and seller ids.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class VerifySecurityCodeRequest extends BaseRequest {
	public String user_id;
	public String seller_id;
	public String phone;
	public String code;
	
	public VerifySecurityCodeRequest(Context context) {
		super(context);
	}
	
	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Public/Member/VerificationIdentifyingCode";
	}

	
}
