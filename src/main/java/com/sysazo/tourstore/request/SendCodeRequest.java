/*
 * Describes a POST to the registration send-code endpoint; the phone number is its only field.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class SendCodeRequest extends BaseRequest {
	public String phone;
	public SendCodeRequest(Context context) {
		super(context);
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Assistant/Register/SendCode";
	}

}
