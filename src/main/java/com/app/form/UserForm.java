/*
 * Carries user, room and game details as public mutable fields, filled either field by field after
 * the no-argument constructor or from a UserDetailP by the copying constructor; FindFragment fills
 * one this way before routing to game details.
 */
package com.app.form;

import android.app.Activity;

import com.app.model.form.Form;
import com.app.model.protocol.UserDetailP;

import java.util.ArrayList;
import java.util.List;

public class UserForm extends Form {
    public Class<? extends Activity> aClass;
    public String avatar_url;
    /**
     * broadcast starts as an empty list while managerArray starts null, so only managerArray needs
     * a null check before use.
     */
    public List<String> broadcast = new ArrayList<>();
    public String channel_name;
    public int clic_mall;
    public int clic_more;
    public String click_from;
    public String client_url;
    public int detailsSelectTab = 0;
    public int game_id;
    public String gift_src;
    public boolean isDiamondGame;
    public boolean isNeedChat;
    public List<Integer> managerArray;
    public String nickName;
    public String ornament_dynamic_image_url;
    public String passWord;
    public int receive_position;
    public int room_id;
    public int room_src = 0;
    /**
     * roomType defaults to 1, and room_src and detailsSelectTab to 0, unless a caller sets them.
     */
    public int roomType = 1;
    public String search_Type;
    public int seat_id;
    public int send_position;
    public String src;
    public int user_id;

    public UserForm() {
    }

    /**
     * The owner of a room just entered (LiveRoomInfoP.getUser()), kept as a recent room: id,
     * nickname, avatar and room.
     */
    public UserForm(UserDetailP user) {
        // Only these four fields are copied; every other field keeps its default.
        this.user_id = user.getId();
        this.nickName = user.getNickname();
        this.avatar_url = user.getAvatar_small_url();
        this.room_id = user.getRoom_id();
    }
}
