/*
 * Only the method and endpoint are defined here; seller_id, user_id and page are public fields the
 * base class sends.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

/**
 * POST to Assistant/VisitStore/Discovery: the company's recent visits, or one user's when user_id
 * is set, 10 per page.
 */
public class DiscoveryRequest extends BaseRequest {

	public String seller_id;
	public String user_id;
	/**
	 * The page number is kept as text, like the other fields.
	 */
	public String page;

	public DiscoveryRequest(Context context) {
		super(context);
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl() + "Assistant/VisitStore/Discovery";
	}

}
