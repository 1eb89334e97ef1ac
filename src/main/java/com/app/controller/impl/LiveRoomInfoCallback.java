/*
 * Receives the room-info result of an enter-room request. When the server reports a locked room,
 * it shows a password dialog whose listener repeats the request with the same form and callback.
 * The response, or null, is always passed on to the wrapped callback.
 */
package com.app.controller.impl;

import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.widget.YwDialogManager;

class LiveRoomInfoCallback extends RequestDataCallback<LiveRoomInfoP> {
    final UserForm form;
    final RequestDataCallback callback;
    final UserControllerImpl controller;

    LiveRoomInfoCallback(UserControllerImpl controller,UserForm form, RequestDataCallback callback) {
        this.controller = controller;
        this.form = form;
        this.callback = callback;
    }

    @Override
    public void dataCallback(LiveRoomInfoP liveRoomInfoP) {
        if (liveRoomInfoP != null) {
            // -400 房间已上锁，弹出密码输入框
            if (liveRoomInfoP.getError_code() == -400) {
                // The dialog is only shown here. The -400 response still reaches the caller below,
                // and a later retry reports through the same callback.
                YwDialogManager.Instance().showRoomLock(new PasswordClickListener(this));
            }
            callback.dataCallback(liveRoomInfoP);
        } else {
            callback.dataCallback(null);
        }
    }
}
