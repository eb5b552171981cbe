/*
 * Sends a GET to the version endpoint with application_name=main and client_type=1, without the
 * loading dialog.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

//检查升级
public class CheckUpdateRequest extends BaseRequest {

	/**
	 * Public, so BaseRequest's reflection sends it as a parameter.
	 */
	public String application_name = "main";

	public CheckUpdateRequest(Context context) {
		super(context);
		// With the switch off, no loading dialog is shown and a network failure shows no toast.
		defaultDialogSwitch = false;
	}

	@Override
	public String requestAbsoluteUrl() {
		return new StringBuilder().append(getBaseUrl())
				.append("Public/Version/Index").toString();
	}

	@Override
	public RequestParams requestParams() {
		RequestParams params = super.requestParams();
		// Removing the keys first keeps exactly one client_type, set to "1" below.
		params.remove("client_type");
		params.remove("version");
		params.add("client_type", "1");
		return params;
	}

	@Override
	public String requestMethod() {
		return "GET";
	}

}
