/*
 * An immutable id and value pair, fixed in the constructor.
 */
package com.sysazo.tourstore.bean;

import org.json.JSONObject;

/**
 * The answer to one child option of a product report. toString() is its JSON text, shaped like
 * the entries of "contents": {"id":"<option id>","value":".."}.
 */
public class ItemJsonContent {
	private String id;
	private String value;

	public ItemJsonContent(String id, String value) {
		this.id = id;
		this.value = value;
	}

	@Override
	public String toString() {
		// JSONObject.quote escapes quotes, backslashes and control characters and adds the
		// surrounding quotes, so any id or value text yields valid JSON.
		return "{\"id\":" + JSONObject.quote(id) + ",\"value\":" + JSONObject.quote(value) + "}";
	}
}
