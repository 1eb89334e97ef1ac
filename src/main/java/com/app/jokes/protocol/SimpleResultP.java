/*
 * Adds only pay_url to the base answer; everything else comes from BaseProtocol.
 */
package com.app.jokes.protocol;

import com.app.model.protocol.BaseProtocol;

/**
 * A plain answer; pay_url names the page to pay when the call needs diamonds (error_code -2).
 */
public class SimpleResultP extends BaseProtocol {

    private String pay_url;

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}
