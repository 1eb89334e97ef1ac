/*
 * Pages through the user's CP history list. Each successful response is stored and handed to the
 * view, and it is also the cursor passed back to the controller for the next page. getFirstPage
 * passes null to start over. When the stored page is already the last one, a handler message tells
 * the view there is no more and ends loading.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.CpHistoriesP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IMyCpView;

public class MyCpPresenter extends BasePresenter {

    private UserControllerImpl userController;

    private IMyCpView iView;


    private CpHistoriesP cpHistoriesP;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iView.requestDataFail("没有更多了!");
            iView.requestDataFinish();
        }
    };

    public MyCpPresenter(IMyCpView view) {
        super(view);
        this.iView = view;
        userController = UserControllerImpl.getInstance();
    }


    public void getData(CpHistoriesP p) {
        userController.MyCpList(p, new RequestDataCallback<CpHistoriesP>() {
            @Override
            public void dataCallback(CpHistoriesP object) {
                iView.requestDataFinish();
                boolean success = checkCallbackData(object, false);
                // Failed responses only end loading. The stored page is left unchanged, so a retry
                // resumes from it.
                if (success && object.isErrorNone()) {
                    cpHistoriesP = object;
                    iView.dataChanged(cpHistoriesP);
                }
            }
        });
    }


    @Override
    public IView getIView() {
        return this.iView;
    }

    public void getFirstPage() {
        getData(null);
    }

    public void getNextPage() {
        // Example: current_page 4 with total_page 4 sends the handler message instead of
        // requesting page 5.
        if (cpHistoriesP!=null&&cpHistoriesP.getCurrent_page()>=cpHistoriesP.getTotal_page()) {
            handler.sendEmptyMessage(0);
        }else{
            getData(cpHistoriesP);
        }

    }

    /**
     * A null or empty nickname comes back as an empty string, so callers never get null.
     */
    public String getUserName(){
        String nickname = UserControllerImpl.getInstance().getCurrentLocalUser().getNickname();
        if (TextUtils.isEmpty(nickname)) {
            return "";
        }else{
            return nickname;
        }
    }
}
