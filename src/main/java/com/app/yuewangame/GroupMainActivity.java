/*
 * Group chat screen built on ChatActivity. onAfterCreate takes a MessageChatForm and requires its
 * group, then points the form's toUserId at the group id and announces entry with
 * entranceGroupChats. Only after that does it set up the title and load messages. Fresh group data
 * from the presenter replaces the group on both the presenter and the form. Group system messages
 * arriving over the websocket are shown as local chat entries, and the settings screen is opened
 * for a result so the chat can close when settings return RESULT_OK.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.app.form.MessageChatForm;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.yuewangame.iview.IGroupMainView;
import com.app.yuewangame.presenter.GroupMainPresenter;
import com.hyphenate.chat.EMMessage;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.ChatPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群消息
 */
public class GroupMainActivity extends ChatActivity implements IGroupMainView, View.OnClickListener {

    //触发"进入群聊"的presenter
    private GroupMainPresenter presenter = null;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);


    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The title reads the presenter's group, so this must run after setGroupChat;
        // onAfterCreate calls it in that order.
        setTitle("" + presenter.getGroupChat().getName());
        setLeftPic(R.drawable.icon_return_arrow, this);
        //右上角按钮
        setRightPic(R.drawable.activity_groupmain_members, this);
    }

    @Override
    public void getDataSucess(GroupChatP p) {
        // Both copies of the group are updated before the base handling runs, so that handling
        // works with the new group data.
        presenter.setGroupChat(p.getGroup_chat());
        chatForm.setGroupChat(p.getGroup_chat());
        super.getDataSucess(p);
    }

    @Override
    protected void initData() {
        // Requests messages using the group id as the chat target.
        getPresenter().getData(presenter.getGroupChat().getGroup_id(), 2, 20);
        //群聊中隐藏cp按钮
        inputMenu.getIv_action_cp().setVisibility(View.GONE);
    }


    @Override
    protected ChatPresenter getPresenter() {
        // GroupMainPresenter is returned as a ChatPresenter, so the base chat screen drives the
        // same instance that the group methods here use.
        if (presenter == null) {
            presenter = new GroupMainPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 451 is the request code openChatSettings uses, so this finishes the chat when group
            // settings return RESULT_OK; with APPConst.X86 set, the finish waits 250 ms.
            if (requestCode == 451) {
                if (APPConst.X86) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 250);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {

        // Both null checks finish and return before anything touches the group, since everything
        // below needs it.
        MessageChatForm messageChatForm = (MessageChatForm) getParam();
        chatForm = messageChatForm;
        if (chatForm == null) {
            showToast("群聊:进入群聊没传数据");
            finish();
            return;
        }
        if (!BaseUtils.isEmptyObj(messageChatForm.getGroupChat())) {
            inputMenu.hideGiftBtn();
            inputMenu.hideGameBtn();
        }

        GroupChatB groupChatB = chatForm.getGroupChat();
        if (groupChatB == null) {
            MLog.e("XX", "群聊:进入群聊没传群聊数据");
            finish();
            return;
        }
        presenter.setGroupChat(groupChatB);
        // The group id becomes the recipient id, which the websocket handler also uses for its
        // local messages.
        chatForm.toUserId = groupChatB.getGroup_id();

        // Entry is announced with the group's id, not the group_id used for messages and toUserId.
        presenter.entranceGroupChats(groupChatB.getId());

        addViewAction();
        initData();
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketMessage(WebSocketMsgForm form) {
        if (form.getAction().equals("group_chat_system_message")) {
            // The system text becomes a locally built group message carrying reminder attributes;
            // here it is only appended to the adapter's list and redrawn, not passed to any send
            // call.
            EMMessage localMsg = EMMessage.createTxtSendMessage(
                    form.getContent(),
                    chatForm.toUserId);
            localMsg.setAttribute("GroupReminder", "GroupReminder");
            localMsg.setChatType(EMMessage.ChatType.GroupChat);
            localMsg.setAttribute("Reminder_type", 99);
            localMsg.setAttribute("chat_beOperatedname", form.getContent());
            chatAdapter.getMessages().add(localMsg);
            chatAdapter.notifyDataSetChanged();
            if (pullRefreshList != null) {
                // Scrolls to the new last entry so the notice is visible.
                pullRefreshList.getRefreshableView().setSelection(chatAdapter.getCount() - 1);
            }
        }

    }

    @Override
    protected void openChatSettings() {
        goToForResult(GroupDetailsActivity.class, presenter.getGroupChat(), 451);
    }

    @Override
    protected boolean isGroupPage() {
        return true;//群消息
    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        // Without an error text the failure is only logged; otherwise the text is shown to the
        // user.
        if (TextUtils.isEmpty(error)) {
            MLog.w("XX", "GroupMainActivity:requestDataFail");
        } else {
            showToast(error);
        }
    }
}
