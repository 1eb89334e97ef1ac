/*
 * Loads a gift list for a given source string, sends or buys gifts, and reports both to the view.
 * firstPageData remembers the source, so a successful send with type 0 can reload the same list
 * afterwards. The load callback is built once and reused for every load, and it stores the last
 * non-empty result in giftInfo. Both callbacks end the view's loading state whatever the reply.
 */
package com.brirorix.app.oledu.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.iview.IAutoShopView;

public class AutoShopPresenter extends Presenter {
	IAutoShopView shopView;
	private UserControllerImpl controller;
	private RequestDataCallback<GiftInfoP> callback = null;
	private RequestDataCallback<GiftInfoP> shenCallback = null;
	/**
	 * Source of the last load, which stays empty until firstPageData runs; it is reused for the
	 * reload after a type 0 send.
	 */
	private String gift_src = "";
	GiftInfoP giftInfo;

	public AutoShopPresenter(IAutoShopView shopView) {
		this.shopView = shopView;
		controller = UserControllerImpl.getInstance();
	}

	/**
	 * Starts the loading state on every call but creates the callback only on the first, so all
	 * loads share one instance.
	 */
	private void initCallback() {
		shopView.startRequestData();
		if (callback == null) {
			callback = new RequestDataCallback<GiftInfoP>() {

				@Override
				public void dataCallback(GiftInfoP object) {
					if (checkCallbackData(object, false)) {
						if (object.isErrorNone()) {
							// An empty gift list is ignored, which leaves the view and giftInfo as
							// they were.
							if (object.getGifts().size() > 0) {
								giftInfo = object;
								shopView.dataChange(object);
							}
						} else {
							if (!TextUtils.isEmpty(object.getError_reason())) {
								shopView.requestDataFail(object.getError_reason());
							}
						}
					}
					// Runs even when checkCallbackData rejects the reply, so the loading state
					// always ends.
					shopView.requestDataFinish();
				}
			};
		}
	}

	/**
	 * 拉取首页数据
	 */
	public void firstPageData(String src) {
			this.gift_src = src;
			initCallback();
			controller.autoShop(gift_src, callback);
	}

	@Override
	public IView getIView() {
		return shopView;
	}

	public void sendAutoShop(int giftId, final int type, int giftCount) {
		shopView.startRequestData();
		controller.sendOrShopCar(giftId, 1, type, null, giftCount, new RequestDataCallback<GiftBackP>() {

			@Override
			public void dataCallback(GiftBackP object) {
				if (checkCallbackData(object, false)) {
					if (object.isErrorNone()) {
						if (!TextUtils.isEmpty(object.getError_reason())) {
							shopView.requestDataFail(object.getError_reason());
						}
						// Only type 0 triggers a reload of the list, while sendAuto is reported
						// for every type.
						if(type==0){
							firstPageData(gift_src);
						}
						shopView.sendAuto();
					}else{
						// -2：余额不足
						if(object.getError_code()== -2){
							shopView.showNotEnoughPay();
						}else if (!TextUtils.isEmpty(object.getError_reason())) {
							shopView.requestDataFail(object.getError_reason());
						}
					}
				}
				shopView.requestDataFinish();
			}
		});
	}

	public void showGiftDialog(GiftB giftB) {
		shopView.showAutoDialog(giftB);
	}

}
