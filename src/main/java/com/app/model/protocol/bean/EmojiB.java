/*
 * Serializable description of one emoji: a code, a name, an int id, a static image_url and a
 * dynamic_image_url, a duration and a gameEmoji flag. Each accessor reads or writes one field with
 * no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class EmojiB implements Serializable {
    private String code;
    private String dynamic_image_url;
    /**
     * duration is a long whose unit is not fixed here; it reads 0 until set, and negative values
     * are not rejected.
     */
    private long duration;
    private String image_url;
    private String name;
    /**
     * gameEmoji reads false whenever it was never set.
     */
    private boolean gameEmoji;
    private int id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDynamic_image_url() {
        return dynamic_image_url;
    }

    public void setDynamic_image_url(String dynamic_image_url) {
        this.dynamic_image_url = dynamic_image_url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGameEmoji() {
        return gameEmoji;
    }

    public void setGameEmoji(boolean gameEmoji) {
        this.gameEmoji = gameEmoji;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
