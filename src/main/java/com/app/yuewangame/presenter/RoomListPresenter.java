/*
 * Drives a room list screen through an IRoomListView. It loads home category menus and live page
 * banners, fetches room type names for room creation, creates a room from a tag pair, reports
 * banner clicks and shows the sign-in box once. Requests go to the UserControllerImpl singleton,
 * and each callback routes the response to a view method. Room types are stored in FRuntimeData
 * and the sign-box flag lives in RuntimeDataBase, so both are shared beyond this presenter.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IRoomListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 房间列表
 */
public class RoomListPresenter extends BasePresenter {


    private IUserController userController;

    private IRoomListView iview;

    /**
     * 首页分类列表
     */
    public List<RoomsTypeB> product_menus = new ArrayList<RoomsTypeB>();

    public RoomListPresenter(IRoomListView iview) {
        super(iview);
        this.iview = iview;
        userController = UserControllerImpl.getInstance();

    }

    @Override
    public IView getIView() {
        return iview;
    }

    private RequestDataCallback<CommomsResultP> callback;

    /**
     * Rebuilds product_menus from the given list, keeping the first entry for each non-empty name
     * and skipping null entries. For example, the names Music, empty, Music, Chat become Music,
     * Chat. The old list is cleared before being replaced, so any holder of it sees it empty.
     */
    private void heavyList(List<RoomsTypeB> roomListB) {
        if (product_menus.size() > 0) {
            product_menus.clear();
        }
        product_menus = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (RoomsTypeB b : roomListB) {
            if (b == null) {
                continue;
            }
            String name = b.getName();
            if (!TextUtils.isEmpty(name)
                    && !set.contains(name)) {
                set.add(name);
                product_menus.add(b);
            }
        }

        set.clear();
    }

    /**
     * 上报banner点击
     */
    public void bannerClickReport(String bannerId) {
        // The response is not used, so the click report gives the view no feedback.
        userController.bannerClickReport(bannerId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {

            }
        });

    }

    //通过标签创建房间
    public void createRoomByTag(final List<String> data) {
        // data must hold at least two strings: its first and second entries go to roomCreateByTag
        // in that order, and a shorter list throws IndexOutOfBoundsException.
        userController.roomCreateByTag(data.get(0), data.get(1), new RequestDataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (null != object && object.isErrorNone()) {
                    iview.setLocalRoomId_toGo(object.getId());
                } else {
                    iview.requestDataFail(object.getError_reason());
                }
            }
        });

    }


    //直播页面数据
    public void getLive() {
        userController.getLive(new RequestDataCallback<LiveP>() {
            @Override
            public void dataCallback(LiveP object) {
                // Loading ends before the check, so the view leaves its loading state even for a
                // rejected response.
                iview.requestDataFinish();
                if (!checkCallbackData(object, true)) {
                    return;
                }

                // Banners are optional, but the menu list goes to successTypes as returned.
                if (object.getError() == object.ERROR_NONE) {
                    if (object.getBanners() != null) {
                        iview.setNewBanner(object.getBanners());
                    }
                    iview.successTypes(object.getProduct_menus());
                } else {
                    iview.showToast(object.getError_reason());
                }
            }
        });
    }

    /**
     * 首页接口调用
     */
    public void getRoomType() {
        // Must come first, because it assigns the callback passed on the next line.
        initCallback();
        userController.getProductMenus(callback);

    }

    /**
     * 首页回调
     */
    private void initCallback() {
        callback = new RequestDataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                if (object != null
                        && object.isErrorNone()) {
                    // An error-free response with an empty or null menu list changes nothing. A
                    // null or failed response falls back to the view's built-in types.
                    if (object.getProduct_menus() != null && object.getProduct_menus().size() > 0) {
                        iview.successTypes(object.getProduct_menus());
                    }
                } else {
                    iview.useNativeType();
                }
            }
        };

    }


    public void getCreatRoomTypes() {
        iview.startRequestData();
        userController.getRoomTypeName(new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP object) {
                iview.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }

                if (object.isErrorNone()) {
                    // Room types are stored in FRuntimeData before the view is told, so they are
                    // in place when getCreatRoomTypesSuccess runs.
                    FRuntimeData.getInstance().setRoomsTypeP(object);

                    iview.getCreatRoomTypesSuccess();
                }
            }
        });
    }

    //签到
    public void isSignBox() {
        // One-shot flag: it is cleared after the box is shown, so later calls do nothing until it
        // is set again. The box is built locally with sign-in status 2, and no request is made.
        if (RuntimeDataBase.getInstance().needShowSignBox) {
            SignBoxP signBoxp = new SignBoxP();
            signBoxp.setSign_in_status(2);
            iview.showSignBox(signBoxp);
            RuntimeDataBase.getInstance().needShowSignBox = false;
        }

    }
}
