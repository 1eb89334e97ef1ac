/*
 * Asks for confirmation before kicking a seated user out of the room. A click shows a two-button
 * dialog that names the user. Only the confirm button calls back into the activity, with the
 * user's id. The host popup is dismissed on every click, whichever button is later chosen.
 */
package com.app.chatRoom;

import android.view.View;

import com.app.model.protocol.bean.LiveSeatB;
import com.app.widget.YwDialogManager;

class KickUserOnClickListener implements View.OnClickListener {
    final SingleLiveActivity activity;
    final LiveSeatB seatInfo;

    KickUserOnClickListener(SingleLiveActivity activity, LiveSeatB seatInfo) {
        this.activity = activity;
        this.seatInfo = seatInfo;
    }

    @Override
    public void onClick(View v) {
        YwDialogManager.Instance().showCommonDialog(
                activity,
                "温馨提示",
                "是否将" + seatInfo.getNickname() + "踢出房间",
                "取消",
                "确定",
                new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        // Only confirmation sends the kick; the cancel and custom callbacks
                        // deliberately do nothing.
                        activity.kickUserLeave(seatInfo.getUser_id());
                    }

                    @Override
                    public void customListener(Object obj) {

                    }

                    @Override
                    public void cancleListener() {
                    }
                });
        activity.popHost.dismiss();

    }
}
