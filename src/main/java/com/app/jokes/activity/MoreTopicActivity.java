/*
 * Shows a paged collection of topics in a PullToRefreshListView that allows both pull directions.
 * Paging goes through the adapter, which holds the presenter and the list view: pull-down calls
 * adapter.getFirstPage and pull-up calls getNextPage. The presenter returns pages through
 * dataSuccess and ends loading with requestDataFinish or requestDataFail. When an item is chosen,
 * toViewItemFeed returns its intent as the activity result and closes the screen.
 */
package com.app.jokes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.jokes.IView.IMoreTopicView;
import com.app.jokes.adapter.MoreTopicAdapter;
import com.app.jokes.presenter.MoreTopicPresenter;
import com.app.jokes.protocol.TopicInfoP;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 描述: 更多话题
 */

public class MoreTopicActivity extends YWBaseActivity implements IMoreTopicView {
	private MoreTopicPresenter presenter;
	private PullToRefreshListView prl_list;
	private MoreTopicAdapter adapter;

	@Override
	protected Presenter getPresenter() {
		if (presenter == null) {
			presenter = new MoreTopicPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_moretopic);
		super.onCreateContent(savedInstanceState);
		setTitle("话题集");
		setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		prl_list = (PullToRefreshListView) findViewById(R.id.prl_view_more_topic);
		// BOTH enables pull-down and pull-up, matching the two callbacks of OnRefreshListener2 set
		// in initEvent.
		prl_list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MoreTopicAdapter(this, presenter, prl_list.getRefreshableView());
		prl_list.setAdapter(adapter);
		initEvent();
		// The first page is requested directly, without a pull gesture, so no refresh indicator is
		// started for it.
		adapter.getFirstPage();
	}

	private void initEvent() {
		prl_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.getNextPage();
			}
		});
	}

	@Override
	public void dataSuccess(TopicInfoP p) {
		adapter.setList(p);
	}

	@Override
	public void requestDataFinish() {
		prl_list.onRefreshComplete();
	}

	@Override
	public void requestDataFail(String error) {
		// A null or empty error message skips the toast, but the refresh indicator is still
		// stopped.
		if (!TextUtils.isEmpty(error)) {
			showToast(error);
		}
		requestDataFinish();
	}

	@Override
	public void toViewItemFeed(Intent intent) {
		// A null intent is ignored, and the screen stays open with no result set.
		if (intent != null) {
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
