/*
 * Drives a car store screen through the shared UserControllerImpl, with results routed to an
 * IMallCarView. getAuto loads the store list and hands the last good response back to the
 * controller. sendAutoShop submits a buy or send request for one item. Both callbacks first filter
 * the response with checkCallbackData, then branch on the error state, and end with
 * requestDataFinish so the view can leave its loading state.
 */
package com.brirorix.app.oledu.decorationmall.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.decorationmall.IView.IMallCarView;

public class MallCarPresenter extends Presenter {
    IMallCarView carView;
    UserControllerImpl userController;
    /**
     * Last store response that came back without error, null until then unless setGiftInfoP filled
     * it; each getAuto passes it to carStore.
     */
    GiftInfoP giftInfo;

    public MallCarPresenter(IMallCarView carView)
    {
        this.carView=carView;
        userController=UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return carView;
    }

    public void getAuto()
    {
        userController.carStore(giftInfo, new RequestDataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP giftInfoP) {
                // Only a response that passes checkCallbackData is inspected; a failed one, or an
                // error with an empty reason, shows nothing but still reaches requestDataFinish.
                if(checkCallbackData(giftInfoP,false)) {
                    if (giftInfoP.isErrorNone()) {
                        giftInfo = giftInfoP;
                        carView.dataSucess(giftInfoP);
                    } else if (!TextUtils.isEmpty(giftInfoP.getError_reason()))
                        carView.requestDataFail(giftInfoP.getError_reason());
                }
                carView.requestDataFinish();
            }
        });
    }

    public GiftInfoP getGiftInfoP() {
        return giftInfo;
    }

    public void setGiftInfoP(GiftInfoP giftInfoP)
    {
        this.giftInfo=giftInfoP;
    }


    public void sendAutoShop(int id,final int type, final int count)
    {
        carView.startRequestData();
        // The fixed 1 and "profile" are passed as they stand; type is forwarded and also selects
        // the wording of the balance prompt below, 0 for the buying text and any other value for
        // the gift text.
        userController.sendOrShopCar(id, 1, type, "profile", count, new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP giftBackP) {
                // A successful response may still carry a reason string, which is shown before
                // sendAuto reports the success.
                if (checkCallbackData(giftBackP, false)) {
                    if (giftBackP.isErrorNone()) {
                        if (!TextUtils.isEmpty(giftBackP.getError_reason()))
                            carView.requestDataFail(giftBackP.getError_reason());
                        carView.sendAuto();
                    } else  if (giftBackP.getError_code()==-2) {
                        if(type==0)
                        {//购买
                            carView.showNotEnoughPay("您的钻石余额不足，请充值后再购买",giftBackP.getPay_url());
                        }else
                        {//赠送
                            carView.showNotEnoughPay("您的钻石余额不足，请充值后再赠送",giftBackP.getPay_url());
                        }
                    }else {
                        if (!TextUtils.isEmpty(giftBackP.getError_reason()))
                            carView.requestDataFail(giftBackP.getError_reason());
                    }
                }
                carView.requestDataFinish();
            }
        });
    }

    public void showDialogs(GiftB giftBean)
    {
        carView.showAutoDialog(giftBean);
    }
}
