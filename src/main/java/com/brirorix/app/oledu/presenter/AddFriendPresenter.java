/*
 * Sends a friend request for a user id. Once the server reports no error, it pushes a
 * point-to-point Agora message to that user and then tells the view. It also offers a digits-only
 * check for deciding whether input is a user id. The view gets startRequestData before the request
 * and requestDataFinish on every reply.
 */
package com.brirorix.app.oledu.presenter;

import android.content.Context;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.presenter.Presenter;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.brirorix.app.oledu.iview.IAddFriendView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 加好友请求
 * 
 */
public class AddFriendPresenter extends Presenter {

	IAddFriendView friendView;
	UserControllerImpl userController;
	private Context mContext;

	public AddFriendPresenter(IAddFriendView friendView,Context mContext) {
		this.friendView = friendView;
		userController = UserControllerImpl.getInstance();
		this.mContext=mContext;
	}

	@Override
	public IView getIView() {
		return friendView;
	}

	/**
	 * userId is sent as its decimal string, and that same string is the Agora account the
	 * follow-up message goes to.
	 */
	public void addFriend(final int userId, String remarks) {
		friendView.startRequestData();
		userController.friendsAdd(userId + "", remarks, new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP object) {
				friendView.requestDataFinish();
				if(checkCallbackData(object, false)){
					if(object.isErrorNone()){
						// The message is sent before the view is told of success, and only when
						// the server reports no error.
						sendAddFriendCMD(userId+"","");
						friendView.addFriendSuccer();
					}else {
						friendView.showToast(object.getError_reason()+"");
					}
				}
			}
		});
	}

	/**
	 * 验证输入是否为用户id，
	 *
	 * @Title: checkIsUid
	 * @param f
	 * @return
	 */
	public boolean checkIsUid(String f) {
		// Matches only strings made entirely of one or more ASCII digits: "1024" gives true, while
		// "12a" and an empty string give false.
		Pattern pattern = Pattern.compile("^\\d+$");
		Matcher matcher = pattern.matcher(f);
		return matcher.find();
	}

	/**
	 * @Title: sendAddFriendCMD
	 * @Description: 发送添加好友CMD
	 */
	private void sendAddFriendCMD(String account, String name) {
		// The payload carries the action "friend" and the sender's own id, and Gson serialises it
		// to JSON.
		AgroaMsg agroaMsg = new AgroaMsg();
		agroaMsg.action = "friend";
		agroaMsg.user_id = userController.getCurrentLocalUser().getId();
		Gson gson = new Gson();
		String message = gson.toJson(agroaMsg);
		AgoraHelper.getInstance().sendPointMsg(account, message);
	}
}
