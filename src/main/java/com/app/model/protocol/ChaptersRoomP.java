/*
 * One page of CourseWaresB items plus a flat set of single values: ids, title, two cover images, a
 * teacher block, follow and collection flags, separate video and audio URLs and a CommonContentB.
 * It extends BaseListProtocol, so the paging counters come with it. Accessors store and return
 * fields unchanged.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CommonContentB;
import com.app.model.protocol.bean.CourseWaresB;
import java.util.List;

public class ChaptersRoomP extends BaseListProtocol {
    private List<CourseWaresB> course_wares;
    /**
     * Plain int, 0 until set, stored as given with no check against a set of allowed values.
     */
    private int room_type;
    private String id;
    private String title;
    /**
     * surface_image_url and surface_image_small are separate Strings; setting one leaves the other
     * unchanged.
     */
    private String surface_image_url;
    /**
     * is_collection and is_follow start false and are changed by their setters.
     */
    private boolean is_collection;
    private String surface_image_small;
    private boolean is_follow;
    /**
     * teacher_id, course_id and id are separate Strings, each null until set; none is derived from
     * another.
     */
    private String teacher_id;
    private String course_id;
    /**
     * Video and audio URLs are independent; both, one or neither may be set.
     */
    private String course_ware_video_url;
    private String course_ware_audio_url;
    private String teacher_avatar_url;
    /**
     * teacher_nickname, teacher_avatar_url and teacher_id are not kept consistent here; each
     * setter changes one field only.
     */
    private String teacher_nickname;
    /**
     * Same CommonContentB type as in ChaptersDetailP; held and returned by reference.
     */
    private CommonContentB copywritings;

    /**
     * Returns the held list itself, so edits through it change this answer; null until set rather
     * than empty.
     */
    public List<CourseWaresB> getCourse_wares() {
        return course_wares;
    }

    public void setCourse_wares(List<CourseWaresB> course_wares) {
        this.course_wares = course_wares;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSurface_image_url() {
        return surface_image_url;
    }

    public void setSurface_image_url(String surface_image_url) {
        this.surface_image_url = surface_image_url;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public String getSurface_image_small() {
        return surface_image_small;
    }

    public void setSurface_image_small(String surface_image_small) {
        this.surface_image_small = surface_image_small;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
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

    public String getCourse_ware_video_url() {
        return course_ware_video_url;
    }

    public void setCourse_ware_video_url(String course_ware_video_url) {
        this.course_ware_video_url = course_ware_video_url;
    }

    public String getCourse_ware_audio_url() {
        return course_ware_audio_url;
    }

    public void setCourse_ware_audio_url(String course_ware_audio_url) {
        this.course_ware_audio_url = course_ware_audio_url;
    }

    public String getTeacher_avatar_url() {
        return teacher_avatar_url;
    }

    public void setTeacher_avatar_url(String teacher_avatar_url) {
        this.teacher_avatar_url = teacher_avatar_url;
    }

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public void setTeacher_nickname(String teacher_nickname) {
        this.teacher_nickname = teacher_nickname;
    }

    public CommonContentB getCopywritings() {
        return copywritings;
    }

    public void setCopywritings(CommonContentB copywritings) {
        this.copywritings = copywritings;
    }
}
