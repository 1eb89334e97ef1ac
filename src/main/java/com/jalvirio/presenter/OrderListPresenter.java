/*
 * Loads paged order lists for a user and runs per-order actions through the player controller:
 * agree, refuse, start service, complete and delete. The two list kinds, my orders and order
 * records, share one lazily built callback and one listInfoP holding the last successful page. The
 * next-page methods therefore continue whichever list loaded last. A first-page method must run
 * before paging so the callback exists. Paging stops at the last page by posting to a main-thread
 * handler that ends loading and shows a fixed end-of-list message.
 */
package com.jalvirio.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;
import com.app.presenter.Presenter;
import com.jalvirio.views.IOrderListView;

public class OrderListPresenter extends Presenter {

	private IPlayerController playerController;
	private IOrderListView iview;
	private String orderId;
	private OrderListInfoP listInfoP;
	private RequestDataCallback<OrderListInfoP> callback;
	/**
	 * Bound to the main looper, so the view calls in handleMessage run on the UI thread. The
	 * message's contents are ignored.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			iview.requestDataFinish();
			iview.requestDataFail("没有更多喽");
		}
	};

	public OrderListPresenter(IOrderListView iview) {
		super();
		this.iview = iview;
		playerController = PlayerControllerImpl.get();
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void firstMyorderList(int userId) {
		initCallBack();
		// The first load passes a null page argument, while nextPageMyOrderList passes the stored
		// listInfoP.
		playerController.myOrderList(userId, null, callback);
	}

	public void nextPageMyOrderList(int userId) {
		// Requests another page only while current_page is below total_page. Page 2 of 3 fetches
		// more; page 3 of 3, or no page loaded yet, posts the end message instead.
		if (listInfoP != null && listInfoP.getCurrent_page() < listInfoP.getTotal_page()) {
			playerController.myOrderList(userId, listInfoP, callback);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	public void firstOrderRecorderList(int userId) {
		initCallBack();
		playerController.orderRecoderList(userId, null, callback);
	}

	private void initCallBack() {
		if (callback == null) {
			callback = new RequestDataCallback<OrderListInfoP>() {
				@Override
				public void dataCallback(OrderListInfoP data) {

					if (checkCallbackData(data, false)) {
						if (data.isErrorNone()) {
							// Only successful responses replace listInfoP, so a failed page leaves
							// paging at the last good page.
							listInfoP = data;
							iview.getOrderList(data);
						} else {
							iview.requestDataFail(data.getError_reason());
						}
					}
					iview.requestDataFinish();
				}

			};
		}
	}

	public void nextPageOrderRecorderList(int userId) {
		if (listInfoP != null && listInfoP.getCurrent_page() < listInfoP.getTotal_page()) {
			playerController.orderRecoderList(userId, listInfoP, callback);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Agree and refuse report only success; a response that passes the check but carries an error
	 * reaches no view method.
	 */
	public void agreeOrder(String order_id) {
		playerController.agreeReceiveOrder(order_id, new RequestDataCallback<OrderDetailsP>() {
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

	public void refuseOrder(String order_id) {
		playerController.refuseReceiveOrder(order_id, new RequestDataCallback<OrderDetailsP>() {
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

	public void applyStartService(String order_id) {
		playerController.applyStartOrderService(order_id, new RequestDataCallback<OrderDetailsP>() {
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

	public void completeOrder(String order_id) {
		playerController.completeOrder(order_id, new RequestDataCallback<OrderDetailsP>() {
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

	public void deleteOrders(String order_id) {
		playerController.deleteOrder(order_id, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP data) {
				if (checkCallbackData(data, false)) {
					if (data.isErrorNone()) {
						iview.deleteSuccess();
					} else {
						iview.requestDataFail(data.getError_reason());
					}
				}
				iview.requestDataFinish();
			}
		});

	}
}
