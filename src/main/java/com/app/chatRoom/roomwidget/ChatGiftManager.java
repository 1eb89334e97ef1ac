/*
 * Pages a list of gifts into a ViewPager of four-column grids, with a row of indicator dots below,
 * through one shared instance. initGiftView copies the gifts and initEmojiList cuts them into
 * pages of eight. initItemAdapter then builds one GridView with a ChatGiftAdapter and one dot per
 * page, and initViewPagerListener installs the pager adapter and moves the selected dot as pages
 * change. Each adapter is handed the GiftListener from registerListener when it is built, so
 * registerListener has to be called before initGiftView. unRegisterListener drops every held view,
 * list and listener.
 */
package com.app.chatRoom.roomwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.adapter.ChatGiftAdapter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.GiftB;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatGiftManager {
    /**
     * Created lazily by getIntance and kept for the whole process, so its fields, including style,
     * carry over from one initGiftView call to the next.
     */
    private static ChatGiftManager intance;
    private GiftListener giftListener;
    private Context context;
    private List<ChatGiftAdapter> EAdapterList;
    private List<View> emojiView;
    /**每页显示多少表情**/
    private static final int PAGE_SIZE = 8;
    private List<GiftB> emojiList;
    /**
     * One entry per page, each padded to PAGE_SIZE items by getData.
     */
    private List<List<GiftB>> listData;
    private LinearLayout layout_small_zero;
    /**
     * Indicator dots in page order; index i matches pager page i, which onPageSelected relies on.
     */
    private List<ImageView> listSmallZero;
    private ViewPager view_pager_emoji;
    private int style = 0;

    /**
     * Returns page index as exactly PAGE_SIZE gifts: the slice from index*8 up to index*8+8
     * (capped at the list size), padded with blank GiftB objects. For 19 gifts, page 2 takes items
     * 16..18 and adds five blanks, so the last grid keeps a full layout. An exception from subList
     * is swallowed, and the list comes back empty.
     */
    private List<GiftB> getData(int index) {

        int size = PAGE_SIZE;

        int startIndex = index * size;

        int endIndex = startIndex + size;

        if (endIndex > emojiList.size()) {

            endIndex = emojiList.size();
        }

        List<GiftB> list = new ArrayList<>();
        try {
            List<GiftB> sublist = emojiList.subList(startIndex, endIndex);
            list.addAll(sublist);

            if (list.size() < size) {

                for (int i = list.size(); i < size; i++) {

                    list.add(new GiftB());
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static ChatGiftManager getIntance(){
        if (intance == null){
            intance = new ChatGiftManager();
        }

        return intance;
    }

    private void initEmojiList(){


        listData = new ArrayList<>();

        int count = emojiList.size();
        // Integer division drops the fraction, so when count is not a multiple of 8, count/8+0.1
        // rounds up to count/8+1. For example, 19 gifts give 19/8 = 2 and ceil(2.1) = 3 pages,
        // while 16 gifts take the first branch and give 2.
        int pageCount = count%PAGE_SIZE == 0 ? count/PAGE_SIZE : (int)Math.ceil(count/PAGE_SIZE+0.1);
        for (int page = 0; page < pageCount; page++) {
            listData.add(getData(page));
        }
    }

    /**
     * 初始化显示表情的adapter
     */
    private void initItemAdapter() {

        emojiView = new ArrayList<>();
        listSmallZero = new ArrayList<>();
        EAdapterList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {

            GridView view = new GridView(context);
            // The adapter gets giftListener and style as they stand at this moment; a later
            // registerListener call does not reach adapters that are already built.
            ChatGiftAdapter EAdapter = new ChatGiftAdapter(context, listData.get(i), giftListener, style);
            view.setAdapter(EAdapter);
            EAdapterList.add(EAdapter);
            // Four columns over a page of eight gives two rows per grid.
            view.setNumColumns(4);
            view.setVerticalSpacing(5);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setVerticalScrollBarEnabled(false);
            view.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            view.setGravity(Gravity.CENTER);
            emojiView.add(view);
            // The dot is added right after its grid, so dot and page indexes stay aligned.
            initSmallZero(i);
        }

    }

    /**
     * 每一个小圆点
     * @param pos 位置
     */
    private void initSmallZero(int pos) {

        ImageView imageView = new ImageView(context);

        // Only the first dot starts selected, matching the pager's initial page 0.
        if (pos == 0) {
            imageView.setBackgroundResource(R.drawable.shape_dot_gray_chat_select);
        }else {
            imageView.setBackgroundResource(R.drawable.shape_dot_gray_chat_unselect);
        }
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        linearParams.leftMargin = 10;
        linearParams.rightMargin = 10;
        // The dot size is 4 dp converted to pixels, while the 10 margins are raw pixels.
        linearParams.width = Util.dip2px(context,4);
        linearParams.height = Util.dip2px(context,4);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        layout_small_zero.addView(imageView, linearParams);

        listSmallZero.add(imageView);


    }

    private void initViewPagerListener() {

        EmojiPagerAdapter vpAdapter = new EmojiPagerAdapter(emojiView);
        view_pager_emoji.setAdapter(vpAdapter);

        view_pager_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Returns early when page events arrive after unRegisterListener has cleared the
                // dots.
                if (listSmallZero == null){
                    return;
                }
                // 遍历小圆点的所有子控件，判断当前页再哪个位置
                for (int i = 0; i < listSmallZero.size(); i++) {
                    if (position == i) {
                        listSmallZero.get(i).setBackgroundResource(R.drawable.shape_dot_gray_chat_select);
                    } else {
                        listSmallZero.get(i).setBackgroundResource(R.drawable.shape_dot_gray_chat_unselect);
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


    /**
     * Does not touch style, so the value from the last call of the styled overload (or 0 at first)
     * stays in effect. Null or empty input returns before any field changes.
     */
    public void initGiftView(Context context, List<GiftB> emojis,LinearLayout layout_small_zero,ViewPager view_pager_emoji){
        if (emojis == null || emojis.size() <= 0){
            return;
        }
        this.context = context;
        this.layout_small_zero = layout_small_zero;
        this.view_pager_emoji = view_pager_emoji;
        // Works on its own list, so later adds or removes on the caller's list do not shift the
        // pages.
        emojiList = new ArrayList<>();
        emojiList.addAll(emojis);
        // The order matters: pages must exist before grids and dots are built, and grids must
        // exist before the pager adapter wraps them.
        initEmojiList();
        initItemAdapter();
        initViewPagerListener();
    }

    public void registerListener(GiftListener giftListener){
        this.giftListener = giftListener;
    }

    /**
     * Releases the Context, views and data held by the singleton; initGiftView has to run again
     * before the manager is reused.
     */
    public void unRegisterListener(){
        giftListener = null;
        context = null;
        layout_small_zero = null;
        view_pager_emoji = null;
        EAdapterList = null;
        emojiView = null;
        emojiList = null;
        listData = null;
        listSmallZero = null;
    }


    /**
     * 返回表情界面的adapter
     */
    class EmojiPagerAdapter extends PagerAdapter {

        /**
         * Pages are prebuilt views. instantiateItem attaches the view for a position and returns
         * that view as its key, so isViewFromObject compares by identity and destroyItem detaches
         * the same view.
         */
        private List<View> emojiView;

        public EmojiPagerAdapter(List<View> emojiView) {
            super();
            this.emojiView = emojiView;
        }

        @Override
        public int getCount() {
            return emojiView.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(emojiView.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(emojiView.get(position));
            return emojiView.get(position);
        }
    }


    public static String CODE_MORA = "mora";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_DICE = "dice";

    /**
     * Same as the other initGiftView, but it also stores style, which initItemAdapter passes to
     * each ChatGiftAdapter.
     */
    public void initGiftView(Context context, List<GiftB> emojis, LinearLayout layout_small_zero, ViewPager view_pager_emoji,int style) {
        if (emojis == null || emojis.size() <= 0){
            return;
        }
        this.context = context;
        this.layout_small_zero = layout_small_zero;
        this.view_pager_emoji = view_pager_emoji;
        this.style = style;
        emojiList = new ArrayList<>();
        emojiList.addAll(emojis);
        initEmojiList();
        initItemAdapter();
        initViewPagerListener();
    }
}
