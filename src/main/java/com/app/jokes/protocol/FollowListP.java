/*
 * Two topic lists on one page, both made of TopicInfoB: the user's followed topics and recommended
 * ones. Both stay null until set.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.BaseListProtocol;
import java.util.List;

/**
 * One page of followed topics (/api/feed_topics/follow_list), with recommended ones when asked.
 */
public class FollowListP extends BaseListProtocol {

    private List<TopicInfoB> feed_topics;
    /**
     * Stays null unless the answer carries recommendations, so check it before showing that
     * section.
     */
    private List<TopicInfoB> recommend_feed_topics;

    public List<TopicInfoB> getFeed_topics() {
        return feed_topics;
    }

    public void setFeed_topics(List<TopicInfoB> feed_topics) {
        this.feed_topics = feed_topics;
    }

    public List<TopicInfoB> getRecommend_feed_topics() {
        return recommend_feed_topics;
    }

    public void setRecommend_feed_topics(List<TopicInfoB> recommend_feed_topics) {
        this.recommend_feed_topics = recommend_feed_topics;
    }
}
