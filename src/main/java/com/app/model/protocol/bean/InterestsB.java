/*
 * Holds one label with a name, a String id and a nested list of LabelesB entries. The getter hands
 * back the stored list itself, so edits through it change this object, and it reads null until
 * set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class InterestsB implements Serializable {
    private List<LabelesB> second_labels;
    private String label_name;
    private String id;

    public List<LabelesB> getSecond_labels() {
        return second_labels;
    }

    public void setSecond_labels(List<LabelesB> second_labels) {
        this.second_labels = second_labels;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
