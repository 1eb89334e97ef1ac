/*
 * Drives a chat-room screen on top of the Hyphenate chat SDK. The constructor registers the
 * presenter as a message listener and takes the room id from the current local user, and
 * leaveChatRoom unregisters it. Outgoing text and emoji go first to the app server through sendMsg
 * or sendTop. Only a successful server reply becomes a chat-room text message, with the returned
 * user info and extras attached as attributes, and is sent through the SDK. Incoming messages
 * after the first batch are filtered to this room and passed to the view, while other server calls
 * fetch room details, pin pricing, emoji and user cards.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.ChatRoomController;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.CommonSendMsgResultP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ChatUserInfo;
import com.app.model.protocol.bean.EmojiB;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.IHotChatMsgView;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotChatPresenter extends Presenter implements EMMessageListener {

	private String TAG = "HotChatPresenter";
	private IHotChatMsgView iview;
	private UserDetailP mSelf;
	private ChatUserInfo mUserInfo;
	/**
	 * Starts true so that the first onMessageReceived call is dropped; once any call has run it
	 * stays false.
	 */
	private boolean histotyMsg = true;
	private ChatRoomInfoDetailsP mChatRoomInfoDetailsP;
	private EMConversation mConversation;
	private List<EMMessage> mMessageList;
	/**
	 * Set from the local user's profile in the constructor and replaceable through setChatRoomId.
	 * It is both the SDK send target and the filter for incoming messages, so it must be set
	 * before joining, sending or receiving.
	 */
	private String chatRoomId;
	private int amount;

	public HotChatPresenter(IHotChatMsgView iview) {
		this.iview = iview;
		// Registering here means the presenter receives messages from every conversation until
		// leaveChatRoom removes it; onMessageReceived does the filtering.
		EMClient.getInstance().chatManager().addMessageListener(this);
		mSelf = BaseControllerFactory.getUserController()
				.getCurrentLocalUser();
		if (mSelf != null) {
			this.chatRoomId = mSelf.getChat_room_id();
		}
	}

	/**
	 * Attaches a status callback before sending, so the view is told only after the SDK reports
	 * success; send errors are only logged, and the view gets no failure call.
	 */
	private void messageSend(EMMessage message) {
		message.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				MLog.d(TAG, "message send success");
				iview.messageSendSuccess(message);

			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int code, String error) {
				MLog.d(TAG, "message send onError:" + error);
			}
		});
		// Without this the message keeps the SDK's default single-chat type and would not be sent
		// to the room.
		message.setChatType(EMMessage.ChatType.ChatRoom);
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	private void sendChatRoomMessage(CommonSendMsgResultP commonSendMsgResultP) {
		
		// A reply without user info produces no SDK message at all, so the view never gets
		// messageSendSuccess for it.
		if(commonSendMsgResultP.getUser_info() == null)
		{
			return;
		}
		
		EMMessage message = EMMessage.createTxtSendMessage(
				commonSendMsgResultP.getContent(), this.chatRoomId);
		try {
			// The user info is serialised with Gson and reparsed into a JSONObject, so receivers
			// get it as a nested object attribute. A parse failure only skips this attribute, and
			// the message is still sent.
			message.setAttribute("user_info", new JSONObject(new Gson()
					.toJson(commonSendMsgResultP.getUser_info())));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(commonSendMsgResultP.getImage_small_url())) {
			message.setAttribute("image_small_url",
					commonSendMsgResultP.getImage_small_url());
		}
		// Numeric extras are attached only when positive, so an amount of 0 is left out and a
		// missing key stands for zero or less.
		if (commonSendMsgResultP.getAmount() > 0) {
			message.setAttribute("amount", commonSendMsgResultP.getAmount());
		}
		
		if (commonSendMsgResultP.getBalance_time() > 0) {
			message.setAttribute("balance_time",
					commonSendMsgResultP.getBalance_time());
		}
		
		if (!TextUtils.isEmpty(commonSendMsgResultP.getContent_type())) {
			message.setAttribute("content_type",
					commonSendMsgResultP.getContent_type());
		}

		this.messageSend(message);
	}

	/**
	 * Opens either the room the user is currently in or that user's profile. If the id is the
	 * current user's own id, 0 is sent in its place.
	 */
	public void getCardInfo(int user_id) {
		if (user_id == BaseControllerFactory.getUserController()
				.getCurrentLocalUser().getId()) {
			user_id = 0;
		}
		final UserForm form = new UserForm();
		form.user_id = user_id;

		BaseControllerFactory.getUserController().userCardInfo(user_id,
				new RequestDataCallback<UserDetailP>() {

					@Override
					public void dataCallback(UserDetailP object) {
						if (checkCallbackData(object, false)) {
							if (object.isErrorNone()) {
								// A positive current_room_id sends the form, with that room and a
								// "chatroom" click source, to the room screen, using the current
								// activity cast to CoreActivity; otherwise the form goes to the
								// user details screen.
								if (object.getCurrent_room_id() > 0) {
									form.room_id = object.getCurrent_room_id();
									form.click_from = "chatroom";
									BaseControllerFactory
											.getCurrentFunctionRouterImpl()
											.gotoChatRoom(
													(CoreActivity) RuntimeData
															.getInstance()
															.getCurrentActivity(),
													form);
								} else {
									BaseControllerFactory
											.getCurrentFunctionRouterImpl()
											.goToUserDeatails(form);
								}
							} else {
								iview.requestDataFail(object.getError_reason());
							}
						}
					}
				});

	}

	/**
	 * Requests "detail" room info and hands an error-free reply to chatDetails; an error reply
	 * shows the server's reason.
	 */
	public void getChatRoomDetails() {
		ChatRoomController.getInstance().getChatRoomInfo("detail",
				new RequestDataCallback<ChatRoomInfoDetailsP>() {

					@Override
					public void dataCallback(ChatRoomInfoDetailsP object) {
						if (checkCallbackData(object, false)) {
							if (object.isErrorNone()) {
								iview.chatDetails(object);
							} else {
								iview.requestDataFail(object.getError_reason());
							}
						}
					}
				});

	}

	public String getChatRoomId()
	{
		return this.chatRoomId;
	}
	
	/**
	 * Loads the "group_chat" emoticon set. A null or error reply is dropped silently, and no
	 * failure is shown.
	 */
	public void getEmojiData() {
		UserControllerImpl.getInstance().getEmoticonImages("group_chat", 0,
				new RequestDataCallback<EmojiP>() {
					@Override
					public void dataCallback(EmojiP object) {
						if (object == null || !object.isErrorNone()) {
							return;
						}
						iview.emojiDataSuccess(object.getEmoticon_images());
					}
				});
	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * Fetches the pin price and opens the pin dialog with the amount and its unit text.
	 */
	public void getTopDetails() {
		ChatRoomController.getInstance().chatroomTopDetails(
				new RequestDataCallback<ChatRoomInfoDetailsP>() {
					@Override
					public void dataCallback(ChatRoomInfoDetailsP object) {
						if (checkCallbackData(object, false)) {
							if (object.isErrorNone()) {
								iview.showChatTopDialog(object.getAmount(),
										object.getAmount_unit_text());
							} else {
								iview.requestDataFail(object.getError_reason());
							}
						}
					}
				});
	}

	/**
	 * Joins the SDK room given by chatRoomId. Success needs no action, and failure shows a fixed
	 * error text.
	 */
	public void joinChatRoom() {
		EMClient.getInstance().chatroomManager()
				.joinChatRoom(chatRoomId, new EMValueCallBack<EMChatRoom>() {
					@Override
					public void onError(int arg0, String arg1) {
						iview.requestDataFail("加入失败");
					}
					@Override
					public void onSuccess(EMChatRoom arg0) {
					}
				});
	}

	/**
	 * Call this when the screen goes away. It removes the listener added in the constructor, then
	 * reports the leave to the server with an empty callback, so the result is ignored.
	 */
	public void leaveChatRoom() {
		EMClient.getInstance().chatManager().removeMessageListener(this);
		ChatRoomController.getInstance().chatroomLeave(this.chatRoomId,
				new RequestDataCallback<>());

	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> arg0) {
	}

	@Override
	public void onMessageChanged(EMMessage arg0, Object arg1) {
	}

	@Override
	public void onMessageDelivered(List<EMMessage> arg0) {
	}

	@Override
	public void onMessageRead(List<EMMessage> arg0) {

	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {

		// The first delivered batch is history and is skipped
		if (!this.histotyMsg) {
			for (EMMessage message : messages) {
				// Each later batch is filtered to chat-room messages addressed to this room id,
				// and all others are ignored.
				if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
					if (message.getTo().equals(this.chatRoomId)) {
						MLog.d("onMessageReceived", "time=" + message.getMsgTime());
						iview.messageReceive(message);
					}
				}
			}
		}
		// Cleared after every call, including the first, so only that one batch is ever skipped.
		this.histotyMsg = false;
	}

	@Override
	public void onMessageRecalled(List<EMMessage> messages) {

	}

	/**
	 * A non-null emoji switches the content type to image and sends the emoji's id; plain text
	 * sends id 0. The SDK message is sent only after the server accepts the content.
	 */
	public void sendMsg(String content, EmojiB emojiBean) {
		String contentType = "text/plain";
		if (emojiBean != null) {
			contentType = "image/image";
		}
		ChatRoomController
				.getInstance()
				.chatroomSendMessage(
						content,
						contentType,
						emojiBean == null ? 0 : emojiBean.getId(),
						this.chatRoomId,
						new RequestDataCallback<CommonSendMsgResultP>() {

							@Override
							public void dataCallback(
									CommonSendMsgResultP object) {
								if (checkCallbackData(object, false)) {
									if (object.isErrorNone()) {
										sendChatRoomMessage(object);
									} else {
										iview.requestDataFail(object
												.getError_reason());
									}
								}

							}
						});
	}

	/**
	 * Sends a pinned message for the chosen item. On success the reply's content type is forced to
	 * text, so sendChatRoomMessage attaches a text content_type attribute.
	 */
	public void sendTop(int item, String content) {
		ChatRoomController.getInstance().chatRoomSendTop(content, item,this.chatRoomId,
				new RequestDataCallback<CommonSendMsgResultP>() {
					@Override
					public void dataCallback(CommonSendMsgResultP object) {
						if (checkCallbackData(object, false)) {
							if (object.isErrorNone()) {
								object.setContent_type("text/plain");
								sendChatRoomMessage(object);
							} else {
								iview.requestDataFail(object.getError_reason());
							}
						}
					}
				});
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setChatRoomId(String chatRoomId) {
		this.chatRoomId = chatRoomId;
	}
}
