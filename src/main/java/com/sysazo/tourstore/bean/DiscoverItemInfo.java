/*
 * A read-only row of the discovery list. Every field is a String, execute_date included, and
 * EveryoneHistoryTourStoreListAdapter formats that field only when it is non-null.
 */
package com.sysazo.tourstore.bean;

/**
 * One visit of the discovery list (Assistant/VisitStore/Discovery).
 */
public class DiscoverItemInfo {
	private String id;
	private String createuid;
	private String user_name;
	private String user_head;
	private String store_name;
	private String location;
	private String execute_date;

	public String getId() {
		return id;
	}

	public String getCreateuid() {
		return createuid;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_head() {
		return user_head;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getLocation() {
		return location;
	}

	public String getExecute_date() {
		return execute_date;
	}
}
