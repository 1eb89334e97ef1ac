/*
 * Shows up to eight recommended rooms, each with an avatar, name, lock and red-packet markers and
 * a user count. The rows come from a copy that addDate takes from the presenter, so the
 * presenter's recommended rooms must be loaded before addDate is called. Tapping an avatar builds
 * a form with the room and owner ids and hands it back to the same presenter to enter the room.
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

import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.yuewangame.presenter.HotRecommendPresenter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class InteresteRoomAdapter extends BaseAdapter {

    private HotRecommendPresenter presenter;
    private Context context;
    private ImagePresenter imagePresenter;
    /**
     * getView reads only this copy, so changes to the presenter's rooms appear only after the next
     * addDate call.
     */
    private List<RoomListB> interesteRoomBS = new ArrayList<RoomListB>();

    public InteresteRoomAdapter(Context context, HotRecommendPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        imagePresenter = new ImagePresenter(0);

    }

    /**
     * Replaces the list instead of appending to it, so calling this twice never duplicates rooms.
     */
    public void addDate() {
        interesteRoomBS.clear();
        interesteRoomBS.addAll(presenter.getRecommend_rooms());
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // With 12 rooms this returns 8, so getView is only asked for positions 0 to 7.
        if (interesteRoomBS.size() > 8) {
            return 8;
        }
        return interesteRoomBS.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_user, parent,
                    false);
        }
        CircleImageView iv_hot_user_head = ViewHolder.get(convertView, R.id.icon_avatar);
        TextView txt_user_name = ViewHolder.get(convertView, R.id.txt_user_name);
        ImageView icon_room_lock = ViewHolder.get(convertView, R.id.icon_room_lock);
        ImageView icon_room_redpacket_1 = ViewHolder.get(convertView, R.id.icon_room_redpacket_1);
        TextView txt_count = ViewHolder.get(convertView, R.id.txt_count);
        iv_hot_user_head.setRound(5, 5);
        // Each side is a fraction of the screen width, halved. On a 1080-pixel-wide screen the
        // width is (int)(534.6)/2 = 267 and the height is (int)(480.6)/2 = 240. The size is set on
        // every bind, so recycled rows keep it.
        iv_hot_user_head.setLayoutParams(new RelativeLayout.LayoutParams((int) ((Util.getScreenWidth(context) * 0.495)) / 2, (int) ((Util.getScreenWidth(context) * 0.445)) / 2));
        final RoomListB room = interesteRoomBS.get(position);
        if (!TextUtils.isEmpty(room.getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(room.getAvatar_small_url(), iv_hot_user_head,
                    com.app.hx.R.drawable.icon_hotroom_defalut);
        }
        if (!TextUtils.isEmpty(room.getName())) {
            txt_user_name.setText(room.getName());
        }
        if (room.isLock()) {
            icon_room_lock.setVisibility(View.VISIBLE);
        } else {
            icon_room_lock.setVisibility(View.GONE);
        }
        // The red-packet flag is an int here, and only the value 1 shows the icon.
        if (room.getHas_red_packet() == 1) {
            icon_room_redpacket_1.setVisibility(View.VISIBLE);
        } else {
            icon_room_redpacket_1.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns the count into a string before it is shown.
        txt_count.setText("" + room.getUser_num());
        // A fresh listener is set on every bind, so a recycled row's avatar enters the room now
        // bound to that position, not an earlier one.
        iv_hot_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserForm form = new UserForm();
                form.room_id = room.getId();
                form.user_id = room.getUser_id();
                // Marks where the room entry came from.
                form.click_from = "interest";
                presenter.enterRoom(form);
            }
        });

        return convertView;
    }

}
