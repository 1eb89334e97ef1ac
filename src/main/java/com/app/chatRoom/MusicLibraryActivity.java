/*
 * Music library screen with two pager tabs, my music and hot music, plus a shared playback bar
 * driven by MusicControl. MusicControl reports player events back through IMusicControlView, and
 * each start, pause or song change refreshes both fragments. A popup from the more icon offers
 * either the local music screen or a tip dialog that appends the official website address fetched
 * from the product channel details. The fragment fields are refreshed in instantiateItem so that
 * callbacks reach the instances the pager actually shows.
 */
package com.app.chatRoom;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IFragmentListener;
import com.app.chatRoom.Iview.IMusicControlView;
import com.app.chatRoom.control.MusicControl;
import com.app.chatRoom.fragment.HotMusicFragment;
import com.app.chatRoom.fragment.MyMusicFragment;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.bean.Music;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MusicLibraryActivity extends YWBaseActivity implements View.OnClickListener, IFragmentListener, IMusicControlView {
    private ImageView imgMusicLibBack, imgMusicLibMore;
    private TabLayout tabsMusicLib;
    private View viewMusicPlay, viewPop;
    private ViewPager viewPagerMusic;

    private MusicControl musicControl;
    private MyMusicFragment myMusicFragment;
    private HotMusicFragment hotMusicFragment;
    private LinearLayout layoutPopUploadMusic, layoutPopLocalMusic;
    private PopupWindow popupWindow;
    /**
     * Tab titles in page order; the pager adapter reads titles from here by position.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Stays empty until the product details request succeeds; the upload dialog appends it to its
     * tip text.
     */
    private String webUrl = "";


    /**
     * Click listeners are attached in addViewAction, which uses the views that initView looks up.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_musiclibrary);
        initView();
    }

    /**
     * Fetches the website address asynchronously. A null or error response leaves webUrl
     * unchanged.
     */
    private void initProductDetails() {
        BaseControllerFactory.getUserController().getProductChannelsDetail(new RequestDataCallback<ProductChannelsDetailP>() {
            @Override
            public void dataCallback(ProductChannelsDetailP productChannelsDetailP) {
                if (productChannelsDetailP != null && productChannelsDetailP.isErrorNone()) {
                    webUrl = productChannelsDetailP.getOfficial_website();
                }
            }
        });
    }

    /**
     * Starts the website request, creates both fragments and the playback control, and inflates
     * the popup content once so it can be reused.
     */
    private void initView() {
        initProductDetails();
        tabsMusicLib = (TabLayout) findViewById(R.id.tabs_music_lib);
        viewMusicPlay = findViewById(R.id.view_music_play);
        viewPagerMusic = (ViewPager) findViewById(R.id.view_pager_music);
        imgMusicLibBack = (ImageView) findViewById(R.id.img_music_lib_back);
        imgMusicLibMore = (ImageView) findViewById(R.id.img_music_lib_more);
        myMusicFragment = new MyMusicFragment();
        hotMusicFragment = new HotMusicFragment();
        musicControl = new MusicControl(getApplicationContext(), viewMusicPlay);
        musicControl.setIView(this);
        viewPop = LayoutInflater.from(this).inflate(R.layout.item_popup_music, null, false);
        layoutPopUploadMusic = (LinearLayout) viewPop.findViewById(R.id.layout_pop_upload_music);
        layoutPopLocalMusic = (LinearLayout) viewPop.findViewById(R.id.layout_pop_local_music);

        // Titles go into tabList first because getPageTitle reads them. setupWithViewPager then
        // rebuilds the tabs from the adapter's titles.
        tabList.add(getString(R.string.string_my_music));
        tabList.add(getString(R.string.string_hot_music));
        tabsMusicLib.setTabMode(TabLayout.MODE_FIXED);
        tabsMusicLib.addTab(tabsMusicLib.newTab().setText(tabList.get(0)));
        tabsMusicLib.addTab(tabsMusicLib.newTab().setText(tabList.get(1)));
        viewPagerMusic.setAdapter(new MusicPagerAdapter(getSupportFragmentManager()));
        tabsMusicLib.setupWithViewPager(viewPagerMusic);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        imgMusicLibBack.setOnClickListener(this);
        imgMusicLibMore.setOnClickListener(this);
        layoutPopLocalMusic.setOnClickListener(this);
        layoutPopUploadMusic.setOnClickListener(this);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Lets the playback control run its setup once the activity's creation has finished.
        super.onAfterCreate(savedInstanceState);
        musicControl.onActivityCreated();
    }

    @Override
    public void onBackPressed() {
        // Calls musicControl.detory before normal back handling. The back icon goes through this
        // same path.
        musicControl.detory();
        super.onBackPressed();
    }

    /**
     * Forwards to the my music fragment only when one exists.
     */
    public void checkDownload() {
        if (myMusicFragment != null){
            myMusicFragment.checkDownload();
        }
    }

    /**
     * Uses reflection on TabLayout's private mTabStrip field to reach the LinearLayout holding the
     * tab views. It then gives each tab equal width and the given left and right margins,
     * converted from dp to pixels. Example: at density 2.0, leftDip 10 gives a 20 px left margin.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void deleteSuccess(Music music) {
        if (hotMusicFragment != null) {
            hotMusicFragment.deleteSuccess(music);
        }
    }

    @Override
    public void userRoleChangeToast(int position) {
        showToast(position);
    }

    /**
     * Fixed two-page adapter: position 0 is my music and 1 is hot music. getItem returns null for
     * any other position.
     */
    class MusicPagerAdapter extends FragmentPagerAdapter {

        public MusicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return myMusicFragment;
            } else if (position == 1) {
                return hotMusicFragment;
            } else {
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                myMusicFragment = (MyMusicFragment) fragment;
            } else if (position == 1) {
                hotMusicFragment = (HotMusicFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_music_lib_back) {
            onBackPressed();
        } else if (id == R.id.img_music_lib_more) {
            showPopupWindows();
        } else if (id == R.id.layout_pop_upload_music) {
            // webUrl is empty here if the details request hasn't succeeded yet, so the tip then
            // ends without an address.
            String messagePrompt = getResString(R.string.string_music_upload_tip_message) + webUrl;
            new AlertDialog.Builder(this)
                    .setMessage(messagePrompt)
                    .setPositiveButton(R.string.txt_determine, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
            dismissPopupWindows();
        } else if (id == R.id.layout_pop_local_music) {
            goTo(LocalMusicActivity.class);
            dismissPopupWindows();
        }
    }

    /**
     * Does nothing if the popup was never created.
     */
    public void dismissPopupWindows() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Creates the popup once and reuses it. A popup that is already showing is dismissed first,
     * then the settings are applied and it drops below the more icon, offset 20 px to the right.
     */
    public void showPopupWindows() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(viewPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Fully transparent background, alpha 0.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(imgMusicLibMore, 20, 0);

        WindowManager.LayoutParams wph = getWindow().getAttributes();
        getWindow().setAttributes(wph);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wph = getWindow().getAttributes();
                getWindow().setAttributes(wph);
            }
        });
    }

    @Override
    public void onChange(Music music) {
        hotMusicFragment.dataChanged(false);
        myMusicFragment.dataChanged(false);
    }

    @Override
    public void onPlayerStart() {
        hotMusicFragment.dataChanged(false);
        myMusicFragment.dataChanged(false);
    }

    @Override
    public void onPlayerPause() {
        hotMusicFragment.dataChanged(false);
        myMusicFragment.dataChanged(false);
    }

    /**
     * Asks the control to show the playback bar.
     */
    @Override
    public void showMusicControl() {
        musicControl.showMusicControl();
    }
}
