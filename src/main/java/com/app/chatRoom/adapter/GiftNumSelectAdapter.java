/*
 * Lists gift-count choices in a RecyclerView, with each row showing a description and a number
 * from a GiftNumInfo. A tap hands that GiftNumInfo to IgiftNumSelectListener.selectNum, and the
 * caller applies the chosen count. The list and listener come in through either constructor and
 * are used as given.
 */
package com.app.chatRoom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.Iview.IgiftNumSelectListener;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.GiftNumInfo;

import java.util.List;

public class GiftNumSelectAdapter extends RecyclerView.Adapter<GiftNumSelectAdapter.MyHolder> {

    private IgiftNumSelectListener listener;
    List<GiftNumInfo> numList;
    private int type = 0;


    @Override
    public int getItemCount() {

        // numList must not be null, since its size is read directly.
        return numList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final GiftNumInfo numInfo = numList.get(position);
        holder.tv_des.setText(numInfo.des);
        // The count is turned into text by string concatenation, so that setText takes the
        // CharSequence form rather than treating the int as a resource id; for example, num 99
        // becomes "99".
        holder.tv_num.setText("" + numInfo.num);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check, so both constructors need a non-null
                // one.
                listener.selectNum(numInfo);
            }
        });

    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_gift_num, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_des;
        private TextView tv_num;
        private View pop_item_bg;

        public MyHolder(View itemView) {
            super(itemView);
            tv_des = (TextView) itemView.findViewById(R.id.tv_num_des);
            tv_num = (TextView) itemView.findViewById(R.id.tv_gift_num);
            pop_item_bg = itemView.findViewById(R.id.pop_item_bg);
        }
    }

    public GiftNumSelectAdapter( List<GiftNumInfo> numList,IgiftNumSelectListener listener) {
        this.numList = numList;
        this.listener = listener;
    }

    public GiftNumSelectAdapter(List<GiftNumInfo> numList,IgiftNumSelectListener listener,int type) {
        this.numList = numList;
        this.listener = listener;
        this.type = type;
    }

}
