/*
 * Lists the topics the user follows, followed by recommended topics, fetched through
 * JokesBaseController.getFollowList. followListP keeps the last successful response and is sent
 * back as the request parameter, so it carries the paging state between calls. Both refresh and
 * load-more set the adapter's first flag before requesting. onResume clears the adapter and
 * reloads whenever the screen is shown. Every response, good or bad, ends in requestDataFinish,
 * which stops both list spinners.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.jokes.adapter.TopicItemAdapter;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.FollowListP;
import com.app.jokes.protocol.model.TopicInfoB;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 我关注的话题
 */

public class FocusOnTopicActivity extends YWBaseActivity {
	private RecyclerView recy_funny_list;
	private JokesBaseController jokesBaseController;
	private XRecyclerView x_recy_view;
	// 定义接口参数
	private FollowListP followListP = null;
	private int total_page = 0; // 总页数
	private TopicItemAdapter adapter;
	private LinearLayout ll_funny_topic;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_focusontopic);
		super.onCreateContent(savedInstanceState);
		jokesBaseController = JokesBaseController.getIntance();

		x_recy_view = (XRecyclerView) findViewById(R.id.x_recy_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		x_recy_view.setLayoutManager(layoutManager);
		x_recy_view.setPullRefreshEnabled(true);
		adapter = new TopicItemAdapter(this);
		// Refresh and load-more both send the stored followListP. The adapter's first flag is what
		// tells the two gestures apart.
		x_recy_view.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				if (adapter != null) {
					adapter.setFirst(true);
				}
				// 刷新
				getTopicListCallback(followListP);
			}

			@Override
			public void onLoadMore() {
				if (adapter != null) {
					adapter.setFirst(false);
				}
				// 还有下一页时继续加载
				if (followListP != null && followListP.getCurrent_page() < followListP.getTotal_page()) {
					getTopicListCallback(followListP);
				} else {
					requestDataFinish();
				}
			}
		});
		x_recy_view.setAdapter(adapter);
		setLeftFinishIcon();
		setTitle("我关注的话题");
	}



	/**
	 * 描述：获取关注列表
	 */
	private void getTopicListCallback(FollowListP followListP2) {
		jokesBaseController.getFollowList(followListP2, 1, new RequestDataCallback<FollowListP>() {
			@Override
			public void dataCallback(FollowListP p) {
				// Only a non-null, error-free response replaces followListP and the list. A failed
				// one keeps the previous state, and the spinners are still stopped below.
				if (p != null && p.isErrorNone()) {
					followListP = p;
					dataSuccess(p);
				}
				requestDataFinish();
			}
		});
	}


	/**
	 * 描述：数据加载成功
	 */
	private void dataSuccess(FollowListP p) {
		// Builds a new list each time, so the adapter receives followed topics first and
		// recommended ones after them.
		List<TopicInfoB> tempArray = new ArrayList<TopicInfoB>();
		if (p.getFeed_topics() != null) {
			tempArray.addAll(p.getFeed_topics());
		}
		// 如果有推荐的，添加到后面
		if (p.getRecommend_feed_topics() != null && p.getRecommend_feed_topics().size() > 0) {
			// Marks the first recommended entry with show_title, at the boundary between followed
			// and recommended topics. For example, with 3 followed and 2 recommended topics, the
			// list has 5 items and the item at index 3 is marked.
			p.getRecommend_feed_topics().get(0).show_title = true;
			tempArray.addAll(p.getRecommend_feed_topics());
		}
		adapter.setList(tempArray);
	}

	/**
	 * 描述：隐私设置界面
	 */
	public void go_private_page(View v) {
		// Bound from the layout by its View parameter; it opens the privacy configuration route
		// through the current function router.
		BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("url://m/users/privacy_config");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (x_recy_view != null) {
			x_recy_view.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen becomes visible, including right after creation, so returning
		// to this screen refetches and rebuilds the list.
		if(adapter != null){
			adapter.clearList();
		}
		getTopicListCallback(followListP);
	}

	/**
	 * 描述：请求结束
	 */
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// The view is checked because callbacks can arrive after onDestroy.
		if (x_recy_view != null) {
			x_recy_view.loadMoreComplete();
			x_recy_view.refreshComplete();
		}
	}

}
