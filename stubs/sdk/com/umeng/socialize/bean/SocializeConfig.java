// Stand-in for the Umeng social SDK's SocializeConfig: the platforms the share panel offers.
package com.umeng.socialize.bean;

public class SocializeConfig {
	private boolean cacheValid = true;
	private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

	public void setCacheValidStatus(boolean valid) {
		cacheValid = valid;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms;
	}
}
