// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chat rooms the logged-in user is in. Messages of a room are sent and received through the chat
 * manager with chat type ChatRoom. Room events would come from the IM server; none arise here.
 */
public class EMChatRoomManager {
    private final EMClient client;
    private final Set<String> joined = new HashSet<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Joins the room; the callback hears onSuccess with the room, or onError when nobody is logged in. */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        final boolean ok = client.currentUser() != null && roomId != null && !roomId.isEmpty();
        if (ok) {
            synchronized (this) {
                joined.add(roomId);
            }
        }
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(new EMChatRoom(roomId));
                } else if (client.currentUser() == null) {
                    callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
                } else {
                    callback.onError(EMError.GENERAL_ERROR, "invalid chat room id");
                }
            }
        });
    }

    public synchronized void leaveChatRoom(String roomId) {
        joined.remove(roomId);
    }
}
