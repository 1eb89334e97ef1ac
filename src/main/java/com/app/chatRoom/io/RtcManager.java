/*
 * Keeps one process-wide instance that forwards each call straight to the AgoraHelper engine
 * fetched for the stored context, holding no channel state of its own.
 */
package com.app.chatRoom.io;

import android.content.Context;

import com.io.agoralib.AgoraHelper;

/**
 * Voice (RTC) side of ChanneManager, run on the app's AgoraHelper engine: joining the channel,
 * muting the local microphone and switching between broadcaster and audience.
 */
public class RtcManager {
    private static RtcManager instance;
    private Context mContext;
    private RtcEventListener mListener;

    private RtcManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept.
     */
    public static RtcManager instance(Context context) {
        // The outer test skips the lock once the instance exists; the inner one stops two threads
        // that both passed the first test from each creating one.
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) {
                    instance = new RtcManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Kept for the channel manager; AgoraHelper delivers its own engine events to the room screens,
     * so nothing is forwarded here.
     */
    public void setListener(RtcEventListener listener) {
        mListener = listener;
    }

    public void joinChannel(String channelKey, String channelName, int userId) {
        AgoraHelper.getInstance(mContext).jionLiveChannel(channelKey, channelName, userId);
    }

    public void muteLocalAudioStream(boolean mute) {
        // Inverted because AgoraHelper's switch enables the microphone, so mute true turns the
        // microphone off.
        AgoraHelper.getInstance(mContext).setMICEnable(!mute);
    }

    public void setClientRole(int role) {
        // The role value is passed through unchanged; its meaning is AgoraHelper's.
        AgoraHelper.getInstance(mContext).setClientRole(role);
    }

    public interface RtcEventListener {
        void onAudioVolumeIndication(int uid, int volume);

        void onJoinChannelSuccess(String channelID);

        void onAudioMixingStateChanged(boolean success);

        void onUserOnlineStateChanged(int uid, boolean online);

        void onUserMuteAudio(int uid, boolean muted);
    }
}
