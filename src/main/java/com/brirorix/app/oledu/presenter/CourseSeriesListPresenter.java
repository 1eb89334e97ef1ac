/*
 * Holds the chapter list of a series course for a teacher's management screen and runs list, sort
 * and delete requests for it. getCourseWare fetches chapters through the public
 * seriesListCallback. That callback replaces coursesList when the response carries chapters and
 * then tells the view the load succeeded; getCourseItems and getCoursesList read that list.
 * Sorting and deleting only report success or show an error toast and leave coursesList unchanged,
 * so the view or a later fetch must bring the list back in line.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ICourseSeriesListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列课程列表
 * 
 */
public class CourseSeriesListPresenter extends BasePresenter {

	private List<CoursesB> coursesList;
	private ICourseSeriesListView iView = null;
	private IProductsController controller = null;

	public CourseSeriesListPresenter(ICourseSeriesListView iView) {
		super(iView);
		if (controller == null) {
			controller = BaseControllerFactory.getProductsController();
		}
		// Starts empty, and later assignments only take non-null chapter lists, so getCoursesList
		// never returns null.
		coursesList = new ArrayList<CoursesB>();
		this.iView = iView;
	}

	public RequestDataCallback<ProductListP> seriesListCallback = new RequestDataCallback<ProductListP>() {

		@Override
		public void dataCallback(ProductListP p) {
			super.dataCallback(p);
			iView.requestDataFinish();
			if (checkCallbackData(p, true)) {
				if (p.getError() == 0) {
					// A response without chapters keeps the previous list, yet the view is still
					// told the load succeeded.
					if (p.getChapters() != null)
						coursesList = p.getChapters();
					iView.getCourseSeriesListSuccess();
				} else {
					iView.requestDataFail(p.getError_reason());
				}
			}
		}
	};

	// 获取系列课程的内容
	public void getCourseWare(String courseid) {
		controller.teachersChapters(courseid, seriesListCallback);
	}

	// 课程排序
	public void sortWareCourse(String[] chapter_id) {
		controller.sortChapterCourse(chapter_id,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP generalP) {
						super.dataCallback(generalP);
						if (checkCallbackData(generalP, true)) {
							if (generalP.getError_code() == 0) {

								iView.sortSuccess();

							} else {
								iView.showToast(generalP.getError_reason());
							}
						}
					}
				});
	}

	// 教师删除课程
	public void deleteCourse(final CoursesB courses, final int position) {
		controller.deleteChapterCourse(courses.getId(),
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP generalP) {
						super.dataCallback(generalP);
						if (checkCallbackData(generalP, true)) {
							if (generalP.getError_code() == 0) {

								// The view receives the caller's position unchanged; only the id
								// from courses is sent to the server.
								iView.deleteSuccess(position);

							} else {
								iView.showToast(generalP.getError_reason());
							}
						}
					}
				});
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the current list, for example 3 when
	 * three chapters are held.
	 */
	public CoursesB getCourseItems(int position) {

		return coursesList.get(position);
	}

	public List<CoursesB> getCoursesList() {
		return coursesList;
	}

	@Override
	public IView getIView() {
		return iView;
	}

	public void notifyListChange() {
		iView.dataChanged();
	}

	public void requestDataFinish() {
		// Handler() binds to the calling thread's Looper, so this must be called from such a
		// thread. The view is told that loading finished 200 ms later on that thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				iView.requestDataFinish();
			}
		}, 200);
	}

}
