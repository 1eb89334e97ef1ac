/*
 * Pages through a room's gift-giving records for an IRoomGiftView. setRoomId should come first
 * because every request sends roomId. firstPageData must precede nextPageData, because only it
 * builds the shared callback through initCallBack. The callback keeps the latest non-empty page in
 * giftRecordP, which nextPageData both sends to the controller and checks against the total page
 * count.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.chatRoom.Iview.IRoomGiftView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GiftRecordP;
import com.app.presenter.Presenter;

/**
 * 赠送礼物记录的逻辑
 */
public class RoomGiftPresenter extends Presenter {

    private IRoomGiftView iview;
    private IUserController controller;
    private GiftRecordP giftRecordP = null;
    /**
     * True while the latest request is a first-page load, and false once nextPageData sends
     * another request; the view reads it through isFisrt.
     */
    private boolean isFisrt;
    private RequestDataCallback<GiftRecordP> callback;
    private int roomId;


    public RoomGiftPresenter(IRoomGiftView iview) {
        this.iview = iview;
        controller = BaseControllerFactory.getUserController();
    }
    public void firstPageData() {
        isFisrt = true;
        initCallBack();
        getGiftRecords(null);
    }

    public void getGiftRecords(GiftRecordP giftRecordP) {
        controller.getRoomGiftRecords(roomId,giftRecordP, callback);
    }

    @Override
    public IView getIView() {
        return iview;
    }

    void initCallBack(){

        // Built once and reused for every later page.
        if (callback == null){
            callback = new RequestDataCallback<GiftRecordP>() {

                @Override
                public void dataCallback(GiftRecordP giftRecordP) {
                    if (checkCallbackData(giftRecordP, false)) {
                        if (giftRecordP.isErrorNone()) {
                            // An empty page neither replaces giftRecordP nor reaches the view, so
                            // the next request continues from the previous page.
                            if (giftRecordP.getGift_orders().size() > 0){
                                RoomGiftPresenter.this.giftRecordP = giftRecordP;
                                iview.getGiftRecordsSuccess(giftRecordP);
                            }
                        }
                    }
                    // Ends the loading and refresh state whether or not the check passes.
                    iview.requestDataFinish();
                }
            };
        }
    }


    /**
     * Posting the end-of-list notice defers it to the Looper of the thread that built the
     * presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                iview.requestDataFail("没有更多了!");
                iview.requestDataFinish();
        }
    };

    public void nextPageData(){
        if (giftRecordP != null && giftRecordP.getCurrent_page() >= giftRecordP.getTotal_page()){
            handler.sendEmptyMessage(0);
        }else{
            isFisrt = false;
            getGiftRecords(giftRecordP);
        }
    }

    public boolean isFisrt() {
        return isFisrt;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
