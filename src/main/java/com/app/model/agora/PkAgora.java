/*
 * Carries the PK state as PkActionInfoP alongside the common channel fields.
 */
package com.app.model.agora;

import com.app.model.protocol.PkActionInfoP;

/**
 * Describe:语音房存消息-PK
 */
public class PkAgora extends BaseAgoraActionMsg {

    public PkActionInfoP pkInfo;
}
