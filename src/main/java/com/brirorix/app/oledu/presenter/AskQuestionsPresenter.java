/*
 * Backs posting a question with three server calls: the first-level label list, the second-level
 * labels under a given id, and the submission of a question with its two related ids. Every call
 * follows the same path. The view's loading state starts, the products controller runs the
 * request, and the loading state ends on reply. After checkCallbackData, an error of 0 goes to the
 * matching view method, while any other error shows its reason as a toast.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.LabelsB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IAskQuestionsView;

import java.util.ArrayList;
import java.util.List;

public class AskQuestionsPresenter extends BasePresenter {

	private IProductsController controller;
	private IAskQuestionsView iView;
	private List<LabelsB> labelsBS;



	public AskQuestionsPresenter(IAskQuestionsView iView) {
		super(iView);
		if (controller==null){
			controller= BaseControllerFactory.getProductsController();
		}

		labelsBS=new ArrayList<>();
		this.iView=iView;
	}



	/**
	 *  获取一级课程标签分类列表
	 */
	public void addoneLabels() {

		iView.startRequestData();
		controller.addoneLabels(new RequestDataCallback<ProductListP>() {
			@Override
			public void dataCallback(ProductListP object) {
				iView.requestDataFinish();
				if (checkCallbackData(object, true)) {
					if(object.getError()==0){
						iView.getoneLabels(object);
					}else{
						iView.showToast(object.getError_reason());
					}
				}
			}
		});
	}


	/**
	 * 获取二级列表
	 */
	public void addtwoLabels(String id) {

		iView.startRequestData();
		controller.addtwoLabels(id,new RequestDataCallback<ProductListP>() {
			@Override
			public void dataCallback(ProductListP object) {
				iView.requestDataFinish();
				if (checkCallbackData(object, true)) {
					if(object.getError()==0){
						iView.gettwoLabels(object);
					}else{
						iView.showToast(object.getError_reason());
					}
				}
			}
		});
	}



	/**
	 * 发布问题
	 */
	public void setQuestionsAsk(String ask,String coursesie_id,String soucurse_id) {

		iView.startRequestData();
		// The question text and both ids are forwarded unchanged, and on success the reply object
		// is handed to the view's setQuestionsAsk.
		controller.setQuestionsAsk(ask,coursesie_id,soucurse_id,new RequestDataCallback<ProductListP>() {
			@Override
			public void dataCallback(ProductListP object) {
				iView.requestDataFinish();
				if (checkCallbackData(object, true)) {
					if(object.getError()==0){
						iView.setQuestionsAsk(object);
					}else{
						iView.showToast(object.getError_reason());
					}
				}
			}
		});
	}


	
}
