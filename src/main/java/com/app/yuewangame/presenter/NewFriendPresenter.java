/*
 * Manages the new-friend request list: loading it page by page, accepting a single request and
 * clearing the whole list. The last successful page is kept in userP and sent back as the cursor;
 * getFirstPage sends null instead. Accepting a request updates the row in the view and posts a
 * UserSimpleB event on the default EventBus. That event carries the accepted id with its selector
 * flag set, so other subscribers can react. Errors from accept and clear go to the view's failure
 * handler.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.INewFriendView;

import org.greenrobot.eventbus.EventBus;

public class NewFriendPresenter extends BasePresenter {

    private INewFriendView iView;

    private UserControllerImpl userController;

    private UserP userP;

    /**
     * At the last page this only ends loading, with no failure message, unlike the other paged
     * presenters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iView.requestDataFinish();
        }
    };


    public NewFriendPresenter(INewFriendView iView) {
        super(iView);
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
    }

    /**
     * 同意好友请求
     * @param id
     * @param position
     */
    public void acceptFriend(final int id,final int position) {
        userController.friendsAgree(id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)){
                    if (object.isErrorNone()){
                        iView.changeItemUI(id, position);
                        // The event carries only the id and the selector flag, so subscribers must
                        // not expect other user fields.
                        UserSimpleB simple = new UserSimpleB();
                        simple.setSeletor(true);
                        simple.setId(id);
                        EventBus.getDefault().post(simple);
                    }else{
                        iView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 清空列表
     */
    public void clearNewFriendList(){
        userController.friendsClear(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)){
                    if (object.isErrorNone()) {
                        iView.clearList();
                    } else{
                        iView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }





    /**
     * 获取初始化数据
     */
    public void getFirstPage(){
        getFriendData(null);
    }

    /**
     * 获取列表
     */
    public void getFriendData(final UserP userP) {
        // The first argument is always 1 here; the cursor decides which page comes next.
        userController.friendsList(1,userP, new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        // Qualified with the outer class because the parameter of the same name
                        // shadows the field.
                        NewFriendPresenter.this.userP = object;
                        iView.dataChanged(object);
                    }
                } else {
                    MLog.i("sz","========getFriendData======"+(object == null));
                }

            }
        });
    }


    @Override
    public IView getIView() {
        return iView;
    }

    public void getNextPage() {
        // Example: current_page 2 with total_page 2 sends the handler message instead of a
        // request.
        if (userP!=null&&userP.getCurrent_page() >= userP.getTotal_page()) {
            handler.sendEmptyMessage(0);
        }else{
            getFriendData(userP);
        }
    }
}
