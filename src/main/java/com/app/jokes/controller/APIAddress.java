/*
 * Holds the server endpoint paths for the jokes feature as relative paths, which
 * JokesBaseController turns into full URLs through RuntimeData.getURL before adding query strings
 * or form fields. The fields are package-private, so only classes in this package read them. One
 * path can serve several calls that differ by HTTP method. For example, feedsPath serves the feed
 * list (GET), publishing (file POST) and deletion (DELETE).
 */
package com.app.jokes.controller;

public class APIAddress {

    // 获取笑点列表
    static final String feedsPath = "/api/feeds";

    // 点赞接口
    static final String feedsLikePath = "/api/feeds/like";
    static final String feedsLikeAltPath = "/api/feeds/like";

    // 取消点赞接口
    static final String feedsUnLikePath = "/api/feeds/un_like";

    // 踩接口
    static final String feedsStepPath = "/api/feeds/step";


    // 获取评论列表
    static final String feedCommentsPath = "/api/feed_comments";

    // 关注接口
    static final String feedsFollowPath = "/api/feeds/follow";

    // 笑点详情
    static final String feedsDetailPath = "/api/feeds/detail";

    /**
     * Same path as feedCommentsPath; deleteFeedItem pairs it with an id query and an HTTP DELETE,
     * while the other constant serves the comment list GET and the comment POST.
     */
    static final String feedCommentsAltPath = "/api/feed_comments";

    // 话题列表
    static final String feedTopicsPath = "/api/feed_topics";

    // 消息列表
    static final String feedMessagesPath = "/api/feed_messages";

    // 清空消息接口
    static final String feedMessagesClearPath = "/api/feed_messages/clear";

    // 笑点评论点赞接口
    static final String feedCommentsLikePath = "/api/feed_comments/like";

    // 关注话题列表
    static final String feedTopicsFollowListPath = "/api/feed_topics/follow_list";

    // 获取笑点隐私设置
    static final String privacyConfigPath = "/api/users/privacy_config";

    // 开启笑点隐私设置
    static final String openPrivacyConfigPath = "/api/users/open_privacy_config";

    // 设置笑点隐私设置
    static final String setPrivacyConfigPath = "/api/users/set_privacy_config";

    // 获取关注列表
    static final String userInteractMessagesPath = "/api/user_interact_messages";

    // 笑点消息列表
    static final String userInteractMessagesDetailPath = "/api/user_interact_messages/detail";

    // 关注话题
    static final String feedTopicsFollowPath = "/api/feed_topics/follow";

    // 取消关注话题
    static final String feedTopicsUnFollowPath = "/api/feed_topics/un_follow";
}
