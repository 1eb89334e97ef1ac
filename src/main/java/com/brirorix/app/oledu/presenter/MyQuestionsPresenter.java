/*
 * Manages two independent paged lists for an IMyQuestionsView. One holds messages filtered by
 * course and chapter, in list with cursor listP. The other holds the user's own questions, in
 * questionsBS with cursor questlist. Each first-page method nulls the items on its cursor, which
 * the matching callback reads as the signal to clear its list before appending. Next-page methods
 * resume from the last reply; on the last page they post a toast and a finish after 222 ms.
 */
package com.brirorix.app.oledu.presenter;

import android.content.Context;
import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.MessagesB;
import com.app.model.protocol.bean.QuestionsB;
import com.app.model.protocol.bean.ReplyMessagesB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.brirorix.app.oledu.iview.IMyQuestionsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuestionsPresenter extends BasePresenter {
	
	private ProductListP listP;
	private IProductsController controller;
	private IMyQuestionsView iView = null;
	private List<MessagesB> list = new ArrayList<MessagesB>();
	private ProductListP questlist = null;
	/**
	 * Course and chapter filters sent with every message request. Both start empty, and chapter_id
	 * changes only through setChapter_id.
	 */
	private String course_id ="";
	private String chapter_id = "";
	private List<QuestionsB> questionsBS = new ArrayList<QuestionsB>();

	public MyQuestionsPresenter(IMyQuestionsView view) {
		super(view);
		iView = view;
		listP = new ProductListP();
		questlist = new ProductListP();
		controller = BaseControllerFactory.getProductsController();
	}

	@Override
	public void onCreate(Context activity) {
		
	}

	@Override
	public void onDestroy() {

	}

	private void getData() {
		iView.startRequestData();
		controller.getMyQuestionsList(course_id, chapter_id, listP, callback);
	}

	/**
	 * Only course_id is replaced, so call setChapter_id first if a different chapter should apply
	 * to this load.
	 */
	public void getFirst(String course_id) {
		listP.setMessages(null);
		this.course_id = course_id;
		getData();
	}

	@Override
	public IView getIView() {
		return iView;
	}

	public MessagesB getItem(int position) {
		if (list.size() > 0){
			return list.get(position);	
		}
		return null;
	}
	
	public List<MessagesB> getListInfo() {
		return list;
	}
	
	/**
	 * Builds a new HashMap on each call. Messages equal under equals and hashCode collapse into
	 * one entry, and the later message's replies win.
	 */
	public Map<MessagesB, List<ReplyMessagesB>> getMap() {
		Map<MessagesB, List<ReplyMessagesB>> map = new HashMap<MessagesB, List<ReplyMessagesB>>();
		if(list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				map.put(list.get(i), list.get(i).getReply_messages());
			}
		}
		return map;
	}

	public List<QuestionsB> getMyQuestion(){
		return questionsBS;
	}

	public void getMyQuestionsFirst(){
		questlist.setQuestions(null);
		iView.startRequestData();
		controller.QuestionsMyQuestions(questlist,myQuestionsCallback);
	}

	/**
	 * On the last page, the toast and finish are posted 222 ms later on the calling thread's
	 * Looper. Otherwise the next page is requested from the stored reply.
	 */
	public void getMyQuestionsNext(){
		BaseListProtocol questlist = this.questlist;
		if (questlist != null){
			if (questlist.isLastPaged()){
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						iView.showToast("已经是最后一页");
						iView.requestDataFinish();
					}
				},222);
			}else {
				iView.startRequestData();
				controller.QuestionsMyQuestions(this.questlist,myQuestionsCallback);
			}
		}
	}
	
	/**
	 * Same rule as getMyQuestionsNext, applied to messages. getData reuses the current course_id
	 * and chapter_id.
	 */
	public void getNext() {
		BaseListProtocol listP = this.listP;
		if (listP != null) {
			if (listP.isLastPaged()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						iView.showToast("已经是最后一页");
						iView.requestDataFinish();
					}
				}, 222);
			} else {
				getData();
			}
		}
	}
	
	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	private RequestDataCallback<ProductListP> callback = new RequestDataCallback<ProductListP>() {

		@Override
		public void dataCallback(ProductListP p) {
			iView.requestDataFinish();
			// Runs before any check, so after getFirst even a failed or malformed reply empties
			// the list.
			if (listP.getMessages() == null) {
				list.clear();
			}
			if (checkCallbackData(p, true)) {
				// A reply without messages is only logged; the view gets no dataChanged or error
				// call.
				if (p.getMessages() != null) {
					if (p.getError() == 0) {
						listP = p;
						if (p.getMessages().size() > 0) {
							list.addAll(p.getMessages());
						}
						iView.dataChanged();
					} else {
						iView.getDataFail(p.getError_reason());
					}
				} else {
					MLog.w("ct", "MyQuestionsPresenter:products为null");
				}
			} else {
				MLog.e("ct", "MyQuestionsPresenter:checkCallbackData错误:" + p);
			}
		}
	};

	private RequestDataCallback<ProductListP> myQuestionsCallback = new RequestDataCallback<ProductListP>() {
		@Override
		public void dataCallback(ProductListP p) {
			iView.requestDataFinish();
			// Clearing comes before the reply is checked, so a failed first page still empties
			// questionsBS. A reply with null questions gets no view call beyond requestDataFinish.
			if (questlist.getQuestions() == null){
				questionsBS.clear();
			}
			if (checkCallbackData(p, true)){
				if (p.getQuestions() != null){
					if (p.getError() == 0){
						questionsBS.addAll(p.getQuestions());
						questlist =p;
						iView.getmyQuestions();
					}else {
						iView.showToast(p.getError_reason());
					}
				}
			}

		}
	};
}
