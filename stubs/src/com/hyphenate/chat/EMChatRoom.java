// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

/** A chat room the current user has joined. */
public class EMChatRoom {
    private final String roomId;

    EMChatRoom(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "EMChatRoom{" + roomId + "}";
    }
}
