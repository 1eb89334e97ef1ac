/*
 * Holds one seat's values: ids, avatar and medal URLs, flags and a love_value count. All fields
 * but service_time are public, so code may read or write them either directly or through the
 * accessors, and both reach the same storage. No accessor validates or copies anything; unset
 * references are null and unset numbers and flags are 0 or false.
 */
package com.app.model.protocol;

import java.util.List;

public class LiveSeatP extends BaseProtocol {
    public int user_id;
    public int id;
    public String avatar_small_url;
    public boolean microphone;
    public String nickname;
    public int rank;
    public int room_id;
    public int status;
    public String medal_image_url;
    public String ornament_dynamic_image_url;
    /**
     * Its accessors are getIsByHost and setIsByHost, not the is-prefixed boolean form used in
     * LiveRoomInfoP.
     */
    public boolean isByHost;
    /**
     * The only private field, so unlike the rest it can be reached only through getService_time
     * and setService_time; a long, so values past the int range fit.
     */
    private long service_time;
    public boolean can_play_music;
    public String avatar_100x100_url;
    /**
     * A list beside the single medal_image_url string; the two are separate fields and setting one
     * leaves the other unchanged.
     */
    public List<String> medal_image_urls;
    /**
     * A plain int; nothing bounds it, and 0 is both the default and a storable value.
     */
    public int love_value;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    /**
     * Uses a get prefix for a primitive boolean, as do getIsByHost and getCan_play_music; it
     * returns the field as stored.
     */
    public boolean getMicrophone() {
        return microphone;
    }

    public void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
        this.ornament_dynamic_image_url = ornament_dynamic_image_url;
    }

    public boolean getIsByHost() {
        return isByHost;
    }

    public void setIsByHost(boolean isByHost) {
        this.isByHost = isByHost;
    }

    public long getService_time() {
        return service_time;
    }

    public void setService_time(long service_time) {
        this.service_time = service_time;
    }

    public boolean getCan_play_music() {
        return can_play_music;
    }

    public void setCan_play_music(boolean can_play_music) {
        this.can_play_music = can_play_music;
    }

    public String getAvatar_100x100_url() {
        return avatar_100x100_url;
    }

    public void setAvatar_100x100_url(String avatar_100x100_url) {
        this.avatar_100x100_url = avatar_100x100_url;
    }

    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public void setMedal_image_urls(List<String> medal_image_urls) {
        this.medal_image_urls = medal_image_urls;
    }

    public int getLove_value() {
        return love_value;
    }

    public void setLove_value(int love_value) {
        this.love_value = love_value;
    }
}
