/*
 * Shows the user's friends in a pull-to-refresh list backed by FriendAdapter, with a delayed
 * search box, a new-friend count badge and an empty-state panel. onCreateView inflates the layout
 * and registers on EventBus. onActivityCreated then finds the views, wires the listeners and loads
 * the first page, in that order, because initAction and initData use the views that initView
 * assigns. Results come back through the IFriendView callbacks dataChanged and dataChangedSearch,
 * which hand them to the adapter. requestDataFinish stops the refresh spinner and the loading GIF.
 * EventBus events update the badge or remove or reload friends, and showLablefriends posts the
 * latest UserP back on the bus with its red-dot flags set.
 */
package com.app.yuewangame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.utils.ImageUtils;
import com.app.yuewangame.NewFriendActiviy;
import com.app.yuewangame.adapter.FriendAdapter;
import com.app.yuewangame.iview.IFriendView;
import com.app.yuewangame.presenter.FriendPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class FriendFragment extends SimpleCoreFragment implements IFriendView{
	private PullToRefreshListView prl_friend;
	private View ll_look_newfriend;
	private View rl_nofriend;
	private FriendPresenter presenter;
	private TextView lable_has_friends;
	private FragmentActivity parentActivity;
	private FriendAdapter friendAdapter;
	/**
	 * Last full-list response, kept so showLablefriends can read its new-friend count and repost
	 * it with red-dot flags.
	 */
	private UserP newUserP;
	private EditText edt_search;
	private RelativeLayout rl_gif_loading;
	private GifImageView giftView_loading;


	/**
	 * Converts dp to pixels for the current screen density, truncating the result; for example,
	 * 10dp at density 3.0 gives 30.
	 */
	private int dp2px(int dp){
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
	}
	private void initAction(){
		ll_look_newfriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the badge, then sends an in-app local broadcast with action
				// refresh.friend.tag before opening the new-friend screen.
				lable_has_friends.setVisibility(View.INVISIBLE);
				//发一个应用内的广播
				LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
				Intent intent = new Intent();
				intent.setAction("refresh.friend.tag");
				localBroadcastManager.sendBroadcast(intent);

				goTo(NewFriendActiviy.class, null);
			}
		});
		// Pull down reloads from the first page and pull up asks the adapter for the next page;
		// both directions work because initView sets mode BOTH.
		prl_friend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nextPage();
			}
		});
		// Looked up here rather than in initView, which is fine because initAction always runs
		// after initView.
		edt_search = (EditText) this.findViewById(R.id.edt_search);
		edt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				MLog.d("XX", "afterTextChanged");
				// Each edit cancels any pending search and reschedules it 444 ms later, so only
				// the last keystroke in a burst triggers a query; runnableSearch clears the flag
				// when it runs.
				if(searching){
					handler.removeCallbacks(runnableSearch);
				}else{
					searching=true;
				}
				handler.postDelayed(runnableSearch,444);
			}

			
		});
	}
	private void initView(){
		rl_gif_loading = (RelativeLayout) this.findViewById(R.id.rl_gif_loading);
		giftView_loading = (GifImageView) this.findViewById(R.id.giftView_loading);
		ImageUtils.setGifDrawable(getActivity(),giftView_loading);
		ll_look_newfriend = this.findViewById(R.id.ll_look_newfriend);
		rl_nofriend = this.findViewById(R.id.rl_nofriend);
		lable_has_friends = (TextView) this.findViewById(R.id.lable_has_friends);
		prl_friend = (PullToRefreshListView) this.findViewById(R.id.prl_friend);
		prl_friend.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter receives the presenter field as it is at this moment, so getPresenter must
		// already have created it.
		friendAdapter = new FriendAdapter(getContext(), this, presenter, prl_friend.getRefreshableView());
		prl_friend.setAdapter(friendAdapter);
	}
	private void nextPage(){
		friendAdapter.getNextPage();
	}
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		prl_friend.onRefreshComplete();
		rl_gif_loading.setVisibility(View.GONE);
		giftView_loading.setImageDrawable(null);

	}
	/**
	 * With an empty box, the unfiltered first page is reloaded only if the presenter still reports
	 * a keyword, so clearing a box that was already empty sends no request; any other text runs a
	 * keyword search.
	 */
	private Runnable runnableSearch = new Runnable() {
		
		@Override
		public void run() {
	    	String keyword = edt_search.getText().toString();
	    	if(TextUtils.isEmpty(keyword)){
	    		if(!TextUtils.isEmpty(presenter.getKeyWord())){
	    			friendAdapter.setFirstPage(true);
	    			presenter.getFirstPage();
	    		}
	    	}else{
	    		presenter.getSearchResult(keyword);
	    	}
			searching = false;
		}
	};
	/**
	 * True while a search is scheduled but has not yet run.
	 */
	private boolean searching = false;
	/**
	 * Bound to the looper of the thread that builds the fragment; runnableSearch touches views, so
	 * that must be the main thread.
	 */
	private Handler handler = new Handler();
	@Override
	public void dataChanged(UserP b) {
		newUserP = b;
		friendAdapter.dataChanged(b);
		showLablefriends();
		if(null != newUserP && newUserP.getTotal_entries() > 0){
			rl_nofriend.setVisibility(View.GONE);
		}else{
			rl_nofriend.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void dataChangedSearch(UserP userP) {
		// A current page of 1 or less flags the adapter as being on its first page before the
		// search data is handed over; later pages go straight to dataChanged.
		if(userP.getCurrent_page() <= 1){
			friendAdapter.setFirstPage(true);
		}
		friendAdapter.dataChanged(userP);
	}
	
	@Override
	public void enterRoomView(UserForm b) {
		// Logs an analytics event tagged with the entry source, then routes to the chat room; the
		// cast requires the host activity to be a CoreActivity.
		Map<String,String> map = new HashMap<>();
		map.put("src","好友");
		MobclickAgent.onEvent(getActivity(), "10007", map);
		BaseControllerFactory.getCurrentFunctionRouterImpl().
		gotoChatRoom((CoreActivity)getActivity(), b);
	}
	
	@Override
	protected Presenter getPresenter() {
		// Created lazily, so every call returns the same instance.
		if(null==presenter){
			presenter = new FriendPresenter(this);
		}
		return presenter;
	}
	
	public void initData(){
		friendAdapter.getFirstPage();
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = this.getActivity();
		initView();
		initAction();
		initData();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_friends,
				container, false);
		setRootView(rootView);
		// Guards against registering twice if the view is recreated while the fragment lives on,
		// because EventBus throws on duplicate registration.
		if(!EventBus.getDefault().isRegistered(this)){//加上判断
			EventBus.getDefault().register(this);
		}
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears every sticky event on the default bus, not only those meant for this fragment.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(CommomsResultP commomsResultP) {
		// A count of zero or less hides the badge; otherwise it shows the number.
		if(commomsResultP.getNew_friend_num() <= 0){
			lable_has_friends.setVisibility(View.INVISIBLE);
		}else {
			lable_has_friends.setVisibility(View.VISIBLE);
			lable_has_friends.setText(""+commomsResultP.getNew_friend_num());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void showLablefriends(){
		// Null until the first dataChanged arrives.
		if(null==newUserP){
			return;
		}
		// Both red-dot flags are set to whether any new friends exist, and the object is posted on
		// the bus in either case.
		if(newUserP.getNew_friend_num() <= 0){
			lable_has_friends.setVisibility(View.INVISIBLE);
			newUserP.setShowHomeRedDot(false);
			newUserP.setShowContactRedDot(false);
			EventBus.getDefault().post(newUserP);

		}
		else{
			//当有新朋友时。。也要红点加1
			newUserP.setShowHomeRedDot(true);
			newUserP.setShowContactRedDot(true);
			EventBus.getDefault().post(newUserP);
			lable_has_friends.setVisibility(View.VISIBLE);
			lable_has_friends.setText(""+newUserP.getNew_friend_num());
		}

	}

	/**
	 * 未选中时从列表移除该用户，否则重新加载第一页
	 * @param simpleUserEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(UserSimpleB simpleUserEvent) {
		// Ignores null events, non-positive ids and events that arrive before initView has built
		// the adapter.
		if(null==simpleUserEvent){
			return;
		}
		if(simpleUserEvent.getId()<=0){
			return;
		}
		if(null==friendAdapter){
			return;
		}
		List<UserSimpleB> userSimples = friendAdapter.getDataList();
		// On deselection, the first entry with a matching id is removed directly from the
		// adapter's own list and the list redraws; for example, an event for id 7 drops only the
		// first friend with id 7. On selection, the whole first page is reloaded.
		if(!simpleUserEvent.isSeletor()){
			for(int i=0;i<userSimples.size();i++){
				UserSimpleB userSimple = userSimples.get(i);
				if(userSimple.getId()==simpleUserEvent.getId()){
					userSimples.remove(i);
					break;
				}
			}
			friendAdapter.notifyDataSetChanged();
		}else {
			initData();
		}

	}

}
