/*
 * Holds a video user's profile: an id, two avatar links, a description, a nickname, age, sex, a
 * follow flag and a segment string.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class VideoUserInfoB implements Serializable {
    /**
     * All fields are public, so they can be read and written without the accessors; the accessors
     * do nothing more than that.
     */
    public int id;
    public String avatar_100x100_url;
    public String description;
    public String nickname;
    public int age;
    public int sex;
    public String avatar_small_url;
    /**
     * Read by getIs_follow() rather than isIs_follow(). JavaBeans introspection also accepts the
     * get form for a boolean, which gives a property named is_follow.
     */
    public boolean is_follow;
    /**
     * A plain String here, unlike the SegmentB objects that SkillsInfoB holds.
     */
    public String segment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar_100x100_url() {
        return avatar_100x100_url;
    }

    public void setAvatar_100x100_url(String avatar_100x100_url) {
        this.avatar_100x100_url = avatar_100x100_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public boolean getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }
}
