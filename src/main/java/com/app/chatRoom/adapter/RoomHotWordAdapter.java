/*
 * Fills each row's tv_name with the content of its HotwordsB, leaving the list and the row layout
 * id it was given to BaseRecyclerAdapter.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.HotwordsB;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;

import java.util.List;

public class RoomHotWordAdapter extends BaseRecyclerAdapter<HotwordsB> {
    public RoomHotWordAdapter(Context context, List<HotwordsB> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    /**
     * Called per visible row; getItem(position) comes from the list handed to the base class.
     */
    @Override
    public void fillData(RecyclerViewHolder viewHolder, int position) {
        ((TextView) viewHolder.getView(R.id.tv_name)).setText(getItem(position).getContent());
    }
}
