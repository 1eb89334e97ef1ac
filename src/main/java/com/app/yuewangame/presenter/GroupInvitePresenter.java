/*
 * Backs a screen for inviting friends into a group. It pages through the friends available for the
 * group, keeps a selection flag on each loaded user, and sends the selected ids to the server.
 * setGroupChatB must be called before any fetch or invite, because both read the group's id. After
 * the server accepts an invite, a worker thread adds the users to the Hyphenate group and sends
 * one tip message per selected user, then posts to the handler, which shows a toast and either
 * closes the view or reports the failure.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.hx.utils.AnziUtils;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.IGroupInviteView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class GroupInvitePresenter extends BasePresenter {
	/**
	 * 接口
	 */
	private IGroupInviteView iView = null;
	/**
	 * 联系人列表
	 */
	private GroupChatP listP = new GroupChatP();
	/**
	 * 联系人
	 */
	private List<UserSimpleB> list = new ArrayList<>();
	/**
	 * 控制器
	 */
	private IUserController controller;
	/**
	 * 关键词
	 */
	private String keyword = "";
	private GroupChatB  groupChatB;
	/**
	 * 构造函数
	 *
	 * @param view 接口
	 */
	public GroupInvitePresenter(IGroupInviteView view) {
		super(view);
		iView = view;
		controller = BaseControllerFactory.getUserController();
	}

	/**
	 * 获取第一页
	 */
	public void getFirst(String keyw) {
		// Clearing the users on listP is what makes the callback treat the next response as a
		// first page.
		keyword = keyw;
		listP.setUsers(null);
		list.clear();
		getData();
	}

	/**
	 * 获取下一页
	 */
	public void getNext() {
		BaseListProtocol listP = this.listP;
		if (listP != null) {
			if (listP.isLastPaged()) {
				// On the last page nothing is requested; after 222 ms the view gets a toast and
				// the finish signal.
				handler.postDelayed(new Runnable() {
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
		// The group id and the keyword stored by getFirst define the query; the callback appends
		// the page to list.
		controller.getGroupFriendList(groupChatB.getId()+"",keyword,listP,callback);
	}
	private RequestDataCallback<GroupChatP> callbackInvite = new RequestDataCallback<GroupChatP>() {
		@Override
		public void dataCallback(final GroupChatP result) {
			// The finish signal is sent before the result is examined, whether or not the check
			// passes.
			iView.requestDataFinish();
			if (checkCallbackData(result, true)) {
				if (result.getError() == 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// user_ids is the array groupHostInvite stored before sending the
								// request, so the same ids go to the server and to Hyphenate.
								EMClient.getInstance().groupManager().addUsersToGroup(groupChatB.getGroup_id(), user_ids);
								if (TextUtils.isEmpty(result.getError_reason())) {
									handler.obtainMessage(0,"邀请成功").sendToTarget();
								}else{
									handler.obtainMessage(0,result.getError_reason()).sendToTarget();
								}
								// Tip messages use the flags on list as they stand when the worker
								// thread reaches this loop.
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).isSeletor()) {
										AnziUtils.sendTipMessage(3,groupChatB,list.get(i).getNickname(),groupChatB.getRole());
									}
								}
							} catch (HyphenateException e) {
								MLog.e("XX","群聊:" + e.getLocalizedMessage());
								handler.sendEmptyMessage(1);
							}
						}
					}).start();
				} else {
					iView.showToast(result.getError_reason());
				}
			}
		}
	};
	private String[] user_ids ;
	/**
	 * 群主/管理员邀请好友加入群聊
	 */
	public void groupHostInvite() {
		List<String > list_ids = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSeletor()) list_ids.add(list.get(i).getId()+"");
		}
		// With nothing selected, no request is sent and the view gets no callback.
		if (list_ids.size() <= 0 ) {
			return;
		}
		 user_ids = list_ids.toArray(new String[list_ids.size()]);
		controller.groupHostInvite(groupChatB.getId()+"", user_ids,callbackInvite);
	}
	/**
	 * Same scan as groupHostInvite, but only reports whether at least one loaded user is selected.
	 */
	public boolean hasSelect() {
		List<String > list_ids = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSeletor()) list_ids.add(list.get(i).getId()+"");
		}
		return list_ids.size() > 0;
	}

	private RequestDataCallback<GroupChatP> callback = new RequestDataCallback<GroupChatP>() {
		@Override
		public void dataCallback(GroupChatP result) {
			iView.requestDataFinish();
			if (checkCallbackData(result, true)) {
				if (result.getError() == 0) {
					// A null users field on the old listP means getFirst reset it, so the list
					// starts empty; afterwards listP is replaced by this page, whose paging data
					// getNext then reads.
					if (listP.getUsers() == null) {
						list.clear();
					}
					listP = result;
					if (result.getUsers() != null) {
						list.addAll(result.getUsers());
					}
					iView.getDataSucess(result);
				} else {
					iView.showToast(result.getError_reason());
				}
			}
		}
	};

	public List<UserSimpleB> getList() {
		return list;
	}
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}


	public void selectAll(){
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSeletor(true);
		}
	}
	public void unSelectAll(){
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSeletor(false);
		}
	}
	public GroupChatB getGroupChatB() {
		return groupChatB;
	}

	public void setGroupChatB(GroupChatB groupChatB) {
		this.groupChatB = groupChatB;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Message 0 carries the text to show and then closes the view; message 1 only shows the
	 * failure toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					String  result = (String)msg.obj;
					iView.showToast(""+result );
					iView.exit();
				}break;
				case 1: {
					iView.showToast("邀请失败");
				}
			}
		}
	};
}
