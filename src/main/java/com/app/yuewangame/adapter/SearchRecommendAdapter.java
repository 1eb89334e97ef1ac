/*
 * Binds recommended rooms into list cells, each with an avatar, name, lock and red-packet icons,
 * user count and follow button. addDate replaces all rows. getView rebinds each cell and sets
 * click handlers bound to that cell's room. Tapping the avatar asks the presenter to enter the
 * room. Tapping follow on a room not yet followed sends a follow request and remembers the room,
 * and onRefresh is expected after the request succeeds so that room is flagged and redrawn.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.yuewangame.presenter.SearchModulePresenter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a BaseAdapter of recommended rooms. followRoom remembers which room sent the last
 * follow request, so onRefresh can mark that room.
 */
public class SearchRecommendAdapter extends BaseAdapter {

    private SearchModulePresenter presenter;
    private Context context;
    private ImagePresenter imagePresenter;
    private List<RoomListB> roomListBS=new ArrayList<>();
    /**
     * This is the room whose follow button was last tapped. It stays the same object when addDate
     * replaces the list.
     */
    private RoomListB followRoom;

    public SearchRecommendAdapter(Context context, SearchModulePresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        imagePresenter = new ImagePresenter(0);
    }

    /**
     * The list is replaced in full.
     */
    public void addDate(List<RoomListB> recommendLisB) {
        // Clears before adding, so a room present in both batches appears once. A null argument
        // throws after the list is already emptied.
        roomListBS.clear();
        roomListBS.addAll(recommendLisB);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roomListBS.size();
    }

    @Override
    public Object getItem(int i) {
        return roomListBS.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_recommend, viewGroup, false);
        }
        // Views are looked up through ViewHolder.get on every call, for recycled and newly
        // inflated cells alike.
        CircleImageView icon_avatar = ViewHolder.get(view, R.id.icon_avatar);
        TextView txt_user_name = ViewHolder.get(view, R.id.txt_user_name);
        ImageView icon_room_lock = ViewHolder.get(view, R.id.icon_room_lock);
        ImageView icon_room_redpacket = ViewHolder.get(view, R.id.icon_room_redpacket);
        TextView txt_count = ViewHolder.get(view, R.id.txt_count);
        ImageView img_add_follow = ViewHolder.get(view, R.id.img_add_follow);
        icon_avatar.setRound(5, 5);
        // Makes the avatar a square a third of the screen wide, so a 1080 px wide screen gives 360
        // × 360. New RelativeLayout params carry no rules or margins.
        icon_avatar.setLayoutParams(new RelativeLayout.LayoutParams(Util.getScreenWidth(context) / 3, Util.getScreenWidth(context) / 3));
        RoomListB roomListB=roomListBS.get(position);
        // An empty URL or empty name skips the update, so a recycled cell keeps the earlier image
        // or text.
        if (!TextUtils.isEmpty(roomListB.getAvatar_small_url()))
            imagePresenter.displayImageUseCacheDefaultImage(roomListB.getAvatar_small_url(),icon_avatar, com.app.hx.R.drawable.icon_hotroom_defalut);
        if(!TextUtils.isEmpty(roomListB.getName()))
            txt_user_name.setText(roomListB.getName());
        if(roomListB.isLock())
            icon_room_lock.setVisibility(View.VISIBLE);
        else
            icon_room_lock.setVisibility(View.GONE);
        // Only a has_red_packet value of 1 shows the icon.
        if(roomListB.getHas_red_packet()==1)
            icon_room_redpacket.setVisibility(View.VISIBLE);
        else
            icon_room_redpacket.setVisibility(View.GONE);
        txt_count.setText(roomListB.getUser_num()+"");
        // The icon shows the followed state, and onRefresh changes it after a follow.
        if(roomListB.isIs_follow()){
            img_add_follow.setImageDrawable(context.getResources().getDrawable(R.drawable.img_follow_add));
        }else{
            img_add_follow.setImageDrawable(context.getResources().getDrawable(R.drawable.img_follow_add_normal));
        }
        // Listeners are replaced on every getView so that each one holds the room now at this
        // position, even in a recycled view.
        icon_avatar.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                presenter.enterRoom(roomListB.getId(),roomListB.getUser_id(),"");
            }
        });
        img_add_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rooms not yet followed send a request. The room is stored first so that
                // onRefresh marks it.
                if(!roomListB.isIs_follow()){
                    followRoom = roomListB;
                    presenter.followerUser(roomListB.getUser_id());
                }
            }
        });
        return view;
    }

    /**
     * Call this after a follow succeeds. It marks the room whose follow button was last tapped
     * as followed and redraws.
     */
    public void onRefresh() {
        // Before any follow tap there is no room to mark, so only the redraw runs.
        if (followRoom != null)
            followRoom.setIs_follow(true);
        notifyDataSetChanged();
    }
}
