/*
 * Pages recharge money records into moneyHistorieList. A null listP marks a first-page request:
 * getFirst sets it to null, the controller is sent null, and the callback clears the list before
 * adding data. After a successful response, listP holds that response as the paging state for
 * getNext. getNext does nothing until a first page has succeeded.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.MoneyHistorie;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IConsumptionDetailView;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionDetailPresenter extends BasePresenter {
	private IConsumptionDetailView iView;
	private IProductsController controller;
	private List<MoneyHistorie> moneyHistorieList=new ArrayList<MoneyHistorie>();
	private ProductListP listP=null;
	public ConsumptionDetailPresenter(IConsumptionDetailView iView) {
		super(iView);
		this.iView=iView;
		if(null == controller) {
			controller=BaseControllerFactory.getProductsController();
		}
	}
	@Override
	public IView getIView() {
		return iView;
	}
	
	/**
	 * 获取充值记录
	 */
	public void getMoneyHistorie() {
		iView.startRequestData();
		// Sends whatever listP holds. Called alone after a first page, it fetches the next page
		// rather than a fresh first page.
		controller.moneyHistoriesRecharge(listP, partitionCallback);
	}
	
	public void getFirst(){
		iView.startRequestData();
		listP=null;
		getData();
	}
	
	/**
	 * 获取下一页数据
	 */
	public void getNext(){
		if(null != listP){
			if(listP.isLastPaged()){
				// At the last page no request is sent; loading ends and a toast is shown after 200
				// ms.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						iView.requestDataFinish();
						iView.showToast("没有数据了");
					}
				}, 200);
				return;
			}
			getData();
		}
	}
	
	/**
	 * 获取消费详情
	 */
	public List<MoneyHistorie> getMoneyHistorieLists() {
		return moneyHistorieList;
	}
	
	private void getData(){
		getMoneyHistorie();
	}
	
	public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {
		
		@Override
		public void dataCallback(ProductListP data) {
			super.dataCallback(data);
			iView.requestDataFinish();
			if(checkCallbackData(data,true)){
				if(data.getError() == 0){
					// The list is cleared only on a successful first-page response, so a failed
					// reload keeps the old rows.
					if(listP==null){
						moneyHistorieList.clear();
					}
					listP =data;
					if (data.getMoney_histories() != null) {
						moneyHistorieList.addAll(data.getMoney_histories());
					}
					iView.getListDataSucceed();
				}else{
					iView.requestDataFail(data.getError_reason());
				}
			}
		}
	};
}
