/*
 * Drives the group chat screen on top of ChatPresenter. It loads group details, reports each sent
 * message to the server through sendGroupMsg, and can page through the group's member ids on
 * Hyphenate. setGroupChat must have given a group before any report or member fetch, because they
 * read its id or group_id. Each report builds its own callback, so the view's reportSuccess
 * receives the ChatMessageP of the message that was actually sent.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.util.MLog;
import com.app.yuewangame.iview.IGroupMainView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.exceptions.HyphenateException;
import com.brirorix.app.oledu.presenter.ChatPresenter;

import java.util.ArrayList;
import java.util.List;

public class GroupMainPresenter extends ChatPresenter {
	/**
	 * 接口
	 */
	IGroupMainView iView = null;
	/**
	 * 控制层
	 */
	private IUserController controller;
	private GroupChatB groupChat;
	/**
	 * 列表
	 */
	private List<NotifiesItemB> list = new ArrayList<>();
	/**
	 * getNext does nothing while this is null.
	 */
	private BaseListProtocol listP;

	/**
	 * 构造函数
	 *
	 * @param view 接口
	 */
	public GroupMainPresenter(IGroupMainView view) {
		super(view);
		iView = view;
		controller = BaseControllerFactory.getUserController();
	}

	/**
	 * 获取第一页
	 */
	public void getFirst() {
		list.clear();
		getData();
	}

	/**
	 * 获取下一页
	 */
	public void getNext() {
		if (listP != null) {
			if (listP.isLastPaged()) {
				// A Handler made here posts to the calling thread's Looper; after 222 ms the view
				// gets the last-page toast and the finish signal.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						iView.showToast("已经是最后一页了");
						iView.requestDataFinish();
					}
				}, 222);
			} else {
				getData();
			}
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {

	}

	/**
	 * On an error result this shows the server's reason; on success it does nothing beyond the
	 * finish signal.
	 */
	private RequestDataCallback<BaseListProtocol> callback = new RequestDataCallback<BaseListProtocol>() {
		@Override
		public void dataCallback(BaseListProtocol result) {
			iView.requestDataFinish();
			if (checkCallbackData(result, true)) {
				if (result.getError() != 0) {
					iView.showToast(result.getError_reason());
				}
			}
		}
	};

	public List<NotifiesItemB> getList() {
		return list;
	}

	public GroupChatB getGroupChat() {
		return groupChat;
	}

	public void setGroupChat(GroupChatB groupChat) {
		// A null group is ignored and the earlier one kept; a given group is marked as a member
		// before it is stored.
		if (groupChat != null) {
			groupChat.setIs_member(true);
			this.groupChat = groupChat;
		}
	}
	public void entranceGroupChats(int id){
		// The id goes as a string with an empty crowd_id; the view gets the whole detail response.
		controller.getGroupChatsDetail(id+"", "", new RequestDataCallback<GroupChatP >() {
			@Override
			public void dataCallback(GroupChatP  result) {
				iView.requestDataFinish();
				if (checkCallbackData(result, true)) {
					if (result.getError() == 0) {
						iView.getDataSucess(result);
					} else {
						iView.showToast(result.getError_reason());
					}
				}
			}
		});
	}
	/**
	 * Lets the callback carry the message it reports, so reportSuccess gets the same object filled
	 * in before sending.
	 */
	public abstract class CallbackMessage extends RequestDataCallback<GroupChatP > {
		public ChatMessageP chatMessageP = new ChatMessageP();
	}
	@Override
	public void reportChatMessage(String type,String content,String file) {
		// Each call gets its own callback object, so a success report shows the fields set by
		// that call.
		CallbackMessage callbackMessage = new CallbackMessage() {
			@Override
			public void dataCallback(GroupChatP result) {
				iView.requestDataFinish();
				if (checkCallbackData(result, true)) {
					if (result.getError() == 0) {
						iView.reportSuccess(chatMessageP.getContent_type(),chatMessageP);
					} else {
						iView.showToast(result.getError_reason());
					}
				}
			}
		};
		// These fields are set before the request is sent, so they are in place whenever the
		// callback runs.
		callbackMessage.chatMessageP .setContent_type(type);
		callbackMessage.chatMessageP .setContent(content);
		callbackMessage.chatMessageP .setFile(file);
		controller.sendGroupMsg(groupChat.getId()+"", content, type, file, callbackMessage);
	}
	@Override
	public void reportChatMessage(final String type, final EmojiB emojiB) {
		final ChatMessageP chatMessage = new ChatMessageP();
		chatMessage.setContent_type(type);
		// A non-numeric toUserId is logged and leaves user_id unset; the message is still sent.
		if (iView.getToUserForm() != null) {
			try {
				int id = Integer.parseInt( iView.getToUserForm().toUserId);
				chatMessage.setUser_id(id);
			} catch (NumberFormatException e) {
				MLog.w("XX", "reportChatMessage:" + e.toString());
			}
		}
		chatMessage.setEmojiB(emojiB);
		// The text content is the emoji name in brackets, for example name smile gives [smile].
		chatMessage.setContent("["+emojiB.getName() + "]");

		// An empty string is sent as the file for emoji messages.
		controller.sendGroupMsg(groupChat.getId()+"", chatMessage.getContent(), type, "", new RequestDataCallback<GroupChatP>() {
			@Override
			public void dataCallback(GroupChatP result) {
				iView.requestDataFinish();
				if (checkCallbackData(result, true)) {
					if (result.getError() == 0) {
						iView.reportSuccess(type, chatMessage);
					} else {
						iView.showToast(result.getError_reason());
					}
				}
			}
		});
	}

	/**
	 * Fetches member ids 20 at a time on a worker thread and logs them. The loop stops when the
	 * cursor is empty or a page comes back short; for example, 45 members come in pages of 20, 20
	 * and 5, and the page of 5 ends it.
	 */
	public void test(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> mList = new ArrayList<String>();
				EMCursorResult<String> result =null;
				int pageSize = 20;
				String cursor = "";
				try {
					do{
						// The first fetch uses the empty cursor; each later fetch continues from
						// the previous page's cursor.
						if (result!=null) cursor = result.getCursor();
						result = EMClient.getInstance().groupManager().fetchGroupMembers(groupChat.getGroup_id(),cursor,pageSize);
						mList.addAll(result.getData());
					}while(!TextUtils.isEmpty(result.getCursor())&& result.getData().size() == pageSize);

					for (int i = 0; i < mList.size(); i++) {
						MLog.d("XX","群聊成员:" + mList.get(i));
					}
				} catch (HyphenateException e) {
					MLog.e("XX","群聊:" + e.toString());
				}
			}
		}).start();
	}
}
