/*
 * Shows star rooms copied from HotRecommendPresenter as tiles with an avatar, name, user count,
 * lock and red packet icons, a wave animation and an optional room tag. addDate refills the local
 * list from presenter.getStar_rooms and redraws. Tapping an avatar builds a UserForm with the room
 * id and click_from "star" and passes it to presenter.enterRoom. Images load with Glide, and the
 * tag image URL is first passed through RuntimeData.getURL.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.yuewangame.presenter.HotRecommendPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class HotStarAdapter extends BaseAdapter {
    private Context context;
    /**
     * A private copy filled only by addDate; getView indexes it directly.
     */
    private List<RoomListB> interesteUserBS = new ArrayList<>();
    private HotRecommendPresenter presenter;
    private ImagePresenter imagePresenter;
    public HotStarAdapter(Context context, HotRecommendPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        imagePresenter = new ImagePresenter(0);
    }
    /**
     * Clears first, so repeated calls replace the rooms instead of appending them.
     */
    public void addDate(){
        interesteUserBS.clear();
        interesteUserBS.addAll(presenter.getStar_rooms());
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return interesteUserBS.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = null;
        if (view == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_user, viewGroup, false);
        } else {
            itemView = view;
        }
        CircleImageView icon_avatar = ViewHolder.get(itemView, R.id.icon_avatar);
        TextView txt_user_name = ViewHolder.get(itemView, R.id.txt_user_name);
        TextView txt_count = ViewHolder.get(itemView, R.id.txt_count);
        final TextView tv_type = ViewHolder.get(itemView, R.id.tv_type);
        ImageView img_wawe = ViewHolder.get(itemView,R.id.imgView_wave);
        ImageView icon_room_lock = ViewHolder.get(itemView,R.id.icon_room_lock);
        ImageView icon_room_1 = ViewHolder.get(itemView,R.id.icon_room_redpacket_1);
        icon_avatar.setRound(5, 5);
        // The size follows the screen width. With a width of 720, the tile is (int)(356.4)/2 = 178
        // wide and (int)(320.4)/2 = 160 high.
        RelativeLayout.LayoutParams mPerson = new RelativeLayout.LayoutParams((int) (Util.getScreenWidth(context) * 0.495) / 2, (int) (Util.getScreenWidth(context) * 0.445) / 2);
        icon_avatar.setLayoutParams(mPerson);
        // The wave drawable is started on every bind, including for reused tiles.
        AnimationDrawable animationDrawable = (AnimationDrawable) img_wawe.getDrawable();
        animationDrawable.start();
        final RoomListB listB = interesteUserBS.get(i);
        if (!TextUtils.isEmpty(listB.getAvatar_small_url())) {
            Glide.with(context).load(listB.getAvatar_small_url()).into(icon_avatar);
        }
        if (!TextUtils.isEmpty(listB.getName())) {
            txt_user_name.setText(listB.getName());
        }
        if(listB.isLock()){
            icon_room_lock.setVisibility(View.VISIBLE);
        }else{
            icon_room_lock.setVisibility(View.GONE);
        }
        // The red packet icon appears only when has_red_packet is exactly 1; any other value hides
        // it.
        if (listB.getHas_red_packet()==1){
            icon_room_1.setVisibility(View.VISIBLE);
        }else{
            icon_room_1.setVisibility(View.GONE);
        }
        txt_count.setText(listB.getUser_num() + "");
        // Replaced on each bind, so the tap enters the room now shown on this tile.
        icon_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm userForm = new UserForm();
                userForm.room_id = listB.getId();
                userForm.click_from = "star";
                presenter.enterRoom(userForm);
            }
        });

        // The tag text and background show only when the tag exists and has an image URL; both
        // other cases hide tv_type.
        if(listB.getRoom_tag()!=null){
            if(!TextUtils.isEmpty(listB.getRoom_tag().getImage_small_url())){
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText(listB.getRoom_tag().getName());
                String url= RuntimeData.getInstance().getURL(listB.getRoom_tag().getImage_small_url());
                // Loads through a SimpleTarget because the image becomes tv_type's background
                // rather than its content. tv_type is final so the callback can reach it.
                Glide.with(viewGroup.getContext()).asDrawable().load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // A null resource leaves the existing background in place.
                        if (resource!=null){
                            tv_type.setBackground(resource);
                        }
                    }
                });
            }else{
                tv_type.setVisibility(View.GONE);
            }
        }else{
            tv_type.setVisibility(View.GONE);
        }
        return itemView;
    }
}
