/*
 * Carries one group chat's details as plain properties on top of BaseProtocol: display fields,
 * identifiers, membership and chat flags, counts and a reminder setting. Every accessor reads or
 * writes its field directly, with no validation, defaults or derived values, so an unset int reads
 * 0, an unset boolean false and an unset String null. Nothing ties the fields together; for
 * example is_member, chat and can_chat are stored independently and the class never reconciles
 * them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class GroupChatB extends BaseProtocol {
    private String name;
    private String avatar_file_small_url;
    /**
     * Two identifiers sit side by side: id is an int while group_id is a String, and nothing in
     * this class keeps them consistent.
     */
    private int id;
    private String group_id;
    private int role;
    private int type;
    private String introduce;
    private String join_type;
    private boolean chat;
    private boolean is_member;
    private boolean is_invite;
    /**
     * uid is text and user_id is an int, stored independently just like id and group_id.
     */
    private String uid;
    private boolean can_chat;
    private int user_id;
    /**
     * The spelling seletor is carried into isSeletor and setSeletor, so callers depend on it.
     */
    private boolean seletor;
    /**
     * manager_num and user_number are plain ints, with no check that either is non-negative or
     * that managers do not exceed users.
     */
    private int manager_num;
    private int user_number;
    /**
     * created_at_text is stored as ready text, not a parsed date, so any ordering by creation time
     * has to be done elsewhere.
     */
    private String created_at_text;
    private int remind_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_file_small_url() {
        return avatar_file_small_url;
    }

    public void setAvatar_file_small_url(String avatar_file_small_url) {
        this.avatar_file_small_url = avatar_file_small_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getJoin_type() {
        return join_type;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public boolean isIs_member() {
        return is_member;
    }

    public void setIs_member(boolean is_member) {
        this.is_member = is_member;
    }

    public boolean isIs_invite() {
        return is_invite;
    }

    public void setIs_invite(boolean is_invite) {
        this.is_invite = is_invite;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isCan_chat() {
        return can_chat;
    }

    public void setCan_chat(boolean can_chat) {
        this.can_chat = can_chat;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isSeletor() {
        return seletor;
    }

    public void setSeletor(boolean seletor) {
        this.seletor = seletor;
    }

    public int getManager_num() {
        return manager_num;
    }

    public void setManager_num(int manager_num) {
        this.manager_num = manager_num;
    }

    public int getUser_number() {
        return user_number;
    }

    public void setUser_number(int user_number) {
        this.user_number = user_number;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public int getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(int remind_type) {
        this.remind_type = remind_type;
    }
}
