/*
 * Holds one row of TB__SURVEY__TAG in memory: a local id, the id of the survey it belongs to, a
 * tag name and a status, all nullable so that NULL columns map to null.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__SURVEY__TAG.
 */
public class tb_Survey_Tag {
    private Long id;
    private Long survey_id;
    private String tag_name;
    private Integer status;

    public tb_Survey_Tag() {
    }

    public tb_Survey_Tag(Long id) {
        this.id = id;
    }

    /**
     * tb_Survey_TagDao.readEntity passes the four columns in table order through this constructor.
     */
    public tb_Survey_Tag(Long id, Long survey_id, String tag_name, Integer status) {
        this.id = id;
        this.survey_id = survey_id;
        this.tag_name = tag_name;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    /**
     * Set by tb_Survey_TagDao.updateKeyAfterInsert once an insert gives the row an id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(Long survey_id) {
        this.survey_id = survey_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
