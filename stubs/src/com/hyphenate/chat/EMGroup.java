// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group of the IM service: id, name, owner (null when not known), members in joining order,
 * pending join requests, and whether joining needs the owner's approval (member-only).
 */
public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String owner;
    private final boolean memberOnly;
    private final Set<String> members = new LinkedHashSet<>();
    private final Map<String, String> applications = new LinkedHashMap<>();

    EMGroup(String groupId, String groupName, String owner, boolean memberOnly) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.memberOnly = memberOnly;
        if (owner != null) {
            members.add(owner);
        }
    }

    /** True when joining needs an application that the owner approves. */
    public boolean isMemberOnly() {
        return memberOnly;
    }

    /**
     * These accessors are package-private here, so the app cannot reach them; the SDK's EMGroup
     * offers them as public getGroupId, getGroupName, getOwner and getMembers.
     */
    String id() {
        return groupId;
    }

    String name() {
        return groupName;
    }

    String owner() {
        return owner;
    }

    synchronized boolean addMember(String user) {
        applications.remove(user);
        return members.add(user);
    }

    synchronized boolean removeMember(String user) {
        return members.remove(user);
    }

    synchronized List<String> members() {
        return new ArrayList<>(members);
    }

    synchronized void apply(String user, String reason) {
        if (!members.contains(user)) {
            applications.put(user, reason);
        }
    }
}
