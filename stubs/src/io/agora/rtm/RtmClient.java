// Stand-in for the Agora RTM SDK (real-time messaging; the real one needs Agora's servers): a
// small working replacement, all in this process. Clients made with the same app id in the same
// app (Application object) reach each other: login puts a user id online, channel messages go to
// every other member joined to the channel, peer messages go to the client logged in as that user
// id, and a user counts as online (queryPeersOnlineStatus) while logged in. Every result and event
// is delivered asynchronously on one background thread (RtmHub), as a network SDK would. Error
// codes given: 8 already logged in (the app treats it as logged in), 2 invalid argument, 102 not
// logged in, 3 peer offline, 4 not joined, 5 already joined.
package io.agora.rtm;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RtmClient {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_ABORTED = 5;

    final String appId;
    /** The app (process) this client runs in; null when made without a context. */
    final Object application;
    private final RtmClientListener listener;
    /** Set and read on the hub thread only. */
    volatile String userId;

    private RtmClient(Context context, String appId, RtmClientListener listener) {
        this.application = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.listener = listener;
    }

    /** Throws when the app id is empty, as the real SDK refuses to start without one. */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("RtmClient: an app id is required");
        }
        return new RtmClient(context, appId, listener);
    }

    /**
     * The log settings are accepted and ignored and no log is written, where the SDK writes its
     * log file.
     */
    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    /**
     * Logs in as userId (the token is not checked). A second client logging in with the same user
     * id takes the id over; the first one then receives no more peer messages.
     */
    public void login(String token, final String userId, final ResultCallback<Void> callback) {
        RtmHub.run(() -> {
            if (TextUtils.isEmpty(userId)) {
                RtmHub.fail(callback, 2, "user id is empty");
                return;
            }
            if (this.userId != null) {
                RtmHub.fail(callback, 8, "already logged in");
                return;
            }
            stateChanged(CONNECTION_STATE_CONNECTING);
            this.userId = userId;
            // A client already online under this id stays logged in and is not told; the SDK
            // instead aborts the earlier session and reports it through the connection state.
            RtmHub.putOnline(this);
            stateChanged(CONNECTION_STATE_CONNECTED);
            RtmHub.succeed(callback);
        });
    }

    /** Leaves every channel this client joined, then goes offline. */
    public void logout(final ResultCallback<Void> callback) {
        RtmHub.run(() -> {
            if (userId == null) {
                RtmHub.fail(callback, 102, "not logged in");
                return;
            }
            RtmChannel.leaveAll(this);
            RtmHub.removeOnline(this);
            userId = null;
            stateChanged(CONNECTION_STATE_DISCONNECTED);
            RtmHub.succeed(callback);
        });
    }

    /**
     * Every call with a non-empty id makes a new handle, where the SDK returns null for a channel
     * id that already has a handle on this client.
     */
    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    /** Delivers the message to the client logged in as peerId; fails if that user is offline. */
    public void sendMessageToPeer(final String peerId, final RtmMessage message, SendMessageOptions options, final ResultCallback<Void> callback) {
        // options is ignored, so nothing is kept for an offline peer as the SDK's offline
        // messaging would.
        RtmHub.run(() -> {
            if (userId == null) {
                RtmHub.fail(callback, 102, "not logged in");
                return;
            }
            if (message == null || TextUtils.isEmpty(peerId)) {
                RtmHub.fail(callback, 2, "peer id or message missing");
                return;
            }
            RtmClient peer = RtmHub.online(this, peerId);
            if (peer == null) {
                RtmHub.fail(callback, 3, "peer " + peerId + " is offline");
                return;
            }
            if (peer.listener != null) {
                peer.listener.onMessageReceived(new RtmMessage(message.getText()), userId);
            }
            RtmHub.succeed(callback);
        });
    }

    /** Whether each of these users is logged in now (true) or not (false). */
    public void queryPeersOnlineStatus(final Set<String> peerIds, final ResultCallback<Map<String, Boolean>> callback) {
        RtmHub.run(() -> {
            if (userId == null) {
                RtmHub.fail(callback, 102, "not logged in");
                return;
            }
            Map<String, Boolean> status = new HashMap<>();
            for (String peerId : peerIds) {
                status.put(peerId, RtmHub.online(this, peerId) != null);
            }
            if (callback != null) {
                callback.onSuccess(status);
            }
        });
    }

    private void stateChanged(int state) {
        if (listener != null) {
            // The reason is always 0, where the SDK passes a reason code for each change, such as
            // login, login success or logout.
            listener.onConnectionStateChanged(state, 0);
        }
    }
}
