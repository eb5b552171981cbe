/*
 * Serializable wrapper that lets the whole list of track tasks be stored or passed as one object.
 * The setter keeps the caller's list itself rather than a copy.
 */
package com.sysazo.tourstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The stored list of track tasks.
 */
public class uploadLatLngBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<uploadLatLngInfo> custom_content;

	public List<uploadLatLngInfo> getCustom_content() {
		return custom_content;
	}

	public void setCustom_content(List<uploadLatLngInfo> custom_content) {
		this.custom_content = custom_content;
	}
}
