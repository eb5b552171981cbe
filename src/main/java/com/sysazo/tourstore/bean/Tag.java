/*
 * Holds one tag name and prints it as a one-field JSON object, escaped by JSONObject.quote, for
 * SurveyContentInfo's tag list.
 */
package com.sysazo.tourstore.bean;

import org.json.JSONObject;

/**
 * A tag of a product report. toString() is its JSON text: {"tag_name":".."}.
 */
public class Tag {
	private String tag_name;

	public Tag(String tag_name) {
		this.tag_name = tag_name;
	}

	@Override
	public String toString() {
		return "{\"tag_name\":" + JSONObject.quote(tag_name) + "}";
	}
}
