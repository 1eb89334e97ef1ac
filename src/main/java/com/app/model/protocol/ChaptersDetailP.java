/*
 * Single, unpaged answer describing one item through many flat fields: flags, texts, a teacher
 * block of id, nickname, avatar and description, a video with its cover image, a CommonContentB
 * and a list of ItemB images. It extends BaseProtocol directly, so unlike ChaptersRoomP, which
 * shares teacher_id, course_id, copywritings, is_follow and is_collection with it, it has no
 * paging fields. Every accessor stores or returns its field unchanged, with no checks or
 * conversions.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CommonContentB;
import com.app.model.protocol.bean.ItemB;
import java.util.List;

public class ChaptersDetailP extends BaseProtocol {
    /**
     * is_open and need_pay start false and are set separately; nothing here ties one to the other,
     * so both may be true at once.
     */
    private boolean is_open;
    private boolean need_pay;
    /**
     * Plain int, 0 until set; stored as given with no unit or range check, and capped by int at
     * 2147483647.
     */
    private int publish_at;
    private boolean is_follow;
    private boolean is_collection;
    private String surface_image_url;
    /**
     * score, price and view_num are Strings, so a value like "9.5" or "199" stays text and no
     * number check happens in this class.
     */
    private String score;
    /**
     * Kept as a String, not an int or enum, so setType accepts any text including null.
     */
    private String type;
    private String title;
    private String price;
    private String view_num;
    private String teacher_avatar_url;
    /**
     * Same CommonContentB type as ChaptersRoomP.copywritings; the getter returns the held object
     * itself, null until set.
     */
    private CommonContentB copywritings;
    private String teacher_nickname;
    private String teacher_description;
    /**
     * video and video_image_url are independent Strings; one may be set while the other stays
     * null.
     */
    private String video;
    private String video_image_url;
    private String description;
    private String crowd;
    private String outline;
    /**
     * Returned by reference, so adding to the list from getDescription_images changes this answer;
     * null when never set rather than empty.
     */
    private List<ItemB> description_images;
    /**
     * teacher_id, course_id and id are three separate Strings; none is derived from another here.
     */
    private String teacher_id;
    private String course_id;
    private String id;
    private boolean is_commented;
    /**
     * status is free text here, unlike the boolean flags, so any value the answer carries is kept
     * as is.
     */
    private String status;
    /**
     * Plain int count, 0 until set and not compared with the size of description_images or any
     * other list.
     */
    private int course_wares_count;

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public boolean isNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(boolean need_pay) {
        this.need_pay = need_pay;
    }

    public int getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(int publish_at) {
        this.publish_at = publish_at;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public String getSurface_image_url() {
        return surface_image_url;
    }

    public void setSurface_image_url(String surface_image_url) {
        this.surface_image_url = surface_image_url;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getTeacher_avatar_url() {
        return teacher_avatar_url;
    }

    public void setTeacher_avatar_url(String teacher_avatar_url) {
        this.teacher_avatar_url = teacher_avatar_url;
    }

    public CommonContentB getCopywritings() {
        return copywritings;
    }

    public void setCopywritings(CommonContentB copywritings) {
        this.copywritings = copywritings;
    }

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public void setTeacher_nickname(String teacher_nickname) {
        this.teacher_nickname = teacher_nickname;
    }

    public String getTeacher_description() {
        return teacher_description;
    }

    public void setTeacher_description(String teacher_description) {
        this.teacher_description = teacher_description;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_image_url() {
        return video_image_url;
    }

    public void setVideo_image_url(String video_image_url) {
        this.video_image_url = video_image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCrowd() {
        return crowd;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public List<ItemB> getDescription_images() {
        return description_images;
    }

    public void setDescription_images(List<ItemB> description_images) {
        this.description_images = description_images;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_commented() {
        return is_commented;
    }

    public void setIs_commented(boolean is_commented) {
        this.is_commented = is_commented;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCourse_wares_count() {
        return course_wares_count;
    }

    public void setCourse_wares_count(int course_wares_count) {
        this.course_wares_count = course_wares_count;
    }
}
