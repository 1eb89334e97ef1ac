/*
 * Feeds a ListView with the search history held by SearchPresenter and draws each entry as a
 * numbered row. Count and items are read from the presenter on every call, so the adapter keeps no
 * copy and shows whatever history the presenter holds when the list redraws. Rows are recycled
 * through a ViewHolder kept in the view's tag, and the first three rows get a darker text colour
 * than the rest.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.SearchPresenter;

public class SearchHistoryAdapter extends BaseAdapter{
    private LayoutInflater inflater;// 装载、展开布局文件的对象
    private SearchPresenter presenter;// 搜索专用的逻辑控制器
    private Context context;

    public SearchHistoryAdapter(SearchPresenter searchPresenter ,Context context){
        // 这里将LayoutInflater对象赋值为从上下文环境中创建得到的
        inflater = LayoutInflater.from(context);
        this.presenter = searchPresenter;
        this.context = context;
    }
    @Override
    public int getCount() {
        // The count is taken from the presenter's history list on each call, and getView asks
        // getHistoryItems for every position below it.
        return presenter.getHistoryList().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getHistoryItems(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String history = presenter.getHistoryItems(position);
        if (convertView == null) {
            // 将布局文件加载到view对象中
            convertView = inflater.inflate(R.layout.item_search_history, parent, false);
            // 将viewHolder对象传递到view中
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {//VIew已存在，直接获取
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置排名数字
        holder.tv_history_tags.setText(String.valueOf(position+1));

        holder.tv_history_content.setText(history);
        //如果位置小于3，也就是说排前三，显示如下代码

        if (position<3){
            holder.tv_history_tags.setTextColor(Color.parseColor("#333333"));
            holder.tv_history_content.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.tv_history_tags.setTextColor(Color.parseColor("#666666"));
            holder.tv_history_content.setTextColor(Color.parseColor("#666666"));
        }

        return convertView;
    }

    /**
     * Holds one row's looked-up views, built once per inflated view and kept in its tag so
     * findViewById runs only at inflation.
     */
    class ViewHolder {
        private TextView tv_history_tags,tv_history_content;

        public ViewHolder(View view) {
            tv_history_tags = (TextView) view.findViewById(R.id.tv_history_tags);
            tv_history_content = (TextView) view.findViewById(R.id.tv_history_content);
        }

    }
}
