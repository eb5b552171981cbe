// Stand-in for the Umeng social SDK's UMWXHandler: the WeChat platform handler. There is no WeChat
// here, so it keeps nothing and addToSocialSDK has nothing to register.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appKey) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
