/*
 * Describes a POST to the registration endpoint that checks an SMS code against a phone number.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class ValidateSMSCodeRequest extends BaseRequest {

	public String code;
	public String phone;
	public ValidateSMSCodeRequest(Context context) {
		super(context);
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Assistant/Register/ValidateSMSCode";
	}

}
