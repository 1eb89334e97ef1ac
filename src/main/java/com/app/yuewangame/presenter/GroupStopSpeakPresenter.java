/*
 * Manages a group's banned-speaker list and its whole-group mute switch. getFirst and getNext page
 * through the list for the group id set with setId; each request builds a fresh callback that
 * stores the reply in listP and adds its users to users, which the view reads through getUsers.
 * groupCloseChat, groupOpenChat and openUserChat each send one change, then on success reload from
 * the first page and post a group tip message. Every request starts the view's loading state and
 * each reply path ends it, including replies rejected by checkCallbackData.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.hx.utils.AnziUtils;
import com.app.iview.IView;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IGroupStopSpeakView;

import java.util.ArrayList;
import java.util.List;

/**
 *全員禁言本群
 */
public class GroupStopSpeakPresenter extends BasePresenter {

    private IGroupStopSpeakView iGroupStopSpeakView = null;
    private UserControllerImpl controller = null;
    private RequestDataCallback<GroupChatP> callback;
    private List<UserSimpleB> users = new ArrayList<>();
    /**
     * Last reply, used as paging state; when it holds no user list the callback starts users over.
     */
    private GroupChatP listP = new GroupChatP();
    /**
     * Answers getNext on the last page: reports it as a failure and ends loading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iGroupStopSpeakView.requestDataFail("已经是最后一页了");
            iGroupStopSpeakView.requestDataFinish();
        }
    };
    /**
     * Only held for the screen through getGroupChatB; the change requests here take the group as
     * an argument instead.
     */
    private GroupChatB groupChatB;
    /**
     * Group id for the banned list and for closing or opening the chat; it must be set before
     * those calls.
     */
    private String id;

    public GroupStopSpeakPresenter(IGroupStopSpeakView view) {
        super(view);
        iGroupStopSpeakView = view;
        controller = UserControllerImpl.getInstance();
    }


    /**
     * 获取禁言列表
     */
    private void getData() {
        // The callback is replaced on every request; each instance writes the same listP and users
        // fields.
        initCallbackProductMenu();
        controller.getBanedUserList(id, listP, callback);
    }

    /**
     * 禁言列表回调
     */
    private void initCallbackProductMenu() {
        callback = new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupChatP) {
                if (!checkCallbackData(groupChatP, false)) {
                    iGroupStopSpeakView.requestDataFinish();
                    return;
                }
                if (groupChatP != null && groupChatP.isErrorNone()) {
                    if (listP.getUsers() == null) {
                        users.clear();
                    }
                    listP = groupChatP;
                    if (groupChatP.getUsers() != null) {
                        users.addAll(groupChatP.getUsers());
                    }
                    iGroupStopSpeakView.getDataSucess();
                } else {
                    // Also reached when checkCallbackData passes a reply carrying an error; its
                    // reason goes to the view.
                    iGroupStopSpeakView.requestDataFail(groupChatP.getError_reason());
                }
                iGroupStopSpeakView.requestDataFinish();

            }
        };
    }

    @Override
    public UserDetailP getCurrentLocalUser() {
        return BaseControllerFactory.getUserController().getCurrentLocalUser();
    }

    public void getFirst() {
        iGroupStopSpeakView.startRequestData();
        // users is emptied here as well as in the callback, so the reload starts from an empty
        // list.
        listP.setUser(null);
        users.clear();
        getData();
    }

    public GroupChatB getGroupChatB() {
        return groupChatB;
    }

    @Override
    public IView getIView() {
        return iGroupStopSpeakView;
    }

    public String getId() {
        return id;
    }

    public void getNext() {
        // Loading starts even when no request follows; on the last page the handler ends it.
        iGroupStopSpeakView.startRequestData();
        if (listP != null) {
            if (listP.isLastPaged()) {
                handler.sendEmptyMessage(0);
            } else {
                getData();
            }
        }
    }

    public List<UserSimpleB> getUsers() {
        return users;
    }

    /**
     * 关闭群聊
     */
    public void groupCloseChat(final GroupChatB groupChatB) {
        iGroupStopSpeakView.startRequestData();
        // Uses the id set with setId, while the tip message uses the passed group.
        controller.groupCloseChat(id, new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupChatP) {
                if (!checkCallbackData(groupChatP, false)) {
                    iGroupStopSpeakView.requestDataFinish();
                    return;
                }
                if (groupChatP != null && groupChatP.isErrorNone()) {
                    iGroupStopSpeakView.showToast("设置成功");
                    iGroupStopSpeakView.allStopSpeakSucess();
                    // getFirst starts loading again, and the requestDataFinish below runs right
                    // after the reload is sent, before its reply arrives.
                    getFirst();
                    // Tip types are 6 for closing, 7 for opening and 5 for removing a user; the
                    // nickname is the acting user's here and the removed user's in openUserChat.
                    AnziUtils.sendTipMessage(6,groupChatB,getCurrentLocalUser().getNickname(),groupChatB.getRole());
                } else {
                    iGroupStopSpeakView.requestDataFail(groupChatP.getError_reason());
                }
                iGroupStopSpeakView.requestDataFinish();
            }
        });
    }

    /**
     * 开启群聊
     */
    public void groupOpenChat(final GroupChatB groupChatB) {
        iGroupStopSpeakView.startRequestData();
        controller.groupOpenChat(id, new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupChatP) {
                if (!checkCallbackData(groupChatP, false)) {
                    iGroupStopSpeakView.requestDataFinish();
                    return;
                }
                if (groupChatP != null && groupChatP.isErrorNone()) {
                    iGroupStopSpeakView.showToast("设置成功");
                    iGroupStopSpeakView.allStopSpeakSucess();
                    getFirst();
                    AnziUtils.sendTipMessage(7,groupChatB,getCurrentLocalUser().getNickname(),groupChatB.getRole());
                } else {
                    iGroupStopSpeakView.requestDataFail(groupChatP.getError_reason());
                }
                iGroupStopSpeakView.requestDataFinish();
            }
        });
    }

    /**
     * 把用户移除禁言列表
     * @param groupChatB
     * @param userSimpleB
     */
    public void openUserChat(final GroupChatB groupChatB, final UserSimpleB userSimpleB) {
        iGroupStopSpeakView.startRequestData();
        // Unlike the whole-group calls, takes the passed group's id as text, e.g. 15 becomes "15",
        // not the id from setId.
        controller.openUserChat(groupChatB.getId()+"", userSimpleB.getId()+"" , new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupChatP) {
                if (!checkCallbackData(groupChatP, false)) {
                    iGroupStopSpeakView.requestDataFinish();
                    return;
                }
                if (groupChatP != null && groupChatP.isErrorNone()) {
                    iGroupStopSpeakView.showToast("移除成功");
                    iGroupStopSpeakView.allStopSpeakSucess();
                    getFirst();
                    AnziUtils.sendTipMessage(5,groupChatB,userSimpleB.getNickname(),groupChatB.getRole());
                } else {
                    iGroupStopSpeakView.requestDataFail(groupChatP.getError_reason());
                }
                iGroupStopSpeakView.requestDataFinish();
            }
        });
    }

    public void setGroupChatB(GroupChatB groupChatB) {
        this.groupChatB = groupChatB;
    }

    /**
     * Needed before getFirst, getNext, groupCloseChat and groupOpenChat.
     */
    public void setId(String id) {
        this.id = id;
    }
}
