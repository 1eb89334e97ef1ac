/*
 * Builds and sends Hyphenate text messages that carry chat tip events as extension attributes. A
 * group tip can start from a group id, which is first resolved by a server request, or from a
 * loaded group bean. Both paths end in the four-argument sendTipMessage, which adds type-specific
 * attributes, then the shared group attributes, then sends. A one-to-one tip likewise starts from
 * a user id, fetches that user's details, and sends through the overload taking avatar and
 * nickname.
 */
package com.app.hx.utils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.hx.model.EaseConstant;
import com.app.model.UserRequestParms;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GroupChatB;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public class AnziUtils {
    private static final String TAG = "XX";
    /**
     * Tip type codes written into Reminder_type; 10 is also the role the two-argument
     * sendTipMessage passes on.
     */
    public static final int TIPMESSAGE_MATCHING = 10;//发起匹配消息
    public static final int TIPMESSAGE_CP = 11;//CP消息
    public static final int TIPMESSAGE_RELIEVE_CP = 12;//解除CP消息
    public static final int TIPMESSAGE_TALENT_ELSE = 13;
    public static final int TIPMESSAGE_TALENT_OVER = 14;

    /**
     * Requests the peer's profile with feed_num 0 and sends the tip with its small avatar and
     * nickname only on a non-null success response; otherwise nothing is sent or reported.
     */
    public static void sendSingleChatTipMessage(final int toId, final int tipType) {
        UserRequestParms userParams = new UserRequestParms();
        userParams.user_id = toId;
        userParams.feed_num = 0;

        BaseControllerFactory.getUserController().userDetailsOther(userParams, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP userDetailP) {
                if (null != userDetailP && userDetailP.getError() == userDetailP.SUCCESS) {
                    sendSingleChatTipMessage(userDetailP.getAvatar_small_url(), userDetailP.getNickname()
                            , toId, tipType);
                }
            }
        });
    }

    /**
     * 消息入口1
     * @param type
     * @param groupId
     * @param operatedName
     * @param role
     */
    public static void sendTipMessage(final int type, int groupId, final String operatedName, final int role){
        // The group id goes out as a string with an empty second argument; only a non-null success
        // response continues into the bean-based overload, otherwise the tip is dropped.
        BaseControllerFactory.getUserController().getGroupChatsDetail("" + groupId, "", new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupChatP) {
                if (null != groupChatP && groupChatP.getError() == groupChatP.SUCCESS) {
                    sendTipMessage(type,groupChatP.getGroup_chat(),operatedName,role);
                }
            }
        });
    }
    /*
        公共属性
     */
    private static void setCommonMessage(EMMessage emMessage, int type, GroupChatB groupChatB){
        // createTxtSendMessage does not mark a message as group chat, so the type is set here,
        // before the caller sends it.
        emMessage.setChatType(EMMessage.ChatType.GroupChat);
        //扩展消息属性
        emMessage.setAttribute("extra_group_name", groupChatB.getName());
        emMessage.setAttribute("extra_group_avatar", groupChatB.getAvatar_file_small_url());
        emMessage.setAttribute("extra_group_chat_id", groupChatB.getId());

        emMessage.setAttribute("GroupReminder","GroupReminder");
        emMessage.setAttribute("Reminder_type",type);//自定义属性标记
        // The sender nickname is read from the current local user at send time, not from the group
        // bean.
        emMessage.setAttribute("chat_from_nick_name", BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname());
        emMessage.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[1]);
    }
    /**
    消息入口2
    */
    public static void sendTipMessage(int type,GroupChatB groupChatB) {
        // Passes an empty operated name and TIPMESSAGE_MATCHING as the role, so types that add
        // Reminder_role get 10 and types that add the name get an empty string.
        sendTipMessage(type,groupChatB,"",TIPMESSAGE_MATCHING);
    }
    /*
        发送群聊提示消息,按消息类型附加 Reminder_role 和被操作者名称
     */
    public static void sendTipMessage(int type,GroupChatB groupChatB,String operatedName,int role){
        //创建消息实体
        EMMessage emMessage = EMMessage.createTxtSendMessage("提示消息",groupChatB.getGroup_id());
        //不同消息类型设置不同的属性
        switch (type){
            // Types 2 to 8 add extra keys: 2 adds only the operated name, 6 and 7 only the role,
            // and 3, 4, 5 and 8 both; any other type gets only the common attributes.
            case 2:
                emMessage.setAttribute("chat_beOperatedname",operatedName);
                break;
            case 3:
            case 4:
                emMessage.setAttribute("Reminder_role",role);
                emMessage.setAttribute("chat_beOperatedname",operatedName);
                break;
            case 5:
                emMessage.setAttribute("Reminder_role",role);
                emMessage.setAttribute("chat_beOperatedname",operatedName);
                break;
            case 6:
                emMessage.setAttribute("Reminder_role",role);
                break;
            case 7:
                emMessage.setAttribute("Reminder_role",role);
                break;
            case 8:
                emMessage.setAttribute("Reminder_role",role);
                emMessage.setAttribute("chat_beOperatedname",operatedName);
                break;
        }
        //公共属性
        setCommonMessage(emMessage,type,groupChatB);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    /**
    消息入口3
    单独聊天特有
     */
    public static void sendSingleChatTipMessage(String toAvatarChat, String toNickNameChat
            , int toTeamInviteId, int type) {
        // Types 11 and 12 send nothing; every other type, including 10, 13 and 14, sends a
        // one-to-one message addressed to the id as a string.
        if(type == TIPMESSAGE_CP || type == TIPMESSAGE_RELIEVE_CP){

        }else{
            EMMessage emMessage = EMMessage.createTxtSendMessage("[系统消息]"
                    ,"" + toTeamInviteId);
            // This key holds a fixed text saying the type is unknown and asking for an upgrade,
            // not a real name.
            emMessage.setAttribute("chat_beOperatedname","未知消息类型[此版本过低,请升级最新版本]");
            emMessage.setAttribute("chat_to_avatar", toAvatarChat);
            emMessage.setAttribute("chat_to_nick_name", toNickNameChat);
            // The peer's avatar and nickname come from the arguments and the sender's from the
            // local user, so the message carries both ends.
            emMessage.setAttribute("chat_from_avatar", BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url());//自己的头像
            emMessage.setAttribute("chat_from_nick_name", BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname());
            emMessage.setAttribute("Reminder_type",type);
            // Uses the same SUPPORTTYPES entry, index 1, as the group tips.
            emMessage.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[1]);
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        }
    }
}
