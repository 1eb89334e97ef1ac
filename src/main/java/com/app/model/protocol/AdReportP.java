/*
 * Answer carrying four optional callback strings next to the common error fields; each is null
 * until set, and the getters and setters store and return them unchanged.
 */
package com.app.model.protocol;

public class AdReportP extends BaseProtocol {
    /**
     * Kept as a String, so any type value arrives here without parsing or checks.
     */
    private String callback_type;
    private String callback_fun;
    private String callback_url;
    private String sign_in_data;

    public String getCallback_type() {
        return callback_type;
    }

    public void setCallback_type(String callback_type) {
        this.callback_type = callback_type;
    }

    public String getCallback_fun() {
        return callback_fun;
    }

    public void setCallback_fun(String callback_fun) {
        this.callback_fun = callback_fun;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public String getSign_in_data() {
        return sign_in_data;
    }

    public void setSign_in_data(String sign_in_data) {
        this.sign_in_data = sign_in_data;
    }
}
