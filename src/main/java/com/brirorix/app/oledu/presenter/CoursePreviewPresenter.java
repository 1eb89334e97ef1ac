/*
 * Backs a teacher's course preview. It loads a course outline or a single chapter's content, and
 * it changes a chapter's publish time. Both loads put the view into its loading state, end it when
 * the callback arrives, and then either hand the CoursesB result to the view or show its error
 * reason. The update builds its chapter_id and publish_at parameters itself, and its callback
 * shows the server message whether or not the update succeeded.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.BasePresenter;
import com.app.utils.TimeUtils;
import com.brirorix.app.oledu.iview.ICoursePreviewView;

import java.util.ArrayList;
import java.util.List;

public class CoursePreviewPresenter extends BasePresenter {

	private ICoursePreviewView iView = null;
	private IProductsController controller;

	public CoursePreviewPresenter(ICoursePreviewView factory) {
		super(factory);
		iView = factory;
		controller = BaseControllerFactory.getProductsController();
	}

	/**
	 * (教师/课程大纲)
	 */
	public void teachersCourseDetail(String course_id) {
		iView.startRequestData();
		controller.teachersCourseDetail(course_id,
				new RequestDataCallback<CoursesB>() {

					@Override
					public void dataCallback(CoursesB course) {
						super.dataCallback(course);
						iView.requestDataFinish();
						if (checkCallbackData(course, false)) {
							if (course.getError() == GeneralResultP.SUCCESS) {
								iView.teachersCourseDetailSuccess(course);
							} else {
								iView.showToast(course.getError_reason());
							}
						}
					}
				});

	}

	/**
	 * (教师/课程内容)
	 */
	public void teachersChapterDetail(String chapter_id) {
		iView.startRequestData();
		controller.teachersChapterDetail(chapter_id,
				new RequestDataCallback<CoursesB>() {

					@Override
					public void dataCallback(CoursesB course) {
						iView.requestDataFinish();
						super.dataCallback(course);
						if (checkCallbackData(course, false)) {
							if (course.getError() == GeneralResultP.SUCCESS) {
								iView.teachersChapterDetailSuccess(course);
							} else {
								iView.showToast(course.getError_reason());
							}
						}
					}
				});

	}

	/**
	 * 更新课程内容
	 */
	public void teachersChapterUpdate(final String date_selected,
			final int chapter_id) {
		// chapter_id is an int here and is turned into text by concatenating it with an empty
		// string.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("chapter_id", chapter_id + ""));
		// publish_at is the selected date string run through TimeUtils.formatDate and then
		// transForMilliSecond, and it is sent as text. On success the view gets back the
		// unconverted string.
		params.add(new NameValuePair("publish_at", TimeUtils
				.transForMilliSecond(TimeUtils.formatDate(date_selected))
				+ ""));
		controller.teachersChapterUpdate(params,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP general) {
						super.dataCallback(general);
						if (checkCallbackData(general, false)) {
							if (general.getError() == GeneralResultP.SUCCESS) {
								iView.teachersUpdateSuccess(date_selected);
							}
							// This toast also runs after the success branch, so a successful
							// update both notifies the view and shows the server's reason text.
							iView.showToast(general.getError_reason());
						}
					}
				});
	}

}
