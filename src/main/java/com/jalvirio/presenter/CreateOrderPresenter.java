/*
 * Presenter that loads another user's skill details and submits a game order through a player
 * controller, relaying each outcome to the view. Every callback ends by calling requestDataFinish,
 * even when checkCallbackData rejects the response.
 */
package com.jalvirio.presenter;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.UserSkillP;
import com.app.presenter.Presenter;
import com.app.widget.YwDialogManager;
import com.jalvirio.views.ICreateOrderView;

public class CreateOrderPresenter extends Presenter {
	private ICreateOrderView iview;
	private IPlayerController playerController;

	public CreateOrderPresenter(ICreateOrderView iview) {
		super();
		this.iview = iview;
		playerController = PlayerControllerImpl.get();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * Brackets the skill request with startRequestData and requestDataFinish on the view.
	 */
	public void getData(int userId) {
		iview.startRequestData();
		playerController.otherUserSkillDetails(userId, new RequestDataCallback<UserSkillP>() {
			@Override
			public void dataCallback(UserSkillP data) {
				// If checkCallbackData rejects the data, neither success nor failure is reported.
				if (checkCallbackData(data, false)) {
					if (data.isErrorNone()) {
						iview.getDataSuccess(data);
					} else {
						iview.requestDataFail(data.getError_reason());
					}
				}
				// Runs whatever the response was, so the view can end its loading state.
				iview.requestDataFinish();
			}
		});
	}

	public void createOrder(int user_id, int type, int number, final String start_time, String remark) {
		playerController.createGameOrder(user_id, type, number, start_time, remark, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (checkCallbackData(data, false)) {
					if (data.isErrorNone()) {
						iview.createOrder();
					} else {

						// Error code -2 opens the no-power dialog on the current activity instead
						// of showing the error reason.
						if (data.getError_code() == -2) {
							YwDialogManager.Instance().showNoPowerDialog(RuntimeData.getInstance().getCurrentActivity(), "diamond", "/m/users/account");
						}
						else
						{
							iview.requestDataFail(data.getError_reason());
						}

					}
				}

				iview.requestDataFinish();
			}
		});
	}
}
