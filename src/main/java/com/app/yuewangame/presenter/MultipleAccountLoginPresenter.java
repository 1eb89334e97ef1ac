/*
 * Lists the accounts attached to the current local user and logs in as one of them. getFirst
 * copies the users held on the locally stored user into list, which the view reads through
 * getList. selectLogin sends the stored login token with a list position to the controller, then
 * reports success or the error reason.
 */
package com.app.yuewangame.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserSearchB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IMultipleAccountLoginView;

import java.util.ArrayList;
import java.util.List;

public class MultipleAccountLoginPresenter extends BasePresenter {

    private  IMultipleAccountLoginView iView = null;
    /**
     * 集合对象
     */
    private UserDetailP listP;

    private List<UserSearchB> list;
    /**
     * controller  用户相关
     */
    private IUserController controller;

    public MultipleAccountLoginPresenter(IMultipleAccountLoginView iView) {
        super(iView);
        listP = new UserDetailP();
        list = new ArrayList<>();
        this.iView = iView;
        controller = BaseControllerFactory
                .getUserController();
    }


    /**
     * 获取数据
     */
    private void getData(){
        // Reads the locally cached user on each call; no network request is made here.
        UserDetailP userDetailP = BaseControllerFactory.getUserController()
                .getCurrentLocalUser();
        List<UserSearchB> beans = userDetailP.getUsers();
        list.clear();
        if (beans != null) {
            // The existing list is cleared and refilled, so positions match the users list. A null
            // users list leaves it empty.
            list.addAll(beans);
        }
    }


    public void getFirst(){
        getData();
    }

    /**
     * @return 返回的数据
     */
    public List<UserSearchB> getList() {
        return list;
    }

    /**
     * 获取用户对象
     * @return 当前本地用户
     */
    public UserDetailP getUser() {
        // Returns the cached user straight from the controller rather than anything held by this
        // presenter.
        return BaseControllerFactory.getUserController()
                .getCurrentLocalUser();
    }

    public void getNext(){

    }

    /**
     * 点击某一条跳转
     * @param position
     */
    public void selectLogin(int position) {
        // The position is sent as is, so it must match the order of the users list copied by
        // getFirst.
        controller.selectLoginUser(BaseControllerFactory.getUserController()
                .getCurrentLocalUser()
                .getLogin_token(), position, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                iView.requestDataFinish();
                // Unlike the sibling presenters, this passes true to checkCallbackData, and it
                // tests success with getError() == 0 rather than isErrorNone.
                if (checkCallbackData(object, true)){
                    if (object.getError() == 0) {
                        iView.loginSuccess(object);
                    } else {
                        iView.showToast(object.getError_reason());
                    }
                }
            }
        });
    }
}
