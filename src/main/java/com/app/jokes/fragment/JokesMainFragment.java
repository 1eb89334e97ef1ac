/*
 * Builds the jokes tab: three NewLatestFragment pages in a ViewPager kept in step with a
 * CommonTabLayout, plus a write button that routes to the write-jokes screen. Picking a tab moves
 * the pager and swiping moves the tab strip. onPageSelected keeps a time point per page type, so a
 * page seen again after two minutes reloads its first page through refreshFragment.
 * selectDefaultTab runs once the view exists and again each time the fragment is shown, and it
 * uses up the tab type stored in FRuntimeData.
 */
package com.app.jokes.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.fragment.YwBaseFragment;
import com.app.jokes.adapter.JokesPagerAdapter;
import com.app.jokes.controller.JokesFuntionRouter;
import com.app.model.FRuntimeData;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.example.funnyjokeprojects.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MainActivity's jokes tab: the screen of JokesMainActivity as a fragment (same layout, the three
 * NewLatestFragment tabs "new", "essence", "follow", the write icon). The tab that app://feeds,
 * app://feeds/essence and app://feeds/follow ask for (FRuntimeData default_jokes_index) is
 * selected whenever the tab is shown.
 */
public class JokesMainFragment extends YwBaseFragment {

	private CommonTabLayout tab_layout;
	private ViewPager view_pager;

	/**
	 * Pages in tab order; index i matches title[i] and typeItems[i], which onPageSelected and
	 * selectDefaultTab both rely on.
	 */
	private List<Fragment> list_fragment = new ArrayList<Fragment>();
	private String[] title = {"最新", "精华", "关注"}; //分类标签
	/**
	 * Each page's "type" argument, also the key of map_frag_create_time and the value
	 * FRuntimeData's default index is compared against.
	 */
	private String[] typeItems = {"new", "essence", "follow"};

	/**
	 * Maps a tab type to the time point of its first visit or last refresh.
	 */
	private Map<String, Long> map_frag_create_time = new HashMap<String, Long>();

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jokesmain, container, false);
		setRootView(view);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tab_layout = (CommonTabLayout) findViewById(R.id.tab_layout);
		view_pager = (ViewPager) findViewById(R.id.view_pager_yougeng);
		ImageView icon_left = (ImageView) findViewById(R.id.icon_left);
		ImageView icon_right_edit = (ImageView) findViewById(R.id.icon_right_edit);
		// A tab of the main screen has nothing to go back to.
		icon_left.setVisibility(View.GONE);
		for (int i = 0; i < typeItems.length; i++) {
			// Each page gets only its type; NewLatestFragment turns it into the request type and,
			// for "essence", its adapter's essence mode.
			Fragment fragment = new NewLatestFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", typeItems[i]);
			fragment.setArguments(bundle);
			list_fragment.add(fragment);
		}
		ArrayList<CustomTabEntity> arrayList = new ArrayList<>();
		for (int position = 0; position < title.length; position++) {
			final int signal = position;
			// The tabs carry text only; the icon methods return 0, so no icon resource is set.
			arrayList.add(new CustomTabEntity() {
				@Override
				public String getTabTitle() {
					return title[signal];
				}

				@Override
				public int getTabSelectedIcon() {
					return 0;
				}

				@Override
				public int getTabUnselectedIcon() {
					return 0;
				}
			});
		}
		tab_layout.setTabData(arrayList);
		JokesPagerAdapter adapter = new JokesPagerAdapter(getChildFragmentManager(), list_fragment, title);
		// A limit equal to the page count (3) keeps every page alive, so switching tabs never
		// rebuilds a list; freshness comes from the two-minute refresh instead.
		view_pager.setOffscreenPageLimit(list_fragment.size());
		view_pager.setAdapter(adapter);
		//写笑话
		icon_right_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JokesFuntionRouter.getIntance().goWriteJokes(null);
			}
		});
		view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab strip in step with swipes; onTabSelect does the reverse by moving
				// the pager.
				tab_layout.setCurrentTab(position);
				String type = typeItems[position];
				// The first visit of a type only records its time. Later visits check the stored
				// time against 1000*60*2 = 120000 ms and refresh when that check passes;
				// refreshFragment then resets the time.
				if (!map_frag_create_time.containsKey(type)) {
					map_frag_create_time.put(type, BaseUtils.getSystemTimePoint());
				} else if (BaseUtils.judgeTimePointValue(1000 * 60 * 2, map_frag_create_time.get(type))) {//超过两分钟
					refreshFragment(type);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				view_pager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		tab_layout.setCurrentTab(0);
		view_pager.setCurrentItem(0);
		// The first page is on screen from the start, so its time point is recorded here instead
		// of waiting for a selection.
		map_frag_create_time.put(typeItems[0], BaseUtils.getSystemTimePoint());
		// A tab asked for by a route before this view existed is applied now.
		selectDefaultTab();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the tab again picks up any tab a route asked for while it was hidden.
		if (!hidden) {
			selectDefaultTab();
		}
	}

	/**
	 * Opens the tab a route asked for, once.
	 */
	private void selectDefaultTab() {
		String type = FRuntimeData.getInstance().getDefault_jokes_index();
		// view_pager is null until onViewCreated, so an earlier call returns and leaves the
		// request stored for later.
		if (TextUtils.isEmpty(type) || view_pager == null) {
			return;
		}
		// A type that names no tab, say "hot", selects nothing but is still cleared below.
		for (int i = 0; i < typeItems.length; i++) {
			if (typeItems[i].equals(type)) {
				view_pager.setCurrentItem(i);
				tab_layout.setCurrentTab(i);
			}
		}
		// Clearing the request makes it apply once; later shows keep whatever tab the user picked.
		FRuntimeData.getInstance().setDefault_jokes_index("");
	}

	private void refreshFragment(String type) {
		// Finds the page by its "type" argument, not by position; a page without arguments
		// compares as "" and never matches.
		for (int i = 0; i < list_fragment.size(); i++) {
			Bundle b = list_fragment.get(i).getArguments();
			String fgType = b != null ? b.getString("type") : "";
			if (TextUtils.equals(type, fgType)) {
				// If the refresh throws, the time point is left as it was, so the next visit past
				// the limit tries again.
				try {
					((NewLatestFragment) list_fragment.get(i)).refreshFragment();
					map_frag_create_time.put(type, BaseUtils.getSystemTimePoint());
				} catch (Exception e) {
					Log.i("XX", "JokesMainFragment外部计时刷新失败");
				}
				break;
			}
		}
	}
}
