/*
 * Holds one history entry as eleven String properties: timestamps in several preformatted forms, a
 * status, an amount, a type, a title, an image URL, a publish label, and course and chapter ids.
 * All values, including amount and the ids, are text, so comparisons or arithmetic need parsing by
 * the caller. Accessors pass references straight in and out with no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class HistoriesB implements Serializable {
    /**
     * created_at, created_at_ym and created_at_ymdhi are three separate fields; setting one never
     * updates the others, so they can disagree if set independently.
     */
    private String created_at_ym;
    private String spell_course_status;
    /**
     * amount is a String, so a caller summing amounts must parse it and handle null or non-numeric
     * text itself.
     */
    private String amount;
    private String type;
    private String title;
    private String created_at;
    private String created_at_ymdhi;
    private String surface_image_small_url;
    private String publish_at_text;
    /**
     * course_id and chapter_id are both Strings, unlike the int ids used in several other beans of
     * this package.
     */
    private String course_id;
    private String chapter_id;

    public String getCreated_at_ym() {
        return created_at_ym;
    }

    public void setCreated_at_ym(String created_at_ym) {
        this.created_at_ym = created_at_ym;
    }

    public String getSpell_course_status() {
        return spell_course_status;
    }

    public void setSpell_course_status(String spell_course_status) {
        this.spell_course_status = spell_course_status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at_ymdhi() {
        return created_at_ymdhi;
    }

    public void setCreated_at_ymdhi(String created_at_ymdhi) {
        this.created_at_ymdhi = created_at_ymdhi;
    }

    public String getSurface_image_small_url() {
        return surface_image_small_url;
    }

    public void setSurface_image_small_url(String surface_image_small_url) {
        this.surface_image_small_url = surface_image_small_url;
    }

    public String getPublish_at_text() {
        return publish_at_text;
    }

    public void setPublish_at_text(String publish_at_text) {
        this.publish_at_text = publish_at_text;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }
}
