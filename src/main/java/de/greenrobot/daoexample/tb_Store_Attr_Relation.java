/*
 * Holds one row of TB__STORE__ATTR__RELATION: an id plus three nullable Integers, attr_id, type
 * and local_store_id, set through the constructors or setters and read back through the getters.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__STORE__ATTR__RELATION.
 */
public class tb_Store_Attr_Relation {
    /**
     * Nullable Long key, left null by the no-argument constructor.
     */
    private Long id;
    private Integer attr_id;
    private Integer type;
    private Integer local_store_id;

    public tb_Store_Attr_Relation() {
    }

    public tb_Store_Attr_Relation(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order: id, attr_id, type, local_store_id.
     */
    public tb_Store_Attr_Relation(Long id, Integer attr_id, Integer type, Integer local_store_id) {
        this.id = id;
        this.attr_id = attr_id;
        this.type = type;
        this.local_store_id = local_store_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(Integer attr_id) {
        this.attr_id = attr_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLocal_store_id() {
        return local_store_id;
    }

    public void setLocal_store_id(Integer local_store_id) {
        this.local_store_id = local_store_id;
    }

}
