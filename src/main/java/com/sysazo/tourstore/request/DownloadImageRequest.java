/*
 * The URL is used whole and never joined to getBaseUrl, so the image can be on any host.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

/**
 * GET of an image at an absolute URL; the bytes go to the HttpDownloadCallback, which saves them.
 */
public class DownloadImageRequest extends BaseRequest {

	/**
	 * Full address of the image, fixed at construction.
	 */
	private String url;

	public DownloadImageRequest(Context context, String url) {
		super(context);
		this.url = url;
	}

	@Override
	public String requestMethod() {
		return "GET";
	}

	@Override
	public String requestAbsoluteUrl() {
		return url;
	}

}
