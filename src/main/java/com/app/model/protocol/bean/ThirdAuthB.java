/*
 * Bundles four nullable strings for a third-party login: a platform name, an access token, an
 * openid and an appid, each with a plain getter and setter.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ThirdAuthB implements Serializable {
    /**
     * Same shape as ThirdLogin, except this field is third_name where ThirdLogin uses
     * third_type_name. Copying between the two classes must map it by hand.
     */
    private String third_name;
    private String access_token;
    private String openid;
    private String appid;

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
