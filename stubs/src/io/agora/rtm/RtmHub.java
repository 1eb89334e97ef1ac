// Stand-in for the Agora RTM SDK (real-time messaging): a small working replacement, all in this
// process. See RtmClient.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.Arrays;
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

    /** Logged-in clients, by scope and user id. */
    private static final Map<List<Object>, RtmClient> online = new HashMap<>();
    /** Joined channel objects, by scope and channel id, in joining order. */
    private static final Map<List<Object>, List<RtmChannel>> channels = new HashMap<>();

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

    /**
     * Clients reach each other only within one scope: the same app id and the same Application
     * object (one app process; under Robolectric each test has its own).
     */
    private static List<Object> key(RtmClient client, String id) {
        return Arrays.asList(client.application, client.appId, id);
    }

    static RtmClient online(RtmClient from, String userId) {
        return online.get(key(from, userId));
    }

    static void putOnline(RtmClient client) {
        online.put(key(client, client.userId), client);
    }

    static void removeOnline(RtmClient client) {
        List<Object> key = key(client, client.userId);
        if (online.get(key) == client) {
            online.remove(key);
        }
    }

    static List<RtmChannel> joined(RtmClient client, String channelId) {
        List<Object> key = key(client, channelId);
        List<RtmChannel> list = channels.get(key);
        if (list == null) {
            list = new ArrayList<>();
            channels.put(key, list);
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
