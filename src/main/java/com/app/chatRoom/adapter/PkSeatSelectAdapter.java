/*
 * Shows a list of PK seats, each row with an avatar, a name and a checkbox, and lets the user pick
 * seats. Tapping an occupied seat's avatar flips the select flag on that seat object and reports
 * the seat to the IPkInitiateView. The checkbox only mirrors that flag. setCurrentUserId changes
 * which seat counts as the user's own and redraws the list.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.chatRoom.Iview.IPkInitiateView;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;

import java.util.List;

public class PkSeatSelectAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so select flags flipped here are visible to whoever
     * owns the list.
     */
    private List<LiveSeatB> liveSeatBS;
    private IPkInitiateView iPkSeatView;
    /**
     * Starts at 0, and a seat with user id 0 or less is treated as empty. Until this is set, only
     * empty seats are disabled.
     */
    private int currentUserId;
    private ImagePresenter imagePresenter;

    public PkSeatSelectAdapter(List<LiveSeatB> liveSeatBS, IPkInitiateView iPkSeatView) {
        this.liveSeatBS = liveSeatBS;
        this.iPkSeatView = iPkSeatView;
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return null == liveSeatBS ? 0 : liveSeatBS.size();
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    @Override
    public Object getItem(int position) {
        return liveSeatBS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveSeatB seat = liveSeatBS.get(position);
        MyHolder holder = null;
        // Child views are looked up once at inflation and cached in the row's tag, so recycled
        // rows reuse the holder.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_pop_seat, parent, false);
            holder.img_avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_username);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_seat_check_status);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        //麦位用户
        if (seat.getUser_id() > 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(seat.getNickname())) {
                holder.tv_name.setText(seat.getNickname());
            } else {
                // The name is cleared because a recycled row would otherwise keep the previous
                // seat's name.
                holder.tv_name.setText("");
            }
            if (!TextUtils.isEmpty(seat.getAvatar_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(seat.getAvatar_small_url(), holder.img_avatar, R.drawable.icon_pk_seat_free);
            } else {
                holder.img_avatar.setImageResource(R.drawable.icon_pk_seat_free);
            }

        } else {//空麦位
            holder.checkBox.setVisibility(View.GONE);
            holder.img_avatar.setImageResource(R.drawable.icon_pk_seat_free);
            holder.tv_name.setText("");

        }
        //自己设置不能点击
        if (seat.getUser_id() <= 0 || seat.getUser_id() == currentUserId) {
            holder.img_avatar.setEnabled(false);
        } else {
            holder.img_avatar.setEnabled(true);
        }

        // The checkbox is set on every bind, because a recycled row carries the old checked state.
        holder.checkBox.setChecked(seat.isSelect());

        // Each bind attaches a fresh listener bound to this row's seat. The adapter does not
        // redraw here, so the checkbox changes on the next bind.
        holder.img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seat.setSelect(!seat.isSelect());
                iPkSeatView.pkSeatSelect(seat);
            }
        });
        return convertView;
    }

    public void setCurrentUserId(int currentUserId) {
        // The list is redrawn only when the id actually changes.
        if (this.currentUserId != currentUserId) {
            this.currentUserId = currentUserId;
            notifyDataSetChanged();
        }
    }

    class MyHolder {
        private CircleImageView img_avatar;
        private TextView tv_name;
        private CheckBox checkBox;
    }
}
