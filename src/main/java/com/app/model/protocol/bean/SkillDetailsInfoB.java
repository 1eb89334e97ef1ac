/*
 * Gathers a skill's detail view: the owner's nickname, avatar, sex, age and city, and the skill's
 * id, cover, example image, price, order and evaluation counts, score, voice sample, segment with
 * a list of segments, introduction and auth status, plus a list of evaluations. Values are only
 * stored and returned; none is computed from another.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class SkillDetailsInfoB implements Serializable {
    private String nickname;
    private String avatar_small_url;
    private String surface_image_small_url;
    private int score;
    /**
     * The only camelCase field among snake_case ones; a mapper that matches by field name, as Gson
     * does by default, reads it from a key spelled unitPrice exactly, so renaming the field
     * changes the key.
     */
    private String unitPrice;
    private int order_num;
    private String segment_image_url;
    private int evaluation_num;
    private String voice_file_url;
    /**
     * An int here, while SkillUserListB and SkillAuthRequestInfoB hold voice_time as a String;
     * converting between them, for example 15 to "15", is left to the caller.
     */
    private int voice_time;
    /**
     * This object serializes only if the list object and every EvaluationInfoB in it are
     * serializable; the list is null when unset.
     */
    private List<EvaluationInfoB> play_with_evaluations;
    private String city_name;
    private String introduce;
    private int sex;
    private int age;
    /**
     * Each SegmentB pairs an int segment with a name, the same kind of number the segment field
     * holds; nothing here checks that segment appears in this list.
     */
    private List<SegmentB> segment_list;
    private int segment;
    private String example_image_small_url;
    /**
     * A String here, while ShareInfoB and RoomsTypeB hold id as an int.
     */
    private String id;
    /**
     * Reads 0 when unset, like every int field in this class.
     */
    private int auth_status;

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

    public String getSurface_image_small_url() {
        return surface_image_small_url;
    }

    public void setSurface_image_small_url(String surface_image_small_url) {
        this.surface_image_small_url = surface_image_small_url;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getSegment_image_url() {
        return segment_image_url;
    }

    public void setSegment_image_url(String segment_image_url) {
        this.segment_image_url = segment_image_url;
    }

    public int getEvaluation_num() {
        return evaluation_num;
    }

    public void setEvaluation_num(int evaluation_num) {
        this.evaluation_num = evaluation_num;
    }

    public String getVoice_file_url() {
        return voice_file_url;
    }

    public void setVoice_file_url(String voice_file_url) {
        this.voice_file_url = voice_file_url;
    }

    public int getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(int voice_time) {
        this.voice_time = voice_time;
    }

    public List<EvaluationInfoB> getPlay_with_evaluations() {
        return play_with_evaluations;
    }

    public void setPlay_with_evaluations(List<EvaluationInfoB> play_with_evaluations) {
        this.play_with_evaluations = play_with_evaluations;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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

    public List<SegmentB> getSegment_list() {
        return segment_list;
    }

    public void setSegment_list(List<SegmentB> segment_list) {
        this.segment_list = segment_list;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public String getExample_image_small_url() {
        return example_image_small_url;
    }

    public void setExample_image_small_url(String example_image_small_url) {
        this.example_image_small_url = example_image_small_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }
}
