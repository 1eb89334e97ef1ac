/*
 * Pages through the group applications returned by getMyApply. listP holds the latest GroupChatP
 * reply and is passed back to getMyApply as paging state, while list accumulates the group_chats
 * from every page. getFirst clears both before loading, and getNext requests another page unless
 * listP reports the last page.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IGroupApplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 群组申请
 */
public class GroupApplyPresenter extends BasePresenter {

    private List<GroupChatB> list;
    private GroupChatP listP;
    private IUserController controller;
    private IGroupApplyView iView = null;

    public GroupApplyPresenter(IGroupApplyView iView) {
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
                    // A null group_chats on the previous listP marks a fresh load, so old entries
                    // are dropped before appending.
                    if (listP.getGroup_chats() == null) {
                        list.clear();
                    }
                    listP = object;
                    if (object.getGroup_chats() != null) {
                        list.addAll(object.getGroup_chats());
                        // The view hears of success only when the reply has group_chats; a reply
                        // with null is only stored in listP.
                        iView.getDataSucess(object);
                    }
                } else {
                    iView.showToast(object.getError_reason());
                }
            }
        }
    };

    private void getData() {
        controller.getMyApply(listP, callback);
    }

    public void getFirst() {
        listP.setGroup_chats(null);
        list.clear();
        getData();
    }

    public List<GroupChatB> getList() {
        return list;
    }

    public void getNext() {
        if (listP != null) {
            // No request is made on the last page; a new Handler posts the message and
            // requestDataFinish after 222 ms.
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
}
