/*
 * Pages through users waiting for approval to join group chats, and approves them. Each approval
 * is confirmed with the server first. A background thread then adds the user to the Hyphenate
 * group and posts the outcome to handler: success reloads the pending list and sends a tip
 * message, and failure is reported back to the server through groupChatsJoinExceReport. listP
 * holds the last page reply as the paging state, and list gathers the pending users shown.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.hx.utils.AnziUtils;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.IGroupReviewView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊待审核
 */
public class GroupReviewPresenter extends BasePresenter {

    private IUserController controller;
    private IGroupReviewView iView = null;

    private GroupChatP listP = new GroupChatP();
    private List<UserSimpleB> list = new ArrayList<UserSimpleB>();

    public GroupReviewPresenter(IGroupReviewView iView) {
        super(iView);
        this.iView = iView;
        controller = BaseControllerFactory.getUserController();
    }


    /**
     * No request is sent past the last page; the toast and requestDataFinish are posted 222 ms
     * later through handler.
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

    private void getData() {
        controller.getWaitReview(listP, callback);
    }

    private RequestDataCallback<GroupChatP> callback = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP result) {
            iView.requestDataFinish();
            if (!checkCallbackData(result, true)) {
                return;
            }
            if (result.getError() == result.ERROE_NONE) {
                // Null users in the stored paging state marks a fresh load, so list is emptied
                // before the reply's users are added.
                if (listP.getUsers() == null) {
                    list.clear();
                }
                listP = result;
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
     * The approval thread posts what 0 with the server reply after a successful add, or what 1
     * with a GroupChatB carrying the failure. Any what other than 1 falls to default, which shows
     * the reply's error reason and reloads the first page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GroupChatB groupChatB =null;
            switch (msg.what) {
                default:
                    GroupChatP listP = (GroupChatP) msg.obj;
                    iView.showToast(listP.getError_reason());
                    getFirst();
                    break;
                case  1:
                    groupChatB = (GroupChatB) msg.obj;
                    // The GroupChatB here only carries the failure, filled in by the approval
                    // thread: id holds the group chat id, error_reason the exception message and
                    // user_id the user.
                    groupChatsJoinExceReport(groupChatB.getId(),groupChatB.getError_reason(),groupChatB.getUser_id());
                    break;

            }
        }
    };

    /*
     * 设置群聊异常信息
     */
    private void groupChatsJoinExceReport(final int group_chat_id, final String exce_status, final int user_id) {
        controller.groupChatsJoinExceReport(group_chat_id, exce_status, user_id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                iView.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                // Both outcomes show the reply's error reason as the toast.
                if (result.getError() == result.ERROE_NONE) {
                    iView.showToast(result.getError_reason());
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * The user is approved on the server by group chat id and user id. Each successful approval
     * starts its own thread for the group-side work.
     */
    public void groupReviewJoin(final UserSimpleB user) {

        controller.groupReviewJoin(user.getGroup_chat_id() + "", user.getId() + "", new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                iView.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.getError() == result.ERROE_NONE) {

                    new Thread(new Runnable() {
                        public void run() {
                            String userIdStr = user.getId() + "";
                            GroupChatB groupChatB = new GroupChatB();
                            groupChatB.setId(user.getGroup_chat_id());
                            try {
                                // addUsersToGroup takes an array, so the single user id is wrapped
                                // in a one-element array.
                                final String s[] = new String[]{userIdStr};
                                EMClient.getInstance().groupManager().addUsersToGroup(user.getGroup_id(), s);
                                handler.obtainMessage(0, result).sendToTarget();
                                // The 888 ms pause blocks only this worker thread and comes after
                                // the reload is posted, before the tip message is sent.
                                SystemClock.sleep(888);
                                groupChatB.setName(user.getGroup_name());
                                groupChatB.setAvatar_file_small_url(user.getGroup_avatar_url());
                                groupChatB.setGroup_id(user.getGroup_id());
                                AnziUtils.sendTipMessage(2, groupChatB, user.getNickname(), user.getRole());
                            } catch (HyphenateException e) {
                                // Error code 303 takes the same path as a successful add: reload,
                                // pause and tip message, with no report to the server. The
                                // exception is still logged below.
                                if (e.getErrorCode() == 303) {
                                    handler.obtainMessage(0, result).sendToTarget();
                                    SystemClock.sleep(888);
                                    groupChatB.setName(user.getGroup_name());
                                    groupChatB.setAvatar_file_small_url(user.getGroup_avatar_url());
                                    groupChatB.setGroup_id(user.getGroup_id());
                                    AnziUtils.sendTipMessage(2, groupChatB, user.getNickname(), user.getRole());
                                } else {
                                    // Any other Hyphenate error is packed into groupChatB with the
                                    // user id and message and posted as what 1, which reports it
                                    // to the server.
                                    groupChatB.setUser_id(user.getId());
                                    groupChatB.setError_reason(e.getLocalizedMessage());
                                    handler.obtainMessage(1, groupChatB).sendToTarget();
                                }
                                MLog.e("XX", "群聊异常:" + e.getErrorCode() + ":" + e.getLocalizedMessage());
                            } catch (Exception e) {
                                MLog.e("XX", "群聊:" + e.getLocalizedMessage());
                                groupChatB.setUser_id(user.getId());
                                groupChatB.setError_reason(e.getLocalizedMessage());
                                handler.obtainMessage(1, groupChatB).sendToTarget();
                            }
                        }
                    }).start();
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Clears the shown list, nulls listP's user field and requests again with listP as the paging
     * state.
     */
    public void getFirst() {
        listP.setUser(null);
        list.clear();
        getData();
    }
}
