/*
 * Wires one RTC manager and one RTM manager to a shared ChannelData and forwards their events to a
 * single ChannelEventListener. Callers first get the singleton, then call login, which stores the
 * room and logs into RTM; once RTM accepts the login, both channels are joined. Incoming RTM text
 * is parsed as an AgroaMsg and filtered by room id. Seat-move messages are then applied to
 * ChannelData, with the listener told which seat indices changed. The seat-role helpers inherited
 * from SeatManager reach the same data and listener through the overridden getters and hooks.
 */
package com.app.chatRoom.manage;

import android.content.Context;

import com.app.chatRoom.io.RtcManager;
import com.app.chatRoom.io.RtmManager;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.google.gson.Gson;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

public class ChanneManager extends SeatManager {
	/**
	 * Lazily created single instance. The context passed on the first getInstance call is the only
	 * one kept; later calls ignore their argument.
	 */
	private static ChanneManager mManager;
	private Context mContext;
	private RtcManager mRtcManager;
	private RtmManager mRtmManager;
	private ChannelData mChannelData;
	private int userId;
	/**
	 * One listener at a time. Every use is null-checked, so events are dropped silently until one
	 * is set.
	 */
	private ChannelEventListener mListener;
	/**
	 * Of the RTM events, only received messages are acted on. Member join and leave are ignored.
	 */
	RtmManager.RtmEventListener rtmListener = new RtmManager.RtmEventListener() {
		@Override
		public void onMemberJoined(String s) {
		}

		@Override
		public void onMemberLeft(String s) {
		}

		@Override
		public void onMessageReceived(RtmMessage message) {
			processMessage(message);
		}
	};
	RtcManager.RtcEventListener rtcListener = new RtcManager.RtcEventListener() {
		@Override
		public void onAudioVolumeIndication(final int uid, int volume) {
			if (mListener != null) {
				// The RTC uid is an int. It is turned into a String here because the listener's
				// volume callback takes a String.
				mListener.onAudioVolumeIndication(String.valueOf(uid), volume);
			}
		}

		@Override
		public void onJoinChannelSuccess(String channelID) {

		}

		@Override
		public void onAudioMixingStateChanged(boolean success) {
			if (mListener != null) {
				mListener.onAudioMixingStateChanged(success);
			}
		}

		@Override
		public void onUserOnlineStateChanged(int i, boolean b) {
		}

		@Override
		public void onUserMuteAudio(int i, boolean b) {

		}
	};
	/**
	 * Stays 0 until login. Until then, any message carrying a positive room_id is discarded by
	 * processMessage, and only messages with room_id 0 or below get through.
	 */
	private int cureentRoomId = 0;

	public ChanneManager(Context context) {
		mContext = context;
		mRtcManager = RtcManager.instance(context);
		mRtmManager = RtmManager.instance(context);
		mChannelData = new ChannelData();
		// userId is read at construction and refreshed on every login.
		userId = BaseControllerFactory.getUserController().getCurrentLocalUser().getId();

		mRtcManager.setListener(rtcListener);
		mRtmManager.setListener(rtmListener);
	}

	public static ChanneManager getInstance(Context context) {
		if (mManager == null) {
			synchronized (ChanneManager.class) {
				if (mManager == null) {
					mManager = new ChanneManager(context);
				}
			}
		}
		return mManager;
	}

	public void addMessage(LiveSeatB msg) {
		mChannelData.addMessage(msg);
	}

	/**
	 * Joins the RTC channel with the key and the current userId, then the RTM channel of the same
	 * name. The RTM join result is not acted on.
	 */
	void joinChannels(String channelName, String channelKey) {
		mRtcManager.joinChannel(channelKey, channelName, userId);

		mRtmManager.joinChannel(channelName, new ResultCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
			}

			@Override
			public void onFailure(ErrorInfo errorInfo) {
			}
		});
	}

	@Override
	public ChannelData getChannleData() {
		return mChannelData;
	}

	@Override
	public RtcManager getRtcManager() {
		return mRtcManager;
	}

	@Override
	public RtmManager getRtmManager() {
		return mRtmManager;
	}

	/**
	 * RTM login is asynchronous: channels are joined only after it succeeds (code 8, already logged
	 * in, counts as success), but the room id and room data below are set at once, so incoming
	 * messages are filtered against this room even before the join completes.
	 */
	public void login(final LiveRoomInfoP roomInfoP) {
		userId = BaseControllerFactory.getUserController().getCurrentLocalUser().getId();
		mRtmManager.login(userId, roomInfoP.getAgora_rtm_token(), new ResultCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				joinChannels(roomInfoP.getChannel_name(), roomInfoP.getChannel_key());
			}

			@Override
			public void onFailure(ErrorInfo errorInfo) {
				if (errorInfo != null && errorInfo.getErrorCode() == 8) {  //重复登录成功
					joinChannels(roomInfoP.getChannel_name(), roomInfoP.getChannel_key());
				}
			}
		});

		this.cureentRoomId = roomInfoP.getId();
		mChannelData.setRoomInfoP(roomInfoP);
	}

	@Override
	public void micEnable(boolean enable) {
		if (mListener != null) {
			mListener.micEnable(enable);
		}
	}

	@Override
	public void updataSeat(int index) {
		if (mListener != null) {
			mListener.onSeatUpdated(index);
		}
	}

	/**
	 * rtm 信息处理
	 *
	 * @param msg
	 */
	public void processMessage(RtmMessage msg) {
		// No null checks are made here, so the text must parse to an AgroaMsg that carries a
		// non-null seatInfo and content_type.
		Gson gson = new Gson();
		AgroaMsg mes = gson.fromJson(msg.getText(), AgroaMsg.class);
		LiveSeatB liveSeatB = mes.seatInfo;
		// A room_id of 0 or less is treated as room-agnostic and always accepted. For example,
		// with cureentRoomId 12, room_id 12 and room_id 0 pass, but room_id 9 is dropped.
		if (mes.room_id > 0 && mes.room_id != cureentRoomId) {
			return;
		}

		// Only seat modifications are handled; other content types are ignored. The previous seat
		// matching this entry (found by LiveSeatB equals) is vacated by setting its user_id to 0
		// and reported. Then the entry with the same seat id is replaced and reported.
		if (liveSeatB.content_type.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
			int old = mChannelData.getOldIndex(liveSeatB);
			if (old >= 0) {
				LiveSeatB oldSeat = mChannelData.getSeatBList().get(old);
				oldSeat.setUser_id(0);
				if (mListener != null) {
					mListener.onSeatUpdated(old);
				}
			}

			int index = mChannelData.seatInList(liveSeatB);
			if (index >= 0 && mListener != null) {
				mListener.onSeatUpdated(index);
			}
		}
	}

	/**
	 * Sends raw text over RTM. Success and failure callbacks do nothing.
	 */
	public void sendMessage(String msg) {
		mRtmManager.sendMessage(msg, new ResultCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid) {

			}

			@Override
			public void onFailure(ErrorInfo errorInfo) {

			}
		});
	}

	/**
	 * 频道状态改变
	 * 当麦位信息改变时回调
	 */
	public void setChannelEventListener(ChannelEventListener listner) {
		// Replaces any earlier listener; passing null stops all forwarding.
		mListener = listner;
	}

}
