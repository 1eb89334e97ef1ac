/*
 * Pages through and searches the members of one group chat, and carries out member actions:
 * kicking, muting and unmuting, and sending a request to enter a group video room. listP holds the
 * last page reply and is passed back to the controller as the paging state, while list gathers the
 * members shown. A null users field in listP marks that the next reply starts a fresh list.
 * setGroupChatB must be called first, since every member request reads its id, and work done on a
 * background thread reports back through handler.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.hx.utils.AnziUtils;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.IGroupMemberView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊成员
 */
public class GroupMemberPresenter extends BasePresenter {

    private IUserController controller;
    private IGroupMemberView iView = null;
    private GroupChatB groupChatB;

    private GroupChatP listP = new GroupChatP();
    private List<UserSimpleB> list = new ArrayList<UserSimpleB>();
    private String keyword = "";

    public GroupMemberPresenter(IGroupMemberView iView) {
        super(iView);
        this.iView = iView;
        controller = BaseControllerFactory.getUserController();
    }

    public void setGroupChatB(GroupChatB groupChatB) {
        this.groupChatB = groupChatB;
    }

    public GroupChatB getGroupChatB() {
        return groupChatB;
    }

    /**
     * When listP says the last page was reached, no request is sent; the toast and
     * requestDataFinish are posted through handler after 222 ms instead.
     */
    public void getNext() {
        if (null != listP) {
            if (listP.isLastPaged()) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        iView.showToast("已经是最后一页了");
                        iView.requestDataFinish();
                    }
                }, 222L);
            } else {
                getData();
            }
        }
    }

    /**
     * Paging passes the value stored in keyword. groupChatB must be set
     * before any request.
     */
    private void getData() {
        controller.searchGroupUsers(groupChatB.getId() + "", keyword, listP, callback);
    }

    /**
     * A new search stores keyword for later getNext calls and nulls listP's users, so the callback
     * clears list before adding the first page of matches.
     */
    public void searchGroupUsers(String keyword) {
        this.keyword = keyword;
        listP.setUsers(null);
        list.clear();
        controller.searchGroupUsers(groupChatB.getId() + "", keyword, listP, callback);
    }

    private RequestDataCallback<GroupChatP> callback = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP result) {
            // requestDataFinish runs before the reply is checked, so the view leaves its loading
            // state even when checkCallbackData rejects the reply.
            iView.requestDataFinish();
            if (!checkCallbackData(result, true)) {
                return;
            }
            if (result.getError() == result.ERROE_NONE) {
                // Null users here means searchGroupUsers or getFirst has just reset paging; for
                // example, after a search for a new keyword the old members are dropped before the
                // new ones are added.
                if (listP.getUsers() == null) {
                    list.clear();
                }

                // The reply becomes the paging state that the next getNext call passes to the
                // controller.
                listP = result;
                // getDataSucess is called only for a reply that carries users; an empty users
                // field updates paging silently.
                if (result.getUsers() != null) {
                    list.addAll(result.getUsers());
                    iView.getDataSucess(result);
                }
            } else {
                iView.showToast(result.getError_reason());
            }
        }
    };

    public List<UserSimpleB> getList() {
        return list;
    }

    /**
     * The no-argument Handler runs messages on the looper of the thread that built the presenter.
     * The only case handled is what 0, posted by the kick thread with the server reply; it shows
     * the reply's error reason, or the default success text when that reason is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    GroupChatP listP = (GroupChatP) msg.obj;
                    if (TextUtils.isEmpty(listP.getError_reason())) {
                        iView.showToast("踢出本群成功");
                    } else {
                        iView.showToast(listP.getError_reason());
                    }
                    break;

            }
        }
    };

    /**
     * Kicks the user on the server first. Only on success is the user removed from list and, on a
     * new thread, from the Hyphenate group with the same user id.
     */
    public void groupKick(final UserSimpleB user) {

        controller.groupKick(groupChatB.getId() + "", user.getId() + "", new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                iView.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.getError() == result.ERROE_NONE) {

                    list.remove(user);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                EMClient.getInstance().groupManager().removeUserFromGroup(groupChatB.getGroup_id(), "" + user.getId());
                                handler.obtainMessage(0, result).sendToTarget();
                                // The toast message and tip message follow only when
                                // removeUserFromGroup returns normally; a HyphenateException skips
                                // both and is only logged.
                                AnziUtils.sendTipMessage(8,groupChatB,user.getNickname(),groupChatB.getRole());
                            } catch (HyphenateException e) {
                                MLog.e("XX", "群聊踢人:" + e.getLocalizedMessage());
                            }
                        }
                    }).start();
                    // getDataSucess runs right after the thread starts, without waiting for the
                    // group removal to finish.
                    iView.getDataSucess();
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Mutes the user in this group. On success the local user_chat flag is set to false, so the
     * member's entry shows the change without a reload, and a tip message goes to the group.
     */
    public void closeUserChat(final UserSimpleB user) {

        controller.closeUserChat(groupChatB.getId() + "", user.getId() + "", new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                iView.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.getError() == result.ERROE_NONE) {
                    user.setUser_chat(false);
                    if (TextUtils.isEmpty(result.getError_reason())) {
                        iView.showToast("设置禁言成功");
                    } else {
                        iView.showToast(result.getError_reason());
                    }
                    AnziUtils.sendTipMessage(4,groupChatB,user.getNickname(),groupChatB.getRole());
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Mirrors closeUserChat: on success user_chat becomes true, a toast is shown and a tip message
     * goes to the group.
     */
    public void openUserChat(final UserSimpleB user) {

        controller.openUserChat(groupChatB.getId() + "", user.getId() + "", new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                iView.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.getError() == result.ERROE_NONE) {
                    user.setUser_chat(true);
                    if (TextUtils.isEmpty(result.getError_reason())) {
                        iView.showToast("解除禁言成功");
                    } else {
                        iView.showToast(result.getError_reason());
                    }
                    AnziUtils.sendTipMessage(5,groupChatB,user.getNickname(),groupChatB.getRole());
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        });
    }

    /*
     *
     * 进入群聊视频房间
     */
    public void enterRoom(final int room_id, final int userId, String passWord, String channel_name) {
        RequestDataCallback requestDataCallback = new RequestDataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        iView.enterRoomView(result.getId(), userId, result.getChannel_name());
                    } else {
                        iView.requestDataFail(result.getError_reason());
                    }
                }

                iView.requestDataFinish();

            }
        };

        // The room request goes out as a broadcast through the current function router, with a
        // form that carries room_id, user_id and passWord.
        UserForm userForm = new UserForm();
        userForm.room_id = room_id;
        userForm.user_id = userId;
        userForm.passWord = passWord;
        BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
    }


    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Resets keyword to empty and clears both the paging state and list, then loads the first page
     * of all members.
     */
    public void getFirst() {
        keyword = "";
        listP.setUsers(null);
        list.clear();
        getData();
    }
}
