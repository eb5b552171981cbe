/*
 * An immutable pair set once in the constructor. It is Serializable, so lists of it can travel
 * inside PhotoDetailInfo through an Intent.
 */
package com.sysazo.tourstore.bean;

import java.io.Serializable;

/**
 * A downloaded resource: its local file and the URL it came from.
 */
public class DonwloadResInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String localSavePath;
	private String downloadHeadr;

	public DonwloadResInfo(String localSavePath, String downloadHeadr) {
		this.localSavePath = localSavePath;
		this.downloadHeadr = downloadHeadr;
	}

	public String getLocalSavePath() {
		return localSavePath;
	}

	public String getDownloadHeadr() {
		return downloadHeadr;
	}
}
