/*
 * Loads three paged lists for the current user (car gifts, medals and ornaments) through the
 * shared user controller and reports each page to the view. Each list keeps its last successful
 * response in its own field. That response is passed back to the controller as the paging cursor
 * and is checked against its total page count before any request is made. When a list is already
 * on its last page, no request goes out; instead a message posted to the handler tells the view
 * there is nothing more and ends loading. Every request path ends with requestDataFinish so the
 * view can stop its progress indicator.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.MedalsInfoP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IMediaOrnamentVIew;

public class MediaCarOrnamentPresenter extends Presenter {

    private IMediaOrnamentVIew iview;
    private IUserController mController;

    /**
     * Last successful car-gift page. It is null until the first load, which makes the first call
     * always reach the server.
     */
    private GiftInfoP mCatGift;
    private MedalsInfoP mMedalsInfoP;
    private OrnamentInfoP mOrnamentInfoP;

    /**
     * Bound to the looper of the thread that creates the presenter, so the "no more" notice
     * arrives on that thread in a later message loop rather than inside the caller's own call.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iview.requestDataFail("没有更多了");
            iview.requestDataFinish();
        }
    };


    public MediaCarOrnamentPresenter(IMediaOrnamentVIew iview) {
        this.iview = iview;
        mController = UserControllerImpl.getInstance();
    }

    public void getCars(int page) {
        // Example: with current_page 3 and total_page 3 the check is true, so only the handler
        // message fires and the controller is not called.
        if (mCatGift != null && mCatGift.getCurrent_page() >= mCatGift.getTotal_page()) {
            mHandler.sendEmptyMessage(0);
        } else {
            mController.receivedGifts(mCatGift,"car_gift" ,page, new RequestDataCallback<GiftInfoP>() {
                @Override
                public void dataCallback(GiftInfoP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            // Stored only on success, so a failed page leaves the previous cursor
                            // in place and the next call retries from the same point.
                            mCatGift = object;
                            iview.carSuccess(object);
                        } else {
                            iview.requestDataFail(object.getError_reason());
                        }
                    }
                    iview.requestDataFinish();
                }
            });
        }
    }

    public void getMedals(int page) {
        if (mMedalsInfoP != null && mMedalsInfoP.getCurrent_page() >= mMedalsInfoP.getTotal_page()) {
            mHandler.sendEmptyMessage(0);
        } else {
            mController.medalsUser(page, mMedalsInfoP, new RequestDataCallback<MedalsInfoP>() {
                @Override
                public void dataCallback(MedalsInfoP object) {
                    if (checkCallbackData(object, false) && object.isErrorNone()) {
                        mMedalsInfoP = object;
                        iview.medalsSuccess(object);
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                    iview.requestDataFinish();
                }
            });
        }
    }

    public void  getOrnament(int page) {
        if (mOrnamentInfoP != null && mOrnamentInfoP.getCurrent_page() >= mOrnamentInfoP.getTotal_page()){
            mHandler.sendEmptyMessage(0);
        } else {
            mController.ornamentsMine(page, mOrnamentInfoP, new RequestDataCallback<OrnamentInfoP>() {
                @Override
                public void dataCallback(OrnamentInfoP object) {
                    if (checkCallbackData(object, false) && object.isErrorNone()) {
                        mOrnamentInfoP = object;
                        iview.ornamentSuccess(object);
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                    iview.requestDataFinish();
                }
            });
        }
    }


    @Override
    public IView getIView() {
        return iview;
    }
}
