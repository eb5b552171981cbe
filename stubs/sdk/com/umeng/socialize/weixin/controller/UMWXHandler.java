// Stand-in for the Umeng social SDK's UMWXHandler: the WeChat platform handler. There is no WeChat
// here, so it only keeps its app id/key and circle flag; addToSocialSDK has nothing to register.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	private final String appId;
	private final String appKey;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
	}
}
