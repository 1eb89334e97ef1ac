/*
 * Adds the switch's state to the common channel message fields.
 */
package com.app.model.agora;

/**
 * Describe:语音房存消息-热度值开关
 */
public class LoveValueMsg extends BaseAgoraActionMsg {

    /**
     * Starts at -1 rather than the int default of 0.
     */
    public int love_value_status = -1;
}
