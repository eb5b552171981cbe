/*
 * Serializable record of a store and its attribute list, holding location (province, city, area,
 * lat, lng, free-text location), owner and contact, creator and modifier ids and dates, and a
 * state value. All private fields go through getters and setters. lat, lng, location and attribute
 * are also public, and getAddress and setAddress read and write location. A changeColor flag
 * travels with the data but is set by no constructor.
 */
package com.sysazo.tourstore.bean;

import java.io.Serializable;
import java.util.List;

public class TempStoreAndAttrInfo implements Serializable{
	/**
	 * Java serialization compares this value on read, so changing it makes previously serialized
	 * instances fail to load.
	 */
	private static final long serialVersionUID = 7073403416740229195L;
	private Long id;
	private Integer seller_id;
	/**
	 * The "" and -1 defaults hold only for the no-arg and id-only constructors. The full
	 * constructors overwrite these fields, so passing null stores null. createdate, createuid,
	 * modifyuid, modifydate and state have no default and stay null until set.
	 */
	private String server_id = "";
	private Integer agent_id = -1;
	private Integer system_id = -1;
	private String province = "";
	private String city = "";
	private String area = "";
	private String name = "";
	private String shopkeeper = "";
	private String contact = "";
	private String createdate;
	private Integer createuid;
	private Integer modifyuid;
	private String modifydate;
	private Integer state;
	public String lat;
	public String lng;
	public String location;
	/**
	 * No constructor or setter here assigns it, so it is null on every newly built object until
	 * code assigns the field directly, and toString then prints "null".
	 */
	public List<AttributeInfo> attribute;
	/**
	 * Display flag kept with the data; false unless setChangeColor is called, and included in
	 * toString.
	 */
	private boolean changeColor = false;
	
	public TempStoreAndAttrInfo(){}
	
	public TempStoreAndAttrInfo(Long id){
		this.id = id;
	}
	
	/**
	 * Full constructor with id; its trailing arguments run lat, then lng, then location.
	 */
	public TempStoreAndAttrInfo(Long id, Integer seller_id, String server_id,
			Integer agent_id, Integer system_id, String province, String city,
			String area, String name, String shopkeeper, String contact,
			String createdate, Integer createuid, Integer modifyuid,
			String modifydate, Integer state, String lat, String lng,
			String location) {
		super();
		this.id = id;
		this.seller_id = seller_id;
		this.server_id = server_id;
		this.agent_id = agent_id;
		this.system_id = system_id;
		this.province = province;
		this.city = city;
		this.area = area;
		this.name = name;
		this.shopkeeper = shopkeeper;
		this.contact = contact;
		this.createdate = createdate;
		this.createuid = createuid;
		this.modifyuid = modifyuid;
		this.modifydate = modifydate;
		this.state = state;
		this.lat = lat;
		this.lng = lng;
		this.location = location;
	}

	/**
	 * Takes the same fields without id, which stays null. The trailing order here is lng, then
	 * lat, then address, which is stored in location. Switching between the two constructors
	 * without reordering arguments swaps latitude and longitude.
	 */
	public TempStoreAndAttrInfo(Integer seller_id, String server_id,
			Integer agent_id, Integer system_id, String province, String city,
			String area, String name, String shopkeeper, String contact,
			String createdate, Integer createuid, Integer modifyuid,
			String modifydate, Integer state, String lng, String lat,
			String address) {
		super();
		this.seller_id = seller_id;
		this.server_id = server_id;
		this.agent_id = agent_id;
		this.system_id = system_id;
		this.province = province;
		this.city = city;
		this.area = area;
		this.name = name;
		this.shopkeeper = shopkeeper;
		this.contact = contact;
		this.createdate = createdate;
		this.createuid = createuid;
		this.modifyuid = modifyuid;
		this.modifydate = modifydate;
		this.state = state;
		this.lng = lng;
		this.lat = lat;
		this.location = address;
		
	}

	/**
	 * Address and location are one value: this pair reads and writes the public location field.
	 */
	public String getAddress() {
		return location;
	}

	public void setAddress(String address) {
		this.location = address;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(Integer seller_id) {
		this.seller_id = seller_id;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public Integer getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(Integer agent_id) {
		this.agent_id = agent_id;
	}

	public Integer getSystem_id() {
		return system_id;
	}

	public void setSystem_id(Integer system_id) {
		this.system_id = system_id;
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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public Integer getCreateuid() {
		return createuid;
	}

	public void setCreateuid(Integer createuid) {
		this.createuid = createuid;
	}

	public Integer getModifyuid() {
		return modifyuid;
	}

	public void setModifyuid(Integer modifyuid) {
		this.modifyuid = modifyuid;
	}

	public String getModifydate() {
		return modifydate;
	}

	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	@Override
	public String toString() {
		// Prints every field including attribute, whose list toString renders each AttributeInfo
		// in turn.
		return "TempStoreAndAttrInfo [id=" + id + ", seller_id=" + seller_id
				+ ", server_id=" + server_id + ", agent_id=" + agent_id
				+ ", system_id=" + system_id + ", province=" + province
				+ ", city=" + city + ", area=" + area + ", name=" + name
				+ ", shopkeeper=" + shopkeeper + ", contact=" + contact
				+ ", createdate=" + createdate + ", createuid=" + createuid
				+ ", modifyuid=" + modifyuid + ", modifydate=" + modifydate
				+ ", state=" + state + ", lat=" + lat + ", lng=" + lng
				+ ", location=" + location + ", attribute=" + attribute
				+ ", changeColor=" + changeColor + "]";
	}

	public boolean isChangeColor() {
		return changeColor;
	}

	public void setChangeColor(boolean changeColor) {
		this.changeColor = changeColor;
	}

}
