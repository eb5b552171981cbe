/*
 * Holds one row of TB__VALUE as three nullable fields: an id, an option_id and a text value.
 * tb_ValueDao fills them from a cursor and binds them back to the table's columns in that same
 * order.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__VALUE.
 */
public class tb_Value implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; tb_ValueDao.updateKeyAfterInsert then sets it to the SQLite
     * row id.
     */
    private Long id;
    private Long option_id;
    private String value;

    public tb_Value() {
    }

    public tb_Value(Long id) {
        this.id = id;
    }

    public tb_Value(Long id, Long option_id, String value) {
        this.id = id;
        this.option_id = option_id;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
