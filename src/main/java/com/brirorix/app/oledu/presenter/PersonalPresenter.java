/*
 * Connects the personal page view to the user controller: each public method starts an
 * asynchronous request, and its callback reports the result back to the view. Every callback first
 * passes the response to checkCallbackData and stops if that check fails. Otherwise it either
 * forwards the data or shows the server's error reason as a toast. Logging out first ends the
 * server session and, once that succeeds, ends the EMClient chat session before telling the view.
 * Room types fetched here are written to the FRuntimeData singleton, where other screens can read
 * them. userP keeps the most recent successful profile.
 */
package com.brirorix.app.oledu.presenter;

import android.content.Context;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.hx.main.HXHelper;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.UserP;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.brirorix.app.oledu.iview.IPersonalView;

import java.util.List;

/**
 * 类描述:用户个性化信息内容
 */
public class PersonalPresenter extends BasePresenter {
    /**
     * 对应的View对象
     */
    private IPersonalView iView = null;
    /**
     * Used for the profile, logout and room-creation requests, while room types go through
     * userController. The constructor fills both fields from the same factory method.
     */
    private IUserController controller;/*用户controller*/
    private IUserController userController; //用户controller
    /**
     *用户主动资料
     */
    private UserP userP;
    /**
     * 是否正在请求网络
     */
    private boolean requestInProcess;

    /**
     * The view must be non-null, because every callback calls it without a check.
     */
    public PersonalPresenter(IPersonalView iView) {
        super(iView);
        this.iView = iView;
        if (controller == null) {
            controller = BaseControllerFactory.getUserController();
        }
        userController = BaseControllerFactory.getUserController();
    }

    @Override
    public void onCreate(Context savedInstanceState) {
    }


    @Override
    public void onDestroy() {
    }


    @Override
    public IView getIView() {
        return iView;
    }


    /**
     *是否第一次启动
     */
    public void isFirstRun() {
    }

    /**
     *用户简介数据回调
     */
    private RequestDataCallback<UserP> callback = new RequestDataCallback<UserP>() {
        @Override
        public void dataCallback(UserP user) {
            super.dataCallback(user);
            // Ends the view's loading state before validation, so the loading state still ends
            // when the response is rejected.
            iView.requestDataFinish();
            if (!checkCallbackData(user, false)) {
                return;
            }
            // Only a response whose error equals ERROR_NONE replaces the cached userP. Failed
            // responses leave the earlier profile in place.
            if (user.getError() == user.ERROR_NONE) {
                userP=user;
                iView.getUserDetailSucceed(user);
            } else {
                iView.showToast(user.getError_reason());
            }
        }
    };

    /**
     * 获取用户详细信息
     */
    public void getProfile() {
        controller.userDetail(callback);
    }


    /**
     * 退出环信
     */
    private void logout(){
        // Skips the chat logout when the chat client records no earlier login, so a user who never
        // reached chat only goes through the server logout.
        if (EMClient.getInstance().isLoggedInBefore()){

            // The result is only logged, so a chat logout error never reaches the view and does
            // not stop the local logout flow.
            HXHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    MLog.e("sz", "环信 logout Success");
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    MLog.e("sz", "code:" + code + "   message:" + message);
                }
            });
        }
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // Pairs with requestDataFinish in the callback, so the view shows progress for the whole
        // server round trip.
        iView.startRequestData();
        controller.loginOut(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP user) {
                iView.requestDataFinish();
                if (!checkCallbackData(user, false)) {
                    return;
                }
                if (user.isErrorNone()) {
                    // The chat logout runs asynchronously, so loginOutSuccess is called without
                    // waiting for it to finish.
                    logout();//环信退出登录
                    iView.loginOutSuccess(user);
                } else {
                    iView.showToast(user.getError_reason());
                }
            }
        });
    }

    /**
     * 通过类别与标签 创建直播间
     */
    public void createRoomByTag(List<String> list){
       // The list needs at least two entries: index 0 is passed as the first argument and index 1
       // as the second. A shorter list throws IndexOutOfBoundsException before any request is
       // sent. This callback never calls requestDataFinish.
       controller.roomCreateByTag(list.get(0), list.get(1), new RequestDataCallback<LiveSimpleP>() {
           @Override
           public void dataCallback(LiveSimpleP simpleP) {
               if (!checkCallbackData(simpleP, false)) {
                   return;
               }
               if(simpleP == null || !simpleP.isErrorNone()){
                   iView.requestDataFail(simpleP.getError_reason());
               }else{
                   // On success the view receives only the new room's id.
                   iView.setLocalRoomId_toGo(simpleP.getId());
               }

           }
       });
    }


    /**
     * Fetches the room categories offered when creating a room.
     */
    public void getCreatRoomTypes(){
        iView.startRequestData();
        userController.getRoomTypeName(new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP p) {
                iView.requestDataFinish();
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                    // Stored globally before the view is notified, so the view can read
                    // FRuntimeData in getCreatRoomTypesSuccess. An error response shows no toast
                    // and only ends the loading state.
                    FRuntimeData.getInstance().setRoomsTypeP(p);
                    iView.getCreatRoomTypesSuccess();

                }
            }
        });
    }
}
