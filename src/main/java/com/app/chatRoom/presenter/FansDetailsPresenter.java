/*
 * Fetches fan details for the current room, whose id comes from FRuntimeData, through the
 * Fanscontroller singleton and passes any non-null response to the view. No error-code check is
 * applied, so an error response reaches fansDetails unchanged.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.IFansDetailsView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.Fanscontroller;
import com.app.model.FRuntimeData;
import com.app.model.protocol.RoomFansDetailsP;

public class FansDetailsPresenter {
    private IFansDetailsView mView;

    public FansDetailsPresenter(IFansDetailsView iView) {
        this.mView = iView;
    }

    public void getFansDetails() {
        Fanscontroller controller = Fanscontroller.getInstance();
        int roomId = FRuntimeData.getInstance().getCurrentRoomId();
        controller.fansDetails(roomId, new RequestDataCallback<RoomFansDetailsP>() {
            @Override
            public void dataCallback(RoomFansDetailsP p) {
                if (p != null)
                    mView.fansDetails(p);
            }
        });
    }
}
