/*
 * Shows room themes as a bottom-anchored pager dialog, with eight themes per page in a four-column
 * grid, and reports theme picks and store requests to a caller-supplied listener. The caller
 * passes a flat theme list to setDataList, which cuts it into pages with getTData and stores them
 * in dataList. initView hands that same list object to the pager adapter, whose renderItemView
 * builds one ItemThemeAdapter per page. currentThemeUrl is shared by every page's adapter: the
 * theme whose image URL matches it is marked selected and labelled as the close action. A click
 * forwards the theme id and that selected flag, then records the new current URL and dismisses.
 */
package com.app.chatRoom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.chatroomwidget.R;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.protocol.bean.ThemeB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.CommonPagerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ThemeManagerDailog extends BasicDIalogFragment {
    /**
     * Each inner list is one pager page holding up to eight themes, in the order setDataList
     * received them.
     */
    private List<List<ThemeB>> dataList = new ArrayList<>();//二维集合
    private ItemThemeClickListener mThemeClickListener;
    private ImagePresenter mImagePresenter;
    //当前主题的Url
    private String currentThemeUrl;
    private ThmePagerAdapter mThmePagerAdapter;
    private TextView tv_buy_theme;
    /**
     * Set through showPayView; onStart reveals the buy-theme button only when this is true and
     * never hides it again.
     */
    private boolean showPayView;

    /**
     * Callbacks for the owning screen; isSelect is true when the clicked theme matched
     * currentThemeUrl, in which case the dialog then clears currentThemeUrl.
     */
    public interface ItemThemeClickListener {
        void itemClick(int theme_id, boolean isSelect);

        void gotoThemeStore();
    }

    /**
     * Returns page index of list as a fresh list of at most eight themes: the start is index*8 and
     * the end is clamped to the list size, so 19 themes at index 2 give elements 16 to 18. Any
     * exception from subList, such as a start past the end, is swallowed and yields an empty list.
     */
    private List<ThemeB> getTData(List<ThemeB> list, int index) {
        int pageSize = 8;
        int startIndex = index * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > list.size()) {
            endIndex = list.size();
        }
        List<ThemeB> newList = new ArrayList<>();
        try {
            newList.addAll(list.subList(startIndex, endIndex));
        } catch (Exception e) {

        }
        return newList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_theme_manager;
    }

    @Override
    protected void initView() {
        mImagePresenter = new ImagePresenter(R.drawable.img_load_default);
        ViewPager viewPager = findView(R.id.viewpager_theme);
        tv_buy_theme = findView(R.id.tv_buy_theme);
        LinePageIndicator linePageIndicator = findView(R.id.mindicator);
        // The adapter is given the same dataList object that setDataList fills.
        mThmePagerAdapter = new ThmePagerAdapter(dataList);
        viewPager.setAdapter(mThmePagerAdapter);
        linePageIndicator.setViewPager(viewPager);
        tv_buy_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mThemeClickListener) {
                    mThemeClickListener.gotoThemeStore();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog window exists: transparent
        // background, popup animation style, pinned to the bottom at full screen width, with no
        // dimming behind it.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.popupwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.dimAmount = 0f;
        window.setAttributes(params);
        if (showPayView) {
            // tv_buy_theme is null-checked because it is only assigned in initView.
            if (tv_buy_theme != null) {
                tv_buy_theme.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCurrentThemeUrl(String currentThemeUrl) {
        this.currentThemeUrl = currentThemeUrl;
    }

    /**
     * Splits lists into pages of eight and appends them to dataList after any pages it already
     * holds. Example: 19 themes give 19 % 8 = 3, so the integer quotient 2 plus 0.1 is ceiled to 3
     * pages of 8, 8 and 3; 16 themes give exactly 2 pages, and an empty list gives none.
     */
    public void setDataList(List<ThemeB> lists) {
        int totalCount = lists.size();
        int pageSize = 8;
        int pageCount = totalCount % pageSize == 0 ? totalCount / pageSize : (int) (Math.ceil(totalCount / pageSize + 0.1));
        for (int i = 0; i < pageCount; i++) {
            List<ThemeB> newList = getTData(lists, i);
            dataList.add(newList);
        }
    }


    private class ThmePagerAdapter extends CommonPagerAdapter<List<ThemeB>> {

        public ThmePagerAdapter(List<List<ThemeB>> pageList) {
            super(pageList);
        }

        @Override
        public @NonNull
        View getPageItemView(@NonNull ViewGroup container, int position) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.item_room_thme_viewpager, container, false);
        }

        @Override
        public void renderItemView(@NonNull View pageItemView, int position) {
            RecyclerView recyclerView = pageItemView.findViewById(R.id.recycle_theme);
            // Four columns with eight themes per page give two rows per page.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
            // A new item adapter is built each time a page is rendered, bound to that page's theme
            // list.
            recyclerView.setAdapter(new ItemThemeAdapter(getActivity(), getBindItemData(position), R.layout.item_room_themes));
        }
    }


    private class ItemThemeAdapter extends BaseRecyclerAdapter<ThemeB> {

        public ItemThemeAdapter(Context context, List<ThemeB> data, int itemLayoutId) {
            super(context, data, itemLayoutId);

        }

        /**
         * 填充数据
         */
        @Override
        public void fillData(RecyclerViewHolder holder, int position) {
            ImageView img_emoji_avatar = holder.getView(R.id.img_emoji_avatar);
            TextView txt_emoji_name = holder.getView(R.id.txt_emoji_name);
            ThemeB theme = getItem(position);
            if (theme == null) {
                return;
            }
            if (!TextUtils.isEmpty(theme.getIcon_url())) {
                mImagePresenter.displayImageRound(theme.getIcon_url(), img_emoji_avatar, 8, RoundCornerTransformation.CornerType.ALL);
            }
            // A theme counts as current only when both currentThemeUrl and its image URL are
            // non-empty and equal; that row gets the close-theme label and the selected state,
            // which onThemeClicked later reads.
            if (TextUtils.isEmpty(currentThemeUrl) || TextUtils.isEmpty(theme.getTheme_image_url())) {
                txt_emoji_name.setText(theme.getName());
                txt_emoji_name.setSelected(false);
            } else {
                if (currentThemeUrl.equals(theme.getTheme_image_url())) {
                    txt_emoji_name.setText("关闭主题");
                    txt_emoji_name.setSelected(true);
                } else {
                    txt_emoji_name.setText(theme.getName());
                    txt_emoji_name.setSelected(false);
                }
            }
            // The TextView is passed along so the handler can read the selected state set just
            // above.
            holder.getItemView().setOnClickListener(v -> onThemeClicked(theme, txt_emoji_name, v));
        }

        private void onThemeClicked(ThemeB theme, TextView txt_emoji_name, View v) {
            if (null != mThemeClickListener) {
                mThemeClickListener.itemClick(theme.getId(), txt_emoji_name.isSelected());
                // Clicking the current theme clears currentThemeUrl to empty; any other theme
                // becomes the current one.
                currentThemeUrl = txt_emoji_name.isSelected() ? "" : theme.getTheme_image_url();
                dismiss();
            }
            // Runs even without a listener; nothing has changed in that case, so the rows are
            // simply rebound.
            notifyDataSetChanged();
        }
    }


    public void setThemeClickListener(ItemThemeClickListener listener) {
        mThemeClickListener = listener;
    }


    public void showPayView(boolean showPayView) {
        this.showPayView = showPayView;
    }
}
