/*
 * Shows a list of help text lines, each numbered by its place in the list. Rows use an inner
 * ViewHolder that inflates the layout and is stored as the view's tag, so recycled rows reuse
 * their TextViews without looking them up again.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.utils.BaseUtils;

import java.util.List;

public class TreasureHelpAdapter extends BaseAdapter {
    private Context context;
    private List<String> strings;

    public TreasureHelpAdapter(Context context,List<String> strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        // Reports zero rows when BaseUtils.isEmptyList judges the list empty, so getItem is not
        // reached for an empty list.
        return BaseUtils.isEmptyList(strings) ? 0 : strings.size();
    }

    @Override
    public String getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view;
        if (BaseUtils.isEmptyObj(convertView)) {
            viewHolder = new ViewHolder();
            view = viewHolder.rootView;
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Numbering starts at 1, so position 0 shows "1" and position 4 shows "5".
        viewHolder.rankText.setText(String.valueOf(position+1));
        viewHolder.rankDetailsText.setText(getItem(position));
        return view;
    }

    class ViewHolder {
        private final View rootView;
        private final TextView rankText;
        private final TextView rankDetailsText;

        public ViewHolder() {
            // Inflated with no parent. The holder reads context from the outer adapter, which is
            // why it is an inner, non-static class.
            rootView = LayoutInflater.from(context).inflate(R.layout.item_treasure_help, null);
            rankText=(TextView) rootView.findViewById(R.id.tv_rank);
            rankDetailsText=(TextView) rootView.findViewById(R.id.tv_rank_details);
        }
    }
}
