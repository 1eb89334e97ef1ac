/*
 * Holds the live room's state for the local user: the seat list, a chat message list seeded with
 * system tips, the room owner's seat, and per-user mic and speaker flags. setRoomInfoP must run
 * first, because it fills the seats, the host seat and the local userId, and isBrodCast and
 * isManager dereference the room info. seatInList both searches the seat list and overwrites the
 * matching entries, so callers that only look up a seat still change the list.
 */
package com.app.chatRoom.manage;

import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.LiveSeatB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelData {

	private List<LiveSeatB> mSeatBList = new ArrayList<>();
	private List<LiveSeatB> mListMsg = new ArrayList<>();
	private HashMap<Integer, Boolean> muteStatus = new HashMap<>();
	private HashMap<Integer, Boolean> speakerStatus = new HashMap<>();
	private LiveRoomInfoP mRoomInfoP;
	private int userId;
	private LiveSeatB hostSeat;

	/**
	 * Appends a message to the list that getListMsg returns directly to callers.
	 */
	public void addMessage(LiveSeatB b) {
		if (mListMsg == null) {
			return;
		}
		if (mListMsg.size() > 150) {
			mListMsg.subList(50, mListMsg.size());
		}
		mListMsg.add(b);
	}

	public LiveSeatB getHostSeat() {
		return hostSeat;
	}

	public List<LiveSeatB> getListMsg() {
		return mListMsg;
	}

	public int getOldIndex(LiveSeatB seat) {
		return mSeatBList.indexOf(seat);
	}

	public LiveRoomInfoP getRoomInfoP() {
		return mRoomInfoP;
	}

	public List<LiveSeatB> getSeatBList() {
		return mSeatBList;
	}

	/*获取礼物接收方*/
	public List<LiveSeatB> getgiftReceiverList() {
		List<LiveSeatB> list = new ArrayList<>();
		if (isHost()) {
			// For the host, the live seat list itself is returned, so changes to the result change
			// the seats.
			list = mSeatBList;
		} else {
			// For others, the host seat comes first, then every seat not held by the local user.
			// Example: seat user ids [7, 0, 12] with local userId 12 give [host, 7, 0].
			list.add(hostSeat);
			for (LiveSeatB seat : mSeatBList) {
				if (seat.getUser_id() == userId) {
					continue;
				}
				list.add(seat);
			}
		}
		return list;
	}

	public boolean isBrodCast(int id) {
		// The room owner always counts. Otherwise a throwaway LiveSeatB(id) is looked up through
		// LiveSeatB equals.
		if (id == getRoomInfoP().getUser_id()) {
			return true;
		}
		LiveSeatB seat = new LiveSeatB(id);
		int index = mSeatBList.indexOf(seat);
		return index >= 0;
	}

	public boolean isHost() {
		// Role 5 marks the host. A null room info yields false here.
		return mRoomInfoP != null && mRoomInfoP.getUser_role() == 5 ? true : false;
	}

	public boolean isManager(int userId) {
		// Decided from the room's user role alone: 5 (host) or 10.
		return mRoomInfoP.getUser_role() == 5 || mRoomInfoP.getUser_role() == 10 ? true : false;
	}

	public boolean isMySeat(LiveSeatB seatB) {
		// The seatInList call replaces the matching seat entry with seatB as a side effect.
		return isBrodCast(userId) && seatInList(seatB) >= 0 && seatB.getUser_id() == userId;
	}

	public boolean micEnable(int userId) {
		// Users with no recorded state read as mic off.
		if (muteStatus.get(userId) != null) {
			return muteStatus.get(userId);
		}
		return false;
	}

	public int seatInList(LiveSeatB seatB) {
		int index = -1;
		// Every entry with the same seat id is replaced by seatB, and the index of the last one is
		// returned, or -1 if none match.
		for (int i = 0; i < mSeatBList.size(); i++) {
			LiveSeatB bB = mSeatBList.get(i);
			int id = bB.getId();
			if (seatB.getId() == id) {
				mSeatBList.set(i, seatB);
				index = i;
			}
		}
		return index;
	}

	public void setMicStatus(int userId, boolean open) {
		muteStatus.put(userId, open);
	}

	public void setRoomInfoP(LiveRoomInfoP roomInfoP) {
		mRoomInfoP = roomInfoP;
		userId = BaseControllerFactory.getUserController().getCurrentLocalUser().getId();
		hostSeat = new LiveSeatB(roomInfoP.getUser_id());
		hostSeat.setAvatar_small_url(roomInfoP.getAvatar_small_url());
		hostSeat.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
		hostSeat.setNickname(roomInfoP.getNickname());
		// Seats are fully replaced from the room info on every call.
		mSeatBList.clear();
		mSeatBList.addAll(roomInfoP.getRoom_seats());
		// System tips are added only while the message list is empty, so setting room info again
		// does not duplicate them.
		if (mListMsg.size() == 0) {
			if (roomInfoP.system_tips != null) {
				for (String tip : roomInfoP.system_tips) {
					LiveSeatB locBean = new LiveSeatB();
					locBean.setUser_id(0);
					locBean.setNickname("系统助手");
					locBean.setLiveMsg(tip);
					mListMsg.add(locBean);
				}
			}
		}

	}

	public void setSpeakerStatus(int userId, boolean open) {
		speakerStatus.put(userId, open);
	}

	public boolean speakerEnable(int userId) {
		// The opposite default to micEnable: users with no recorded state read as speaker on.
		if (speakerStatus.get(userId) == null) {
			return true;
		}
		return speakerStatus.get(userId);
	}
}
