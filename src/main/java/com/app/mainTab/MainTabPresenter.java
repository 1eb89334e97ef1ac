/*
 * Loads home tab data through the user controller and passes it to the view: hot rooms,
 * recommended rooms page by page, and banner click reports. One shared callback serves both the
 * first and later recommendation pages and keeps the last page object, which the next-page request
 * sends back and also checks to find the end. Each room request ends with requestDataFinish on the
 * view, whether or not data arrived.
 */
package com.app.mainTab;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.Presenter;

public class MainTabPresenter extends Presenter {

    IMainTabView view;
    private UserControllerImpl controller;
    /**
     * roomListP holds the latest recommendation page and drives paging; hotRoomListP keeps the
     * latest hot-room result.
     */
    private HotRoomListP roomListP,hotRoomListP;
    private String recommend = "recommend";
    private RequestDataCallback<HotRoomListP> callback; //推荐
    public MainTabPresenter(IMainTabView view){
        this.view = view;
        controller = UserControllerImpl.getInstance();
        initCallback();
    }

    /**
     * Bound to the looper of the thread that builds the presenter; message 0 reports that there is
     * no more data, then finishing stops the loading indicators just as a real response would.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                view.requestDataFail("没有更多数据了！");
            }
            getIView().requestDataFinish();
        }
    };

    /**
     * Stores every error-free page, even one without rooms, so its page counters still advance;
     * only a non-empty room list reaches recommendSuccess.
     */
    private void initCallback(){
        callback = new RequestDataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP obj) {
                if (checkCallbackData(obj, false)){
                    if( obj!= null&&obj.isErrorNone()){
                        roomListP = obj;
                        if (obj.getRooms()!=null&&obj.getRooms().size()>0){
                            view.recommendSuccess(obj.getRooms());
                        }
                    }
                }
                view.requestDataFinish();
            }
        };
    }

    /**
     * The report's result only passes through checkCallbackData; nothing is shown.
     */
    public void bannerClickReport(String Id){
        controller.bannerClickReport(Id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                checkCallbackData(obj, false);
            }
        });
    }

    /**
     * Sends null where the next-page request sends the previous page object.
     */
    public void getFirstRecommendRoom(){
        controller.getInterestRoom(recommend,null,callback);
    }

    /**
     * Requests hot rooms with the arguments 0 and 9 and pads a non-empty error-free list in place
     * to nine entries, because the fragment slices positions 0 to 8; six rooms get three empty
     * RoomListB objects appended. Longer lists pass unchanged, and an empty or missing list leaves
     * the view untouched.
     */
    public void getHotRoomData(){
        controller.getHotRoomList2(0, 9, null, new RequestDataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP obj) {
                if (checkCallbackData(obj, false)){
                    if( obj!= null&&obj.isErrorNone()){
                        hotRoomListP = obj;
                        if(obj.getHot_rooms()!=null&&obj.getHot_rooms().size()>0){
                            /**
                             * 不足9个时用空房间补齐
                             */
                            if(obj.getHot_rooms().size()<9){
                                int count = 9-obj.getHot_rooms().size();
                                for(int i=0;i<count;i++){
                                    RoomListB room = new RoomListB();
                                    obj.getHot_rooms().add(room);
                                }
                            }
                            view.hotRoomDataSuccess(obj.getHot_rooms());
                        }
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void getBannerData(){

    }

    /**
     * 获取下一页推荐数据
     */
    public void getNextRecommendRoom(){
        // When the stored page is at or past the total page count, such as page 3 of 3, no request
        // is sent and the handler reports the end; before any page arrives roomListP is null and
        // the request goes out with null.
        if(roomListP!=null&&(roomListP.getCurrent_page()>=roomListP.getTotal_page())){
            handler.sendEmptyMessage(0);
            return;
        }
        controller.getInterestRoom(recommend,roomListP,callback);
    }
}
