/*
 * Holds one response page of comments as FeedCommentB items; paging fields come from
 * BaseListProtocol and the list is null until set.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedCommentB;
import com.app.model.protocol.BaseListProtocol;
import java.util.List;

/**
 * One page of a feed's comments (/api/feed_comments).
 */
public class FeedCommentP extends BaseListProtocol {

    private List<FeedCommentB> feed_comments;

    public List<FeedCommentB> getFeed_comments() {
        return feed_comments;
    }

    public void setFeed_comments(List<FeedCommentB> feed_comments) {
        this.feed_comments = feed_comments;
    }
}
