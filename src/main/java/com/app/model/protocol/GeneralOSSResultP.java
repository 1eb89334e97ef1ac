package com.app.model.protocol;

public class GeneralOSSResultP extends BaseProtocol {
    private String ali_oss_config;

    public String getAli_oss_config() {
        return ali_oss_config;
    }

    public void setAli_oss_config(String ali_oss_config) {
        this.ali_oss_config = ali_oss_config;
    }
}
