/*
 * Callbacks for a call-invitation flow keyed by channel name, account and uid. They cover an
 * invite received, accepted, refused, failed with an error code, or ended by either side. They
 * also cover a user leaving, a user-status query result and channel messages.
 */
package com.io.agoralib;

public interface IVoiceCallListner {
    void onChannelUserLeaved(String account);

    void onInviteReceivedByPeer(String channelName, String account, int uid);

    void onInviteAcceptedByPeer(String channelName, String account, int uid, String extra);

    void onInviteEndByMyself(String channelName, String account, int uid);

    void onInviteRefusedByPeer(String channelName, String account, int uid, String extra);

    void onInviteFailed(String channelName, String account, int uid, int errorCode, String extra);

    void onInviteEndByPeer(String channelName, String account, int uid, String extra);

    void onQueryUserStatusResult(String name, String status);

    void receiveChanalMsg(String type, String fromUser, String msg);

}
