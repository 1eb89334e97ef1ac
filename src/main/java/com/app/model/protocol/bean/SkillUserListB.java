/*
 * Holds one user entry of a skill list: user id, type, sex, age, price, nickname, name, city,
 * avatar and a voice sample with its length. nickname and name are kept as separate strings.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SkillUserListB implements Serializable {
    /**
     * Reads 0 when absent, so 0 cannot tell a missing user from one whose id is 0.
     */
    private int user_id;
    private int type;
    private int sex;
    private int age;
    /**
     * Same camelCase spelling and type as in SkillDetailsInfoB, so a value can be copied across
     * with getUnitPrice and setUnitPrice without conversion.
     */
    private String unitPrice;
    private String nickname;
    private String name;
    private String city_name;
    private String voice_file_url;
    /**
     * A String, unlike the int voice_time of SkillDetailsInfoB; copying across through
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String voice_time;
    private String avatar_small_url;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getVoice_file_url() {
        return voice_file_url;
    }

    public void setVoice_file_url(String voice_file_url) {
        this.voice_file_url = voice_file_url;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }
}
