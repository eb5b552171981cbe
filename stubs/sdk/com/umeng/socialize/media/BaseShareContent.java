// Stand-in for the Umeng social SDK's BaseShareContent: the common content of a platform share.
// The title, target URL and image are kept for UMSocialService; the web site and text are not.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String title;
	private String targetUrl;
	private UMImage shareImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setAppWebSite(String appWebSite) {
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public void setShareContent(String shareContent) {
	}
}
