/*
 * Carries one OssUploadConfig in ali_oss_config; the getter returns that object itself, or null
 * before the setter runs.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.OssUploadConfig;

public class GeneralOSSResultP extends BaseProtocol {
    private OssUploadConfig ali_oss_config;

    public OssUploadConfig getAli_oss_config() {
        return ali_oss_config;
    }

    public void setAli_oss_config(OssUploadConfig ali_oss_config) {
        this.ali_oss_config = ali_oss_config;
    }
}
