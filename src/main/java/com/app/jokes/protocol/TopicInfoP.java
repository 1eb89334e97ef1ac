/*
 * Serves two answers: a topic list page with BaseListProtocol paging, and a created topic
 * described by its id and name.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.BaseListProtocol;
import java.util.List;

/**
 * One page of topics (/api/feed_topics); the answer of creating a topic carries its id and name.
 */
public class TopicInfoP extends BaseListProtocol {

    /**
     * id and name describe the created topic; feed_topics holds the list page.
     */
    private String id;
    private String name;
    private List<TopicInfoB> feed_topics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TopicInfoB> getFeed_topics() {
        return feed_topics;
    }

    public void setFeed_topics(List<TopicInfoB> feed_topics) {
        this.feed_topics = feed_topics;
    }
}
