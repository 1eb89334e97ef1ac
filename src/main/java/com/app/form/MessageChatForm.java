/*
 * Parameter object for opening a chat. The other user's id, nickname and avatar are public. The
 * chat type, group, origin, and the greeting, matching and game-recommendation fields are private.
 */
package com.app.form;

import com.app.model.form.Form;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.MatchGameB;

import java.util.List;

/**
 * 打开单聊或群聊的参数
 */
public class MessageChatForm extends Form {

    public String toUserId;
    public String toNickName;
    public String toUserAvatar;
    /**
     * "user" 单聊, 其它为群聊(groupChat)
     */
    private String chatType;
    private GroupChatB groupChat;
    /**
     * 从哪个界面打开(ChatActivity.TYPE_FROM_...)
     */
    private String whereFrom;
    /**
     * 打招呼的消息
     */
    private boolean greetsb;
    /**
     * 1 表示正在匹配游戏
     */
    private int inStatus;
    /**
     * 需要发送推荐的游戏
     */
    private boolean is_send_recommend_game;
    /**
     * Null until filled; getGameList returns the list as is, not a copy.
     */
    private List<MatchGameB.GamesBean> gameList;

    public MessageChatForm() {
    }

    /**
     * Sets only the group; chatType stays null.
     */
    public MessageChatForm(GroupChatB groupChat) {
        this.groupChat = groupChat;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public GroupChatB getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(GroupChatB groupChat) {
        this.groupChat = groupChat;
    }

    public String getWhereFrom() {
        return whereFrom;
    }

    public void setWhereFrom(String whereFrom) {
        this.whereFrom = whereFrom;
    }

    public boolean isGreetsb() {
        return greetsb;
    }

    public void setGreetsb(boolean greetsb) {
        this.greetsb = greetsb;
    }

    /**
     * inStatus, is_send_recommend_game and gameList have only getters in this class.
     */
    public int getInStatus() {
        return inStatus;
    }

    public boolean isIs_send_recommend_game() {
        return is_send_recommend_game;
    }

    public List<MatchGameB.GamesBean> getGameList() {
        return gameList;
    }
}
