/*
 * Holds one ranked user for leaderboard lists; AgroaMsg carries a list of them in its rank_users
 * field. Every member is a direct getter or setter with no conversion, defaults or checks, so
 * numbers such as rank, level and age read 0 until set, while strings and the medal list read
 * null.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * 排行榜实体
 */

public class RankUserB {

    private String avatar_small_url;
    private String nickname;
    /**
     * Charm and wealth each arrive as a raw value and a display text, all as strings; nothing here
     * parses or formats one from the other, so fill both.
     */
    private String charm_value_text;
    private String wealth_value_text;
    private String wealth_value;
    private String charm_value;
    /**
     * Position on the board as set by the caller; with no setter call it reads 0.
     */
    private int rank;
    private int id;
    /**
     * fans_level and level are separate ints with no range enforced here.
     */
    private int fans_level;//粉丝等级
    private int level;//声望等级
    /**
     * segment, its text and its two image URLs are independent strings; setting one does not
     * update the others.
     */
    private String segment;
    private String segment_text;
    private String segment_image_small_url;
    private String segment_image_big_url;
    private String medal_image_url;
    /**
     * Stored and returned as the same list reference, next to the single medal_image_url, which it
     * does not replace.
     */
    private List<String> medal_image_urls;
    /**
     * sex, age and talent_status are plain ints with no mapping or range defined in this class, so
     * their meanings come from whoever fills them.
     */
    private int sex; //性别
    private String card_name; //座驾名称
    private int age; //年龄
    /**
     * Kept as a string, like the charm and wealth values, so no arithmetic happens here.
     */
    private String hi_coin; //金币
    /**
     * avatar_url sits beside avatar_small_url; each getter returns only its own field, with no
     * fallback to the other.
     */
    private String avatar_url;
    private int talent_status; //人才认证状态


    public int getAge() {
        return age;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCharm_value() {
        return charm_value;
    }

    public String getCharm_value_text() {
        return charm_value_text;
    }

    public int getFans_level() {
        return fans_level;
    }

    public String getHi_coin() {
        return hi_coin;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public String getSegment() {
        return segment;
    }

    public String getSegment_image_big_url() {
        return segment_image_big_url;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public String getSegment_text() {
        return segment_text;
    }

    public int getSex() {
        return sex;
    }

    public int getTalent_status() {
        return talent_status;
    }

    public String getWealth_value() {
        return wealth_value;
    }

    public String getWealth_value_text() {
        return wealth_value_text;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCharm_value(String charm_value) {
        this.charm_value = charm_value;
    }

    public void setCharm_value_text(String charm_value_text) {
        this.charm_value_text = charm_value_text;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }

    public void setHi_coin(String hi_coin) {
        this.hi_coin = hi_coin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public void setMedal_image_urls(List<String> medal_image_urls) {
        this.medal_image_urls = medal_image_urls;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSegment_image_big_url(String segment_image_big_url) {
        this.segment_image_big_url = segment_image_big_url;
    }

    public void setSegment_image_small_url(String segment_image_small_url) {
        this.segment_image_small_url = segment_image_small_url;
    }

    public void setSegment_text(String segment_text) {
        this.segment_text = segment_text;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTalent_status(int talent_status) {
        this.talent_status = talent_status;
    }

    public void setWealth_value(String wealth_value) {
        this.wealth_value = wealth_value;
    }

    public void setWealth_value_text(String wealth_value_text) {
        this.wealth_value_text = wealth_value_text;
    }
}
