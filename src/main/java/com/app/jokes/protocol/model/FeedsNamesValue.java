/*
 * Public mutable fields with no accessors. user_id defaults to 0, which is not positive, so the
 * user filter stays unsent until a caller assigns an id.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

/**
 * Filters of a feed list request: type ("new", "essence", "follow"), feed_topic_id, user_id (sent
 * when positive), and id of a follow activity (/api/user_interact_messages/detail).
 */
public class FeedsNamesValue implements Serializable {

    public String type;
    public String feed_topic_id;
    public int user_id;
    public String id;
}
