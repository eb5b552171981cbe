/*
 * POSTs a new head image as a multipart file part named "head", along with the user and seller
 * ids, with the loading dialog turned off.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class ModifyHeadRequest extends BaseRequest {

	public String user_id;
	public String seller_id;
	/**
	 * Private, so reflection does not send the path itself; only the file's contents go in the
	 * "head" part.
	 */
	private String filePath;

	public ModifyHeadRequest(Context context,String filePath)
	{
		super(context);
		this.filePath = filePath;
		defaultDialogSwitch = false;
	}
	
	@Override
	public String requestAbsoluteUrl() {
		return new StringBuilder().append(getBaseUrl())
				.append("Public/Member/UpdateHead").toString();
	}

	@Override
	public RequestParams requestParams() {
		RequestParams requestParams = super.requestParams();
		try {
			// If the file cannot be found, the stack trace is printed and the request still goes
			// out without the "head" part.
			requestParams.put("head", new File(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return requestParams;
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

}
