/*
 * Chat-room message view built on IView. It is given Hyphenate EMMessage objects as they arrive or
 * finish sending, the emoji list, and room details.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.bean.EmojiB;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface IHotChatMsgView extends IView {
	/**
	 * 消息接收
	 * @param message
	 */
	void messageReceive(EMMessage message);

	/**
	 * 消息发送成功
	 * @param message
	 */
	void messageSendSuccess(EMMessage message);

	/**
	 * 表情
	 * @param emojiBS
	 */
	void emojiDataSuccess(List<EmojiB> emojiBS);

	/**
	 * 聊天室详情
	 * @param chatRoomInfoDetailsP
	 */
	void chatDetails(ChatRoomInfoDetailsP chatRoomInfoDetailsP);

	/**
	 * Takes an int type and a verifyMsg string for the dialog shown at the top of the chat.
	 */
	void showChatTopDialog(int type,String verifyMsg);
}
