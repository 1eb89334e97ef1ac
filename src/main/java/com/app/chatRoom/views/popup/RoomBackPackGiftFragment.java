/*
 * Shows the user's backpack gifts as swipeable pages, each a four-column grid of eight cells. On
 * first visibility it asks the presenter for backpack data. refreshData then copies the gifts,
 * marks the current selection again, splits the list into padded eight-cell pages and builds one
 * grid and GiftPopAdater per page. listDatas, adapter_list and viewList are indexed by page and
 * rebuilt together, and the pager adapter reads viewList directly. One instance is shared through
 * getInstance, and the grid listeners update the selection.
 */
package com.app.chatRoom.views.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.adapter.GiftPopAdater;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.Presenter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RoomBackPackGiftFragment extends YwBaseFragment {
    private int pageSize = 8;//每页显示的个数
    private CirclePageIndicator circlePageIndicator;
    private ViewPager viewPager;
    /**
     * Page-indexed lists: page i's gifts, its grid adapter and its grid view sit at index i in
     * listDatas, adapter_list and viewList.
     */
    private List<List<GiftB>> listDatas = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<GiftPopAdater> adapter_list = new ArrayList<>();
    private ViewItemPagerAdapter adapter;
    private LiveRoomPresenter presenter;
    private static RoomBackPackGiftFragment instance;
    private List<GiftB> total_list;
    private GiftB currentGift = null;
    /**
     * Records the gift picked in any grid. getCurrentGift returns it, and refreshData marks it
     * again by id.
     */
    private GiftPopAdater.GiftClickListener giftClickListener = new GiftPopAdater.GiftClickListener() {
        @Override
        public void changeSelect(GiftB gift) {
            currentGift = gift;
        }
    };
    private GiftInfoP giftInfoP;
    private GiftInfoP backPackInfoP;
    private TextView txt_lucky_backage;

    private GiftPopAdater.GiftItemListener giftItemListener = new GiftPopAdater.GiftItemListener(){

        @Override
        public void refresh_LastAdapter(int lastPage) {
            // Together the two checks admit only a page index below the page count: with 3 pages,
            // 0 to 2 pass and 3 is rejected. The first gift marked as bought on that page is
            // unmarked, its cell is redrawn and its adapter's selection is cleared, and the loop
            // stops after that one.
            if(listDatas.size() != lastPage && listDatas.size() >= lastPage) {
                for(int i = 0; i < listDatas.get(lastPage).size(); i++) {
                    if(listDatas.get(lastPage).get(i).isBuy_status()) {

                        listDatas.get(lastPage).get(i).setBuy_status(false);
                        adapter_list.get(lastPage).notifyItemChanged(i);
                        adapter_list.get(lastPage).setGift_buy(null);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Returns page pos as exactly eight cells: with 10 gifts, page 1 takes items 8 and 9 and adds
     * six blank GiftB objects. If the start lies past the end, subList throws, the exception is
     * swallowed and an empty list comes back.
     */
    private List<GiftB> getData(int pos) {
        int currentPageStartPos = pos * pageSize;
        int currentPageEndPos = currentPageStartPos + pageSize;
        if (currentPageEndPos > total_list.size())
            currentPageEndPos = total_list.size();
        List<GiftB> temList = new ArrayList<GiftB>();//建立临时数组，存放每页显示的应用
        try {
            temList.addAll(total_list.subList(currentPageStartPos,
                    currentPageEndPos));//将源数组每页显示的内容添加到临时数组
            if(temList.size() < pageSize) {
                for(int i = temList.size(); i < pageSize; i++) {
                    temList.add(new GiftB());
                }
            }
        } catch (Exception e) {

        }
        return temList;

    }

    /**
     * @Description:单例
     */
    public static RoomBackPackGiftFragment getInstance(LiveRoomPresenter presenter) {
        // Always returns the one shared instance and swaps in the given presenter on each call, so
        // the latest caller's presenter serves the next data request.
        if (null == instance) {
            instance = new RoomBackPackGiftFragment();
        }
        instance.setPresenter(presenter);
        return instance;
    }

    /**
     * @function:将数据划分
     */
    private void initBreakUpList() {

        // Appends to listDatas without clearing it; refreshData clears it first.
        int s = total_list.size();
        // Page count is ceil(s / 8). s/8 is integer division, so adding 0.1 and rounding up adds
        // one page for a partial remainder. With s = 10, 10/8 = 1 and ceil(1.1) = 2; s = 16 gives
        // 2; s = 0 gives no pages.
        int pageCount = s % pageSize == 0 ? s / pageSize : (int) Math.ceil(s/pageSize + 0.1);

        for(int i = 0; i < pageCount;i++) {
            listDatas.add(getData(i));
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // A presenter must be set through getInstance or setPresenter before the fragment first
        // becomes visible.
        presenter.getGiftBackPacketInfo();
    }

    /**
     * @Description:构建viewpager的pageview
     */
    void buildPageViews() {
        // Skips building while the fragment is not added to an activity, because the grids need
        // its context.
        if(!isAdded()) return;
        for (int i = 0; i < listDatas.size(); i++) {

            RecyclerView recyclerView = new RecyclerView(getContext());
            // Every page adapter shares the same two listeners, so a pick on any page updates
            // currentGift here.
            GiftPopAdater popAdater = new GiftPopAdater(listDatas.get(i),i);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(false);
            popAdater.setGiftItemListener(giftItemListener);
            popAdater.setClickListener(giftClickListener);
            recyclerView.setAdapter(popAdater);
            // A zero change duration makes notifyItemChanged redraw a cell at once instead of
            // cross-fading it.
            recyclerView.getItemAnimator().setChangeDuration(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(params);
            adapter_list.add(popAdater);
            viewList.add(recyclerView);

        }
        // getItemPosition answers POSITION_NONE for grids no longer in viewList, so the pager
        // drops the pages from the previous build and shows the new ones. invalidate redraws the
        // page dots.
        adapter.notifyDataSetChanged();
        circlePageIndicator.invalidate();
    }

    public GiftB getCurrentGift() {
        return currentGift;
    }

    @Override
    protected Presenter getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragement_roomgift, container, false);

        viewPager = layout.findViewById(R.id.viewpager_normal_gift);
        circlePageIndicator = layout.findViewById(R.id.indicatorInside_normal_gift);
        txt_lucky_backage = layout.findViewById(R.id.txt_lucky_backage);
        adapter = new ViewItemPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        circlePageIndicator.setViewPager(viewPager);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds every page from scratch. onCreateView must have run first, because the pager
     * adapter and the empty-state text are created there. A previously picked gift is marked again
     * on each gift with the same id; if none matches, the selection is dropped.
     */
    public void refreshData(List<GiftB> giftlist) {
        listDatas.clear();
        if(total_list == null) {
            total_list = new ArrayList<>();
        }
        total_list.clear();
        viewList.clear();
        adapter_list.clear();
        if(giftlist != null) {
            total_list.addAll(giftlist);
        }
        if(currentGift != null) {
            boolean flag = false;
            for (GiftB gift: total_list) {
                if(gift.getId() == currentGift.getId()) {
                    gift.setBuy_status(true);
                    flag = true;
                }
            }
            if(!flag) currentGift = null;
        }
        initBreakUpList();
        buildPageViews();
        if(total_list.size() == 0) { // 背包礼物为空时,展示幸运礼物
            txt_lucky_backage.setVisibility(View.VISIBLE);
        } else {
            txt_lucky_backage.setVisibility(View.GONE);
        }
    }

    public void setCurrentGift(GiftB currentGift) {
        this.currentGift = currentGift;
    }

    public void setGiftInfoP(GiftInfoP giftInfoP) {
        this.giftInfoP = giftInfoP;
    }

    public void setPresenter(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Serves the grid views from the fragment's own viewList, so changes to that list show after
     * notifyDataSetChanged.
     */
    class ViewItemPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public ViewItemPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (viewList.contains(object)) {

                return viewList.indexOf((View) object);
            } else {

                return POSITION_NONE;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // A grid can still sit in a container from an earlier pager layout, and a view may
            // have only one parent, so it is detached before it is added.
            View view = viewList.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

    }
}
