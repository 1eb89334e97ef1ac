package com.app.model.protocol.bean;

/**
 * The gift as a room's RTM gift message carries it (GiftAgora.gift): the senders fill it from a GiftNotifyB by a
 * Gson round trip, and the receivers read the message's gift as a GiftNotifyB, so it holds the same fields.
 */
public class SimpleGiftAgoraInfoB extends GiftNotifyB {
}
