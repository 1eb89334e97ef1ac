/*
 * Pairs a name with a list of SkillsInfoB entries. Serializing it needs the actual list object and
 * each element to be serializable, not just the declared types.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class QualificationsB implements Serializable {
    private List<SkillsInfoB> types;
    private String name;

    public List<SkillsInfoB> getTypes() {
        return types;
    }

    public void setTypes(List<SkillsInfoB> types) {
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
