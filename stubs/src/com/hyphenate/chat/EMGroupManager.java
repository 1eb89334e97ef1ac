// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups and their members. The app's backend creates the IM groups (the app never does); here a
 * group comes into being through createGroup, or, as an open group with no known owner, the first
 * time the app names its id. The blocking calls need a logged-in user and throw HyphenateException
 * on failure. Group listeners hear of joins, removals and destroyed groups on the main thread.
 */
public class EMGroupManager {
    private final EMClient client;
    private final Map<String, EMGroup> groups = new HashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Creates a group as the app's backend does when a group chat is made: owner (may be null) is
     * its first member; memberOnly groups are joined by application. Replaces a group of that id.
     */
    public synchronized EMGroup createGroup(String groupId, String groupName, String owner, boolean memberOnly) {
        EMGroup group = new EMGroup(groupId, groupName, owner, memberOnly);
        groups.put(groupId, group);
        return group;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        checkLogin();
        return group(groupId);
    }

    /** Files the logged-in user's request to join a member-only group. */
    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        String user = checkLogin();
        // Only records the request, and no listener hears of it; in the SDK the owner is told
        // through onRequestToJoinReceived.
        group(groupId).apply(user, reason);
    }

    /** Joins an open group; a member-only group throws GROUP_PERMISSION_DENIED. */
    public void joinGroup(String groupId) throws HyphenateException {
        String user = checkLogin();
        EMGroup group = group(groupId);
        if (group.isMemberOnly()) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "group " + groupId + " needs an application");
        }
        if (group.addMember(user)) {
            memberJoined(groupId, user);
        }
    }

    /** The logged-in user leaves the group; its owner cannot (GROUP_PERMISSION_DENIED). */
    public void leaveGroup(String groupId) throws HyphenateException {
        String user = checkLogin();
        EMGroup group = group(groupId);
        if (user.equals(group.owner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot leave group " + groupId);
        }
        if (group.removeMember(user)) {
            memberExited(groupId, user);
        }
    }

    /** Dissolves the group; only its owner may, when the owner is known. */
    public void destroyGroup(final String groupId) throws HyphenateException {
        String user = checkLogin();
        final EMGroup group = group(groupId);
        if (group.owner() != null && !user.equals(group.owner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner can destroy group " + groupId);
        }
        synchronized (this) {
            groups.remove(groupId);
        }
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                for (EMGroupChangeListener listener : listeners) {
                    listener.onGroupDestroyed(groupId, group.name());
                }
            }
        });
    }

    /** Adds the users as members; their pending applications are settled. */
    public void addUsersToGroup(String groupId, String[] users) throws HyphenateException {
        // No rights check on the caller: any logged-in user may add members here, while the SDK's
        // server refuses callers without the right to add.
        checkLogin();
        EMGroup group = group(groupId);
        for (String user : users) {
            if (user != null && group.addMember(user)) {
                memberJoined(groupId, user);
            }
        }
    }

    /** Removes a member; the removed user hears onUserRemoved, others onMemberExited. */
    public void removeUserFromGroup(final String groupId, final String userName) throws HyphenateException {
        final String user = checkLogin();
        final EMGroup group = group(groupId);
        // Only the owner is protected here, so any logged-in user may remove any other member; in
        // the SDK only the owner or an admin may remove members.
        if (userName.equals(group.owner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot be removed from group " + groupId);
        }
        if (!group.removeMember(userName)) {
            return;
        }
        if (userName.equals(user)) {
            Delivery.post(new Runnable() {
                @Override
                public void run() {
                    for (EMGroupChangeListener listener : listeners) {
                        listener.onUserRemoved(groupId, group.name());
                    }
                }
            });
        } else {
            memberExited(groupId, userName);
        }
    }

    /**
     * One page of the members (in joining order): up to pageSize from the position the cursor names
     * ("" or null for the first page); the result's cursor is "" after the last page.
     */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        checkLogin();
        List<String> members = group(groupId).members();
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            try {
                from = Integer.parseInt(cursor);
            } catch (NumberFormatException e) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "bad cursor " + cursor);
            }
        }
        from = Math.min(Math.max(0, from), members.size());
        int to = Math.min(members.size(), from + Math.max(0, pageSize));
        // The cursor is the index of the next member as text: with 5 members and pageSize 2, the
        // cursors run "", "2", "4", then "" after the last page. The SDK's cursor is a string from
        // the server and is not an index.
        return new EMCursorResult<>(members.subList(from, to), to < members.size() ? String.valueOf(to) : "");
    }

    private String checkLogin() throws HyphenateException {
        String user = client.currentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private synchronized EMGroup group(String groupId) throws HyphenateException {
        if (groupId == null || groupId.trim().isEmpty()) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "invalid group id");
        }
        EMGroup group = groups.get(groupId);
        // An unknown id quietly becomes an open group with no owner; in the SDK a call on a group
        // that does not exist fails.
        if (group == null) {
            group = new EMGroup(groupId, "", null, false);
            groups.put(groupId, group);
        }
        return group;
    }

    private void memberJoined(final String groupId, final String member) {
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                for (EMGroupChangeListener listener : listeners) {
                    listener.onMemberJoined(groupId, member);
                }
            }
        });
    }

    private void memberExited(final String groupId, final String member) {
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                for (EMGroupChangeListener listener : listeners) {
                    listener.onMemberExited(groupId, member);
                }
            }
        });
    }
}
