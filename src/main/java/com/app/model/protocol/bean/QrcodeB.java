package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class QrcodeB extends BaseProtocol {
    private boolean errorNone;
    private String auth_url;

    public boolean isErrorNone() {
        return errorNone;
    }

    public void setErrorNone(boolean errorNone) {
        this.errorNone = errorNone;
    }

    public String getAuth_url() {
        return auth_url;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }
}
