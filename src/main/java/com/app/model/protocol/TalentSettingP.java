/*
 * Holds talent settings as twelve String fields, each with a getter and setter that pass the value
 * through unchanged. Flags, times, durations and gift id lists are all kept as text, so any
 * parsing into numbers, booleans or separate ids happens in the caller. No field is checked
 * against another; for example, a start time is never compared with its over time here.
 */
package com.app.model.protocol;

public class TalentSettingP extends BaseProtocol {
    private String description;
    /**
     * The three is_accept_ flags are Strings, not booleans or ints, so a caller must compare them
     * as text, and an unset flag reads as null rather than false.
     */
    private String is_accept_stranger;
    private String is_accept_video;
    private String is_accept_voice;
    private String video_start_time;
    private String video_over_time;
    private String voice_start_time;
    private String voice_over_time;
    /**
     * Durations stay as text, so a caller turning them into numbers must handle null and
     * non-numeric values itself.
     */
    private String video_duration;
    private String voice_duration;
    /**
     * Each gift id field holds a single String; this class does not define how several ids are
     * joined inside it.
     */
    private String video_gift_ids;
    private String voice_gift_ids;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_accept_stranger() {
        return is_accept_stranger;
    }

    public void setIs_accept_stranger(String is_accept_stranger) {
        this.is_accept_stranger = is_accept_stranger;
    }

    public String getIs_accept_video() {
        return is_accept_video;
    }

    public void setIs_accept_video(String is_accept_video) {
        this.is_accept_video = is_accept_video;
    }

    public String getIs_accept_voice() {
        return is_accept_voice;
    }

    public void setIs_accept_voice(String is_accept_voice) {
        this.is_accept_voice = is_accept_voice;
    }

    public String getVideo_start_time() {
        return video_start_time;
    }

    public void setVideo_start_time(String video_start_time) {
        this.video_start_time = video_start_time;
    }

    public String getVideo_over_time() {
        return video_over_time;
    }

    public void setVideo_over_time(String video_over_time) {
        this.video_over_time = video_over_time;
    }

    public String getVoice_start_time() {
        return voice_start_time;
    }

    public void setVoice_start_time(String voice_start_time) {
        this.voice_start_time = voice_start_time;
    }

    public String getVoice_over_time() {
        return voice_over_time;
    }

    public void setVoice_over_time(String voice_over_time) {
        this.voice_over_time = voice_over_time;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(String voice_duration) {
        this.voice_duration = voice_duration;
    }

    public String getVideo_gift_ids() {
        return video_gift_ids;
    }

    public void setVideo_gift_ids(String video_gift_ids) {
        this.video_gift_ids = video_gift_ids;
    }

    public String getVoice_gift_ids() {
        return voice_gift_ids;
    }

    public void setVoice_gift_ids(String voice_gift_ids) {
        this.voice_gift_ids = voice_gift_ids;
    }
}
