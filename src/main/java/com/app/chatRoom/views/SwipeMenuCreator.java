/*
 * Called once per row view, with an empty menu to add items to.
 */
package com.app.chatRoom.views;

/**
 * Fills the swipe menu of a row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
