/*
 * Fetches and updates one courseware record through the products controller and reports the
 * results to IRecorderView. A fetch hands the loaded CourseWaresB to the view. An update sends the
 * edited record and, on success, gives that same caller-supplied object back to the view rather
 * than data from the response.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.CourseWaresP;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IRecorderView;

public class RecorderPresenter extends BasePresenter {

	private IRecorderView iView = null;
	private IProductsController controller;

	public RecorderPresenter(IRecorderView iView){
		super(iView);
		this.iView = iView;
		this.controller = BaseControllerFactory.getProductsController();
	}

	//获取课件详情
	public void getCourseWaresDetail(final String id){
		controller.getCourseWaresDetail(id, new RequestDataCallback<CourseWaresB>() {
			@Override
			public void dataCallback(CourseWaresB courseWaresB) {
				if (checkCallbackData(courseWaresB, true)) {
					if (courseWaresB.getError() == courseWaresB.ERROR_NONE) {
						iView.getDataSucceed(courseWaresB);
					} else {
						iView.showToast(courseWaresB.getError_reason());
					}
				}
				// Finish is signalled whatever the outcome, including when the check fails.
				iView.requestDataFinish();
			}
		});
	}

	//更新课件信息
	public void updateCourseWares(final String id, final CourseWaresB courseWaresB){
		controller.updateCourseWares(id, courseWaresB, new RequestDataCallback<CourseWaresP>() {
			@Override
			public void dataCallback(CourseWaresP courseWaresP) {
				iView.requestDataFinish();
				if (checkCallbackData(courseWaresP, true)){
					if (courseWaresP.getError() == courseWaresP.ERROR_NONE){
						iView.updateSucceed(courseWaresB);
					}
					// This toast shows the response's error reason after a success too, whenever
					// the response passes the check.
					iView.showToast(courseWaresP.getError_reason());
				}
			}
		});
	}
}
