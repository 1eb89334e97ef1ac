/*
 * Loads the PK history of the room held by FRuntimeData page by page and passes each page to the
 * IPKHistoryView. firstPageData sends no previous page. nextPageData sends the last stored
 * PkHistoryP so the controller can continue from it, and that stored page also decides when paging
 * stops.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.chatRoom.Iview.IPKHistoryView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.protocol.PkHistoryP;
import com.app.presenter.Presenter;

/**
 * 描述：pk历史列表
 */
public class PKHistoryPresenter extends Presenter {

    IPKHistoryView historyView;
    private UserControllerImpl userController;
    private RequestDataCallback<PkHistoryP> callback;
    private PkHistoryP historyP;

    public PKHistoryPresenter(IPKHistoryView historyView){
        this.historyView = historyView;
        userController = UserControllerImpl.getInstance();
    }

    private void getData(PkHistoryP historyP){
        // A new callback is built and stored in the field before every request.
        initCallback();
        userController.pkHistories(FRuntimeData.getInstance().getCurrentRoomId(),historyP,callback);
    }

    private void initCallback(){
        callback = new RequestDataCallback<PkHistoryP>() {
            @Override
            public void dataCallback(PkHistoryP data) {
                if (checkCallbackData(data, false) && data != null) {
                    if (data.isErrorNone()) {
                        if (data != null) {
                            historyP = data;
                            historyView.successData(data);
                        }
                    }
                }
                // Runs on every response, so the view's loading state ends even when the page is
                // rejected.
                historyView.requestDataFinish();
            }
        };

    }

    /**
     * A no-argument Handler uses the Looper of the thread that built the presenter, so the
     * end-of-list notice arrives after nextPageData returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            historyView.requestDataFail("没有更多数据了");
            historyView.requestDataFinish();
        }
    };

    @Override
    public IView getIView() {
        return historyView;
    }

    public void firstPageData() {
        getData(null);
    }

    public void nextPageData(){
        if (historyP  != null && historyP.getCurrent_page() >= historyP.getTotal_page()){
            handler.sendEmptyMessage(0);
        }else{
            getData(historyP);
        }
    }
}
