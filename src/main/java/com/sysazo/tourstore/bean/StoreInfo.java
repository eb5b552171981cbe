/*
 * A mutable store record filled through setters. toString() produces one JSON object of all eleven
 * fields in a fixed key order. status can be set but has no getter, so it leaves the object only
 * through that JSON text.
 */
package com.sysazo.tourstore.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A local store as uploaded and shown on the map. toString() is its JSON text.
 */
public class StoreInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive long, so an unset id is 0 rather than null and is written to the JSON as 0.
	 */
	private long id;
	private String province;
	private String city;
	private String area;
	private String name;
	private String shopkeeper;
	private String contact;
	private String status;
	private String location;
	private String lat;
	private String lng;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	@Override
	public String toString() {
		// id is written as a bare number, while every other field goes through JSONObject.quote,
		// which escapes the text and adds the surrounding quotes. As a result lat and lng come out
		// as JSON strings; e.g. lat set to "31.2" gives "lat":"31.2".
		return "{\"id\":" + id + ",\"province\":" + JSONObject.quote(province) + ",\"city\":"
				+ JSONObject.quote(city) + ",\"area\":" + JSONObject.quote(area) + ",\"name\":"
				+ JSONObject.quote(name) + ",\"shopkeeper\":" + JSONObject.quote(shopkeeper)
				+ ",\"contact\":" + JSONObject.quote(contact) + ",\"status\":"
				+ JSONObject.quote(status) + ",\"location\":" + JSONObject.quote(location)
				+ ",\"lat\":" + JSONObject.quote(lat) + ",\"lng\":" + JSONObject.quote(lng) + "}";
	}
}
