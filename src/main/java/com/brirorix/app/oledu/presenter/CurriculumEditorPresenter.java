/*
 * Edits an existing course for a teacher. It deletes one of the course's images, updates the
 * course or a chapter from caller-built parameters, and loads course categories. Each request goes
 * through the products controller with an anonymous callback. When the response passes the base
 * check, the callback notifies the view on success and then shows the server's reason text as a
 * toast whatever the result. None of these calls starts or ends the view's loading state.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ICurriculumEditorView;

import java.util.List;

public class CurriculumEditorPresenter extends BasePresenter {

	IProductsController controller = null;
	ICurriculumEditorView curriculumEditorView;

	public CurriculumEditorPresenter(ICurriculumEditorView view) {
		super(view);
		curriculumEditorView = view;
		// controller is always null here since its initializer has just run, so the factory is
		// always called.
		if (controller == null)
			controller = BaseControllerFactory.getProductsController();
	}

	/**
	 * 教师/删除课程的图片
	 * 
	 */
	public void teachersCourseImageDelete(String path, final int position) {
		// position is not sent to the server; the callback captures it and hands it back to the
		// view on success.
		controller.teachersCourseImageDelete(path,
				new RequestDataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(GeneralResultP general) {
						super.dataCallback(general);
						if (checkCallbackData(general, false)) {
							if (general.getError() == GeneralResultP.SUCCESS) {
								curriculumEditorView
										.teachersImageDeleteSuccess(position);
							}
							curriculumEditorView.showToast(general.getError_reason());
						}
					}

				});
	}

	/**
	 * 教师修改课程
	 */
	public void teachersCourseUpdate(List<NameValuePair> params) {
		controller.teachersCourseUpdate(params,
				new RequestDataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(GeneralResultP general) {
						super.dataCallback(general);
						if (checkCallbackData(general, false)) {
							if (general.getError() == GeneralResultP.SUCCESS) {
								// Course and chapter updates both report through
								// teachersUpdateSuccess with no arguments, so the view cannot tell
								// which one finished.
								curriculumEditorView.teachersUpdateSuccess();
							}
							curriculumEditorView.showToast(general.getError_reason());

						}
					}

				});
	}

	/**
	 * 更新课程内容
	 */
	public void teachersChapterUpdate(List<NameValuePair> params) {
		controller.teachersChapterUpdate(params,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP general) {
						super.dataCallback(general);
						if (checkCallbackData(general, false)) {
							if (general.getError() == GeneralResultP.SUCCESS) {
								curriculumEditorView.teachersUpdateSuccess();
							}
							curriculumEditorView.showToast(general.getError_reason());
						}
					}
				});
	}

	/**
	 * 获取课程分类
	 */
	public void getCourseCategory() {
		// This is the same request as in CreateCoursePresenter, with an empty string as the first
		// argument and no loading state.
		controller.getCourseCategory("",
				new RequestDataCallback<ProductListP>() {

					@Override
					public void dataCallback(ProductListP p) {
						super.dataCallback(p);
						if (checkCallbackData(p, false)) {
							if (p.getError() == 0) {
								curriculumEditorView
										.getCourseCategorySuccess(p);
							}
							curriculumEditorView.showToast(p.getError_reason());
						}
					}
				});
	}

}
