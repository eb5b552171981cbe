/*
 * POSTs the current user's push binding to the base URL plus Public/Index/UpdatePushToken. The
 * caller sets uid, push_token, client_type and push_userid before startRequest. requestParams
 * appends them to the parameters that BaseRequest supplies, and response handling is left to the
 * base class.
 */
package com.sysazo.pushsdk.pushmanage;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.sysazo.tourstore.request.BaseRequest;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpdatePushTokenRequest extends BaseRequest {

	private Context context = null;
	/** 1：安卓客户端 */
	public final String CLIENT_TYPE_ANDROID = "1";
	public String uid = null;
	public String push_token = null;
	public String client_type = null;
	public String push_userid = null;

	public UpdatePushTokenRequest(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public RequestParams requestParams() {
		// The base parameters come first, and these four are added on top.
		RequestParams requestParams = super.requestParams();
		requestParams.add("uid", this.uid);
		requestParams.add("push_token", this.push_token);
		requestParams.add("client_type", this.client_type);
		requestParams.add("push_userid", this.push_userid);
		return requestParams;
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	protected void insideParserData(Header[] headers, JSONObject jsonObject) {
		// Adds nothing; the response is parsed exactly as BaseRequest does it.
		super.insideParserData(headers, jsonObject);
	}

	@Override
	public String requestAbsoluteUrl() {
		return getBaseUrl() + "Public/Index/UpdatePushToken";
	}

}
