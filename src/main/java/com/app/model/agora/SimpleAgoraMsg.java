/*
 * Notices, red packets and rockets share this one message shape, alongside the common channel
 * fields.
 */
package com.app.model.agora;

import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.Red_packet;

/**
 * Describe:语音房存消息-通知、红包、火箭
 */
public class SimpleAgoraMsg extends BaseAgoraActionMsg {

    public String content;
    public String client_url;
    public int expire_time;
    public Red_packet red_packet;
    public Blasting_gift boom_gift;
}
