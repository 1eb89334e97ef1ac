/*
 * Describes one comment row: author fields, text, time, like count and whether the local user
 * liked it.
 */
package com.app.jokes.protocol.model;

import com.app.model.protocol.BaseProtocol;

/**
 * One comment on a feed, also the answer of posting one. has is false only for the local
 * placeholder row shown when a feed has no comments.
 */
public class FeedCommentB extends BaseProtocol {

    /**
     * Public and without accessors, unlike the other fields, so it is read and written directly.
     */
    public boolean is_official;

    private String id;
    /**
     * Numeric author id, separate from the String comment id above.
     */
    private int user_id;
    private String nickname;
    private String avatar_small_url;
    private int sex;
    private int age;
    private String content;
    private long created_at;
    private int like_users_num;
    private boolean is_liked;
    /**
     * Starts true, so every comment built by parsing or by new keeps it unless a caller sets it to
     * false.
     */
    private boolean has = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Seconds since the epoch, 0 when unknown. */
    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getLike_users_num() {
        return like_users_num;
    }

    public void setLike_users_num(int like_users_num) {
        this.like_users_num = like_users_num;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }
}
