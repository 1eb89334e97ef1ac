/*
 * Manages the user's own cars, page by page, through the shared UserControllerImpl and an
 * IMyCarView. getAuto and nextPageCars share one lazily built list callback, which stores each
 * good page in mGiftInfoP. nextPageCars reads that field to decide whether another page exists.
 * Selecting, setting or cancelling a car turns the CurrentUserCarGiftP response into a UserCarGift
 * by a Gson round trip and passes it to setChoiceCar. When nothing is left to load, a Handler
 * message reports this to the view after the call returns.
 */
package com.brirorix.app.oledu.decorationmall.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.CurrentUserCarGiftP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.Presenter;
import com.google.gson.Gson;
import com.brirorix.app.oledu.decorationmall.IView.IMyCarView;

public class MyCarPresenter extends Presenter
{
    private IMyCarView iview;
    private UserControllerImpl controller;
    /**
     * Last list page that came back without error; nextPageCars uses it both for its end-of-list
     * check and as the paging argument to receivedGifts.
     */
    private GiftInfoP mGiftInfoP;

    public MyCarPresenter(IMyCarView iview) {
        this.iview = iview;
        controller = UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * Rebuilt by each initCallbackCarGift call; the giftId captured then is the one written into
     * the response.
     */
    private RequestDataCallback<CurrentUserCarGiftP> callback = null;

    private void initCallbackCarGift(final int giftId) {
        iview.startRequestData();
        callback = new RequestDataCallback<CurrentUserCarGiftP>() {
            @Override
            public void dataCallback(CurrentUserCarGiftP giftP) {
                if (checkCallbackData(giftP, false)) {
                    if (giftP != null && giftP.isErrorNone()) {
                        // The response is stamped with the requested id before conversion, so the
                        // resulting UserCarGift carries it.
                        giftP.setGift_id(giftId);
                        // Serialising to JSON and parsing as UserCarGift copies every field whose
                        // JSON name both classes share; other UserCarGift fields keep their
                        // defaults.
                        String json = new Gson().toJson(giftP);
                        iview.setChoiceCar(new Gson().fromJson(json, UserCarGift.class));
                        iview.requestDataFail(giftP.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        };
    }


    public void getAuto() {
        initMyCarGiftCallback();
        // Passing null asks for the listing from the start; mGiftInfoP is only replaced when that
        // response succeeds.
        controller.receivedGifts(null, "car_gift", 0, mDataCallback);
    }

    private RequestDataCallback<GiftInfoP> mDataCallback;

    private void initMyCarGiftCallback() {
        // Built once and reused, so getAuto and every later page share the same handling and write
        // the same mGiftInfoP.
        if (mDataCallback == null) {
            mDataCallback = new RequestDataCallback<GiftInfoP>() {
                @Override
                public void dataCallback(GiftInfoP giftInfoP) {
                    if (checkCallbackData(giftInfoP, false)) {
                        if (giftInfoP.isErrorNone()) {
                            mGiftInfoP = giftInfoP;
                            iview.dataSucess(giftInfoP);
                        } else if (!TextUtils.isEmpty(giftInfoP.getError_reason())) {
                            iview.requestDataFail(giftInfoP.getError_reason());
                        }
                        iview.requestDataFinish();
                    }
                }
            };
        }
    }

    public void sendAutoShop(int id, final int count) {
        iview.startRequestData();
        // count is passed third and the fifth argument is fixed at 1; error code -2 opens the
        // recharge prompt with the renewal wording.
        controller.sendOrShopCar(id, 1, count, "profile", 1, new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP giftBackP) {
                if (checkCallbackData(giftBackP, false)) {
                    if (giftBackP.isErrorNone()) {
                        if (!TextUtils.isEmpty(giftBackP.getError_reason()))
                            iview.requestDataFail(giftBackP.getError_reason());
                        iview.sendAuto();
                    } else if (giftBackP.getError_code() == -2) {
                        iview.showNotEnoughPay("您的钻石余额不足，请充值后再续费", giftBackP.getPay_url());
                    } else {
                        if (!TextUtils.isEmpty(giftBackP.getError_reason()))
                            iview.requestDataFail(giftBackP.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        });
    }

    /**
     * 设置默认猫
     */
    public void setCarGift(int id) {
        initCallbackCarGift(id);
        controller.cancalMyCarGift(false, id, callback);
    }

    public void showDialogs(UserCarGift giftBean) {
        iview.showAutoDialog(giftBean);
    }


    public void theCar(final int giftId) {
        iview.startRequestData();
        // The chosen car is rebuilt from the response, as in initCallbackCarGift, only when a
        // successful response also carries a non-empty reason.
        controller.theChoiceCar(giftId, new RequestDataCallback<CurrentUserCarGiftP>() {
            @Override
            public void dataCallback(CurrentUserCarGiftP giftP) {
                if (checkCallbackData(giftP, false)) {
                    if (giftP.isErrorNone()) {
                        if (!TextUtils.isEmpty(giftP.getError_reason())) {
                            iview.requestDataFail(giftP.getError_reason());
                            giftP.setGift_id(giftId);
                            String json = new Gson().toJson(giftP);
                            iview.setChoiceCar(new Gson().fromJson(json, UserCarGift.class));
                        }
                    } else if (!TextUtils.isEmpty(giftP.getError_reason()))
                        iview.requestDataFail(giftP.getError_reason());
                }
                iview.requestDataFinish();
            }
        });
    }

    public void cancalCarGift(final int giftId) {
        initCallbackCarGift(giftId);
        // Sends the true flag, the same flag as cancalCarGift in MyAutoPresenter; a successful
        // response with a reason is turned into the view's chosen car, stamped with giftId.
        controller.cancalMyCarGift(true, giftId, new RequestDataCallback<CurrentUserCarGiftP>() {
            @Override
            public void dataCallback(CurrentUserCarGiftP giftP) {
                if (checkCallbackData(giftP, false)) {
                    if (giftP.isErrorNone()) {
                        if (!TextUtils.isEmpty(giftP.getError_reason())) {
                            iview.requestDataFail(giftP.getError_reason());
                            giftP.setGift_id(giftId);
                            String json = new Gson().toJson(giftP);
                            iview.setChoiceCar(new Gson().fromJson(json, UserCarGift.class));
                        }
                    } else if (!TextUtils.isEmpty(giftP.getError_reason()))
                        iview.requestDataFail(giftP.getError_reason());

                }
                iview.requestDataFinish();
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds the presenter; a message sent from
     * nextPageCars is handled only after the current call returns, so the end-of-list notice
     * reaches the view later, as a network reply would.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iview.requestDataFail("没有更多了");
            iview.requestDataFinish();
        }
    };

    /**
     * 下一页
     */
    public void nextPageCars() {
        // Example: current_page 3 of total_page 3 stops here with the end-of-list notice, while 2
        // of 3 loads the next page. With mGiftInfoP still null, the request goes ahead with null,
        // like getAuto.
        if (mGiftInfoP != null && mGiftInfoP.getCurrent_page() >= mGiftInfoP.getTotal_page()) {
            mHandler.sendEmptyMessage(0);
            return;
        }
        initMyCarGiftCallback();
        controller.receivedGifts(mGiftInfoP, "car_gift", 0, mDataCallback);
    }
}
