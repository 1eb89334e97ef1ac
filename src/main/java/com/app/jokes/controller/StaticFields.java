/*
 * Shared constants for the jokes feature: page-source tags, action names, request codes with
 * intent extra keys for picking a video, a topic or a voice recording, and Event_Refresh, which a
 * successful feed publish posts on EventBus.
 */
package com.app.jokes.controller;

public class StaticFields {

    //传递的是所入的页面来源
    public static final String requestType_main = "main";
    public static final String requestType_comment = "comment";
    public static final String requestType_follow = "follow";

    public static final String StepUp_User = "stepUp";
    public static final String Follow_User = "followUser";
    public static final String Like_User = "likeUser";

    /**
     * The three request codes differ, so an activity result can be matched to the picker that
     * produced it.
     */
    public static final int Code_Video_Path = 19903;

    public static final int Code_result_topic = 19902;
    public static final String Topic_Id = "topic_id";
    public static final String Topic_Name = "topic_name";

    public static final int Code_Voice_Path = 19001;
    public static final String Voice_path = "voice_path";
    public static final String Voice_duration = "voice_duration";


    /**
     * 刷新信号
     */
    public static final String Event_Refresh = "event_refresh";

}
