/*
 * Serializable bean for one comment notification on a feed. Every field is private and reached
 * only through a plain getter and setter pair with no checks, so values pass through unchanged in
 * both directions. Accessor names keep the snake_case field names one to one, as in
 * getCommenter_nickname for commenter_nickname. The nested FeedsVideoInfo also implements
 * Serializable, so serializing a message carries its video along.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

/**
 * One feed notification (/api/feed_messages): who commented, what, on which feed (its text, image or video), and skip_url to open; an empty skip_url means the feed was deleted.
 */
public class FeedsMessageB implements Serializable {

    private String title;
    private String content;
    private String commenter_nickname;
    private String commenter_avatar_small_url;
    private String feed_content;
    private String feed_image_small_url;
    /**
     * Starts null, and nothing here creates it, so a message about a text or image feed can leave
     * it unset.
     */
    private FeedsVideoInfo feed_video;
    /**
     * An empty value and a null value are different cases, so a caller needs to test for both.
     */
    private String skip_url;
    /**
     * Held as a long, so a time value wider than an int fits. Its unit is not fixed by this class.
     */
    private long created_at;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommenter_nickname() {
        return commenter_nickname;
    }

    public void setCommenter_nickname(String commenter_nickname) {
        this.commenter_nickname = commenter_nickname;
    }

    public String getCommenter_avatar_small_url() {
        return commenter_avatar_small_url;
    }

    public void setCommenter_avatar_small_url(String commenter_avatar_small_url) {
        this.commenter_avatar_small_url = commenter_avatar_small_url;
    }

    public String getFeed_content() {
        return feed_content;
    }

    public void setFeed_content(String feed_content) {
        this.feed_content = feed_content;
    }

    public String getFeed_image_small_url() {
        return feed_image_small_url;
    }

    public void setFeed_image_small_url(String feed_image_small_url) {
        this.feed_image_small_url = feed_image_small_url;
    }

    public FeedsVideoInfo getFeed_video() {
        return feed_video;
    }

    public void setFeed_video(FeedsVideoInfo feed_video) {
        this.feed_video = feed_video;
    }

    public String getSkip_url() {
        return skip_url;
    }

    public void setSkip_url(String skip_url) {
        this.skip_url = skip_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
