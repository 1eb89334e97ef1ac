/*
 * Carries the changed seat as SimpleSeatAgoraInfoB alongside the common channel fields.
 */
package com.app.model.agora;

import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;

/**
 * Describe:语音房存消息-麦位变化
 */
public class SeatAgora extends BaseAgoraActionMsg {

    public SimpleSeatAgoraInfoB seatInfo;
}
