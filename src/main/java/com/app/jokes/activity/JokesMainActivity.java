/*
 * Hosts three NewLatestFragment pages in a ViewPager kept in step with a CommonTabLayout. Each
 * fragment receives a "type" argument taken from typeItems. title and typeItems are parallel
 * arrays indexed by tab position. map_frag_create_time records when each type was last stamped,
 * and selecting a page whose stamp is over two minutes old makes refreshFragment reload that
 * fragment. initListener uses the views and map that initView creates, so initView must run first.
 * initListener also sets up the shared ImagePicker singleton.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.base.CommonActivity;
import com.app.controller.BaseControllerFactory;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.loader.GlideImageLoader;
import com.app.imagePicker.view.CropImageView;
import com.app.jokes.adapter.JokesPagerAdapter;
import com.app.jokes.controller.JokesFuntionRouter;
import com.app.jokes.fragment.NewLatestFragment;
import com.app.model.protocol.UserDetailP;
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

public class JokesMainActivity extends CommonActivity {

	private CommonTabLayout tab_layout;
	private ViewPager view_pager;

	private List<Fragment> list_fragment = new ArrayList<Fragment>();
	/**
	 * Index i here names the tab for typeItems[i]; both arrays must keep the same length and
	 * order.
	 */
	private String[] title = {"最新", "精华", "关注"}; //分类标签
	private String[] typeItems = {"new", "essence", "follow"};
	private ImageView icon_left;
	private ImageView icon_right_edit;

	/**
	 * Keyed by the type string. A key is added on the first visit to a page and updated only by a
	 * successful refreshFragment.
	 */
	private Map<String, Long> map_frag_create_time;

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_jokesmain;
	}

	@Override
	public void initListener() {
		//写笑话
		icon_right_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JokesFuntionRouter.getIntance().goWriteJokes(null);
			}
		});
		//切换监听
		view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Moves the tab indicator when the user swipes, to match the tab listener that
				// moves the pager.
				tab_layout.setCurrentTab(position);
				String type = typeItems[position];
				// The first visit to a type only records the time; no reload happens.
				if (!map_frag_create_time.containsKey(type)) {
					map_frag_create_time.put(type, BaseUtils.getSystemTimePoint());
				} else {
					// The window is 1000*60*2 = 120000 ms. A revisit inside the window leaves the
					// old stamp unchanged, so the window counts from the last refresh, not the
					// last visit.
					if (BaseUtils.judgeTimePointValue(1000 * 60 * 2, map_frag_create_time.get(type))) {//超过两分钟
						refreshFragment(type);
					}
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
		icon_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initImageLoder();
	}

	//初始化图片加载框架
	private void initImageLoder() {
		// Sets up the ImagePicker singleton that image selection elsewhere shares: no camera
		// entry, no cropping, up to 9 images, and 1000 by 1000 output.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(GlideImageLoader.getInstance());
		//设置拍照
		imagePicker.setShowCamera(false);
		imagePicker.setCrop(false);
		imagePicker.setSaveRectangle(true);
		imagePicker.setSelectLimit(9);
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);
		imagePicker.setFocusWidth(-1);
		imagePicker.setFocusHeight(-2);
		imagePicker.setOutPutX(1000);
		imagePicker.setOutPutY(1000);
	}

	/**
	 * 描述：是否具有分享权限
	 */
	private boolean canWrite() {
		// Returns true only when a local user exists with a non-empty mobile number and
		// id_card_auth equal to 1. If there is no user, it returns false.
		UserDetailP userDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
		if (userDetailP == null) {
			return false;
		}
		if (!TextUtils.isEmpty(userDetailP.getMobile()) && userDetailP.getId_card_auth() == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void initView() {
		tab_layout = (CommonTabLayout) findViewById(R.id.tab_layout);
		view_pager = (ViewPager) findViewById(R.id.view_pager_yougeng);
		icon_left = (ImageView) findViewById(R.id.icon_left);
		icon_right_edit = (ImageView) findViewById(R.id.icon_right_edit);
		icon_left.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_finish));
		// Created here, before any page can be selected, because the page listener reads it on
		// every selection.
		map_frag_create_time = new HashMap<String, Long>();
		for (int i = 0; i < typeItems.length; i++) {
			Fragment fragment = new NewLatestFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", typeItems[i]);
			fragment.setArguments(bundle);
			list_fragment.add(fragment);
		}
		ArrayList<CustomTabEntity> arrayList = new ArrayList<>();
		for (int position = 0; position < title.length; position++) {
			// A final copy of the loop index for the anonymous tab entry to capture; each entry
			// returns its own title.
			final int signal = position;
			arrayList.add(new CustomTabEntity() {
				@Override
				public String getTabTitle() {
					return title[signal];
				}

				@Override
				public int getTabSelectedIcon() {
					// 0 means no icon, so the tabs show text only.
					return 0;
				}

				@Override
				public int getTabUnselectedIcon() {
					return 0;
				}
			});
		}
		tab_layout.setTabData(arrayList);
		JokesPagerAdapter adapter = new JokesPagerAdapter(getSupportFragmentManager(), list_fragment, title);
		// With the limit equal to the page count (3), the pager keeps all three fragments alive,
		// so switching tabs does not rebuild them.
		view_pager.setOffscreenPageLimit(list_fragment.size());
		view_pager.setAdapter(adapter);
		tab_layout.setCurrentTab(0);
		view_pager.setCurrentItem(0);
		//初始化进入界面时进入最新界面的记录时间
		map_frag_create_time.put(typeItems[0], BaseUtils.getSystemTimePoint());
	}

	/**
	 *
	 * 方法: isMobileAuth
	 * 描述：验证手机号
	 * 返回: * 1:  已认证,  0-未认证
	 */
	private int isMobileAuth() {
		// Returns 1 when a local user exists with a non-empty mobile number; otherwise returns 0.
		UserDetailP userDetailP = BaseControllerFactory.getUserController()
				.getCurrentLocalUser();
		if (userDetailP == null) {
			return 0;
		}
		if (!TextUtils.isEmpty(userDetailP.getMobile())) {
			return 1 ;
		} else {
			return 0;
		}
	}

	private void refreshFragment(String type) {
		// Finds the fragment whose "type" argument equals type. A fragment without arguments is
		// compared as "", so it never matches a real type.
		for (int i = 0; i < list_fragment.size(); i++) {
			Fragment fg = list_fragment.get(i);

			Bundle b = fg.getArguments();
			String fgType = b != null ? b.getString("type") : "";
			if (TextUtils.equals(type, fgType)) {
				String name = "JokesMainFragment";
				try {
					NewLatestFragment jokesMainFragment = (NewLatestFragment) list_fragment.get(i);
					jokesMainFragment.refreshFragment();
					// The stamp is updated only after refreshFragment returns. If the cast or the
					// refresh throws, the failure is logged and the old stamp stays, so the next
					// visit tries again.
					map_frag_create_time.put(type, BaseUtils.getSystemTimePoint());
				} catch (Exception e) {
					Log.i("XX", name + "外部计时刷新失败");
				}
				// The loop stops at the first match, so at most one fragment is refreshed per
				// call.
				break;
			}
		}
	}


}
