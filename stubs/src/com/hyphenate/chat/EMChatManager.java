// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and messages of the logged-in user (each user keeps their own, across logins).
 * A sent message is stored in its conversation and reported sent (the status callback hears
 * onSuccess) when the user is logged in and its attachment file exists. Incoming messages come in
 * through receiveMessage.
 */
public class EMChatManager {
    private final EMClient client;
    private final Map<String, UserStore> stores = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** One user's conversations; deleted ones that keep their messages wait in removed. */
    private static class UserStore {
        final Map<String, EMConversation> conversations = new HashMap<>();
        final Map<String, EMConversation> removed = new HashMap<>();
    }

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends a message: it is stored in its conversation at once (status INPROGRESS); then, after
     * this call returns, its status becomes SUCCESS (attachments get a file: URL as remote URL) or
     * FAIL (no user logged in, no receiver, missing attachment file) and its status callback is told.
     */
    public void sendMessage(final EMMessage message) {
        final String user = client.currentUser();
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        message.setDirection(EMMessage.Direct.SEND);
        message.setStatus(EMMessage.Status.INPROGRESS);
        int error = 0;
        String reason = null;
        if (user == null) {
            error = EMError.USER_NOT_LOGIN;
            reason = "not logged in";
        } else if (message.getTo() == null || message.getTo().isEmpty()) {
            error = EMError.GENERAL_ERROR;
            reason = "message has no receiver";
        } else {
            store(user, message);
            EMMessageBody body = message.getBody();
            if (body instanceof EMFileMessageBody) {
                EMFileMessageBody fileBody = (EMFileMessageBody) body;
                if (!new File(fileBody.getLocalUrl()).isFile()) {
                    error = EMError.FILE_NOT_FOUND;
                    reason = "file not found: " + fileBody.getLocalUrl();
                } else {
                    fileBody.upload();
                }
            }
        }
        final int finalError = error;
        final String finalReason = reason;
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                message.setStatus(finalError == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
                EMCallBack callback = message.statusCallback();
                if (callback != null) {
                    if (finalError == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError(finalError, finalReason);
                    }
                }
            }
        });
    }

    /** Stores a message in its conversation without sending it; a message already stored stays once. */
    public void saveMessage(EMMessage message) {
        String user = client.currentUser();
        if (user != null) {
            store(user, message);
        }
    }

    /**
     * Hands the logged-in user a message as received from the IM server (in this process: from a
     * test, or from code that plays the other side). The message is marked incoming, unread and
     * delivered; a one-to-one message without receiver is addressed to the logged-in user. Command
     * messages (type CMD) go to onCmdMessageReceived and are not stored; the others are stored in
     * their conversation and go to onMessageReceived. Attachments are fetched into local files when
     * the options ask for it. Returns false, dropping the message, when no user is logged in or
     * when a one-to-one sender is on the user's blacklist.
     */
    public boolean receiveMessage(final EMMessage message) {
        String user = client.currentUser();
        if (user == null) {
            return false;
        }
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (message.getTo() == null) {
                message.setTo(user);
            }
            if (client.contactManager().isBlocked(user, message.getFrom())) {
                return false;
            }
        }
        message.setDirection(EMMessage.Direct.RECEIVE);
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setListened(false);
        message.setAcked(false);
        EMMessageBody body = message.getBody();
        if (body instanceof EMFileMessageBody) {
            EMFileMessageBody fileBody = (EMFileMessageBody) body;
            fileBody.upload();
            if (client.getOptions().getAutodownloadThumbnail()) {
                fileBody.download(attachmentDir(message));
            }
        }
        final List<EMMessage> batch = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            Delivery.post(new Runnable() {
                @Override
                public void run() {
                    for (EMMessageListener listener : listeners) {
                        listener.onCmdMessageReceived(batch);
                    }
                }
            });
            return true;
        }
        message.setUnread(true);
        store(user, message);
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(batch);
                }
            }
        });
        return true;
    }

    /** The conversation with this id; when there is none, a new one if createIfNotExists, else null. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.currentUser();
        if (user == null) {
            return null;
        }
        return conversation(user, id, type, createIfNotExists);
    }

    /** The conversation with this id, or null. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    /** The logged-in user's conversations by id (a copy; empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.currentUser();
        synchronized (this) {
            if (user == null) {
                return new HashMap<>();
            }
            return new HashMap<>(store(user).conversations);
        }
    }

    /**
     * Removes a conversation from the list. With deleteMessages its messages are gone; without,
     * they come back when the conversation is opened again. False if there was none.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.currentUser();
        if (user == null || id == null) {
            return false;
        }
        synchronized (this) {
            UserStore store = store(user);
            EMConversation conversation = store.conversations.remove(id);
            if (conversation == null) {
                return false;
            }
            if (!deleteMessages) {
                store.removed.put(id, conversation);
            }
            return true;
        }
    }

    /** Unread messages over all conversations of the logged-in user. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Tells the sender that the logged-in user has read the message: it is marked read, and
     * acknowledged when the options require read acks.
     */
    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        String user = client.currentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMMessage message = findMessage(user, from, msgId);
        if (message == null) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "message " + msgId + " not found");
        }
        message.setUnread(false);
        if (client.getOptions().requireAck()) {
            message.setAcked(true);
        }
    }

    /**
     * Fetches the message's attachment into a local file (blocking); the message's status callback
     * hears the result.
     */
    public void downloadAttachment(final EMMessage message) {
        EMMessageBody body = message.getBody();
        final boolean ok = body instanceof EMFileMessageBody
                && ((EMFileMessageBody) body).download(attachmentDir(message));
        final EMCallBack callback = message.statusCallback();
        if (callback != null) {
            Delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        callback.onSuccess();
                    } else {
                        callback.onError(EMError.FILE_NOT_FOUND, "attachment not available");
                    }
                }
            });
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** After login: each conversation of the user is read back with only its newest message in memory. */
    synchronized void loadAllConversations() {
        String user = client.currentUser();
        if (user == null) {
            return;
        }
        for (EMConversation conversation : store(user).conversations.values()) {
            conversation.unloadAllButLast();
        }
    }

    private void store(String user, EMMessage message) {
        EMConversation conversation = conversation(user, message.conversationId(), typeOf(message.getChatType()), true);
        if (conversation != null) {
            conversation.insert(message);
        }
    }

    private synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type,
                                                     boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        UserStore store = store(user);
        EMConversation conversation = store.conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = store.removed.remove(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
            }
            store.conversations.put(id, conversation);
        }
        return conversation;
    }

    private synchronized UserStore store(String user) {
        UserStore store = stores.get(user);
        if (store == null) {
            store = new UserStore();
            stores.put(user, store);
        }
        return store;
    }

    /** The message with this id, looked up first in the conversation with the sender, then in all. */
    private EMMessage findMessage(String user, String from, String msgId) {
        EMConversation first = conversation(user, from, EMConversation.EMConversationType.Chat, false);
        EMMessage message = first == null ? null : first.find(msgId);
        if (message != null) {
            return message;
        }
        List<EMConversation> conversations;
        synchronized (this) {
            conversations = new ArrayList<>(store(user).conversations.values());
        }
        for (EMConversation conversation : conversations) {
            message = conversation.find(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    private static File attachmentDir(EMMessage message) {
        return message.getType() == EMMessage.Type.VOICE
                ? PathUtil.getInstance().getVoicePath() : PathUtil.getInstance().getImagePath();
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }
}
