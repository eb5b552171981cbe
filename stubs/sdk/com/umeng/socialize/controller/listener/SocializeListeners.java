// Stand-in for the Umeng social SDK's SocializeListeners: holds the share listener type.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public static interface SnsPostListener {
		void onStart();

		/** status 200 is a completed share. */
		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}
}
