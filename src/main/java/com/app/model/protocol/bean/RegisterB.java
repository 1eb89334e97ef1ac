/*
 * Collects four strings of a registration: mobile number, password, auth code and SMS token. The
 * setters store values as given, with no trimming or checks, so any validation has to happen
 * outside this object.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RegisterB implements Serializable {
    private String mobile;
    private String password;
    private String auth_code;
    private String sms_token;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getSms_token() {
        return sms_token;
    }

    public void setSms_token(String sms_token) {
        this.sms_token = sms_token;
    }
}
