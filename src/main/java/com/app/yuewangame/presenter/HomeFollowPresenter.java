/*
 * Loads the rooms of followed users page by page and lets the user follow or unfollow a room's
 * owner. searchInfoP holds the last shown page and goes with each request to the controller;
 * getFirstPage drops it so the next reply is shown as a refresh. Follow changes report back
 * through setRoomState with the new state. Replies rejected by checkCallbackData end without
 * requestDataFinish.
 */
package com.app.yuewangame.presenter;

import android.view.View;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.BasePresenter;
import com.app.utils.BaseUtils;
import com.app.yuewangame.iview.IHomeFollowView;

public class HomeFollowPresenter extends BasePresenter {
    private IHomeFollowView iView;
    private IUserController iUserController;
    /**
     * Last page shown to the view; null after getFirstPage.
     */
    private SearchInfoP searchInfoP;
    private RequestDataCallback<LiveSimpleP> enterRoomCallback = null;
    public HomeFollowPresenter(IHomeFollowView iView) {
        super(iView);
        this.iView = iView;
        iUserController = UserControllerImpl.getInstance();
    }
    /**
     * isRefresh is handed through to the view to tell a first page from a later one.
     */
    private void searchByRoom(final boolean isRefresh){
        iUserController.getRoomTypeData("follow",true,searchInfoP,new RequestDataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()){
                    // With no held page the reply is shown at once, as after getFirstPage.
                    if(BaseUtils.isEmptyObj(searchInfoP)){
                        searchInfoP = p;
                        getIView().searchByRoom(searchInfoP.getRooms(),searchInfoP.getRecommend_rooms(),isRefresh);
                    }else {
                        // Once the shown result is the last page, e.g. 3 of 3, the controller
                        // asks for page 1 again: that reply is not shown and searchInfoP is kept.
                        if(searchInfoP.getCurrent_page()>=searchInfoP.getTotal_page()){
                            //显示没有更多
                            getIView().noMore();
                        }else {
                            searchInfoP = p;
                            getIView().searchByRoom(searchInfoP.getRooms(),searchInfoP.getRecommend_rooms(),isRefresh);
                        }
                    }
                }else {
                    getIView().requestDataFail(p.getError_reason());
                }
                // Loading ends on every reply that passed checkCallbackData, including the no-more
                // case.
                getIView().requestDataFinish();
            }
        });
    }
    public void addFollow(final View view, final RoomListB roomListB){
        getIView().startRequestData();
        // The follow request is tagged "search"; the view is updated only on success.
        iUserController.followerUser("search", roomListB.getUser_id(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (!checkCallbackData(generalResultP, false)) {
                    return;
                }
                if(!generalResultP.isErrorNone()){
                    getIView().requestDataFail(generalResultP.getError_reason());
                }else {
                    // true marks the owner as followed; cancelFollow passes false.
                    getIView().setRoomState(view,roomListB,true);
                }
                getIView().requestDataFinish();
            }
        });
    }
    public void cancelFollow(final View view,final RoomListB roomListB){
        getIView().startRequestData();
        iUserController.followerCancle(roomListB.getUser_id(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (!checkCallbackData(generalResultP, false)) {
                    return;
                }
                if(!generalResultP.isErrorNone()){
                    getIView().requestDataFail(generalResultP.getError_reason());
                }else {
                    getIView().setRoomState(view,roomListB,false);
                }
                getIView().requestDataFinish();
            }
        });
    }
    public void getFirstPage(){
        // Dropping the held page makes the next reply count as first, shown with isRefresh true.
        if(!BaseUtils.isEmptyObj(searchInfoP)){
            searchInfoP = null;
        }
        searchByRoom(true);
    }
    public void getNextPage(){
        // Passes the held page as it is; whether more pages exist is checked only when the reply
        // arrives.
        searchByRoom(false);
    }

    @Override
    public IHomeFollowView getIView() {
        return iView;
    }
}
