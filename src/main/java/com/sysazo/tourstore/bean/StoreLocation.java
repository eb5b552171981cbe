/*
 * Plain serializable holder for one chosen place: address, city, province, district, a markland
 * text and coordinates, each a string set and read through its own getter and setter with no
 * parsing or checks. Being Serializable, it can be put whole into an Intent extra or Bundle.
 */
package com.sysazo.tourstore.bean;

import java.io.Serializable;

/**
 * A position picked in MapActivity (degrees as text).
 */
public class StoreLocation implements Serializable {
	/**
	 * Fixed at 1, so stored or passed copies stay readable only while field changes remain
	 * compatible with Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String city;
	private String province;
	private String district;
	private String markland;
	/**
	 * Nothing here checks range or format, so null or empty coordinates pass through untouched and
	 * callers must parse them.
	 */
	private String latitude;
	private String longitude;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getMarkland() {
		return markland;
	}

	public void setMarkland(String markland) {
		this.markland = markland;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
