/*
 * Builds and sends the jokes feature's HTTP requests. Each method resolves a relative path from
 * APIAddress through RuntimeData.getURL, adds query parameters or form pairs, and hands the
 * request to the shared HTTPCaller with the response class and a callback. The list methods share
 * one paging rule: given the previous page result they ask for the next page of 10 items, and they
 * fall back to page 1 when there is no previous result or it was already the last page. The
 * controller is reached through a lazily created static instance. Publishing a feed wraps the
 * caller's callback so that a success posts a refresh event on EventBus and shows a toast before
 * the result is forwarded.
 */
package com.app.jokes.controller;

import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsMessageP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.FollowJokesDetailsP;
import com.app.jokes.protocol.FollowJokesListP;
import com.app.jokes.protocol.FollowListP;
import com.app.jokes.protocol.MessageEvent;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.PrivacyPageP;
import com.app.jokes.protocol.SimpleResultP;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.FeedsNamesValue;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JokesBaseController extends UserControllerImpl {

    /**
     * Shared instance, filled on the first getIntance call; it is public and non-final, so it can
     * also be assigned from outside.
     */
    public static JokesBaseController Intance;

    /**
     * Creates the controller on first use and returns that same object on every later call.
     */
    public static JokesBaseController getIntance() {
        if (Intance == null)
            Intance = new JokesBaseController();
        return Intance;
    }

    /**
     * 获取评论列表
     *
     * @param feed_id
     * @param p
     * @param callback
     */
    public void FeedsCommentList(String feed_id, FeedCommentP p,
                                 RequestDataCallback<FeedCommentP> callback) {
        String path = RuntimeData.getInstance().getURL(APIAddress.feedCommentsPath);
        // Paging trace: a previous result on page 2 of 5 gives page 3, while page 5 of 5 or a null
        // p gives page 1, so asking past the last page starts the list over.
        int currentPage = 1;

        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page())
                currentPage = p.getCurrent_page() + 1;
        }

        int perPage = 10;
        // The query string starts here as ?page=N&per_page=10, so any later filter must be
        // appended with & rather than ?.
        String params = String.format("?page=%d&per_page=%d",
                currentPage, perPage);

        String url_String = path + params;

        // feed_id is appended as given, with no encoding, and is left out entirely when null or
        // empty.
        if (!TextUtils.isEmpty(feed_id)) {
            url_String += "&feed_id=" + feed_id;
        }

        HTTPCaller.Instance().get(FeedCommentP.class, url_String, callback);
    }

    /**
     * 获取话题列表
     *
     * @param p
     * @param callback
     */
    public void FeedsTopicList(TopicInfoP p, String name, RequestDataCallback<TopicInfoP> callback) {
        // Same paging rule as the comment list; an optional name filter is appended only when
        // non-empty.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedTopicsPath);

        int currentPage = 1, perPage;

        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page())
                currentPage = p.getCurrent_page() + 1;
        }
        perPage = 10;
        String params = String.format("?page=%d&per_page=%d", currentPage, perPage);


        String url_String = path + params;

        if (!TextUtils.isEmpty(name)) {
            url_String += "&name=" + name;
        }

        HTTPCaller.Instance().get(TopicInfoP.class, url_String, callback);

    }

    /**
     * 评论
     *
     * @param feed_id
     * @param content
     * @param callback
     */
    public void commentFeeds(String feed_id, String content,
                             RequestDataCallback<FeedCommentB> callback) {
        // Uses the same path as the comment list but as a POST with form fields; an empty feed_id
        // or content is simply left out of the form, not rejected here.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedCommentsPath);

        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(feed_id)) {
            requestParams.add(new NameValuePair("feed_id", feed_id));
        }
        if (!TextUtils.isEmpty(content)) {
            requestParams.add(new NameValuePair("content", content));
        }
        HTTPCaller.Instance().post(FeedCommentB.class, path, requestParams, callback);
    }

    /**
     * 新建话题
     *
     * @param name
     * @param callback
     */
    public void creatFeedsTopic(String name, RequestDataCallback<TopicInfoP> callback) {
        // POSTs to the topic list path with the name as a form field and parses the reply as
        // TopicInfoP.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedTopicsPath);

        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(name)) {
            requestParams.add(new NameValuePair("name", name));
        }
        HTTPCaller.Instance().post(TopicInfoP.class, path, requestParams, callback);
    }

    /**
     * 发布笑点
     *
     * @param creatIn
     * @param callback
     */
    public void creatPostFeeds(FeedsB creatIn, RequestDataCallback<GeneralOSSResultP> callback) {
        // Posts to the same path the feed list reads, but through postFile. The three-argument
        // NameValuePair form with true is used only for the voice file, the images and the video
        // cover.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedsPath);

        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        // A null creatIn sends an empty form. Otherwise each field is added only when set, where
        // empty strings and non-positive numbers count as unset.
        if (creatIn != null) {
            if (!TextUtils.isEmpty(creatIn.getContent())) {
                requestParams.add(new NameValuePair("content", creatIn.getContent()));
            }
            if (!TextUtils.isEmpty(creatIn.getLocation())) {
                requestParams.add(new NameValuePair("location", creatIn.getLocation()));
            }
            if (!TextUtils.isEmpty(creatIn.getFeed_topic_id())) {
                requestParams.add(new NameValuePair("feed_topic_id", creatIn.getFeed_topic_id() + ""));
            }
            if (creatIn.getDuration() > 0) {
                requestParams.add(new NameValuePair("duration", creatIn.getDuration() + ""));
            }
            if (!TextUtils.isEmpty(creatIn.getVoice_file_url())) {
                requestParams.add(new NameValuePair("voice_file", creatIn.getVoice_file_url() + "", true));
            }

            // Images are keyed by their index in the list: two images give feed_image0 and
            // feed_image1. An image with no big URL is skipped but still uses up its index, so the
            // keys can have gaps, such as feed_image0 and feed_image2.
            if (creatIn.getFeed_images() != null && creatIn.getFeed_images().size() > 0) {
                for (int i = 0; i < creatIn.getFeed_images().size(); i++) {
                    if (!TextUtils.isEmpty(creatIn.getFeed_images().get(i).image_big_url)) {
                        requestParams.add(new NameValuePair("feed_image" + i, creatIn.getFeed_images().get(i).image_big_url, true));
                        // Each size goes out as width x height, e.g. feed_image0_size=720x1280. It
                        // is sent only when getImageWidthHeight returns a non-empty array, and two
                        // entries are then read from it.
                        int[] sizes = BaseUtils.getImageWidthHeight(creatIn.getFeed_images().get(i).image_big_url);
                        if (sizes.length > 0) {
                            requestParams.add(new NameValuePair("feed_image" + i + "_size", sizes[0] + "x" + sizes[1]));
                        }
                    }


                }
            }
            // For a video only file_type=video is set here; the cover image, its size and its
            // duration follow as separate fields.
            if (!TextUtils.isEmpty(creatIn.getVideo_file_url())) {
                requestParams.add(new NameValuePair("file_type", "video"));
            }
            if (!TextUtils.isEmpty(creatIn.getVideo_image_file_url())) {
                requestParams.add(new NameValuePair("video_image_file", creatIn.getVideo_image_file_url() + "", true));
            }

            if (!TextUtils.isEmpty(creatIn.getVideo_image_size())) {
                requestParams.add(new NameValuePair("video_image_size", creatIn.getVideo_image_size() + ""));
            }
            if (creatIn.getVideo_duration() > 0) {
                requestParams.add(new NameValuePair("video_duration", creatIn.getVideo_duration() + ""));
            }
        }

        // Wraps the caller's callback. On success it posts a MessageEvent carrying
        // StaticFields.Event_Refresh on the default EventBus and toasts 发布成功; on a server error
        // with a reason it toasts that reason. The toast casts the current activity to
        // CoreActivity, so a CoreActivity must be in front when the reply arrives.
        RequestDataCallback<GeneralOSSResultP> tempCallback = new RequestDataCallback<GeneralOSSResultP>() {
            @Override
            public void dataCallback(GeneralOSSResultP resultp) {
                if (resultp != null) {
                    if (resultp.isErrorNone()) {
                        MessageForm form = new MessageForm();
                        form.setMessage(StaticFields.Event_Refresh);
                        MessageEvent msg = new MessageEvent(form);
                        EventBus.getDefault().post(msg);
                        ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast("发布成功");
                    } else if (!TextUtils.isEmpty(resultp.getError_reason())) {
                        ((CoreActivity) RuntimeData.getInstance().getCurrentActivity())
                                .showToast(resultp.getError_reason());
                    }
                }
                // Forwarded for success, error and a null result alike, so the caller's
                // checkCallbackData handles a failed request.
                callback.dataCallback(resultp);
            }
        };

        // Sends through postFile rather than post, with the wrapper callback in place of the
        // caller's.
        HTTPCaller.Instance().postFile(GeneralOSSResultP.class, path, requestParams, tempCallback);
    }

    /**
     * 删除评论
     *
     * @param id
     * @param callback
     */

    public void deleteFeedItem(String id, RequestDataCallback<SimpleResultP> callback) {
        // Deletes a comment by id with an HTTP DELETE, passing the runtime headers explicitly.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedCommentsAltPath);

        // id is appended as is; a null id becomes the text null in the URL.
        String url = path + "?id=" + id;

        HTTPCaller.Instance().delete(SimpleResultP.class, "", url, RuntimeData.getInstance().getHeaders(), callback);
    }

    /**
     * 关注用户
     *
     * @param id
     * @param callback
     */
    public void followUserFeed(String id, RequestDataCallback<SimpleResultP> callback) {
        // POSTs the user id as a form field; an empty id sends an empty form.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedsFollowPath);

        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(id)) {
            requestParams.add(new NameValuePair("id", "" + id));
        }

        HTTPCaller.Instance().post(SimpleResultP.class, path, requestParams, callback);
    }

    /**
     * 获取笑点详情
     *
     * @param id
     * @param p
     * @param callback
     */
    public void getFeedFollowDetails(String id, FollowJokesDetailsP p, RequestDataCallback<FollowJokesDetailsP> callback) {
        // Pages through the interaction-message detail path with the same next-page rule as the
        // other lists.
        String path = RuntimeData.getInstance().getURL(APIAddress.userInteractMessagesDetailPath);

        int currentPage = 1, perPage;

        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page())
                currentPage = p.getCurrent_page() + 1;
        }
        perPage = 10;
        String params = String.format("?page=%d&per_page=%d", currentPage, perPage);


        String url_String = path + params;

        // Unlike the optional filters elsewhere, id is appended with no emptiness check, so a null
        // id is sent as the text null.
        url_String += "&id=" + id;

        HTTPCaller.Instance().get(FollowJokesDetailsP.class, url_String, callback);

    }

    /**
     * 获取消息列表
     *
     * @param p
     * @param callback
     */
    public void getFeedFollowList(FollowJokesListP p, RequestDataCallback<FollowJokesListP> callback) {
        // Paging only, with no filters; the reply is parsed as FollowJokesListP.
        String path = RuntimeData.getInstance().getURL(APIAddress.userInteractMessagesPath);

        int currentPage = 1, perPage;

        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page())
                currentPage = p.getCurrent_page() + 1;
        }
        perPage = 10;
        String params = String.format("?page=%d&per_page=%d", currentPage, perPage);


        String url_String = path + params;

        HTTPCaller.Instance().get(FollowJokesListP.class, url_String, callback);

    }

    /**
     * 获取Feeds笑点消息列表
     *
     * @param p
     * @param callback
     */
    public void getFeedMessageList(FeedsMessageP p, RequestDataCallback<FeedsMessageP> callback) {
        // Paging only, with no filters; the reply is parsed as FeedsMessageP.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedMessagesPath);

        int currentPage = 1, perPage;

        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page())
                currentPage = p.getCurrent_page() + 1;
        }
        perPage = 10;
        String params = String.format("?page=%d&per_page=%d", currentPage, perPage);


        String url_String = path + params;

        HTTPCaller.Instance().get(FeedsMessageP.class, url_String, callback);

    }

    /**
     * 获取笑点详情
     *
     * @param id
     * @param callback
     */
    public void getFeedsDetails(String id, RequestDataCallback<FeedsB> callback) {
        // Without an id the request goes to the bare detail path with no query string.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedsDetailPath);

        String url_String = path;

        if (!TextUtils.isEmpty(id)) {
            url_String += "?id=" + id;
        }

        HTTPCaller.Instance().get(FeedsB.class, url_String, callback);
    }

    /**
     * 获取笑点列表listP
     *
     * @param p
     * @param callback
     */
    public void getFeedsList(FeedsNamesValue namesValue, FeedsP p, RequestDataCallback<FeedsP> callback) {
        // namesValue must not be null, because its fields are read without a check.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedsPath);

        int currentPage = 1, perPage = 10;
        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page())
                currentPage = p.getCurrent_page() + 1;
        }
        String params = String.format("?page=%d&per_page=%d",
                currentPage, perPage);

        String url_String = path + params;
        // Filters are appended in the order type, feed_topic_id, user_id, each only when set. For
        // example, user_id 42 alone on a first load gives ?page=1&per_page=10&user_id=42, and a
        // user_id of 0 or less is left out.
        if (!TextUtils.isEmpty(namesValue.type)) {
            url_String += "&type=" + namesValue.type;
        }
        if (!TextUtils.isEmpty(namesValue.feed_topic_id)) {
            url_String += "&feed_topic_id=" + namesValue.feed_topic_id;

        }
        if (namesValue.user_id > 0) {
            url_String += "&user_id=" + namesValue.user_id;

        }

        HTTPCaller.Instance().get(FeedsP.class, url_String, callback);
    }

    /**
     * 关注列表获取
     *
     * @param p
     * @param callback
     */
    public void getFollowList(FollowListP p, int need_recommend, RequestDataCallback<FollowListP> callback) {
        // Same paging rule; need_recommend is appended only when positive, so passing 0 omits it.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedTopicsFollowListPath);

        int currentPage = 1, perPage;

        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page())
                currentPage = p.getCurrent_page() + 1;
        }
        perPage = 10;
        String params = String.format("?page=%d&per_page=%d",
                currentPage, perPage);


        String url_String = path + params;

        if (need_recommend > 0) {
            url_String += "&need_recommend=" + need_recommend;
        }

        HTTPCaller.Instance().get(FollowListP.class, url_String, callback);
    }

    /**
     * 获取隐私设置
     *
     * @param callback
     */
    public void goPrivacyPage(RequestDataCallback<PrivacyPageP> callback) {
        // Plain GET with no parameters; the reply is parsed as PrivacyPageP.
        String path = RuntimeData.getInstance().getURL(APIAddress.privacyConfigPath);

        HTTPCaller.Instance().get(PrivacyPageP.class, path, callback);
    }

    /**
     * 点赞
     *
     * @param id
     * @param callback
     */
    public void likeFeedComments(String id, RequestDataCallback<SimpleResultP> callback) {
        // Unlike postLikeState, the id is added with no emptiness check, so an empty or null id is
        // still sent.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedCommentsLikePath);
        List<NameValuePair> params = new ArrayList<>();
        NameValuePair idP = new NameValuePair("id", id);
        params.add(idP);
        HTTPCaller.Instance().post(SimpleResultP.class, path, params, callback);
    }

    /**
     * 是否允许用户关注我的隐私设置开关
     *
     * @param callback
     */
    public void openPrivacySetting(RequestDataCallback<SimpleResultP> callback) {
        // Sent as a GET with no parameters.
        String path = RuntimeData.getInstance().getURL(APIAddress.openPrivacyConfigPath);

        HTTPCaller.Instance().get(SimpleResultP.class, path, callback);

    }

    /**
     * 点赞/取消点赞
     *
     * @param isLike
     * @param id
     * @param callback
     */
    public void postLikeState(boolean isLike, String id, RequestDataCallback<SimpleResultP> callback
    ) {
        // Picks the endpoint from isLike, then POSTs the id as a form field only when it is
        // non-empty.
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        String url_String = "";
        if (isLike) {
            url_String = RuntimeData.getInstance().getURL(APIAddress.feedsLikePath);
        } else {
            url_String = RuntimeData.getInstance().getURL(APIAddress.feedsLikeAltPath);
        }
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(id)) {
            requestParams.add(new NameValuePair("id", "" + id));
        }

        HTTPCaller.Instance().post(SimpleResultP.class, url_String, requestParams, callback);
    }

    /**
     * 踩/取消踩
     *
     * @param isStepUp
     * @param id
     * @param callback
     */
    public void postStepUpState(boolean isStepUp, String id, RequestDataCallback<SimpleResultP> callback
    ) {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        String url_String = "";
        // True selects the un_like path and false the step path; in both cases the id goes in the
        // form only when it is non-empty.
        if (isStepUp) {
            url_String = RuntimeData.getInstance().getURL(APIAddress.feedsUnLikePath);
        } else {
            url_String = RuntimeData.getInstance().getURL(APIAddress.feedsStepPath);
        }
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(id)) {
            requestParams.add(new NameValuePair("id", "" + id));
        }

        HTTPCaller.Instance().post(SimpleResultP.class, url_String, requestParams, callback);
    }

    /**
     * 一键清空通知
     *
     * @param callback
     */
    public void removeAllFeedMessage(RequestDataCallback<SimpleResultP> callback) {
        String url_String = RuntimeData.getInstance().getURL(APIAddress.feedMessagesClearPath);

        // Passes null instead of a parameter list, so no form fields are built here.
        HTTPCaller.Instance().post(SimpleResultP.class, url_String, null, callback);
    }

    /**
     * 删除笑点
     *
     * @param id
     * @param callback
     */
    public void removeItemFeed(String id, RequestDataCallback<SimpleResultP> callback) {
        // Deletes a feed through the path also used for listing and publishing; the DELETE method
        // sets it apart, and the id goes in the query string as is.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedsPath);

        String url = path + "?id=" + id;

        HTTPCaller.Instance().delete(SimpleResultP.class, "", url, RuntimeData.getInstance().getHeaders(), callback);
    }

    /**
     * 设置隐私方案
     *
     * @param privacyConfig
     */
    public void setPrivacySettingOptions(Map<String, Integer> privacyConfig) {
        // Each map entry becomes one form field, with the key as the name and the integer value as
        // decimal text. For example, {allow_follow=1} is sent as allow_follow=1, and a null map
        // sends an empty form.
        String path = RuntimeData.getInstance().getURL(APIAddress.setPrivacyConfigPath);

        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        if (privacyConfig != null) {
            for (Map.Entry entry : privacyConfig.entrySet()) {
                requestParams.add(new NameValuePair((String) entry.getKey(), "" + entry.getValue()));
            }
        }

        // This method takes no callback from its caller; the reply goes only to this local
        // callback, which calls the base dataCallback.
        RequestDataCallback<SimpleResultP> callback = new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP simpleResultP) {
                super.dataCallback(simpleResultP);

            }
        };

        HTTPCaller.Instance().post(SimpleResultP.class, path, requestParams, callback);
    }

    /**
     * 注册话题关注
     *
     * @param callback
     */
    public void topicsFollow(String id, RequestDataCallback<GeneralResultP> callback) {
        // The id is always added to the form, even when empty; the reply is parsed as
        // GeneralResultP rather than SimpleResultP.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedTopicsFollowPath);

        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        requestParams.add(new NameValuePair("id", id));

        HTTPCaller.Instance().post(GeneralResultP.class, path, requestParams, callback);
    }

    /**
     * 取消话题关注
     *
     * @param callback
     */
    public void topicsUnFollow(String id, RequestDataCallback<GeneralResultP> callback) {
        // Mirrors topicsFollow against the un_follow path, with the same unconditional id field.
        String path = RuntimeData.getInstance().getURL(APIAddress.feedTopicsUnFollowPath);

        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        requestParams.add(new NameValuePair("id", id));

        HTTPCaller.Instance().post(GeneralResultP.class, path, requestParams, callback);
    }
}
