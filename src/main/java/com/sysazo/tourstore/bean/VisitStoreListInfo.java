/*
 * Serializable record of one store visit in a list, with every field held as a String, ids and
 * dates included, so values pass through unparsed. Coordinates arrive as one longlat string rather
 * than separate latitude and longitude. Only the default constructor exists, so each field is null
 * until its setter runs.
 */
package com.sysazo.tourstore.bean;

import java.io.Serializable;

public class VisitStoreListInfo implements Serializable{
	/**
	 * Java serialization checks this on read, so changing it makes instances saved with the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = -1146338207634107796L;
	
	private String id;
    private String seller_id;
    private String store_name;
    private String store_server_id;
    private String status;
    private String store_id;
    private String execute_date;
    /**
     * One combined coordinate string; nothing in this class splits or checks its format.
     */
    private String longlat;
    private String location;
    private String createdate;
    private String createuid;
    private String modifydate;
    private String modifyuid;
    private String store_status;
    /**
     * Separate from store_server_id, and status separate from store_status; each pair is set and
     * read independently.
     */
    private String server_id;
    private String store_address;
    
	public String getStore_address() {
		return store_address;
	}
	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}
	public String getServer_id() {
		return server_id;
	}
	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}
	public String getCreateuid() {
		return createuid;
	}
	public void setCreateuid(String createuid) {
		this.createuid = createuid;
	} 
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_server_id() {
		return store_server_id;
	}
	public void setStore_server_id(String store_server_id) {
		this.store_server_id = store_server_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getExecute_date() {
		return execute_date;
	}
	public void setExecute_date(String execute_date) {
		this.execute_date = execute_date;
	}
	public String getLonglat() {
		return longlat;
	}
	public void setLonglat(String longlat) {
		this.longlat = longlat;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getModifydate() {
		return modifydate;
	}
	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}
	public String getModifyuid() {
		return modifyuid;
	}
	public void setModifyuid(String modifyuid) {
		this.modifyuid = modifyuid;
	}
	public String getStore_status() {
		return store_status;
	}
	public void setStore_status(String store_status) {
		this.store_status = store_status;
	}
	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Starts with store_address and server_id, then follows declaration order; unset fields
		// print as "null".
		return "VisitStoreListInfo [store_address=" + store_address
				+ ", server_id=" + server_id + ", id=" + id + ", seller_id="
				+ seller_id + ", store_name=" + store_name
				+ ", store_server_id=" + store_server_id + ", status=" + status
				+ ", store_id=" + store_id + ", execute_date=" + execute_date
				+ ", longlat=" + longlat + ", location=" + location
				+ ", createdate=" + createdate + ", createuid=" + createuid
				+ ", modifydate=" + modifydate + ", modifyuid=" + modifyuid
				+ ", store_status=" + store_status + "]";
	}

}
