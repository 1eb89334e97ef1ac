/*
 * Singleton switchboard for call signalling events: AgoraHelper.receiveCallMsg and queryUserStatus
 * call several of its event methods, and each one forwards to the single registered listener for
 * its kind, or drops the event when none is set. An invite arriving from a peer goes to the
 * receive listener, and every other event goes to the voice-call listener. Registering a listener
 * replaces the previous one, and the unregister methods just clear it.
 */
package com.io.agoralib;

import com.app.io.ICallReceiveListener;

public class AgoraCallController {

    IVoiceCallListner voiceCallListener = null;
    ICallReceiveListener receiveCallListener = null;

    /**
     * Created lazily by the first getInstance and never replaced, so a listener registered on it
     * stays in place until it is unregistered or overwritten.
     */
    private static AgoraCallController instance;

    public static AgoraCallController getInstance() {
        if (instance == null) {
            instance = new AgoraCallController();
        }
        return instance;
    }


    public void onChannelUserLeaved(String s) {
        if (voiceCallListener != null) {
            voiceCallListener.onChannelUserLeaved(s);
        }
    }


    public void onInviteAcceptedByPeer(String s, String s1, int i, String s2) {
        if (voiceCallListener != null) {
            voiceCallListener.onInviteAcceptedByPeer(s, s1, i, s2);
        }
    }


    public void onInviteEndByMyself(String s, String s1, int i) {
        if (voiceCallListener != null) {
            voiceCallListener.onInviteEndByMyself(s, s1, i);
        }
    }


    public void onInviteEndByPeer(String s, String s1, int i, String s2) {
        if (voiceCallListener != null) {
            voiceCallListener.onInviteEndByPeer(s, s1, i, s2);
        }
    }


    public void onInviteFailed(String s, String s1, int i, int i1, String s2) {
        if (voiceCallListener != null) {
            voiceCallListener.onInviteFailed(s, s1, i, i1, s2);
        }
    }


    /**
     * This is the only event routed to receiveCallListener, so an incoming invite is still
     * delivered when no voice-call listener is registered.
     */
    public void onInviteReceived(String callId, String s1, int type, String event) {
        if (receiveCallListener != null) {
            receiveCallListener.onInviteReceived(callId, s1, type, event);
        }
    }


    public void onInviteReceivedByPeer(String s, String s1, int i) {
        if (voiceCallListener != null) {
            voiceCallListener.onInviteReceivedByPeer(s, s1, i);
        }
    }


    public void onInviteRefusedByPeer(String s, String s1, int i, String s2) {
        if (voiceCallListener != null) {
            voiceCallListener.onInviteRefusedByPeer(s, s1, i, s2);
        }
    }


    public void onQueryUserStatusResult(String s, String s1) {
        if (voiceCallListener != null) {
            voiceCallListener.onQueryUserStatusResult(s, s1);
        }
    }

    public void receiveChanalMsg(String channel, String s1, String s2) {
        if (voiceCallListener != null) {
            voiceCallListener.receiveChanalMsg(channel, s1, s2);
        }
    }

    /**
     * Holds one listener only: a second registration replaces the first, and unRegistCallListener
     * clears whichever listener is current.
     */
    public void registCallListener(IVoiceCallListner listener) {

        this.voiceCallListener = listener;

    }

    public void unRegistCallListener() {
        this.voiceCallListener = null;
    }

    public void registReciveCallListener(ICallReceiveListener listener) {
        this.receiveCallListener = listener;
    }

    public void unRegistReciveCallListener() {
        this.receiveCallListener = null;
    }
}
