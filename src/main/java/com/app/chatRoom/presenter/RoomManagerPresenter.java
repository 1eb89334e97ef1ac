/*
 * Lists, removes and updates the managers of one room through the UserControllerImpl singleton and
 * shows the results on an IRoomManagerView. Each operation calls startRequestData first and
 * requestDataFinish when its response arrives, whatever the outcome, so the view's loading state
 * closes each time.
 */
package com.app.chatRoom.presenter;

import android.text.TextUtils;

import com.app.chatRoom.Iview.IRoomManagerView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.bean.RManagerB;
import com.app.presenter.Presenter;

public class RoomManagerPresenter extends Presenter {

    IRoomManagerView roomManagerView;
    UserControllerImpl userController;
    public RoomManagerPresenter(IRoomManagerView roomManagerView){
        this.roomManagerView=roomManagerView;
        this.userController=UserControllerImpl.getInstance();
    }
    @Override
    public IView getIView() {
        return roomManagerView;
    }
    /**
     * room_id picks the room whose managers are fetched. A server error shows a fixed failure text
     * rather than the server's reason.
     */
    public void dataChang(int room_id) {
        roomManagerView.startRequestData();
        userController.getRoomsManager(room_id, new RequestDataCallback<RManagerP>() {
            @Override
            public void dataCallback(RManagerP rManagerP) {
                if (checkCallbackData(rManagerP, false)) {
                    if (rManagerP.isErrorNone()){
                    roomManagerView.requestDataFinish();
                    roomManagerView.dataChange(rManagerP);
                   }else{
                        roomManagerView.requestDataFail("获取管理员列表失败");
                    }
                }
                roomManagerView.requestDataFinish();

            }
        });

    }

    /**
     * After a successful removal the view drops the manager, and the confirmation text is shown
     * through requestDataFail, the same call used for errors.
     */
    public void deleteManager(int room_id, int userId) {

        roomManagerView.startRequestData();
        userController.deleteManager(room_id, userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP baseProtocol) {
                if (checkCallbackData(baseProtocol, false)) {
                    if (baseProtocol.isErrorNone()){
                    roomManagerView.removeManager();
                    roomManagerView.requestDataFail("管理员已移除");
                }else{
                    roomManagerView.requestDataFail(baseProtocol.getError_reason());
                    }

                }
                roomManagerView.requestDataFinish();

            }
        });
    }
    public void updataManager(int room_id,int userId,int type){
          roomManagerView.startRequestData();
        // room_id, userId and type go to the controller unchanged, and on success the RManagerB
        // response reaches the view before any toast.
        userController.updateManager(room_id, userId,type, new RequestDataCallback<RManagerB>() {
            @Override
            public void dataCallback(RManagerB rManagerB) {
                if (checkCallbackData(rManagerB, false)) {
                    if (rManagerB.isErrorNone()){
                    roomManagerView.updataManager(rManagerB);
                        // An empty reason on success falls back to a fixed message about adding a
                        // manager for one hour; a non-empty reason is shown as given.
                        if(TextUtils.isEmpty(rManagerB.getError_reason())){
                            roomManagerView.showToast("你成功添加了管理员一小时");
                        }else{
                            roomManagerView.showToast(rManagerB.getError_reason());
                        }
                }else {
                        roomManagerView.requestDataFail(rManagerB.getError_reason());
                    }

                }
                roomManagerView.requestDataFinish();

            }
        });
    }
}
