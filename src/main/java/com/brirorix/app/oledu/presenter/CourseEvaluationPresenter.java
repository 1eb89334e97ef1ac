/*
 * Submits a course rating from the evaluation screen and reports the outcome back to that screen.
 * addScore puts the view into its loading state and hands the four strings to the products
 * controller together with the shared createscorecallback field. That callback ends the loading
 * state. If the response passes the base check, it either gives the whole response to the view or
 * shows its error reason as a toast.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ICourseEvaluationView;

public class CourseEvaluationPresenter extends BasePresenter {

	private ICourseEvaluationView iView = null;
	private IProductsController controller = null;

	public CourseEvaluationPresenter(ICourseEvaluationView iView) {
		super(iView);
		if (controller == null) {
			controller = BaseControllerFactory.getProductsController();
		}
		this.iView = iView;
	}

	@Override
	public IView getIView() {
		return iView;
	}

	// 添加课程评星
	public void addScore(String course_id, String total, String grades, String comment) {
		iView.startRequestData();
		controller.getAddCourseScore(course_id, total, grades, comment, createscorecallback);
	}

	/**
	 * A single callback instance serves every addScore call, so overlapping submissions all report
	 * to the same view through it.
	 */
	private RequestDataCallback<ProductListP> createscorecallback = new RequestDataCallback<ProductListP>() {

		@Override
		public void dataCallback(ProductListP p) {
			super.dataCallback(p);
			iView.requestDataFinish();
			if (checkCallbackData(p, true)) {
				if (p.getError_code() == 0) {
					iView.getAddScoreSucceed(p);
				} else {
					iView.showToast(p.getError_reason());
				}
			}
		}

	};

}
