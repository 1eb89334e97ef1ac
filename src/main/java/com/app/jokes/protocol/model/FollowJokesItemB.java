/*
 * Serializable bean for one entry inside a follow-activity group. Each private field is reached
 * through an unchecked getter and setter pair that passes values through as given.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

/**
 * One item of a follow-activity group: a feed, a topic or a user, with its title, description and counts.
 */
public class FollowJokesItemB implements Serializable {

    /**
     * An int that defaults to 0 when unset, unlike the String ids beside it, which default to
     * null.
     */
    private int user_id;
    /**
     * feed_id and feed_topic_id are Strings, so callers compare them with equals rather than ==.
     */
    private String feed_id;
    private String feed_topic_id;
    private String title;
    private String desc;
    private String avatar_small_url;
    /**
     * feed_num and browse_num are kept as Strings here, while TopicInfoB holds the same counts as
     * ints. Moving a value between the two therefore needs a parse or a toString.
     */
    private String feed_num;
    private String browse_num;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getFeed_topic_id() {
        return feed_topic_id;
    }

    public void setFeed_topic_id(String feed_topic_id) {
        this.feed_topic_id = feed_topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public String getFeed_num() {
        return feed_num;
    }

    public void setFeed_num(String feed_num) {
        this.feed_num = feed_num;
    }

    public String getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(String browse_num) {
        this.browse_num = browse_num;
    }
}
