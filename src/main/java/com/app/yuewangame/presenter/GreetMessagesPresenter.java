/*
 * Keeps a paged list of greeting-message senders and can clear them on the server. listP holds the
 * latest GroupChatP reply and is passed back to getGreetList as paging state, while list
 * accumulates the users from every page for the view. getFirst resets both and loads again, and
 * getNext loads only while listP is not the last page. truncateGreet empties both once the server
 * confirms.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IGreetMessagesView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 问候消息的列表
 */
public class GreetMessagesPresenter extends BasePresenter {

    /**
     * Accumulated users of all loaded pages; getList returns this same instance, so the view sees
     * later additions and clears.
     */
    private List<UserSimpleB> list;
    private GroupChatP listP;
    private IUserController controller;
    private IGreetMessagesView iView = null;

    public GreetMessagesPresenter(IGreetMessagesView iView) {
        super(iView);
        this.iView = iView;
        this.list = new ArrayList<>();
        this.listP = new GroupChatP();
        this.controller = BaseControllerFactory.getUserController();
    }

    private RequestDataCallback<GroupChatP> callback = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP object) {
            iView.requestDataFinish();
            if (checkCallbackData(object, true)) {
                // check data
                if (object.getError() == object.ERROR_NONE) {
                    // A null users field on the previous listP marks a fresh load, so earlier
                    // entries are dropped before this page is appended.
                    if (listP.getUsers() == null) {
                        list.clear();
                    }
                    listP = object;
                    if (object.getUsers() != null) {
                        list.addAll(object.getUsers());
                        // getDataSucess is only called when the reply carries users; a reply with
                        // null users updates listP without notifying the view.
                        iView.getDataSucess(object);
                    }
                } else {
                    iView.showToast(object.getError_reason());
                }
            }
        }
    };

    private void getData() {
        controller.getGreetList(listP, callback);
    }

    public void getFirst() {
        listP.setUsers(null);
        list.clear();
        getData();
    }

    public List<UserSimpleB> getList() {
        return list;
    }

    public void getNext() {
        if (listP != null) {
            // On the last page no request is made; the message and requestDataFinish are posted
            // 222 ms later through a new Handler.
            if (listP.isLastPaged() == true) {
                // 最后一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iView.showToast("已经是最后一页了");
                        iView.requestDataFinish();
                    }
                }, 222);
            } else {
                // 下一页
                getData();
            }
        }
    }

    private RequestDataCallback<GroupChatP> callbackClear = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP object) {
            iView.requestDataFinish();
            if (checkCallbackData(object, true)) {
                if (object.getError() == object.ERROR_NONE) {
                    // Clearing users in listP after confirmation also makes the next page callback
                    // treat its reply as a fresh load.
                    listP.setUsers(null);
                    list.clear();
                    iView.getDataSucess(object);
                } else {
                    iView.showToast(object.getError_reason());
                }
            }
        }
    };

    public void truncateGreet() {
        controller.truncateGreet(callbackClear);
    }
}
