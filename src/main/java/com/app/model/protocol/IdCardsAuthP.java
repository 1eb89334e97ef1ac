/*
 * Carries identity-check values as plain strings and ints with direct getters and setters; no
 * field is validated, trimmed or masked, so id_no and id_name hold exactly what was set.
 */
package com.app.model.protocol;

public class IdCardsAuthP extends BaseProtocol {
    private String auth_type;
    private String id_name;
    private String id_no;
    /**
     * An int rather than a boolean, so any integer can be stored; it reads 0 when never set.
     */
    private int use_ormosia;
    private String biz_token;
    private String meglive_data;
    /**
     * Also a bare int with no range check; 0 when never set, which cannot be told apart from a
     * stored 0.
     */
    private int auth_status;

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public String getId_name() {
        return id_name;
    }

    public void setId_name(String id_name) {
        this.id_name = id_name;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public int getUse_ormosia() {
        return use_ormosia;
    }

    public void setUse_ormosia(int use_ormosia) {
        this.use_ormosia = use_ormosia;
    }

    public String getBiz_token() {
        return biz_token;
    }

    public void setBiz_token(String biz_token) {
        this.biz_token = biz_token;
    }

    public String getMeglive_data() {
        return meglive_data;
    }

    public void setMeglive_data(String meglive_data) {
        this.meglive_data = meglive_data;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }
}
