/*
 * Feeds a share screen with two separate paged lists, friends and group chats, through one
 * IShareInfoView. Each list keeps its own last response, userP and groupChatP, which drives its
 * next-page request and its end-of-list check. isFrist records whether the latest call asked for a
 * first page. When a list has no further pages, the Handler sends a failure message to the view.
 */
package com.app.jokes.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.jokes.IView.IGroupShareView;
import com.app.jokes.IView.IShareInfoView;
import com.app.jokes.controller.JokesBaseController;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserP;
import com.app.presenter.Presenter;

public class ShareInfoPresenter extends Presenter {

    private IShareInfoView iview;
    private JokesBaseController controller;
    private UserP userP;
    private RequestDataCallback<UserP> callback;
    private RequestDataCallback<GroupChatP> callback_group;
    /**
     * Shared by both lists: set true by either first-page call and false by either next-page
     * request, so it reflects only the latest call.
     */
    private boolean isFrist = false;
    private GroupChatP groupChatP;

    public ShareInfoPresenter(IShareInfoView iview) {
        this.iview = iview;
        controller = JokesBaseController.getIntance();
        // Starts as an empty UserP rather than null, so the null test in getNextPage never
        // short-circuits.
        userP = new UserP();

    }

    /**
     * 得到群聊数据
     */
    private void getGroupChat(final GroupChatP groupChatP) {
        initCallback_Group();
        controller.getMyGroupChats(groupChatP, callback_group);
    }

    private void initCallback() {
        // A new friends callback is made on every getGoodFriendData call.
        callback = new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP callbackData) {
                if (ShareInfoPresenter.this.checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        userP = callbackData;
                        // The stored response is tagged with click_from "share" before the list
                        // goes to the view.
                        userP.setClick_from("share");
                        iview.successFriend(callbackData.getUsers());
                    }
                }
            }
        };
        iview.requestDataFinish();
    }

    private void initCallback_Group() {
        // Built once and then reused for every group page.
        if (null == callback_group) {
            callback_group = new RequestDataCallback<GroupChatP>() {
                @Override
                public void dataCallback(GroupChatP callbackData) {
                    if (ShareInfoPresenter.this.checkCallbackData(callbackData, false)) {
                        if (callbackData.isErrorNone()) {
                            // Kept so getGroupNextPage can send it back and compare its page
                            // counts.
                            groupChatP = callbackData;
                            ((IGroupShareView) iview).getDataSuccess(callbackData.getGroup_chats());
                        } else {
                            // Errors appear as toasts for groups; the friends callback shows
                            // nothing on error.
                            iview.showToast(callbackData.getError_reason());
                        }
                    }
                    iview.requestDataFinish();
                }
            };
        }
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void getFristPage() {
        isFrist = true;
        getGoodFriendData(null);
    }

    public void getNextPage() {
        // Example: current_page 4 with total_page 4 skips the request, and the view gets a failure
        // message.
        if ((null != userP) && (userP.getCurrent_page() >= userP.getTotal_page())) {
            handler.sendEmptyMessage(0);
        } else {
            isFrist = false;
            getGoodFriendData(userP);
        }
    }

    public void getGroupFristPage() {
        isFrist = true;
        getGroupChat(null);
    }


    public void getGroupNextPage() {
        // groupChatP starts null, so the first group next-page call always sends a request.
        if ((null != groupChatP) && (groupChatP.getCurrent_page() >= groupChatP.getTotal_page())) {
            handler.sendEmptyMessage(0);
        } else {
            isFrist = false;
            getGroupChat(groupChatP);
        }
    }


    public boolean isFrist() {
        return isFrist;
    }


    /**
     * 获取好友
     */
    public void getGoodFriendData(UserP p) {
        initCallback();
        // Passing null asks for a first page; passing userP sends the last good response.
        controller.friendsList(0, p, callback);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                iview.requestDataFail("已经到尽头了哟!");
            }
        }
    };
}
