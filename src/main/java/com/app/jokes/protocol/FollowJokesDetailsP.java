/*
 * Three separate lists with paging fields from BaseListProtocol. Each list stays null until set,
 * so a reader should null-check the one it expects.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

/**
 * One page of a follow activity's detail (/api/user_interact_messages/detail): its feeds, topics or users.
 */
public class FollowJokesDetailsP extends BaseListProtocol {

    private List<FeedsB> feeds;
    private List<TopicInfoB> feed_topics;
    /**
     * Users as UserSimpleB, the shared user summary type, unlike the feed and topic models of this
     * package.
     */
    private List<UserSimpleB> users;

    public List<FeedsB> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedsB> feeds) {
        this.feeds = feeds;
    }

    public List<TopicInfoB> getFeed_topics() {
        return feed_topics;
    }

    public void setFeed_topics(List<TopicInfoB> feed_topics) {
        this.feed_topics = feed_topics;
    }

    public List<UserSimpleB> getUsers() {
        return users;
    }

    public void setUsers(List<UserSimpleB> users) {
        this.users = users;
    }
}
