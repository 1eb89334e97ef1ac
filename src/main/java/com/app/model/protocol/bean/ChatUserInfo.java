/*
 * Serializable holder of an int user_id, five strings and a list of string urls, all behind plain
 * accessors. Serializing an instance also writes the medal list, so the List assigned must itself
 * be Serializable, as ArrayList is.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class ChatUserInfo implements Serializable {
    private int user_id;
    private String nickname;
    private String avatar_small_url;
    /**
     * The getter returns the stored list, not a copy, so changes made through it alter this
     * object. The list is null until set.
     */
    private List<String> medal_image_urls;
    private String segment_image_small_url;
    /**
     * A color kept as raw text, and nothing here parses or checks its format.
     */
    private String content_color;
    private String ornament_dynamic_image_url;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public void setMedal_image_urls(List<String> medal_image_urls) {
        this.medal_image_urls = medal_image_urls;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public void setSegment_image_small_url(String segment_image_small_url) {
        this.segment_image_small_url = segment_image_small_url;
    }

    public String getContent_color() {
        return content_color;
    }

    public void setContent_color(String content_color) {
        this.content_color = content_color;
    }

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
        this.ornament_dynamic_image_url = ornament_dynamic_image_url;
    }
}
