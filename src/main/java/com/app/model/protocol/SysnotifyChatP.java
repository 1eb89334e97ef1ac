/*
 * Holds a list-style reply made of a nickname, a list of MenusB entries and a list of
 * SysnotifyChatB entries, all stored and returned by reference.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MenusB;
import com.app.model.protocol.bean.SysnotifyChatB;
import java.util.List;

public class SysnotifyChatP extends BaseListProtocol {
    private String nickname;
    private List<MenusB> menus;
    private List<SysnotifyChatB> chats;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this object; it is null until set.
     */
    public List<MenusB> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusB> menus) {
        this.menus = menus;
    }

    public List<SysnotifyChatB> getChats() {
        return chats;
    }

    public void setChats(List<SysnotifyChatB> chats) {
        this.chats = chats;
    }
}
