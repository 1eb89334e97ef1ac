/*
 * Lists rooms, each with an avatar, online count, name, lock and red packet icons, an optional
 * label image and an optional follow button. The inner ViewHolder builds each row view, and
 * getView reuses rows through the view tag. setView fills a holder from one RoomListB on every
 * getView. Follow button taps go to OnFollowBtnClickListener and avatar taps go to
 * OnGoToChatListener, both passed to the constructor. setRooms changes the list held in rooms and
 * redraws.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hx.R;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set once in the constructor. When false, every row hides its follow button and the space
     * view.
     */
    private boolean isShowBtn;
    private OnFollowBtnClickListener listener;
    /**
     * Holds the caller's own list, so setRooms adds into that same list object unless it replaces
     * it.
     */
    private List<RoomListB> rooms;
    private OnGoToChatListener chatListener;//点击跳转事件

    public interface OnGoToChatListener {
        public void onGoListener(RoomListB room);
    }

    public interface OnFollowBtnClickListener {
        /**
         * Receives the row's root view as v, not the follow button that was tapped.
         */
        public void onBtnClick(int position, RoomListB bean, View v);
    }

    private ImagePresenter imagePresenter;

    public HomeFollowAdapter(Context context, boolean showFollowBtn, List<RoomListB> lists, OnFollowBtnClickListener listener, OnGoToChatListener chatListener) {
        this.context = context;
        this.rooms = lists;
        this.isShowBtn = showFollowBtn;
        this.listener = listener;
        this.chatListener = chatListener;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);

    }

    @Override
    public int getCount() {
        return BaseUtils.isEmptyList(rooms) ? 0 : rooms.size();
    }

    @Override
    public RoomListB getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates its own row layout without a parent and keeps its child views, so getView can reuse
     * a row by reading this object back from the tag.
     */
    class ViewHolder {
        final View rootView;
        final CircleImageView avatar;
        final TextView onlineCount;
        final TextView roomName;
        final View space;
        final View followBtn;
        final View lockIcon;
        final View redPacketIcon;
        private ImageView tv_type;
        private ImageView img_wawe;

        public ViewHolder() {
            rootView = LayoutInflater.from(context).inflate(com.brirorix.app.oledu.R.layout.item_home_follow_list, null);
            avatar = (CircleImageView) rootView.findViewById(com.brirorix.app.oledu.R.id.iv_back);
            avatar.setRound(5, 5);
            onlineCount = (TextView) rootView.findViewById(com.brirorix.app.oledu.R.id.tv_online_count);
            roomName = (TextView) rootView.findViewById(com.brirorix.app.oledu.R.id.tv_room_name);
            followBtn = rootView.findViewById(com.brirorix.app.oledu.R.id.ll_follow_btn);
            tv_type = (ImageView) rootView.findViewById(com.brirorix.app.oledu.R.id.tv_type);
            img_wawe = (ImageView) rootView.findViewById(com.brirorix.app.oledu.R.id.imgView_wave);
            space = rootView.findViewById(com.brirorix.app.oledu.R.id.v_space);
            redPacketIcon = rootView.findViewById(com.brirorix.app.oledu.R.id.icon_room_redpacket_1);
            lockIcon = rootView.findViewById(com.brirorix.app.oledu.R.id.icon_room_lock);
            // Starts the wave animation once, when the row is built; it is not started again when
            // the row is reused.
            AnimationDrawable animationDrawable = (AnimationDrawable) img_wawe.getDrawable();
            animationDrawable.start();
        }
    }

    private void setView(final int position, final ViewHolder holder, final RoomListB room) {
        //显示关注按钮
        if (isShowBtn) {
            holder.followBtn.setVisibility(View.VISIBLE);
            holder.space.setVisibility(View.VISIBLE);
            if (room.isIs_follow()) holder.followBtn.setBackgroundResource(com.brirorix.app.oledu.R.drawable.img_follow_add);
            else holder.followBtn.setBackgroundResource(com.brirorix.app.oledu.R.drawable.img_follow_add_normal);
            //关注按钮监听
            holder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position and room are captured from this bind, so a reused row reports the
                    // room it currently shows.
                    listener.onBtnClick(position, room, holder.rootView);
                }
            });
        } else {
            holder.followBtn.setVisibility(View.GONE);
            holder.space.setVisibility(View.GONE);
        }
        //显示头像
        if (!BaseUtils.isEmptyObj(room.getAvatar_small_url()))
            imagePresenter.displayImageUseCacheDefaultImage(room.getAvatar_small_url(), holder.avatar, com.brirorix.app.oledu.R.drawable.img_default_photo);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatListener.onGoListener(room);
            }
        });
        if (room.isLock()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        if(room.isHasRedPacket()){
            holder.redPacketIcon.setVisibility(View.VISIBLE);
        }else{
            holder.redPacketIcon.setVisibility(View.GONE);
        }
        //显示在线人数
        holder.onlineCount.setText(String.valueOf(room.getUser_num()));
        //显示房间名
        holder.roomName.setText(String.valueOf(room.getName()));
        // The label image is shown only when a URL exists. Otherwise the view is hidden, so a
        // reused row does not show another room's label.
        if (!TextUtils.isEmpty(room.getRoom_label_url())) {
            ImageHelper.getInstance(context).displayImage(room.getRoom_label_url(), holder.tv_type);
            holder.tv_type.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type.setVisibility(View.GONE);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A missing convertView gets a fresh ViewHolder whose root becomes the row; otherwise the
        // holder stored in the tag is reused.
        if (BaseUtils.isEmptyObj(convertView)) {
            holder = new ViewHolder();
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setView(position, holder, getItem(position));
        return convertView;
    }

    public void setRooms(List<RoomListB> rooms) {
        // An empty list replaces rooms with a new empty list, which clears the display. A
        // non-empty list is appended to the current rooms, so calls accumulate: two calls with 10
        // rooms each give 20 rows.
        if (BaseUtils.isEmptyList(rooms)) this.rooms = new ArrayList<>();
        else this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

}
