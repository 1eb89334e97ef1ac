/*
 * Describes one player listed in a room: user id, nickname, two avatar URLs, rank, score, order
 * count, status, a description with its icon, price data and the types they play with. Every field
 * is only stored and returned; none is derived from another.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class RoomPlayerItemInfoB implements Serializable {
    /**
     * Declared as the List interface; serialization needs the actual list, such as an ArrayList,
     * to be serializable, and an unset value is null rather than empty.
     */
    private List<String> play_with_types;
    private String avatar_100x100_url;
    private String des_icon_url;
    private int rank;
    private String nickname;
    private int score;
    private int total_order_num;
    /**
     * Kept as an int, while des_price_text and price_unit_text are separate strings; changing
     * price does not update them, so the shown text and the number can differ unless all three are
     * set together.
     */
    private int price;
    private String des;
    private String des_price_text;
    private String price_unit_text;
    private int user_id;
    /**
     * A second avatar URL beside avatar_100x100_url; the two are independent, so either may be
     * null while the other is set.
     */
    private String avatar_small_url;
    /**
     * Unset int fields such as status, rank and score read 0, which cannot be told apart from a
     * real 0.
     */
    private int status;

    public List<String> getPlay_with_types() {
        return play_with_types;
    }

    public void setPlay_with_types(List<String> play_with_types) {
        this.play_with_types = play_with_types;
    }

    public String getAvatar_100x100_url() {
        return avatar_100x100_url;
    }

    public void setAvatar_100x100_url(String avatar_100x100_url) {
        this.avatar_100x100_url = avatar_100x100_url;
    }

    public String getDes_icon_url() {
        return des_icon_url;
    }

    public void setDes_icon_url(String des_icon_url) {
        this.des_icon_url = des_icon_url;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotal_order_num() {
        return total_order_num;
    }

    public void setTotal_order_num(int total_order_num) {
        this.total_order_num = total_order_num;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes_price_text() {
        return des_price_text;
    }

    public void setDes_price_text(String des_price_text) {
        this.des_price_text = des_price_text;
    }

    public String getPrice_unit_text() {
        return price_unit_text;
    }

    public void setPrice_unit_text(String price_unit_text) {
        this.price_unit_text = price_unit_text;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
