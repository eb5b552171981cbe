/*
 * A mutable holder that combines fields read from a record reply with fields the device adds while
 * preparing the record for display. source_path and source_type describe the file attached to a
 * row. Several fields have setters but no getters, so within this class they can be written but
 * not read back.
 */
package com.sysazo.tourstore.bean;

import java.util.List;

/**
 * One option row of a visit record with its answer and, if any, one file of it. downloadHeadr,
 * recordResPath and sonOptionResList are filled on the device.
 */
public class ScanTourStoreInfo {
	private String option_id;
	private String option_name;
	/**
	 * The int fields default to 0 when never set, which cannot be told apart from a real 0.
	 */
	private int option_type;
	private int option_order;
	private int seller_id;
	private String message_id;
	private String content;
	private String tourstore_id;
	private String option_parent_id;
	private String source_path;
	private String source_type;
	private int type;
	private int score;
	/**
	 * The device-side fields start as null, like every reference field here, until the code
	 * preparing the record sets them; readers must allow for null.
	 */
	private String downloadHeadr;
	private String recordResPath;
	/**
	 * Files of child options, each with its local path and source URL; the field is null until
	 * set, not an empty list.
	 */
	private List<DonwloadResInfo> sonOptionResList;

	public String getOption_id() {
		return option_id;
	}

	public void setOption_id(String option_id) {
		this.option_id = option_id;
	}

	public String getOption_name() {
		return option_name;
	}

	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

	public int getOption_type() {
		return option_type;
	}

	public void setOption_type(int option_type) {
		this.option_type = option_type;
	}

	public void setOption_order(int option_order) {
		this.option_order = option_order;
	}

	public void setSeller_id(int seller_id) {
		this.seller_id = seller_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTourstore_id(String tourstore_id) {
		this.tourstore_id = tourstore_id;
	}

	public String getOption_parent_id() {
		return option_parent_id;
	}

	public void setOption_parent_id(String option_parent_id) {
		this.option_parent_id = option_parent_id;
	}

	public String getSource_path() {
		return source_path;
	}

	public void setSource_path(String source_path) {
		this.source_path = source_path;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getDownloadHeadr() {
		return downloadHeadr;
	}

	public void setDownloadHeadr(String downloadHeadr) {
		this.downloadHeadr = downloadHeadr;
	}

	public String getRecordResPath() {
		return recordResPath;
	}

	public void setRecordResPath(String recordResPath) {
		this.recordResPath = recordResPath;
	}

	public List<DonwloadResInfo> getSonOptionResList() {
		return sonOptionResList;
	}

	public void setSonOptionResList(List<DonwloadResInfo> sonOptionResList) {
		this.sonOptionResList = sonOptionResList;
	}
}
