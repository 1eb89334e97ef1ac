/*
 * Drives the course detail screen. It follows a teacher, loads course or chapter details, adds a
 * course to favourites and applies a student to a course. Each request goes through the products
 * controller with its own anonymous callback that reports back to the view. getCoursesDetail,
 * getChaptersDetail and coursesApply switch the view into its loading state first, and all five
 * callbacks end that state before inspecting the response. The two detail loads and the
 * application show the server's error reason on failure, while following and favouriting only
 * report success and stay silent otherwise.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ChaptersDetailP;
import com.app.model.protocol.CoursesDetailP;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ICourseView;

import java.util.List;

public class CoursePresenter extends BasePresenter {

	private ICourseView iView = null;

	public CoursePresenter(ICourseView iView) {
		super(iView);
		this.iView = iView;
		// Field initializers, including the null one for controller declared below, run before
		// this constructor body, so this assignment is the value that remains.
		controller = BaseControllerFactory.getProductsController();
	}

	private IProductsController controller = null;

	/**
	 * 用户关注教师
	 * 
	 * @param teacherId
	 */
	public void teachersConcerned(String teacherId) {
		// No loading state is started here, although the callback still ends it.
		controller.teachersConcerned(teacherId,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP general) {
						iView.requestDataFinish();
						super.dataCallback(general);
						if (checkCallbackData(general, false)) {
							if (general.getError() == GeneralResultP.SUCCESS) {
								// On success the view receives the response's error_reason text as
								// its message.
								iView.teachersConcernedSucceed(general
										.getError_reason());
							}
						}
					}
				});
	}

	/**
	 * (课程详情)Course Details
	 * 
	 * @param course_id
	 */
	public void getCoursesDetail(String course_id) {
		iView.startRequestData();
		// Unlike CourseSeriesPresenter, which passes its held CoursesDetailP in this position, no
		// prior result is passed, so each call is a standalone load.
		controller.getCoursesDetail(course_id, null,
				new RequestDataCallback<CoursesDetailP>() {

					@Override
					public void dataCallback(CoursesDetailP course) {
						iView.requestDataFinish();
						if (checkCallbackData(course, true)) {
							if (course.getError() == 0) {
								iView.getDataSucceed(course);
							} else {
								iView.showToast(course.getError_reason());
							}
						}
					}
				});
	}

	/**
	 * (系列课程课程列表)Course outline
	 * 
	 * @param chapter_id
	 */
	public void getChaptersDetail(String chapter_id) {
		iView.startRequestData();
		controller.getChaptersDetail(chapter_id,
				new RequestDataCallback<ChaptersDetailP>() {

					@Override
					public void dataCallback(ChaptersDetailP course) {
						iView.requestDataFinish();
						if (checkCallbackData(course, true)) {
							if (course.getError() == 0) {
								// The chapter detail reaches the view through the same
								// getDataSucceed name used for the course detail load.
								iView.getDataSucceed(course);
							} else {
								iView.showToast(course.getError_reason());
							}
						}
					}
				});
	}

	/**
	 * 教师/添加课程到收藏夹
	 * 
	 * @param params
	 */
	public void course_collections_create(List<NameValuePair> params) {
		controller.course_collections_create(params,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP course) {
						iView.requestDataFinish();
						super.dataCallback(course);
						if (checkCallbackData(course, false)) {
							if (course.getError() == GeneralResultP.SUCCESS) {
								// As with following a teacher, the success message handed to the
								// view is the response's error_reason.
								iView.teachersCourseCollectionsCreate(course
										.getError_reason());
							}
						}
					}
				});
	}

	/**
	 * 学生报名课程
	 * 
	 * @param course_id
	 *            课程ID
	 */
	public void coursesApply(String course_id) {
		iView.startRequestData();
		controller.coursesApply(course_id,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP course) {
						super.dataCallback(course);
						iView.requestDataFinish();
						if (checkCallbackData(course, true)) {
							if (course.getError() == GeneralResultP.SUCCESS) {
								iView.coursesApplySucceed();
							} else {
								iView.showToast(course.getError_reason());
							}
						}
					}
				});
	}

}
