// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the IM service. This stand-in keeps everything in the app's process: the session
 * (who is logged in), conversations and messages, groups, chat rooms and the blacklist. Any user
 * name with a non-empty password may log in (there is no IM server to check the password).
 */
public class EMClient {
    private static final String TAG = "EMClient";
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile EMOptions options = new EMOptions();
    private volatile Context context;
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (options != null) {
            this.options = options;
        }
        PathUtil.getInstance().initDirs(this.context);
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.setDebugMode(debugMode);
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    /**
     * Opens the session of userName. Errors: empty name (INVALID_USER_NAME), empty password
     * (INVALID_PASSWORD), another user still logged in (USER_ALREADY_LOGIN). On success the user's
     * conversations are read back with only their newest message in memory, and the connection
     * listeners hear onConnected.
     */
    public void login(final String userName, String password, final EMCallBack callback) {
        final int error;
        final String reason;
        synchronized (this) {
            if (userName == null || userName.trim().isEmpty()) {
                error = EMError.INVALID_USER_NAME;
                reason = "invalid user name";
            } else if (password == null || password.isEmpty()) {
                error = EMError.INVALID_PASSWORD;
                reason = "invalid password";
            } else if (currentUser != null && !currentUser.equals(userName)) {
                error = EMError.USER_ALREADY_LOGIN;
                reason = "user " + currentUser + " is already logged in";
            } else {
                error = 0;
                reason = null;
                currentUser = userName;
                chatManager.loadAllConversations();
            }
        }
        EMLog.d(TAG, "login " + userName + (error == 0 ? " ok" : " failed: " + reason));
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                }
                if (callback != null) {
                    if (error == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error, reason);
                    }
                }
            }
        });
    }

    /** Ends the session; the user's messages stay for the next login. unbindToken has no effect here. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** True while a user is logged in. */
    public boolean isLoggedInBefore() {
        // Only this process's session counts here, so after an app restart this is false; the
        // Hyphenate SDK keeps the login across restarts and answers true until logout.
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * The IM server cuts the session with an EMError code, e.g. USER_LOGIN_ANOTHER_DEVICE when the
     * same account logs in elsewhere. USER_LOGIN_ANOTHER_DEVICE and USER_REMOVED end the session;
     * every code reaches the connection listeners' onDisconnected.
     */
    public void disconnect(final int errorCode) {
        if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE || errorCode == EMError.USER_REMOVED) {
            synchronized (this) {
                currentUser = null;
            }
        }
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(errorCode);
                }
            }
        });
    }

    /** The logged-in user, or null. */
    String currentUser() {
        return currentUser;
    }
}
