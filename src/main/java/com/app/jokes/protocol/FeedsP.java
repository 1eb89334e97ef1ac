/*
 * Carries a feed page; NewLatestFragment shows getFeeds and reads the inherited current page to
 * tell an empty first page from an empty later one.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedsB;
import com.app.model.protocol.BaseListProtocol;
import java.util.List;

/**
 * One page of /api/feeds: feeds, and on page 1 the pinned top_feeds.
 */
public class FeedsP extends BaseListProtocol {

    /**
     * Null until set; successNewLatest passes it to the adapter unchanged.
     */
    private List<FeedsB> feeds;
    private List<FeedsB> top_feeds;

    public List<FeedsB> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedsB> feeds) {
        this.feeds = feeds;
    }

    public List<FeedsB> getTop_feeds() {
        return top_feeds;
    }

    public void setTop_feeds(List<FeedsB> top_feeds) {
        this.top_feeds = top_feeds;
    }
}
