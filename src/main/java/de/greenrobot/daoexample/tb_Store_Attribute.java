/*
 * Holds one row of TB__STORE__ATTRIBUTE (id, name, type) plus a selected flag kept only in memory.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__STORE__ATTRIBUTE.
 */
public class tb_Store_Attribute {
    private Long id;
    private String name;
    private Integer type;

    /** Not a column: whether the attribute is chosen on the store screen. */
    private boolean selected;

    /**
     * selected is in no DAO column or constructor, so a new entity read from the database starts
     * with it false, and refilling an existing entity leaves it unchanged.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public tb_Store_Attribute() {
    }

    public tb_Store_Attribute(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order in which the DAO reads the values.
     */
    public tb_Store_Attribute(Long id, String name, Integer type) {
        this.id = id;
        this.name = name;
        this.type = type;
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

}
