/*
 * Fills rows of recommended rooms with the name, uid, online count, an optional label image, a red
 * packet marker, a ranking badge and the avatar. The row position is taken modulo the list size,
 * so positions past the end wrap back to the first room. This requires a non-empty list, since
 * modulo by zero throws ArithmeticException. No tap handling is set here.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.brirorix.app.oledu.R;

import java.util.List;

public class HomeReconmandTopAdapter extends BaseRecyclerAdapter<RoomListB> {
    public HomeReconmandTopAdapter(Context context, List<RoomListB> dataList, int layout) {
        super(context, dataList, layout);
    }

    @Override
    public void fillData(RecyclerViewHolder holder, int position) {
        // With three rooms, position 7 shows the room at index 1.
        RoomListB roomListB = getDataList().get(position % getDataList().size());
        CircleImageView img_avatar = holder.getView(R.id.img_avatar);
        img_avatar.setRound(4, 4);
        ImageView img_tag = holder.getView(R.id.tv_tag);
        TextView tv_id = holder.getView(R.id.txt_ID);
        TextView tv_count = holder.getView(R.id.txt_count);
        TextView tv_name = holder.getView(R.id.tv_name);
        ImageView img_rank1 = holder.getView(R.id.img_rank1);
        ImageView img_red_pack = holder.getView(R.id.img_red_pack);
        ImageView img_wave = holder.getView(R.id.imgView_wave);
        tv_id.setText("ID:" + "\t" + roomListB.getUser_uid());
        tv_name.setText(roomListB.getName());
        tv_count.setText(String.valueOf(roomListB.getUser_num()));
        if (!TextUtils.isEmpty(roomListB.getRoom_label_url())) {
            ImageHelper.getInstance(context).displayImage(roomListB.getRoom_label_url(), img_tag);
            img_tag.setVisibility(View.VISIBLE);
        } else {
            img_tag.setVisibility(View.GONE);
        }
        // The cast requires the layout's wave image to be an AnimationDrawable, and the animation
        // starts on every bind.
        AnimationDrawable drawable =(AnimationDrawable) img_wave.getDrawable();
        drawable.start();
        // The marker shows only when the flag equals 1.
        img_red_pack.setVisibility(roomListB.getHas_red_packet() == 1 ? View.VISIBLE : View.GONE);
        // The badge uses the unwrapped position, so only row 0 gets it. With three rooms, row 3
        // shows room 0 without the badge.
        img_rank1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(roomListB.getAvatar_url())) {
            Glide.with(context).load(RuntimeData.getInstance().getURL(roomListB.getAvatar_url())).into(img_avatar);
        }
    }
}
