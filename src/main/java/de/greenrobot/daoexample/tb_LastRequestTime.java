/*
 * Holds one row of TB__LAST_REQUEST_TIME as plain fields. tb_LastRequestTimeDao reads and writes
 * them through the getters, the setters and the three-argument constructor. Every field is an
 * object type, so null stands for a NULL column.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table TB__LAST_REQUEST_TIME.
 */
public class tb_LastRequestTime {
    /**
     * Null until the row is inserted; the DAO then sets it to the SQLite row id.
     */
    private Long id;
    private String seller_id;
    private String requestTime;

    public tb_LastRequestTime() {
    }

    public tb_LastRequestTime(Long id) {
        this.id = id;
    }

    public tb_LastRequestTime(Long id, String seller_id, String requestTime) {
        this.id = id;
        this.seller_id = seller_id;
        this.requestTime = requestTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

}
