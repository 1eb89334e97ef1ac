/*
 * Drives the home screen: banners, the paged room list, user cards, chat room info and several
 * ways into a room. Each method sends one request through a controller singleton and answers the
 * view from a callback. Most callbacks drop replies that checkCallbackData rejects and otherwise
 * report success or the server's error reason. Room-entering flows broadcast a UserForm carrying
 * the room id instead of navigating themselves. The room list shares one lazily built callback and
 * keeps the last reply as paging state for nextPage.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.ChatRoomController;
import com.app.controller.impl.RoomDataController;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.HomeRoomListV2P;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerP;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.iview.IHomeRoomView;

import java.util.List;

public class HomeRoomPresenter extends Presenter{
    private IHomeRoomView iview;
    /**
     * Single callback shared by firstPage and nextPage, created once by initDataCallback.
     */
    private RequestDataCallback<HomeRoomListV2P> callback;
    /**
     * Last successful room-list reply; it stays null until the first page arrives, and while null
     * nextPage sends nothing.
     */
    private HomeRoomListV2P homeRoomListV2P;
    private IUserController userController;
    /**
     * Main-looper handler used by nextPage to show a fixed end-of-list message and end loading;
     * the message's what value is not checked.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iview.requestDataFail("没有更多了");
            iview.requestDataFinish();
        }
    };

    public HomeRoomPresenter(IHomeRoomView iview){
        this.iview = iview;
        this.userController = UserControllerImpl.getInstance();
    }

    public void bannerClickReport(String id){
        // The report's result is ignored, because the callback body is empty.
        UserControllerImpl.getInstance().bannerClickReport(id,new RequestDataCallback<GeneralResultP>(){
            @Override
            public void dataCallback(GeneralResultP obj) {

            }
        });
    }

    public void createRoomByTag(List<String>  tags) {
        RequestDataCallback<LiveSimpleP> dataCallback = new RequestDataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj != null && obj.isErrorNone()) {
                    iview.setLocalRoomId_toGo(obj.getId());
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        };
        // Precondition: tags holds at least two entries. The first two become the two tag
        // arguments, and any further entries are ignored.
        userController.roomCreateByTag(tags.get(0),tags.get(1),dataCallback);
    }

    public void getCardInfo(final int user_id){
        int u_id = user_id;
        // Asking for one's own card sends 0 instead of the id; e.g. with current user 42, a
        // request for 42 sends 0 while a request for 7 sends 7.
        if (user_id == userController.getCurrentLocalUser().getId()) {
            u_id = 0;
        }
        userController.userCardInfo(u_id, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.isErrorNone()) {
                    iview.getUserCardInfo(obj);
                }else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        });
    }

    public void getChatRoomMsg(){
        // Sent with an empty string argument; only success reaches the view, and errors are
        // dropped silently.
        ChatRoomController.getInstance().getChatRoomInfo("",new RequestDataCallback<ChatRoomInfoDetailsP>(){
            @Override
            public void dataCallback(ChatRoomInfoDetailsP obj) {
                if(!checkCallbackData(obj, false)){
                    return;
                }
                if(obj.isErrorNone()){
                    iview.chatRoomDataSucccess(obj);
                }
            }
        });
    }

    public void getBanners(){
        UserControllerImpl.getInstance().getBanner(new RequestDataCallback<BannerP>(){
            @Override
            public void dataCallback(BannerP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if(obj.isErrorNone()){
                    iview.bannerSuccess(obj);
                }
            }
        });
    }

    private void initDataCallback(){
        if(callback == null){
            callback = new RequestDataCallback<HomeRoomListV2P>(){
                @Override
                public void dataCallback(HomeRoomListV2P obj) {
                    if(checkCallbackData(obj, false)){
                        if(obj.isErrorNone()){
                            // The total page count is overwritten with 3, so nextPage stops once
                            // current_page reaches 3 whatever the server reported.
                            obj.setTotal_page(3);
                            homeRoomListV2P = obj;
                            iview.dataSuccess(obj);
                        }else {
                            iview.requestDataFail(obj.getError_reason());
                        }
                    }
                    // Runs for rejected replies too, so every reply ends the view's loading state.
                    iview.requestDataFinish();
                }
            };
        }
    }

    public void firstPage(){
        initDataCallback();
        RoomDataController.getInstance().getHomeRoomList(null,callback);
    }

    public void nextPage(){
        // With no first page yet, or the current page at or past the total (e.g. 3 of 3), no
        // request is sent and the handler reports the end instead.
        if(homeRoomListV2P == null || homeRoomListV2P.getCurrent_page() >= homeRoomListV2P.getTotal_page()){
            handler.sendEmptyMessage(0);
            return;
        }
        initDataCallback();
        // The previous reply is passed as the paging state for the next page.
        RoomDataController.getInstance().getHomeRoomList(homeRoomListV2P,callback);
    }

    public void goToNewPeopleService() {
        RequestDataCallback<RoomsTypeP> callback = new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.isErrorNone()) {
                    UserForm userForm = new UserForm();
                    userForm.room_id = obj.getId();
                    // Marks "match" as the entry source; matchOrderRoom leaves this field unset.
                    userForm.click_from = "match";
                    BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
                } else {
                    // Error -100 goes to the login flow with the reply's sid and error URL instead
                    // of showing the reason.
                    if (obj.getError() == -100) {
                        ControllerFactory.getAppController().getFunctionRouter()
                                .needLogin(obj.getSid(), obj.getError_url());
                    } else {
                        iview.requestDataFail(obj.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        };
        userController.getQulityMatch(callback);
    }

    //快速匹配
    public void matchOrderRoom() {
        RequestDataCallback<RoomsTypeP> callback = new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP obj) {
                // A rejected reply returns here, before the requestDataFinish call below;
                // goToNewPeopleService does the same.
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.isErrorNone()) {
                    UserForm userForm = new UserForm();
                    userForm.room_id = obj.getId();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
                iview.requestDataFinish();
            }
        };
        userController.matchOrderRoom(callback);
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void getCreatRoomTypes() {
        iview.startRequestData();
        RequestDataCallback<RoomsTypeP> callback = new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP obj) {
                // Loading ends before validation, so every reply ends it.
                iview.requestDataFinish();
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.isErrorNone()) {
                    // Room types are stored in the process-wide runtime data; the view is only
                    // told that they are ready.
                    FRuntimeData.getInstance().setRoomsTypeP(obj);
                    iview.getCreatRoomTypesSuccess();
                }
            }
        };
        userController.getRoomTypeName(callback);
    }
}
