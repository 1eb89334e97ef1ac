/*
 * Extends BaseProtocol with eight String fields, each behind a getter and setter that store and
 * return the value unchanged. Nothing here validates formats, so phone numbers, mail addresses and
 * the website are kept as given, and any of them may be null.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Channels extends BaseProtocol {
    private String service_phone;
    private String name;
    private String cooperation_email;
    /**
     * cooperation_weixin and weixin_no are two independent fields, not two views of one value.
     */
    private String cooperation_weixin;
    private String company_name;
    private String weixin_no;
    private String official_website;
    /**
     * Held as a String, so leading zeros and symbols such as + are kept. Parsing it as a number
     * would drop them.
     */
    private String cooperation_phone_number;

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCooperation_email() {
        return cooperation_email;
    }

    public void setCooperation_email(String cooperation_email) {
        this.cooperation_email = cooperation_email;
    }

    public String getCooperation_weixin() {
        return cooperation_weixin;
    }

    public void setCooperation_weixin(String cooperation_weixin) {
        this.cooperation_weixin = cooperation_weixin;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getWeixin_no() {
        return weixin_no;
    }

    public void setWeixin_no(String weixin_no) {
        this.weixin_no = weixin_no;
    }

    public String getOfficial_website() {
        return official_website;
    }

    public void setOfficial_website(String official_website) {
        this.official_website = official_website;
    }

    public String getCooperation_phone_number() {
        return cooperation_phone_number;
    }

    public void setCooperation_phone_number(String cooperation_phone_number) {
        this.cooperation_phone_number = cooperation_phone_number;
    }
}
