/*
 * Methods to set up a share helper, give it a title, links, image and text, and then either share
 * to one SHARE_MEDIA platform or open the share panel, with the option to drop Qzone.
 */
package com.sysazo.tourstore.umshare;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share channel.
 */
public interface IUmShare {
	void init();

	void setCacheValidStatus(boolean isValid);

	void setConfig();

	void setShareContent(String title, String targetUrl, String appWebSite, String shareImageUrl,
			String shareMedia, String shareContext);

	void startShare(SHARE_MEDIA platform);

	void openUMShare(boolean ifRemoveQzone);
}
