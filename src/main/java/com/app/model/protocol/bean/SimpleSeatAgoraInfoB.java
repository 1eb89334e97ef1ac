/*
 * Describes one seat and the user on it as mutable fields with getter and setter pairs, where each
 * accessor only reads or writes its own field. A few fields start with explicit defaults:
 * onlineNum, user_id and msgType at 0, and isBySelf false. onlineNum and content_type are public
 * and have no accessors, so code reads and writes them directly.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class SimpleSeatAgoraInfoB {
    /**
     * Public counter with no getter or setter; every new instance starts it at 0.
     */
    public int onlineNum = 0;
    private int id;
    private int room_id;
    /**
     * Starts at 0, so a seat whose setUser_id was never called reports user id 0.
     */
    private int user_id = 0;
    private boolean microphone;
    private boolean user_chat;
    /**
     * Two fields declared on one line; each has its own accessor pair.
     */
    private String avatar_small_url, avatar_100x100_url;
    private String nickname;
    private String medal_image_url;
    private String segment;
    private String ornament_dynamic_image_url;
    /**
     * Kept alongside the single medal_image_url string; the two are set independently and neither
     * is derived from the other.
     */
    private List<String> medal_image_urls;
    private int status;
    /**
     * Boolean fields named with an is prefix get accessors without it, for example isBySelf() and
     * setBySelf(boolean); isSelect, isByHost and isMusicPowerByHost follow the same pattern.
     */
    private boolean isBySelf = false;
    private int msgType = 0;
    private boolean can_play_music;
    /**
     * The only long field here; it is set and read through its accessor pair with no check on the
     * value.
     */
    private long lastUpdateSeatTime;
    private String segment_image_small_url;
    /**
     * Public with no accessors, so it can only be set by direct field access.
     */
    public String content_type;

    /**
     * Plain int with no range check; any value passed to setRank is stored.
     */
    private int rank;

    private boolean isSelect;
    private boolean isByHost;//是否是房主抱到上麦位
    private boolean isMusicPowerByHost;//房主分配的唱歌权限
    private int love_value;//个人爱心数

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getLastUpdateSeatTime() {
        return lastUpdateSeatTime;
    }

    public void setLastUpdateSeatTime(long lastUpdateSeatTime) {
        this.lastUpdateSeatTime = lastUpdateSeatTime;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isMicrophone() {
        return microphone;
    }

    public void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    public boolean isUser_chat() {
        return user_chat;
    }

    public void setUser_chat(boolean user_chat) {
        this.user_chat = user_chat;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public String getAvatar_100x100_url() {
        return avatar_100x100_url;
    }

    public void setAvatar_100x100_url(String avatar_100x100_url) {
        this.avatar_100x100_url = avatar_100x100_url;
    }

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
        this.ornament_dynamic_image_url = ornament_dynamic_image_url;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public boolean isBySelf() {
        return isBySelf;
    }

    public void setBySelf(boolean bySelf) {
        isBySelf = bySelf;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isByHost() {
        return isByHost;
    }

    public void setByHost(boolean byHost) {
        isByHost = byHost;
    }

    public boolean isMusicPowerByHost() {
        return isMusicPowerByHost;
    }

    public void setMusicPowerByHost(boolean musicPowerByHost) {
        isMusicPowerByHost = musicPowerByHost;
    }

    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public void setMedal_image_urls(List<String> medal_image_urls) {
        // The list reference is stored as given and the getter returns it as-is, so later changes
        // to that list show up here.
        this.medal_image_urls = medal_image_urls;
    }

    public boolean isCan_play_music() {
        return can_play_music;
    }

    public void setCan_play_music(boolean can_play_music) {
        this.can_play_music = can_play_music;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public void setSegment_image_small_url(String segment_image_small_url) {
        this.segment_image_small_url = segment_image_small_url;
    }

    public int getLove_value() {
        return love_value;
    }

    public void setLove_value(int love_value) {
        this.love_value = love_value;
    }
}
