/*
 * Serializable holder of one feed image's two URLs, pixel size and video flag, read and written
 * through public fields with no accessors or checks.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

/**
 * One image of a feed: image_url to show, image_big_url the full image (for a new feed, the local
 * file to upload), size in pixels. isVideo marks the cover of a picked video in the upload grid.
 */
public class FeedsImageInfo implements Serializable {

    public String image_url;
    public String image_big_url;
    public int width;
    public int height;
    public boolean isVideo;
}
