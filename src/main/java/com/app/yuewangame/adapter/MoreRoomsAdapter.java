/*
 * Adapter for a list of rooms. Each row shows an avatar, the online count, the name, lock and
 * red-packet icons, and an optional tag label whose background is an image loaded with Glide. An
 * inner holder inflates each row once and starts its wave animation, and is then stored as the
 * row's tag for reuse. A tap on a row hands the bound room to the listener given at construction.
 * The constructor keeps the caller's list itself and setRooms appends to it, so the caller and the
 * adapter share one list.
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
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brirorix.app.oledu.R;

import java.util.List;

public class MoreRoomsAdapter extends BaseAdapter {

    private Context mContext;
    private List<RoomListB> mHostList;
    private OnItemClickListener listener;
    private ImagePresenter imagePresenter;


    /**
     * A non-static inner class, so it can use the adapter's mContext to inflate its own row view.
     */
    class ViewHolder {
        final View rootView;
        final CircleImageView avatarView;
        final TextView onlineCountText;
        final TextView roomNameText;
        final View redPacketIcon;
        final View lockIcon;
        final ImageView waveImage;
        final TextView tagText;

        public ViewHolder() {
            // Inflated with a null parent, so the row root's layout params are not taken from the
            // list.
            this.rootView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_more_room_list, null);
            this.avatarView = rootView.findViewById(R.id.iv_back);
            avatarView.setRound(5, 5);
            this.onlineCountText = rootView.findViewById(R.id.tv_online_count);
            this.roomNameText = rootView.findViewById(R.id.tv_room_name);
            this.redPacketIcon = rootView.findViewById(R.id.icon_room_redpacket_1);
            this.lockIcon = rootView.findViewById(R.id.icon_room_lock);
            this.waveImage = rootView.findViewById(R.id.img_wawe);
            this.tagText = rootView.findViewById(R.id.tv_type);
            // The wave image must hold an AnimationDrawable, or the cast throws. The animation is
            // started once, when the row is created, not on every bind.
            AnimationDrawable drawable = (AnimationDrawable) waveImage.getDrawable();
            drawable.start();
        }
    }


    public interface OnItemClickListener {
        void onClick(RoomListB hostB);
    }

    public MoreRoomsAdapter(Context context, List<RoomListB> hostList, OnItemClickListener listener) {
        this.mContext = context;
        this.mHostList = hostList;
        this.listener = listener;
        imagePresenter = new ImagePresenter(com.app.hx.R.drawable.avatar_default_round);
    }


    @Override
    public int getCount() {
        // Guards the size call, so an empty or absent list yields zero rows.
        return BaseUtils.isEmptyList(mHostList) ? 0 : mHostList.size();
    }

    @Override
    public RoomListB getItem(int position) {
        return mHostList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new holder and row view are made only when nothing is recycled. Otherwise the holder
        // saved in the tag is reused.
        if (BaseUtils.isEmptyObj(convertView)) {
            holder = new ViewHolder();
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RoomListB hostB = getItem(position);
        if (!BaseUtils.isEmptyStr(hostB.getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(hostB.getAvatar_small_url(), holder.avatarView,
                    R.drawable.img_default_photo);
        }
        holder.onlineCountText.setText(String.valueOf(hostB.getUser_num()));
        holder.roomNameText.setText(hostB.getName());
        if (hostB.isLock()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        // Here the red-packet state is read as a boolean, unlike the int flag used for the same
        // icon elsewhere.
        if (hostB.isHasRedPacket()) {
            holder.redPacketIcon.setVisibility(View.VISIBLE);
        } else {
            holder.redPacketIcon.setVisibility(View.GONE);
        }

        // Captures this position's room, so the listener gets the room the row is bound to now.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(hostB);
            }
        });
        // The label appears only when the room has a tag with a non-empty small image url. That
        // url is made absolute through RuntimeData before it is loaded.
        if( hostB.getRoom_tag()!=null &&!TextUtils.isEmpty(hostB.getRoom_tag().getImage_small_url())){
            holder.tagText.setVisibility(View.VISIBLE);
            String imageUrl = RuntimeData.getInstance().getURL(hostB.getRoom_tag().getImage_small_url());
            holder.tagText.setText(hostB.getRoom_tag().getName());
            // Glide loads the image asynchronously and the target sets it as the label's
            // background when it arrives, instead of putting it into an ImageView.
            Glide.with(mContext)
                    .asDrawable()
                    .load(imageUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            holder.tagText.setBackground(resource);
                        }
                    });
        }else {
            holder.tagText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Appends to the stored list instead of replacing it, so each call adds a page of rooms. The
     * caller's original list grows too.
     */
    public void setRooms(List<RoomListB> mHostList) {
        this.mHostList.addAll(mHostList);
        notifyDataSetChanged();
    }

}
