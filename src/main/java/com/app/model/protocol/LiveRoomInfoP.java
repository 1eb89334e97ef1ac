/*
 * Holds the state of one live room as a flat set of values: ids, channel strings and tokens, seat,
 * manager and rank lists, display flags and image URLs, plus nested protocol objects of type
 * UserDetailP and PkActionInfoP. Every accessor reads or writes its field directly, with no
 * validation, conversion or copying, so no field depends on another and any combination can be
 * stored. Fields never set read as null, 0 or false, which a caller cannot tell apart from a
 * stored 0 or false.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.HotwordsB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.RankUserB;
import com.app.model.protocol.bean.SkillsInfoB;
import java.util.List;

public class LiveRoomInfoP extends BaseProtocol {
    /**
     * user_id, id, other_user_id and host_room_id are separate ints; the class never compares,
     * copies or derives one from another.
     */
    private int user_id;
    private int id;
    private int theme_type;
    private int audio_id;
    private String channel_name;
    /**
     * Stored as the caller's list instance, so edits made to it elsewhere show through
     * getRoom_seats; null until set.
     */
    private List<LiveSeatB> room_seats;
    /**
     * Nests another protocol class, PkActionInfoP, rather than a bean; it is null until set.
     */
    private PkActionInfoP pk_history;
    private String nickname;
    private String avatar_small_url;
    /**
     * Public, unlike the other fields, so code can assign it directly and bypass setSystem_tips;
     * both routes write the same field.
     */
    public List<String> system_tips;
    private String name;
    private int launch_expression_price;
    /**
     * One LiveSeatB, the same type as the room_seats entries; nothing checks whether it is also in
     * that list.
     */
    private LiveSeatB other_user;
    /**
     * channel_key, signaling_key and the RTM token field below are independent strings; none is
     * derived from channel_name or app_id here.
     */
    private String channel_key;
    private String agora_rtm_token;
    /**
     * user_role and type are plain ints; neither is checked against a fixed set of values.
     */
    private int user_role;
    private int type;
    private String app_id;
    private String signaling_key;
    /**
     * A nested UserDetailP protocol object; it is null until set, so code reading through it must
     * check first.
     */
    private UserDetailP user;
    private int user_num;
    private String topic;
    /**
     * Exposed as isLock, the JavaBeans form for a boolean; show_lock_room is a separate flag and
     * the two are never synced.
     */
    private boolean lock;
    /**
     * Like the other url fields, a raw string that nothing here parses or checks.
     */
    private String ornament_dynamic_image_url;
    private int other_user_id;
    private boolean user_chat;
    /**
     * An int rather than a boolean, so any integer is accepted; 0 is also what it reads when never
     * set.
     */
    private int can_send_self_gift;
    private int online_status;
    /**
     * is_follow and is_follow_user are separate flags; their getters read isIs_follow and
     * isIs_follow_user because the is prefix is added to names that already begin with is.
     */
    private boolean is_follow;
    private int love_value_status;
    private int other_user_online_status;
    private String avatar_background_image_url;
    private String theme_image_url;
    /**
     * A String, unlike the int ids above, so it can be null and carries no numeric range.
     */
    private String history_id;
    private boolean show_lock_room;
    private int host_room_id;
    /**
     * A plain int; the class keeps no list of allowed values.
     */
    private int sound_quality;
    private String seat_background_image_small_url;
    private int room_theme_id;
    private boolean is_follow_user;
    /**
     * Stored as the caller's list, so adding to it elsewhere changes this object too.
     */
    private List<RManagerB> managers;
    private boolean chat;
    private int[] room_tag_ids;
    /**
     * An int, while service_time is a long; a value above 2147483647 cannot be held here.
     */
    private int first_recharge_time;
    private String title;
    private boolean show_topic;
    /**
     * rank_users and hot_words are separate lists kept by reference; each reads null until set.
     */
    private List<RankUserB> rank_users;
    private List<HotwordsB> hot_words;
    /**
     * An int rather than a boolean; any integer is kept and 0 is the default.
     */
    private int not_signalling_notify;
    /**
     * A long, so values that would overflow an int fit; 0 when never set.
     */
    private long service_time;
    /**
     * A single GiftNotifyB rather than a list; null when absent.
     */
    private GiftNotifyB user_car_gift;
    /**
     * Same name as a field in HomeRoomListV2P but typed SkillsInfoB, so lists from the two classes
     * cannot be assigned to each other.
     */
    private List<SkillsInfoB> play_with_types;
    private String title_background_image_url;
    /**
     * Kept as an int with no range check, so any integer set here is returned unchanged.
     */
    private int hide_room_seat;
    /**
     * diamond and gold are independent ints; nothing here sums, converts or bounds them, so
     * negative values are stored as given.
     */
    private int diamond;
    private int gold;
    private boolean show_draw;
    /**
     * Another int with no range check; 0 both when unset and when a 0 was stored.
     */
    private int play_with_status;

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

    public int getTheme_type() {
        return theme_type;
    }

    public void setTheme_type(int theme_type) {
        this.theme_type = theme_type;
    }

    public int getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(int audio_id) {
        this.audio_id = audio_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public List<LiveSeatB> getRoom_seats() {
        return room_seats;
    }

    public void setRoom_seats(List<LiveSeatB> room_seats) {
        this.room_seats = room_seats;
    }

    public PkActionInfoP getPk_history() {
        return pk_history;
    }

    public void setPk_history(PkActionInfoP pk_history) {
        this.pk_history = pk_history;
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

    /**
     * Returns the stored list itself, not a copy; the same list may also be reached through the
     * public field.
     */
    public List<String> getSystem_tips() {
        return system_tips;
    }

    public void setSystem_tips(List<String> system_tips) {
        this.system_tips = system_tips;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLaunch_expression_price() {
        return launch_expression_price;
    }

    public void setLaunch_expression_price(int launch_expression_price) {
        this.launch_expression_price = launch_expression_price;
    }

    public LiveSeatB getOther_user() {
        return other_user;
    }

    public void setOther_user(LiveSeatB other_user) {
        this.other_user = other_user;
    }

    public String getChannel_key() {
        return channel_key;
    }

    public void setChannel_key(String channel_key) {
        this.channel_key = channel_key;
    }

    public String getAgora_rtm_token() {
        return agora_rtm_token;
    }

    public void setAgora_rtm_token(String agora_rtm_token) {
        this.agora_rtm_token = agora_rtm_token;
    }

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSignaling_key() {
        return signaling_key;
    }

    public void setSignaling_key(String signaling_key) {
        this.signaling_key = signaling_key;
    }

    public UserDetailP getUser() {
        return user;
    }

    public void setUser(UserDetailP user) {
        this.user = user;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
        this.ornament_dynamic_image_url = ornament_dynamic_image_url;
    }

    public int getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(int other_user_id) {
        this.other_user_id = other_user_id;
    }

    public boolean isUser_chat() {
        return user_chat;
    }

    public void setUser_chat(boolean user_chat) {
        this.user_chat = user_chat;
    }

    public int getCan_send_self_gift() {
        return can_send_self_gift;
    }

    public void setCan_send_self_gift(int can_send_self_gift) {
        this.can_send_self_gift = can_send_self_gift;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public int getLove_value_status() {
        return love_value_status;
    }

    public void setLove_value_status(int love_value_status) {
        this.love_value_status = love_value_status;
    }

    public int getOther_user_online_status() {
        return other_user_online_status;
    }

    public void setOther_user_online_status(int other_user_online_status) {
        this.other_user_online_status = other_user_online_status;
    }

    public String getAvatar_background_image_url() {
        return avatar_background_image_url;
    }

    public void setAvatar_background_image_url(String avatar_background_image_url) {
        this.avatar_background_image_url = avatar_background_image_url;
    }

    public String getTheme_image_url() {
        return theme_image_url;
    }

    public void setTheme_image_url(String theme_image_url) {
        this.theme_image_url = theme_image_url;
    }

    public String getHistory_id() {
        return history_id;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public boolean isShow_lock_room() {
        return show_lock_room;
    }

    public void setShow_lock_room(boolean show_lock_room) {
        this.show_lock_room = show_lock_room;
    }

    public int getHost_room_id() {
        return host_room_id;
    }

    public void setHost_room_id(int host_room_id) {
        this.host_room_id = host_room_id;
    }

    public int getSound_quality() {
        return sound_quality;
    }

    public void setSound_quality(int sound_quality) {
        this.sound_quality = sound_quality;
    }

    public String getSeat_background_image_small_url() {
        return seat_background_image_small_url;
    }

    public void setSeat_background_image_small_url(String seat_background_image_small_url) {
        this.seat_background_image_small_url = seat_background_image_small_url;
    }

    public int getRoom_theme_id() {
        return room_theme_id;
    }

    public void setRoom_theme_id(int room_theme_id) {
        this.room_theme_id = room_theme_id;
    }

    public boolean isIs_follow_user() {
        return is_follow_user;
    }

    public void setIs_follow_user(boolean is_follow_user) {
        this.is_follow_user = is_follow_user;
    }

    public List<RManagerB> getManagers() {
        return managers;
    }

    public void setManagers(List<RManagerB> managers) {
        this.managers = managers;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    /**
     * Returns the array itself, so writing into it changes this object's tag ids; returns null if
     * the setter was never called.
     */
    public int[] getRoom_tag_ids() {
        return room_tag_ids;
    }

    /**
     * Keeps the caller's array reference; later writes to that array by the caller also change
     * what getRoom_tag_ids returns.
     */
    public void setRoom_tag_ids(int[] room_tag_ids) {
        this.room_tag_ids = room_tag_ids;
    }

    public int getFirst_recharge_time() {
        return first_recharge_time;
    }

    public void setFirst_recharge_time(int first_recharge_time) {
        this.first_recharge_time = first_recharge_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShow_topic() {
        return show_topic;
    }

    public void setShow_topic(boolean show_topic) {
        this.show_topic = show_topic;
    }

    public List<RankUserB> getRank_users() {
        return rank_users;
    }

    public void setRank_users(List<RankUserB> rank_users) {
        this.rank_users = rank_users;
    }

    public List<HotwordsB> getHot_words() {
        return hot_words;
    }

    public void setHot_words(List<HotwordsB> hot_words) {
        this.hot_words = hot_words;
    }

    public int getNot_signalling_notify() {
        return not_signalling_notify;
    }

    public void setNot_signalling_notify(int not_signalling_notify) {
        this.not_signalling_notify = not_signalling_notify;
    }

    public long getService_time() {
        return service_time;
    }

    public void setService_time(long service_time) {
        this.service_time = service_time;
    }

    public GiftNotifyB getUser_car_gift() {
        return user_car_gift;
    }

    public void setUser_car_gift(GiftNotifyB user_car_gift) {
        this.user_car_gift = user_car_gift;
    }

    public List<SkillsInfoB> getPlay_with_types() {
        return play_with_types;
    }

    public void setPlay_with_types(List<SkillsInfoB> play_with_types) {
        this.play_with_types = play_with_types;
    }

    public String getTitle_background_image_url() {
        return title_background_image_url;
    }

    public void setTitle_background_image_url(String title_background_image_url) {
        this.title_background_image_url = title_background_image_url;
    }

    public int getHide_room_seat() {
        return hide_room_seat;
    }

    public void setHide_room_seat(int hide_room_seat) {
        this.hide_room_seat = hide_room_seat;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean isShow_draw() {
        return show_draw;
    }

    public void setShow_draw(boolean show_draw) {
        this.show_draw = show_draw;
    }

    public int getPlay_with_status() {
        return play_with_status;
    }

    public void setPlay_with_status(int play_with_status) {
        this.play_with_status = play_with_status;
    }
}
