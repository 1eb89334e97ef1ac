/*
 * Adds a room manager in two steps. addRoomsManager first looks the user up by id, and only if
 * that lookup succeeds does it call initAddRoomsManager with the id the server returned; that call
 * reports the created manager record or the error reason to the view. seekUser uses the same
 * lookup to show a nickname, bracketed by start and finish loading calls. Every result reaches the
 * view through asynchronous callbacks.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.IAddRoomMangerView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RManagerB;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.google.gson.Gson;

public class AddRoomMangerPresenter extends Presenter {
    private IAddRoomMangerView iview;
    UserControllerImpl controller;

    public AddRoomMangerPresenter(IAddRoomMangerView iView) {
        this.iview = iView;
        controller = UserControllerImpl.getInstance();
    }
    @Override
    public IView getIView() {
        return iview;
    }
    /**
     * The id is sent as a decimal string, so 42 becomes "42". The add request uses p.getId() from
     * the lookup response, not the caller's userId. If checkCallbackData rejects the response, the
     * view is not told anything.
     */
    public void addRoomsManager(final int roomId, final int type, final int userId) {
        controller.findUserById(userId + "" , new RequestDataCallback<UserDetailP>() {
            public void dataCallback(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        initAddRoomsManager(roomId, type, p.getId());
                    } else {
                        iview.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 添加房间管理员
     *
     * @param roomId
     * @param type
     * @param userId id
     */
    public void initAddRoomsManager(int roomId, int type, int userId) {
        controller.addRoomsManager(roomId, type, userId, new RequestDataCallback<RManagerB>() {
            public void dataCallback(RManagerB b) {
                if (AddRoomMangerPresenter.this.checkCallbackData(b, false)) {
                    if (b.isErrorNone()) {
                        iview.dataFinish(b);
                        // Logs the whole response, serialised with Gson, under tag "dev" after the
                        // view has been updated.
                        MLog.i("dev", "obj:" + new Gson().toJson(b));
                    } else {
                        iview.requestDataFail(b.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * startRequestData pairs with the requestDataFinish at the end of the callback. That call runs
     * whether the lookup succeeded, failed, or was rejected by checkCallbackData.
     */
    public void seekUser(final int userId) {
        iview.startRequestData();
        controller.findUserById(userId + "" , new RequestDataCallback<UserDetailP>() {
            public void dataCallback(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        iview.getNickName(p.getNickname());
                    } else {
                        iview.requestDataFail(p.getError_reason());
                    }
                }
                getIView().requestDataFinish();
            }
        });
    }
}
