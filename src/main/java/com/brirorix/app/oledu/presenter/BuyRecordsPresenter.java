/*
 * Loads purchase history pages through the products controller and groups every record received so
 * far by month for the view, and separately loads a list of spell courses. getFirst and getNext
 * share one callback, and the last successful response in listP serves as the paging state for the
 * next request. getFirst nulls the records on listP, and the callback reads that as the signal to
 * drop the accumulated records. Each response that carries records is appended to historiesBS, and
 * the month groups in listData are then rebuilt from all of them.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ListHistoriesP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.HistoriesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IBuyRecordsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyRecordsPresenter extends BasePresenter {
	private IBuyRecordsView iView;
	private IProductsController controller;
	private ProductListP listP;
	private List<HistoriesB> historiesBS;
	private List<HistoriesB> spellCourses;
	private List<ListHistoriesP> listData;
	/**
	 * Maps a month key from getCreated_at_ym to that month's index in listData. It is rebuilt on
	 * every response that carries records.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();
	/**
	 * Shared by getFirst and getNext. It calls requestDataFinish before the response is checked,
	 * so the view stops loading even when the request fails.
	 */
	public RequestDataCallback<ProductListP> callback=new RequestDataCallback<ProductListP>() {
		
		@Override
		public void dataCallback(ProductListP data) {
			super.dataCallback(data);
			iView.requestDataFinish();
			// True after getFirst has nulled the records. The reset happens before the response is
			// checked, so a failed reload still empties the list.
			if (null == listP.getBuy_histories()) {
				historiesBS.clear();
				listData.clear();
				map.clear();
			}
			if (checkCallbackData(data, true)) {
				if (data.getError_code() == 0) {
					// Only a response with error_code 0 becomes the new paging state, so
					// isLastPaged in getNext reflects the last successful page.
					listP = data;
					if (data.getBuy_histories() != null) {
						historiesBS.addAll(data.getBuy_histories());
						// The groups are rebuilt from the whole of historiesBS on each response with
						// records, so clearing them first avoids duplicate entries.
						listData.clear();
						map.clear();
						int index = 0;
						for (int i = 0; i < historiesBS.size(); i++) {
							HistoriesB b=historiesBS.get(i);
							// Groups keep the order in which months first appear. For records with
							// months A, B, A, map becomes {A:0, B:1} and listData becomes [A:[r1,
							// r3], B:[r2]].
							if (!map.containsKey(b.getCreated_at_ym())) {
								ListHistoriesP listHistoriesP = new ListHistoriesP();
								listHistoriesP.setMonth(b.getCreated_at_ym());
								List<HistoriesB> historiesBList = new ArrayList<HistoriesB>();
								historiesBList.add(b);
								listHistoriesP.setHistoriesBS(historiesBList);
								map.put(b.getCreated_at_ym(), index);
								listData.add(listHistoriesP);
								index++;
							} else {
								listData.get(map.get(historiesBS.get(i).getCreated_at_ym())).getHistoriesBS().add(historiesBS.get(i));
							}
						}
					}
					// Reached even when the response has no records, so the view is notified of
					// every successful page.
					iView.getPurchasingsuccess();
				} else {

					iView.requestDataFail(data.getError_reason());
				}
			}
		}
		
	};

	public BuyRecordsPresenter(IBuyRecordsView iView) {
		super(iView);
		if (null == controller) {
			controller = BaseControllerFactory.getProductsController();
		}
		this.historiesBS = new ArrayList<HistoriesB>();
		this.spellCourses = new ArrayList<HistoriesB>();
		this.listData = new ArrayList<ListHistoriesP>();
		this.listP = new ProductListP();
		this.iView = iView;
	}

	@Override
	public IView getIView() {
		return iView;
	}

	/**
	 * Posts to a Handler on the calling thread's looper, so the view's loading state ends 200 ms
	 * later rather than at once.
	 */
	public void requestDataFinish() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				iView.requestDataFinish();
			}
		}, 200);
	}

	public List<HistoriesB> spellCoursesList() {
		return spellCourses;
	}
	
	/**
	 * spellCourses is replaced by the response's list on success, so a reference obtained earlier
	 * from spellCoursesList stays cleared and no longer matches later data.
	 */
	public void spellCourses() {
		iView.startRequestData();
		if (null != spellCourses) {
			spellCourses.clear();
		}
		controller.spell_courses(new RequestDataCallback<ProductListP>() {
			@Override
			public void dataCallback(ProductListP data) {
				iView.requestDataFinish();
				super.dataCallback(data);
				if (checkCallbackData(data, false)) {
					if (data.getError() == 0) {
						spellCourses = data.getSpell_courses();
						iView.getSpellCourses();
					}
				}
			}
		});
	}

	/**
	 * Does nothing before listP exists. At the last page it shows a toast and ends loading without
	 * sending a request.
	 */
	public void getNext() {
		if (null != listP) {
			if (listP.isLastPaged()) {
				requestDataFinish();
				iView.showToast(R.string.last_page);
				return;
			}
			controller.histories(listP, callback);
		}
	}

	public void getFirst() {
		// Makes the callback clear historiesBS, listData and map when the response arrives.
		listP.setBuy_histories(null);
		controller.histories(listP, callback);
	}

	public List<ListHistoriesP> historiesBList() {
		return listData;
	}

	/**
	 * position indexes month groups, not single records.
	 */
	public ListHistoriesP getItem(int position) {
		return listData.get(position);
	}
	
	public HistoriesB getSpellItem(int position) {
		return spellCourses.get(position);
	}
}
