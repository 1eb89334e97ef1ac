/*
 * Binds seat entries into selectable cells with the same layout as PkPopSeatAdapter, but sized to
 * the list and reporting each avatar tap to the IPkInitiateView. Occupied seats show the nickname
 * and the 100x100 avatar when it has a URL, falling back to the small avatar and then to the
 * free-seat icon. Empty seats are reset to the icon, a blank name and a hidden checkbox.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.Iview.IPkInitiateView;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;

import java.util.List;

public class PkRecycleAdapter extends RecyclerView.Adapter<PkRecycleAdapter.MyHolder> {
    private List<LiveSeatB> liveSeatBS;
    private ImagePresenter imagePresenter;
    private IPkInitiateView iPkSeatView;
    private int             currentUserId;

    public PkRecycleAdapter(List<LiveSeatB> liveSeatBS, IPkInitiateView iPkSeatView) {
        this.liveSeatBS = liveSeatBS;
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);
        this.iPkSeatView = iPkSeatView;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells instead of an exception.
        if (liveSeatBS == null) {
            return 0;
        } else {
            return liveSeatBS.size();
        }
    }

    /**
     * This setter does not redraw, unlike PkPopSeatAdapter's, so a new id affects only cells bound
     * after the change.
     */
    public void setCurrentUserId(int currentUserId) {
        if (this.currentUserId != currentUserId) {
            this.currentUserId = currentUserId;
        }
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final LiveSeatB liveSeat = liveSeatBS.get(position);
        //如果是空位置不显示
        if (liveSeat.getUser_id() > 0) {
            // A seat counts as occupied only when user_id is above 0; zero or negative ids take
            // the empty branch below.
            holder.checkBox.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(liveSeat.getNickname())) {
                holder.tv_name.setText(liveSeat.getNickname());
            } else {
                holder.tv_name.setText("");
            }

            // The free-seat icon serves as the default image for whichever URL is loaded and as
            // the last fallback.
            if (!TextUtils.isEmpty(liveSeat.getAvatar_100x100_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(liveSeat.getAvatar_100x100_url(), holder.img_avatar, R.drawable.icon_pk_seat_free);
            } else if (!TextUtils.isEmpty(liveSeat.getAvatar_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(liveSeat.getAvatar_small_url(), holder.img_avatar, R.drawable.icon_pk_seat_free);
            } else {
                holder.img_avatar.setImageResource(R.drawable.icon_pk_seat_free);
            }
        } else {
            // Every view is reset on an empty seat so a recycled cell keeps no leftover avatar or
            // name.
            holder.checkBox.setVisibility(View.GONE);
            holder.img_avatar.setImageResource(R.drawable.icon_pk_seat_free);
            holder.tv_name.setText("");
        }

        // Same rule as PkPopSeatAdapter: only an occupied seat that is not the current user's can
        // be tapped.
        if (liveSeat.getUser_id() > 0 && liveSeat.getUser_id() != currentUserId) {
            holder.img_avatar.setEnabled(true);
        } else {
            holder.img_avatar.setEnabled(false);
        }

        holder.checkBox.setChecked(liveSeat.isSelect());
        holder.img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the callback so pkSeatSelect sees the new state. This
                // adapter does not redraw the cell itself, so the checkbox changes only on a later
                // bind.
                liveSeat.setSelect(!liveSeat.isSelect());
                iPkSeatView.pkSeatSelect(liveSeat);
            }
        });

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_pop_seat, parent, false);
        MyHolder holder = new MyHolder(itemView);
        return holder;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private CircleImageView img_avatar;
        private CheckBox        checkBox;
        private TextView        tv_name;

        public MyHolder(View itemView) {
            super(itemView);
            img_avatar = (CircleImageView) itemView.findViewById(R.id.img_avatar);
            checkBox   = (CheckBox) itemView.findViewById(R.id.cb_seat_check_status);
            tv_name    = (TextView) itemView.findViewById(R.id.tv_username);
        }
    }
}
