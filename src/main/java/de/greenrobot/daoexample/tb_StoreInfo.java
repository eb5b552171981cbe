/*
 * Holds one store record as a plain serializable bean: identifiers, a province, city, area and
 * name address breakdown, shopkeeper and contact text, creator and modifier ids with their dates
 * as strings, a state code, coordinates and a display flag. Data comes in through the constructors
 * or setters and goes out through the getters, the public coordinate fields or toString. The
 * no-argument constructor keeps the field defaults, while the two many-argument constructors
 * overwrite each field they set with whatever is passed, null included. Nothing checks or converts
 * values, so coordinates and dates stay in the text form the caller supplies.
 */
package de.greenrobot.daoexample;

import java.io.Serializable;

public class tb_StoreInfo implements Serializable{
    /**
     * Stays null after the no-argument constructor and after the constructor that takes no id.
     */
    private Long id;
    /** 客户表中的编号 */
    private Integer seller_id;
    /**
     * Starts as the empty string rather than null, as do the other text fields given a value here,
     * but only while no constructor or setter has replaced it.
     */
    private  String server_id="";
    /**
     * Starts at -1, as does system_id, after the no-argument constructor; a constructor or setter
     * given null stores null instead.
     */
    private Integer agent_id = -1;
    private Integer system_id = -1;
    private String province = "";
    private String city = "";
    private String area = "";
    private String name = "";
    private String shopkeeper = "";
    private String contact = "";
    /**
     * Dates are plain strings with no format check; these and the id and state fields below have
     * no default and start null.
     */
    private String createdate;
    private Integer createuid;
    private Integer modifyuid;
    private String modifydate;
    private Integer state;
    /**
     * Coordinates and location are public, so other code can read or write them directly as well
     * as through getLat, getLng, getAddress and setAddress.
     */
    public String lat;
    public String lng;
    public String location;

	/**
	 * The address lives in the location field; these two accessors are the only methods that read
	 * or write it after construction.
	 */
	public String getAddress() {
		return location;
	}

	public void setAddress(String address) {
		this.location = address;
	}

	/**
	 * Has no constructor parameter, so it is false after every constructor until setChangeColor is
	 * called; toString includes it.
	 */
	private boolean changeColor=false;

    public tb_StoreInfo() {
    }

    public tb_StoreInfo(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except changeColor, taking lat before lng.
     */
    public tb_StoreInfo(Long id, Integer seller_id, String server_id, Integer agent_id, Integer system_id, String province, String city, String area, String name, String shopkeeper, String contact, String createdate, Integer createuid, Integer modifyuid, String modifydate, Integer state, String lat, String lng, String location) {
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
     * Takes no id, so id keeps its null default; the coordinates arrive as lng then lat, the
     * reverse of the other full constructor, and the last argument is stored in location.
     */
    public tb_StoreInfo(Integer seller_id, String server_id, Integer agent_id,
			Integer system_id, String province, String city, String area,
			String name, String shopkeeper, String contact, String createdate,
			Integer createuid, Integer modifyuid, String modifydate,
			Integer state, String lng, String lat, String address) {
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
		this.lng = lng;
		this.lat = lat;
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
        // Lists every field, changeColor included; null fields print as "null".
        return "tb_StoreInfo [id=" + id + ", seller_id=" + seller_id
                + ", server_id=" + server_id + ", agent_id=" + agent_id
                + ", system_id=" + system_id + ", province=" + province
                + ", city=" + city + ", area=" + area + ", name=" + name
                + ", shopkeeper=" + shopkeeper + ", contact=" + contact
                + ", createdate=" + createdate + ", createuid=" + createuid
                + ", modifyuid=" + modifyuid + ", modifydate=" + modifydate
                + ", state=" + state + ", lat=" + lat + ", lng=" + lng
                + ", location=" + location + ", changeColor=" + changeColor
                + "]";
    }

    public boolean isChangeColor() {
        return changeColor;
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    
}
