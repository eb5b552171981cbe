/*
 * Holds one row of TB__OPTION as a plain mutable object with eight nullable columns. It also
 * carries two in-memory fields that tb_OptionDao never reads or writes. The DAO builds instances
 * through the eight-argument constructor when loading, and reads them back through the getters
 * when binding an insert or update. So a freshly loaded option always has hasContent false and
 * values null until other code fills them in.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__OPTION.
 */
public class tb_Option implements java.io.Serializable {
    /**
     * Fixed at 1 so serialized instances keep the same stream class id across compatible changes
     * to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key, null before the first insert; the DAO then sets it to the row id that SQLite
     * assigned.
     */
    private Long id;
    private String name;
    private String icon;
    private Integer type;
    private Integer order;
    private Long parent_id;
    private Integer seller_id;
    private Integer sign;

    /** Not a column: marks a first-level option that already has answers in the current visit. */
    private boolean hasContent;
    /** Not a column: the selectable values the login reply carries with the option (stored in tb_Value). */
    public java.util.List<tb_Value> values;

    public boolean isHasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public tb_Option() {
    }

    public tb_Option(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the table's column order (id first, sign last), which is the order the
     * DAO's readEntity passes them in.
     */
    public tb_Option(Long id, String name, String icon, Integer type, Integer order, Long parent_id, Integer seller_id, Integer sign) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.order = order;
        this.parent_id = parent_id;
        this.seller_id = seller_id;
        this.sign = sign;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(Integer seller_id) {
        this.seller_id = seller_id;
    }

    public Integer getSign() {
        return sign;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

}
