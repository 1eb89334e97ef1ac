/*
 * Fills recommended-room rows much like the top list, cycling through the rooms by taking the
 * position modulo the list size. A room's tag shows the tag name, with the tag image loaded as its
 * background. The ranking badge follows the wrapped index. Tapping a row opens that room's chat
 * room with the source "hot". The list must not be empty, because the modulo would throw
 * ArithmeticException.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brirorix.app.oledu.R;

import java.util.List;

public class HomeReconmandTopAutoAdapter extends BaseRecyclerAdapter<RoomListB> {
    public HomeReconmandTopAutoAdapter(Context context, List<RoomListB> dataList, int layout) {
        super(context, dataList, layout);
    }

    @Override
    public void fillData(RecyclerViewHolder holder,  int pos) {
        // With four rooms, pos 9 becomes index 1; everything below uses this wrapped index.
        int position = pos % getDataList().size();
        RoomListB roomListB = getDataList().get(position);
        CircleImageView img_avatar = holder.getView(R.id.img_avatar);
        img_avatar.setRound(4, 4);
        TextView tv_tag = holder.getView(R.id.tv_tag);
        TextView tv_id = holder.getView(R.id.txt_ID);
        TextView tv_count = holder.getView(R.id.txt_count);
        TextView tv_name = holder.getView(R.id.tv_name);
        ImageView img_rank1 = holder.getView(R.id.img_rank1);
        ImageView img_red_pack = holder.getView(R.id.img_red_pack);
        ImageView img_wave = holder.getView(R.id.imgView_wave);
        tv_id.setText("ID:" + "\t" + roomListB.getUser_uid());
        tv_name.setText(roomListB.getName());
        tv_count.setText(String.valueOf(roomListB.getUser_num()));
        // A room without a tag hides the tag view instead.
        RoomsTypeB roomsType = roomListB.getRoom_tag();
        if (roomsType!=null) {
            tv_tag.setText(roomListB.getRoom_tag().getName());
            String url = RuntimeData.getInstance().getURL(roomListB.getRoom_tag().getImage_small_url());
            tv_tag.setVisibility(View.VISIBLE);
            // The text is set immediately, and the tag image arrives asynchronously as a Drawable
            // that onResourceReady applies as the tag's background.
            Glide.with(context).asDrawable()
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            tv_tag.setBackground(resource);
                        }
                    });
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        AnimationDrawable drawable =(AnimationDrawable) img_wave.getDrawable();
        drawable.start();
        img_red_pack.setVisibility(roomListB.getHas_red_packet() == 1 ? View.VISIBLE : View.GONE);
        // Because the wrapped index is used, every row that shows the first room gets the badge.
        // With four rooms, positions 0, 4 and 8 all show it.
        img_rank1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(roomListB.getAvatar_url())) {
            Glide.with(context).load(RuntimeData.getInstance().getURL(roomListB.getAvatar_url())).into(img_avatar);
        }
        // The listener captures the room for the wrapped index and is replaced on every bind, so
        // reused rows open the room they show.
        holder.getItemView().setOnClickListener(view -> {
            UserForm userForm = new UserForm();
            userForm.click_from = "hot";
            userForm.room_id = roomListB.getId();
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity(), userForm);
        });
    }
}
