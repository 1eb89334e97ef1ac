/*
 * Holds a list of protocol URL strings on BaseProtocol. The list is null until set and is returned
 * by reference.
 */
package com.app.model.protocol;

import java.util.List;

public class ProtocolUrlListP extends BaseProtocol {
    private List<String> protocol_urls;

    public List<String> getProtocol_urls() {
        return protocol_urls;
    }

    public void setProtocol_urls(List<String> protocol_urls) {
        this.protocol_urls = protocol_urls;
    }
}
