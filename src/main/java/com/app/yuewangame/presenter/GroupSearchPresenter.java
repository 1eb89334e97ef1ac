/*
 * Drives the group-search screen: it loads either recommended groups or keyword search results
 * page by page into one list the view reads, and joins a group chosen from that list. Loading goes
 * through getData, which passes listP, the last reply, to the user controller; callback stores
 * each new reply in listP and appends its groups to list. Joining first runs on a worker thread
 * against the Hyphenate group manager, then hands the group to handler, whose message sends the
 * server-side join request answered by callbackAdd. txt_add and groupChatB carry the clicked view
 * and group from addGroupChat to callbackAdd.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.hx.utils.AnziUtils;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.IGroupSearchView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群聊
 */
public class GroupSearchPresenter extends BasePresenter {
    private IGroupSearchView iView = null;
    /**
     * Last page reply, sent with each request as paging state; a null group list in it makes the
     * next reply count as a first page.
     */
    private GroupChatP listP = new GroupChatP();
    /**
     * Groups from every page loaded since the last reset; getList returns this same list, so the
     * view sees later additions.
     */
    private List<GroupChatB> list = new ArrayList<>();
    private String keyword = "";
    /**
     * Created without a Looper, so it runs on the thread that builds the presenter; it turns a
     * finished Hyphenate join into the server request, sending the group's id as text, e.g. id 15
     * becomes "15".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GroupChatB groupChat = (GroupChatB) msg.obj;
            controller.addGroupChat(groupChat.getId() + "", callbackAdd);
        }
    };
    private IUserController controller;
    private TextView txt_add;
    /**
     * Chooses between recommended groups (true, the default) and keyword search in getData.
     */
    private boolean isRecommend = true;
    private RequestDataCallback<GroupChatP> callback = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP p) {
            // The view's loading state ends before the reply is checked, so it also ends on a
            // rejected reply.
            iView.requestDataFinish();
            if (!checkCallbackData(p, true)) {
                return;
            }
            if (p.getError() == p.ERROR_NONE) {
                // getFirst nulls the held group list, so the first reply after it replaces the
                // list instead of adding to it.
                if (listP.getGroup_chats() == null) {
                    list.clear();
                }
                listP = p;
                if (p.getGroup_chats() != null) {
                    list.addAll(p.getGroup_chats());
                    // The view is told only when the reply carries a group list; an error-free
                    // reply without one still becomes listP.
                    iView.getDataSucess(p);
                }
            } else {
                iView.showToast(p.getError_reason());
            }
        }
    };
    /**
     * Group from the last addGroupChat whose Hyphenate step succeeded; callbackAdd reports this
     * one to the view.
     */
    private GroupChatB groupChatB = new GroupChatB();
    private RequestDataCallback<GroupChatP> callbackAdd = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP p) {
            iView.requestDataFinish();
            if (!checkCallbackData(p, true)) {
                return;
            }
            if (p.getError() == p.ERROR_NONE) {
                // With no reason in an error-free reply, a fixed notice says the request awaits
                // the group owner's approval; a non-empty reason is shown in its place.
                if (TextUtils.isEmpty(p.getError_reason())) {
                    iView.showToast("申请加入成功，请等待群主审核");
                } else {
                    iView.showToast(p.getError_reason());
                }
                // addSucess is skipped while no view has been stored by a successful addGroupChat.
                if (txt_add != null) {
                    iView.addSucess(txt_add, groupChatB);
                }
            } else {
                iView.showToast(p.getError_reason());
            }
        }
    };


    public GroupSearchPresenter(IGroupSearchView view) {
        super(view);
        this.iView = view;
        controller = BaseControllerFactory.getUserController();
    }


    /**
     * With isRecommend true the keyword is not sent; listP goes along with either request.
     */
    private void getData() {
        if (isRecommend()) {
            controller.getGroupRecommend(listP, callback);
        } else {
            controller.searchGroup(keyword, listP, callback);
        }

    }

    /**
     * 加群
     *
     * @param groupChat
     */
    public void addGroupChat(final GroupChatB groupChat, TextView textView) {
        // The Hyphenate group calls run off the calling thread; the result goes back through
        // handler.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupChat.getGroup_id());
                    // Member-only groups get a join application with a fixed message; other groups
                    // are joined directly and a tip message of type 2 is sent with the current
                    // user's nickname.
                    if (group.isMemberOnly()) {
                        try {
                            EMClient.getInstance().groupManager().applyJoinToGroup(groupChat.getGroup_id(), "求加入");
                        } catch (HyphenateException e) {
                            MLog.e("XX", "群聊:" + e.toString());
                            // An apply or join failure is reported and returns before the server
                            // request below, as a failure to fetch the group does.
                            showToastAndFinish(e.getLocalizedMessage());
                            return;
                        }
                    } else {
                        try {
                            EMClient.getInstance().groupManager().joinGroup(groupChat.getGroup_id());
                            AnziUtils.sendTipMessage(2, groupChat,getCurrentLocalUser().getNickname(),groupChat.getRole());
                        } catch (HyphenateException e) {
                            MLog.e("XX", "群聊:" + e.toString());
                            showToastAndFinish(e.getLocalizedMessage());
                            return;
                        }
                    }
                } catch (HyphenateException e) {
                    MLog.e("XX", "群聊:" + e.toString());
                    showToastAndFinish(e.getLocalizedMessage());
                    return;
                }
                // Set only after the Hyphenate step succeeds, so a failed join leaves the previous
                // view and group in place.
                txt_add = textView;
                groupChatB = groupChat;
                // Posting to handler moves the server request onto the handler's thread; msg.obj
                // carries the same group.
                handler.obtainMessage(0, groupChat).sendToTarget();
            }
        }).start();
    }

    public void getFirst(String key) {
        // An empty or null key sends no request; after 222 ms the view's loading state is ended
        // anyway.
        if (TextUtils.isEmpty(key)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iView.requestDataFinish();
                }
            }, 222);
            return;
        }
        this.keyword = key;
        // Clearing the held group list makes callback treat the next reply as the first page.
        listP.setGroup_chats(null);
        list.clear();
        getData();
    }

    /**
     * Unlike getFirst, reuses the current listP and list without resetting them, so results are
     * added to what is held.
     */
    public void getGroupRecommend() {
        controller.getGroupRecommend(listP, callback);
    }

    public String getKeyword() {
        return keyword;
    }

    public List<GroupChatB> getList() {
        return list;
    }

    public void getNext() {
        if (listP != null) {
            // On the last page nothing is requested; the toast and the end of loading come 222 ms
            // later through handler.
            if (listP.isLastPaged()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iView.showToast("已经是最后一页了");
                        iView.requestDataFinish();
                    }
                }, 222);
            } else {
                getData();
            }
        }
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }
}
