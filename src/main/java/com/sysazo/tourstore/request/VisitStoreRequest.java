/*
 * Builds its own params instead of leaving the fields to the base class, so that the int seller_id
 * can be sent.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * POST to Assistant/VisitStore/ListByStore: the visits of one store (its server id).
 */
public class VisitStoreRequest extends BaseRequest {

	/**
	 * An int, which the base String cast cannot handle. Both fields are added below as text.
	 */
	public int seller_id;
	public String store_id;

	public VisitStoreRequest(Context context) {
		super(context);
	}

	@Override
	public RequestParams requestParams() {
		RequestParams requestParams = new RequestParams();
		// String.valueOf turns an unset seller_id into "0", so this key is always present.
		requestParams.add("seller_id", String.valueOf(seller_id));
		// store_id goes as the caller set it.
		requestParams.add("store_id", store_id);
		return requestParams;
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl() + "Assistant/VisitStore/ListByStore";
	}

}
