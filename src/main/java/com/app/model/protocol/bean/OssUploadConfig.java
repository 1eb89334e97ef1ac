/*
 * Holds four strings that are used together for an upload: a file path, a callback url, a callback
 * body type and a callback body, with plain accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class OssUploadConfig implements Serializable {
    private String filePath;
    /**
     * The three callback values are independent fields. Nothing here checks that a body type is
     * set when a body is.
     */
    private String callbackUrl;
    private String callbackBodyType;
    private String callbackBody;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackBodyType() {
        return callbackBodyType;
    }

    public void setCallbackBodyType(String callbackBodyType) {
        this.callbackBodyType = callbackBodyType;
    }

    public String getCallbackBody() {
        return callbackBody;
    }

    public void setCallbackBody(String callbackBody) {
        this.callbackBody = callbackBody;
    }
}
