/*
 * Describes one theme item: an int id, a name, several image links (icon, theme, image, title
 * background, avatar background, small seat background), an int amount and two boolean flags.
 * Every accessor only reads or writes its own field, so nothing keeps the image links in step with
 * each other.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ThemeB implements Serializable {
    private String icon_url;
    private String theme_image_url;
    private String name;
    private int id;
    private String image_url;
    /**
     * A plain int with no unit or range kept here. 0 is both the default and a possible real
     * value, so it can't mark an amount that was never set.
     */
    private int amount;
    /**
     * Read through isIs_new(), so JavaBeans introspection names the property is_new. It is false
     * until set.
     */
    private boolean is_new;
    /**
     * Starts false, and only setSeletor changes it. Nothing in this class derives it from another
     * field.
     */
    private boolean seletor;
    private String title_background_image_url;
    private String avatar_background_image_url;
    private String seat_background_image_small_url;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTheme_image_url() {
        return theme_image_url;
    }

    public void setTheme_image_url(String theme_image_url) {
        this.theme_image_url = theme_image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public boolean isSeletor() {
        return seletor;
    }

    public void setSeletor(boolean seletor) {
        this.seletor = seletor;
    }

    public String getTitle_background_image_url() {
        return title_background_image_url;
    }

    public void setTitle_background_image_url(String title_background_image_url) {
        this.title_background_image_url = title_background_image_url;
    }

    public String getAvatar_background_image_url() {
        return avatar_background_image_url;
    }

    public void setAvatar_background_image_url(String avatar_background_image_url) {
        this.avatar_background_image_url = avatar_background_image_url;
    }

    public String getSeat_background_image_small_url() {
        return seat_background_image_small_url;
    }

    public void setSeat_background_image_small_url(String seat_background_image_small_url) {
        this.seat_background_image_small_url = seat_background_image_small_url;
    }
}
