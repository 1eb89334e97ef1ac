/*
 * Pages through the course list for a category and adds each page to coursesList. It also creates
 * course collections and sends question likes. getClassifyFirst nulls the courses on listP, so
 * partitionCallback empties coursesList before adding new data. getClassifyNext reuses the last
 * response in listP as the paging state. All list requests go through partitionCallback, which
 * replaces listP only on success.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.AnswerB;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IClassificationAnswerView;

import java.util.ArrayList;
import java.util.List;

public class ClassificationAnswerPresenter extends BasePresenter {
	private IClassificationAnswerView iView;
	private IProductsController controller;
	private List<CoursesB> coursesList;
	private ProductListP listP;
	
	public ClassificationAnswerPresenter(IClassificationAnswerView iView) {
		super(iView);
		if (null == controller) {
			controller = BaseControllerFactory.getProductsController();
		}
		this.coursesList = new ArrayList<CoursesB>();

		this.listP = new ProductListP();
		this.iView = iView;
	}
	
	public List<CoursesB> getCoursesList() {
		return coursesList;
	}

	@Override
	public IView getIView() {
		return iView;
	}
	/**
	 * Ends the view's loading state after 200 ms through a Handler on the calling thread's looper;
	 * getClassifyNext uses it at the last page.
	 */
	public void requestDataFinish() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				iView.requestDataFinish();
			}
		}, 200);
	}

	// 分类答疑
	public void getClassifyFirst(String categoryId) {
		iView.startRequestData();
		AnswerB answer = new AnswerB();
		answer.setId(categoryId);
		// Makes partitionCallback clear coursesList when the response arrives.
		listP.setCourses(null);
		controller.getRecommendList(answer, listP, partitionCallback);
	}

	/**
	 * The category id is sent again on every call; listP only tracks paging. categoryId should be
	 * the same id given to getClassifyFirst.
	 */
	public void getClassifyNext(String categoryId) {
		AnswerB answer = new AnswerB();
		answer.setId(categoryId);
		if (null != listP) {
			// At the last page a toast is shown and loading ends without a request.
			if (listP.isLastPaged()) {
				requestDataFinish();
				iView.showToast(R.string.last_page);
				return;
			}
			iView.startRequestData();
			controller.getRecommendList(answer, listP, partitionCallback);
		}
	}

	public CoursesB getItem(int position) {
		return coursesList.get(position);
	}

	// 分类答疑
	public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {

		@Override
		public void dataCallback(ProductListP data) {
			super.dataCallback(data);
			iView.requestDataFinish();
			// The clear happens before the response is checked, so a failed first-page load leaves
			// the list empty.
			if (listP.getCourses() == null) {
				coursesList.clear();
			}
			if (checkCallbackData(data, true)) {
				if (data.getError() == 0) {
					listP = data;
					if (data.getCourses() != null) {
						coursesList.addAll(data.getCourses());
					}
					// Called even when the response has no courses.
					iView.getCourseSuccess();
				} else {
					iView.requestDataFail(data.getError_reason());
				}
			}
		}
	};
	
	/**
	 * Only success reaches the view, with the response's error_reason as the message; on failure
	 * the view only stops loading.
	 */
	public void course_collections_create(List<NameValuePair> params) {
		controller.course_collections_create(params, new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP data) {
				iView.requestDataFinish();
				super.dataCallback(data);
				if (checkCallbackData(data, false)) {
					if (data.getError() == 0) {
						iView.teachersCourseCollectionsCreate(data.getError_reason());
					}
				}
			}
		});
	}
	
	/***
	 * 点赞
	 */
	public void addQuestionsLike(String id) {
		iView.startRequestData();
		controller.addQuestionsLike(id, likecallback);
	}

	/**
	 * Checks getError_code, unlike partitionCallback, which checks getError. On success the view
	 * gets the message and the new like_num.
	 */
	private RequestDataCallback<ProductListP> likecallback = new RequestDataCallback<ProductListP>() {

		@Override
		public void dataCallback(ProductListP data) {
			super.dataCallback(data);
			iView.requestDataFinish();
			if (checkCallbackData(data, true)) {
				if (data.getError_code() == 0) {
					iView.addLikeSuccess(data.getError_reason(), data.getLike_num());
				} else {
					iView.showToast(data.getError_reason());
				}
			}
		}
	};
}
