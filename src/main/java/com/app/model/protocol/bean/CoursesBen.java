/*
 * Serializable record with a full constructor that sets all nine fields in one call and an empty
 * constructor that leaves them at their defaults for setting one by one; each accessor reads or
 * writes a single field directly.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * Local record of a course ware being listened to (table COURSES_BEN, see CoursesBenDao): how far
 * it played (progress), for which user, and whether it was the last one played.
 */
public class CoursesBen implements Serializable {
    /**
     * id is a boxed Long that starts null, unlike progress, which is a primitive long and starts
     * at 0.
     */
    private Long id;
    private String playAudioID;
    private String playCourseID;
    private String courseWaresId;
    /**
     * progress has no upper or lower bound checked here; negative values are stored as given.
     */
    private long progress;
    private String uid;
    /**
     * isLast is a String rather than a boolean, so any last-played check depends on the exact text
     * stored; null and other values are not normalized here.
     */
    private String isLast;
    private String surface_image;
    private String type;

    /**
     * Argument order must match the field order exactly; playAudioID, playCourseID and
     * courseWaresId are all Strings, so swapping two of them still compiles.
     */
    public CoursesBen(Long id, String playAudioID, String playCourseID, String courseWaresId, long progress, String uid, String isLast, String surface_image, String type) {
        this.id = id;
        this.playAudioID = playAudioID;
        this.playCourseID = playCourseID;
        this.courseWaresId = courseWaresId;
        this.progress = progress;
        this.uid = uid;
        this.isLast = isLast;
        this.surface_image = surface_image;
        this.type = type;
    }

    public CoursesBen() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlayAudioID() {
        return playAudioID;
    }

    public void setPlayAudioID(String playAudioID) {
        this.playAudioID = playAudioID;
    }

    public String getPlayCourseID() {
        return playCourseID;
    }

    public void setPlayCourseID(String playCourseID) {
        this.playCourseID = playCourseID;
    }

    public String getCourseWaresId() {
        return courseWaresId;
    }

    public void setCourseWaresId(String courseWaresId) {
        this.courseWaresId = courseWaresId;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsLast() {
        return isLast;
    }

    public void setIsLast(String isLast) {
        this.isLast = isLast;
    }

    public String getSurface_image() {
        return surface_image;
    }

    public void setSurface_image(String surface_image) {
        this.surface_image = surface_image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
