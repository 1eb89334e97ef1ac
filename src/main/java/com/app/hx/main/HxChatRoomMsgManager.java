/*
 * Sends text messages to one chat room through the chat SDK, using a lazily created shared
 * instance. joinChatRoom records the room id and starts an asynchronous join whose callbacks set
 * the join flag. sendMessage sends only while an id is set and the flag is true, and attaches the
 * current local user as JSON. The constructor registers the instance for room change callbacks,
 * but only the announcement change is acted on, by logging it.
 */
package com.app.hx.main;

import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.UserDetailP;
import com.app.util.MLog;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 聊天室相关信息管理类
 *
 */

public class HxChatRoomMsgManager implements EMChatRoomChangeListener {

    private static HxChatRoomMsgManager sChatRoomMsgManager;

    /**
     * Set true by a successful join and false by a failed one; sendMessage checks it together with
     * the room id.
     */
    private boolean Join = false;

    private final String TAG = "HxChatRoomMsgManager";

    /**
     * Stored as soon as joinChatRoom is called, before the join result is known.
     */
    private String chatroomId;

    private UserDetailP mUserDetailP;

    /**
     * Registers this instance as a chat room listener and reads the current local user. Each send
     * reads it again, so a message carries the user logged in at that time.
     */
    public HxChatRoomMsgManager() {
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(this);
        mUserDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
    }

    /**
     * Double-checked creation, so getInstance callers share one instance and one registered room
     * listener.
     */
    public static HxChatRoomMsgManager getInstance() {

        if (sChatRoomMsgManager == null) {
            synchronized (HxChatRoomMsgManager.class) {
                if (sChatRoomMsgManager == null) {
                    sChatRoomMsgManager = new HxChatRoomMsgManager();
                }
            }
        }
        return sChatRoomMsgManager;
    }

    /**
     * 加入聊天室
     */
    public void joinChatRoom(String chatroomId) {
        this.chatroomId = chatroomId;
        EMClient.getInstance().chatroomManager().joinChatRoom(chatroomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                Join = true;
                MLog.d(TAG,"Join Success"+emChatRoom.toString());
            }

            @Override
            public void onError(int i, String s) {
                MLog.d(TAG,"Join onError"+s);
                Join = false;
            }
        });
    }

    /**
     * 发送消息
     * @param content 消息内容
     */
    public void sendMessage(String content){
        // Without a room id or a successful join, the content is dropped with no callback and no
        // log.
        if(!TextUtils.isEmpty(chatroomId) && Join){
            EMMessage emMessage = EMMessage.createTxtSendMessage(content, chatroomId);
            emMessage.setChatType(EMMessage.ChatType.ChatRoom);
            mUserDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
            // The user object is serialised with Gson under "user_info"; a null user is written as
            // the text "null".
            emMessage.setAttribute("user_info",new Gson().toJson(mUserDetailP));
            // The status callback only logs the outcome; the caller of sendMessage gets no result
            // back.
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    MLog.d(TAG,"message send success");
                }

                @Override
                public void onError(int i, String s) {
                    MLog.d(TAG,"message send onError:"+s);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        }
    }

    @Override
    public void onChatRoomDestroyed(String s, String s1) {

    }

    @Override
    public void onMemberJoined(String s, String s1) {

    }

    @Override
    public void onMemberExited(String s, String s1, String s2) {

    }

    @Override
    public void onRemovedFromChatRoom(int i, String s, String s1, String s2) {

    }

    @Override
    public void onMuteListAdded(String s, List<String> list, long l) {

    }

    @Override
    public void onMuteListRemoved(String s, List<String> list) {

    }

    @Override
    public void onAdminAdded(String s, String s1) {

    }

    @Override
    public void onAdminRemoved(String s, String s1) {

    }

    @Override
    public void onOwnerChanged(String s, String s1, String s2) {

    }

    @Override
    public void onAnnouncementChanged(String chatRoomId, String announcement) {
        MLog.d(TAG,"onAnnouncementChanged:"+announcement);
    }
}
