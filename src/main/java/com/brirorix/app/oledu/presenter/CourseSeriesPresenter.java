/*
 * Loads a series course's detail and builds a preview list from up to three chapters of each
 * response. getFirst records the course id, clears the held chapters and the preview, then
 * requests. getNext repeats the request unless the held response reports its last page, in which
 * case it shows a toast after a delay. The callback replaces listP with each successful response,
 * so getRealListSize and setShowAll reflect only the latest response's chapters.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.ChaptersDetailP;
import com.app.model.protocol.CoursesDetailP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ICourseSeriesView;

import java.util.ArrayList;
import java.util.List;

public class CourseSeriesPresenter extends BasePresenter {

	private ICourseSeriesView iView = null;
	private IProductsController controller = null;

	private String id;
	private CoursesDetailP listP = new CoursesDetailP();
	private List<ChaptersDetailP> list = new ArrayList<ChaptersDetailP>();
	/**
	 * Ends the loading state before checking the response, so failures also clear it.
	 */
	private RequestDataCallback<CoursesDetailP> callback = new RequestDataCallback<CoursesDetailP>() {

		@Override
		public void dataCallback(CoursesDetailP course) {
			iView.requestDataFinish();
			if (checkCallbackData(course, true)) {
				if (course.getError() == 0) {
					// The preview is cleared only when no chapters are held yet, as right after
					// getFirst. Later pages append their first three, so two pages of ten chapters
					// give six entries.
					if (listP.getChapters() == null) {
						list.clear();
					}
					listP = course;
					if (course.getChapters() != null) {
						// 预览只取前三项
						for (int i = 0; i < 3
								&& i < course.getChapters().size(); i++) {
							list.add(course.getChapters().get(i));
						}
						// getDataSuccess is called only when the response carries chapters; a
						// success without them just ends loading.
						iView.getDataSuccess(course);
					}
				} else {
					iView.showToast(course.getError_reason());
				}
			}
		}
	};

	public CourseSeriesPresenter(ICourseSeriesView iView) {
		super(iView);
		this.iView = iView;
		controller = BaseControllerFactory.getProductsController();
	}

	private void getData() {
		// The held response is passed along with the id, and getNext reads isLastPaged from it.
		controller.getCoursesDetail(id, listP, callback);
	}

	public void getFirst(String id) {
		this.id = id;
		listP.setChapters(null);
		list.clear();
		getData();
	}

	public void getNext() {
		if (listP != null) {
			if (listP.isLastPaged()) {
				// Handler() binds to the calling thread's Looper. After 222 ms the toast appears
				// and loading ends, so the view gets the same finish call as after a real request.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						iView.showToast("已经是最后一页了");
						iView.requestDataFinish();
					}
				}, 222);

			} else {
				getData();
			}
		}
	}

	public int getRealListSize() {
		if (listP.getChapters() == null)
			return 0;
		return listP.getChapters().size();
	}

	public void setShowAll() {
		list.clear();
		// Throws NullPointerException when no chapters are held, for example after getFirst but
		// before its response arrives.
		list.addAll(listP.getChapters());
	}

	public List<ChaptersDetailP> getList() {
		return list;
	}

	public CoursesDetailP getListP() {
		return listP;
	}

}
