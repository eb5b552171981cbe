/*
 * Describes a GET to the store list-by-province endpoint; seller_id is an int, so it stays 0 until
 * set.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class StoreListRequest extends BaseRequest {
	public int seller_id;
	public StoreListRequest(Context context) {
		super(context);
	}
	@Override
	public String requestMethod() {
		return "GET";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Assistant/Store/ListByProvince";
	}

	
}
