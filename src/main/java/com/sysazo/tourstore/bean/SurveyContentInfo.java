/*
 * Builds the JSON text of one product report by hand. The constructor fixes the product, option
 * and client ids. Setters add the survey id, tags and messages. toString() joins them into one
 * JSON object.
 */
package com.sysazo.tourstore.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * One product report of the upload. toString() is its JSON text; a list of these is sent as
 * "contents_survey": {"product_id":"..","option_id":"..","client_id":"<local survey id>",
 * "survey_id":"<server id or 0>","tag":[..],"message":[..]}.
 */
public class SurveyContentInfo {
	private String product_id;
	private String option_id;
	private String client_id;
	private String survey_id;
	private List<Tag> tag;
	private List<ItemJsonContent> message;

	public SurveyContentInfo(String product_id, String option_id, String client_id) {
		this.product_id = product_id;
		this.option_id = option_id;
		this.client_id = client_id;
	}

	public void setSurvey_id(String survey_id) {
		this.survey_id = survey_id;
	}

	public void setTag(List<Tag> tag) {
		this.tag = tag;
	}

	public void setMessage(List<ItemJsonContent> message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// JSONObject.quote escapes each id and writes an unset one as an empty string. The tag and
		// message lists are printed with List.toString(), which is valid JSON only because each
		// element's toString() is JSON. A null list is written as [].
		return "{\"product_id\":" + JSONObject.quote(product_id) + ",\"option_id\":"
				+ JSONObject.quote(option_id) + ",\"client_id\":" + JSONObject.quote(client_id)
				+ ",\"survey_id\":" + JSONObject.quote(survey_id) + ",\"tag\":"
				+ (tag == null ? "[]" : tag.toString()) + ",\"message\":"
				+ (message == null ? "[]" : message.toString()) + "}";
	}
}
