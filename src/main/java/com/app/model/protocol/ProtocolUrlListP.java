package com.app.model.protocol;

public class ProtocolUrlListP extends BaseProtocol {
    private String protocol_urls;

    public String getProtocol_urls() {
        return protocol_urls;
    }

    public void setProtocol_urls(String protocol_urls) {
        this.protocol_urls = protocol_urls;
    }
}
