/*
 * Holds one response page of notifications as FeedsMessageB items, with paging from
 * BaseListProtocol; the list is null until set.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.model.protocol.BaseListProtocol;
import java.util.List;

/**
 * One page of feed notifications (/api/feed_messages).
 */
public class FeedsMessageP extends BaseListProtocol {

    private List<FeedsMessageB> feed_messages;

    public List<FeedsMessageB> getFeed_messages() {
        return feed_messages;
    }

    public void setFeed_messages(List<FeedsMessageB> feed_messages) {
        this.feed_messages = feed_messages;
    }
}
