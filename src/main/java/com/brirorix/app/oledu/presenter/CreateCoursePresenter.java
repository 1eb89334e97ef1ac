/*
 * Creates an online course or a series chapter for a teacher and loads the course categories for
 * the creation form. The two create calls show the loading state, end it in the callback, and pass
 * the new id to the view on success. They show the server's reason text as a toast for every
 * response that passes the base check, success included. The category load passes an empty string
 * to the controller and neither starts nor ends a loading state.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ICreateCourseView;

import java.util.List;

public class CreateCoursePresenter extends BasePresenter {

	IProductsController controller = null;
	ICreateCourseView createCourseView;

	public CreateCoursePresenter(ICreateCourseView view) {
		super(view);
		createCourseView = view;
		// controller is always null at this point because field initializers have just run, so the
		// factory is always consulted.
		if (controller == null)
			controller = BaseControllerFactory.getProductsController();
	}

	/**
	 * 添加网络课程
	 */
	public void teachersCourseCreate(List<NameValuePair> params) {
		createCourseView.startRequestData();
		controller.teachersCourseCreate(params,
				new RequestDataCallback<CoursesB>() {

					@Override
					public void dataCallback(CoursesB general) {
						super.dataCallback(general);
						createCourseView.requestDataFinish();
						if (checkCallbackData(general, false)) {
							if (general.getError() == GeneralResultP.SUCCESS) {
								// Only the id of the returned CoursesB reaches the view, not the
								// whole object.
								createCourseView
										.teachersCourseCreateSuccess(general
												.getId());
							}
							// This toast runs after the success branch too, so creating a course
							// both notifies the view and shows the reason text.
							createCourseView.showToast(general.getError_reason());
						}
					}
				});
	}

	/**
	 * 创建系列课程内容
	 */
	public void teachersChaptercreate(List<NameValuePair> params) {
		createCourseView.startRequestData();
		controller.teachersChapterCreate(params,
				new RequestDataCallback<CoursesB>() {

					@Override
					public void dataCallback(CoursesB general) {
						super.dataCallback(general);
						createCourseView.requestDataFinish();
						if (checkCallbackData(general, false)) {
							if (general.getError() == GeneralResultP.SUCCESS) {
								// The new chapter's id goes to the view method named
								// teachersChaptercreate, which shares its name with this presenter
								// method.
								createCourseView.teachersChaptercreate(general
										.getId());
							}
							createCourseView.showToast(general.getError_reason());
						}
					}
				});
	}

	/**
	 * 获取课程分类
	 */
	public void getCourseCategory() {
		controller.getCourseCategory("",
				new RequestDataCallback<ProductListP>() {

					@Override
					public void dataCallback(ProductListP p) {
						super.dataCallback(p);
						if (checkCallbackData(p, false)) {
							if (p.getError() == 0) {
								createCourseView.getCourseCategorySuccess(p);
							}
							// This toast is shown for a successful category load as well as for a
							// nonzero error.
							createCourseView.showToast(p.getError_reason());
						}
					}

				});
	}

}
