/*
 * Callback set that AgoraMsgController forwards to, with one method per dispatch method there:
 * volume reports, user join and leave, host join events and channel messages.
 */
package com.io.agoralib;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public interface IAgoraMsgLisetner {

    void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> totalList);

    void onuserJionChannel(int userid);

    void onuserLeaveChannel(int userid);

    void onHostJoinLiveChannel(String channel, int uid);

    void onHostJionAgoraSuccess(String channel);

    void receiveChanalMsg(String type, String fromUser, String msg);
}
