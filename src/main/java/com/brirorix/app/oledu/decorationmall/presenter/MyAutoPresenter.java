/*
 * Manages the user's own cars through the shared UserControllerImpl and an IMyAutoView. getAuto
 * loads the received car gifts, sendAutoShop renews one, theCar and oneTheCat choose one, and
 * setCarGift and cancalCarGift change one through cancalMyCarGift. The last two share the callback
 * field, which initCallbackCarGift must rebuild before each request. Results come back through
 * RequestDataCallback, filtered by checkCallbackData before the error state is read.
 */
package com.brirorix.app.oledu.decorationmall.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.CurrentUserCarGiftP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.iview.IMyAutoView;

public class MyAutoPresenter extends Presenter {
    IMyAutoView autoView;
    UserControllerImpl userController;
    /**
     * Shared callback for cancalMyCarGift, null until initCallbackCarGift first runs; each run
     * replaces it.
     */
    private RequestDataCallback<CurrentUserCarGiftP> callback=null;

    public MyAutoPresenter(IMyAutoView autoView)
    {
        this.autoView=autoView;
        userController=UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return autoView;
    }

    public void getAuto()
    {
        // Asks for the first listing with a null previous page, the "car_gift" kind and 0. Error
        // code -1 goes to the recharge prompt with the pay URL; any other error passes its reason
        // to requestDataFail, even when it is empty.
        userController.receivedGifts(null, "car_gift", 0, new RequestDataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP giftInfoP) {
                if(checkCallbackData(giftInfoP,false)) {
                    if (giftInfoP.isErrorNone()) {
                        autoView.dataSucess(giftInfoP);
                        if(giftInfoP.getUser_car_gifts().size()==1)
                        {
                            giftInfoP.getUser_car_gifts().get(0).getStatus();
                        }
                    } else if(giftInfoP.getError_code()==-1){
                        autoView.showNotEnoughPay(giftInfoP.getPay_url());
                    }else {
                        autoView.requestDataFail(giftInfoP.getError_reason());
                    }
                }
            }
        });
    }

    private void initCallbackCarGift()
    {
        // The loading state starts when the callback is built, so callers that use it need no
        // startRequestData of their own.
        autoView.startRequestData();
        callback=new RequestDataCallback<CurrentUserCarGiftP>() {
            @Override
            public void dataCallback(CurrentUserCarGiftP giftP) {
                if(checkCallbackData(giftP,false)) {
                    if (giftP!=null&&giftP.isErrorNone()) {
                        autoView.notifyAdapter();
                        autoView.requestDataFail(giftP.getError_reason());
                    }
                }
                autoView.requestDataFinish();
            }
        };
    }

    public void sendAutoShop(int id,final int count)
    {
        autoView.startRequestData();
        // count goes into the third argument and the fifth is fixed at 1, with null in place of
        // the "profile" that the other presenters send.
        userController.sendOrShopCar(id, 1, count, null, 1, new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP giftBackP) {
                if (checkCallbackData(giftBackP, false)) {
                    if (giftBackP.isErrorNone()) {
                        if (!TextUtils.isEmpty(giftBackP.getError_reason()))
                            autoView.requestDataFail(giftBackP.getError_reason());
                        autoView.sendAuto();
                    } else  if (giftBackP.getError_code()==-2) {
                        autoView.showNotEnoughPay(giftBackP.getPay_url());
                    }else {
                        if (!TextUtils.isEmpty(giftBackP.getError_reason()))
                            autoView.requestDataFail(giftBackP.getError_reason());
                    }
                }
                autoView.requestDataFinish();
            }
        });
    }

    /**
     * 设置默认猫
     */
    public void setCarGift(int id)
    {
        // Must run first: cancalMyCarGift reads the callback field at call time, and on the first
        // call that field is still null.
        initCallbackCarGift();
        userController.cancalMyCarGift(false,id,callback);
    }

    public void showDialogs(UserCarGift giftBean)
    {
        autoView.showAutoDialog(giftBean);
    }

    public void theCar(int id) {
        autoView.startRequestData();
        // setChoiceCar runs only for a successful response that also carries a non-empty reason,
        // which is shown first.
        userController.theChoiceCar(id, new RequestDataCallback<CurrentUserCarGiftP>() {
            @Override
            public void dataCallback(CurrentUserCarGiftP giftP) {
                if(checkCallbackData(giftP,false)) {
                    if (giftP.isErrorNone()) {
                        if (!TextUtils.isEmpty(giftP.getError_reason())) {
                            autoView.requestDataFail(giftP.getError_reason());
                            autoView.setChoiceCar();
                        }
                    } else if (!TextUtils.isEmpty(giftP.getError_reason()))
                        autoView.requestDataFail(giftP.getError_reason());
                }
                autoView.requestDataFinish();
            }
        });
    }

    public void oneTheCat(int id)
    {
        // Same request and handling as theCar, but with no startRequestData or requestDataFinish,
        // so the view shows no loading state.
        userController.theChoiceCar(id, new RequestDataCallback<CurrentUserCarGiftP>() {
            @Override
            public void dataCallback(CurrentUserCarGiftP giftP) {
                if(checkCallbackData(giftP,false)) {
                    if (giftP.isErrorNone()) {
                        if (!TextUtils.isEmpty(giftP.getError_reason())) {
                            autoView.requestDataFail(giftP.getError_reason());
                            autoView.setChoiceCar();
                        }
                    } else if (!TextUtils.isEmpty(giftP.getError_reason()))
                        autoView.requestDataFail(giftP.getError_reason());
                }
            }
        });
    }

    /**
     * 取消车
     */
    public void cancalCarGift(int id)
    {
        initCallbackCarGift();
        // Same path as setCarGift; only the leading flag differs, true here and false there.
        userController.cancalMyCarGift(true,id,callback);
    }

}
