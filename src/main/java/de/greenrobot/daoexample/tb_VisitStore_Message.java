/*
 * Holds one row of TB__VISIT_STORE__MESSAGE as twelve nullable fields, which
 * tb_VisitStore_MessageDao reads and writes in declaration order. Unlike tb_Value, it does not
 * implement java.io.Serializable.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__VISIT_STORE__MESSAGE.
 */
public class tb_VisitStore_Message {
    /**
     * Null until inserted; the DAO then sets it to the SQLite row id.
     */
    private Long id;
    private Integer seller_id;
    /**
     * Holds a Long key kept in the VISITSTORE_ID column. Nothing here checks that it matches an
     * existing row.
     */
    private Long visitstore_id;
    private Long option_id;
    private Integer option_type;
    private String content;
    private Integer score;
    private Integer status;
    /**
     * Stored by the DAO as epoch milliseconds, so only millisecond precision survives a round
     * trip.
     */
    private java.util.Date createdate;
    private Integer createuid;
    private java.util.Date modifydate;
    private Integer modifyuid;

    /**
     * Leaves every field null. Written as-is, that yields a row whose columns are all NULL apart
     * from the row id SQLite assigns.
     */
    public tb_VisitStore_Message() {
    }

    public tb_VisitStore_Message(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the table's column order. The DAO's readEntity passes cursor columns
     * offset+0 through offset+11 positionally, so swapping two same-typed parameters here would
     * silently swap their columns.
     */
    public tb_VisitStore_Message(Long id, Integer seller_id, Long visitstore_id, Long option_id, Integer option_type, String content, Integer score, Integer status, java.util.Date createdate, Integer createuid, java.util.Date modifydate, Integer modifyuid) {
        this.id = id;
        this.seller_id = seller_id;
        this.visitstore_id = visitstore_id;
        this.option_id = option_id;
        this.option_type = option_type;
        this.content = content;
        this.score = score;
        this.status = status;
        this.createdate = createdate;
        this.createuid = createuid;
        this.modifydate = modifydate;
        this.modifyuid = modifyuid;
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

    public Long getVisitstore_id() {
        return visitstore_id;
    }

    public void setVisitstore_id(Long visitstore_id) {
        this.visitstore_id = visitstore_id;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
    }

    public Integer getOption_type() {
        return option_type;
    }

    public void setOption_type(Integer option_type) {
        this.option_type = option_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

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

    public java.util.Date getModifydate() {
        return modifydate;
    }

    public void setModifydate(java.util.Date modifydate) {
        this.modifydate = modifydate;
    }

    public Integer getModifyuid() {
        return modifyuid;
    }

    public void setModifyuid(Integer modifyuid) {
        this.modifyuid = modifyuid;
    }

}
