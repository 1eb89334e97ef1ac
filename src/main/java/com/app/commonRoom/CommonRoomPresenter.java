/*
 * Loads pages of rooms for the fragment and chooses a controller endpoint by type. The "new" type
 * uses getRoomTypeData with search results, and any other type uses getInterestRoom with hot-room
 * results. Each endpoint has its own callback and keeps its last successful response. getNextPage
 * passes that response back to the controller as paging state and compares it with its total page
 * count. Once the last page is reached, no request is sent; a Handler message reports that there
 * is no more data and ends loading.
 */
package com.app.commonRoom;

import android.os.Handler;
import android.os.Message;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;

public class CommonRoomPresenter extends Presenter {
                     ICommomRoomView view;
                     private RequestDataCallback<SearchInfoP> callback;
    private RequestDataCallback<HotRoomListP> HotRoomCallback;
                     private IUserController controller;
            private SearchInfoP searchInfoP;
    private HotRoomListP hotRoomListP;
            /**
             * Starts empty so the equals checks never see null before setType. An empty type takes
             * the interest-room path.
             */
            private String type ="";

            public CommonRoomPresenter(ICommomRoomView view) {
                this.view = view;
                controller = UserControllerImpl.getInstance();
                initHotRoomCallback();
                initCallback();
            }
            private void initCallback() {
                  callback = new RequestDataCallback<SearchInfoP>() {
                    @Override
                    public void dataCallback(SearchInfoP info) {
                        // The view gets neither data nor the finish signal unless the base class's
                        // checkCallbackData accepts the response.
                        if (checkCallbackData(info, false)) {
                            if (info != null && info.isErrorNone()) {
                                searchInfoP = info;
                                // A missing or empty room list does not reach the view. Finish is
                                // still signalled for every accepted response, so the spinners
                                // stop either way.
                                if (info.getRooms() != null && info.getRooms().size() > 0) {
                                     view.dataSuccess(info.getRooms());
                                }
                            }
                            view.requestDataFinish();
                        }
                    }
                };
            }
    private void initHotRoomCallback() {
        HotRoomCallback = new RequestDataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP info) {
                if (checkCallbackData(info, false)) {
                    if (info != null && info.isErrorNone()) {
                        hotRoomListP = info;
                        if (info.getRooms() != null && info.getRooms().size() > 0) {
                            view.dataSuccess(info.getRooms());
                        }
                    }
                    view.requestDataFinish();
                }
            }
        };
    }

            public void getFirstPage() {
                if(type.equals("new")){
                 // Passes null as paging state, where getNextPage passes the stored response.
                 // searchInfoP is not cleared here; it changes only when a later successful
                 // response replaces it.
                 controller.getRoomTypeData(type,false,null,callback);
                }else{
                 controller.getInterestRoom(type,null,HotRoomCallback);
                }


            }

                @Override
                public IView getIView() {
                    return view;
                }

                public void getNextPage() {
                    if(type.equals("new")){
                        // With no earlier response, the request still goes out with null state,
                        // the same as a first page. With current_page 3 and total_page 3, the
                        // request stops here.
                        if (!BaseUtils.isEmptyObj(searchInfoP)) {
                            if (searchInfoP.getCurrent_page() >= searchInfoP.getTotal_page()) {
                                // Routed through the Handler rather than called on the view
                                // directly. Message 0 shows the no-more-data text before
                                // finishing.
                                handler.sendEmptyMessage(0);
                                return;
                            }
                        }
                 controller.getRoomTypeData(type,false,searchInfoP,callback);
                    }else{
                        if (!BaseUtils.isEmptyObj(hotRoomListP)) {
                            if (hotRoomListP.getCurrent_page() >= hotRoomListP.getTotal_page()) {
                                handler.sendEmptyMessage(0);
                                return;
                            }
                        }
                        controller.getInterestRoom(type,hotRoomListP,HotRoomCallback);
                    }
                }

    public void setType(String type) {
        this.type =type;
    }


    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that creates the
     * presenter. Every message ends loading, and what == 0 first reports that there is no more
     * data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getIView().requestDataFail("没有更多数据了！");
            }
            getIView().requestDataFinish();
        }
    };

            
        
}
