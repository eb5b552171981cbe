// Stand-in for the Umeng social SDK's BaseShareContent: the common content of a platform share
// (title, target URL, app web site, image, text), kept for UMSocialService.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String title;
	private String targetUrl;
	private String appWebSite;
	private UMImage shareImage;
	private String shareContent;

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
		this.appWebSite = appWebSite;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
