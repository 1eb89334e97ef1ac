/*
 * Shared seat-role logic over an abstract ChannelData, RTC and RTM source. Subclasses supply
 * those, plus the micEnable and updataSeat hooks that report changes. The concrete methods switch
 * the local RTC client role and mic state only when the seat belongs to the local user, and they
 * report every touched seat index through updataSeat.
 */
package com.app.chatRoom.manage;

import com.app.chatRoom.io.RtcManager;
import com.app.chatRoom.io.RtmManager;
import com.app.model.protocol.bean.LiveSeatB;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class SeatManager {
	public abstract void micEnable(boolean enable);

	public abstract void updataSeat(int index);

	public abstract ChannelData getChannleData();

	public abstract RtcManager getRtcManager();

	public abstract RtmManager getRtmManager();

	public void muteSelfMic(boolean mute) {
		getRtcManager().muteLocalAudioStream(mute);
	}

	/**
	 * 变成观众
	 */
	public void toAudience(LiveSeatB seatB) {
		ChannelData channelData = getChannleData();
		// Only the local user's own seat changes the RTC role and mic. Any matching seat is still
		// replaced and reported below.
		if (channelData.isMySeat(seatB)) {
			getRtcManager().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
			micEnable(false);
		}
		int index = channelData.seatInList(seatB);
		if (index >= 0) {
			updataSeat(index);
		}
	}

	/**
	 * 变成主播
	 */
	public void toBrodCast(LiveSeatB seatB) {
		ChannelData channelData = getChannleData();
		// A user moving seats first vacates the previous seat found by LiveSeatB equals, setting
		// its user_id to 0.
		int old = channelData.getOldIndex(seatB);
		if (old >= 0) {
			LiveSeatB liveSeatBOld = channelData.getSeatBList().get(old);
			liveSeatBOld.setUser_id(0);
			updataSeat(old);
		}
		// The new seat data replaces the entry with the same seat id before isMySeat is checked,
		// so that check sees the updated list.
		int index = channelData.seatInList(seatB);
		if (index >= 0) {
			updataSeat(index);
		}
		if (channelData.isMySeat(seatB)) {
			getRtcManager().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
			// The mic state follows the seat's microphone flag.
			if (seatB.isMicrophone()) {
				micEnable(true);
			} else {
				micEnable(false);
			}
		}

	}
}
