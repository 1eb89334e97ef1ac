/*
 * Takes the password typed into the room-lock dialog, stores it on the shared form, and calls
 * enterRoom again with the caller's original callback.
 */
package com.app.controller.impl;

import com.app.form.UserForm;
import com.app.widget.YwDialogManager;

class PasswordClickListener implements YwDialogManager.SimpleClickListener {
    final LiveRoomInfoCallback outer;

    PasswordClickListener(LiveRoomInfoCallback outer) {
        this.outer = outer;
    }

    @Override
    public void clickResult(String password) {
        UserForm form = outer.form;
        // This changes the form object held by the outer callback, so any later retry also carries
        // this password.
        form.passWord = password;
        //再次调用接口查询
        outer.controller.enterRoom(form, outer.callback);
    }
}
