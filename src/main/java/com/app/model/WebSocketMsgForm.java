/*
 * Data holder for one socket or push message. The helper predicates classify an action or type
 * string against fixed lists. Parcelable support writes the whole object as one JSON string with
 * fastjson and parses it back, so a parcel round trip equals a JSON round trip, and toString gives
 * the same text. Fields absent from the JSON keep Java defaults: null for objects and 0 for ints.
 */
package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;

import java.util.Arrays;
import java.util.List;

/**
 * One message of the realtime socket or of a push (parsed from its JSON), handed to the screens
 * in broadcasts under "parcel". action names what happened; type refines chat messages.
 * It parcels as its JSON text.
 */
public class WebSocketMsgForm implements Parcelable {

    /** Room events that the room screens handle ("websocket_normal"). */
    private static final List<String> VIRTUAL_ACTIONS = Arrays.asList("enter_room", "up", "down", "send_gift",
            "boom_gift", "light_send_gift_notice", "red_packet", "pk", "room_notice", "room_rank_list_notice",
            "send_topic_msg");
    /** Events of the paid match room's chat, also handled by the room screens. */
    private static final List<String> WEB_ACTIONS = Arrays.asList("match_room_chat_tip",
            "end_match_room_chat_notice");
    /** Chat-message types about a game invitation (GameMsgService). */
    private static final List<String> GAME_TYPES = Arrays.asList("game_agree", "game_refuse", "game_cancel",
            "game_leave_chat");

    /**
     * Matched exactly and case-sensitively by isVirtualAction and isWebAction. Those methods take
     * the string as an argument and do not read this field themselves.
     */
    public String action;
    /**
     * Tested against the game list by isGameTypeMsg, again only when it is passed in.
     */
    public String type;
    public int room_id;
    public int user_id;
    public String message_id;
    public String message_ids;
    public String content;
    public String content_type;
    public String image_url;
    public String client_url;
    public int expire_time;
    /**
     * Object fields such as room_seat and rank_info are built by the parse from nested JSON
     * objects. A missing key leaves them null, so readers must check before use.
     */
    public SimpleSeatAgoraInfoB room_seat;
    public RankNoticeB.ContentInfo rank_info;

    /**
     * The private fields are reached through the getter and setter pairs below, which is how
     * fastjson reads and writes them. A new private field needs such a pair to survive toString
     * and parcelling.
     */
    private String title;
    private String des;
    private String url;
    private String pay_url;
    /**
     * Compared with "ptp" by isptpTypeMsg; any other value, or null, gives false.
     */
    private String notify_type;
    private String nickname;
    private String segment;
    private String key;
    private String replace_key;
    private int continue_start_num;
    private int continue_end_num;
    private int treasure_box_key_num;
    private GiftNotifyB gift;
    private GiftNotifyB user_car_gift;
    private Blasting_gift boom_gift;
    private Red_packet red_packet;
    private PkActionInfoP pk_history;
    private UserDetailP user_info;
    private OrderDetailsinfoB play_with_order;

    /**
     * Kept public and without arguments, so that the parse in CREATOR can create instances.
     */
    public WebSocketMsgForm() {
    }

    public boolean isptpTypeMsg() {
        // Written as "ptp".equals so that a null notify_type gives false instead of throwing.
        return "ptp".equals(notify_type);
    }

    public boolean isVirtualAction(String action) {
        // Checks the argument, not this.action, so call it as isVirtualAction(msg.action). Null
        // gives false, "send_gift" gives true and "Send_Gift" gives false.
        return action != null && VIRTUAL_ACTIONS.contains(action);
    }

    public boolean isWebAction(String action) {
        // Same pattern for the match room chat events: "match_room_chat_tip" gives true and null
        // gives false.
        return action != null && WEB_ACTIONS.contains(action);
    }

    public boolean isGameTypeMsg(String type) {
        // Tests the given type, not this.type, against the game list; null gives false.
        return type != null && GAME_TYPES.contains(type);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_ids() {
        return message_ids;
    }

    public void setMessage_ids(String message_ids) {
        this.message_ids = message_ids;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public SimpleSeatAgoraInfoB getRoom_seat() {
        return room_seat;
    }

    public void setRoom_seat(SimpleSeatAgoraInfoB room_seat) {
        this.room_seat = room_seat;
    }

    public RankNoticeB.ContentInfo getRank_info() {
        return rank_info;
    }

    public void setRank_info(RankNoticeB.ContentInfo rank_info) {
        this.rank_info = rank_info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getReplace_key() {
        return replace_key;
    }

    public void setReplace_key(String replace_key) {
        this.replace_key = replace_key;
    }

    public int getContinue_start_num() {
        return continue_start_num;
    }

    public void setContinue_start_num(int continue_start_num) {
        this.continue_start_num = continue_start_num;
    }

    public int getContinue_end_num() {
        return continue_end_num;
    }

    public void setContinue_end_num(int continue_end_num) {
        this.continue_end_num = continue_end_num;
    }

    public int getTreasure_box_key_num() {
        return treasure_box_key_num;
    }

    public void setTreasure_box_key_num(int treasure_box_key_num) {
        this.treasure_box_key_num = treasure_box_key_num;
    }

    public GiftNotifyB getGift() {
        return gift;
    }

    public void setGift(GiftNotifyB gift) {
        this.gift = gift;
    }

    public GiftNotifyB getUser_car_gift() {
        return user_car_gift;
    }

    public void setUser_car_gift(GiftNotifyB user_car_gift) {
        this.user_car_gift = user_car_gift;
    }

    public Blasting_gift getBoom_gift() {
        return boom_gift;
    }

    public void setBoom_gift(Blasting_gift boom_gift) {
        this.boom_gift = boom_gift;
    }

    public Red_packet getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(Red_packet red_packet) {
        this.red_packet = red_packet;
    }

    public PkActionInfoP getPk_history() {
        return pk_history;
    }

    public void setPk_history(PkActionInfoP pk_history) {
        this.pk_history = pk_history;
    }

    public UserDetailP getUser_info() {
        return user_info;
    }

    public void setUser_info(UserDetailP user_info) {
        this.user_info = user_info;
    }

    public OrderDetailsinfoB getPlay_with_order() {
        return play_with_order;
    }

    public void setPlay_with_order(OrderDetailsinfoB play_with_order) {
        this.play_with_order = play_with_order;
    }

    @Override
    public String toString() {
        // Produces the same JSON text that writeToParcel writes, so a logged message shows exactly
        // what a parcel carries.
        return JSON.toJSONString(this);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes as one string and flags are ignored, so createFromParcel must read
        // back exactly one string.
        dest.writeString(JSON.toJSONString(this));
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<WebSocketMsgForm> CREATOR = new Creator<WebSocketMsgForm>() {
        @Override
        public WebSocketMsgForm createFromParcel(Parcel source) {
            // Reads the single string written by writeToParcel and parses it into a new instance.
            // A change to either side must be matched on the other.
            return JSON.parseObject(source.readString(), WebSocketMsgForm.class);
        }

        @Override
        public WebSocketMsgForm[] newArray(int size) {
            // Standard Parcelable array factory; every slot starts out null.
            return new WebSocketMsgForm[size];
        }
    };
}
