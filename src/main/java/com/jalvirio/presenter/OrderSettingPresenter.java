/*
 * Sends a change to the user's order-taking settings and reports success or failure to the view.
 */
package com.jalvirio.presenter;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.OrderSettingRequestInfoB;
import com.app.presenter.Presenter;
import com.jalvirio.views.IOrderSettingView;

public class OrderSettingPresenter extends Presenter {

	private IOrderSettingView iview;

	public OrderSettingPresenter(IOrderSettingView iview) {
		super();
		this.iview = iview;
	}

	@Override
	public IView getIView() {
		return iview;
	}

	// 接单状态更改
	public void updateOrderSetting(OrderSettingRequestInfoB orderSettingRequestInfoB) {
		iview.startRequestData();
		// The controller singleton is looked up on each call rather than held in a field.
		PlayerControllerImpl.get().orderStatusSetting(orderSettingRequestInfoB, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP data) {
				// Loading ends first for every response. A response rejected by checkCallbackData
				// gets a fixed failure message, while a valid error response shows the server's
				// reason.
				iview.requestDataFinish();
				if (checkCallbackData(data, false)) {
					if (data.isErrorNone()) {
						iview.success();
					} else {
						iview.requestDataFail(data.getError_reason());
					}
				} else {
					iview.requestDataFail("请求失败");
				}
			}
		});
	}
}
