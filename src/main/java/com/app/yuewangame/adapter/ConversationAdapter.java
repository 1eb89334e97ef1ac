/*
 * Backs a conversation list with chat SDK conversations, showing each row's avatar, name, time,
 * unread badge, tag and a one-line preview built from the last message's custom attributes. A
 * caller fills the list through updateData, which drops received greeting conversations and sends
 * a "refresh.msg.tag" local broadcast when nothing is unread. getView binds rows and stores each
 * row's position as a view tag. onClick and onLongClick read that tag to open a chat or to confirm
 * deleting a conversation. The presenter supplies the local user for previews and reloads data
 * after a delete.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.chatinputmenu.ChatFaceConversionUtil;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.MessageChatForm;
import com.app.hx.R;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.BaseSPManager;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.GroupMainActivity;
import com.app.yuewangame.iview.IConversationView;
import com.app.yuewangame.presenter.ConversationPresenter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.brirorix.app.oledu.APPConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ConversationAdapter extends BaseAdapter implements
        View.OnClickListener, View.OnLongClickListener {
    // 对话列表
    List<EMConversation> conversations = new ArrayList<EMConversation>();
    private LayoutInflater inflater;
    private Context mContext;
    private IConversationView iView;

    /**
     * Supplies the stored "disturb_users" id list that getView compares against each row's other
     * party.
     */
    BaseSPManager spManager = new BaseSPManager();

    private ConversationPresenter mPresenter;

    // 获取对话的信息时使用，默认头像一致
    private ImagePresenter imgPresenter;

    /**
     * The presenter must be non-null: group previews read its local user and long-click deletion
     * calls into it.
     */
    public ConversationAdapter(Context mContext, IConversationView iView,
                               ConversationPresenter mPresenter) {
        super();
        this.mContext = mContext;
        this.iView = iView;
        this.mPresenter = mPresenter;
        imgPresenter = new ImagePresenter(R.drawable.avatar_default_round);
        inflater = LayoutInflater.from(mContext);
    }

    // 列表内元素
    private class ViewHolder {
        private CircleImageView user_avatar;
        private TextView user_name;
        private TextView user_lastmsg;
        private TextView msg_lasttime;
        private TextView unreadLabel; // 未读信息数目
        private TextView txt_tag;

    }

    // 群聊消息内容显示
    private void setGroupMsgContent(EMMessage message, TextView txt) {
        switch (message.getType()) {
            case TXT:
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                SpannableString messageText = ChatFaceConversionUtil.getInstace().getExpressionString(mContext, txtBody.getMessage());
                // The reminder check comes before the share check, so a message carrying both
                // attributes is shown as a reminder.
                if (!TextUtils.isEmpty(message.getStringAttribute("GroupReminder", ""))) {
                    if (TextUtils.isEmpty(messageText))
                        txt.setText("[提示消息]");
                    else
                        txt.setText("[" + messageText + "]");
                } else if (!TextUtils.isEmpty(message.getStringAttribute("shareContent_type", ""))) {
                    if (mPresenter.getLocalUser().getNickname().equals(message.getStringAttribute("chat_from_nick_name", "")))
                        txt.setText("[分享]" + message.getStringAttribute("shareContent_title", ""));
                    else
                        txt.setText(message.getStringAttribute("chat_from_nick_name", "") + ":[分享]" + message.getStringAttribute("shareContent_title", ""));

                } else {
                    if (mPresenter.getLocalUser().getNickname().equals(message.getStringAttribute("chat_from_nick_name", "")))
                        txt.setText("" + messageText);
                    else
                        txt.setText(message.getStringAttribute("chat_from_nick_name", "") + ":" + messageText);
                }
                break;
            case IMAGE:
                if (mPresenter.getLocalUser().getNickname().equals(message.getStringAttribute("chat_from_nick_name", "")))
                    txt.setText("[图片]");
                else
                    txt.setText(message.getStringAttribute("chat_from_nick_name", "") + ":[图片]");
                break;
            case VOICE:
                if (mPresenter.getLocalUser().getNickname().equals(message.getStringAttribute("chat_from_nick_name", "")))
                    txt.setText("[语音]");
                else
                    txt.setText(message.getStringAttribute("chat_from_nick_name", "") + ":[语音]");
                break;
        }
    }

    // 聊天最后一条选择性显示内容
    // 单聊消息内容显示
    private void setlastMsgContent(EMMessage message, TextView txt) {
        // Any non-empty "gift_name" attribute marks a gift message, whatever the message type.
        if (!TextUtils.isEmpty(message.getStringAttribute("gift_name", ""))) {
            String prefix = "【礼物】";
            // "receive_decorate" selects 【装饰】, "receive_car" selects 【座驾】, and any other or empty
            // value keeps 【礼物】.
            String give_gift_type = message.getStringAttribute("give_gift_type", "");
            if (!TextUtils.isEmpty(give_gift_type)) {
                if (give_gift_type.equals("receive_decorate")) {
                    prefix = "【装饰】";
                } else if (give_gift_type.equals("receive_car")) {
                    prefix = "【座驾】";
                }
            }
            String str;
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                String name = message.getStringAttribute("chat_from_nick_name", "");
                // Names over four characters are cut to four plus "...", so "abcdefg" becomes
                // "abcd..." while "abcd" stays whole.
                if (name.length() > 4)
                    name = name.substring(0, 4) + "...";
                str = prefix + name + "送你" + message.getStringAttribute("gift_name", "礼物");
            } else {
                String name = message.getStringAttribute("chat_to_nick_name", "");
                if (name.length() > 4)
                    name = name.substring(0, 4) + "...";
                str = prefix + "你送了" + name + message.getStringAttribute("gift_name", "礼物");
            }
            SpannableString ss = new SpannableString(str);
            // Colors characters 0 to 4, which is exactly the four-character bracketed prefix, so
            // only the label is highlighted and the name and gift text keep the default color.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D80")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setText(ss);
            return;
        }
        switch (message.getType()) {
            case TXT:
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                SpannableString messageText = ChatFaceConversionUtil.getInstace().getExpressionString(mContext,
                        txtBody.getMessage());
                // -1 is the default when the attribute is absent, so any other value, including 0,
                // marks a game-result message.
                int winner_id = message.getIntAttribute("winner_id", -1);
                if (!TextUtils.isEmpty(message.getStringAttribute("shareContent_type", ""))) {
                    String contentStr = "[分享]" + message.getStringAttribute("shareContent_title", "");
                    txt.setText(contentStr);
                } else if (winner_id != -1) {
                    String str;
                    // 0 means a draw; a value equal to the current local user's id means that user
                    // won, and any other id means a loss.
                    if (winner_id == 0)
                        str = "[平局] " + message.getStringAttribute("chat_game_name", "");
                    else if (winner_id == UserControllerImpl.getInstance().getCurrentLocalUser().getId())
                        str = "[胜利] " + message.getStringAttribute("chat_game_name", "");
                    else
                        str = "[失败] " + message.getStringAttribute("chat_game_name", "");
                    SpannableString ss = new SpannableString(str);
                    // Colors the first four characters, which covers the bracketed result label
                    // such as "[平局]" and stops before the space and game name.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3d80")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    txt.setText(ss);
                } else if (!TextUtils.isEmpty(message.getStringAttribute("Reminder_systemNotify", null))) {
                    txt.setText(message.getStringAttribute("Reminder_systemNotify", ""));
                } else if (message.getStringAttribute("Chat_SupportType", "").equals("TalentInviteResultType")) {
                    // Both invite branches default to video when the flag is missing.
                    boolean isVideo = message.getBooleanAttribute("chat_if_video_invite_chat", true);
                    if (isVideo) {
                        txt.setText("[视频邀请]");
                    } else {
                        txt.setText("[语音邀请]");
                    }
                } else if (message.getStringAttribute("Chat_SupportType", "").equals("TalentInviteType")) {
                    boolean isVideo = message.getBooleanAttribute("chat_if_video_invite_chat", true);
                    if (isVideo) {
                        txt.setText("[对方向你发起了视频邀请]");
                    } else {
                        txt.setText("[对方向你发起了语音邀请]");
                    }
                } else {
                    boolean isGreet = message.getBooleanAttribute("chat_is_say_hi_mes",false);
                    // A received greeting whose body is the sender-side wording "你向对方打招呼" is
                    // rephrased from the receiver's point of view; other greetings show their body
                    // as is.
                    if (isGreet && message.direct() == EMMessage.Direct.RECEIVE && txtBody.getMessage().equals("你向对方打招呼")) {
                        txt.setText("对方向你打招呼");
                    } else {
                        txt.setText(messageText);
                    }


                }
                break;
            case IMAGE:
                txt.setText("[图片]");
                break;
            case VOICE:
                txt.setText("[语音]");
                break;

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi;
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(com.brirorix.app.oledu.R.layout.item_conversation, parent, false);
            holder.user_avatar = (CircleImageView) vi.findViewById(com.brirorix.app.oledu.R.id.user_avatar);
            holder.user_name = (TextView) vi.findViewById(com.brirorix.app.oledu.R.id.user_name);
            holder.user_lastmsg = (TextView) vi.findViewById(com.brirorix.app.oledu.R.id.user_lastmsg);
            holder.msg_lasttime = (TextView) vi.findViewById(com.brirorix.app.oledu.R.id.msg_lasttime);
            holder.unreadLabel = (TextView) vi.findViewById(com.brirorix.app.oledu.R.id.unreadLabel);
            holder.txt_tag = (TextView) vi.findViewById(com.brirorix.app.oledu.R.id.txt_tag);
            vi.setTag(holder);
            vi.setOnClickListener(this);
        } else {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
        }
        vi.setTag(com.brirorix.app.oledu.R.id.tag_position, position);

        EMConversation conversation = conversations.get(position);

        String cnName= conversation.conversationId();

        holder.user_name.setText(cnName);

        if (conversation.getAllMsgCount() != 0) {
            EMMessage lastMessage = conversation.getLastMessage();
            String avatar;
            String nickname;
            // The row shows the other party, so received messages supply the sender's avatar and
            // name and sent messages supply the recipient's.
            if (lastMessage.direct() == EMMessage.Direct.RECEIVE) {
                avatar = conversation.getLastMessage().getStringAttribute("chat_from_avatar", "");
                nickname = conversation.getLastMessage().getStringAttribute("chat_from_nick_name", "");
            } else {
                avatar = conversation.getLastMessage().getStringAttribute("chat_to_avatar", "");
                nickname = conversation.getLastMessage().getStringAttribute("chat_to_nick_name", "");
            }
            // For group chats the group avatar and name override the per-user values, and the name
            // falls back to "群消息" when the attribute is missing.
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                avatar = conversation.getLastMessage().getStringAttribute("extra_group_avatar", "");
                nickname = conversation.getLastMessage().getStringAttribute("extra_group_name", "群消息");
            }

            imgPresenter.displayImageCircle(avatar, holder.user_avatar);
            holder.user_name.setText(nickname);
            holder.msg_lasttime.setText(DateUtils
                    .getTimestampString(new Date(lastMessage.getMsgTime())));

            // INVISIBLE, not GONE, keeps the badge's space so row layout does not shift with the
            // unread count.
            if (conversation.getUnreadMsgCount() > 0) {
                // 显示与此用户的消息未读数
                holder.unreadLabel.setText(String.valueOf(conversation
                        .getUnreadMsgCount()));
                holder.unreadLabel.setVisibility(View.VISIBLE);
            } else {
                holder.unreadLabel.setVisibility(View.INVISIBLE);
            }
            // Group previews are chosen by the presence of a group avatar attribute on the
            // message, not by conversation type, so a group message without that attribute uses
            // the one-to-one preview.
            if (TextUtils.isEmpty(lastMessage.getStringAttribute("extra_group_avatar", "")))
                setlastMsgContent(lastMessage, holder.user_lastmsg);
            else
                setGroupMsgContent(lastMessage, holder.user_lastmsg);
            // "matching_chat" wins over "CP_chat" when both flags are set; with neither, the tag
            // is removed from the layout.
            if (lastMessage.getBooleanAttribute("matching_chat", false)) {
                holder.txt_tag.setText("匹配");
                holder.txt_tag.setVisibility(View.VISIBLE);
            } else if (lastMessage.getBooleanAttribute("CP_chat", false)) {
                holder.txt_tag.setText(mContext.getString(R.string.CP));
                holder.txt_tag.setVisibility(View.VISIBLE);
            } else {
                holder.txt_tag.setVisibility(View.GONE);
            }

            // The other party's id is the sender for received messages and the recipient for sent
            // ones; it is matched against the stored list below.
            String userID = lastMessage.getFrom();
            if (lastMessage.direct() == EMMessage.Direct.SEND) {
                userID = lastMessage.getTo();
            }

            // The default badge background is reset on every bind so a recycled row does not keep
            // the blue background from an earlier listed user.
            holder.unreadLabel.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_conversation_bage);

            for (String str : spManager.getDataList("disturb_users")) {
                if (userID.equals(str)) {
                    MLog.d("XX", "阿明:消息列表:用户" + str + "被屏蔽");
                    // A listed user gets the blue badge background, and the loop stops at the
                    // first match.
                    holder.unreadLabel.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_conversation_bage_blue);
                    break;
                }
            }
        }
        vi.setOnLongClickListener(this);
        return vi;
    }

    /**
     * Opens the chat screen for one row, doing nothing if the conversation has no messages.
     * Marking all messages read happens before navigation so the unread counts checked afterwards
     * in onClick already exclude this conversation.
     */
    public void gotoChat(int position) {
        EMConversation conversation = conversations.get(position);
        if (conversation.getAllMsgCount() <= 0) {
            return;
        }

        conversation.markAllMessagesAsRead();

        EMMessage lastMessage = conversation.getLastMessage();
        conversation.conversationId();
        int groupChatId = 0;
        String avatar = null;
        String nickname = null;
        // The group-chat id read has no default and can throw HyphenateException. If it does, the
        // avatar and name read before it are kept and groupChatId stays 0.
        try {
            if (lastMessage.direct() == EMMessage.Direct.RECEIVE) {
                avatar = conversation.getLastMessage().getStringAttribute(
                        "chat_from_avatar", "");
            } else {
                avatar = conversation.getLastMessage().getStringAttribute(
                        "chat_to_avatar", "");

            }

            if (lastMessage.direct() == EMMessage.Direct.RECEIVE) {
                nickname = conversation.getLastMessage().getStringAttribute(
                        "chat_from_nick_name", "");
            } else {
                nickname = conversation.getLastMessage().getStringAttribute(
                        "chat_to_nick_name", "");
            }
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                avatar = conversation.getLastMessage().getStringAttribute(
                        "extra_group_avatar", "");
                nickname = conversation.getLastMessage().getStringAttribute(
                        "extra_group_name", "");
                groupChatId = conversation.getLastMessage().getIntAttribute("extra_group_chat_id");
            }
        } catch (HyphenateException e1) {
            e1.printStackTrace();
        }

        // The form carries the other party's name, avatar and conversation id; group chats also
        // get a GroupChatB built from the last message and open GroupMainActivity, while other
        // chats open ChatActivity.
        MessageChatForm msgForm = new MessageChatForm();
        msgForm.toNickName = nickname;
        msgForm.toUserAvatar = avatar;
        msgForm.toUserId = conversation.conversationId();
        msgForm.setWhereFrom(ChatActivity.TYPE_FROM_MESSAGE);
        MLog.i("sz", "msgForm.toUserId====" + conversation.conversationId() + ",type:" + conversation.getType());
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            GroupChatB groupChatB = new GroupChatB();
            groupChatB.setId(groupChatId);
            groupChatB.setGroup_id(conversation.conversationId());
            groupChatB.setName(nickname);
            groupChatB.setAvatar_file_small_url(avatar);
            msgForm.setGroupChat(groupChatB);
            iView.goToForResult(GroupMainActivity.class, msgForm,
                    452);
        } else {
            iView.goToForResult(ChatActivity.class, msgForm,
                    452);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views with the row container id respond; the position comes from the tag getView
        // sets on every bind.
        if (v.getId() == com.brirorix.app.oledu.R.id.ll_parent_id) {
            Integer position = (Integer) v.getTag(com.brirorix.app.oledu.R.id.tag_position);
            gotoChat(position);
            ((ViewHolder)v.getTag()).unreadLabel.setVisibility(View.GONE);
            // Any remaining conversation with unread messages keeps the has-message state on and
            // ends the handler before the broadcast.
            for (EMConversation conversation:
                 conversations) {
                if(conversation.getUnreadMsgCount()>0){
                    iView.setHasMessage(true);
                    return;
                }
            }
            iView.setHasMessage(false);
            // The refresh broadcast is sent only when the SDK's total unread count and
            // APPConst.sys_num are both at most zero.
            if (EMClient.getInstance().chatManager().getUnreadMessageCount() <= 0&&APPConst.sys_num<=0) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                Intent intent = new Intent();
                intent.setAction("refresh.msg.tag");
                localBroadcastManager.sendBroadcast(intent);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == com.brirorix.app.oledu.R.id.ll_parent_id) {
            // The conversation is taken when the dialog opens, so a refresh while it is shown
            // does not change which one is deleted.
            Integer position = (Integer) v.getTag(com.brirorix.app.oledu.R.id.tag_position);
            final EMConversation conversation = conversations.get(position);
            YwDialogManager.Instance().showCommonDialog(mContext, "提示消息", "确认删除会话和聊天消息吗？", "取消", "确认", new YwDialogManager.EventListener() {
                @Override
                public void sureListener() {
                    // Passes true so the stored chat messages are removed along with the
                    // conversation.
                    EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                    MLog.i("XX测试", "删除的会话id:" + conversation.conversationId());
                    // One-to-one conversation ids are parsed as integers for del_greet, so such
                    // ids must be numeric or parseInt throws NumberFormatException; group
                    // conversations skip this step.
                    if(conversation.getType()!= EMConversation.EMConversationType.GroupChat) {
                        mPresenter.del_greet(Integer.parseInt(conversation.conversationId()));
                    }
                    // Asks the presenter to reload the list after the delete.
                    mPresenter.getData();
                }

                @Override
                public void cancleListener() {

                }

                @Override
                public void customListener(Object obj) {

                }
            });
            return true;
        } else {
            return false;
        }
    }

    /*
     * 刷新数据
     */
    public void updateData(List<EMConversation> list) {
        for (Iterator<EMConversation> it = list.iterator(); it.hasNext(); ) {
            EMConversation conversation = it.next();
            EMMessage msg = conversation.getLastMessage();
            boolean isGreet = msg != null && msg.getBooleanAttribute("chat_is_say_hi_mes", false);
            if (isGreet && msg.direct() == EMMessage.Direct.RECEIVE) {
                MLog.i("对话属性:", "isGreet：" + isGreet);
                it.remove();
            }
        }
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
        if (EMClient.getInstance().chatManager().getUnreadMessageCount() <= 0 && APPConst.sys_num <= 0) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent();
            intent.setAction("refresh.msg.tag");
            localBroadcastManager.sendBroadcast(intent);
        }
    }
}
