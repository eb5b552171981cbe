/*
 * POSTs a seller id, user id and device type to fetch track data, without the loading dialog or
 * network toast.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class GetTrackRequest extends BaseRequest{
	
	/**
	 * Explicitly null until the caller sets them; reflection omits null fields.
	 */
	public String seller_id = null;
	public String user_id = null;
	public String device_type = null;
	
	public GetTrackRequest(Context context) {
		super(context);
		defaultDialogSwitch = false;
	}
	
	@Override
	public RequestParams requestParams() {
		// The base call collects the public fields, then the three entries below are added by
		// name.
		RequestParams requestParams = super.requestParams();

		requestParams.add("seller_id", seller_id);
		requestParams.add("user_id", user_id);
		requestParams.add("device_type", device_type);

		return requestParams;
	}

	@Override
	public String requestAbsoluteUrl() {
		return new StringBuilder().append(getBaseUrl())
				.append("Seller/SellerTrackData/GetTrackByUserId").toString();
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

}
