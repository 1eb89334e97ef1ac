/*
 * Loads ranked user pages from a given URL through UserControllerImpl, keeping the last successful
 * RankUserP in rankUser as the paging state. firstPageData builds a fresh callback with
 * initCallback and requests with null paging state. nextPageData reuses that callback, so
 * firstPageData or initCallback must run first. The class also styles a TextView as a sex badge
 * and exposes the local user and the current function router.
 */
package com.brirorix.app.oledu.presenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IContributionView;

public class ContributionPresenter extends Presenter {

	IContributionView contributionView;
	UserControllerImpl userController;
	private RequestDataCallback<RankUserP> callback = null;
	RankUserP rankUser;

	public ContributionPresenter(IContributionView contributionView) {
		this.contributionView = contributionView;
		this.userController = UserControllerImpl.getInstance();
	}

	/**
	 * Bound to the looper of the thread that creates the presenter; any message it handles reports
	 * that there is no more data.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			contributionView.requestDataFail("没有更多的数据!");
			contributionView.requestDataFinish();
		};
	};

	public void initCallback() {
		contributionView.startRequestData();
		callback = new RequestDataCallback<RankUserP>() {

			@Override
			public void dataCallback(RankUserP data) {
				// rankUser is replaced only when isErrorNone is true, and requestDataFinish runs
				// whatever the outcome.
				if (checkCallbackData(data, false)) {
					if (data.isErrorNone()) {
						rankUser = data;
						contributionView.dataSuccess(data);
					} else {
						// An error with an empty reason only ends loading, with no message shown.
						if (!TextUtils.isEmpty(data.getError_reason())) {
							contributionView.requestDataFail(data.getError_reason());
						}
					}
				}
				contributionView.requestDataFinish();
			}
		};
	}

	public void firstPageData(String url) {
		initCallback();
		userController.getHiCoinsList(url, null, callback);
	}

	public void nextPageData(String url) {
		// With current_page 3 of total_page 3, no request is sent and the handler reports no more
		// data. When rankUser is null, the request goes out with null paging state.
		if (null != rankUser && rankUser.getCurrent_page() >= rankUser.getTotal_page()) {
			handler.sendEmptyMessage(0);
		} else {
			userController.getHiCoinsList(url, rankUser, callback);
		}
	}

	/**
	 * 获取当前登陆用户信息
	 */
	public UserDetailP getLocalUser() {
		return userController.getCurrentLocalUser();
	}

	@Override
	public IView getIView() {
		return this.contributionView;
	}

	public void setSexInfo(TextView textView, int sex, int number) {
		// Both drawables are loaded on every call, though only one is shown.
		Drawable drawable = RuntimeData.getInstance().getContext().getResources().getDrawable(R.drawable.img_cb_men);
		Drawable drawableFemale = RuntimeData.getInstance().getContext().getResources()
				.getDrawable(R.drawable.img_cb_women);
		// Any sex value other than 0 gets the male styling.
		if (sex == 0) {// 女的
			textView.setBackgroundResource(R.drawable.shape_details_woman);
			/// 这一步必须要做,否则不会显示.
			drawableFemale.setBounds(0, 0, drawableFemale.getMinimumWidth(), drawableFemale.getMinimumHeight());
			textView.setCompoundDrawables(drawableFemale, null, null, null);
		} else {// 男的
			textView.setBackgroundResource(R.drawable.shape_details_man);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawableFemale.getMinimumWidth(), drawableFemale.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
		}
		// When number is 0 or less, the text is left unchanged and no drawable padding is set.
		if (number > 0) {
			textView.setText(number + "");
			textView.setCompoundDrawablePadding(15);
		}
	}

	/**
	 * 返回请求路由实例
	 */
	public BaseFunctionRouterImpl getFunctionRouter() {
		return BaseControllerFactory.getCurrentFunctionRouterImpl();
	}

}
