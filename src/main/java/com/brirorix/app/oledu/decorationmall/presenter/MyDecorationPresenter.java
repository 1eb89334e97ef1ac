/*
 * Shows the user's own ornaments page by page through the shared UserControllerImpl and an
 * IMyDecorationView. getData loads the first page and nextPage the following ones, both through
 * one lazily built callback that stores each good page in mOrnamentInfoP. wearDecoration puts an
 * ornament on and sendDecoration buys one. The wear response is turned into an OrnamentInfoB by a
 * Gson round trip. A Handler message tells the view when no further page exists.
 */
package com.brirorix.app.oledu.decorationmall.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.CurrentOrnamentInfoP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.presenter.Presenter;
import com.google.gson.Gson;
import com.brirorix.app.oledu.decorationmall.IView.IMyDecorationView;

public class MyDecorationPresenter extends Presenter
{
    private IMyDecorationView iview;
    private UserControllerImpl controller;
    /**
     * Last page that came back without error; nextPage reads its current and total page numbers
     * and passes it back to ornamentsMine.
     */
    private OrnamentInfoP mOrnamentInfoP;

    public MyDecorationPresenter(IMyDecorationView iview)
    {
        this.iview=iview;
        controller=UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * 获取第一页的头饰
     */
    private void firstPage()
    {
        initCallBack();
        // A null previous page asks for the first page; the callback is built first because
        // ornamentsMine is handed the field itself.
        controller.ornamentsMine(0,null,mDataCallback);
    }

    public void getData()
    {
        firstPage();
    }

    private RequestDataCallback<OrnamentInfoP> mDataCallback;
    private void initCallBack()
    {
        // Created only once, so repeated getData and nextPage calls reuse the same callback and
        // keep writing the same mOrnamentInfoP.
        if(mDataCallback==null)
        {
            mDataCallback=new RequestDataCallback<OrnamentInfoP>() {
                @Override
                public void dataCallback(OrnamentInfoP ornamentInfoP) {
                    if(checkCallbackData(ornamentInfoP,false)) {
                        if (ornamentInfoP.isErrorNone()) {
                            iview.dataSucess(ornamentInfoP);
                            mOrnamentInfoP=ornamentInfoP;
                        } else
                            iview.requestDataFail(ornamentInfoP.getError_reason());
                    }
                    iview.requestDataFinish();
                }
            };
        }
    }

    /**
     * 显示一个头饰详情的对话框
     */
    public void showDialogs(OrnamentInfoB ornamentInfoB)
    {
        iview.showDialog(ornamentInfoB);
    }

    /**
     * 穿戴头饰
     */
    public void wearDecoration(int id,int position)
    {
        iview.startRequestData();
        controller.wearOrnament(id, position, new RequestDataCallback<CurrentOrnamentInfoP>() {
            @Override
            public void dataCallback(CurrentOrnamentInfoP ornamentInfoP) {

                if(checkCallbackData(ornamentInfoP,false)) {
                    if (ornamentInfoP.isErrorNone()) {
                        if (!TextUtils.isEmpty(ornamentInfoP.getError_reason()))
                            iview.requestDataFail(ornamentInfoP.getError_reason());
                        // Serialising the CurrentOrnamentInfoP and parsing it as OrnamentInfoB
                        // copies each field whose JSON name both classes share.
                        String json = new Gson().toJson(ornamentInfoP);
                        iview.wearDecoration(new Gson().fromJson(json, OrnamentInfoB.class));
                    } else if (!TextUtils.isEmpty(ornamentInfoP.getError_reason()))
                        iview.requestDataFail(ornamentInfoP.getError_reason());
                }
                iview.requestDataFinish();
            }
        });
    }

    public void sendDecoration(int id, final int position)
    {
        iview.startRequestData();
        // position goes into the slot that MallDecorationPresenter fills with type, and the count
        // is fixed at 1.
        controller.buyOrnament(id, position, 1, new RequestDataCallback<OrnamentInfoP>() {
            @Override
            public void dataCallback(OrnamentInfoP giftBackP) {
                if (checkCallbackData(giftBackP, false)) {
                    if (giftBackP.isErrorNone()) {
                        if (!TextUtils.isEmpty(giftBackP.getError_reason()))
                            iview.requestDataFail(giftBackP.getError_reason());
                        iview.sendDecoration();
                    } else  if (giftBackP.getError_code()==-2) {
                            iview.showNotEnoughPay("您的钻石余额不足，请充值后再续费",giftBackP.getPay_url());
                    }else {
                        if (!TextUtils.isEmpty(giftBackP.getError_reason()))
                            iview.requestDataFail(giftBackP.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        });
    }

    /**
     * Runs on the looper of the thread that built the presenter, so the end-of-list notice arrives
     * after nextPage has returned.
     */
    private Handler mHandler=new Handler(Looper.myLooper()){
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
    public void nextPage()
    {
        // Loads only while a page is known and more remain: page 1 of 3 loads the next page, while
        // 3 of 3 goes to the Handler. Before any page is stored, the end-of-list notice is shown
        // as well.
        if(mOrnamentInfoP!=null&&mOrnamentInfoP.getCurrent_page()<mOrnamentInfoP.getTotal_page()) {
            controller.ornamentsMine(0, mOrnamentInfoP, mDataCallback);
        }else
        {
            mHandler.sendEmptyMessage(0);
        }
    }

}
