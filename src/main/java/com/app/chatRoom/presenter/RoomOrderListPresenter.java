/*
 * Loads paged order lists for the room view and forwards single-order actions (start service,
 * complete, delete, agree, refuse) to the player controller, reporting each outcome to
 * IRoomOrderListView. Both list kinds share one lazily created callback and one listInfoP field
 * holding the last successful page, so a first-page call must come before next-page calls for
 * paging to continue. When no further page exists, a main-looper handler reports the end of data
 * instead of calling the controller. Each action builds its own callback, which only updates the
 * view.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.chatRoom.Iview.IRoomOrderListView;
import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;
import com.app.presenter.Presenter;

public class RoomOrderListPresenter extends Presenter {
    /**
     * Obtained from PlayerControllerImpl.get() in the constructor; every request goes through it.
     */
    private IPlayerController playerController;
    private IRoomOrderListView iview;

    private RequestDataCallback<OrderListInfoP> callback;
    /**
     * Last successfully loaded page, passed back to the controller as the paging cursor and read
     * to compare current_page with total_page; stays null until a first page succeeds.
     */
    private OrderListInfoP listInfoP;
    private String orderId;

    public RoomOrderListPresenter(IRoomOrderListView iview) {
        this.iview = iview;
        playerController = PlayerControllerImpl.get();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * Creates the shared list callback once; later calls reuse it, so first and next pages of both
     * list kinds land in the same handler and overwrite the same listInfoP.
     */
    private void initCallBack() {
        if (callback == null) {
            callback = new RequestDataCallback<OrderListInfoP>() {
                @Override
                public void dataCallback(OrderListInfoP orderListInfoP) {
                    // checkCallbackData is called with false; when it rejects the reply, only
                    // requestDataFinish below runs.
                    if (checkCallbackData(orderListInfoP, false)) {
                        if (orderListInfoP.isErrorNone()) {
                            listInfoP = orderListInfoP;
                            iview.getOrderList(orderListInfoP);
                        } else {
                            iview.requestDataFail(orderListInfoP.getError_reason());
                        }
                    }
                    // Runs on every reply, accepted or not, so the view can always leave its
                    // loading state.
                    iview.requestDataFinish();
                }
            };
        }
    }

    public void firstOrderRecorderList(int orderType) {
        initCallBack();
        // A null page argument asks for the first page.
        playerController.orderRecoderList(orderType, null, callback);
    }

    public void firstMyorderList(int orderType) {
        initCallBack();
        playerController.myOrderList(orderType, null, callback);
    }

    /**
     * With listInfoP at page 2 of 3 the request goes out; at 3 of 3, or before any page has
     * loaded, the handler posts the end-of-data report instead. The callback used here is the one
     * created by a first-page call.
     */
    public void nextPageOrderRecorderList(int orderType) {
        if (listInfoP != null && listInfoP.getCurrent_page() < listInfoP.getTotal_page()) {
            playerController.orderRecoderList(orderType, listInfoP, callback);
        } else {
            // Posted to the main-looper handler rather than calling the view directly, so the
            // end-of-data report reaches the view on the main thread.
            handler.sendEmptyMessage(0);
        }
    }

    public void nextPageMyOrderList(int orderType) {
        if (listInfoP != null && listInfoP.getCurrent_page() < listInfoP.getTotal_page()) {
            playerController.myOrderList(orderType, listInfoP, callback);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * A fresh callback per call; on success the returned order details go to applyStartService,
     * otherwise the server's error reason is shown.
     */
    public void applyStartService(String orderId) {
        playerController.applyStartOrderService(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP orderDetailsP) {
                if (checkCallbackData(orderDetailsP, false)) {
                    if (orderDetailsP.isErrorNone()) {
                        iview.applyStartService(orderDetailsP);
                    } else {
                        iview.requestDataFail(orderDetailsP.getError_reason());
                    }
                }
            }
        });
    }

    public void completeOrder(String orderId) {
        playerController.completeOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP orderDetailsP) {
                if (checkCallbackData(orderDetailsP, false)) {
                    if (orderDetailsP.isErrorNone()) {
                        iview.completeOrder(orderDetailsP);
                    } else {
                        iview.requestDataFail(orderDetailsP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Bound to the main looper, so the report is handled on the UI thread whichever thread calls
     * the next-page methods; it ends loading first, then passes a fixed message to
     * requestDataFail.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iview.requestDataFinish();
            iview.requestDataFail("没有更多喽");
        }
    };

    /**
     * Unlike the start and complete actions, this one also ends the view's loading state after
     * every reply.
     */
    public void deleteOrders(String orderId) {
        playerController.deleteOrder(orderId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.isErrorNone()) {
                        iview.deleteSuccess();
                    } else {
                        iview.requestDataFail(generalResultP.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        });
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Only a successful reply reaches the view.
     */
    public void agreeOrder(String orderId) {
        playerController.agreeReceiveOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP orderDetailsP) {
                super.dataCallback(orderDetailsP);
                if (checkCallbackData(orderDetailsP, false)) {
                    if (orderDetailsP.isErrorNone()) {
                        iview.agreeOrder(orderDetailsP);
                    }
                }
            }
        });
    }

    public void refuseOrder(String orderId) {
        playerController.refuseReceiveOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP orderDetailsP) {
                super.dataCallback(orderDetailsP);
                if(checkCallbackData(orderDetailsP, false)) {
                    if (orderDetailsP.isErrorNone()) {
                        iview.refuseOrder(orderDetailsP);
                    }
                }
            }
        });
    }
}
