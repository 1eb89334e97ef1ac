/*
 * Serves the message screen. It asks the user controller for the unread-message counts and passes
 * a successful result to the view. It also tracks through shared preferences whether friend
 * management is being opened for the first time.
 */
package com.app.yuewangame.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.CommomsResultP;
import com.app.presenter.BasePresenter;
import com.app.util.SPManager;
import com.app.yuewangame.iview.IMessageView;

public class MessagePresenter extends BasePresenter{


    private  IMessageView  iView=null;

    /**
     * controller  用户相关
     */
    private IUserController controller;


    public MessagePresenter(IMessageView iView) {
        super(iView);
        this.iView=iView;
        controller = BaseControllerFactory
                .getUserController();
    }



    public void getUnreadMessage(){
        controller.getUnreadMessage(new RequestDataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                if (checkCallbackData(object, false)) {
                    // Failed or error responses are dropped without telling the view, so the shown
                    // count simply stays as it was.
                    if (object != null&&object.isErrorNone()){
                        iView.onMessageNum(object);
                    }
                }
            }
        });
    }


    /**
     * 通过SPManager获取键值数据, 判断是否是第一次添加好友管理
     * @return 是否是第一次添加好友管理
     */
    public boolean isFirstAddFriendManagement() {
        // The flag is written only by the else branch below. The first call sees false, stores
        // true and returns true; every later call returns false.
        boolean firstRun = SPManager.getInstance().getBoolean("FriendManagement_FirstRun");
        if (firstRun){
            // 不是第一次运行
            return false;
        }else{
            // 第一次运行, 将数据存储进去
            SPManager.getInstance().putBoolean("FriendManagement_FirstRun", true);
            return true;
        }
    }

    public void getData(){
    }
}
