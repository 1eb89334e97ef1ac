/*
 * Bundles one group chat, one user and several lists on top of BaseListProtocol, each field
 * reached only through its own getter and setter with no checks or conversion. Fields never set
 * stay null, so callers must null-check both the single objects and every list. Setters keep the
 * caller's list instance rather than a copy, so later changes to that list show through the
 * getter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CpMessageB;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

public class GroupChatP extends BaseListProtocol {
    private GroupChatB group_chat;
    private UserSimpleB user;
    private String system_notice;
    /**
     * A single CpMessageB object rather than a list, so it holds at most one value.
     */
    private CpMessageB cp_messages;
    private List<OrderDetailsinfoB> play_with_orders;
    /**
     * Same element type as play_with_orders, but a separate field; setting one list never touches
     * the other.
     */
    private List<OrderDetailsinfoB> play_with_users;
    private List<UserSimpleB> users;
    /**
     * Nothing ties this list to group_chat: either can be null while the other is set.
     */
    private List<GroupChatB> group_chats;

    public GroupChatB getGroup_chat() {
        return group_chat;
    }

    public void setGroup_chat(GroupChatB group_chat) {
        this.group_chat = group_chat;
    }

    public UserSimpleB getUser() {
        return user;
    }

    public void setUser(UserSimpleB user) {
        this.user = user;
    }

    public String getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(String system_notice) {
        this.system_notice = system_notice;
    }

    public CpMessageB getCp_messages() {
        return cp_messages;
    }

    public void setCp_messages(CpMessageB cp_messages) {
        this.cp_messages = cp_messages;
    }

    public List<OrderDetailsinfoB> getPlay_with_orders() {
        return play_with_orders;
    }

    public void setPlay_with_orders(List<OrderDetailsinfoB> play_with_orders) {
        this.play_with_orders = play_with_orders;
    }

    public List<OrderDetailsinfoB> getPlay_with_users() {
        return play_with_users;
    }

    public void setPlay_with_users(List<OrderDetailsinfoB> play_with_users) {
        this.play_with_users = play_with_users;
    }

    public List<UserSimpleB> getUsers() {
        return users;
    }

    public void setUsers(List<UserSimpleB> users) {
        this.users = users;
    }

    public List<GroupChatB> getGroup_chats() {
        return group_chats;
    }

    public void setGroup_chats(List<GroupChatB> group_chats) {
        this.group_chats = group_chats;
    }
}
