/*
 * Lets the user pick a topic and returns it to the hosting activity as its result. The layout
 * holds two XRecyclerViews, a paged topic list and a search result list, and they are swapped by
 * visibility. Both are filled from FeedsTopicPresenter through successTopicInfo, nextTopicInfo,
 * showSearchView and nextShowSearchView. A tap in either list, or a choice returned by
 * BaseTopicSelectionActivity, ends in resultInfo, which sets the result and finishes the activity.
 */
package com.app.jokes.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.fragment.YwBaseFragment;
import com.app.jokes.IView.IFeedTopicView;
import com.app.jokes.activity.BaseTopicSelectionActivity;
import com.app.jokes.adapter.TopicItemAdapter;
import com.app.jokes.controller.StaticFields;
import com.app.jokes.presenter.FeedsTopicPresenter;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.RuntimeData;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeedsTopicFragment extends YwBaseFragment implements IFeedTopicView{

	private TextView txt_search;
	private EditText edit_search_content;
	private View view_topic;
	private View view_search_topic;
	private ImageView img_delete_search;
	private XRecyclerView prl_view_topic;
	private View view_base_seletion;
	private View view_topic_list;
	private View txt_base_topic;
	private XRecyclerView recy_view_search;
	private TopicItemAdapter searchAdapter;
	private FeedsTopicPresenter presenter;
	private Activity context;
	private TopicItemAdapter adapter;
	/**
	 * Handed to both adapters at construction, so they start from the same backing list instance.
	 */
	private List<TopicInfoB> list = new ArrayList<TopicInfoB>();
	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_feedstopic,container,false);
		setRootView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Falls back to the current activity when onAttach has not supplied one.
		if(null == context)
			context= RuntimeData.getInstance().getCurrentActivity();
		setCenterTitle("话题选择");
		txt_search = (TextView) findViewById(R.id.txt_search);
		view_topic = findViewById(R.id.view_topic);
		view_search_topic = findViewById(R.id.view_search_topic);
		img_delete_search = (ImageView) findViewById(R.id.img_delete_search);
		txt_base_topic = findViewById(R.id.txt_base_topic);
		edit_search_content = (EditText) findViewById(R.id.edit_search_content);
		view_topic_list = findViewById(R.id.view_topic_list);
		prl_view_topic = (XRecyclerView) findViewById(R.id.prl_view_topic);
		view_base_seletion = findViewById(R.id.view_base_seletion);

		// Runs after all views are looked up, since it wires img_delete_search and the search
		// panels.
		initSearchView();
		LinearLayoutManager one_llm = new LinearLayoutManager(context);
		one_llm.setOrientation(LinearLayoutManager.VERTICAL);
		prl_view_topic.setLayoutManager(one_llm);
		prl_view_topic.setPullRefreshEnabled(true);
		prl_view_topic.setFootViewText("加载更多..","已经到底了，试试刷新吧");
		adapter = new TopicItemAdapter(context, list,presenter);
		adapter.setItemClick(new TopicItemAdapter.TopicItemClick() {
			@Override
			public void ItemClick(String topicId, String topicName) {
				resultInfo(topicId, topicName);
			}
		});
		prl_view_topic.setAdapter(adapter);
		initEvent();
		// Starts the first load. initEvent must run first so that the refresh callback calling
		// getFristPage is already in place.
		prl_view_topic.refresh();
	}

    private void initEvent() {
		prl_view_topic.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				presenter.getFristPage();
			}
			@Override
			public void onLoadMore() {
				presenter.getNextPage();
			}
		});
		txt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty term is stored on the presenter before the first search page is
				// requested, so later search paging reuses it. The keyboard is hidden in both
				// cases.
				String search_content = edit_search_content.getText().toString().trim();
				if(!TextUtils.isEmpty(search_content)) {
				    presenter.setSearch_content(search_content);
					presenter.searchTopic_Frist();
				}else {
					showToast("请输入正确的话题!");
				}
				hideSoftInput();
			}
		});
    }

	private void initSearchView(){
		recy_view_search = (XRecyclerView) findViewById(R.id.recy_view_search);
		LinearLayoutManager one_llm = new LinearLayoutManager(context);
		one_llm.setOrientation(LinearLayoutManager.VERTICAL);
		recy_view_search.setLayoutManager(one_llm);
		recy_view_search.setPullRefreshEnabled(true);
		recy_view_search.setFootViewText("加载更多..","已经到底了，试试刷新吧");
		searchAdapter = new TopicItemAdapter(context, list,presenter);
		searchAdapter.setItemClick(new TopicItemAdapter.TopicItemClick() {
			@Override
			public void ItemClick(String topicId, String topicName) {
				resultInfo(topicId, topicName);
			}
		});
		recy_view_search.setAdapter(searchAdapter);
		recy_view_search.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				presenter.searchTopic_Frist();
			}
			@Override
			public void onLoadMore() {
				presenter.searchTopic_Next();
			}
		});
		img_delete_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the term and switches back from the search results to the topic list.
				edit_search_content.setText("");
				img_delete_search.setVisibility(View.GONE);
				view_search_topic.setVisibility(View.GONE);
				view_topic.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	protected void addViewAction() {
		txt_base_topic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 10010 is the request code that onActivityResult matches.
				goToForResult(BaseTopicSelectionActivity.class, null, 10010);
			}
		});
	}

	@Override
	protected Presenter getPresenter() {
		if(null == presenter)
			presenter = new FeedsTopicPresenter(this);
		return presenter;
	}


	@Override
	public void nextShowSearchView(TopicInfoP t) {
		// Only a search with at least one entry switches to the search panel; zero entries leave
		// the current view as it is. Either way, both lists stop their indicators.
		if(t.getTotal_entries() > 0){
			img_delete_search.setVisibility(View.VISIBLE);
			view_search_topic.setVisibility(View.VISIBLE);
			view_topic.setVisibility(View.GONE);
			searchAdapter.setList(t.getFeed_topics(),true);
		}
		requestDataFinish();
	}

	@Override
	public void nextTopicInfo(List<TopicInfoB> list) {
		// A null or empty page leaves the adapter unchanged. The next-page callbacks pass true,
		// while successTopicInfo and showSearchView pass false.
		if(!BaseUtils.isEmptyObj(list)){
			adapter.setList(list,true);
		}
		requestDataFinish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored.
		if(null == data)
			return;
		if(requestCode == 10010){
			// The chosen topic comes back as a serialized TopicInfoP under the key data, and its
			// id and name are returned the same way as a tapped item.
			TopicInfoP p = (TopicInfoP)data.getSerializableExtra("data");
			if(null != p)
				resultInfo(p.getId(), p.getName());
		}
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is destroyed and nulled here, which is why requestDataFinish checks it for
        // null.
        if(!BaseUtils.isEmptyObj(prl_view_topic)){
            prl_view_topic.destroy();
            prl_view_topic = null;
        }
    }

    @Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		if(null != context)
			this.context = context;
	}

	void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input manager exists and is active.
		if (!BaseUtils.isEmptyObj(imm) && imm.isActive()) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public void successTopicInfo(List<TopicInfoB> list) {
		if(!BaseUtils.isEmptyObj(list)){
			adapter.setList(list,false);
		}
		requestDataFinish();
	}
	/**
	 * Passes the chosen id and name back under topic_id and topic_name with the result code
	 * StaticFields.Code_result_topic, then closes the activity.
	 */
	public void resultInfo(String topicId,String topicName){
		Intent it = new Intent();
		it.putExtra("topic_id", topicId);
		it.putExtra("topic_name", topicName);
		activity.setResult(StaticFields.Code_result_topic, it);
		activity.finish();
	}
	@Override
	public void requestDataFail(String error) {
		// Only a non-empty message is toasted.
		if (!TextUtils.isEmpty(error))
			showToast(error);
	}
	@Override
	public void requestDataFinish() {
		// Ends both load-more and refresh on each list, whichever list made the request.
		if(prl_view_topic != null){
			prl_view_topic.loadMoreComplete();
			prl_view_topic.refreshComplete();
		}
				recy_view_search.loadMoreComplete();
				recy_view_search.refreshComplete();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
	}

	@Override
	public void showSearchView(TopicInfoP t) {
		// Works like nextShowSearchView but for the first search page, and passes false to the
		// adapter.
		if(t.getTotal_entries() > 0){
			img_delete_search.setVisibility(View.VISIBLE);
			view_search_topic.setVisibility(View.VISIBLE);
			view_topic.setVisibility(View.GONE);
			searchAdapter.setList(t.getFeed_topics(),false);
		}
		requestDataFinish();
	}
}
