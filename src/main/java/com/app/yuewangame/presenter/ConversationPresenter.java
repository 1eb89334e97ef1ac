/*
 * Builds the conversation list from the Hyphenate EMClient chat SDK and fetches message counts and
 * system notices from the user controller for IConversationView. getData reads all local
 * conversations and keeps only non-empty one-to-one chats. It orders them newest first by last
 * message time and passes the list to the view synchronously. getUnreadMessage and
 * getSysNotifyData are asynchronous requests whose successful replies go to the view. del_greet
 * forwards a friend id to the controller without a callback.
 */
package com.app.yuewangame.presenter;

import android.util.Pair;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IConversationView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ConversationPresenter extends BasePresenter {
    private IConversationView iView;
    private UserControllerImpl userController;

    public ConversationPresenter(IConversationView iView) {
        super(iView);
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public UserDetailP getLocalUser() {
        return userController.getCurrentLocalUser();
    }

    /**
     * 获取会话列表
     */
    public List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance()
                .chatManager().getAllConversations();
        // Each entry pairs the last message's timestamp with its conversation, so sorting uses the
        // time read once here rather than reading the last message again during each comparison.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // 过滤掉messages seize为0的conversation
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Empty conversations are skipped before getLastMessage is called. Group and chat
                // room conversations are dropped because only ChatType.Chat is kept.
                if (conversation.getAllMessages().size() != 0) {
                	if(conversation.getLastMessage().getChatType().equals(EMMessage.ChatType.Chat))
                    sortList.add(new Pair<Long, EMConversation>(conversation
                            .getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        // A failure while sorting is printed and swallowed, so the list is still returned in
        // whatever order the sort left it.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(
            List<Pair<Long, EMConversation>> conversationList) {
        // Sorts by time, newest first: when con2 is later than con1 the comparator returns 1,
        // placing con1 after con2. For example, times 100, 300, 200 come out as 300, 200, 100.
        // Equal times compare as 0, and Collections.sort is stable, so ties keep the map's
        // iteration order.
        Collections.sort(conversationList,
                new Comparator<Pair<Long, EMConversation>>() {
                    @Override
                    public int compare(final Pair<Long, EMConversation> con1,
                                       final Pair<Long, EMConversation> con2) {
                        if (con1.first.equals(con2.first)) {
                            return 0;
                        } else if (con2.first > con1.first) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });
    }

    public void getData() {
       final List<EMConversation> list= loadConversationList();
        iView.dataChanged(list);
    }


    public void getUnreadMessage() {
        userController.getUnreadMessage(new RequestDataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP obj) {
                // Only successful replies reach the view; other replies are dropped and no loading
                // state is ended here.
                if (checkCallbackData(obj,false)&&obj.isErrorNone()) {
                    iView.getMessageNum(obj);
                }
            }
        });
    }

    public void getSysNotifyData() {
        // Requests page 1 with no previous result, hence the null.
        userController.sysNotifyChat(null, 1, new RequestDataCallback<SysnotifyChatP>() {
            @Override
            public void dataCallback(SysnotifyChatP obj) {
                iView.requestDataFinish();
                if (checkCallbackData(obj,false)) {
                    if (obj.isErrorNone()) {
                        iView.sysNotifyChat(obj);
                        return;
                    } else {
                        // The toast shows the error code and the reason together.
                        iView.showToast("user." + obj.getError_code() + "  user.getError_code() " + obj.getError_reason());
                    }
                }
            }
        });
    }

    public void del_greet(int friend_id) {
        userController.delGreet(friend_id);
    }


}
