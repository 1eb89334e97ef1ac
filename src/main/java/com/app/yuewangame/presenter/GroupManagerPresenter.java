/*
 * Loads a group chat's manager list and removes a manager, passing each server reply to the
 * group-manager view. Every request first calls startRequestData on the view. A reply that passes
 * checkCallbackData ends in requestDataFinish, and isErrorNone decides whether the view gets
 * getDataSucess, delSucess or requestDataFail. Loaded managers collect in users, which getUsers
 * returns directly.
 */
package com.app.yuewangame.presenter;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IGroupManagerView;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerPresenter extends BasePresenter {


    private UserControllerImpl controller;
    private IGroupManagerView iGroupManagerView;


    private List<UserSimpleB> users = new ArrayList<UserSimpleB>();

    public GroupManagerPresenter(IGroupManagerView iGroupManagerView) {
        super(iGroupManagerView);
        this.iGroupManagerView = iGroupManagerView;
        controller = UserControllerImpl.getInstance();
    }

    private RequestDataCallback<GroupChatP> callback;


    /**
     * Empties users and builds a new callback, so each load of the list replaces the earlier
     * entries instead of adding to them. It must run before controller.getGroupManagerList, which
     * receives the callback field.
     */
    private void initCallbackProductMenu() {
        users.clear();
        callback = new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result != null && result.isErrorNone()) {
                    // A successful reply without users leaves the list empty but still reports
                    // success to the view.
                    if (result.getUsers() != null) {
                        users.addAll(result.getUsers());
                    }
                    iGroupManagerView.getDataSucess(result);
                } else {
                    iGroupManagerView.requestDataFail(result.getError_reason());
                }
                iGroupManagerView.requestDataFinish();
            }
        };
    }


    @Override
    public IView getIView() {
        return iGroupManagerView;
    }

    /**
     * 删除
     */
    public void deleteGroupManager(String groupChatId, String userId) {
        iGroupManagerView.startRequestData();
        controller.deleteGroupManager(groupChatId, userId, new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result != null && result.isErrorNone()) {

                    // Only the view learns of the deletion; users keeps the removed manager until
                    // the list is loaded again.
                    iGroupManagerView.showToast("删除成功");
                    iGroupManagerView.delSucess();
                } else {
                    iGroupManagerView.requestDataFail(result.getError_reason());
                }

                iGroupManagerView.requestDataFinish();
            }
        });
    }

    /*
     *获取群管理员列表
     */
    public void getGroupManagerList(String groupChatId) {
        iGroupManagerView.startRequestData();
        initCallbackProductMenu();
        controller.getGroupManagerList(groupChatId, callback);

    }

    public List<UserSimpleB> getUsers() {
        return users;
    }
}
