/*
 * Holds sign-in prompt state: a noSign flag, a sign_in_status code, a parent monitor url and text,
 * and two PosterB entries for the advert and the poster.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PosterB;

public class SignBoxP extends BaseProtocol {
    /**
     * noSign is camelCase, unlike its neighbours. isNoSign gives the bean property name noSign,
     * and the field reads false unless set.
     */
    private boolean noSign;
    private int sign_in_status;
    private String parent_monitor_url;
    private String parent_monitor_content;
    /**
     * advert_config and poster share the PosterB type, so each is read separately and either may
     * be null.
     */
    private PosterB advert_config;
    private PosterB poster;

    public boolean isNoSign() {
        return noSign;
    }

    public void setNoSign(boolean noSign) {
        this.noSign = noSign;
    }

    public int getSign_in_status() {
        return sign_in_status;
    }

    public void setSign_in_status(int sign_in_status) {
        this.sign_in_status = sign_in_status;
    }

    public String getParent_monitor_url() {
        return parent_monitor_url;
    }

    public void setParent_monitor_url(String parent_monitor_url) {
        this.parent_monitor_url = parent_monitor_url;
    }

    public String getParent_monitor_content() {
        return parent_monitor_content;
    }

    public void setParent_monitor_content(String parent_monitor_content) {
        this.parent_monitor_content = parent_monitor_content;
    }

    public PosterB getAdvert_config() {
        return advert_config;
    }

    public void setAdvert_config(PosterB advert_config) {
        this.advert_config = advert_config;
    }

    public PosterB getPoster() {
        return poster;
    }

    public void setPoster(PosterB poster) {
        this.poster = poster;
    }
}
