/*
 * Loads the paged list of sent orders and lets the view delete or accept one. firstData and
 * nextPage share one lazily built callback that keeps the last successful page in
 * orderSendListInfoP, and nextPage hands that page back to the controller to fetch the one after
 * it. When no page is loaded or the last one is reached, a main-looper handler reports a failure
 * message and ends loading instead of requesting. Delete and accept report only success to the
 * view.
 */
package com.jalvirio.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.OrderSendListInfoP;
import com.app.model.protocol.bean.OrderSendListInfoB;
import com.app.presenter.Presenter;
import com.jalvirio.views.ISendOrderView;

public class SendOrderPresenter extends Presenter {
    private ISendOrderView iview;
    private IPlayerController playerController;

    public SendOrderPresenter(ISendOrderView iview) {
        this.iview = iview;
        playerController = PlayerControllerImpl.get();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    private OrderSendListInfoP orderSendListInfoP;
    private RequestDataCallback<OrderSendListInfoP> callback;

    /**
     * Built once and reused, so replies to first and later pages update the same stored page
     * state.
     */
    private void initCallback(){
        if (callback==null){
            callback = new RequestDataCallback<OrderSendListInfoP>() {
                @Override
                public void dataCallback(OrderSendListInfoP object) {
                    if(checkCallbackData(object,false)){
                        if (object.isErrorNone()){
                            orderSendListInfoP = object;
                            iview.dataSuccess(object);
                        }else {
                            iview.requestDataFail(object.getError_reason());
                        }
                    }
                    iview.requestDataFinish();
                }
            };
        }
    }
    public void firstData(){
        initCallback();
        // Null page state asks for the first page, and a successful reply becomes the state that
        // nextPage compares against.
        playerController.sendorderRecordList(null,callback);

    }
    public void nextPage(){
        // Example: current_page 3 with total_page 3 posts the no-more message, while current_page
        // 2 with total_page 3 requests again. A call made before firstData has succeeded also ends
        // up here.
        if (orderSendListInfoP==null || orderSendListInfoP.getCurrent_page()>=orderSendListInfoP.getTotal_page()){
            handler.sendEmptyMessage(0);
        }else {
            initCallback();
            playerController.sendorderRecordList(orderSendListInfoP,callback);
        }

    }

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iview.requestDataFail("没有更多");
            iview.requestDataFinish();
        }
    };

    public void deleteOrder(final String no){
        playerController.sendOrderRecorderDelete(no,new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if(checkCallbackData(object,false)){
                    if(object.isErrorNone()){
                        // The order number captured from the call is passed back so the view can
                        // remove that entry; failures leave the view untouched.
                        iview.deleteSucess(no);
                    }
                }
            }
        });
    }

    /**
     * 接受订单
     */
    public void agreeOrder(final OrderSendListInfoB infoB){
        playerController.sendOrderAgree(infoB.getSend_order_no(),new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object,false)){
                    if(object.isErrorNone()){
                        iview.agree(infoB);
                    }
                }
            }
        });
    }




}
