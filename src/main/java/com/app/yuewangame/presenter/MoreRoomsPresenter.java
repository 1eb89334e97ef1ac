/*
 * Pages through rooms for a given product name using the user controller. The last successful page
 * is kept in hotRoomListP and passed back as the paging cursor. getFirstPage clears it so the
 * server starts over, while getNextPage continues from it. When the stored page is already the
 * last one, the view is told there is no more and no request is made.
 */
package com.app.yuewangame.presenter;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.presenter.BasePresenter;
import com.app.utils.BaseUtils;
import com.app.yuewangame.iview.IMoreRoomsView;

public class MoreRoomsPresenter extends BasePresenter {

    /**
     * 用户相关操作的Controller
     */
    private IUserController iUserController;

    /**
     * 进入房间的回调
     */
    private RequestDataCallback<LiveSimpleP> enterRoomCallback = null;

    /**
     * 房间列表的数据源
     */
    private HotRoomListP hotRoomListP;

    /**
     * VIEW
     */
    private IMoreRoomsView iMoreRoomsView;

    public MoreRoomsPresenter(IMoreRoomsView iMoreRoomsView) {
        super(iMoreRoomsView);
        this.iMoreRoomsView = iMoreRoomsView;
        iUserController = UserControllerImpl.getInstance();
    }

    private void getMoreList(String product_name, final boolean isFirstPage) {
        // Progress starts before the last-page check, so the early return must also call
        // requestDataFinish.
        getIView().startRequestData();

        if (hotRoomListP != null && hotRoomListP.getCurrent_page() >= hotRoomListP.getTotal_page()) {
            getIView().noMore();
            getIView().requestDataFinish();
            return;
        }

        iUserController.getInterestRoom(product_name, hotRoomListP, new RequestDataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        hotRoomListP = object;
                        // The flag is captured from the caller so the view can tell a first-page
                        // result from a following one.
                        getIView().getMoreList(hotRoomListP.getRooms(), isFirstPage);
                    } else {
                        getIView().requestDataFail(object.getError_reason());
                    }
                }
                getIView().requestDataFinish();
            }
        });
    }

    public void getFirstPage(String product_name) {
        // Clearing the cursor makes the last-page check pass and sends a request with no previous
        // page.
        if (!BaseUtils.isEmptyObj(hotRoomListP)) {
            hotRoomListP = null;
        }
        getMoreList(product_name, true);
    }

    public void getNextPage(String product_name) {
        getMoreList(product_name, false);
    }

    @Override
    public IMoreRoomsView getIView() {
        return iMoreRoomsView;
    }

}
