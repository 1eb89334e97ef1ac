/*
 * Describes one medal for display: a large image URL, a name, a segment text, a remark and an int
 * expire_day, with accessors that store and return values unchanged.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MedalsInfoB implements Serializable {
    private String big_image_url;
    private String name;
    private String segment_text;
    private String remark;
    /**
     * Nothing prevents zero or negative expire_day values, and an unset field reads 0, which the
     * class does not tell apart from a real zero.
     */
    private int expire_day;

    public String getBig_image_url() {
        return big_image_url;
    }

    public void setBig_image_url(String big_image_url) {
        this.big_image_url = big_image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSegment_text() {
        return segment_text;
    }

    public void setSegment_text(String segment_text) {
        this.segment_text = segment_text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getExpire_day() {
        return expire_day;
    }

    public void setExpire_day(int expire_day) {
        this.expire_day = expire_day;
    }
}
