/*
 * Shows the user's room visit history page by page and lets the user clear it or open a room.
 * searchInfoP holds the paging state: firstPageData resets it to null, each successful response
 * replaces it, and nextPageData compares its current page with the total. From that comparison it
 * either sends another request or posts the end-of-list notice. isFisrt records whether the latest
 * load started from the first page.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.chatRoom.Iview.IRoomHistoryView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SearchInfoP;
import com.app.presenter.Presenter;

public class RoomHistoryPresenter extends Presenter {

    private IRoomHistoryView iView;
    private UserControllerImpl controller;
    /**
     * Public and shared with the response callback; null means the next getData asks for the first
     * page.
     */
    public SearchInfoP searchInfoP = null;

    private boolean isFisrt;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iView.requestDataFail("没有更多了!");
            iView.requestDataFinish();
        }
    };

    @Override
    public IView getIView() {
        return iView;
    }

    public RoomHistoryPresenter(IRoomHistoryView iView) {
        this.iView = iView;
        controller = UserControllerImpl.getInstance();

    }
    public boolean isFisrt() {
        return isFisrt;
    }
    public void firstPageData(){
        isFisrt = true;
        searchInfoP = null;
        getData();
    }

    public void nextPageData(){
        // With no stored page yet, the request is still sent, so calling this before any response
        // fetches page one.
        if (searchInfoP != null && searchInfoP.getCurrent_page() >= searchInfoP.getTotal_page()){
            handler.sendEmptyMessage(0);
        }else{
            isFisrt = false;
            //还有数据，请求
            getData();
        }
    }

    public void getData() {
        controller.roomsHistory(searchInfoP, new RequestDataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP searchInfoP) {
                super.dataCallback(searchInfoP);
                // An error with an empty reason shows nothing, yet requestDataFinish below still
                // runs on every response.
                if (checkCallbackData(searchInfoP, false)) {
                    if (searchInfoP.isErrorNone()) {
                        RoomHistoryPresenter.this.searchInfoP = searchInfoP;
                        iView.dataSuccess(RoomHistoryPresenter.this.searchInfoP.getRooms());

                    }else if (!TextUtils.isEmpty(searchInfoP.getError_reason())){
                        iView.requestDataFail(searchInfoP.getError_reason());
                    }
                }
                iView.requestDataFinish();
            }
        });

    }
    /**
     * Only room_id, plus the view's type as click_from when the view supplies one, goes into the
     * form the view uses to enter the room.
     */
    public void enterRoom(int room_id,int type ,String location,String click_from) {
        UserForm form = new UserForm();
        form.room_id = room_id;
        if (iView!=null&&iView.getType()!=null) form.click_from = iView.getType();
        iView.enterRoomView(form);

    }



    public void clearHistory() {
        // The view enters its loading state before the request, and the callback ends it with
        // requestDataFinish whatever the outcome.
        iView.startRequestData();
        controller.clearRoomsHistory(0, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                super.dataCallback(generalResultP);
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.isErrorNone()){
                    iView.clearSuccess();
                      }else if (!TextUtils.isEmpty(generalResultP.getError_reason())){
                        iView.requestDataFail(generalResultP.getError_reason());
                    }
                }
                iView.requestDataFinish();

            }
        });
    }

    /**
     * Shows a plain message through requestDataFail, the same call the view gets for errors.
     */
    public void showToast(String des) {
        iView.requestDataFail(des);
    }

}
