package com.app.chatRoom.manage;

import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;

/**
 * Callbacks a channel manager raises toward its user: speaker volume by uid string, audio mixing
 * state, seat changes by list index, gifts, local mic state and parsed messages.
 */
public interface ChannelEventListener {
	void onAudioVolumeIndication(String uid, int volume);

	void onAudioMixingStateChanged(boolean success);

	void onSeatUpdated(int index);
	void receiveGift(LiveSeatB gift);
	void micEnable(boolean enable);

	void receveMessage(AgroaMsg agroaMsg);
}
