/*
 * Pages through the followerList data for an IFollowView and builds the form for entering a room.
 * getFirstPage requests with a null previous page. getNextPage passes the stored followerp back to
 * the controller. When current_page has reached total_page, it instead posts a message whose
 * handler reports "没有更多了!" as a failure and ends loading. Each successful reply replaces
 * followerp, so paging continues from the last page received. FansPresenter overrides these
 * methods for a different list.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.LiveSimpleP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IFollowView;

public class FollowPresenter extends BasePresenter {
    private IFollowView iView;
    private FollowerP followerp;
    private UserControllerImpl userController;
    private RequestDataCallback<LiveSimpleP> enterRoomCallback;

    public FollowPresenter(IFollowView iView) {
        super(iView);
        this.iView= iView;
        userController=UserControllerImpl.getInstance();
    }

    public void getFirstPage() {
        getData(null);
    }
    public void getNextPage() {
        // followerp is null before the first successful reply, so getNextPage then requests as if
        // for the first page.
        if(followerp!=null&&followerp.getCurrent_page()>=followerp.getTotal_page()){
            handler.sendEmptyMessage(0);
        }else{
            getData(followerp);
        }
    }

    public void getData(FollowerP fp){
        userController.followerList(fp, new RequestDataCallback<FollowerP>() {
            @Override
            public void dataCallback(FollowerP obj) {
                // Loading ends before the reply is checked; a failed reply changes neither
                // followerp nor the view.
                iView.requestDataFinish();
                if(checkCallbackData(obj,false)){
                    if (obj.isErrorNone()) {
                        followerp = obj;
                        iView.dataChanged(obj);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public IView getIView() {
        return iView;
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            iView.requestDataFail("没有更多了!");
            iView.requestDataFinish();
        }
    };
    /**
     * No network request is made: room_id, data_id (as user_id) and onlyHandler (as passWord) are
     * copied into a UserForm for the view to act on.
     */
    public void enterRoom(final int room_id, int data_id, String onlyHandler, final String channel) {
        UserForm form=new UserForm();
        form.room_id=room_id;
        form.user_id=data_id;
        form.passWord=onlyHandler;
        iView.enterRoomView(form);
    }
}
