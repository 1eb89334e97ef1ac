/*
 * Lists play-with rooms page by page and hands room entry to the view. firstPage builds the shared
 * callback and loads with no previous page. nextPage reuses that callback with the last successful
 * roomListP until current_page reaches total_page. After that, a main-thread handler shows a fixed
 * end message and ends loading.
 */
package com.jalvirio.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.RoomListP;
import com.app.presenter.Presenter;
import com.jalvirio.views.IOrderRoomListView;

public class OrderRoomListPresenter extends Presenter {

	private IOrderRoomListView iview;
	private IPlayerController playerController;
	private RequestDataCallback<RoomListP> callback;
	private RoomListP roomListP;

	public OrderRoomListPresenter(IOrderRoomListView iview) {
		super();
		this.iview = iview;
		playerController = PlayerControllerImpl.get();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * Only room_id reaches the UserForm; id, name and url are not used.
	 */
	public void enterRoom(int room_id, int id, String name, String url) {
		UserForm form = new UserForm();
		form.room_id = room_id;
		iview.enterRoomView(form);
	}

	public void firstPage() {
		initCallback();
		playerController.playwithUserRoomList(null, callback);
	}

	private void initCallback() {
		if (callback == null) {
			callback = new RequestDataCallback<RoomListP>() {
				@Override
				public void dataCallback(RoomListP data) {
					if (checkCallbackData(data, false)) {
						if (data.isErrorNone()) {
							iview.dataSuccess(data);
							roomListP = data;
						} else {
							iview.requestDataFail(data.getError_reason());
						}
					}
					iview.requestDataFinish();
				}
			};
		}
	}


	public void nextPage() {
		// With page 4 of 4 loaded, or before any load succeeds, this posts the end message instead
		// of requesting.
		if (roomListP != null && roomListP.getCurrent_page() < roomListP.getTotal_page()) {
			playerController.playwithUserRoomList(roomListP, callback);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	public void showToast(String string) {
		iview.requestDataFail(string);
	}

	/**
	 * Declared after nextPage but initialised with the other fields at construction, so it exists
	 * before any method call.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			iview.requestDataFail("已经到底了");
			iview.requestDataFinish();
		}
	};
}
