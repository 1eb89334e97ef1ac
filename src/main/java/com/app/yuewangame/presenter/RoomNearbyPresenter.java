/*
 * Serves a paged list of nearby rooms to an IRoomNearbyView, plus banners, anchor details and room
 * entry. firstPageData builds the shared callback once and requests with no cursor. Each accepted
 * non-empty page is kept in liveRoomInfoP, and nextPageData passes it back as the cursor. When the
 * kept page is already the last one, nextPageData posts to the handler instead, which reports that
 * there is no more data and ends loading.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.activity.CoreActivity;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BannerP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IRoomNearbyView;

/**
 * 房间列表
 */
public class RoomNearbyPresenter extends BasePresenter {
    private RequestDataCallback<UserP> callback = null;

    /**
     * Paging cursor, replaced only by an error-free page with at least one user, so an empty page
     * leaves the previous cursor in place.
     */
    private UserP liveRoomInfoP = null;

    private RequestDataCallback<LiveSimpleP> enterRoomCallback = null;

    /**
     * Only stored and returned through setType and isType in this class.
     */
    private boolean type = false;
    private UserControllerImpl controller;

    private IRoomNearbyView iview;

    /**
     * True after firstPageData and false once nextPageData issues a request, so the view can tell
     * a first page from an appended one.
     */
    private boolean isFisrt;


    public RoomNearbyPresenter(IRoomNearbyView iview) {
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

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean isType() {
        return type;
    }


    private void getData(UserP liveRoom) {
        iview.startRequestData();
        // liveRoom is null for the first page and the last kept page otherwise.
        controller.nearByRoom(liveRoom, callback);
    }


    public void firstPageData() {
        iview.startRequestData();
        isFisrt = true;
        // Creates the callback that getData passes on. nextPageData depends on this having run
        // once, since nothing else creates it.
        initCallback();
        getData(null);
    }

    /**
     * 首页回调
     */
    private void initCallback() {
        if (callback == null) {
            callback = new RequestDataCallback<UserP>() {
                @Override
                public void dataCallback(UserP object) {
                    if (checkCallbackData(object, false)) {
                        // getUsers must be non-null for an error-free response, or size() throws.
                        if (object.isErrorNone() && object.getUsers().size() > 0) {
                            liveRoomInfoP = object;
                            iview.dataSuccess(object);
                        }
                        iview.requestDataFinish();
                    }
                    // Runs whether or not checkCallbackData accepts the response, so loading
                    // always ends.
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
        // With current_page 3 and total_page 3 no request is made; with 2 of 3 the kept page is
        // sent as the cursor. While no page is kept, the request always goes out.
        if (liveRoomInfoP != null && liveRoomInfoP.getCurrent_page() >= liveRoomInfoP.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            isFisrt = false;
            getData(liveRoomInfoP);

        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the presenter; the message contents are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iview.requestDataFail("没有更多了!");
            iview.requestDataFinish();
        }

    };


    public void enterRoom(final int created_user_id, String passWord, final int user_id) {
        UserForm form = new UserForm();
        form.user_id = user_id;
        form.passWord = passWord;
        // The form carries the user id, the password and the nearby origin, and the view performs
        // the room entry.
        form.click_from = "nearby";
        CoreActivity core = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
        iview.enterRoomView(form);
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
                    // An empty near_banners list skips setNewBanner.
                    if (object.getNear_banners().size() > 0) {
                        iview.setNewBanner(object.getNear_banners());
                    }
                }
            }
        });

    }

    @Override
    public UserDetailP getCurrentLocalUser() {
        return controller.getCurrentLocalUser();
    }


    public void getDetails(String user_id) {
        iview.startRequestData();
        // On success the anchor details go to goDetails, otherwise the error reason goes to
        // requestDataFail; loading ends in every case.
        controller.anchorDetail(user_id, new RequestDataCallback<AnchorDetailP>() {
            @Override
            public void dataCallback(AnchorDetailP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.goDetails(object);
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        });


    }
}
