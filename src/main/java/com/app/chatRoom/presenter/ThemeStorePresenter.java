/*
 * Lists the themes a room can buy, page by page, and buys the theme whose id is stored in
 * theme_ids for the room set through setRoom_id. Each successful page is kept in themeP as the
 * paging cursor and its themes are appended to the public room_themes list, which firstPageData
 * empties before reloading. Purchases use a separate lazily built callback that routes error code
 * -2 to showNotEnoughPay and other failures to requestDataFail. Room id and theme id are read from
 * fields, so their setters must run before the requests.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.chatRoom.Iview.IThemeStoreView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class ThemeStorePresenter extends Presenter {
    private IThemeStoreView iFamilyStoreView;
    private UserControllerImpl userController;
    private ThemeP themeP;
    private RequestDataCallback<ThemeP> themePRequestDataCallback = null;
    private RequestDataCallback<ThemeP> buyCallback = null;
    /**
     * Accumulates every loaded page, including the empty ThemeB added to each page.
     */
    public List<ThemeB> room_themes = new ArrayList<>();
    private int room_id;
    public int theme_ids;

    public ThemeStorePresenter(IThemeStoreView iFamilyStoreView) {
        this.iFamilyStoreView = iFamilyStoreView;
        userController = UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return iFamilyStoreView;
    }

    private void initCallback() {
        if (themePRequestDataCallback == null) {

            themePRequestDataCallback =new RequestDataCallback<ThemeP>() {
                        @Override
                        public void dataCallback(ThemeP object) {
                            if (checkCallbackData(object, false)) {
                                if (object.isErrorNone()) {
                                    themeP = object;
                                    ThemeB b = new ThemeB();
                                    // An empty ThemeB is appended to each page's themes before
                                    // copying, so the reply object handed to dataSuccess also
                                    // contains it.
                                    object.getRoom_themes().add(b);
                                    room_themes.addAll(object.getRoom_themes());
                                    iFamilyStoreView.dataSuccess(object);
                                } else if (!TextUtils.isEmpty(object.getError_reason()))
                                    iFamilyStoreView.requestDataFail(object.getError_reason());
                            }
                            // Ends loading after every reply, accepted or not.
                            iFamilyStoreView.requestDataFinish();
                    }
            };
        }
    }

    public void firstPageData() {
        // Cleared before the request so a reload starts from an empty list instead of adding to
        // old pages.
        room_themes.clear();
        initCallback();
        userController.roomThemesStoreList(null, room_id, themePRequestDataCallback);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iFamilyStoreView.requestDataFinish();
        }
    };

    /**
     * Uses the callback built by firstPageData; a null themeP sends a null cursor.
     */
    public void nextPageData() {
        if (themeP != null && themeP.getCurrent_page() >= themeP.getTotal_page())
            handler.sendEmptyMessage(0);
        else
            userController.roomThemesStoreList(themeP, room_id, themePRequestDataCallback);
    }

    public void buyThemes() {
        // Loading is started before the selection check, so the early return below must end it
        // itself.
        iFamilyStoreView.startRequestData();
        if (buyCallback == null) {
            buyCallback = new RequestDataCallback<ThemeP>() {
                @Override
                public void dataCallback(ThemeP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            iFamilyStoreView.buySuccess(object);
                        } else if (object.getError_code() == -2) {
                            iFamilyStoreView.showNotEnoughPay(object);
                        } else if (!TextUtils.isEmpty(object.getError_reason()))
                            iFamilyStoreView.requestDataFail(object.getError_reason());
                        iFamilyStoreView.requestDataFinish();
                    }
                }
            };
        }
        // A theme_ids of 0 means nothing was chosen; the view gets a toast and no request is made.
        if (theme_ids == 0) {
            iFamilyStoreView.requestDataFinish();
            iFamilyStoreView.showToast("请选择要购买的家园！");
            return;
        }
        userController.buyRoomThemes(theme_ids, room_id, buyCallback);
    }

    public int getTheme_ids() {
        return theme_ids;
    }

    public void setTheme_ids(int theme_ids) {
        this.theme_ids = theme_ids;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public List<ThemeB> getRoom_themes() {
        return room_themes;
    }

    public void setRoom_themes(List<ThemeB> room_themes) {
        this.room_themes = room_themes;
    }
}
