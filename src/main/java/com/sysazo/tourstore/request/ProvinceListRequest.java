/*
 * Describes a GET with no fields of its own to the province listing endpoint under the base URL
 * from getBaseUrl().
 */
package com.sysazo.tourstore.request;

import android.content.Context;

public class ProvinceListRequest extends BaseRequest {

	public ProvinceListRequest(Context context) {
		super(context);
	}
	
	@Override
	public String requestMethod() {
		return "GET";
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl()+"Assistant/Province/Index";
	}

}
