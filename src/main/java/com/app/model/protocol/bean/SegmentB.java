package com.app.model.protocol.bean;

import java.io.Serializable;

public class SegmentB implements Serializable {
    private String segment;
    private String name;

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
