/*
 * Runs a classroom screen. It loads chapter info, pages through room messages, posts messages,
 * follows a teacher, leaves the room and handles pushed messages. id and course_id are set by the
 * caller before requests, and pushed messages are filtered against id. The constructor registers
 * the presenter with MsgPush and onDestroy unregisters it. Messages from each page are added to
 * list. getFirst clears list and nulls the messages on listP, so the next request starts again
 * from the first page.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.ChaptersRoomP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.MessagesB;
import com.app.msg.IMsgListener;
import com.app.msg.MsgPush;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.brirorix.app.oledu.iview.IClassRoomView;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomPresenter extends BasePresenter implements IMsgListener {
	private IClassRoomView iView = null;
	private ProductListP listP = new ProductListP();
	private List<MessagesB> list = new ArrayList<MessagesB>();
	private String course_id;
	private String id = "";

	/**
	 * Used by ask. On success the whole response goes to askSuccess; on error its reason is shown
	 * as a toast.
	 */
	private RequestDataCallback<MessagesB> msgCallback = new RequestDataCallback<MessagesB>() {
		public void dataCallback(MessagesB data) {
			iView.requestDataFinish();
			if (checkCallbackData(data, true)) {
				if (data.getError() == 0) {
					iView.askSuccess(data);
				} else {
					iView.showToast(data.getError_reason());
				}
			}
		}
	};

	/**
	 * Used by getFirst and getNext through getData. Messages are appended, and listP takes the
	 * response as the paging state.
	 */
	private RequestDataCallback<ProductListP> callback = new RequestDataCallback<ProductListP>() {
		public void dataCallback(ProductListP data) {
			iView.requestDataFinish();
			if (checkCallbackData(data, true)) {
				if (data.getError() == 0) {
					// The clear only happens when the previous state held no messages. getFirst
					// also clears list itself before requesting.
					if (null == listP.getMessages()) {
						list.clear();
					}
					listP = data;
					if (data.getMessages() != null) {
						list.addAll(data.getMessages());
						// Only called when the response has messages, so an empty page just ends
						// loading.
						iView.getDataSuccess(data);
					}
				} else {
					iView.showToast(data.getError_reason());
				}
			}
		};
	};

	private IProductsController controller;

	public ClassRoomPresenter(IClassRoomView iView) {
		super(iView);
		this.iView = iView;
		controller = BaseControllerFactory.getProductsController();
		MsgPush.getInstance().regMessageListener(this);
	}

	/**
	 * 获取章节信息
	 */
	public void getChaptersRoom() {
		// Sends null as the third argument. On success the response's id is stored in
		// RuntimeDataBase as the room chapter id.
		controller.getChaptersRoom(id, course_id, null, new RequestDataCallback<ChaptersRoomP>() {
			public void dataCallback(ChaptersRoomP data) {
				iView.requestDataFinish();
				if (checkCallbackData(data, true)) {
					if (data.getError() == 0) {
						iView.getDataSuccess(data);
						RuntimeDataBase.getInstance().setRoomChapterId(data.getId());
					} else {
						iView.showToast(data.getError_reason());
					}
				}
			};
		});
	}

	/**
	 * 留言
	 */
	public void ask(String content) {
		// The message is sent under the current id and answered through msgCallback.
		controller.messagesMail(content, id, msgCallback);
	}

	/**
	 * 刷新数据
	 */
	public void getFirst() {
		iView.startRequestData();
		listP.setMessages(null);
		list.clear();
		getData();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public List<MessagesB> getList() {
		return list;
	}

	/**
	 * 获取下一页
	 */
	public void getNext() {
		if (null != listP) {
			if (listP.isLastPaged()) {
				// The toast and the end of loading are delayed 222 ms, and no request is sent at
				// the last page.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						iView.showToast("已经是最后一页了");
						iView.requestDataFinish();
					}
				}, 222);
				return;
			}
			getData();
		}
	}

	private void getData() {
		// listP carries the paging state, so course_id and id must be set before the first call.
		controller.getRoomMessages(listP, course_id, id, callback);
	}

	/**
	 * 离开当前教室
	 */
	public void leaveRoom() {
		// With no id there is nothing to leave, and no request is sent.
		if (!TextUtils.isEmpty(id)) {
			controller.leaveRoom(id, new RequestDataCallback<GeneralResultP>() {

				@Override
				public void dataCallback(GeneralResultP data) {
					iView.requestDataFinish();
					if (checkCallbackData(data, true)) {
						// Success needs no view update; only an error is reported.
						if (data.getError() == 0) {

						} else {
							iView.showToast(data.getError_reason());
						}
					}
				}
			});
		}
	}

	/**
	 * 关注老师
	 */
	public void teachersConcerned(String userid) {
		iView.startRequestData();
		controller.teachersConcerned(userid, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP data) {
				iView.requestDataFinish();
				super.dataCallback(data);
				if (checkCallbackData(data, false)) {
					if (data.getError() == 0) {
						// On success the response's error_reason is passed to the view as the
						// message.
						iView.teachersConcernedSucceed(data.getError_reason());
					}
				}
			}
		});
	};

	@Override
	public void onDestroy() {
		// Without this, MsgPush would keep delivering messages to this presenter after the screen
		// is gone.
		MsgPush.getInstance().unRegMessageListener(this);
	}

	@Override
	public void message(Object param) {
		MLog.d("XX", "直播间收到消息!");
		PushP push = null;
		// A byte array is parsed as JSON into PushP using the platform default charset; any other
		// object is cast to PushP directly.
		if (param instanceof byte[]) {
			push = JSON.parseObject(new String((byte[]) param), PushP.class);
		} else {
			push = (PushP) param;
		}
		// Only room/show pushes are handled; all others are ignored.
		if (push.getModel().equals("room") && push.getAction().equals("show")) {
			// 显示消息
			MessagesB body = push.getBody(MessagesB.class);
			if (TextUtils.isEmpty(id)) {
				MLog.w("XX", "ClassRoomPresenter:章节号为空");
			} else {
				// A push reaches the view only when its chapter id equals id; mismatches are
				// logged and dropped.
				if (body.getChapter_id().equals(id)) {
					// 一样就刷新聊天内容
					iView.pushMessage(body);
				} else {
					MLog.w("XX", "ClassRoomPresenter:章节号不一样:" + id + "," + body.getChapter_id());
				}
			}
		}
	}

	/**
	 * No action is taken for this listener event.
	 */
	@Override
	public void cid(String e, String cid) {

	}
}
