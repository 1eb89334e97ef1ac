/*
 * Loads the recommend screen's data (banners, excellent courses, hot courses, home questions and
 * sale zones) through the products controller and tells the IRecommendView when each set arrives
 * or fails. Each loader passes a callback. When a response passes checkCallbackData and reports no
 * error, the callback stores the data in a field and calls the matching view success method, and
 * the view then reads the data through the getters. Excellent and hot courses page through a
 * ProductListP that is handed to the controller and replaced by each successful response, so a
 * First call should come before the Next calls.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.QuestionsB;
import com.app.model.protocol.bean.SaleZonesB;
import com.app.model.protocol.bean.SearchB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IRecommendView;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter extends BasePresenter {

	private IRecommendView iView;
	private IProductsController controller;
	/**
	 * Paging state for the excellent courses. It is passed into getCourseSearch and replaced by
	 * each successful response, so it holds the page last loaded.
	 */
	private ProductListP excellentListP;
	private List<QuestionsB> QuestionsList;
	private List<SaleZonesB> saleZonesBList;
	private List<CoursesB> hotCourseList;
	private List<CoursesB> excellentList;
	private List<BannerB> bannersList;
	private ProductListP QuestionsListP;
	/**
	 * Paging state for hot courses. Each success replaces it, and null courses on it tell
	 * hotCourseCallback to clear hotCourseList before adding.
	 */
	private ProductListP hotListP;

	public RecommendPresenter(IRecommendView iView) {
		super(iView);
		if(controller == null){
			this.controller = BaseControllerFactory.getProductsController();
		}

		// The paging objects and the banner, sale-zone and course lists start non-null, so the
		// Next methods and their getters work before any response arrives.
		excellentListP = new ProductListP();
		QuestionsListP = new ProductListP();
		saleZonesBList = new ArrayList<SaleZonesB>();
		hotCourseList = new ArrayList<CoursesB>();
		excellentList = new ArrayList<CoursesB>();
		bannersList = new ArrayList<BannerB>();
		hotListP = new ProductListP();

		this.iView = iView;
	}

	@Override
	public IView getIView() {
		return this.iView;
	}

	public void bannerClicked(String banner_id){
		controller.bannerClick(banner_id, new RequestDataCallback<BannerB>() {
			@Override
			public void dataCallback(BannerB bannerB) {
				super.dataCallback(bannerB);
			}
		});
	}

	public void getBanners(int type){
		controller.getBanners(type, new RequestDataCallback<ProductListP>(){
			@Override
			public void dataCallback(ProductListP productListP) {
				super.dataCallback(productListP);
				// Success here means error code 0. The field then takes the response's banner list
				// object itself, replacing the previous one.
				if(checkCallbackData(productListP, true)){
					if(productListP.getError_code() == 0){
						bannersList = productListP.getBanners();
						iView.getBannersSuccess();
					}else iView.requestDataFail(productListP.getError_reason());
				}
			}
		});
	}

	public List<BannerB> getBannersList() {
		return bannersList;
	}

	public void getExcellentFirst(){
		SearchB searchB = new SearchB();
		searchB.setPer_page("4");
		searchB.setExcellent("1");
		// Drops the old courses from the paging object, then asks for the first page with four
		// excellent courses per page.
		excellentListP.setCourses(null);
		controller.getCourseSearch(searchB, excellentListP, excellentCallback);
	}

	public void getExcellentNext(){
		SearchB searchB = new SearchB();
		searchB.setPer_page("4");
		searchB.setExcellent("1");
		if(excellentListP != null){
			if(excellentListP.isLastPaged()) {
				// At the last page the current page is set back to 0 before the request, so the
				// request after the last page is made with the page counter at 0.
				excellentListP.setCurrent_page(0);
			}
			controller.getCourseSearch(searchB, excellentListP, excellentCallback);
		}
	}

	public RequestDataCallback<ProductListP> excellentCallback = new RequestDataCallback<ProductListP>() {
		@Override
		public void dataCallback(ProductListP productListP) {
			super.dataCallback(productListP);
			if(checkCallbackData(productListP, true)){
				if(productListP.getError() == productListP.ERROR_NONE){
					excellentListP = productListP;
					// Cleared on every success, so excellentList holds only the latest page, while
					// hotCourseList keeps adding pages.
					excellentList.clear();
					if(productListP.getCourses() != null){
						excellentList.addAll(productListP.getCourses());
					}
					iView.getExcellentSuccess();
				}
				else {
					iView.requestDataFail(productListP.getError_reason());
				}
			}
			iView.requestDataFinish();
		}
	};

	public void getHotCourseFirst(){
		hotListP.setCourses(null);
		controller.getHotRecommend(hotListP, hotCourseCallback);
	}

	public void getHotCourseNext(){
		if(hotListP != null){
			if(hotListP.isLastPaged()) {
				// No request goes out at the last page. Instead the finish notice is posted 200 ms
				// later and the view is told there is no more data.
				requestDataFinish();
				iView.isLastData(true);
			}
			else{
				iView.isLastData(false);
				controller.getHotRecommend(hotListP, hotCourseCallback);
			}
		}
	}

	public RequestDataCallback<ProductListP> hotCourseCallback = new RequestDataCallback<ProductListP>() {
		@Override
		public void dataCallback(ProductListP productListP) {
			super.dataCallback(productListP);
			iView.requestDataFinish();
			// getHotCourseFirst nulls these courses, so this clears the list at the start of a
			// fresh load, even if the response then fails. A successful response whose courses are
			// null leaves them null, so the next page's response clears the list again.
			if(hotListP.getCourses() == null){
				hotCourseList.clear();
			}
			if(checkCallbackData(productListP, true)){
				if(productListP.getError() == productListP.ERROR_NONE){
					hotListP = productListP;
					if(productListP.getCourses() != null){
						hotCourseList.addAll(productListP.getCourses());
					}
					iView.getHotCourseSuccess();
				}
				else {
					iView.requestDataFail(productListP.getError_reason());
				}
			}
		}
	};

	public void requestDataFinish(){
		// A Handler made this way uses the calling thread's Looper, so this must run on a thread
		// that has one, such as the main thread.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {        //使用handler的postDelayed延时通知请求结束
			public void run() {
				iView.requestDataFinish();
			}
		}, 200);
	}

	public void getHomeQuestions(){
		iView.startRequestData();
		controller.getHomeQuestions(new RequestDataCallback<ProductListP>() {
			@Override
			public void dataCallback(ProductListP productListP) {
				super.dataCallback(productListP);
				if(checkCallbackData(productListP, true)){
					if(productListP.getError() == productListP.ERROR_NONE){
						iView.getQuestionsSuccess(productListP);
					}
					else {
						iView.requestDataFail(productListP.getError_reason());
					}
				}
				iView.requestDataFinish();
			}
		});
	}

	public QuestionsB getQuestionsB(int items) {
		return QuestionsList.get(items);
	}

	public List<QuestionsB> getQuestionsBlist() {
		return QuestionsList;
	}

	/**
	 * These index getters throw IndexOutOfBoundsException for an index outside the current list.
	 */
	public SaleZonesB getSaleZoneItems(int items){
		return saleZonesBList.get(items);
	}

	public CoursesB getExcellentItems(int items){
		return excellentList.get(items);
	}

	public CoursesB getHotCourseItems(int items){
		return hotCourseList.get(items);
	}

	public void getSaleZones(){
		controller.getSaleZone(new RequestDataCallback<ProductListP>() {
			@Override
			public void dataCallback(ProductListP productListP) {
				super.dataCallback(productListP);
				if(checkCallbackData(productListP, true)){
					if(productListP.getError_code() == productListP.ERROR_NONE){
						saleZonesBList = productListP.getSale_zones();
						iView.getSaleZonesSuccess();
					}
					else {
						iView.requestDataFail(productListP.getError_reason());
					}
				}
				iView.requestDataFinish();
			}
		});
	}
	public List<SaleZonesB> getSaleZonesBList() {
		return saleZonesBList;
	}
	public List<CoursesB> getExcellentList() {
		return excellentList;
	}

	public List<CoursesB> getHotCourseList() {
		return hotCourseList;
	}
}
