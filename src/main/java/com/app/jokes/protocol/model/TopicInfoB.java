/*
 * Serializable bean for a feed topic. The server fields have getter and setter pairs, and there is
 * one public flag that is set locally.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

/**
 * One feed topic: id, name, logo (image_url, or avatar_small_url in follow lists) and its counts.
 * show_title is set locally on the first recommended topic so its list shows a heading there.
 */
public class TopicInfoB implements Serializable {

    /**
     * Defaults to false, so no topic shows a heading until a caller sets the flag. The field is
     * neither private nor transient, so it travels with the object when serialized.
     */
    public boolean show_title;

    private String id;
    private String name;
    /**
     * image_url and avatar_small_url both start null. A caller picks whichever one the source
     * filled.
     */
    private String image_url;
    private String avatar_small_url;
    /**
     * Counts are ints that default to 0 when absent.
     */
    private int feed_num;
    private int browse_num;
    private int browse_users_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public int getFeed_num() {
        return feed_num;
    }

    public void setFeed_num(int feed_num) {
        this.feed_num = feed_num;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public int getBrowse_users_num() {
        return browse_users_num;
    }

    public void setBrowse_users_num(int browse_users_num) {
        this.browse_users_num = browse_users_num;
    }
}
