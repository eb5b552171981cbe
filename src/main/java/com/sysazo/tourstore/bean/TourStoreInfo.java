/*
 * Mutable header of the visit being edited: ids, store name, execution date, location text,
 * longlat, shopkeeper and contact, all strings stored as given with no checks.
 */
package com.sysazo.tourstore.bean;

/**
 * Header of the visit being edited.
 */
public class TourStoreInfo {
	/**
	 * id, store_id and longlat can be set but have no getter in this class, so they are only read
	 * by code that inspects the object's fields directly.
	 */
	private String id;
	private String store_id;
	private String store_name;
	private String execute_date;
	private String location;
	private String longlat;
	private String shopkeeper;
	private String contact;

	public void setId(String id) {
		this.id = id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getExecute_date() {
		return execute_date;
	}

	public void setExecute_date(String execute_date) {
		this.execute_date = execute_date;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLonglat(String longlat) {
		this.longlat = longlat;
	}

	public String getShopkeeper() {
		return shopkeeper;
	}

	public void setShopkeeper(String shopkeeper) {
		this.shopkeeper = shopkeeper;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
