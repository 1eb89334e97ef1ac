/*
 * Shows the user's feed messages in a paged pull-to-refresh list and lets them delete all of them
 * after confirming in a dialog. The activity is the view for a FeedsMessagePresenter. Pull-down
 * calls the presenter's getFristPage and load-more calls getNextPage. The presenter answers
 * through successMessage, noMore, requestDataFail and requestDataFinish. Confirming the dialog
 * calls removeAllFeedMessage, and successClear then reloads page one. initView passes the
 * presenter field to the adapter and listeners, so it depends on getPresenter having created that
 * field first.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.YWBaseActivity;
import com.app.jokes.IView.IFeedsMessageView;
import com.app.jokes.adapter.FeedsMessageAdapter;
import com.app.jokes.presenter.FeedsMessagePresenter;
import com.app.jokes.protocol.FeedsMessageP;
import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeedsMessageActivity extends YWBaseActivity implements IFeedsMessageView {

	
	private XRecyclerView prl_feeds_message;
	private FeedsMessagePresenter presenter;
	
	/**
	 * Handed to the adapter at construction as its starting list; later pages reach the adapter
	 * through setList rather than through this field.
	 */
	private List<FeedsMessageB> feedsMessageBList = new ArrayList<FeedsMessageB>(); 
	private FeedsMessageAdapter feedsMessageAdapter;
	private LinearLayout ll_message_empty;
	
	
	/**
	 * Creates the presenter on the first call and returns the same instance afterwards, so every
	 * caller shares one presenter.
	 */
	@Override
	protected Presenter getPresenter() {
		if(presenter == null){
			presenter = new FeedsMessagePresenter(this);
		}
		return presenter;
	}
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedsmessage);
		super.onCreateContent(savedInstanceState);
		initView();
	}
	
	private void initView(){
		setTitle(getString(R.string.string_yougeng_inform));
		setRightText("清空", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogs();
			}
		});
		setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_message_empty = (LinearLayout) findViewById(R.id.ll_message_empty);
		prl_feeds_message = (XRecyclerView)findViewById(R.id.prl_feeds_message);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		prl_feeds_message.setLayoutManager(layoutManager);
		prl_feeds_message.setPullRefreshEnabled(true);
		prl_feeds_message.setFootViewText("加载更多..", "已经到底了，试试刷新吧");
		feedsMessageAdapter = new FeedsMessageAdapter(this, feedsMessageBList, presenter);
		prl_feeds_message.setAdapter(feedsMessageAdapter);
		// The loading listener is attached before refresh() so that the refresh triggered next
		// reaches onRefresh and loads the first page.
		initEvent();
		// Starts the first load through the same pull-refresh path the user triggers, which also
		// shows the refresh header.
		prl_feeds_message.refresh();
	}
	
	public void showDialogs(){
		// Only the confirm button does anything; cancel and the custom action are left empty, so
		// the dialog simply closes.
		YwDialogManager.Instance().showGroupDialog(FeedsMessageActivity.this, "温馨提示",getString(R.string.string_delete_prompt), "取消", "确认", "", new YwDialogManager.EventListener() {
			@Override
			public void sureListener() {
				presenter.removeAllFeedMessage();
			}
			@Override
			public void cancleListener() {
				
			}

			@Override
			public void customListener(Object data) {
				
			}
		});
	}
	
	private void initEvent(){
		prl_feeds_message.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				presenter.getFristPage();
			}
			
			@Override
			public void onLoadMore() {
				presenter.getNextPage();
			}
		});
	}
	
	
	@Override
	public void successMessage(FeedsMessageP p) {
		// Any successful response hides the empty placeholder, which noMore may have shown on an
		// earlier empty load.
		ll_message_empty.setVisibility(View.GONE);
		feedsMessageAdapter.setList(p.getFeed_messages());
	}

	@Override
	public void noMore() {
		// The empty placeholder appears only when the presenter reports no data while on the first
		// page; running out on a later page just ends the loading.
		if(presenter.isFirst()){
			ll_message_empty.setVisibility(View.VISIBLE);
		}
		requestDataFinish();
	}
	
	@Override
	public void requestDataFail(String error) {
		showToast(error);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// onDestroy sets this view to null, so a presenter callback that arrives after destruction
		// returns here instead of throwing.
		if(prl_feeds_message==null){
			return ;
		}
		// Both completions are called because this callback does not know whether a refresh or a
		// load-more started the request.
		prl_feeds_message.refreshComplete();  
		prl_feeds_message.loadMoreComplete();
	}

	@Override
	public void successClear() {
		//重新刷新列表
		presenter.getFristPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the view after destroy() lets the guard in requestDataFinish skip late
		// callbacks.
		if(!BaseUtils.isEmptyObj(prl_feeds_message)){
			prl_feeds_message.destroy();
			prl_feeds_message=null;
		}
	}


}
