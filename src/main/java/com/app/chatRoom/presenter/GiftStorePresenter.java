/*
 * Drives a gift store view. firstPageData and nextPageData page through the gift store for the
 * recipient and source set by setAccepetUserId and setSrc. getBackPackFirstPage and
 * getBackPackNextPage page through the backpack, and sendGift checks quantity and recipient before
 * sending. Each list keeps its last successful response, giftInfoP or BackPackInfoP; the next-page
 * call compares it with the total page count and passes it back to the controller as paging state.
 * Set recipient and source before the first page call, since the requests read them.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.chatRoom.Iview.IGiftStoreView;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.Presenter;

public class GiftStorePresenter extends Presenter {
    private IGiftStoreView iview;
    private String src = "";
    private UserControllerImpl controller;
    private GiftInfoP giftInfoP;
    private int accepetUserId;
    private RequestDataCallback<GiftInfoP> callback = null;
    private RequestDataCallback<GiftBackP> callbackSendGift = null;
    private RequestDataCallback<GiftInfoP> callbackBackPack = null;
    private GiftInfoP BackPackInfoP;

    public GiftStorePresenter(IGiftStoreView iView) {
        this.iview = iView;
        controller = UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void showGiftDialog(GiftB gift) {
        iview.showGiftDialog(gift);
    }

    /**
     * Unlike initCallback, this builds a new callback on every first-page call. requestDataFinish
     * runs on every response that passes checkCallbackData, success or not, and backpack errors
     * are not reported to the view.
     */
    private void initBackPackCallback() {
        callbackBackPack = new RequestDataCallback<GiftInfoP>() {
            public void dataCallback(GiftInfoP p) {
                if (GiftStorePresenter.this.checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        BackPackInfoP = p;
                        iview.backPackSuccess(p);
                    }
                    iview.requestDataFinish();
                }
            }
        };
    }

    public void getBackPackFirstPage() {
        initBackPackCallback();
        controller.getGiftBackPacks(null, callbackBackPack);
    }

    public void getBackPackNextPage() {
        // Example: current page 3 of 3 stops here and only ends the loading state through the
        // handler. With no stored response yet, the request goes out with null, the same as a
        // first page.
        if (BackPackInfoP != null && BackPackInfoP.getCurrent_page() >= BackPackInfoP.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            controller.getGiftBackPacks(BackPackInfoP, callbackBackPack);
        }
    }

    /**
     * 初始化礼品数据请求回调
     */
    private void initCallback() {
        if (callback == null) {
            callback = new RequestDataCallback<GiftInfoP>() {
                public void dataCallback(GiftInfoP p) {
                    if (GiftStorePresenter.this.checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            // An empty gift list neither replaces giftInfoP nor notifies the view,
                            // so the previous paging state stays.
                            if (p.getGifts().size() > 0) {
                                giftInfoP = p;
                                iview.DataSuccess(p);
                            }
                        } else {
                            if (!TextUtils.isEmpty(p.getError_reason())) {
                                iview.requestDataFail(p.getError_reason());
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * 获取礼品的第一页数据
     */
    public void firstPageData() {
        initCallback();
        controller.giftStore(1, accepetUserId, "", src, null, callback);

    }

    /**
     * 获取礼品的下一页数据
     */
    public void nextPageData() {
        // Same end-of-list rule as the backpack: once current_page has reached total_page, no
        // request is sent and the handler only ends loading.
        if (giftInfoP != null && giftInfoP.getCurrent_page() >= giftInfoP.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            controller.giftStore(1, accepetUserId, "", src,
                    giftInfoP, callback);
        }
    }

    /**
     * 发送礼品
     *
     * @param giftId        礼物ID
     * @param gift_quantity 礼物数量
     * @param giftType
     */
    public void sendGift(int giftId, int gift_quantity, int toUserId, String remark,
                         String giftType) {

        // Built lazily once. Error -2 goes to showNotEnoughPay and any other error goes to
        // requestDataFail with the server's reason.
        if (callbackSendGift == null) {
            callbackSendGift = new RequestDataCallback<GiftBackP>() {
                public void dataCallback(GiftBackP p) {
                    if (GiftStorePresenter.this.checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            iview.sendSuccess(p);
                        } else {
                            if (p.getError() == -2) {
                                iview.showNotEnoughPay();
                            } else {
                                iview.requestDataFail(p.getError_reason());
                            }
                        }
                    }
                }
            };
        }

        // giftType must be non-null because equals is called on it. The "backpack" type is stored
        // under "gift_type" before the checks below, so it is set even when the send is then
        // refused; other types leave any earlier value in place.
        if (giftType.equals("backpack")) {
            ControllerFactory.getAppController().setTempData("gift_type", giftType);
        }
        // Quantity is checked before the recipient, so when both are invalid only the quantity
        // message is shown.
        if (gift_quantity <= 0) {
            iview.requestDataFail("您还未选择礼物数量");
            return;
        }

        if (toUserId <= 0) {
            iview.requestDataFail("请选择赠送用户");
            return;
        }
        controller.sendGift(giftId, gift_quantity, toUserId, remark, callbackSendGift);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getAccepetUserId() {
        return accepetUserId;
    }

    public void setAccepetUserId(int accepetUserId) {
        this.accepetUserId = accepetUserId;
    }

    /**
     * Used only to call requestDataFinish when no further page exists; the message content is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iview.requestDataFinish();
        }
    };

}
