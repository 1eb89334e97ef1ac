// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each user's blacklist: one-to-one messages from a blacklisted user are not delivered. Friend
 * requests go through the app's backend, so the contact listener hears nothing here.
 */
public class EMContactManager {
    private final EMClient client;
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private volatile EMContactListener contactListener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    /** The logged-in user's blacklist (a copy; empty when nobody is logged in). */
    public synchronized List<String> getBlackListUsernames() {
        String user = client.currentUser();
        Set<String> list = user == null ? null : blacklists.get(user);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** bothDirections has no further effect here: the logged-in user no longer receives from userName. */
    public synchronized void addUserToBlackList(String userName, boolean bothDirections) throws HyphenateException {
        String user = checkLogin();
        Set<String> list = blacklists.get(user);
        if (list == null) {
            list = new LinkedHashSet<>();
            blacklists.put(user, list);
        }
        list.add(userName);
    }

    public synchronized void removeUserFromBlackList(String userName) throws HyphenateException {
        String user = checkLogin();
        Set<String> list = blacklists.get(user);
        if (list != null) {
            list.remove(userName);
        }
    }

    synchronized boolean isBlocked(String user, String sender) {
        Set<String> list = blacklists.get(user);
        return list != null && sender != null && list.contains(sender);
    }

    private String checkLogin() throws HyphenateException {
        String user = client.currentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }
}
