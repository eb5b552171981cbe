/*
 * Holds one row of TB__SURVEY__MESSAGE in memory. It keeps a local id; seller, visit store, survey
 * and option references; text content; a status; and creation and modification stamps, each made
 * of a Date and a user id. All fields are nullable wrappers, so a NULL column maps to null and
 * back. tb_Survey_MessageDao writes the two Date fields as millisecond counts and rebuilds them as
 * new Date objects on reading.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__SURVEY__MESSAGE.
 */
public class tb_Survey_Message {
    private Long id;
    private Integer seller_id;
    private Long visitstore_id;
    private Long survey_id;
    private Long option_id;
    private String content;
    private Integer status;
    /**
     * Stored in the database only as getTime() milliseconds, so no time zone is kept.
     */
    private java.util.Date createdate;
    private Integer createuid;
    /**
     * Written and read the same way as createdate.
     */
    private java.util.Date modifydate;
    private Integer modifyuid;

    public tb_Survey_Message() {
    }

    public tb_Survey_Message(Long id) {
        this.id = id;
    }

    /**
     * tb_Survey_MessageDao.readEntity passes all eleven columns in table order, so the parameters
     * must keep that order; Date arguments are stored as given, not copied.
     */
    public tb_Survey_Message(Long id, Integer seller_id, Long visitstore_id, Long survey_id, Long option_id, String content, Integer status, java.util.Date createdate, Integer createuid, java.util.Date modifydate, Integer modifyuid) {
        this.id = id;
        this.seller_id = seller_id;
        this.visitstore_id = visitstore_id;
        this.survey_id = survey_id;
        this.option_id = option_id;
        this.content = content;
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

    public Long getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(Long survey_id) {
        this.survey_id = survey_id;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this
     * entity's value.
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
