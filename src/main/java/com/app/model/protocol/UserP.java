/*
 * Holds a list-style user reply that mixes several concerns: red-dot flags for home, message and
 * contact, a list of UserSimpleB users, one user's profile fields, two menu configuration lists,
 * balance figures and a search keyword. Every member is a private field with a plain getter and
 * setter and no defaults beyond Java's own, so booleans start false, ints at 0, and Strings and
 * lists at null. Money and counts such as balance, lock_balance, commission_rate and follow_num
 * are kept as text, so any arithmetic first needs parsing by the caller.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MenuConfigB;
import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

public class UserP extends BaseListProtocol {
    /**
     * The three red-dot flags default to false, so when none is set every flag getter returns
     * false.
     */
    private boolean showHomeRedDot;
    private boolean showMessageRedDot;
    private List<UserSimpleB> users;
    private boolean showContactRedDot;
    private int new_friend_num;
    private String click_from;
    private int play_with_status;
    private String nickname;
    private int id_card_auth;
    private String description;
    private String avatar_url;
    private boolean is_teacher;
    private String commission_rate;
    /**
     * uid is a String here, unlike the int uid in UserDetailP, so moving a value between the two
     * needs parsing or String.valueOf.
     */
    private String uid;
    private int sex;
    /**
     * menu_config and book_menu_config are separate lists of the same MenuConfigB type, and
     * setting one leaves the other unchanged.
     */
    private List<MenuConfigB> menu_config;
    private List<MenuConfigB> book_menu_config;
    /**
     * balance and lock_balance are Strings; Double.parseDouble turns "12.50" into 12.5, but null
     * throws NullPointerException and "" throws NumberFormatException, so a check for null or
     * empty must come first.
     */
    private String balance;
    private String lock_balance;
    private String avatar_small_url;
    /**
     * follow_num is text, unlike int counts such as new_friend_num, so comparing or adding it
     * needs parsing.
     */
    private String follow_num;
    private boolean is_follow;
    private String keyword;

    /**
     * The home flag's getter uses a get prefix while the message and contact flags use is, though
     * all three read the same kind of boolean field.
     */
    public boolean getShowHomeRedDot() {
        return showHomeRedDot;
    }

    public void setShowHomeRedDot(boolean showHomeRedDot) {
        this.showHomeRedDot = showHomeRedDot;
    }

    public boolean isShowMessageRedDot() {
        return showMessageRedDot;
    }

    public void setShowMessageRedDot(boolean showMessageRedDot) {
        this.showMessageRedDot = showMessageRedDot;
    }

    /**
     * Returns the stored list itself, so it is null until set and changes the caller makes to it
     * alter this object.
     */
    public List<UserSimpleB> getUsers() {
        return users;
    }

    public void setUsers(List<UserSimpleB> users) {
        this.users = users;
    }

    public boolean isShowContactRedDot() {
        return showContactRedDot;
    }

    public void setShowContactRedDot(boolean showContactRedDot) {
        this.showContactRedDot = showContactRedDot;
    }

    public int getNew_friend_num() {
        return new_friend_num;
    }

    public void setNew_friend_num(int new_friend_num) {
        this.new_friend_num = new_friend_num;
    }

    public String getClick_from() {
        return click_from;
    }

    public void setClick_from(String click_from) {
        this.click_from = click_from;
    }

    public int getPlay_with_status() {
        return play_with_status;
    }

    public void setPlay_with_status(int play_with_status) {
        this.play_with_status = play_with_status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getId_card_auth() {
        return id_card_auth;
    }

    public void setId_card_auth(int id_card_auth) {
        this.id_card_auth = id_card_auth;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public boolean isIs_teacher() {
        return is_teacher;
    }

    public void setIs_teacher(boolean is_teacher) {
        this.is_teacher = is_teacher;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public List<MenuConfigB> getMenu_config() {
        return menu_config;
    }

    public void setMenu_config(List<MenuConfigB> menu_config) {
        this.menu_config = menu_config;
    }

    public List<MenuConfigB> getBook_menu_config() {
        return book_menu_config;
    }

    public void setBook_menu_config(List<MenuConfigB> book_menu_config) {
        this.book_menu_config = book_menu_config;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLock_balance() {
        return lock_balance;
    }

    public void setLock_balance(String lock_balance) {
        this.lock_balance = lock_balance;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
