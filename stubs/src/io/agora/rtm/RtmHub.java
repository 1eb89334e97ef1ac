// Stand-in for the Agora RTM SDK (real-time messaging): a small working replacement, all in this
// process. See RtmClient.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The "server" the clients of this process share. Every call is queued on one background thread,
 * which alone reads and changes the tables below and delivers every callback, so calls are served
 * in order and callbacks arrive asynchronously, as from a network SDK.
 */
final class RtmHub {
    private static final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtm-stand-in");
        t.setDaemon(true);
        return t;
    });

    /** Logged-in clients, by app id and user id. */
    private static final Map<String, RtmClient> online = new HashMap<>();
    /** Joined channel objects, by app id and channel id, in joining order. */
    private static final Map<String, List<RtmChannel>> channels = new HashMap<>();

    private RtmHub() {
    }

    static void run(final Runnable task) {
        thread.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                // A listener's failure is the app's; it must not stop the hub.
                e.printStackTrace();
            }
        });
    }

    static void succeed(ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }

    // The methods below run on the hub thread only.

    static RtmClient online(String appId, String userId) {
        return online.get(appId + "/" + userId);
    }

    static void putOnline(RtmClient client) {
        online.put(client.appId + "/" + client.userId, client);
    }

    static void removeOnline(RtmClient client) {
        String key = client.appId + "/" + client.userId;
        if (online.get(key) == client) {
            online.remove(key);
        }
    }

    static List<RtmChannel> joined(String appId, String channelId) {
        List<RtmChannel> list = channels.get(appId + "/" + channelId);
        if (list == null) {
            list = new ArrayList<>();
            channels.put(appId + "/" + channelId, list);
        }
        return list;
    }

    /** Every joined handle of one client. */
    static List<RtmChannel> joinedBy(RtmClient client) {
        List<RtmChannel> result = new ArrayList<>();
        for (List<RtmChannel> list : channels.values()) {
            for (RtmChannel channel : list) {
                if (channel.client == client) {
                    result.add(channel);
                }
            }
        }
        return result;
    }
}
