/*
 * Shows the daily wealth ranking in a pull-to-refresh list whose header is the presenter's
 * top-three view, acting as the IRankListView that RankPresenter reports to. onActivityCreated
 * builds the views and adapter, then asks the adapter for the first page; pull-down asks for the
 * first page again and pull-up for the next, both fixing the list type to "day". Responses come
 * back through successData, and requestDataFinish stops the spinner and hides the loading GIF.
 */
package com.app.chatRoom.rankList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatroomwidget.R;
import com.app.model.protocol.RankUserP;
import com.app.presenter.Presenter;
import com.app.utils.ImageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import pl.droidsonroids.gif.GifImageView;

public class WealthDayFragment extends BaseFragment implements IRankListView {

	
	private boolean initFirst;
	private RankPresenter presenter;
	private PullToRefreshListView prl_list_days;
	RankInfoAdapter rankInfoAdapter;
	private String listType="day";//日周
	/**
	 * Any value other than 0 makes the presenter's header show wealth values.
	 */
	private int type=1;
	private TextView txt_layout_null;
	private TextView txt_current_rank;
	private TextView txt_changed_rank;
	private RelativeLayout rl_gif_loading;
	private GifImageView giftView_loading;
	
	
	@Override
	protected Presenter getPresenter() {
		// Created lazily; initView reads the presenter field directly, so this must have run
		// before it.
		if (presenter == null)
			presenter = new RankPresenter(this);
		return presenter;
	}

	@Override
	protected void lazyLoad() {
	    // Loads only when initFirst is set and the fragment is visible. initFirst is cleared on
	    // every call, so this load happens at most once.
	    if(initFirst&&userVisible){
			rankInfoAdapter.getFirstPage();
		}
		initFirst=false;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListType("day");
		// initView must precede getFirstPage, because it creates the adapter and inflates the
		// header that the callbacks write to.
		initView();
		initEvent();
		rankInfoAdapter.getFirstPage();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_ranking_list,container,false);
		setRootView(view);
		return view;
	}

	private void initEvent() {
		prl_list_days.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("day");
				rankInfoAdapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("day");
				rankInfoAdapter.getNextPage();
			}
		});
	}

	private void initView() {
		txt_layout_null=(TextView)findViewById(R.id.txt_layout_null);
		txt_current_rank=(TextView)findViewById(R.id.txt_current_rank);
		txt_changed_rank=(TextView)findViewById(R.id.txt_changed_rank);
		rl_gif_loading=(RelativeLayout)findViewById(R.id.rl_gif_loading);
		giftView_loading=(GifImageView)findViewById(R.id.giftView_loading);
		ImageUtils.setGifDrawable(getActivity(),giftView_loading);
		prl_list_days=(PullToRefreshListView)findViewById(R.id.prl_list_days);
		// BOTH enables pull-down refresh and pull-up paging.
		prl_list_days.setMode(PullToRefreshBase.Mode.BOTH);
		rankInfoAdapter=new RankInfoAdapter(getActivity(),presenter,prl_list_days.getRefreshableView(),getType());
		// The header is added before setAdapter, which older ListView versions require.
		prl_list_days.getRefreshableView().addHeaderView(presenter.showTopView(getActivity()));
		prl_list_days.setAdapter(rankInfoAdapter);
	}

	@Override
	public void successData(RankUserP p) {
		// The adapter takes the page; the refresh is then closed so the spinner stops.
		rankInfoAdapter.dataChanged(p);
		prl_list_days.onRefreshComplete();
	}

	@Override
	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType=listType;
	}

	@Override
	public void startRequestData() {

	}

	@Override
	public void requestDataFinish() {
        // Runs at the end of every request path, including failures and the no-more-pages case.
        prl_list_days.onRefreshComplete();
		rl_gif_loading.setVisibility(View.GONE);
		giftView_loading.setImageDrawable(null);
	}

	@Override
	public TextView getNullView() {
		return txt_layout_null;
	}

	@Override
	public TextView getCurrentRank() {
		return txt_current_rank;
	}

	@Override
	public TextView getChangedRank() {
		return txt_changed_rank;
	}

	@Override
	public int getType() {
		return type;
	}
}
