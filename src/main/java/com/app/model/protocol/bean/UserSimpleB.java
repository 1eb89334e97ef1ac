/*
 * Gathers a user's profile summary: avatar links, nickname, sex and age codes, distance text,
 * medal images, room state, friend and group details, an unread count and several flags. Every
 * accessor reads or writes one field with no checks, so nothing keeps related fields in step. An
 * unset int reads 0, a boolean false and an object null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class UserSimpleB implements Serializable {
    /**
     * The three avatar links (avatar_100x100_url, avatar_small_url and avatar_url) are stored
     * apart. Setting one leaves the others as they were.
     */
    private String avatar_100x100_url;
    private String nickname;
    /**
     * Kept as text, so it is returned exactly as given and can't be sorted numerically without
     * parsing.
     */
    private String distance;
    private int sex;
    private String segment_image_small_url;
    /**
     * Independent of medal_image_url: filling this list doesn't set the single URL. The getter
     * returns this same list object, so edits made by a caller change this bean.
     */
    private List<String> medal_image_urls;
    private int age;
    /**
     * An int rather than a boolean; the class puts no limit on its value.
     */
    private int has_red_packet;
    private int talent_status;
    private int id;
    private String monologue;
    /**
     * current_room_id and current_room_lock are set separately. Because 0 is also the default, an
     * id of 0 alone can't show whether a room was ever set.
     */
    private int current_room_id;
    private boolean current_room_lock;
    private String avatar_small_url;
    private int role;
    private boolean user_chat;
    private String uid;
    /**
     * Starts false, and only setSeletor changes it.
     */
    private boolean seletor;
    private int friend_status;
    private String self_introduce;
    /**
     * A plain int changed only through setUnread, so nothing here stops it from going negative.
     */
    private int unread;
    private String avatar_url;
    private String description;
    /**
     * A long here but a String in SystemUserB, so moving the value between those classes needs a
     * conversion.
     */
    private long last_message_time;
    private String friend_note;
    /**
     * group_chat_id is an int and group_id is a String. Both exist side by side, and neither is
     * derived from the other.
     */
    private int group_chat_id;
    private String group_id;
    private String group_name;
    private String group_avatar_url;
    private String medal_image_url;
    private int rank;
    /**
     * These booleans are read through isIs_blacked() and similar getters, so JavaBeans
     * introspection sees properties named is_blacked and so on. Renaming a getter changes that
     * property name.
     */
    private boolean is_blacked;
    private boolean is_accept_greet;
    private boolean is_greet_friend;
    private String device_model_text;
    private boolean is_disturb_msg;

    public String getAvatar_100x100_url() {
        return avatar_100x100_url;
    }

    public void setAvatar_100x100_url(String avatar_100x100_url) {
        this.avatar_100x100_url = avatar_100x100_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public void setSegment_image_small_url(String segment_image_small_url) {
        this.segment_image_small_url = segment_image_small_url;
    }

    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public void setMedal_image_urls(List<String> medal_image_urls) {
        this.medal_image_urls = medal_image_urls;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHas_red_packet() {
        return has_red_packet;
    }

    public void setHas_red_packet(int has_red_packet) {
        this.has_red_packet = has_red_packet;
    }

    public int getTalent_status() {
        return talent_status;
    }

    public void setTalent_status(int talent_status) {
        this.talent_status = talent_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public int getCurrent_room_id() {
        return current_room_id;
    }

    public void setCurrent_room_id(int current_room_id) {
        this.current_room_id = current_room_id;
    }

    public boolean isCurrent_room_lock() {
        return current_room_lock;
    }

    public void setCurrent_room_lock(boolean current_room_lock) {
        this.current_room_lock = current_room_lock;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isUser_chat() {
        return user_chat;
    }

    public void setUser_chat(boolean user_chat) {
        this.user_chat = user_chat;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSeletor() {
        return seletor;
    }

    public void setSeletor(boolean seletor) {
        this.seletor = seletor;
    }

    public int getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(int friend_status) {
        this.friend_status = friend_status;
    }

    public String getSelf_introduce() {
        return self_introduce;
    }

    public void setSelf_introduce(String self_introduce) {
        this.self_introduce = self_introduce;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLast_message_time() {
        return last_message_time;
    }

    public void setLast_message_time(long last_message_time) {
        this.last_message_time = last_message_time;
    }

    public String getFriend_note() {
        return friend_note;
    }

    public void setFriend_note(String friend_note) {
        this.friend_note = friend_note;
    }

    public int getGroup_chat_id() {
        return group_chat_id;
    }

    public void setGroup_chat_id(int group_chat_id) {
        this.group_chat_id = group_chat_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_avatar_url() {
        return group_avatar_url;
    }

    public void setGroup_avatar_url(String group_avatar_url) {
        this.group_avatar_url = group_avatar_url;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isIs_blacked() {
        return is_blacked;
    }

    public void setIs_blacked(boolean is_blacked) {
        this.is_blacked = is_blacked;
    }

    public boolean isIs_accept_greet() {
        return is_accept_greet;
    }

    public void setIs_accept_greet(boolean is_accept_greet) {
        this.is_accept_greet = is_accept_greet;
    }

    public boolean isIs_greet_friend() {
        return is_greet_friend;
    }

    public void setIs_greet_friend(boolean is_greet_friend) {
        this.is_greet_friend = is_greet_friend;
    }

    public String getDevice_model_text() {
        return device_model_text;
    }

    public void setDevice_model_text(String device_model_text) {
        this.device_model_text = device_model_text;
    }

    public boolean isIs_disturb_msg() {
        return is_disturb_msg;
    }

    public void setIs_disturb_msg(boolean is_disturb_msg) {
        this.is_disturb_msg = is_disturb_msg;
    }
}
