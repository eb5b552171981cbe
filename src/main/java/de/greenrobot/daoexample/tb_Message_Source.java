/*
 * Holds one row of TB__MESSAGE__SOURCE in seven nullable fields. tb_Message_SourceDao fills it
 * from a cursor through the seven-argument constructor or the setters, and reads it back through
 * the getters when saving. A null field is stored as NULL and comes back as null.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__MESSAGE__SOURCE.
 */
public class tb_Message_Source {
    /**
     * Null for a row not yet inserted; the DAO fills in the row id after the insert.
     */
    private Long id;
    /**
     * Stored as a plain INTEGER column. The table declares no foreign key on it, so the database
     * does not check that it matches another row.
     */
    private Long message_id;
    private Integer sign;
    private Integer type;
    private String path;
    private Integer status;
    private Integer createuid;

    public tb_Message_Source() {
    }

    public tb_Message_Source(Long id) {
        this.id = id;
    }

    public tb_Message_Source(Long id, Long message_id, Integer sign, Integer type, String path, Integer status, Integer createuid) {
        this.id = id;
        this.message_id = message_id;
        this.sign = sign;
        this.type = type;
        this.path = path;
        this.status = status;
        this.createuid = createuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(Long message_id) {
        this.message_id = message_id;
    }

    public Integer getSign() {
        return sign;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCreateuid() {
        return createuid;
    }

    public void setCreateuid(Integer createuid) {
        this.createuid = createuid;
    }

}
