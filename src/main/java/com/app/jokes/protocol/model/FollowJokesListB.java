/*
 * Serializable bean for one follow-activity group. The group's entries sit in list, whose element
 * type FollowJokesItemB is also Serializable, and every field goes through a plain getter and
 * setter pair.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;
import java.util.List;

/**
 * One follow-activity group of /api/user_interact_messages: who did it, what (interact_type "feed", "feed_topic" or "user") and its items.
 */
public class FollowJokesListB implements Serializable {

    /**
     * The group's String id. A FeedsNamesValue.id carries such an id when the detail of the group
     * is asked for.
     */
    private String id;
    private int user_id;
    private String nickname;
    private String avatar_small_url;
    private String tip_text;
    private String more_dsc_text;
    /**
     * Nothing limits this field to the three documented values, so any other string is stored as
     * given and reaches readers unchanged.
     */
    private String interact_type;
    private long created_at;
    /**
     * Starts null, not empty. setList stores the caller's list object itself, so later changes to
     * that list show through getList.
     */
    private List<FollowJokesItemB> list;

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

    public String getTip_text() {
        return tip_text;
    }

    public void setTip_text(String tip_text) {
        this.tip_text = tip_text;
    }

    public String getMore_dsc_text() {
        return more_dsc_text;
    }

    public void setMore_dsc_text(String more_dsc_text) {
        this.more_dsc_text = more_dsc_text;
    }

    public String getInteract_type() {
        return interact_type;
    }

    public void setInteract_type(String interact_type) {
        this.interact_type = interact_type;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public List<FollowJokesItemB> getList() {
        return list;
    }

    public void setList(List<FollowJokesItemB> list) {
        this.list = list;
    }
}
