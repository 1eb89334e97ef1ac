package com.app.chatRoom.listener;

import com.app.iview.IView;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;

/**
 * Extends IView with three result callbacks: a VideoUserInfoP once a connection succeeds, and a
 * VideoResultP when the chat finishes or when time is added.
 */
public interface IVideoChatView extends IView {
	void connectSuccess(VideoUserInfoP videoUserInfoP);

	void finishVideoChat(VideoResultP videoResultP);

	void addTimerSuccess(VideoResultP videoResultP);
}
