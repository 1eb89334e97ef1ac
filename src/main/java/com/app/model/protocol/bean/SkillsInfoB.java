/*
 * Holds one skill entry: its name, a small image link, two int codes (auth_status and type) and a
 * list of SegmentB items. Every accessor only reads or writes its field, with no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class SkillsInfoB implements Serializable {
    private String name;
    private String image_small_url;
    private int auth_status;
    private int type;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes to it show
     * up here. Java serialization of this class also needs SegmentB to be Serializable.
     */
    private List<SegmentB> segment_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SegmentB> getSegment_list() {
        return segment_list;
    }

    public void setSegment_list(List<SegmentB> segment_list) {
        this.segment_list = segment_list;
    }
}
