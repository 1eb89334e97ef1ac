/*
 * A process-wide singleton that splits a theme list into pages of pageSize items. For each page it
 * builds a four-column GridView backed by a ThemeAdapter, places the grids in a ViewPager, and
 * draws one indicator dot per page when there is more than one page. Which theme is selected lives
 * in each ThemeB's seletor flag. themeItemListener clears stale flags across pages and refreshes
 * the affected page adapter. registerListener must be called before initThemeView, because the
 * listener is handed to each ThemeAdapter when it is built. unRegisterListener drops the views,
 * context and lists so the singleton stops holding them.
 */
package com.app.chatRoom.roomwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.adapter.ThemeAdapter;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.ThemeB;

import java.util.ArrayList;
import java.util.List;

public class RoomThemeManager {
    /**
     * Created lazily on first access and kept for the life of the process, together with whatever
     * views it was last given.
     */
    private static RoomThemeManager intance;

    public static RoomThemeManager getIntance() {
        if (intance == null) {
            intance = new RoomThemeManager();
        }
        return intance;
    }

    private Context context;
    private LinearLayout layout_themes_zero;
    private ViewPager view_pager_themes;
    private List<ThemeAdapter> AdapterList;//适配器列表
    private List<List<ThemeB>> themeslist;//每页数据
    private List<ImageView> themeImageList;//圆点列表
    private List<ThemeB> tList;//所有数据
    private List<View> themesView;
    /**
     * Items per page; with four grid columns, eight items fill two rows.
     */
    private int pageSize = 8;
    private RoomThemeListener roomThemeListener;
    private String current_theme_url;

    public List<ThemeAdapter> getAdapterList() {
        return this.AdapterList;
    }

    public void initThemeView(Context context, LiveRoomPresenter presenter, LinearLayout layout_themes_zero, ViewPager view_pager_themes, List<ThemeB> list, String current_theme_url, boolean itemenable) {
        // A null or empty list returns early and leaves any earlier pages and views as they were.
        if (list == null || list.size() == 0) {
            return;
        }
        this.context = context;
        this.layout_themes_zero = layout_themes_zero;
        this.view_pager_themes = view_pager_themes;
        tList = new ArrayList<>();
        // Marks as selected every theme whose image URL equals the current one. These are the
        // caller's ThemeB objects, because tList only copies the references.
        if (!TextUtils.isEmpty(current_theme_url)) {
            for (ThemeB item : list) {
                if (item.getTheme_image_url().equals(current_theme_url)) {
                    item.setSeletor(true);
                }
            }
        }
        tList.addAll(list);
        // The order matters: themeslist must exist before the adapters and dots read it, and
        // themesView from initTItemAdapter must exist before the pager adapter is set.
        initThemesList();
        initTItemAdapter(itemenable, presenter);
        initThemesSmallZero();
        initThemesListener();
    }


    public void registerListener(RoomThemeListener roomThemeListener) {
        this.roomThemeListener = roomThemeListener;
    }

    public void unRegisterListener() {
        this.roomThemeListener = null;
        this.context = null;
        this.layout_themes_zero = null;
        this.view_pager_themes = null;
        this.AdapterList = null;
        this.themeslist = null;
        this.themeImageList = null;
        this.tList = null;
        this.themesView = null;
    }

    private void initThemesSmallZero() {
        themeImageList = new ArrayList<>();
        // With a single page no dots are made, so themeImageList stays empty. Sizes and margins
        // are raw pixel values, and the first dot starts in the pressed state.
        if (themeslist.size() > 1) {
            for (int i = 0; i < themeslist.size(); i++) {
                ImageView img = new ImageView(context);

                img.setImageResource(R.drawable.img_vp_point_normal);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = 10;
                params.rightMargin = 10;
                params.width = 20;
                params.height = 20;
                params.gravity = Gravity.CENTER_VERTICAL;
                layout_themes_zero.addView(img, params);
                if (i == 0) {
                    img.setImageResource(R.drawable.img_vp_point_presss);
                }
                themeImageList.add(img);
            }
        }
    }

    private void initThemesListener() {
        ThemeViewAdapter viewAdapter = new ThemeViewAdapter(themesView);
        view_pager_themes.setAdapter(viewAdapter);
        view_pager_themes.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Highlights the dot whose index equals the selected page and resets all the
                // others.
                if (themeImageList == null)
                    return;
                for (int i = 0; i < themeImageList.size(); i++) {
                    if (arg0 == i) {
                        themeImageList.get(i).setImageResource(R.drawable.img_vp_point_presss);
                    } else {
                        themeImageList.get(i).setImageResource(
                                R.drawable.img_vp_point_normal);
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
    }

    private void initTItemAdapter(boolean itemEnable, LiveRoomPresenter presenter) {
        AdapterList = new ArrayList<>();
        themesView = new ArrayList<>();
        for (int i = 0; i < themeslist.size(); i++) {
            GridView gridView = new GridView(context);

            List<ThemeB> data = themeslist.get(i);

            // Each adapter gets its page index i and whatever roomThemeListener is registered at
            // this moment.
            ThemeAdapter itemAdapter = new ThemeAdapter(context, presenter, data, i, roomThemeListener, itemEnable);
            gridView.setAdapter(itemAdapter);
            AdapterList.add(itemAdapter);
            itemAdapter.setThemeItemListener(themeItemListener);
            gridView.setNumColumns(4);
            gridView.setVerticalSpacing(20);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
            gridView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            gridView.setGravity(Gravity.CENTER);
            themesView.add(gridView);
        }
    }

    /**
     * changeTheme clears the flag on every selected item on any page whose URL differs from
     * theme_url, and refreshes that page's adapter. For example, if page 0 item 3 is selected and
     * a page 1 theme is picked, item 3 is cleared and adapter 0 is notified.
     */
    private ThemeAdapter.ThemeItemListener themeItemListener = new ThemeAdapter.ThemeItemListener() {
        @Override
        public void changeTheme(String theme_url) {
            if (themeslist == null) {
                return;
            }
            for (int i = 0; i < themeslist.size(); i++) {
                for (int i1 = 0; i1 < themeslist.get(i).size(); i1++) {
                    ThemeB item = themeslist.get(i).get(i1);
                    if (item != null) {
                        if (item.isSeletor()) {
                            if (!item.getTheme_image_url().equals(theme_url)) {
                                item.setSeletor(false);
                                AdapterList.get(i).notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void changedThemeName(int position) {
            for (int i = 0; i < themeslist.get(position).size(); i++) {
                if (themeslist.get(position).get(i).isSeletor()) {
                    themeslist.get(position).get(i).setSeletor(false);
                    AdapterList.get(position).notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Returns the slice from pageSize*id up to the end of the list or the next page, whichever
     * comes first. For example, with 19 themes page 2 covers indexes 16 to 19 (end exclusive),
     * giving three items. If subList throws, an empty list is returned.
     */
    private List<ThemeB> getTData(int id) {
        int size = pageSize;
        int beginIndex = size * id;
        int endIndex = beginIndex + size;
        if (endIndex > tList.size()) {
            endIndex = tList.size();
        }
        List<ThemeB> list = new ArrayList<>();
        try {
            list.addAll(tList.subList(beginIndex, endIndex));
        } catch (Exception e) {

        }
        return list;
    }


    private void initThemesList() {
        themeslist = new ArrayList<>();
        int totalSize = tList.size();

        int page = 0;
        // The page count is the ceiling of totalSize/pageSize. In the else branch the integer
        // division truncates first, so adding 0.1 and taking the ceiling gives one more page. For
        // example, 19 gives 2, then 2.1, then 3 pages, while 16 gives exactly 2.
        if (totalSize % pageSize == 0) {
            page = totalSize / pageSize;
        } else {
            page = (int) Math.ceil(totalSize / pageSize + 0.1);
        }
        for (int i = 0; i < page; i++) {
            themeslist.add(getTData(i));
        }
    }

    /**
     * Serves the prebuilt page grids: instantiateItem adds the grid for a position, destroyItem
     * removes it, and the grid itself is the key, matched by identity.
     */
    public class ThemeViewAdapter extends PagerAdapter {

        private List<View> emojiView;

        public ThemeViewAdapter(List<View> emojiView) {
            this.emojiView = emojiView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(emojiView.get(position));
        }

        @Override
        public int getCount() {
            return emojiView.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(emojiView.get(position));
            return emojiView.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
