/*
 * Parameter object for a voice or video call. It holds both parties' names and avatars, the
 * channel name and keys, the call number, and the call's VoiceCallP and VideoUserInfoP.
 */
package com.app.form;

import com.app.model.form.Form;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.VoiceCallP;

/**
 * 语音/视频通话的参数: 通话双方、频道和密钥
 */
public class CallInfoForm extends Form {

    /**
     * video 或 voice
     */
    public String action;
    /**
     * 是否是接收方
     */
    public boolean iscoming = false;
    /**
     * 通话对方的账号
     */
    public String account;
    public int to_user_id;
    public String to_nickname;
    public String to_avatar;
    public String from_nickname;
    public String from_avatar;
    public int sessionId;
    public String chanle_name;
    public String call_no;
    public String sender_channel_key;
    public String receiver_channel_key;
    public int talent_order_history_id;
    public VoiceCallP videoCallP;
    public VideoUserInfoP userInfo;
    /**
     * 通话邀请消息的id
     */
    private String msgId;

    /**
     * msgId alone is private and is read and written through getMsgId and setMsgId.
     */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
