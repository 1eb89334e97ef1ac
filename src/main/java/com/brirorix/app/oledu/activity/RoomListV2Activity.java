/*
 * Builds a tabbed home screen from categories that come from the server. It sends a source key
 * from the launch form to the presenter, using "party" when there is no form. When the categories
 * arrive it makes one fragment for each category, chosen by the category's code and type. It then
 * binds the fragments to a ViewPager shown by a sliding tab strip. The pager adapter reads the
 * fragment list and the category list at the same index, so the two must stay in step.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CategoriesB;
import com.app.presenter.Presenter;
import com.app.yuewangame.fragment.HomeFollowFragment;
import com.app.yuewangame.fragment.RoomNearbyFragment;
import com.app.yuewangame.fragment.RoomOnceFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.jalvirio.fragment.PlayOrderListRoomFragment;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.fragment.ClassificationFragment;
import com.brirorix.app.oledu.fragment.MicrocultureFragment;
import com.brirorix.app.oledu.fragment.RecommendFragment;
import com.brirorix.app.oledu.fragment.RecommendNovelFragment;
import com.brirorix.app.oledu.iview.IRoomListV2View;
import com.brirorix.app.oledu.presenter.RoomListV2Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新分类首页
 */
public class RoomListV2Activity extends YWBaseActivity implements IRoomListV2View {

    private RoomListV2Presenter presenter;

    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * Source of the tab titles; entry i names the fragment at mFragmentList index i.
     */
    private List<CategoriesB> categoriesBList;

    /**
     * Pages in category order; filled once per successful category load before the adapter is
     * attached.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return mFragmentList.get(pos);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return categoriesBList.get(position).getName();
        }

        /**
         * Neither destroyItem override calls super, so FragmentPagerAdapter never detaches pages
         * that scroll out of range; they stay attached.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        findViewById(R.id.img_back).setOnClickListener(v -> {
            onBackClick(v);
        });

        // The launch parameter may be absent. In that case the source key stays "party".
        UserForm userForm = (UserForm) getParam();
        String src = "party";
        if (userForm != null) {
            src = userForm.src;
        }
        presenter.getCategory(src);
    }

    /**
     * 获取分类数据
     */
    @Override
    public void getCategoriesSuccess(ProductListP categoriesP) {
        // A null or empty category list is ignored, so no adapter is attached and the pager stays
        // blank.
        if (categoriesP.getCategories() != null
                && categoriesP.getCategories().size() > 0) {
            categoriesBList = categoriesP.getCategories();
            for (CategoriesB b : categoriesP.getCategories()) {
                Fragment fragment = null;
                String type = b.getType();
                String code = b.getCode();
                // "book" is checked before the type, so a category with code "book" always gets
                // the e-book page, even when its type is "live".
                if (!TextUtils.isEmpty(code) && b.getCode().equals("book")) {
                    // 电子书
                    fragment = new RecommendNovelFragment();
                } else if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(type) && type.equals("live")) {
                    // For type "live", known codes map to fixed pages. Any other code, for example
                    // "music", gets a RoomOnceFragment with "type" set to "music" in its
                    // arguments.
                    if (code.equals("nearby")) {
                        // 小镇
                        fragment = new RoomNearbyFragment();
                    } else if (code.equals("follow")) {
                        // 关注
                        fragment = new HomeFollowFragment();
                    } else if (code.equals("play_order")) {
                        // 点单
                        fragment = new PlayOrderListRoomFragment();
                    } else {
                        // 音声房间列表
                        fragment = new RoomOnceFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", code);
                        fragment.setArguments(bundle);
                    }
                } else if (!TextUtils.isEmpty(code)) {
                    // Non-live categories with a code use "curriculum" and "micro_training" for
                    // fixed pages; every other code, and a missing code, falls back to a
                    // ClassificationFragment built from the category itself.
                    if (code.equals("curriculum")) {
                        // 推荐
                        fragment = new RecommendFragment();
                    } else if (code.equals("micro_training")) {
                        // 微力
                        fragment = new MicrocultureFragment();
                    } else {
                        // 课程
                        fragment = ClassificationFragment.newInstance(b);
                    }
                } else {
                    // 课程
                    fragment = ClassificationFragment.newInstance(b);
                }
                mFragmentList.add(fragment);
            }
            // The adapter is attached only after the whole list is built, and the tab strip is
            // bound after that, so the tabs read the final page count and titles.
            mViewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
            tabLayout.setViewPager(mViewPager);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new RoomListV2Presenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup and initView, so the views that initView looks
        // up already exist.
        setContentView(R.layout.fragment_room_list_v2);
        super.onCreateContent(savedInstanceState);
        initView();
    }
}
