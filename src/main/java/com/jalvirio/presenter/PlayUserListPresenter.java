/*
 * Pages through users offering a skill, filtered by the type and sex fields, and passes each
 * successful page to the view. firstData builds the shared callback and requests with no previous
 * page; loadMore continues from currentUserList. Changing type or sex only affects the next
 * request, and loadMore keeps paging from the page loaded under the earlier filter.
 */
package com.jalvirio.presenter;

import android.os.Handler;
import android.os.Looper;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.SKillUserListP;
import com.app.presenter.Presenter;
import com.jalvirio.views.IPlayUserListVIew;

public class PlayUserListPresenter extends Presenter {

	private IPlayUserListVIew iview;
	private IPlayerController playerController;
	private int type, sex = 0;
	private SKillUserListP currentUserList;
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			iview.requestDataFinish();
		};
	};
	private RequestDataCallback<SKillUserListP> callback = null;

	public PlayUserListPresenter(IPlayUserListVIew iview) {
		super();
		this.iview = iview;
		playerController = PlayerControllerImpl.get();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public IView getIView() {
		return iview;
	}


	public void firstData() {
		initCallBack();
		playerController.skillUserList(type, sex, null, callback);
	}

	public void loadMore() {
		// A null currentUserList does not stop paging: it requests with null, as firstData does.
		// At the last page, for example 5 of 5, the handler only ends loading and shows no
		// message.
		if (currentUserList != null && currentUserList.getCurrent_page() >= currentUserList.getTotal_page()) {
			handler.sendEmptyMessage(0);
		} else {
			playerController.skillUserList(type, sex, currentUserList, callback);
		}
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	private void initCallBack() {
		if (callback == null) {
			callback = new RequestDataCallback<SKillUserListP>() {
				@Override
				public void dataCallback(SKillUserListP data) {
					if (checkCallbackData(data, false)) {
						if (data.isErrorNone()) {
							iview.getDataSuccess(data);
							currentUserList = data;
						} else {
							iview.requestDataFail(data.getError_reason());
						}
					}
					iview.requestDataFinish();
				}
			};
		}
	}

	/**
	 * True only when the last successful page held at least one user.
	 */
	public boolean isRequestDate() {
		return currentUserList != null && currentUserList.getUsers() != null && !currentUserList.getUsers().isEmpty();
	}
}
