/*
 * A background POST sent by TrajectoryService: each request carries one batch of fixes in data,
 * along with the seller_id, user_id and track_id that TrajectoryService copies from LatLngInfo.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

/**
 * POST to Seller/SellerTrackData/Add; the base class sends the public fields.
 */
public class UploadTrackRequest extends BaseRequest {

	public String seller_id;
	public String user_id;
	public String track_id;
	/**
	 * JSON array of fixes: [{"lat":..,"lng":..,"speed":..,"radius":..,"time":"yyyy-MM-dd HH:mm:ss"}]
	 */
	public String data;

	public UploadTrackRequest(Context context) {
		super(context);
		// No loading dialog and no network-failure toast.
		defaultDialogSwitch = false;
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl() + "Seller/SellerTrackData/Add";
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

}
