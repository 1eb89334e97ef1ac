/*
 * Forwards RTC event callbacks to listeners that implement IAgoraMsgLisetner. The callbacks are
 * volume indications, users joining or leaving, host join results and channel messages. A single
 * lazily created instance holds the listener list. Whoever receives the events calls the matching
 * on* or receive method, and that method loops over the list.
 */
package com.io.agoralib;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息回調管理器
 */
public class AgoraMsgController {
    private static int RECEIVECHANNALMSG = 10086;
    private static int REVEIVEINSTANTMSG = 10010;
    private static AgoraMsgController instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static AgoraMsgController getInstance() {
        if (instance == null)
            instance = new AgoraMsgController();

        return instance;
    }

    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        for (IAgoraMsgLisetner lisetners : lisetners) {
            lisetners.onAudioVolumeIndication(speakers);
        }
    }

    /**
     * Every dispatch method reads this list. Because registListener clears it first, it holds at
     * most one listener.
     */
    private List<IAgoraMsgLisetner> lisetners = new ArrayList<IAgoraMsgLisetner>();

    public void onChannelUserJion(int uid) {
        for (IAgoraMsgLisetner lisetners : lisetners) {
            lisetners.onuserJionChannel(uid);
        }
    }

    public void onChannelUserLevae(int uid) {
        for (IAgoraMsgLisetner lisetners : lisetners) {
            lisetners.onuserLeaveChannel(uid);
        }
    }

    public void onHostJoinLiveChannel(String channelName, int uid) {
        for (IAgoraMsgLisetner lisetners : lisetners) {
            lisetners.onHostJoinLiveChannel(channelName, uid);
        }
    }

    public void onHostJionAgoraSuccess(String channelName) {
        for (IAgoraMsgLisetner lisetners : lisetners) {
            lisetners.onHostJionAgoraSuccess(channelName);
        }
    }

    public void receiveChanalMsg(String msg_type, String fromUser, String msg) {
        for (IAgoraMsgLisetner lisetners : lisetners) {
            lisetners.receiveChanalMsg(msg_type, fromUser, msg);
        }
    }

    /**
     * Clearing before adding means registering replaces any earlier listener instead of adding a
     * second one.
     */
    public void registListener(IAgoraMsgLisetner lisetner) {
        lisetners.clear();
        lisetners.add(lisetner);
    }

    /**
     * Only removes the listener if it is the one currently held; any other argument leaves the
     * list unchanged.
     */
    public void unRegistListener(IAgoraMsgLisetner lisetner) {
        lisetners.remove(lisetner);
    }
}
