/*
 * Plain public fields with Java defaults: the int ids start at 0 and the strings at null until the
 * caller sets them.
 */
package com.app.model;

/**
 * What is shared, for IUserController.shareDetails: a room, a feed, a book or a game, and where
 * the share comes from. Ids of 0 or empty are left out of the request.
 */
public class ShareParmes {

    public int room_id;
    public String feed_id;
    public String book_id;
    public int game_id;
    public int internal_share;
    public String share_source;
}
