/*
 * Backs the group details screen: it loads the member list and handles disbanding, leaving,
 * joining, reminder muting and join-type changes through the user controller. Disband and leave
 * first go to the server, and only on success does the matching Hyphenate group call run on a new
 * worker thread. Joining runs the other way: the Hyphenate join comes first, then handler case 2
 * reports it to the server through addGroupChat. Worker threads never update the view directly;
 * they post a message to the handler, whose what-code (0 disband, 1 leave, 2 join) selects the
 * view update. The users list is shared state: it is cleared on each detail request and filled by
 * that request's callback.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.hx.utils.AnziUtils;
import com.app.iview.IView;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.utils.BaseSPManager;
import com.app.yuewangame.iview.IGroupDetailsView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsPresenter extends BasePresenter {
	/**
	 * 接口类
	 */
	private   IGroupDetailsView iview;
	/**
	 * 控制层
	 */
	private UserControllerImpl controller;
	/**
	 * 构造方法
	 * @param iview
	 */
	public GroupDetailsPresenter(IGroupDetailsView iview) {
		super(iview);
		this.iview = iview;
		// A shared controller instance is used for every server call, rather than one created per
		// presenter.
		controller = UserControllerImpl.getInstance();
	}
	@Override
	public IView getIView() {
		return iview;
	}
	@Override
	public UserDetailP getCurrentLocalUser() {
		// The nickname from this user goes into the join tip message that addGroupChatSync sends.
		return BaseControllerFactory.getUserController().getCurrentLocalUser();
	}

	/**
	 * Rebuilt by initCallbackProductMenu on every detail request, so each request gets a fresh
	 * callback.
	 */
	private RequestDataCallback<GroupChatP> callback;
	/**
	 * getUsers hands out this same list object, so callers see members added by later callbacks.
	 */
	private List<UserSimpleB> users = new ArrayList<>();

	public List<UserSimpleB> getUsers() {
		return users;
	}

	/**
	 * 获取群聊成员列表
	 * @param group_id 群ID
	 * @param crowd_id 我的群ID
	 */
	public void geGroupDetailt (String group_id ,String crowd_id) {
		iview.startRequestData();
		// The callback has to be built, and users cleared, before the request is sent; otherwise a
		// repeated request would append a second copy of the members.
		initCallbackProductMenu();
		controller.getGroupChatsDetail(group_id, crowd_id,callback);
	}
	private void initCallbackProductMenu() {
		users.clear();
		callback = new RequestDataCallback<GroupChatP>() {
			
			@Override
			public void dataCallback(GroupChatP result) {
				// The view is told the request finished only when checkCallbackData accepts the
				// result.
				if (checkCallbackData(result, false)) {
					if (result != null && result.isErrorNone()) {
						if (result.getUsers() != null) {
							users.addAll(result.getUsers());
						}
						iview.dataSuccess(result);
					} else {
						iview.requestDataFail(result.getError_reason());
					}
					iview.requestDataFinish();
				}
			}
		};
	}

	/**
	 * 解散群
	 * @param result
	 */
	public void groupDisband(GroupChatB result){
		// The server identifies the group by its numeric id, while the Hyphenate call below uses
		// group_id.
		controller.groupDisband(result.getId()+"", new RequestDataCallback<GroupChatP>() {
			@Override
			public void dataCallback(final GroupChatP p) {
				if (checkCallbackData(p, false)) {
					if (p != null && p.isErrorNone()) {
						// destroyGroup blocks, so it runs on its own thread, and the result
						// reaches the view through handler message 0.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									EMClient.getInstance().groupManager().destroyGroup(result.getGroup_id());
									handler.obtainMessage(0,p).sendToTarget();
								} catch (HyphenateException e) {
									iview.showToast("解散群失败:" + e.getLocalizedMessage());
								}catch (NullPointerException e){
									MLog.e("XX", "解散群:" + e.toString());
									handler.obtainMessage(0,p).sendToTarget();
								}
							}
						}).start();
					} else {
						iview.requestDataFail(p.getError_reason());
					}
					// This runs as soon as the worker thread starts, before the Hyphenate call has
					// finished.
					iview.requestDataFinish();
				}
			}
		});
	}

	/**
	 * 退出群聊
	 * @param result
	 */
	public void quitGroupChat(GroupChatB result){
		controller.quitGroupChat(result.getId() + "", new RequestDataCallback<GroupChatP>() {
			@Override
			public void dataCallback(final GroupChatP p) {
				if (checkCallbackData(p, false)) {
					if (p != null && p.isErrorNone()) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// Leaving the Hyphenate group happens only after the server
									// accepted the quit; message 1 then reports it.
									EMClient.getInstance().groupManager().leaveGroup(result.getGroup_id());
									handler.obtainMessage(1,p).sendToTarget();
								} catch (HyphenateException e) {
									iview.showToast("退出群失败:" + e.getLocalizedMessage());
								}
							}
						}).start();
						
					} else {
						iview.requestDataFail(p.getError_reason());
					}
					iview.requestDataFinish();
				}
			}
		});
	}
	/**
	 * Fetches the group from the Hyphenate server. A members-only group gets a join application;
	 * any other group is joined directly, and a type-2 tip message is sent. Either way, message 2
	 * then reports the join to the server through addGroupChat.
	 */
	public void addGroupChatSync(final GroupChatB result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				EMGroup 	emGroup;
				try {
					emGroup = EMClient.getInstance().groupManager().getGroupFromServer(result.getGroup_id());
				} catch (HyphenateException e) {
					MLog.e("XX","群聊:" + e.toString());
					// If the group cannot be fetched, nothing is posted, so the server is never
					// told about the join.
					return;
				}
				if (emGroup.isMemberOnly()) {//直接申请加入
					try {
						EMClient.getInstance().groupManager().applyJoinToGroup(result.getGroup_id(),"求加入");
					} catch (HyphenateException e) {
						MLog.e("XX","群聊:" + e.toString());
					}
				}else{
					try {
						EMClient.getInstance().groupManager().joinGroup(result.getGroup_id());
						AnziUtils.sendTipMessage(2,result,getCurrentLocalUser().getNickname(),result.getRole());
					} catch (HyphenateException e) {
						MLog.e("XX","群聊:" + e.toString());
					}
				}
				// Posted even when the apply or join call above threw, since those errors are only
				// logged.
				handler.obtainMessage(2,result).sendToTarget();
			}
		}).start();
	}
	/**
	 * 设置是否屏蔽群提醒
	 * @param result
	 * @param type
	 */
	public void setGroupRemindType(GroupChatB result,int type){
		// Final copies let the anonymous callback read the arguments.
		final  int tp = type;
		final GroupChatB result1 = result;
		controller.setGroupRemindType(result.getId()+"", type, new RequestDataCallback<GroupChatP>() {
			@Override
			public void dataCallback(GroupChatP p) {
				if (checkCallbackData(p, false)) {
					if (p != null && p.isErrorNone()) {
						BaseSPManager baseSPManager = new BaseSPManager();
						// The shieldGroups preference list holds the Hyphenate group ids of muted
						// groups. A type of 0 adds this group, and any other type removes it.
						List<String> list = baseSPManager.getDataList("shieldGroups");
						if (tp == 0) {//屏蔽当前群
							// The contains check keeps an id from being stored twice when muting
							// is repeated.
							if (!list.contains(result1.getGroup_id())) {
								list.add(result1.getGroup_id());
								MLog.i("XX","环杏:群聊屏蔽:" + result1.getGroup_id());
							}
							baseSPManager.setDataList("shieldGroups",list);
						}else{//解封
							for (String s : list) {
								if (!TextUtils.isEmpty(s)  && s.equals(result1.getGroup_id())) {
									// Breaking right after the remove ends the for-each before the
									// iterator advances over the changed list; only the first
									// match is removed.
									list.remove(s);
									baseSPManager.setDataList("shieldGroups",list);
									MLog.i("XX","环杏:解除群聊屏蔽:" + s);
									break;
								}
							}
						}
						iview.settingSuccess();
					} else {
						iview.requestDataFail(p.getError_reason());
					}
					iview.requestDataFinish();
				}
			}
		} );
	}
	/**
	 * 设置入群方式
	 * @param group_id
	 * @param id
	 */
    public void setJoinType(String group_id , String id) {
        controller.setJoinType( group_id , id, new RequestDataCallback<GroupChatP> () {
            @Override
            public void dataCallback(GroupChatP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
						iview.settingSuccess();
                    } else {
                        iview.requestDataFail(result.getError_reason());
                    }
                    iview.requestDataFinish();
                }
            }
        });
    }
	/**
	 * The no-argument Handler runs handleMessage on the Looper of the thread that builds the
	 * presenter, which is how results from the worker threads reach the view.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					BaseProtocol p = (GroupChatP)msg.obj;
					// An empty error_reason shows the default success text; otherwise the server's
					// message is shown as the toast.
					if (TextUtils.isEmpty(p.getError_reason())) {
						iview.showToast("解散群成功");
					}else{
						iview.showToast(p.getError_reason());
					}
					iview.quitSuccess();
				}break;
				case 1: {
					BaseProtocol p = (GroupChatP)msg.obj;
					if (TextUtils.isEmpty(p.getError_reason())) {
						iview.showToast("退出群成功");
					}else{
						iview.showToast(p.getError_reason());
					}
					iview.quitSuccess();
				}break;
				case 2:{
					GroupChatB a = (GroupChatB)msg.obj;
					addGroupChat(a);
				}
			}
		}
	};

	private void addGroupChat (GroupChatB a) {
		// Reports the join to the server after the Hyphenate step. On success, the server's
		// error_reason text is what the toast shows.
		controller.addGroupChat(a.getId()+"", new RequestDataCallback<GroupChatP>() {
			@Override
			public void dataCallback(GroupChatP result) {
				if (checkCallbackData(result, false)) {
					if (result != null && result.isErrorNone()) {
						iview.showToast(result.getError_reason());
					} else {
						iview.requestDataFail(result.getError_reason());
					}
				}
				// Unlike the other callbacks, requestDataFinish here is outside the
				// checkCallbackData branch.
				iview.requestDataFinish();
			}
		} );
	}
}
