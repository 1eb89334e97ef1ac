/*
 * Models one seat in a voice room: who sits there (user_id, nickname, avatar, medals, fans level),
 * the seat's own state (status, microphone, music permission, last update time) and passing
 * display data for emojis, game results and animations. Most members are plain accessors. The
 * logic lies in isClose, which reads status; isGameEmoji, which checks code against a fixed set of
 * game names; and equals with hashCode, which identify a seat by user_id alone, so lists and sets
 * of seats match on the occupant rather than on the seat id.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class LiveSeatB {

    /**
     * Seat record id, distinct from user_id; equals and hashCode ignore it, so two different seats
     * holding the same user compare equal.
     */
    private int id;

    /**
     * 0 unless the one-argument constructor or setUser_id supplies a user; it is the identity used
     * by equals, hashCode and getReceive_gift_uid.
     */
    private int user_id = 0;
    public String code;//用户坑位表情包- 动效
    private int room_id;
    private String avatar_small_url;
    private String avatar_100x100_url;
    private String medal_image_url;
    private String nickname;
    private boolean microphone;
    private String love_value;
    private String segment;
    private String segment_text;
    private String segment_image_small_url;
    private List<String> medal_image_urls;
    private boolean can_play_music; //可以放音乐
    public String ornament_dynamic_image_url;

    private int fans_level;
    private String card_name;
    private String air_bubble_color;
    private String liveMsg;//tag   ta的行为


    private int receive_gift_uid;//接受收礼用户id
    public String content_type;
    //音频url
    public String gifPicUrl;
    //音频动画时长
    private float gifDuration = 0;


    private boolean isByHost;//是否房主操作的上麦,下麦
    private boolean isMusicPowerByHost;//是否房主操作的放麦,收麦
    /**
     * Stored as a long with no unit enforced here; this class only keeps what
     * setLastUpdateSeatTime is given.
     */
    private long lastUpdateSeatTime;//最后更新房间坑位时间
    /**
     * Read by isClose: 1 marks an open seat, and every other value, including the default 0, marks
     * a closed one.
     */
    private int status;

    private boolean isBySelf = false;//是否自己操作的麦
    private boolean isSelect;
    /**
     * gameResult and randomArrays are kept and returned as the same array references, so writing
     * into a returned array changes this seat's data.
     */
    private int[] gameResult;
    private int[] randomArrays = null;
    private List<Integer> colorRandomNumber;
    private int rank = 0;
    private boolean user_chat; //是否是房主/管理员

    /**
     * Instance-level constants numbered 1 to 6; msgType below starts at 0, which none of them
     * uses.
     */
    public final int MSGTYPE_USERCOME = 1; //进房间
    public final int MSGTYPE_GAMERESULT = 2;//游戏结果
    public final int MSGTYPE_GAME_HOST_GAME_INFO = 3;//房主开始/结束游戏消息
    public final int MSGTYPE_PKINFO = 4;
    public final int MSGTYPE_RED_PACKET = 5;
    public final int MSGTYPE_PUMPING_NUMBERRESULT = 6;//第一次出结果

    private int msgType = 0;//0:发出的， 1：进房间的
    public int onlineNum = 0;//本地离开房间的在线人数


    /**
     * Builds a seat for the given user and leaves every other field at its default, e.g. status 0,
     * so isClose() returns true.
     */
    public LiveSeatB(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Leaves user_id at 0, the value that all empty seats share for equals.
     */
    public LiveSeatB() {

    }

    public String getAir_bubble_color() {
        return air_bubble_color;
    }

    public String getAvatar_100x100_url() {
        return avatar_100x100_url;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCode() {
        return code;
    }

    public List<Integer> getColorRandomNumber() {
        return colorRandomNumber;
    }

    public int getFans_level() {
        return fans_level;
    }


    public int[] getGameResult() {
        return gameResult;
    }

    public float getGifDuration() {
        return gifDuration;
    }

    public String getGifPicUrl() {
        return gifPicUrl;
    }

    public int getId() {
        return id;
    }

    public long getLastUpdateSeatTime() {
        return lastUpdateSeatTime;
    }



    public String getLiveMsg() {
        return liveMsg;
    }

    public String getLove_value() {
        return love_value;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    /**
     * Returns the stored list itself, so callers share it with this seat.
     */
    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public int[] getRandomArrays() {
        return randomArrays;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Answers with the seat's user_id: new LiveSeatB(42).getReceive_gift_uid() returns 42.
     */
    public int getReceive_gift_uid() {
        return getUser_id();
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getSegment() {
        return segment;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public String getSegment_text() {
        return segment_text;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isByHost() {
        return isByHost;
    }

    public boolean isBySelf() {
        return isBySelf;
    }

    public boolean isCan_play_music() {
        return can_play_music;
    }

    /**
     * True for any status other than 1: status 2 or the default 0 gives true, and status 1 gives
     * false.
     */
    public boolean isClose() { //1 表示开启，其他为关闭
        return !(status == 1);
    }

    /**
     * True only when code is non-empty and exactly matches one of five game names; case and
     * spacing must match, since TextUtils.equals compares strings exactly.
     */
    public boolean isGameEmoji() { //判定是否是游戏表情
        // An empty or null code, as TextUtils.isEmpty reports it, means no emoji at all, so the
        // name checks below are skipped.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        else return TextUtils.equals(code, "mora") ||
                TextUtils.equals(code, "dice") || TextUtils.equals(code, "slot_machine")
                || TextUtils.equals(code, "pumping_number") || TextUtils.equals(code, "flipcoin");
    }

    public boolean isMicrophone() {
        return microphone;
    }

    public boolean isMusicPowerByHost() {
        return isMusicPowerByHost;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isUser_chat() {
        return user_chat;
    }

    public void setAir_bubble_color(String air_bubble_color) {
        this.air_bubble_color = air_bubble_color;
    }

    public void setAvatar_100x100_url(String avatar_100x100_url) {
        this.avatar_100x100_url = avatar_100x100_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public void setByHost(boolean byHost) {
        isByHost = byHost;
    }

    public void setBySelf(boolean bySelf) {
        isBySelf = bySelf;
    }

    public void setCan_play_music(boolean can_play_music) {
        this.can_play_music = can_play_music;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColorRandomNumber(List<Integer> colorRandomNumber) {
        this.colorRandomNumber = colorRandomNumber;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }



    public void setGameResult(int[] gameResult) {
        this.gameResult = gameResult;
    }

    public void setGifDuration(float gifDuration) {
        this.gifDuration = gifDuration;
    }

    public void setGifPicUrl(String gifPicUrl) {
        this.gifPicUrl = gifPicUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdateSeatTime(long lastUpdateSeatTime) {
        this.lastUpdateSeatTime = lastUpdateSeatTime;
    }

    public void setLiveMsg(String liveMsg) {
        this.liveMsg = liveMsg;
    }

    public void setLove_value(String love_value) {
        this.love_value = love_value;
    }

    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public void setMedal_image_urls(List<String> medal_image_urls) {
        this.medal_image_urls = medal_image_urls;
    }

    public void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMusicPowerByHost(boolean musicPowerByHost) {
        isMusicPowerByHost = musicPowerByHost;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRandomArrays(int[] randomArrays) {
        this.randomArrays = randomArrays;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setReceive_gift_uid(int receive_gift_uid) {
        this.receive_gift_uid = receive_gift_uid;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSegment_image_small_url(String segment_image_small_url) {
        this.segment_image_small_url = segment_image_small_url;
    }

    public void setSegment_text(String segment_text) {
        this.segment_text = segment_text;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_chat(boolean user_chat) {
        this.user_chat = user_chat;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    /**
     * Identity is the occupant alone: seats with the same user_id are equal whatever their id,
     * status or other fields, and all empty seats with user_id 0 match each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof LiveSeatB)) {
            return false;
        }
        LiveSeatB pair = (LiveSeatB) o;
        return user_id == pair.user_id;
    }

    /**
     * Hashes only user_id to stay consistent with equals; put two empty seats in a HashSet and
     * only one remains.
     */
    @Override
    public int hashCode() {
        return Objects.hash(user_id);
    }





}
