/*
 * Pairs an int segment with its name; SkillDetailsInfoB keeps a list of these next to its own int
 * segment.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SegmentB implements Serializable {
    private int segment;
    private String name;

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
