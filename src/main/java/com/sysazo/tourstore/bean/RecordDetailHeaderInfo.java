/*
 * An immutable record built by a single constructor whose thirteen parameters are all Strings.
 * Because of that, arguments in the wrong order still compile, and callers must follow the
 * declared field order. Coordinates, ids and share are kept as text and never parsed here; readers
 * handle any conversion and must allow for null or empty values.
 */
package com.sysazo.tourstore.bean;

/**
 * Header of a visit record: who visited which store when (Assistant/VisitStore/HistoryInfo reply,
 * or built from local data).
 */
public class RecordDetailHeaderInfo {
	private String username;
	private String head;
	private String store_name;
	private String store_location;
	private String execute_date;
	private String shopkeeper;
	private String contact;
	private String store_lat;
	private String store_lng;
	private String user_id;
	private String seller_id;
	private String id;
	private String share;

	/**
	 * Each argument is stored as given, without checks or conversion, so a null passed in comes
	 * back from the matching getter. Swapping store_lat and store_lng, or user_id and seller_id,
	 * is a silent error that only shows up where the values are used.
	 */
	public RecordDetailHeaderInfo(String username, String head, String store_name,
			String store_location, String execute_date, String shopkeeper, String contact,
			String store_lat, String store_lng, String user_id, String seller_id, String id,
			String share) {
		this.username = username;
		this.head = head;
		this.store_name = store_name;
		this.store_location = store_location;
		this.execute_date = execute_date;
		this.shopkeeper = shopkeeper;
		this.contact = contact;
		this.store_lat = store_lat;
		this.store_lng = store_lng;
		this.user_id = user_id;
		this.seller_id = seller_id;
		this.id = id;
		this.share = share;
	}

	public String getUsername() {
		return username;
	}

	public String getHead() {
		return head;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_location() {
		return store_location;
	}

	public String getExecute_date() {
		return execute_date;
	}

	public String getStore_lat() {
		return store_lat;
	}

	public String getStore_lng() {
		return store_lng;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getId() {
		return id;
	}

	public String getShare() {
		return share;
	}
}
