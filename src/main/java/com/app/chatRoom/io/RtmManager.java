package com.app.chatRoom.io;

import android.content.Context;

import com.io.agoralib.RtmChatManager;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

/**
 * Messaging (RTM) side of ChanneManager, run on the app's RtmChatManager: login, joining the
 * channel and sending channel messages.
 */
public class RtmManager {
    private static RtmManager instance;
    private Context mContext;
    private RtmEventListener mListener;

    private RtmManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept.
     */
    public static RtmManager instance(Context context) {
        if (instance == null) {
            synchronized (RtmManager.class) {
                if (instance == null) {
                    instance = new RtmManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Kept for the channel manager; RtmChatManager delivers channel messages to the room screens
     * itself, so nothing is forwarded here.
     */
    public void setListener(RtmEventListener listener) {
        mListener = listener;
    }

    public void login(int userId, String token, ResultCallback<Void> callback) {
        RtmChatManager.get().login(token, String.valueOf(userId), callback);
    }

    /**
     * RtmChatManager joins on its own and reports no result, so the callback hears success once
     * the join has been started.
     */
    public void joinChannel(String channelName, ResultCallback<Void> callback) {
        RtmChatManager.get().createAndJoinChannel(channelName);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Sends to the channel RtmChatManager has joined. Before any join the message is not sent and
     * the callback hears onFailure(null); otherwise it hears success once the message is handed
     * over.
     */
    public void sendMessage(String msg, ResultCallback<Void> callback) {
        String channel = RtmChatManager.get().getCurrent_channel();
        if (channel == null || channel.length() == 0) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }
        RtmChatManager.get().sendChannelMessage(channel, msg);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public interface RtmEventListener {
        void onMemberJoined(String userId);

        void onMemberLeft(String userId);

        void onMessageReceived(RtmMessage message);
    }
}
