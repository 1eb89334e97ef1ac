/*
 * Pages through the user's call history. firstPageData requests with no previous page, and
 * nextPageData passes the last received CallHistoriesP so the controller can request the next one.
 * Each successful reply replaces the stored page and is pushed to the view. When the stored page
 * is already the last, no request is made and only the loading state is ended, through the
 * handler.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.ICallHistoryView;

public class CallHistoryPresenter extends BasePresenter {
    ICallHistoryView iView;
    CallHistoriesP histories;
    UserControllerImpl userController=UserControllerImpl.getInstance();
    public CallHistoryPresenter(ICallHistoryView iView) {
        super(iView);
        this.iView = iView;
    }

    private void getData(final CallHistoriesP histories){
        userController.callHistories(histories, new RequestDataCallback<CallHistoriesP>() {
            @Override
            public void dataCallback(CallHistoriesP obj) {
                iView.requestDataFinish();
                if (checkCallbackData(obj,false)&&obj.isErrorNone()) {
                    CallHistoryPresenter.this.histories = obj;
                    iView.dataChange(obj);
                }

            }
        });
    }

    public void firstPageData() {
        getData(null);
    }
    public void nextPageData(){
        // Example: current_page 3 of total_page 3 stops here, while 2 of 3 requests more with
        // histories. A null histories (nothing loaded yet) also requests.
        if(histories!=null&&histories.getCurrent_page()>=histories.getTotal_page()){
            handler.sendEmptyMessage(0);
        }else{
            getData(histories);
        }
    }

    /**
     * The finish call is delivered later on the looper of the thread that created the presenter,
     * not inside nextPageData itself.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            iView.requestDataFinish();
        }
    };




    @Override
    public ICallHistoryView getIView() {
        return iView;
    }
}
