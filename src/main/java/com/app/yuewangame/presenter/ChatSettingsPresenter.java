/*
 * Sends per-friend chat settings (shield, do-not-disturb, note) to the user controller and reports
 * each reply to IChatSettingsView. setFriendMessage and addFriendNote each create their own
 * callback. Each callback ends the loading state, then either calls the matching success method on
 * the view or shows the server's error_reason as a toast. Replies rejected by
 * checkCallbackData(obj, true) get no toast from this class.
 */
package com.app.yuewangame.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IChatSettingsView;

public class ChatSettingsPresenter extends BasePresenter {
	
    private IChatSettingsView iView= null;
    private IUserController controller;
    /**
     * Shows the server's error reason when a reply reports anything other than SUCCESS; on success
     * it only ends the loading state.
     */
    private RequestDataCallback<GeneralResultP> callbackShield = new RequestDataCallback<GeneralResultP>() {

        @Override
        public void dataCallback(GeneralResultP obj) {
            iView.requestDataFinish();
            if (checkCallbackData(obj, true)) {
                if (obj.getError() != obj.SUCCESS) {
                    iView.showToast(obj.getError_reason());
                    return;
                }

            }

        }
    };
    /**
     * Handles replies exactly as callbackShield does.
     */
    private RequestDataCallback<GeneralResultP> callbackDisturb = new RequestDataCallback<GeneralResultP>() {

        @Override
        public void dataCallback(GeneralResultP obj) {
            iView.requestDataFinish();
            if (checkCallbackData(obj, true)) {
                if (obj.getError() != obj.SUCCESS) {
                    iView.showToast(obj.getError_reason());
                    return;
                }

            }

        }
    };

    public ChatSettingsPresenter(IChatSettingsView iView) {
        super(iView);
        this.iView= iView;
        controller = BaseControllerFactory.getUserController();
    }

    public void getData() {
    }

    /**
     * The reply is routed by is_shield alone: any value above 0 reports shieldSucceed, otherwise
     * disturbSucceed, whatever is_disturb holds. flag is passed through unchanged; for example,
     * is_shield 1 with flag true calls shieldSucceed(true).
     */
    public void setFriendMessage(int friend_id, final int is_shield, int is_disturb, final boolean flag) {
        controller.setFriendMessage(friend_id, is_shield, is_disturb, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                iView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.SUCCESS) {
                        if (is_shield > 0) {
                            iView.shieldSucceed(flag);
                        }else {
                            iView.disturbSucceed(flag);
                        }
                        return;
                    }
                    iView.showToast(obj.getError_reason());
                }

            }
        });
    }


    /**
     * On success shows a fixed confirmation toast, then hands the same friend_note that was sent
     * back to the view.
     */
    public void addFriendNote(int friend_id, final String friend_note) {
        controller.addFriendNote(friend_id, friend_note, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                iView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.SUCCESS) {
                        iView.showToast("备注成功！");
                        iView.addFriendNoteSucceed(friend_note);
                        return;
                    }
                    iView.showToast(obj.getError_reason());
                }

            }
        });

    }
}
