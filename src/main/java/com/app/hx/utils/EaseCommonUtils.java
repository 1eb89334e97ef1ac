/*
 * Stateless static helpers over Hyphenate messages. They map the app's chat type numbers to
 * conversation types, tell command (system) and notification-suppressed messages apart, and turn a
 * message into the short text a notification shows.
 */
package com.app.hx.utils;

import android.content.Context;

import com.app.hx.model.EaseConstant;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Helpers for IM messages: conversation type of a chat type, system and silent messages, and a
 * one-line digest of a message for notifications.
 */
public class EaseCommonUtils {

    /** Attribute a sender sets to deliver a message without a notification. */
    public static final String ATTR_IGNORE_NOTIFICATION = "em_ignore_notification";

    /** EaseConstant.CHATTYPE_SINGLE (1) is a one-to-one chat, CHATTYPE_GROUP (2) a group, else a chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        }
        // Any other value, including 0 or a negative one, is taken as a chat room.
        return EMConversation.EMConversationType.ChatRoom;
    }

    /**
     * A system notice: the server sends these as command (CMD) messages whose title and content
     * attributes the notifier shows instead of a sender and body.
     */
    public static boolean isSystemMessage(EMMessage message) {
        // A null message is not a system message.
        return message != null && message.getType() == EMMessage.Type.CMD;
    }

    public static boolean isSilentMessage(EMMessage message) {
        // The message must not be null; an absent attribute counts as not silent.
        return message.getBooleanAttribute(ATTR_IGNORE_NOTIFICATION, false);
    }

    /** The text of a text message; a placeholder such as [图片] or [语音] for the other kinds. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            // Other types, such as files or locations, give an empty digest.
            default:
                return "";
        }
    }
}
