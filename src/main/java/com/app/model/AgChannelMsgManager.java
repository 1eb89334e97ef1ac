/*
 * Lazily created singleton holding two growing lists for the current room. Callers append with
 * addTopicMsg and addGiftMsg, read the live lists through the getters, and empty them with the
 * clear methods. setRoomId clears neither list, so switching rooms needs the clear calls as well.
 */
package com.app.model;

import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chat messages and gift notices of the room the user is in (roomId), so that a room
 * screen opened again shows what came in before.
 */
public class AgChannelMsgManager {

    private static AgChannelMsgManager _instance = null;

    private int roomId = 0;
    /**
     * Both lists are final and only ever appended to or cleared here, and no size cap is kept.
     */
    private final List<LiveSeatB> topicMsgList = new ArrayList<>();
    private final List<GiftNotifyB> mGiftList = new ArrayList<>();

    public static AgChannelMsgManager getInstance() {
        if (_instance == null) {
            _instance = new AgChannelMsgManager();
        }
        return _instance;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect what every other reader
     * sees.
     */
    public List<LiveSeatB> getTopicMsgList() {
        return topicMsgList;
    }

    public void addTopicMsg(LiveSeatB msg) {
        // Null messages are ignored, while duplicates are added again.
        if (msg != null) {
            topicMsgList.add(msg);
        }
    }

    public void clearTopicMsg() {
        topicMsgList.clear();
    }

    public List<GiftNotifyB> getmGiftList() {
        return mGiftList;
    }

    public void addGiftMsg(GiftNotifyB gift) {
        if (gift != null) {
            mGiftList.add(gift);
        }
    }

    public void clearGiftMsg() {
        mGiftList.clear();
    }
}
