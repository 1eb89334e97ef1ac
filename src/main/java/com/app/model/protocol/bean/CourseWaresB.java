/*
 * Data holder for one course ware that extends BaseProtocol with an id, type, name, description,
 * audio and video links, several image URLs, a local imagePath and int counters such as
 * audio_time, rank, current_play_time and position. Every accessor is a direct field read or write
 * with no checks or conversion, so values leave exactly as they arrived. String fields are null
 * and int fields 0 until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class CourseWaresB extends BaseProtocol {
    private String id;
    private String type;
    private String audio_url;
    private String name;
    private String surface_image_100x100_url;
    /**
     * imagePath is set separately from the image URL fields; no setter derives one from another.
     */
    private String imagePath;
    private String description;
    private String video_url;
    /**
     * audio_time and current_play_time are independent ints, and nothing keeps current_play_time
     * within audio_time, so code that shows progress has to clamp it itself.
     */
    private int audio_time;
    private int rank;
    private int current_play_time;
    private String surface_image_small_url;
    private String image_url;
    /**
     * position defaults to 0, so an unset position cannot be told apart from one set to 0.
     */
    private int position;
    /**
     * play_num is text, unlike the int counters beside it, so it must be parsed before any
     * arithmetic or numeric comparison.
     */
    private String play_num;
    /**
     * created_at_date is an unparsed string; any date ordering or arithmetic needs the caller to
     * parse it first.
     */
    private String created_at_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurface_image_100x100_url() {
        return surface_image_100x100_url;
    }

    public void setSurface_image_100x100_url(String surface_image_100x100_url) {
        this.surface_image_100x100_url = surface_image_100x100_url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(int audio_time) {
        this.audio_time = audio_time;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getCurrent_play_time() {
        return current_play_time;
    }

    public void setCurrent_play_time(int current_play_time) {
        this.current_play_time = current_play_time;
    }

    public String getSurface_image_small_url() {
        return surface_image_small_url;
    }

    public void setSurface_image_small_url(String surface_image_small_url) {
        this.surface_image_small_url = surface_image_small_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getCreated_at_date() {
        return created_at_date;
    }

    public void setCreated_at_date(String created_at_date) {
        this.created_at_date = created_at_date;
    }
}
