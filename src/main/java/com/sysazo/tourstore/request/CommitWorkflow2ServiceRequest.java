/*
 * A POST whose params and relative path both come from the caller, so one class serves every
 * upload step; nothing is added to the params here.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * POST of a visit upload: Assistant/Index/CreateWorkflow with the visit, then
 * Assistant/Index/UploadResource once per file. The caller builds the params.
 */
public class CommitWorkflow2ServiceRequest extends BaseRequest1 {

	private RequestParams params;
	private String path;

	public CommitWorkflow2ServiceRequest(Context context, RequestParams params, String path) {
		super(context);
		this.params = params;
		this.path = path;
	}

	@Override
	public RequestParams requestParams() {
		return params;
	}

	@Override
	public String requestMethod() {
		return "POST";
	}

	@Override
	public String requestAbsoluteUrl() {
		// The path is joined to the base URL as given, with no separator added between them.
		return getBaseUrl() + path;
	}

}
