/*
 * Drives a search screen. It sends room, user and family (友会) searches, hot-keyword requests and
 * recommendation requests through the shared UserControllerImpl, and passes each reply to an
 * ISearchByView. Room paging and user paging share one searchInfoP field, which holds the last
 * page that was accepted. The next-page methods compare its current page with its total pages,
 * then either pass it back as the cursor or post a Handler message that reports "没有更多了" and ends
 * loading. SearchByRoom or SearchByUser stores the terms and builds the callbacks that the paging
 * methods reuse. A successful hot-keyword reply leads straight into the recommended-room request.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.presenter.Presenter;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.iview.ISearchByView;

/**
 * 搜索界面代理类
 */
public class SearchModulePresenter extends Presenter {
    /**
     * Set by casting the constructor's IView, so a view that does not implement ISearchByView
     * makes the constructor throw ClassCastException.
     */
    private ISearchByView iview;
    private UserControllerImpl userController;
    /**
     * Starts as an empty SearchInfoP rather than null, so the paging checks read its page counts
     * before any reply arrives. Room replies with at least one room replace it, and so does any
     * successful user reply, so room paging and user paging read the same cursor.
     */
    private SearchInfoP searchInfoP;
    private RequestDataCallback<SearchInfoP> callback = null;
    private RequestDataCallback<SearchInfoP> callbackSearch = null;
    private RequestDataCallback<SearchInfoP> callbackSearchUser = null;
    private RequestDataCallback<LiveSimpleP> enterRoomCallback = null;
    /**
     * Last search terms; firstPageData, nextPageData and the user-paging methods reuse them
     * instead of taking parameters.
     */
    private String content = "", type = "";
    /**
     * Set to true by first-page requests and to false by next-page requests; the view reads them
     * through isFirst() and isUserFirst().
     */
    private boolean isFirst = false;
    private boolean isUserFirst = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, and
     * throws if that thread has none. The end-of-list report therefore runs later on that thread,
     * and the message's what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iview.requestDataFail("没有更多了");
            iview.requestDataFinish();
        }
    };

    public SearchModulePresenter(IView iView) {
        iview = (ISearchByView) iView;
        userController = UserControllerImpl.getInstance();
        searchInfoP = new SearchInfoP();
    }

    /* 根据房间关键字搜索 */
    public void SearchByRoom(String content, String type) {
        isFirst = true;
        this.content = content;
        this.type = type;
        iview.startRequestData();
        initSearchCallback();
        // A null lastP asks for the first page.
        getData(null, content, type);
    }

    /* 根据用户关键字搜索 */
    public void SearchByUser(String content) {
        this.content = content;
        iview.startRequestData();
        // Builds callbackSearchUser, which SearchUser_First and SearchUser_Next pass on unchanged,
        // so this search has to run before them.
        initCallbackSearchUser(content);
        searchUserByKeyword(null);
    }

    /* 房间搜索请求 */
    private void getData(SearchInfoP lastP, String content, String type) {
        // Each request gets a fresh callbackSearch object; a request already in flight keeps the
        // callback object it was given.
        initSearchCallback();
        userController.searchByRoom(lastP, content, type, callbackSearch);
    }

    public void firstPageData() {
        isFirst = true;
        getData(null, content, type);
    }

    /**
     * Example: current_page 3 and total_page 3 gives 3 >= 3, so no request is sent and the handler
     * reports the end. With current_page 2 of 3, the stored page is sent as the cursor.
     */
    public void nextPageData() {
        isFirst = false;
        if (searchInfoP != null) {
            if (searchInfoP.getCurrent_page() >= searchInfoP.getTotal_page()) {
                handler.sendEmptyMessage(0);
            } else {
                getData(searchInfoP, content, type);
            }
        }
    }

    /* 首次 用户搜索请求 */
    public void SearchUser_First() {
        isUserFirst = true;
        searchUserByKeyword(null);
    }

    public void SearchUser_Next() {
        isUserFirst = false;
        // If searchInfoP is null, the condition is false, so the request goes out with a null
        // cursor, which is a first-page request.
        if (searchInfoP != null && searchInfoP.getCurrent_page() >= searchInfoP.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            searchUserByKeyword(searchInfoP);
        }
    }

    /**
     * Reads the stored content rather than a parameter.
     */
    void searchUserByKeyword(SearchInfoP lastP) {
        userController.searchUserBy_keyword(content, lastP, callbackSearchUser);
    }

    /* 进入房间 */
    public void enterRoom(int room_id, int user_id, String password) {
        // Builds a UserForm holding only the room and user ids, and hands it to the current
        // function router's enter-room broadcast.
        initEnterRoomCallback(room_id);
        UserForm userForm = new UserForm();
        userForm.room_id = room_id;
        userForm.user_id = user_id;
        BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
    }

    /**
     * On success the hot keywords go to the view, and then getRecommendRoom runs; that request's
     * callback is the one that ends loading.
     */
    private void initCallback() {
        callback = new RequestDataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP info) {
                if (checkCallbackData(info, false)) {
                    if (info != null && info.isErrorNone()) {
                        iview.hotSearchSuccess(info.getKeywords());
                        getRecommendRoom();
                    }
                }
            }
        };
    }

    /**
     * 搜索房间
     */
    private void initSearchCallback() {
        callbackSearch = new RequestDataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP info) {
                // Only a successful reply with a non-empty room list replaces the cursor and is
                // shown. An empty or missing list leaves the previous cursor in place: error -1
                // reports only noSearchFamily, and any other value reports both the no-room and
                // no-family states.
                if (checkCallbackData(info, false)) {
                    if (info != null && info.isErrorNone()) {
                        if (info.getRooms() != null && info.getRooms().size() > 0) {
                            if (searchInfoP != null)
                                searchInfoP = null;
                            searchInfoP = info;
                            iview.searchResult(info);
                            iview.requestDataFail(info.getError_reason());
                        } else {
                            if (info.getError() == -1) {
                                iview.noSearchFamily();
                            } else {
                                iview.noSearchRoom();
                                iview.noSearchFamily();
                            }
                        }
                    }
                    // Runs for every reply that passes checkCallbackData, success or not.
                    iview.hideProgress();
                }
            }
        };
    }

    /**
     * 搜索用户
     */
    private void initCallbackSearchUser(final String user_id) {
        callbackSearchUser = new RequestDataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP info) {
                // A success stores the reply as the shared cursor and shows its users. Error -1
                // maps to the no-family state, and other errors show the server's reason.
                if (checkCallbackData(info, false)) {
                    if (info != null && info.isErrorNone()) {
                        searchInfoP = info;
                        iview.searchUser(info.getUsers());
                    } else if (info.getError() == -1) {
                        iview.noSearchFamily();
                    } else {
                        iview.requestDataFail(info.getError_reason());
                    }
                    iview.hideProgress();
                }
            }
        };
    }

    /* 进入房间回调 */
    private void initEnterRoomCallback(final int roomId) {
        // On success the broadcast carries the id from the reply as user_id. A failure with an
        // empty reason shows nothing.
        enterRoomCallback = new RequestDataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        UserForm userForm = new UserForm();
                        userForm.user_id = p.getId();
                        BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
                    } else {
                        if (!TextUtils.isEmpty(p.getError_reason()))
                            iview.requestDataFail(p.getError_reason());
                    }
                }
            }
        };
    }

    /* 获取热门搜索关键词 */
    public void getHotSearchWord() {
        initCallback();
        userController.hotSearchWord(callback);
    }

    //获取友会推荐
    public void getCommondSearch() {
        // Only a successful reply with a non-empty union list reaches the view; every other
        // outcome is silent.
        userController.getRecommendData(new RequestDataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p != null) {
                        if (p.isErrorNone()) {
                            if (p.getUnions() != null && p.getUnions().size() > 0) {
                                iview.getCommondSearch(p.getUnions());
                            }
                        }
                    }
                }
            }
        });
    }

    public void getRecommendRoom() {
        // Sends "search_recommend" as the list tag with a null cursor, which asks for the first
        // page. requestDataFinish runs after any reply that passes checkCallbackData.
        userController.getInterestRoom("search_recommend", null, new RequestDataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP info) {
                if (checkCallbackData(info, false)) {
                    if (info != null) {
                        if (info.isErrorNone()) {
                            iview.getRecommendDate(info.getRooms());
                        }
                    }
                    iview.requestDataFinish();
                }
            }
        });
    }

    public boolean isFirst() {
        return isFirst;
    }

    public String getContent() {
        return content;
    }

    public boolean isUserFirst() {
        return isUserFirst;
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * The dialog's custom listener receives the entered text. A non-null value is cast to String
     * and passed to enterRoom as the password; null shows the empty-password message.
     */
    private void showLockDialog(final int roomId, final int user_id) {
        YwDialogManager.Instance().showInputDialog(RuntimeData.getInstance().getCurrentActivity(), "房间已上锁", "密码", "请输入密码", 0, "取消", "进入房间", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
            }

            @Override
            public void cancleListener() {
            }

            @Override
            public void customListener(Object t) {
                if (t != null) {
                    enterRoom(roomId, user_id, (String) t);
                } else {
                    iview.requestDataFail("亲，密码不能为空哟!");
                }
            }
        });
    }

    // 判断是否需要进入房间
    public void isLetEnterRoom(int roomId, int user_id, boolean is_lock) {
        if (FRuntimeData.getInstance().getCurrentRoomId() == roomId) {
            enterRoom(roomId, user_id, "");
        } else {
            enterRoom(roomId, user_id, "");
        }
    }

    /* 关注用户 */
    public void followerUser(int user_id) {
        iview.startRequestData();
        // Sends "search" as the source tag. On success the server's error_reason is shown as a
        // toast before followSuccess, and both branches hide progress before reporting.
        userController.followerUser("search", user_id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        iview.hideProgress();
                        iview.showToast(p.getError_reason());
                        iview.followSuccess();
                    } else {
                        iview.hideProgress();
                        iview.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }


    // 友会名称 搜索
    public void searchFamilyBy_Name(final String name) {
        // A success passes the whole reply to searchFamilySuccess. Any reply that passes
        // checkCallbackData ends with requestDataFinish.
        userController.searchFamilyByName(name, new RequestDataCallback<SearchInfoP>() {

            @Override
            public void dataCallback(SearchInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        iview.searchFamilySuccess(p);
                    } else {
                        iview.requestDataFail(p.getError_reason());
                    }
                    iview.requestDataFinish();
                }
            }
        });
    }

    /*友会ID 搜索*/
    public void searchFamilyBy_id(String userStr) {
        // Unlike the name search, error -1 maps to the no-family state, and the callback ends with
        // hideProgress instead of requestDataFinish.
        userController.searchBy_Family(userStr, new RequestDataCallback<SearchInfoP>() {

            @Override
            public void dataCallback(SearchInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        iview.searchFamilySuccess(p);
                    } else if (p.getError() == -1) {
                        iview.noSearchFamily();
                    } else {
                        iview.requestDataFail(p.getError_reason());
                    }
                    iview.hideProgress();
                }
            }
        });
    }

    /*点击跳转*/
    public void searchFamily_ToGo(String userStr) {
        // Sends the same request as searchFamilyBy_id, but on success opens the first union's URL
        // through Weex. A successful reply must carry at least one union, or get(0) throws
        // IndexOutOfBoundsException.
        userController.searchBy_Family(userStr, new RequestDataCallback<SearchInfoP>() {

            @Override
            public void dataCallback(SearchInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        getAppController().getFunctionRouter().openWeex(p.getUnions().get(0).getUrl());
                    } else {
                        iview.requestDataFail(p.getError_reason());
                    }
                    iview.requestDataFinish();
                }
            }
        });
    }

    /**
     * Sends the message through requestDataFail, so it appears the way failure messages do.
     */
    public void showToast(String toast) {
        iview.requestDataFail(toast);
    }


}
