package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class UploadTrackRequest extends BaseRequest {

	public String seller_id = null;
	public String user_id = null;
	public String track_id = null;
	/**
	 * JSON array of fixes: [{"lat":..,"lng":..,"speed":..,"radius":..,"time":"yyyy-MM-dd HH:mm:ss"}]
	 */
	public String data = null;

	public UploadTrackRequest(Context context) {
		super(context);
		// No loading dialog and no network-failure toast.
		defaultDialogSwitch = false;
	}

	@Override
	public RequestParams requestParams() {
		RequestParams requestParams = super.requestParams();

		requestParams.add("seller_id", seller_id);
		requestParams.add("user_id", user_id);
		requestParams.add("track_id", track_id);
		requestParams.add("data", data);

		return requestParams;
	}

	@Override
	public String requestAbsoluteUrl() {
		return new StringBuilder().append(getBaseUrl())
				.append("Seller/SellerTrackData/Add").toString();
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

}
