/*
 * Handles chat room requests: pinned messages, room info, leaving, sending messages and the pinned
 * detail. Each method builds a URL from RuntimeData.getURL, adds optional form fields only when
 * they have a value, and passes the parsed response to the caller's callback. The class keeps no
 * state beyond its lazily created single instance.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.CommonSendMsgResultP;
import com.app.model.protocol.GeneralResultP;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomController {
    private static ChatRoomController sChatRoomController;

    public static ChatRoomController getInstance() {
        // The null check is repeated inside a lock on the class, so only the first caller to take
        // the lock creates the instance.
        if (sChatRoomController == null) {
            synchronized (ChatRoomController.class) {
                if (sChatRoomController == null) {
                    sChatRoomController = new ChatRoomController();
                }
            }
        }
        return sChatRoomController;
    }

    public void chatRoomSendTop(String content, int amount, String chatRoomId, RequestDataCallback<CommonSendMsgResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/chat_rooms/send_top");
        List<NameValuePair> params = new ArrayList<>();
        // Empty content is left out, so a pinned request can carry only the room id and amount.
        // The amount is sent as a decimal string.
        if (!TextUtils.isEmpty(content)) {
            params.add(new NameValuePair("content", content));
        }
        params.add(new NameValuePair("chat_room_id", chatRoomId));
        params.add(new NameValuePair("amount", String.valueOf(amount)));
        HTTPCaller.Instance().post(CommonSendMsgResultP.class, url, params, requestDataCallback);
    }

    public void getChatRoomInfo(String chatRoomId, RequestDataCallback<ChatRoomInfoDetailsP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/chat_rooms");
        // The room id goes in the "src" query parameter. With an empty id, the endpoint is called
        // with no query.
        if (!TextUtils.isEmpty(chatRoomId)) {
            url += "?src=" + chatRoomId;
        }
        HTTPCaller.Instance().get(ChatRoomInfoDetailsP.class, url, requestDataCallback);
    }

    public void chatroomLeave(String chatRoomId, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/chat_rooms/leave");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("chat_room_id", chatRoomId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestDataCallback);
    }

    public void chatroomSendMessage(String content, String contentType, int emoticonImageId, String chatroomId, RequestDataCallback<CommonSendMsgResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/chat_rooms/send_message");
        List<NameValuePair> params = new ArrayList<>();
        // The emoticon id is sent only when positive and content only when non-empty. Room id and
        // content type are always sent, so an emoticon-only message needs no text.
        if (emoticonImageId > 0) {
            params.add(new NameValuePair("emoticon_image_id", String.valueOf(emoticonImageId)));
        }
        if (!TextUtils.isEmpty(content)) {
            params.add(new NameValuePair("content", content));
        }
        params.add(new NameValuePair("chat_room_id", chatroomId));
        params.add(new NameValuePair("content_type", contentType));
        HTTPCaller.Instance().post(CommonSendMsgResultP.class, url, params, requestDataCallback);
    }


    public void chatroomTopDetails(RequestDataCallback<ChatRoomInfoDetailsP> requestDataCallback) {
        // A GET with no parameters. The reply is parsed into the same type getChatRoomInfo uses.
        String url = RuntimeData.getInstance().getURL("/api/chat_rooms/top_detail");
        HTTPCaller.Instance().get(ChatRoomInfoDetailsP.class, url, requestDataCallback);

    }
}
