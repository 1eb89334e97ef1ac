/*
 * Serializable holder of one video's file URL, cover image URL and pixel size. Its plain getters
 * and setters store values unchecked.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

/**
 * The video of a feed (FeedsB.getVideo, FeedsMessageB.getFeed_video): file, cover image and size in
 * pixels.
 */
public class FeedsVideoInfo implements Serializable {

    private String video_file_url;
    private String video_image_file_url;
    /**
     * width and height are 0 until set, so a caller that derives an aspect ratio from them must
     * guard against dividing by zero.
     */
    private int width;
    private int height;

    public String getVideo_file_url() {
        return video_file_url;
    }

    public void setVideo_file_url(String video_file_url) {
        this.video_file_url = video_file_url;
    }

    public String getVideo_image_file_url() {
        return video_image_file_url;
    }

    public void setVideo_image_file_url(String video_image_file_url) {
        this.video_image_file_url = video_image_file_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
