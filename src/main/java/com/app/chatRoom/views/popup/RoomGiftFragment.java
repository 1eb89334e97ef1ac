/*
 * Shows the room's regular gifts as swipeable pages of four-column grids, eight cells per page. On
 * first visibility it requests gift data, but only when no GiftInfoP has been handed in.
 * refreshData copies the gifts, marks the selected gift again, splits the list into padded pages
 * and builds one grid and adapter per page. listDatas, adapter_list and viewList stay aligned by
 * page index, and the pager adapter reads viewList directly. getInstance shares one instance until
 * resetGiftData drops the static reference.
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

public class RoomGiftFragment extends YwBaseFragment {
    private int pageSize = 8;//每页显示的个数
    private CirclePageIndicator circlePageIndicator;
    private ViewPager viewPager;
    private List<List<GiftB>> listDatas = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<GiftPopAdater> adapter_list = new ArrayList<>();
    private ViewItemPagerAdapter adapter;
    LiveRoomPresenter presenter;
    private static RoomGiftFragment instance;
    private List<GiftB> total_list;
    private GiftB currentGift = null;
    /**
     * Records the gift picked on any page; refreshData uses it to mark that gift again by id.
     */
    private GiftPopAdater.GiftClickListener giftClickListener = new GiftPopAdater.GiftClickListener() {
        @Override
        public void changeSelect(GiftB gift) {
            currentGift = gift;
        }
    };
    private GiftInfoP giftInfoP;
    private GiftPopAdater.GiftItemListener giftItemListener = new GiftPopAdater.GiftItemListener(){

        @Override
        public void refresh_LastAdapter(int lastPage) {
            // Accepts only a page index below the page count: with 2 pages, 0 and 1 pass and 2 is
            // rejected. It unmarks the first bought-flagged gift on that page, redraws its cell,
            // clears that adapter's selection and stops.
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
     * Pads page pos to eight cells so the grid keeps its shape: with 12 gifts, page 1 holds items
     * 8 to 11 plus four blank GiftB objects. A start past the end makes subList throw, which is
     * caught and yields an empty list.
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
    public static RoomGiftFragment getInstance(LiveRoomPresenter presenter) {
        // One instance is kept in the static field and reused; each call replaces its presenter
        // with the one passed in.
        if (null == instance) {
            instance = new RoomGiftFragment();
        }
        instance.setPresenter(presenter);
        return instance;
    }

    /**
     * @function:将数据划分
     */
    private void initBreakUpList() {

        // Only appends; refreshData empties listDatas before calling this.
        int s = total_list.size();
        // Rounds up to whole pages. With s = 17, 17/8 = 2 and ceil(2.1) = 3 pages: 8, 8, then 1
        // gift plus 7 blanks.
        int pageCount = s % pageSize == 0 ? s / pageSize : (int) Math.ceil(s/pageSize + 0.1);

        for(int i = 0; i < pageCount;i++) {
            listDatas.add(getData(i));
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Skips the request when gift data was already supplied through setGiftInfoP. The
        // presenter must be set before this runs.
        if(giftInfoP == null) {
            presenter.getGiftInfoData();
        }
    }

    /**
     * @Description:构建viewpager的pageview
     */
    void buildPageViews() {
        // Returns early when no context is available or before onCreateView has created the pager
        // adapter.
        if(getContext() == null || adapter == null) return;
        for (int i = 0; i < listDatas.size(); i++) {
            // Checked before each page, so building stops with the pages made so far once the
            // fragment is detached.
            if(isDetached()) return;
            RecyclerView recyclerView = new RecyclerView(getContext());
            // Every page adapter gets its page list and index plus the same two listeners, so a
            // pick on any page reaches currentGift.
            GiftPopAdater popAdater = new GiftPopAdater(listDatas.get(i),i);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(false);
            popAdater.setGiftItemListener(giftItemListener);
            popAdater.setClickListener(giftClickListener);
            recyclerView.setAdapter(popAdater);
            // A zero change duration redraws a re-marked cell at once, without a cross-fade.
            recyclerView.getItemAnimator().setChangeDuration(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(params);
            adapter_list.add(popAdater);
            viewList.add(recyclerView);

        }
        // Old grids are gone from viewList, so getItemPosition returns POSITION_NONE for them and
        // the pager replaces them. invalidate redraws the dots for the new page count.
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
     * Rebuilds every page from the given list; a null list yields no pages. A selected gift is
     * marked again on each gift with the same id. Unlike in the backpack fragment, the selection
     * is kept even when no gift matches.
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
            for (GiftB gift: total_list) {
                if(gift.getId() == currentGift.getId()) {
                    gift.setBuy_status(true);
                }
            }
        }
        initBreakUpList();
        buildPageViews();
    }

    /**
     * Drops only the static reference, so the next getInstance call creates a fresh fragment. This
     * object's lists and selection stay as they are.
     */
    public void resetGiftData(){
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
     * Reads the fragment's viewList directly, so it sees each rebuild once notifyDataSetChanged is
     * called.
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
            // The same grid object can be added again after the pager recreates its pages. A view
            // can have only one parent, so it is detached from any previous one first.
            View view = viewList.get(position);
            if (view.getParent() != null){
                ((ViewGroup) viewList.get(position).getParent()).removeView(viewList.get(position));
            }
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

    }
}
