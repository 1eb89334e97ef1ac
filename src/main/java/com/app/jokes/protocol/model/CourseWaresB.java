/*
 * Holds one courseware item of a recording screen: a poster image and a voice clip with its
 * length.
 */
package com.app.jokes.protocol.model;

import com.app.model.protocol.BaseProtocol;

/**
 * A recording screen's courseware: its poster (a local imagePath or a remote image_url) and its
 * voice (audio_url, audio_time).
 */
public class CourseWaresB extends BaseProtocol {

    /**
     * One of the two poster sources next to image_url; a reader uses whichever is set.
     */
    private String imagePath;
    private String image_url;
    private String audio_url;
    /**
     * Clip length as an int; 0 on a fresh instance.
     */
    private int audio_time;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(int audio_time) {
        this.audio_time = audio_time;
    }
}
