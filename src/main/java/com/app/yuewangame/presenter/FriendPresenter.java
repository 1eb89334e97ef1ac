/*
 * Loads and pages the friend list in two modes, plain listing and keyword search. Both modes store
 * the last successful UserP reply in userP and pass it back to friendsList with the next request;
 * keyWord decides which mode getNextPage continues. getFirstPage returns to plain mode from the
 * start, and getSearchResult resets paging whenever the keyword changes. Once the last page is
 * reached, getNextPage reports it through a Handler message instead of making another request, and
 * enterRoom makes no request at all, only handing a UserForm to the view.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.UserP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IFriendView;

/**
 * <p>
 * 好友列表的Presenter
 * </p>
 */
public class FriendPresenter extends BasePresenter {

    private IFriendView iView;
    private UserControllerImpl userController;
    /**
     * Last successful page reply; null before the first load or after a keyword change.
     * getNextPage compares its current and total page to decide whether to fetch more.
     */
    private UserP userP;
    /**
     * Null or empty means plain listing; otherwise it holds the active search term.
     */
    private String keyWord = null;
    private RequestDataCallback<LiveSimpleP> enterRoomCallback;

    public FriendPresenter(IFriendView iView) {
        super(iView);
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
    }

    private void getFriendData(UserP userP) {
        // The leading int argument selects the non-search friendsList overload; requestDataFinish
        // runs before the check, so loading ends even on a rejected reply.
        userController.friendsList(0, userP, new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        FriendPresenter.this.userP = object;
                        iView.dataChanged(object);
                    }
                }
            }
        });
    }

    /**
     * 获得当前控制器的路由.
     *
     * @return 路由
     */
    public BaseFunctionRouterImpl getFunctionRouter() {
        return BaseControllerFactory.getCurrentFunctionRouterImpl();
    }

    /**
     * 获得IView接口.
     *
     * @return IView接口
     */
    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * 进入房间
     */
    public void enterRoom(int room_id, int user_id, String source, String cover) {
        // Builds a UserForm carrying room_id and user_id and passes it to enterRoomView; no
        // request is made here.
        UserForm form = new UserForm();
        form.room_id = room_id;
        form.user_id = user_id;
        iView.enterRoomView(form);
    }

    /**
     * 获取第一页的数据
     */
    public void getFirstPage() {
        keyWord = null;
        getFriendData(null);
    }

    /**
     * Ends the loading state and shows a no-more-data message, running on the thread whose looper
     * was current when the presenter was built.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iView.requestDataFinish();
            iView.requestDataFail("没有更多了!");
        }
    };

    /**
     * 获取下一页的数据
     */
    public void getNextPage() {
        // Fetches when nothing is loaded yet or current_page is below total_page; e.g. current 3
        // of total 3 takes the else branch and only the end-of-list message appears.
        if (userP == null || userP.getCurrent_page() < userP.getTotal_page()) {
            if (TextUtils.isEmpty(keyWord)) {
                getFriendData(userP);
            } else {
                getSearchResult(keyWord);
            }
        } else {
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * 获取搜索结果
     */
    public void getSearchResult(final String key) {
        // A new or changed key drops the stored page so the search starts over; the same key keeps
        // userP, so calls from getNextPage continue paging that search.
        if (keyWord == null || !keyWord.equals(key)) {
            userP = null;
            keyWord = key;
        }
        userController.friendsList(key, userP, new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        FriendPresenter.this.userP = object;
                        iView.dataChangedSearch(object);
                    } else {
                        iView.showToast("" + object.getError_reason());
                    }
                }
            }
        });
    }

    public String getKeyWord() {
        return keyWord;
    }
}
