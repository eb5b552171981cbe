/*
 * An immutable pair of the start index and the list; the list kept is the one passed in, not a
 * copy.
 */
package com.sysazo.tourstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The photos of one option and the one to show first.
 */
public class PhotoDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int position;
	private List<DonwloadResInfo> datalist;

	public PhotoDetailInfo(int position, List<DonwloadResInfo> datalist) {
		this.position = position;
		this.datalist = datalist;
	}

	public int getPosition() {
		return position;
	}

	public List<DonwloadResInfo> getDatalist() {
		return datalist;
	}
}
