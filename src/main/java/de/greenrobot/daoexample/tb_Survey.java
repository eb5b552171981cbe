/*
 * Holds one row of TB__SURVEY in memory: a local id, a String server id, three Long references
 * (visit store, product, option), and Integer status and creator fields. Every field is a nullable
 * wrapper, so a NULL column reads back as null rather than zero. A null field is written as NULL
 * by tb_SurveyDao.bindValues.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__SURVEY.
 */
public class tb_Survey {
    private Long id;
    private String server_id;
    private Long visitstore_id;
    private Long product_id;
    private Long option_id;
    private Integer status;
    private Integer createuid;

    public tb_Survey() {
    }

    public tb_Survey(Long id) {
        this.id = id;
    }

    /**
     * tb_SurveyDao.readEntity calls this with the seven columns in table order, so the parameter
     * order must stay in step with the Properties ordinals.
     */
    public tb_Survey(Long id, String server_id, Long visitstore_id, Long product_id, Long option_id, Integer status, Integer createuid) {
        this.id = id;
        this.server_id = server_id;
        this.visitstore_id = visitstore_id;
        this.product_id = product_id;
        this.option_id = option_id;
        this.status = status;
        this.createuid = createuid;
    }

    public Long getId() {
        return id;
    }

    /**
     * tb_SurveyDao.updateKeyAfterInsert calls this with the new row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public Long getVisitstore_id() {
        return visitstore_id;
    }

    public void setVisitstore_id(Long visitstore_id) {
        this.visitstore_id = visitstore_id;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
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
