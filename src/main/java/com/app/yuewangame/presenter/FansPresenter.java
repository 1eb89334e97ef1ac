/*
 * Pages through the followerMeList data for an IFollowView, overriding each of FollowPresenter's
 * public methods. Its private fields shadow the parent's, so the paging state lives in this
 * class's followerp and its own handler. getFirstPage requests with no previous page. getNextPage
 * sends the last page back, or, when that was the last page, posts a "no more" message instead.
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
import com.app.yuewangame.iview.IFollowView;

public class FansPresenter extends FollowPresenter {
    private IFollowView iView;
    private FollowerP followerp;
    private UserControllerImpl userController;
    private RequestDataCallback<LiveSimpleP> enterRoomCallback;

    public FansPresenter(IFollowView iView) {
        super(iView);
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
    }

    @Override
    public void getFirstPage() {
        getData(null);
    }

    @Override
    public void getNextPage() {
        // Example: current_page 5 of total_page 5 posts the message; 4 of 5, or no page yet,
        // requests data.
        if (followerp != null && followerp.getCurrent_page() >= followerp.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            getData(followerp);
        }
    }

    @Override
    public void getData(FollowerP fp) {
        userController.followerMeList(fp, new RequestDataCallback<FollowerP>() {
            @Override
            public void dataCallback(FollowerP obj) {
                iView.requestDataFinish();
                if (checkCallbackData(obj, false) && obj.isErrorNone()) {
                    followerp = obj;
                    iView.dataChanged(obj);
                }
            }
        });

    }

    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * Runs on the looper of the creating thread; it reports the fixed "no more" text as a failure
     * and then ends loading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iView.requestDataFail("没有更多了!");
            iView.requestDataFinish();
        }
    };
    @Override
    public void enterRoom(final int room_id, int data_id, String onlyHandler, final String channel) {
        UserForm form=new UserForm();
        form.room_id=room_id;
        form.user_id=data_id;
        form.passWord=onlyHandler;
        iView.enterRoomView(form);
    }
}
