package com.jalvirio.presenter;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.jalvirio.views.IOrderDetailsView;

public class OrderDetailsPresenter extends Presenter {
	private IPlayerController playerController;
	private IOrderDetailsView iview;
	private String orderId;

	public OrderDetailsPresenter(IOrderDetailsView iview) {
		super();
		this.iview = iview;
		playerController = PlayerControllerImpl.get();
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void getOrderDetails() {
		playerController.orderDetails(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (data.isErrorNone()) {
					iview.detailsSuccess(data);
				} else {
					iview.requestDataFail(data.getError_reason());
				}
				iview.requestDataFinish();
			}
		});
	}

	public void agreeOrder() {
		playerController.agreeReceiveOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				super.dataCallback(data);
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.agreeOrder(data);
				}
			}
		});
	}

	public void refuseOrder() {
		playerController.refuseReceiveOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				super.dataCallback(data);
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.refuseOrder(data);
				}
			}
		});
	}

	public void applyStartService() {
		playerController.applyStartOrderService(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.applyStartService(data);
				} else {
					iview.requestDataFail(data.getError_reason());
				}
			}
		});
	}

	public void agreeStartService() {
		playerController.agreeStartOrderService(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.agreeStartService(data);
				} else {
					iview.requestDataFail(data.getError_reason());
				}
			}
		});
	}

	public void refuseStartService() {
		playerController.refuseStartOrderService(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.refuseStartService(data);
				} else {
					iview.requestDataFail(data.getError_reason());
				}
			}
		});
	}

	public void applyCancelOrder(String reason, String extend_info) {
		playerController.applyCancleOrder(orderId, reason, extend_info, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.applycanCleOrder(data);
					iview.requestDataFail(data.getError_reason());
				} else {
					iview.requestDataFail(data.getError_reason());
				}
			}
		});
	}

	public void agreeCancleOrder() {
		playerController.agreeCancleOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.agreeCancleOrder(data);
				} else {
					iview.requestDataFail(data.getError_reason());
				}
			}
		});
	}

	public void refuseCancleOrder() {
		playerController.refuseCancleOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.refuseCancleOrder(data);
				} else {
					iview.requestDataFail(data.getError_reason());
				}
			}
		});
	}

	public void completeOrder() {
		playerController.completeOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
			@Override
			public void dataCallback(OrderDetailsP data) {
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.isErrorNone()) {
					iview.completeOrder(data);
				} else {
					iview.requestDataFail(data.getError_reason());
				}
			}
		});
	}

	public UserDetailP getUserSelf() {
		return UserControllerImpl.getInstance().getCurrentLocalUser();
	}
}
