/*
 * Describes a paged GET of visit-store records for a user and seller, defaulting to page "1" with
 * "10" per page; type starts unset.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class VisitStoreListRequest extends BaseRequest {
	public String user_id;
	public String seller_id;
	public String limit = "10";
	public String page = "1";
	public String type;
	public VisitStoreListRequest(Context context) {
		super(context);
	}

	@Override
	public String requestMethod() {
		return "GET";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Assistant/VisitStore/Index";
	}

}
