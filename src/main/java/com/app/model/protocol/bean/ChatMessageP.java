/*
 * Extends BaseProtocol with eleven fields mixing ids, text and references to GamesB, EmojiB, GiftB
 * and a list of MatchGameB.GamesBean, each behind a plain getter and setter. No field depends on
 * another: setting one object reference leaves the others and content_type untouched, so a caller
 * combining them must set each one consistently.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class ChatMessageP extends BaseProtocol {
    private int room_id;
    private String content;
    /**
     * Unlike the other fields, gameList and the three object fields use camelCase names.
     */
    private List<MatchGameB.GamesBean> gameList;
    private GamesB gamesB;
    private EmojiB emojiB;
    private String file;
    private String content_type;
    /**
     * This is an int, not a boolean, so the setter accepts any value.
     */
    private int is_greet;
    private GiftB giftB;
    /**
     * room_id, user_id and hot_word_id all default to 0 when never set.
     */
    private int user_id;
    private int hot_word_id;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MatchGameB.GamesBean> getGameList() {
        return gameList;
    }

    public void setGameList(List<MatchGameB.GamesBean> gameList) {
        this.gameList = gameList;
    }

    public GamesB getGamesB() {
        return gamesB;
    }

    public void setGamesB(GamesB gamesB) {
        this.gamesB = gamesB;
    }

    public EmojiB getEmojiB() {
        return emojiB;
    }

    public void setEmojiB(EmojiB emojiB) {
        this.emojiB = emojiB;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public int getIs_greet() {
        return is_greet;
    }

    public void setIs_greet(int is_greet) {
        this.is_greet = is_greet;
    }

    public GiftB getGiftB() {
        return giftB;
    }

    public void setGiftB(GiftB giftB) {
        this.giftB = giftB;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getHot_word_id() {
        return hot_word_id;
    }

    public void setHot_word_id(int hot_word_id) {
        this.hot_word_id = hot_word_id;
    }
}
