/*
 * Drives an ornament store screen through the shared UserControllerImpl, with results routed to an
 * IMallDecorationView. getAuto loads the store list and passes the last good response back to
 * ornamentsStore. sendAutoShop buys or sends one ornament. Each callback filters the response with
 * checkCallbackData and ends with requestDataFinish whatever the outcome. It mirrors the car store
 * presenter, except that the purchase goes through buyOrnament and both calls return
 * OrnamentInfoP.
 */
package com.brirorix.app.oledu.decorationmall.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.decorationmall.IView.IMallDecorationView;

public class MallDecorationPresenter extends Presenter {
    IMallDecorationView decorationView;
    UserControllerImpl userController;
    /**
     * Last ornament store response without error, or the value given to setGiftInfoP; null before
     * either, and handed to ornamentsStore by every getAuto.
     */
    OrnamentInfoP ornamentInfo;

    public MallDecorationPresenter(IMallDecorationView decorationView)
    {
        this.decorationView=decorationView;
        userController=UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return decorationView;
    }

    public void getAuto()
    {
        userController.ornamentsStore(ornamentInfo, new RequestDataCallback<OrnamentInfoP>() {
            @Override
            public void dataCallback(OrnamentInfoP ornamentInfoP) {
                // A response that fails checkCallbackData, or an error with an empty reason,
                // updates nothing; only requestDataFinish runs.
                if(checkCallbackData(ornamentInfoP,false)) {
                    if (ornamentInfoP.isErrorNone()) {
                        ornamentInfo = ornamentInfoP;
                        decorationView.dataSucess(ornamentInfoP);
                    } else if (!TextUtils.isEmpty(ornamentInfoP.getError_reason()))
                        decorationView.requestDataFail(ornamentInfoP.getError_reason());
                }
                decorationView.requestDataFinish();
            }
        });
    }

    public OrnamentInfoP getGiftInfoP() {
        return ornamentInfo;
    }

    public void setGiftInfoP(OrnamentInfoP ornamentInfo)
    {
        this.ornamentInfo=ornamentInfo;
    }


    public void sendAutoShop(int id,final int type, final int count)
    {
        decorationView.startRequestData();
        // id, type and count are forwarded unchanged to buyOrnament; type is kept final because
        // the callback also reads it to choose the prompt wording.
        userController.buyOrnament(id, type, count, new RequestDataCallback<OrnamentInfoP>() {
            @Override
            public void dataCallback(OrnamentInfoP ornamentInfoP) {
                if (checkCallbackData(ornamentInfoP, false)) {
                    if (ornamentInfoP.isErrorNone()) {
                        if (!TextUtils.isEmpty(ornamentInfoP.getError_reason()))
                            decorationView.requestDataFail(ornamentInfoP.getError_reason());
                        decorationView.sendAuto();
                    } else  if (ornamentInfoP.getError_code()==-2) {
                        if(type==0)
                        {//购买
                            decorationView.showNotEnoughPay("您的钻石余额不足，请充值后再购买",ornamentInfoP.getPay_url());
                        }else
                        {//赠送
                            decorationView.showNotEnoughPay("您的钻石余额不足，请充值后再赠送",ornamentInfoP.getPay_url());
                        }
                    }else {
                        if (!TextUtils.isEmpty(ornamentInfoP.getError_reason()))
                            decorationView.requestDataFail(ornamentInfoP.getError_reason());
                    }
                }
                decorationView.requestDataFinish();
            }
        });
    }

    /**
     * Only forwards the item to the view, which shows its detail dialog; no request is made.
     */
    public void showDialogs(OrnamentInfoB giftBean)
    {
        decorationView.showAutoDialog(giftBean);
    }
}
