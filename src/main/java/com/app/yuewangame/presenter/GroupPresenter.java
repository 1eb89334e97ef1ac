/*
 * Pages through the current user's group chats, enters a group, reports banner clicks and fetches
 * the unread message count for the group view. listP keeps the last page reply as the paging
 * state, and list gathers the groups shown. groupChatEmpty is one placeholder entry that is kept
 * in list when there are no groups; the constructor creates it with can_chat set to true. getFirst
 * resets paging and getNext continues it, and both end in the shared callback.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊
 */
public class GroupPresenter extends BasePresenter {

    private IUserController controller;
    private IGroupView iView = null;

    private GroupChatP listP = new GroupChatP();
    private List<GroupChatB> list = new ArrayList<GroupChatB>();

    public GroupPresenter(IGroupView iView) {
        super(iView);
        this.iView = iView;
        controller = BaseControllerFactory.getUserController();
        groupChatEmpty.setCan_chat(true);
    }


    /**
     * Past the last page no request is made; the toast and requestDataFinish are posted 222 ms
     * later on a Handler built on the calling thread.
     */
    public void getNext() {
        if (null != listP) {
            if (listP.isLastPaged()) {
                new Handler().postDelayed(new Runnable() {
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
        controller.getMyGroupChats(listP, callback);
    }

    private RequestDataCallback<GroupChatP> callback = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP result) {
            iView.requestDataFinish();
            if (!checkCallbackData(result, true)) {
                return;
            }
            if (result.getError() == result.ERROE_NONE) {
                // A null group_chats field means getFirst has just reset paging, so the list
                // restarts. On later pages the placeholder is taken out first, so it does not sit
                // between real groups.
                if (listP.getGroup_chats() == null) {
                    list.clear();
                } else {
                    list.remove(groupChatEmpty);
                }
                listP = result;
                if (result.getGroup_chats() != null) {

                    list.addAll(result.getGroup_chats());
                    // For example, a first page with zero groups leaves list empty, so the
                    // placeholder is added and the list holds exactly one entry; a reply whose
                    // group_chats is null adds neither.
                    if (list.size() == 0) list.add(groupChatEmpty);
                }
                iView.getDataSucess(result);
                // The no-group prompt is shown only when the server counts zero entries in total,
                // whatever the current page holds.
                iView.showNoGroupPrompt(result.getTotal_entries() == 0);
            } else {
                iView.showToast(result.getError_reason());
            }
        }
    };

    public List<GroupChatB> getList() {
        return list;
    }

    /**
     * 进入群
     */
    public void entranceGroupChats(final GroupChatB groupChat) {

        controller.entranceGroupChats(groupChat.getId() + "", new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                if (checkCallbackData(result, true)) {
                    if (result.getError() == result.ERROE_NONE) {
                        iView.entranceSucess(groupChat);
                    } else {
                        iView.showToast(result.getError_reason());
                    }
                }

                iView.requestDataFinish();
            }
        });
    }

    /*
     * 运营位点击上报
	 */
    public void bannerClickReport(String operate_id) {
        controller.bannerClickReport("" + operate_id, new RequestDataCallback<GeneralResultP>() {

                    @Override
                    public void dataCallback(GeneralResultP result) {
                        if (!checkCallbackData(result, false)) {
                            return;
                        }
                        if (result.isErrorNone()) {
                        } else {
                        }
                        iView.requestDataFinish();

                    }
                }
        );
    }


    /*
     *    获取未读消息数
	 *
	 */
    public void getUnreadMessage() {
        RequestDataCallback requestDataCallback = new RequestDataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP result) {
                if (!checkCallbackData(result, false)) return;
                if (result != null && result.isErrorNone()) {
                    iView.refreshMessageNum(result);
                }
            }
        };
        controller.getUnreadMessage(requestDataCallback);
    }

    /**
     * 是否第一页
     */
    public boolean isFirstPage() {
        // currentPage is the page after current_page, capped at total_page, and the method returns
        // true only when that equals 1. For example, current_page 0 or no loaded groups gives 1
        // and true; current_page 1 with total_page 3 gives 2 and false; current_page 1 with
        // total_page 1 is capped to 1 and gives true.
        int currentPage = 1;
        if (listP != null && listP.getGroup_chats() != null) {
            if (listP.getCurrent_page() != 0) {
                currentPage = listP.getCurrent_page() + 1;
                if (currentPage >= listP.getTotal_page()) {
                    currentPage = listP.getTotal_page();
                }
            }
        }
        return currentPage == 1;
    }

    public void getFirst() {
        listP.setGroup_chats(null);
        list.clear();
        getData();
    }

    /**
     * An empty list gives null, while on a non-empty list an out-of-range pos throws
     * IndexOutOfBoundsException. The placeholder can be returned here like any group.
     */
    public GroupChatB getItem(int pos) {
        if (list.size() > 0) {
            return list.get(pos);
        } else {
            return null;
        }
    }

    public List<GroupChatB> getListInfo() {
        return list;
    }


    /**
     * The callback adds and removes this same instance, and getGroupChatEmpty lets callers
     * recognise it among the groups.
     */
    private GroupChatB groupChatEmpty = new GroupChatB();

    public GroupChatB getGroupChatEmpty() {
        return groupChatEmpty;
    }
}
