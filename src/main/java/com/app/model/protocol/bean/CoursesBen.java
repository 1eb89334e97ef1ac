package com.app.model.protocol.bean;

import java.io.Serializable;

public class CoursesBen implements Serializable {
    private long id;
    private String playAudioID;
    private String playCourseID;
    private String courseWaresId;
    private int progress;
    private String uid;
    private String isLast;
    private String surface_image;
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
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
