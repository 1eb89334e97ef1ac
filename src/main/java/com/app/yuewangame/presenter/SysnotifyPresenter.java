/*
 * Pages system-notification chats. getFirstPage requests with a null cursor, and getNextPage sends
 * back the last successful page as the cursor. Once current_page reaches total_page, getNextPage
 * only posts a Handler message that ends loading. Before the first success the cursor is null, so
 * getNextPage also asks for the first page.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.SysnotifyChatP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.ISysnotifyView;

public class SysnotifyPresenter extends BasePresenter {
	private ISysnotifyView iview;
	private final UserControllerImpl userController;

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the end-of-list finish
	 * runs later on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			iview.requestDataFinish();
		}

	};

	private SysnotifyChatP sysnotifyChatP;

	public SysnotifyPresenter(ISysnotifyView iSysnotifyView) {
		super(iSysnotifyView);
		this.iview = iSysnotifyView;
		userController = UserControllerImpl.getInstance();
	}

	public void getFirstPage() {
		getData(null);
	}

	public void getNextPage() {
		if (sysnotifyChatP != null
				&& sysnotifyChatP.getCurrent_page() >= sysnotifyChatP
						.getTotal_page()) {
			handler.sendEmptyMessage(0);
		} else {
			getData(sysnotifyChatP);
		}
	}

	public void getData(SysnotifyChatP lastP) {
		// Loading ends before the reply is checked. Only a successful reply replaces the cursor
		// and reaches dataChanged; a failure shows a toast built from the error code and reason.
		userController.sysNotifyChat(lastP, 1,
				new RequestDataCallback<SysnotifyChatP>() {

					@Override
					public void dataCallback(SysnotifyChatP user) {
						iview.requestDataFinish();
						if (checkCallbackData(user, false)) {
							if (user.isErrorNone()) {
								sysnotifyChatP = user;
								iview.dataChanged(user);
							} else {
								iview.showToast("user." + user.getError_code()
										+ "  user.getError_code() "
										+ user.getError_reason());
							}
						}
					}
				});

	}

	@Override
	public ISysnotifyView getIView() {
		return iview;
	}
}
