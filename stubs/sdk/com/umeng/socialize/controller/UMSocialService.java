// Stand-in for the Umeng social SDK's UMSocialService (a share service). It keeps the config and
// the content set for each platform. openShare (the panel; the first configured platform is
// picked) and directShare share that platform's content: the listener is registered and all
// registered listeners hear onStart and onComplete with status 200. getLastShared tells what was
// shared last.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private BaseShareContent weixinContent;
	private BaseShareContent circleContent;
	private BaseShareContent lastShared;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		if (content instanceof CircleShareContent) {
			circleContent = content;
		} else {
			weixinContent = content;
		}
	}

	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
		lastShared = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? circleContent : weixinContent;
		for (SocializeListeners.SnsPostListener l : new ArrayList<SocializeListeners.SnsPostListener>(listeners)) {
			l.onStart();
		}
		for (SocializeListeners.SnsPostListener l : new ArrayList<SocializeListeners.SnsPostListener>(listeners)) {
			l.onComplete(platform, 200, new SocializeEntity());
		}
	}

	public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
		directShare(activity, config.getPlatforms()[0], listener);
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		listeners.remove(listener);
	}

	public BaseShareContent getLastShared() {
		return lastShared;
	}
}
