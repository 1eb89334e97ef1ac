/*
 * Shows the star gift list as swipeable pages of gift grids and records which gift the user has
 * selected. Data arrives through refreshData, which copies the list, re-marks the previously
 * selected gift by id, cuts it into pages of eight padded with blank gifts, and builds one
 * four-column RecyclerView per page. The pages live in viewList, which the fragment and its pager
 * adapter share by reference, so buildPages only has to notify the adapter. One fragment is shared
 * through the static instance until resetGiftData drops it, and onFirstVisible asks the presenter
 * for data while giftInfoP is unset.
 */
package com.app.chatRoom.views.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class RoomStarGiftFragment extends YwBaseFragment {
    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private ViewItemPagerAdapter adapter;
    /**
     * Gifts per page; with the four-column grid a full page fills two rows.
     */
    private int pageSize = 8;
    /* 分页数据 */
    private List<List<GiftB>> listDatas = new ArrayList<>();
    private List<GiftB> total_list;
    /* 分页的列表 */
    private List<View> viewList = new ArrayList<>();
    /**
     * One adapter per page, kept in the same order as listDatas and viewList, so one page index
     * selects the matching entry in all three.
     */
    private List<GiftPopAdater> adapter_list = new ArrayList<>();
    /*礼物数据*/
    private GiftInfoP giftInfoP;

    private static RoomStarGiftFragment instance;

    LiveRoomPresenter presenter;

    /**
     * Gift last reported by a grid click or set from outside; refreshData uses its id to restore
     * the selection after a reload.
     */
    private GiftB currentGift = null;
    private GiftPopAdater.GiftItemListener giftItemListener = new GiftPopAdater.GiftItemListener() {
        @Override
        public void refresh_LastAdapter(int position) {
            // Page indexes at or past the page count are ignored, so a stale index never reaches
            // get().
            if (listDatas.size() == position || listDatas.size() < position) return;
            /* 清除上一页的选择效果 */
            for (int i = 0; i < listDatas.get(position).size(); i++) {
                if (listDatas.get(position).get(i).isBuy_status()) {
                    listDatas.get(position).get(i).setBuy_status(false);
                    adapter_list.get(position).notifyItemChanged(i);
                    adapter_list.get(position).setGift_buy(null);
                    // Stops at the first selected item, so each call clears at most one selection
                    // on that page.
                    break;
                }
            }
        }
    };

    private GiftPopAdater.GiftClickListener giftClickListener = new GiftPopAdater.GiftClickListener() {
        @Override
        public void changeSelect(GiftB selected) {
            currentGift = selected;
        }
    };

    /**
     * Returns the shared fragment, creating it on first use, and rebinds it to the given presenter
     * on every call.
     */
    public static RoomStarGiftFragment getInstance(LiveRoomPresenter presenter) {
        if (null == instance) {
            instance = new RoomStarGiftFragment();
        }
        instance.setPresenter(presenter);
        return instance;
    }

    private void initBreakUpList() {
        int gift_size = total_list.size();
        int pageCount = 1;
        if (gift_size % pageSize == 0) {
            pageCount = gift_size / pageSize;
        } else {
            // Integer division rounds down, so 0.1 is added before ceil to reach the next whole
            // page: 20 gifts give 20 / 8 = 2, then ceil(2.1) = 3 pages. An exact multiple such as
            // 16 takes the first branch and gives 2, and an empty list gives 0 pages.
            pageCount = (int) Math.ceil(gift_size / pageSize + 0.1);
        }
        for (int i = 0; i < pageCount; i++) {
            List<GiftB> list = getData(i);
            listDatas.add(list);
        }
    }

    private List<GiftB> getData(int page) {
        int startIndex = page * pageSize;
        // The end is clamped to the list size: for page 2 of 20 gifts, 16..24 becomes 16..20, four
        // real gifts.
        int endIndex = startIndex + pageSize;
        if (endIndex > total_list.size()) {
            endIndex = total_list.size();
        }
        List<GiftB> list = new ArrayList<>();
        // Any exception is swallowed, and the list is returned with whatever had been added before
        // it.
        try {
            list.addAll(total_list.subList(startIndex, endIndex));
            // A short last page is padded with blank GiftB objects up to eight, so four real gifts
            // get four blanks.
            if (list.size() < pageSize) {
                for (int i = list.size(); i < pageSize; i++) {
                    GiftB gift = new GiftB();
                    list.add(gift);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Data is requested only while no GiftInfoP has been set.
        if (giftInfoP == null) presenter.getStarGiftInfoData();
    }

    void buildPages() {
        // Besides a context and an attached fragment, this uses adapter and circlePageIndicator
        // from onCreateView, so it has to run after the view exists.
        if (getContext() != null && isAdded()) {
            for (int i = 0; i < listDatas.size(); i++) {
                RecyclerView recyclerView = new RecyclerView(getContext());
                // Each page's adapter gets that page's list and index plus the shared listeners,
                // so selection events from any page reach this fragment.
                GiftPopAdater popAdater = new GiftPopAdater(listDatas.get(i), i);
                GridLayoutManager gm = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(gm);
                DefaultItemAnimator animator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(animator);
                recyclerView.setHasFixedSize(false);
                popAdater.setGiftItemListener(giftItemListener);
                popAdater.setClickListener(giftClickListener);
                recyclerView.setAdapter(popAdater);
                // A zero change duration keeps notifyItemChanged from animating when a selection
                // is cleared.
                recyclerView.getItemAnimator().setChangeDuration(0);
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams
                        (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                adapter_list.add(popAdater);
                viewList.add(recyclerView);
            }
            // viewList is the same list the pager adapter holds, so this notify is enough to show
            // the new pages.
            adapter.notifyDataSetChanged();
            circlePageIndicator.invalidate();
        }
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
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragement_roomgift, container, false);
        viewPager = rootView.findViewById(R.id.viewpager_normal_gift);
        circlePageIndicator = rootView.findViewById(R.id.indicatorInside_normal_gift);
        // Page views kept from an earlier view may still sit in the old pager; detaching them lets
        // instantiateItem add them to the new one.
        for (View page : viewList) {
            if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
        }
        adapter = new ViewItemPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        circlePageIndicator.setViewPager(viewPager);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refreshData(List<GiftB> giftList) {
        listDatas.clear();
        // All page structures are cleared before rebuilding; old page views leave the pager
        // because getItemPosition then returns POSITION_NONE for them.
        if (total_list == null) total_list = new ArrayList<>();
        total_list.clear();
        viewList.clear();
        adapter_list.clear();
        if (giftList != null) total_list.addAll(giftList);
        if (currentGift != null) {
            for (GiftB gift : total_list) {
                // Matching is by id because the new list holds new objects; every gift with that
                // id is marked.
                if (gift.getId() == currentGift.getId()) gift.setBuy_status(true);
            }
        }
        initBreakUpList();
        buildPages();
    }

    public void resetGiftData() {
        // Only drops the static reference; the next getInstance call creates a new fragment.
        instance = null;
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
     * Pager adapter over the fragment's own viewList rather than a copy, so pages added later
     * appear after notifyDataSetChanged.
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
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A view still in the list keeps its index; one dropped by refreshData gets
            // POSITION_NONE, so the pager destroys it on notify.
            if (viewList.contains(object)) {
                return viewList.indexOf((View) object);
            }
            return POSITION_NONE;
        }
    }
}
