/*
 * Holds one store visit record as a plain bean: the seller and the store it refers to by id, the
 * visit date as text, one combined coordinate string with location text, creator and modifier ids
 * with java.util.Date timestamps, and a status code. Values come in through the constructors or
 * setters and go out through the getters and toString, with no checks or conversions. No field has
 * a default, so every field is null after the no-argument constructor.
 */
package de.greenrobot.daoexample;

import java.util.Date;

public class tb_VisitStore {

    private Long id;
    private Integer seller_id;
    private String server_id;
    /**
     * Held as a Long, the same type as the id field of tb_StoreInfo.
     */
    private Long store_id;
    /** 受访日期 */
    private String execute_date;
    /**
     * Longitude and latitude share this one string, unlike the separate lat and lng fields of
     * tb_StoreInfo; nothing here parses or splits it.
     */
    private String longlat;
    private String location;
    /**
     * Timestamps are Date objects here, whereas tb_StoreInfo keeps its dates as strings.
     */
    private java.util.Date createdate;
    private Integer createuid;
    private Integer modifyuid;
    private java.util.Date modifydate;
    private Integer status;

    public tb_VisitStore() {
    }

    public tb_VisitStore(Long id) {
        this.id = id;
    }

    /**
     * Sets all twelve fields in declared order; the Date arguments are stored as given, not
     * copied.
     */
    public tb_VisitStore(Long id, Integer seller_id, String server_id, Long store_id, String execute_date, String longlat, String location, java.util.Date createdate, Integer createuid, Integer modifyuid, java.util.Date modifydate, Integer status) {
        this.id = id;
        this.seller_id = seller_id;
        this.server_id = server_id;
        this.store_id = store_id;
        this.execute_date = execute_date;
        this.longlat = longlat;
        this.location = location;
        this.createdate = createdate;
        this.createuid = createuid;
        this.modifyuid = modifyuid;
        this.modifydate = modifydate;
        this.status = status;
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

    public Long getStore_id() {
        return store_id;
    }

    public void setStore_id(Long store_id) {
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

    /**
     * Returns the stored Date object itself, so a caller that modifies it also changes this
     * record; the same holds for getModifydate.
     */
    public java.util.Date getCreatedate() {
        return createdate;
    }

    public void setCreatedate(java.util.Date createdate) {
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

    public java.util.Date getModifydate() {
        return modifydate;
    }

    public void setModifydate(java.util.Date modifydate) {
        this.modifydate = modifydate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
	public String toString() {
		// Dates print through Date.toString, and null fields print as "null".
		return "tb_VisitStore [id=" + id + ", seller_id=" + seller_id
				+ ", server_id=" + server_id + ", store_id=" + store_id
				+ ", execute_date=" + execute_date + ", longlat=" + longlat
				+ ", location=" + location + ", createdate=" + createdate
				+ ", createuid=" + createuid + ", modifyuid=" + modifyuid
				+ ", modifydate=" + modifydate + ", status=" + status + "]";
	}

}
