/*
 * Splits a list of emojis into pages of 21, each shown as a seven-column grid in a ViewPager, with
 * one dot per page in a given layout marking the current page. A single shared instance holds all
 * the state. registerListener must come before initEmojiView, because the listener is handed to
 * each page adapter as the pages are built. initEmojiView copies the list, splits it into padded
 * pages, builds a GridView and a dot for each page, then attaches the pager adapter and the page
 * listener. unRegisterListener drops every held reference.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.roomwidget.EmojiListener;
import com.app.model.protocol.bean.EmojiB;
import com.app.util.Util;
import com.app.yuewangame.adapter.ChatEmojiAdapter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 作用描述：后台返回一个emoji图标列表，通过此管理器，直接作用在显示上面
 */
public class ChatEmojiManager {

    /**
     * Copy of the list passed to initEmojiView; the caller's list itself is not kept.
     */
    private List<EmojiB> emojiList;
    public static String CODE_DICE = "dice";//骰子
    public static String CODE_MORA = "mora";//石头剪子步
    public static String CODE_PUMPING_NUMBER = "pumping_number";//猜数字
    public static String CODE_SLOT_MACHINE = "slot_machine";//老虎机


    private Context context;
    private List<View> emojiView;
    private LinearLayout layout_small_zero;
    private ViewPager view_pager_emoji;
    private List<ChatEmojiAdapter> EAdapterList;
    private List<ImageView> listSmallZero;
    private EmojiListener emojiListener;
    private List<List<EmojiB>> listData;



    /**
     * 返回Emoji图标List页面，每页21个Emoji图标
     * @param num
     * @return
     */
    private int pageSize = 21;
    /**
     * Always yields pageSize items. With 25 emojis, page 1 runs from 21 to 42, clipped to 25,
     * giving 4 real items plus 17 empty EmojiB entries. Page 0 holds items 0 to 20 with no
     * padding.
     */
    private List<EmojiB> getData(int num){
        int startPosition = num * pageSize;
        int endPosition = startPosition + pageSize;
        if (endPosition > emojiList.size())
            endPosition = emojiList.size();
        List<EmojiB> apps = new ArrayList<EmojiB>();
        // If subList throws, the catch returns whatever apps holds at that point.
        try {
            apps.addAll(emojiList.subList(startPosition, endPosition));//如果已经达到最后的一组，不足21个也要加进去
            if (apps.size() < pageSize){
                for (int i = apps.size() ; i < pageSize; i++){//空的补齐
                    apps.add(new EmojiB());
                }
            }
        }catch (Exception e){
        }
        return apps;
    }

    private static ChatEmojiManager intance;
    /**
     * Creates the single instance lazily on the first call. Later calls return the same object
     * with whatever state it last held.
     */
    public static ChatEmojiManager getIntance(){
        if (intance == null){
            intance = new ChatEmojiManager();
        }
        return intance;
    }

    /**
     * 初始化emojList
     */
    private void initEmojiList() {
        // Rebuilds the page list from scratch on each call.
        listData = new ArrayList<List<EmojiB>>();
        int count = emojiList.size();
        // The page count rounds up. For 25 items, 25 % 21 is 4, so the integer quotient 1 plus 0.1
        // gives 1.1, which ceils to 2. For 42 items the remainder is 0 and the count is exactly 2.
        int iPageCount = (count % pageSize==0) ? (count/pageSize) : (int)Math.ceil(count / pageSize+0.1);//总页数
        //获取每页列表内容
        for (int i = 0; i < iPageCount; i++){
            listData.add(getData(i));
        }
    }

    /**
     * GridView适配
     */
    private void initItemAdapter() {
        // Each call starts fresh lists. One GridView, adapter and dot are made per page, all in
        // page order, so list index i matches pager position i.
        emojiView = new ArrayList<View>();
        listSmallZero = new ArrayList<ImageView>();
        EAdapterList = new ArrayList<ChatEmojiAdapter>();
        int j = listData.size();
        for(int i = 0 ; i < j ; i++){
            //创建ItemAppAdapter
            GridView gridView = new GridView(context);
            ChatEmojiAdapter ea = new ChatEmojiAdapter(context,listData.get(i),emojiListener);//相当于每一页的数据
            gridView.setAdapter(ea);//数据适配
            EAdapterList.add(ea);//添加到每页适配器列表
            // Seven columns over 21 items per page give three full rows on every page, because
            // getData pads the last page.
            gridView.setNumColumns(7);
            gridView.setVerticalSpacing(5);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);//滚到顶部，不显示蓝色背景
            gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            gridView.setGravity(Gravity.CENTER);
            //GridView 加载到 ViewPages 的集合中
            emojiView.add(gridView);
            //底部小圆点View
            initSmallZero(i);
        }
    }

    /**
     * 初始小圆点图标View
     * @param i
     */
    private void initSmallZero(int i) {
        // The first dot starts selected because the pager opens on page 0; the other dots start
        // unselected.
        ImageView image = new ImageView(context);
        if( i == 0 ){
            image.setBackgroundResource(R.drawable.shape_dot_gray_chat_select);
        }else{
            image.setBackgroundResource(R.drawable.shape_dot_gray_chat_unselect);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The margins are raw pixels, while the width and height are converted from 4 dp. Only the
        // dot size scales with screen density.
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.width = Util.dip2px(context,4);
        params.height = Util.dip2px(context,4);
        params.gravity = Gravity.CENTER_VERTICAL;

        layout_small_zero.addView(image, params);
        listSmallZero.add(image);
    }

    private void initViewPagerListener() {
        view_pager_emoji.setAdapter(new EmojiPagerAdapter(emojiView));
        // The pre-built page views go to the pager adapter, and the listener repaints the dots on
        // each page selection.
        view_pager_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // After unRegisterListener the dot list is null, so a late page event returns
                // without touching any views.
                if(listSmallZero == null)
                    return;

                // Selects the dot whose index equals the new page and deselects all the others.
                // For example, selecting page 2 of 4 leaves dots 0, 1 and 3 unselected.
                for(int arg = 0 ; arg < listSmallZero.size() ; arg++){
                    if( i == arg ){
                        listSmallZero.get(arg).setBackgroundResource(R.drawable.shape_dot_gray_chat_select);
                    }else{
                        listSmallZero.get(arg).setBackgroundResource(R.drawable.shape_dot_gray_chat_unselect);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Serves the pre-built page views. instantiateItem adds the stored view for a position and
     * returns it as the key, destroyItem removes it, and isViewFromObject matches views by
     * identity.
     */
    class EmojiPagerAdapter extends PagerAdapter {

        private List<View> emojiView;
        public EmojiPagerAdapter(List<View> emojiView){
            this.emojiView = emojiView;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager)arg0).removeView(emojiView.get(arg1));
        }

        @Override
        public int getCount() {
            return emojiView.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager)arg0).addView(emojiView.get(arg1));
            return emojiView.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }

    }


    public void initEmojiView(Context context, List<EmojiB> list, LinearLayout layout_small_zero, ViewPager view_pager_emoji){
        // Null or empty input returns before any field is set, leaving the previous state in
        // place.
        if (list == null || list.size() <= 0)
            return;
        this.context = context;
        this.layout_small_zero = layout_small_zero;
        this.view_pager_emoji = view_pager_emoji;
        this.emojiList = new ArrayList<>();
        this.emojiList.addAll(list);

        initEmojiList();
        initItemAdapter();
        initViewPagerListener();
    }

    /**
     * Takes effect only for pages built by a later initEmojiView, since each adapter receives the
     * listener when it is constructed.
     */
    public void registerListener(EmojiListener emojiListener){
        this.emojiListener = emojiListener;
    }
    /**
     * Clears the listener and every view, adapter and list, so the shared instance keeps no
     * context after use. A later initEmojiView rebuilds everything.
     */
    public void unRegisterListener(){
        emojiListener = null;
        context = null;
        layout_small_zero = null;
        view_pager_emoji = null;
        EAdapterList = null;
        emojiView = null;
        emojiList = null;
        listData = null;
        listSmallZero = null;
    }
}
