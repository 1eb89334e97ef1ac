/*
 * Submits a user report and loads the list of report types through the products controller,
 * passing the results to IReportView. The report is sent as name/value pairs that the caller
 * builds. Success and error responses go to separate view methods, and both requests call
 * requestDataFinish once a response arrives.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IReportView;

import java.util.List;

public class ReportPresenter extends BasePresenter {

	private IReportView view;
	private IProductsController controller;

	public ReportPresenter(IReportView view) {
		super(view);
		if(controller == null){
			controller = BaseControllerFactory.getProductsController();
		}
		this.view = view;
	}

	@Override
	public IView getIView() {
		return this.view;
	}

	public void getReport(List<NameValuePair> nameValuePairsList){
		view.startRequestData();
		controller.setReport(nameValuePairsList, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP generalResultP) {
				super.dataCallback(generalResultP);
				if (checkCallbackData(generalResultP, false)) {
					if (generalResultP.getError() == generalResultP.ERROR_NONE) {
						view.setReportSuccess();
					} else {
						view.getReportfailed();
					}
				}
				// Finish comes after the result is handled and runs even when the check fails.
				view.requestDataFinish();
			}
		});
	}

	public void getReportType(){
		controller.getReportType(new RequestDataCallback<ProductListP>() {
			@Override
			public void dataCallback(ProductListP productListP) {
				super.dataCallback(productListP);
				// Here finish comes first. An error response then calls no further view method
				// from this callback.
				view.requestDataFinish();
				if (checkCallbackData(productListP, true)) {
					if (productListP.getError() == productListP.ERROR_NONE) {
						view.getReportSuccess(productListP);
					}
				}
			}
		});
	}
}
