// Stand-in for the Umeng social SDK's SocializeConfig: the platforms the share panel offers. There
// is no cache, so the cache flag is not kept.
package com.umeng.socialize.bean;

public class SocializeConfig {
	private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

	public void setCacheValidStatus(boolean valid) {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms;
	}
}
