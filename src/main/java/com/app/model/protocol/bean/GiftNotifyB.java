/*
 * Serializable record of one gift event, holding the gift itself (id, name, image, svga and music
 * links), sender and receiver details, counts and amounts, a continuation range, effect settings,
 * room and seat positions and ranking data. Almost every member is a private field whose getter
 * and setter pass values through unchanged; send_position and receive_position are also public, so
 * they can be set without the setters. compareTo orders instances by total_amount and then by
 * amount, highest first, so a sorted list or a PriorityQueue of these puts the costliest gift at
 * the head.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class GiftNotifyB implements Serializable, Comparable<GiftNotifyB> {
    /**
     * num and gift_num are separate ints, and neither setter updates the other, so code reading a
     * count must use whichever one was filled.
     */
    private int num;
    private String image_small_url;
    private String render_type;
    private String sender_avatar_small_url;
    /**
     * allSeat and same_room are booleans that read false until set.
     */
    private boolean allSeat;
    private String user_nickname;
    private String user_avatar_small_url;
    private String sender_nickname;
    private String name;
    /**
     * id, user_id, sender_id and receiver_id are ints that read 0 until set.
     */
    private int id;
    /**
     * svga_image_name and svga_image_url are stored separately; setting one never fills the other.
     */
    private String svga_image_name;
    private String svga_image_url;
    private String music_url;
    private String image_url;
    private String image_big_url;
    private int user_id;
    private int sender_id;
    /**
     * expire_time and timer are longs while created_at is an int; no unit or relation among them
     * is enforced here, and nothing expires an instance on its own.
     */
    private long expire_time;
    private String receiver_nickname;
    private long timer;
    private int gift_num;
    /**
     * amount and total_amount are the two keys compareTo uses, so changing either while the object
     * sits in a sorted collection leaves that collection out of order.
     */
    private int amount;
    private String pay_type;
    private int created_at;
    /**
     * key and replace_key are plain strings stored as given; equals and hashCode are not
     * overridden, so neither key takes part in equality or hashing.
     */
    private String key;
    private String replace_key;
    /**
     * continue_start_num and continue_end_num are independent ints; nothing checks that the start
     * does not exceed the end.
     */
    private int continue_start_num;
    private int continue_end_num;
    private String type;
    private int total_amount;
    private boolean same_room;
    /**
     * list_receiver and rank_users keep the caller's list itself, so edits made to that list after
     * setting show up here; both start null.
     */
    private List<String> list_receiver;
    /**
     * show_ion_effects is an int rather than a boolean, and ion_effects_num and
     * ion_effects_position are set separately; no check links the three.
     */
    private int show_ion_effects;
    private String ion_effects_position;
    private int gift_type;
    private String gift_effect_image_url;
    private String notice_content;
    private int room_id;
    /**
     * send_position and receive_position are public, so a direct write and the setter change the
     * same value; both read 0 until set.
     */
    public int send_position;
    private int receiver_id;
    public int receive_position;
    private int ion_effects_num;
    /**
     * currentStart is read through getCurrentStart, not through an is-prefixed getter.
     */
    private boolean currentStart;
    private int charm_value;
    /**
     * show_rank is text, not a boolean, so its meaning depends on the exact string stored.
     */
    private String show_rank;
    private List<RankUserB> rank_users;
    /**
     * hitCombo and jumpCombo are plain ints with no bounds; they read 0 until set.
     */
    private int hitCombo;
    private int jumpCombo;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public String getRender_type() {
        return render_type;
    }

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public String getSender_avatar_small_url() {
        return sender_avatar_small_url;
    }

    public void setSender_avatar_small_url(String sender_avatar_small_url) {
        this.sender_avatar_small_url = sender_avatar_small_url;
    }

    public boolean isAllSeat() {
        return allSeat;
    }

    public void setAllSeat(boolean allSeat) {
        this.allSeat = allSeat;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_avatar_small_url() {
        return user_avatar_small_url;
    }

    public void setUser_avatar_small_url(String user_avatar_small_url) {
        this.user_avatar_small_url = user_avatar_small_url;
    }

    public String getSender_nickname() {
        return sender_nickname;
    }

    public void setSender_nickname(String sender_nickname) {
        this.sender_nickname = sender_nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSvga_image_name() {
        return svga_image_name;
    }

    public void setSvga_image_name(String svga_image_name) {
        this.svga_image_name = svga_image_name;
    }

    public String getSvga_image_url() {
        return svga_image_url;
    }

    public void setSvga_image_url(String svga_image_url) {
        this.svga_image_url = svga_image_url;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_big_url() {
        return image_big_url;
    }

    public void setImage_big_url(String image_big_url) {
        this.image_big_url = image_big_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public void setReceiver_nickname(String receiver_nickname) {
        this.receiver_nickname = receiver_nickname;
    }

    public long getTimer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public boolean isSame_room() {
        return same_room;
    }

    public void setSame_room(boolean same_room) {
        this.same_room = same_room;
    }

    public List<String> getList_receiver() {
        return list_receiver;
    }

    public void setList_receiver(List<String> list_receiver) {
        this.list_receiver = list_receiver;
    }

    public int getShow_ion_effects() {
        return show_ion_effects;
    }

    public void setShow_ion_effects(int show_ion_effects) {
        this.show_ion_effects = show_ion_effects;
    }

    public String getIon_effects_position() {
        return ion_effects_position;
    }

    public void setIon_effects_position(String ion_effects_position) {
        this.ion_effects_position = ion_effects_position;
    }

    public int getGift_type() {
        return gift_type;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    public String getGift_effect_image_url() {
        return gift_effect_image_url;
    }

    public void setGift_effect_image_url(String gift_effect_image_url) {
        this.gift_effect_image_url = gift_effect_image_url;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getSend_position() {
        return send_position;
    }

    public void setSend_position(int send_position) {
        this.send_position = send_position;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public int getReceive_position() {
        return receive_position;
    }

    public void setReceive_position(int receive_position) {
        this.receive_position = receive_position;
    }

    public int getIon_effects_num() {
        return ion_effects_num;
    }

    public void setIon_effects_num(int ion_effects_num) {
        this.ion_effects_num = ion_effects_num;
    }

    public boolean getCurrentStart() {
        return currentStart;
    }

    public void setCurrentStart(boolean currentStart) {
        this.currentStart = currentStart;
    }

    public int getCharm_value() {
        return charm_value;
    }

    public void setCharm_value(int charm_value) {
        this.charm_value = charm_value;
    }

    public String getShow_rank() {
        return show_rank;
    }

    public void setShow_rank(String show_rank) {
        this.show_rank = show_rank;
    }

    public List<RankUserB> getRank_users() {
        return rank_users;
    }

    public void setRank_users(List<RankUserB> rank_users) {
        this.rank_users = rank_users;
    }

    public int getHitCombo() {
        return hitCombo;
    }

    public void setHitCombo(int hitCombo) {
        this.hitCombo = hitCombo;
    }

    public int getJumpCombo() {
        return jumpCombo;
    }

    public void setJumpCombo(int jumpCombo) {
        this.jumpCombo = jumpCombo;
    }

    /** Gifts sort by value, the most valuable (total_amount, then amount) first. */
    @Override
    public int compareTo(GiftNotifyB other) {
        // Integer.compare is used instead of subtraction so that large or negative amounts cannot
        // overflow, and its arguments are swapped to sort high to low. Example: with totals 300
        // and 500, the 500 gift sorts first whatever the amounts are. other must be non-null.
        if (total_amount != other.total_amount) {
            return Integer.compare(other.total_amount, total_amount);
        }
        // Reached only on a total_amount tie: a gift with amount 20 sorts before one with amount
        // 10. Gifts equal on both keys compare as 0, so a stable sort such as List.sort keeps them
        // in arrival order, and a TreeSet keeps only the first of them.
        return Integer.compare(other.amount, amount);
    }
}
