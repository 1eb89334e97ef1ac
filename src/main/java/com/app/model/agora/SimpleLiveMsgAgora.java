package com.app.model.agora;

import com.app.model.protocol.bean.SimpleLiveMsg;

/**
 * Describe:语音房存消息-文本消息(话题、热词)
 */
public class SimpleLiveMsgAgora extends BaseAgoraActionMsg {

    public String content;
    public SimpleLiveMsg seatInfo;
    /**
     * 热词id
     */
    public int msg_id;
    /**
     * Sent only when 0; taken from the server's reply.
     */
    public int not_signalling_notify;
}
