/*
 * Pages through either followed topics (form type 0) or followed users (any other type) for the id
 * in the SimpleForm activity parameter. The form's type and id go into the presenter before
 * refresh() starts the first load. Pull-down calls getFirstPage and load-more calls getNextPage.
 * Results come back through getDataSuccess, which fills the adapter's topic or user list.
 * requestDataFinish stops both list spinners.
 */
package com.app.jokes.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.YWBaseActivity;
import com.app.jokes.Form.SimpleForm;
import com.app.jokes.IView.IManyFollowView;
import com.app.jokes.adapter.ManyFollowAdapter;
import com.app.jokes.presenter.ManyFollowPresenter;
import com.app.jokes.protocol.FollowJokesDetailsP;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 描述: 多个关注界面
 */

public class ManyFollowActivity extends YWBaseActivity implements IManyFollowView {

	private XRecyclerView x_recy_view;
	private ManyFollowPresenter presenter;
	private ManyFollowAdapter adapter;
	private SimpleForm form;

	@Override
	protected Presenter getPresenter() {
		if (presenter == null) {
			presenter = new ManyFollowPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manyfollow);
		super.onCreateContent(savedInstanceState);
		if (getParam() == null) {
			finish();
			return;
		}
		form = (SimpleForm) getParam();
		// Uses the presenter field, so getPresenter must already have created it. Type and id are
		// set before the refresh below so that the first request carries them.
		presenter.setType(form.getType());
		presenter.setId(form.getId());
		setLeftFinishIcon();
		if (form.getType() == 0) {
			setTitle("关注话题");
		} else {
			setTitle("关注用户");
		}
		x_recy_view = (XRecyclerView) findViewById(R.id.x_recy_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		x_recy_view.setLayoutManager(layoutManager);
		x_recy_view.setPullRefreshEnabled(true);
		x_recy_view.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				presenter.getFirstPage();
			}

			@Override
			public void onLoadMore() {
				presenter.getNextPage();
			}
		});
		adapter = new ManyFollowAdapter(this, presenter);
		x_recy_view.setAdapter(adapter);
		x_recy_view.refresh();
	}

	@Override
	public void getDataSuccess(FollowJokesDetailsP p) {
		//判空
		if (p == null) {
			return;
		}
		//清空
		if (p.getCurrent_page() == 1) {
			if (presenter.getType() == 0) {
				adapter.getFeed_topics().clear();
			} else {
				adapter.getUsers().clear();
			}
		}
		// Both lists are appended whenever the response carries them; empty or null lists are
		// skipped.
		if (!BaseUtils.isEmptyList(p.getFeed_topics())) {
			adapter.getFeed_topics().addAll(p.getFeed_topics());
		}
		if (!BaseUtils.isEmptyList(p.getUsers())) {
			adapter.getUsers().addAll(p.getUsers());
		}
		// Redraws the whole list because items may have been cleared as well as added.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// The view may already be destroyed when a late callback arrives.
		if (x_recy_view != null) {
			x_recy_view.refreshComplete();
			x_recy_view.loadMoreComplete();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (x_recy_view != null) {
			x_recy_view.destroy();
		}
	}
}
