/*
 * Base list adapter that holds a bounded cache of items for a ListView and merges pages of data
 * into it. A subclass loads data in loadFirstPage or loadNextPage, reached through getFirstPage or
 * getNextPage, then passes the results to a notifyDataSetChanged(List, ...) overload. The
 * four-argument overload appends for PAGE_UP or inserts at start for PAGE_DOWN, and trims the
 * opposite end once max is reached. It then keeps the same row on screen by correcting the first
 * visible position.
 */
package com.app.widget;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginationAdapter<T> extends BaseAdapter {
    public static final int PAGE_UP = 0;
    public static final int PAGE_DOWN = 1;
    private List<T> dataList = null;

    private ListView listView = null;
    private int firstPosition = 0;// 首个可见项位置
    private int firstY = 0;// 首个可见项顶部偏移
    private boolean isFirstPage = false;// 是否是首页
    private int pageDirection = PAGE_UP; // 分页加载方向

    public PaginationAdapter(ListView listview) {
        dataList = new ArrayList<T>();
        this.listView = listview;
    }

    /**
     * Pixel offset of the first child's top, negative when it is partly scrolled off; 0 when no
     * rows are laid out.
     */
    private int getFirstVisibleTop(ListView listView) {
        View view = listView.getChildAt(0);
        if (view != null) {
            return view.getTop();
        }
        return 0;
    }

    /**
     * 从尾部添加数据(聊天信息)
     *
     * @param obj 元素
     */
    public void addDataToEnd(T obj) {
        dataList.add(obj);
    }

    /**
     * 添加数据到指定位置
     *
     * @param obj       元素
     * @param positonId 指定位置
     */
    public void addDataToPositon(T obj, int positonId) {
        // A position equal to the size appends; larger positions are ignored without error.
        if (dataList.size() >= positonId) {
            dataList.add(positonId, obj);
        }
    }

    /**
     * 清除缓存数据
     */
    public void clearData() {
        dataList.clear();
    }

    public T get(int position) {

        // Positions past the end give null instead of throwing; a negative position still throws
        // from the list.
        if (position < dataList.size()) return dataList.get(position);
        else return null;

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Returns the live list, so changes made through it need notifyDataSetChanged() before they
     * are displayed.
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 获取第一页数据，会清除当前数据集合
     */
    public void getFirstPage() {
        isFirstPage = true;
        loadFirstPage();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取下一页数据
     */
    public void getNextPage() {
        isFirstPage = false;
        loadNextPage();
    }

    public int getPageDirection() {
        return pageDirection;
    }

    /**
     * 是否是首页
     *
     * @return true/false
     */
    public boolean isFirstPage() {
        return isFirstPage;
    }

    /**
     * 刷新List,默认保持滚动条位置不变,达到最大缓存条数后,移除与新数据等量的条数
     *
     * @param suc List数据
     * @param max 最大缓存条数
     */
    public void notifyDataSetChanged(List<T> suc, int max) {
        // suc must not be null here, since its size is read before the full overload's null check;
        // that many old items are trimmed once the cache is full.
        notifyDataSetChanged(suc, max, suc.size(), 0);
    }

    /**
     * 移除指定元素
     *
     * @param index 指定位置
     */
    public void remove(int index) {
        dataList.remove(index);
    }

    /**
     * 删除指定位置元素
     *
     * @param positonId 指定位置
     */
    public void removeDataFromPositon(int positonId) {
        if (dataList.size() > positonId) {
            dataList.remove(positonId);
        }
    }

    /**
     * 设置指定位置的元素
     *
     * @param index 指定位置
     * @param obj   元素
     */
    public void set(int index, T obj) {
        dataList.set(index, obj);
    }

    /**
     * 加载数据
     *
     * @param list
     */
    public void setDatas(List<T> list) {
        clearData();
        dataList.addAll(list);
    }

    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public void setPageDirection(int pageDirection) {
        this.pageDirection = pageDirection;

    }

    /**
     * 刷新List,最大缓存200条,不移除数据
     *
     * @param suc List数据
     */
    public void notifyDataSetChanged(List<T> suc) {
        // remove is 0, so the cache grows without trimming and the scroll position is set only for
        // a first page.
        notifyDataSetChanged(suc, 200, 0, 0);
    }

    /**
     * 获取第一页数据后子类调用
     *
     * @param suc List数据
     * @param max 最大缓存条树
     */
    public void notifyDataSetChanged(List<T> suc, int max, int remove) {
        notifyDataSetChanged(suc, max, remove, 0);
    }

    /**
     * 获取第一页数据后子类调用
     *
     * @param suc    List数据
     * @param max    最大缓存条树
     * @param remove 超过最大缓存条数后移除上一页或下一页取决于第四个参数
     * @param start  移除的起始位置
     */
    public void notifyDataSetChanged(List<T> suc, int max, int remove, int start) {
        // An empty or null page changes nothing, but isFirstPage is still reset below.
        if (suc != null && suc.size() > 0) {
            boolean isSetSelect = false;

            // A first page replaces everything and scrolls to the top; because the list is now
            // empty, no trimming follows.
            if (isFirstPage) {
                dataList.clear();
                firstPosition = 0;
                firstY = 0;
                isSetSelect = true;
            }
            if (pageDirection == PAGE_UP) {
                // With 200 cached, max 200 and 20 new items (remove 20, start 0), the loop drops
                // the 20 oldest. A row shown at position 50 becomes 30, and setSelectionFromTop
                // keeps it at the same pixel offset after the 20 are appended.
                if (remove > 0 && dataList.size() >= max) {
                    firstPosition = listView.getFirstVisiblePosition();
                    firstY = getFirstVisibleTop(listView);
                    for (int i = start; i < remove; i++) {
                        dataList.remove(0);
                    }
                    firstPosition -= remove;
                    isSetSelect = true;
                }
                dataList.addAll(suc);
            } else {
                if (remove > 0 && dataList.size() >= max) {
                    // Drops tail items down to just above index size − remove, then shifts the
                    // remembered position by the inserted count: a row at 10 becomes 30 after 20
                    // items go in at 0.
                    int positon = dataList.size() - remove;
                    for (int i = dataList.size() - 1; i > positon; i--) {
                        dataList.remove(i);
                    }
                    firstPosition = listView.getFirstVisiblePosition();
                    firstY = getFirstVisibleTop(listView);
                    firstPosition += suc.size();
                    isSetSelect = true;
                }
                dataList.addAll(start, suc);
            }
            notifyDataSetChanged();
            if (isSetSelect) {
                listView.setSelectionFromTop(firstPosition, firstY);//自动滚动到当前位置
            }
        }

        isFirstPage = false;
    }

    protected abstract void loadFirstPage();

    protected abstract void loadNextPage();
}
