/*
 * Describes a POST to the visit-store share-status endpoint, sending seller_id, user_id and
 * visitstore_id.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class UpdateShareStatueRequest extends BaseRequest {

	public UpdateShareStatueRequest(Context context) {
		super(context);
	}
	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Assistant/VisitStore/updateShareStatus";
	}
	@Override
	public RequestParams requestParams() {
		// Starts from the base class's parameters and appends the three ids, so the fields must be
		// set before requestParams() is called.
		RequestParams params = super.requestParams();
		params.add("seller_id", seller_id);
		 params.add("user_id", user_id);
		 params.add("visitstore_id", visitstore_id);
		 return params;
	}
	public String user_id;
	public String seller_id;
	public String visitstore_id;

	
}
