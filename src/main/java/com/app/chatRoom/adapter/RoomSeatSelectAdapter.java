/*
 * Lists room seats so the user can pick one occupied seat's user. The selection is stored on each
 * LiveSeatB through isSelect and setSelect rather than in the adapter. A tap clears other users'
 * selections and toggles the tapped seat, and a new selection is reported to the
 * SeatSelectListener. Tapping your own seat reports selectInvalid instead, and setCurrentUserId
 * clears every selection.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.views.particle.ParticleViewController;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;

import java.util.List;

public class RoomSeatSelectAdapter extends RecyclerView.Adapter<RoomSeatSelectAdapter.MyHolder> {

    private List<LiveSeatB> liveSeatBS;
    private ParticleViewController.SeatSelectListener listener;
    private LiveSeatB currentSelect = null;
    private ImagePresenter imagePresenter;
    private UserDetailP userSelf;
    private int currentUserId;

    public RoomSeatSelectAdapter(List<LiveSeatB> data, ParticleViewController.SeatSelectListener listener) {
        this.liveSeatBS = data;
        this.listener = listener;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
        // The local user is read once here, and every later tap compares against this snapshot.
        userSelf = BaseControllerFactory.getUserController().getCurrentLocalUser();
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    @Override
    public int getItemCount() {
        return liveSeatBS.size();
    }

    /**
     * Stores the id, then clears every selected seat and refreshes only those rows. For example,
     * if seats 2 and 5 were selected, just those two rebind.
     */
    public void setCurrentUserId(int currentUserId) {
        if(this.currentUserId != currentUserId) {
            this.currentUserId = currentUserId;
        }
        currentSelect = null;
        for(int i=0;i<liveSeatBS.size();i++) {
            if(liveSeatBS.get(i).isSelect()) {
                liveSeatBS.get(i).setSelect(false);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final LiveSeatB seat = liveSeatBS.get(position);
        // A user_id above zero marks an occupied seat. An empty nickname or avatar falls back to
        // blank text or the seat placeholder, so values from a recycled row do not remain.
        if(seat.getUser_id() > 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(seat.getNickname())) {
                holder.tv_name.setText(seat.getNickname());
            } else {
                holder.tv_name.setText("");
            }
            if(!TextUtils.isEmpty(seat.getAvatar_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(seat.getAvatar_small_url(),holder.img_avatar,R.drawable.icon_particle_item_seat_bg);
            } else {
                holder.img_avatar.setImageResource(R.drawable.icon_particle_item_seat_bg);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.img_avatar.setImageResource(R.drawable.icon_particle_item_seat_bg);
            holder.tv_name.setText("");
        }

        //只有有人的座位可点击
        if(seat.getUser_id() > 0) {
            // The enabled state follows occupancy, so only occupied seats respond to taps.
            holder.itemView.setEnabled(true);
        } else {
            holder.itemView.setEnabled(false);
        }

        // The checkbox mirrors the model's flag instead of keeping its own state, because holders
        // are reused across seats.
        holder.checkBox.setChecked(seat.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Your own seat cannot be chosen; the listener is told and nothing changes.
                if(seat.getUser_id() == userSelf.getId()) {
                    listener.selectInvalid();
                    return;
                }
                // Clears selections held by other users only, so the tapped user's flag can
                // toggle. If seat A is selected and seat B is tapped, A is cleared and B becomes
                // selected with a seatSelected call. Tapping B again deselects it without any
                // callback.
                for(int i=0;i<liveSeatBS.size();i++) {
                    if(liveSeatBS.get(i).isSelect() && liveSeatBS.get(i).getUser_id() != seat.getUser_id()) {
                        liveSeatBS.get(i).setSelect(false);
                    }
                }
                seat.setSelect(!seat.isSelect());
                if(seat.isSelect()) {
                    listener.seatSelected(seat);
                }
                // A full refresh is needed because seats cleared in the loop may be anywhere in
                // the list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_pop_seat, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private CircleImageView img_avatar;
        private CheckBox checkBox;
        public MyHolder(View itemView) {
            super(itemView);
            img_avatar = itemView.findViewById(R.id.img_avatar);
            tv_name = itemView.findViewById(R.id.tv_username);
            checkBox = itemView.findViewById(R.id.cb_seat_check_status);
        }
    }

}
