/*
 * Models a feed as the lists, the detail screen and the publish flow use it. It holds server
 * fields, nested image, video and comment data, and two local playback fields. Every list field is
 * null until set, and the counters and is_* flags are plain values that the caller keeps in step.
 */
package com.app.jokes.protocol.model;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * One feed (笑点): its author, text, topic, voice, images or video, counts and the local user's
 * like/step/follow state. Also the answer of /api/feeds/detail and the form of a new feed.
 * remin_duration and countDown are local: the end time (epoch seconds) of a voice being played and
 * whether it is counting down.
 */
public class FeedsB extends BaseProtocol {

    /**
     * is_official and is_host are public fields with no accessors, read and set directly.
     */
    public boolean is_official;
    public boolean is_host;

    /**
     * String feed id; the author is identified separately by the int user_id.
     */
    private String id;
    private int user_id;
    private String nickname;
    private String avatar_small_url;
    private int sex;
    private int age;
    private String location;
    /**
     * Numeric time kept next to created_at_text, a ready-made text for display.
     */
    private long created_at;
    private String created_at_text;
    private String content;
    /**
     * TopicMainActivity closes at once when given an empty topic id, so a topic link built from
     * these fields needs a non-empty id.
     */
    private String feed_topic_id;
    private String feed_topic_name;
    /**
     * Voice clip address; its length in seconds is duration.
     */
    private String voice_file_url;
    private int duration;
    /**
     * Images, the nested video object and the flat video_* fields all sit side by side; the lists
     * stay null until set.
     */
    private List<FeedsImageInfo> feed_images;
    private FeedsVideoInfo video;
    private String video_file_url;
    private String video_image_file_url;
    private String video_image_size;
    private int video_duration;
    /**
     * Comments embedded in the feed, null until set.
     */
    private List<FeedCommentB> feed_comments;
    /**
     * Public counters as ints; the is_* flags below give the local user's own state on the same
     * feed.
     */
    private int like_users_num;
    private int step_users_num;
    private int comment_users_num;
    private int share_num;
    private boolean is_liked;
    private boolean is_step;
    private boolean is_follow;
    private int current_room_id;
    private int play_with_status;
    private boolean top;
    /**
     * remin_duration holds an end time rather than a length; countDown says whether that countdown
     * is running.
     */
    private long remin_duration;
    private boolean countDown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** Seconds since the epoch. */
    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeed_topic_id() {
        return feed_topic_id;
    }

    public void setFeed_topic_id(String feed_topic_id) {
        this.feed_topic_id = feed_topic_id;
    }

    public String getFeed_topic_name() {
        return feed_topic_name;
    }

    public void setFeed_topic_name(String feed_topic_name) {
        this.feed_topic_name = feed_topic_name;
    }

    public String getVoice_file_url() {
        return voice_file_url;
    }

    public void setVoice_file_url(String voice_file_url) {
        this.voice_file_url = voice_file_url;
    }

    /** Voice length in seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<FeedsImageInfo> getFeed_images() {
        return feed_images;
    }

    public void setFeed_images(List<FeedsImageInfo> feed_images) {
        this.feed_images = feed_images;
    }

    /**
     * Nested video object; the flat fields below carry the address, cover, cover size and length
     * separately.
     */
    public FeedsVideoInfo getVideo() {
        return video;
    }

    public void setVideo(FeedsVideoInfo video) {
        this.video = video;
    }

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

    /** "width x height" of the video's cover, e.g. "720x1280". */
    public String getVideo_image_size() {
        return video_image_size;
    }

    public void setVideo_image_size(String video_image_size) {
        this.video_image_size = video_image_size;
    }

    /** Video length in seconds. */
    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public List<FeedCommentB> getFeed_comments() {
        return feed_comments;
    }

    public void setFeed_comments(List<FeedCommentB> feed_comments) {
        this.feed_comments = feed_comments;
    }

    public int getLike_users_num() {
        return like_users_num;
    }

    public void setLike_users_num(int like_users_num) {
        this.like_users_num = like_users_num;
    }

    public int getStep_users_num() {
        return step_users_num;
    }

    public void setStep_users_num(int step_users_num) {
        this.step_users_num = step_users_num;
    }

    public int getComment_users_num() {
        return comment_users_num;
    }

    public void setComment_users_num(int comment_users_num) {
        this.comment_users_num = comment_users_num;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public boolean isIs_step() {
        return is_step;
    }

    public void setIs_step(boolean is_step) {
        this.is_step = is_step;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    /** The room the author is in, 0 when none. */
    public int getCurrent_room_id() {
        return current_room_id;
    }

    public void setCurrent_room_id(int current_room_id) {
        this.current_room_id = current_room_id;
    }

    /** 1 when the author takes companion orders. */
    public int getPlay_with_status() {
        return play_with_status;
    }

    public void setPlay_with_status(int play_with_status) {
        this.play_with_status = play_with_status;
    }

    /** Pinned on top of the list. */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Remaining play time comes from subtracting the current epoch second: an end of 1000 at
     * second 990 leaves 10 seconds.
     */
    public long getRemin_duration() {
        return remin_duration;
    }

    public void setRemin_duration(long remin_duration) {
        this.remin_duration = remin_duration;
    }

    public boolean isCountDown() {
        return countDown;
    }

    /**
     * Set together with remin_duration so a row knows whether to keep showing the countdown.
     */
    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }
}
