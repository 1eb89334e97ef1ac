package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.UserP;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.IContactView;
import com.app.yuewangame.presenter.ContactPresenter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends YwBaseFragment implements View.OnClickListener ,IContactView ,GroupFragment.GroupListener {

	private ContactPresenter presenter;
	private ViewPager mViewPager;// 页卡内容
	private List<String> mTitleList = new ArrayList<String>();
	private SegmentTabLayout mTabLayout_3;
	private GroupFragment groupFragment; //群聊
	private FriendFragment friendFragment; //好友
	private MyCpFragment myCpFragment; //CP
	private FansFragment fansFragment; //粉丝
	private FollowFragment followFragment; //关注

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_contact);
		mTitleList.add("好友");
		mTitleList.add("关注");
		mTitleList.add("粉丝");
		mTitleList.add(getActivity().getString(com.app.hx.R.string.CP));

		MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTabLayout_3.setTabData(mTitleList.toArray(new String[mTitleList.size()]));
		// Tab clicks drive the pager, and the page listener below drives the tab back, keeping
		// both in step. Selecting tab 3 also clears that tab's badge.
		mTabLayout_3.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				MLog.d("XX","联系人:"+position);
				mViewPager.setCurrentItem(position);
				if (position == 3) {
					mTabLayout_3.hideMsg(3);
				}
			}
			@Override
			public void onTabReselect(int position) {

			}
		});
		// 给ViewPager添加页面监听器，同步选中对应的Tab
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabLayout_3.setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The pager ends on page 0, so the screen opens on the first tab.
		mViewPager.setCurrentItem(3);
		mViewPager.setCurrentItem(0);

	}


	/**
	 * Page order must match mTitleList: 0 friends, 1 follow, 2 fans, and any other position CP.
	 * Each fragment is cached in a field, so repeated getItem calls return the same instance.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mTitleList.size();
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				if(friendFragment == null) {
					friendFragment = new FriendFragment();
				}
				return friendFragment;
			} else if (position == 1) {
				if (followFragment == null) {
					followFragment = new FollowFragment();
				}
				return followFragment;
			}
			else if (position == 2) {
				if (fansFragment == null) {
					fansFragment = new FansFragment();
				}
				return fansFragment;
			}else {
				if (myCpFragment == null) {
					myCpFragment = new MyCpFragment();
				}
				return myCpFragment;
			}


		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitleList.get(position);
		}


	}

	@Override
	protected Presenter getPresenter() {
		if (presenter == null) {
			presenter = new ContactPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobclickAgent.onEvent(getActivity(), "contact");
		initView();
		initAction();
		initData();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container,
                false);
		setRootView(view);
		// Looked up here because initView, which runs later in onActivityCreated, configures this
		// layout.
		mTabLayout_3 = (SegmentTabLayout) findViewById(R.id.tl_3);
		// 将该Fragment注册到事件接收队列中
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 移除所有的Sticky事件
		EventBus.getDefault().removeAllStickyEvents();
		// 将Fragment解除事件的注册
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Handlers stay registered from onCreateView until onDestroy, which can outlast the view, so
	 * each one checks mTabLayout_3 for null.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(UserP userP){
		if(mTabLayout_3!=null){
			if(userP.isShowContactRedDot()){
				mTabLayout_3.showDot(0);
			}else{
				mTabLayout_3.hideMsg(0);
			}
		}
	}

	/**
	 * 刷新
	 */
	public void refresh() { if (groupFragment != null) {
		groupFragment.refresh();
	}
		friendRefresh();
	}

	/**
	 * initData runs only while the friend page is attached to its host.
	 */
	public void friendRefresh() {
		if (friendFragment != null && friendFragment.isAdded()) {
			friendFragment.initData();
		}
	}

	public void refreshMessageNum(CommomsResultP commomsResultP) {
		if (groupFragment != null) { groupFragment.refreshMessageNum(commomsResultP); }
		friendRefresh();

	}

	// 更新未读数量
	@Override
	public void updateUnreadNum(int num) {
		// Unlike the event handlers, this uses mTabLayout_3 without a null check, so it must only
		// be called after onCreateView.
		if(num > 0) {
			mTabLayout_3.showDot(1);
		} else {
			mTabLayout_3.hideMsg(1);
		}
	}

	/**
	 * Badge indices follow the tab order. Tab 1 reflects group-join requests and tab 3 reflects
	 * new follows.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(CommomsResultP commomsResultP){
		if(mTabLayout_3!=null){
			if(commomsResultP.getApply_add_group_chat_user_num()>0){
				mTabLayout_3.showDot(1);
			}else{
				mTabLayout_3.hideMsg(1);
			}
			if(commomsResultP.getNew_followed_num()>0){
				mTabLayout_3.showDot(3);
			}else{
				mTabLayout_3.hideMsg(3);
			}
		}
	}

	private void initAction() {

	}

	private void initData() {

	}
}
