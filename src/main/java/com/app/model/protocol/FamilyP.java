/*
 * Holds six independent values: name, uid, small avatar URL, fame value, user_num and a URL. No
 * field is computed from another, so user_num is whatever was set, not a count of anything held
 * here.
 */
package com.app.model.protocol;

public class FamilyP extends BaseProtocol {
    private String name;
    /**
     * uid is an int, unlike the String ids in CoursesDetailP, so values above 2,147,483,647 cannot
     * be held.
     */
    private int uid;
    private String avatar_small_url;
    private int fame_value;
    private int user_num;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public int getFame_value() {
        return fame_value;
    }

    public void setFame_value(int fame_value) {
        this.fame_value = fame_value;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
