/*
 * Describes a POST that asks the member endpoint for an identifying code for a phone, along with
 * user and seller ids.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class SecurityCodeRequest extends BaseRequest {

	public String user_id;
	public String seller_id;
	public String phone;
	
	public SecurityCodeRequest(Context context) {
		super(context);
	}
	
	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Public/Member/GetIdentifyingCode";
	}

}
