/*
 * Extends BaseProtocol with a single url string, returned exactly as it was set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class PayWebB extends BaseProtocol {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
