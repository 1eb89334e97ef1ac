/*
 * Answer adding a single sms_token string, null until set, to the common fields.
 */
package com.app.model.protocol;

public class AuthCodeP extends BaseProtocol {
    private String sms_token;

    public String getSms_token() {
        return sms_token;
    }

    public void setSms_token(String sms_token) {
        this.sms_token = sms_token;
    }
}
