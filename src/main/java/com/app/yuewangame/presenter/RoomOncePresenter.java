/*
 * Serves a paged room list for the room type reported by an IRoomOnceView. It adds recommended
 * rooms on the first page, banners, a quality room match and, for the cp type, setting info. The
 * shared callback keeps each error-free page in liveRoomInfoP and nextPageData sends it back as
 * the cursor. Once current_page reaches total_page, the main-thread handler calls noMoreData
 * instead of requesting. Each accepted load sets expires_time two minutes ahead, and needRefresh
 * reports when that moment has passed.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IRoomOnceView;

/**
 * 房间列表
 */
public class RoomOncePresenter extends BasePresenter {


    /**
     * Built once by initCallback and reused for every page.
     */
    private RequestDataCallback<SearchInfoP> callback = null;

    private RequestDataCallback<LiveSimpleP> enterRoomCallback = null;
    private UserControllerImpl controller;

    private IRoomOnceView iview;

    private boolean isFisrt;

    public RoomOncePresenter(IRoomOnceView iview) {
        super(iview);
        this.iview = iview;
        controller = UserControllerImpl.getInstance();

    }

    @Override
    public IView getIView() {
        return iview;
    }


    public void bannerClickReport(String bannerId) {
        controller.bannerClickReport(bannerId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (!object.isErrorNone()) {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }


    private void getData(SearchInfoP liveRoom) {
        iview.startRequestData();

        // The type is read from the view on each call; liveRoom is null for the first page and the
        // kept page afterwards.
        controller.getRoomTypeData(iview.getType(), true, liveRoom, callback);
    }

    public void firstPageData() {
        isFisrt = true;
        // Must precede getData so that the callback exists; nextPageData relies on firstPageData
        // having run once.
        initCallback();
        getData(null);
    }

    /**
     * 首页回调
     */
    private void initCallback() {
        if (callback == null) {
            callback = new RequestDataCallback<SearchInfoP>() {
                @Override
                public void dataCallback(SearchInfoP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            liveRoomInfoP = object;
                            iview.dataSuccess(object.getRooms());
                            // Recommended rooms are shown only with the first page, never with
                            // appended pages.
                            if (object.getCurrent_page() == 1) {
                                iview.recommendDataSuccess(object.getRecommend_rooms());
                            }
                            // 120 * 1000 = 120000 ms, so a load at time 1,000,000 ms expires at
                            // 1,120,000 ms.
                            expires_time = System.currentTimeMillis() + 120 * 1000;
                        } else {
                            // A failure without a reason shows no message; only loading ends.
                            if (!TextUtils.isEmpty(object.getError_reason())) {
                                iview.requestDataFail(object.getError_reason());
                            }
                        }
                        iview.requestDataFinish();
                        // For the cp type, every accepted response also triggers a settings
                        // request. getType must be non-null here, or equals throws.
                        if (iview.getType().equals("cp")) {
                            getSttingInfo();
                        }
                    }

                    // Runs even when checkCallbackData rejects the response, so loading always
                    // ends.
                    iview.requestDataFinish();

                }
            };
        }
    }

    public boolean isFisrt() {
        return isFisrt;
    }

    /**
     * 请求下一页数据
     */
    public void nextPageData() {
        // current_page 5 of total_page 5 stops paging, 4 of 5 requests the next page, and no kept
        // page yet always means a request.
        if (liveRoomInfoP != null && liveRoomInfoP.getCurrent_page() >= liveRoomInfoP.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            isFisrt = false;
            getData(liveRoomInfoP);

        }
    }

    /**
     * Bound to the main looper, so noMoreData runs on the UI thread whichever thread calls
     * nextPageData.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            iview.noMoreData();
        }

        ;
    };


    private SearchInfoP liveRoomInfoP = null;

    public void enterRoom(int room_id, final int created_user_id, String user_id, String fromType) {
        UserForm form = new UserForm();
        form.room_id = (room_id);
        // click_from is copied from the view's type only when both view and type are non-null;
        // otherwise it is not set here.
        if (iview != null && iview.getType() != null) {
            form.click_from = iview.getType();
        }
        iview.enterRoomView(form);
    }

    public void enterRoomTest(int room_id, final int created_user_id, String user_id, String fromType) {

    }

    public void showToast(String text) {
        iview.requestDataFail(text);
    }

    /**
     * 获取banner地址
     */
    public void getBannerData() {
        controller.getBanner(new RequestDataCallback<BannerP>() {
            @Override
            public void dataCallback(BannerP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }

                if (object != null && object.isErrorNone()) {
                    // An empty latest_banners list skips setNewBanner.
                    if (object.getLatest_banners().size() > 0) {
                        iview.setNewBanner(object.getLatest_banners());
                    }
                }
            }
        });

    }

    public void getMatchRoom() {
        controller.getQulityMatch(new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP object) {
                if (checkCallbackData(object, false)) {
                    if (object != null && object.isErrorNone()) {
                        iview.matchRoomSuccess(object.getId());

                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    public String getType() {

        return iview.getType();
    }

    private void heavyList(RoomListP roomListB) {

    }

    /**
     * Zero until the first accepted load, and needRefresh treats zero as no refresh needed.
     */
    private long expires_time = 0;

    public boolean needRefresh() {
        if (expires_time == 0) {
            return false;
        }
        // True once the current time is past the expiry, for example at 1,120,001 ms for an expiry
        // of 1,120,000 ms.
        return (expires_time < System.currentTimeMillis()) ? true : false;
    }


    public void getSttingInfo() {
        // Starts its own loading state, so a cp page load is followed by a second loading cycle.
        iview.startRequestData();
        controller.settingInfo(new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.dateSuccess(object);
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        });
    }

    public int password = -1;

}
