/*
 * Hosts MessageFragment as the activity's whole content and listens to the Hyphenate chat client
 * for as long as the activity exists. The listener is registered in onCreateContent and removed in
 * onDestroy. Each batch of incoming chat messages refreshes the fragment's friend and/or group
 * lists and posts a red-dot refresh event on EventBus. If the batch's last message is a
 * talent-invite call, the listener may also show a call notice on whatever activity is current.
 * Command messages bump the system-message counter and are rebroadcast in-app as a
 * "refresh.conver" intent carrying a SystemUserB.
 */
package com.brirorix.app.oledu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.VioceRoomActivity;
import com.app.controller.ControllerFactory;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.SystemUserB;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.fragment.MessageFragment;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息Activity
 */
public class MessageActivity extends YWBaseActivity {
    private MessageFragment messageFragment;


    @Override
    protected boolean isApplySystemBarTint() {
        // Applies system bar tinting only on API levels above LOLLIPOP_MR1.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic);
        messageFragment = new MessageFragment();
        // The fragment replaces android.R.id.content, which covers the inflated layout.
        // commitAllowingStateLoss avoids an exception if the commit happens after state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, messageFragment).commitAllowingStateLoss();
        super.onCreateContent(savedInstanceState);
        // Must be paired with the removal in onDestroy so the client does not keep calling into a
        // destroyed activity.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            boolean changeCall = false;
            boolean isGroup = false;
            //收到消息
            for (EMMessage message : messages) {
                MLog.i("XX", "环杏:onMessageReceived(主页)" + message.toString());

                // A message counts as group chat when it carries a positive extra_group_chat_id. A
                // missing attribute reads as -1 and counts as one-to-one. A batch with one of each
                // triggers both refreshes.
                int msgType = message.getIntAttribute("extra_group_chat_id", -1);
                if (msgType > 0) {
                    isGroup = true;
                } else {
                    changeCall = true;
                }
            }
            final boolean refreshFriends = changeCall;
            final boolean refreshGroups = isGroup;
            // Fragment refreshes and the event post are moved to the main thread whatever thread
            // delivered the callback. The flags are copied into finals so the Runnable can capture
            // them.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (messageFragment != null) {
                        if (refreshFriends) {
                            messageFragment.friendRefresh();
                        }
                        if (refreshGroups) {
                            messageFragment.groupRefresh();
                        }
                    }

                    //刷新小红点
                    EventBus.getDefault().post("app://users/news_reddot");
                }
            });
            //收到语音/视频：
            if (!BaseUtils.isEmptyList(messages)) {
                // Only the last message of the batch is checked for a call invite. Earlier
                // messages in the same batch never produce a notice.
                EMMessage lastMessage = messages.get(messages.size() - 1);
                String action = lastMessage.getStringAttribute("Chat_SupportType", "");

                if (BaseUtils.isEquals(action, "TalentInviteType")) {
                    // The check reads chat_talent_invite_user_if_show with a default of true. A
                    // missing attribute therefore also ends handling, and a notice appears only
                    // when the flag is explicitly false.
                    if (lastMessage.getBooleanAttribute("chat_talent_invite_user_if_show", true)) {
                        return;
                    }

                    Activity activity = RuntimeData.getInstance().getCurrentActivity();
                    // The click-message flag is set before the checks below, so it stays true even
                    // when handling returns early for an open chat with the same user.
                    FRuntimeData.getInstance().setClickMessage(true);
                    if (activity != null && activity instanceof YWBaseActivity) {
                        if (activity.getClass().getName().equals(ChatActivity.class.getName())) {
                            ChatActivity chatActivity = (ChatActivity) activity;
                            // No notice is shown when the current screen is already a chat with
                            // the invite's sender.
                            if (chatActivity.getToUserId().equals(lastMessage.getUserName())) {
                                MLog.i("wzc", "ChatActivity.class.getName():" + ChatActivity.class.getName() + "--getToUserId:" + chatActivity.getToUserId());
                                return;
                            }
                        }
                        //连麦时，特殊处理
                        if (activity.getClass().getName().equals(VioceRoomActivity.class.getName())) {
                            // Inside the voice room the notice is still shown, but the
                            // click-message flag is reset to false.
                            FRuntimeData.getInstance().setClickMessage(false);
                        }
                        YWBaseActivity chatActivity = (YWBaseActivity) activity;
                        NotifiesItemB bean = new NotifiesItemB();
                        bean.setTitle(lastMessage.getStringAttribute("chat_from_nick_name", ""));
                        bean.setIcon_url(lastMessage.getStringAttribute("chat_from_avatar", ""));
                        bean.setToUserId(lastMessage.getUserName());
                        // chat_if_video_invite_chat defaults to true, so a missing flag labels the
                        // notice as a video call rather than a voice call.
                        if (lastMessage.getBooleanAttribute("chat_if_video_invite_chat", true)) {
                            bean.setMessageType("视频通话");
                        } else {
                            bean.setMessageType("语音通话");
                        }
                        chatActivity.showMessage(bean);
                    }
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Each command message increments APPConst.sys_num once. A SystemUserB is built from
            // the content and timestamp attributes, using defaults when they are absent, and
            // broadcast in-app under "refresh.conver".
            for (EMMessage message : messages) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                MLog.i("sz", "===cmdMsgBody==action== " + cmdMsgBody.action() + "===Body====" + cmdMsgBody.toString());
                EMMessage.createSendMessage(EMMessage.Type.CMD);
                APPConst.sys_num++;
                SystemUserB systemUserB = new SystemUserB();
                String content = message.getStringAttribute("content", "");
                systemUserB.setDescription(content);
                systemUserB.setCreated_at(message.getIntAttribute("created_at", 0));
                systemUserB.setLast_message_time(message.getStringAttribute("created_at_text", ""));
                Intent refreshIntent = new Intent("refresh.conver");
                ControllerFactory.getAppController().sendAppInnerBroadcast(refreshIntent, systemUserB);
                // These attribute getters have no default value, and the Hyphenate SDK throws when
                // a key is absent. The catch makes such failures only log, so later messages in
                // the loop still get processed.
                try {
                    MLog.i("sz", "message.getFrom()==" + message.getFrom());
                    MLog.i("sz", "cmdMsgBody.action()==" + cmdMsgBody.action());
                    MLog.i("sz", "ext.id" + message.getIntAttribute("id"));
                    MLog.i("sz", "ext.sender_id" + message.getStringAttribute("sender_id"));
                    MLog.i("sz", "ext.receiver_id" + message.getIntAttribute("receiver_id"));
                    MLog.i("sz", "ext.created_at" + message.getIntAttribute("created_at"));
                    MLog.i("sz", "ext.content" + message.getStringAttribute("content"));
                    MLog.i("sz", "ext.content_type" + message.getStringAttribute("content_type"));
                } catch (Exception e) {
                    MLog.i("sz", "onCmdMessageReceived ===" + e.toString());
                }

            }
        }

        // Read, delivery, recall and change events are received but not handled.
        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };
}
