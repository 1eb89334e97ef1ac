/*
 * Carries the parameters one feed screen hands another, and the payload of MessageEvent. Each use
 * sets only the fields it needs; the rest keep their defaults.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedsB;
import com.app.model.form.Form;
import com.app.model.protocol.bean.ShareDetailsP;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter of the feed screens: a feed (feedId, the feed itself in list, whether it is pinned), a
 * topic (topicId, topicName), a user's feeds (user_id), what to share (shareDetailsP), and the text
 * of an EventBus message (message, e.g. "event_refresh").
 */
public class MessageForm extends Form {

    private String feedId;
    private boolean top;
    /**
     * Starts as an empty list and has no setter; callers add feeds through getList, so a form
     * built with new never returns null here.
     */
    private List<FeedsB> list = new ArrayList<FeedsB>();
    private String topicId;
    private String topicName;
    /**
     * An int id, unlike the String ids of feeds and topics; 0 when unset.
     */
    private int user_id;
    private ShareDetailsP shareDetailsP;
    /**
     * NewLatestFragment compares this with StaticFields.Event_Refresh to decide whether to reload.
     */
    private String message;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public List<FeedsB> getList() {
        return list;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public ShareDetailsP getShareDetailsP() {
        return shareDetailsP;
    }

    public void setShareDetailsP(ShareDetailsP shareDetailsP) {
        this.shareDetailsP = shareDetailsP;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
