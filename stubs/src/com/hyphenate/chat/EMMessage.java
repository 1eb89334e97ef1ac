// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One IM message: type and body, sender and receiver, chat type, id, time, direction, status and
 * the extension attributes (key to String, Integer, Long, Boolean or JSONObject).
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private static final AtomicLong sequence = new AtomicLong();

    private final Type type;
    private volatile EMMessageBody body;
    private volatile String from;
    private volatile String to;
    private final String msgId;
    /**
     * Set once, when the message is built; this stub has no setMsgTime, unlike the SDK's
     * EMMessage, so an incoming message keeps its creation time.
     */
    private final long msgTime;
    private volatile Direct direct;
    private volatile Status status = Status.CREATE;
    private volatile ChatType chatType = ChatType.Chat;
    private volatile boolean acked;
    private volatile boolean listened;
    private volatile boolean unread;
    private volatile EMCallBack statusCallback;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
        this.msgId = msgTime + "-" + sequence.incrementAndGet();
        if (direct == Direct.SEND) {
            this.from = EMClient.getInstance().currentUser();
            this.listened = true;
        }
    }

    /** A new outgoing message of this type, without body and receiver. */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    /** A new incoming message of this type, without body and sender. */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.body = new EMTextMessageBody(content);
        message.to = to;
        return message;
    }

    /** sendOriginal is accepted as given: the stand-in always sends the file itself. */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginal, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.body = new EMImageMessageBody(new File(imagePath));
        message.to = to;
        return message;
    }

    /** length is the recording's length in seconds. */
    public static EMMessage createVoiceSendMessage(String voicePath, int length, String to) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.body = new EMVoiceMessageBody(new File(voicePath), length);
        message.to = to;
        return message;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    /** Sets the sender, e.g. of a message handed to EMChatManager.receiveMessage. */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** Sets the receiver: a user id, or the group or chat room id. */
    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public Status status() {
        return status;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isAcked() {
        return acked;
    }

    public boolean isListened() {
        return listened;
    }

    /** Told when a send succeeds (onSuccess) or fails (onError). */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    /** The conversation the message belongs to: the other user in a one-to-one chat, else the group or room. */
    public String conversationId() {
        if (chatType == ChatType.Chat) {
            return direct == Direct.RECEIVE ? from : to;
        }
        return to;
    }

    /** The other side of a one-to-one chat (the group or room otherwise), as conversationId. */
    public String getUserName() {
        return conversationId();
    }

    public void setAttribute(String key, String value) {
        putAttribute(key, value);
    }

    public void setAttribute(String key, int value) {
        putAttribute(key, value);
    }

    public void setAttribute(String key, long value) {
        putAttribute(key, value);
    }

    public void setAttribute(String key, boolean value) {
        putAttribute(key, value);
    }

    /** A JSON object attribute; getStringAttribute returns its JSON text. */
    public void setAttribute(String key, JSONObject value) {
        putAttribute(key, value);
    }

    /** Throws HyphenateException when the attribute is missing. */
    public String getStringAttribute(String key) throws HyphenateException {
        return String.valueOf(required(key));
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attribute(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** Throws HyphenateException when the attribute is missing or not a whole number. */
    public int getIntAttribute(String key) throws HyphenateException {
        Long value = asLong(required(key));
        if (value == null) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + key + " is not a number");
        }
        return value.intValue();
    }

    public int getIntAttribute(String key, int defaultValue) {
        Long value = asLong(attribute(key));
        return value == null ? defaultValue : value.intValue();
    }

    public long getLongAttribute(String key, long defaultValue) {
        Long value = asLong(attribute(key));
        return value == null ? defaultValue : value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Boolean value = asBoolean(attribute(key));
        return value == null ? defaultValue : value;
    }

    private void putAttribute(String key, Object value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    private Object attribute(String key) {
        synchronized (attributes) {
            return attributes.get(key);
        }
    }

    private Object required(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value == null) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + key + " not found");
        }
        return value;
    }

    private static Long asLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static Boolean asBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf((String) value);
        }
        return null;
    }

    // State changes made by the managers.

    void setStatus(Status status) {
        this.status = status;
    }

    EMCallBack statusCallback() {
        return statusCallback;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        return "EMMessage{id=" + msgId + ", type=" + type + ", chatType=" + chatType + ", direct=" + direct
                + ", from=" + from + ", to=" + to + ", status=" + status + ", body=" + body
                + ", attributes=" + attributesText() + "}";
    }

    private String attributesText() {
        synchronized (attributes) {
            return attributes.toString();
        }
    }
}
