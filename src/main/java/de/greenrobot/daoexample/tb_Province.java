/*
 * Holds one row of TB__PROVINCE as a plain mutable object: an id, name, type, a parent_id link and
 * a lat/lng pair as nullable Doubles, which tb_ProvinceDao reads and writes column by column.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__PROVINCE.
 */
public class tb_Province {
    /**
     * Null until the row is inserted; the DAO then sets it to the SQLite row id.
     */
    private Long id;
    private String name;
    private Integer type;
    private Long parent_id;
    private Double lat;
    private Double lng;

    public tb_Province() {
    }

    public tb_Province(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the table's column order, which tb_ProvinceDao's readEntity relies
     * on.
     */
    public tb_Province(Long id, String name, Integer type, Long parent_id, Double lat, Double lng) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.parent_id = parent_id;
        this.lat = lat;
        this.lng = lng;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

}
