/*
 * Describes a POST to the visit-store history endpoint, identified by user id, seller id and
 * visitstore_id, all held as strings.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class ScanTourStoreInfoRequest extends BaseRequest {

	public String user_id;
	public String seller_id;
	public String visitstore_id;
	public ScanTourStoreInfoRequest(Context context) {
		super(context);
	}
	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Assistant/VisitStore/HistoryInfo";
	}

	
}
