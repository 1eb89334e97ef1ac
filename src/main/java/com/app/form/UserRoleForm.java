/*
 * Carries one role-change code for the room. rolestate holds one of the seven STATE constants,
 * which are plain values 1 to 7, not bit flags.
 */
package com.app.form;

import com.app.model.form.Form;

/**
 * 房间中用户角色(权限、麦位)的变化, 随"action.user.role.change"广播发送
 */
public class UserRoleForm extends Form {

    public static final int STATE_OPEN_MUSIC_POWER = 1;
    public static final int STATE_CLOSE_MUSIC_POWER = 2;
    public static final int STATE_LEAVE_ROOM = 3;
    public static final int STATE_LEAVE_SEAT = 4;
    public static final int STATE_MUTE_MIC = 5;
    public static final int STATE_OPEN_MIC = 6;
    public static final int STATE_SEAT_CLOSE = 7;

    /**
     * Defaults to 0, which matches no STATE constant.
     */
    private int rolestate;

    public int getRolestate() {
        return rolestate;
    }

    public void setRolestate(int rolestate) {
        this.rolestate = rolestate;
    }
}
