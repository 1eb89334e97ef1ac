/*
 * Builds a search screen with three pages (rooms, friends, families) in a ViewPager that is linked
 * to a TabLayout. A UserForm passed as the parameter supplies a name and a search type. These are
 * handed to the room fragment as arguments only when the type is not empty. The nested adapter
 * serves the fragments and titles from the two parallel lists.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.utils.BaseUtils;
import com.app.yuewangame.fragment.FindFamilyFragment;
import com.app.yuewangame.fragment.FindFriendFragment;
import com.app.yuewangame.fragment.FindRoomFragment;
import com.google.android.material.tabs.TabLayout;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能简介: 搜索
 */
public class SearchModuleActivity extends YWBaseActivity  {

    private TabLayout tabs_title;  //头部标签栏
    private ViewPager view_pager_room;
    /**
     * Tab titles, kept in the same order as fragment_list; getPageTitle indexes both lists with
     * the same position.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragment_list=new ArrayList<>();

    /**
     * Both values default to empty strings and are filled only when a UserForm parameter is
     * present.
     */
    private String  search_name="";//搜索昵称
    private String  search_type="";//搜索类型参数

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_searchmodule);
        super.onCreateContent(savedInstanceState);
            initView();
    }


    private void initView() {
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle("搜索");
     // getParam is assumed to be a UserForm here; the cast is not checked.
     if (getParam() != null) {
            UserForm userForm = (UserForm) getParam();
            search_name = userForm.nickName;
            search_type = userForm.search_Type;
        }

        FindRoomFragment roomFragment = new FindRoomFragment();
         // Without a search type, the room fragment gets no arguments at all, not even the name.
         if(!TextUtils.isEmpty(search_type)){
             Bundle bundle =new Bundle();
             bundle.putString("name",search_name);
             bundle.putString("search_type",search_type);
             roomFragment.setArguments(bundle);
         }
        fragment_list.add(roomFragment);
        fragment_list.add(new FindFriendFragment());
        fragment_list.add(new FindFamilyFragment());

        tabs_title = (TabLayout) findViewById(R.id.tabs_title);
        view_pager_room = (ViewPager) findViewById(R.id.view_pager);
        tabList.add(getResString(R.string.txt_search_room));
        tabList.add(getResString(R.string.txt_search_friend));
        tabList.add(getResString(R.string.txt_search_family));

        tabs_title.setTabMode(TabLayout.MODE_FIXED);
        tabs_title.addTab(tabs_title.newTab().setText(tabList.get(0)));
        tabs_title.addTab(tabs_title.newTab().setText(tabList.get(1)));
        tabs_title.addTab(tabs_title.newTab().setText(tabList.get(2)));

        SearchTitleAdatper searchTitleAdatper = new SearchTitleAdatper(getSupportFragmentManager());
        view_pager_room.setAdapter(searchTitleAdatper);
        // setupWithViewPager links the tabs to the pager and takes their titles from the adapter's
        // getPageTitle.
        tabs_title.setupWithViewPager(view_pager_room);
        // A limit of 2 with three pages keeps every page alive from any position.
        view_pager_room.setOffscreenPageLimit(2);
        // The indicator is set through post, so it runs on a later UI-thread pass instead of
        // during onCreateContent.
        tabs_title.post(new Runnable() {
            @Override
            public void run() {
                BaseUtils.setIndicator(tabs_title, 35, 35);
            }
        });
    }

    /**
     * Returns the fragment instances built in initView, not new ones; count and titles come from
     * the two lists, which must stay the same length.
     */
    class SearchTitleAdatper extends FragmentStatePagerAdapter {

        public SearchTitleAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragment_list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragment_list.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
    }

}
