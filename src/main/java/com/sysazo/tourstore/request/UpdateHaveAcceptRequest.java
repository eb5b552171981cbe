/*
 * Describes a POST to the schedule service's accept-update action, on a separate host rather than
 * getBaseUrl().
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class UpdateHaveAcceptRequest extends BaseRequest {
	public UpdateHaveAcceptRequest(Context context) {
		super(context);
		defaultDialogSwitch = false;
	}
	@Override
	public RequestParams requestParams() {
		// Adds only id to the base parameters; userId, sellerId and trackId are not put in by this
		// override.
		RequestParams params = super.requestParams();
		params.add("id", id);
		 return params;
	}
	public String userId;
	public String sellerId;
	public String trackId;
	public String id;
	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		// The host comes from the tourstore.schedule_url system property, with a built-in test
		// address when it is unset.
		return System.getProperty("tourstore.schedule_url", "http://test.schedule.example/scheduleweb/") + "schedule/updateHaveAccept.action";
	}
}
