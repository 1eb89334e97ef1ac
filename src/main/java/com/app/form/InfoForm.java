/*
 * Holds a name, a monologue, a voice URL with a duration, and a match flag as plain properties on
 * a Form subclass.
 */
package com.app.form;

import com.app.model.form.Form;
import com.app.utils.BaseUtils;

public class InfoForm extends Form {
    private int duration;
    private boolean isMatch;
    private String monologue;
    private String name;
    private String voice_url;

    public int getDuration() {
        return this.duration;
    }

    public String getMonologue() {
        return this.monologue;
    }

    public String getName() {
        return this.name;
    }

    public String getVoice_url() {
        return this.voice_url;
    }

    /**
     * Derived rather than stored: true whenever voice_url is non-empty by BaseUtils.isEmptyStr, so
     * setting the URL alone toggles it, and duration is not consulted.
     */
    public boolean isHaveVoice() {
        return !BaseUtils.isEmptyStr(this.voice_url);
    }

    public boolean isMatch() {
        return this.isMatch;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMatch(boolean match) {
        this.isMatch = match;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }
}
