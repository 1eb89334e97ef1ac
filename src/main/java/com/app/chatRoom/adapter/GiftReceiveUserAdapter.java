/*
 * RecyclerView adapter that lists seat entries as gift recipients, with a check mark on each
 * selected one. Selection lives in each LiveSeatB's select flag inside the caller's list, which
 * the constructor stores by reference rather than copying. A row tap clears every flag, selects
 * that row and records its receive_gift_uid. It then tells the OnItemChangedListener and turns off
 * the external select-all ImageView. seatSelectAll and cancelSeatAll change flags in bulk, and
 * getSelectList reads them back for sending.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GiftReceiveUserAdapter extends RecyclerView.Adapter<GiftReceiveUserAdapter.MyHolder> {


    /**
     * Holds the row's views; vSelect is the check mark, shown only while the bound entry is
     * selected.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private CircleImageView img_avatar;

        private TextView tv_name;

        private View vSelect;

        public MyHolder(View itemView) {
            super(itemView);
            img_avatar = (CircleImageView) itemView.findViewById(R.id.img_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_username);
            vSelect = itemView.findViewById(R.id.cb_send_user);
        }
    }

    private List<LiveSeatB> liveSeatBS;

    private ImagePresenter imagePresenter;

    private OnItemChangedListener onItemChangedListener;

    private ImageView img_selectAll;

    /**
     * Zero means no current receiver, and cancelSeatAll then selects nothing.
     */
    private int currentReceiveUseId = 0;

    public GiftReceiveUserAdapter(List<LiveSeatB> liveSeatBS, ImageView img_selectAll) {
        this.liveSeatBS = liveSeatBS;
        this.img_selectAll = img_selectAll;
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);
    }

    /**
     * Clears the flags without notifying; the click handler calls notifyDataSetChanged afterwards.
     */
    private void refreshState() {
        if (liveSeatBS == null) {
            return;
        }
        for (int i = 0; i < liveSeatBS.size(); i++) {
            if (liveSeatBS.get(i).isSelect()) {
                liveSeatBS.get(i).setSelect(false);
            }
        }
    }

    /**
     * Clears every flag, then re-selects entries whose user id equals a nonzero
     * currentReceiveUseId. Example: current id 7 with user ids 3 and 7 leaves only the second
     * selected.
     */
    public void cancelSeatAll() {
        if (liveSeatBS == null) {
            return;
        }
        for (int i = 0; i < liveSeatBS.size(); i++) {
            liveSeatBS.get(i).setSelect(false);
            if (liveSeatBS.get(i).getUser_id() == currentReceiveUseId && currentReceiveUseId != 0) {
                liveSeatBS.get(i).setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    public int getCurrentReceiveUseId() {
        return currentReceiveUseId;
    }

    @Override
    public int getItemCount() {
        return liveSeatBS.size();
    }

    /**
     * Returns a new list holding the same entry objects. Example: selected entries with receive
     * uids 5 and 0 give a list holding only the first.
     */
    public List<LiveSeatB> getSelectList() {
        List<LiveSeatB> result = new ArrayList<>();
        if (liveSeatBS == null) {
            return result;
        }
        for (int i = 0; i < liveSeatBS.size(); i++) {
            if (liveSeatBS.get(i).isSelect() && liveSeatBS.get(i).getReceive_gift_uid() > 0) {
                result.add(liveSeatBS.get(i));
            }
        }
        return result;
    }

    /**
     * Marks every entry, including ones getSelectList will filter out for a non-positive receive
     * uid.
     */
    public void seatSelectAll() {
        if (liveSeatBS == null) {
            return;
        }
        for (int i = 0; i < liveSeatBS.size(); i++) {
            liveSeatBS.get(i).setSelect(true);
        }
        notifyDataSetChanged();
    }

    public void setCurrentReceiveUseId(int sendUserId) {
        this.currentReceiveUseId = sendUserId;
    }

    /**
     * Replaces the contents with the single entry inside the same list object, so holders of that
     * list see the change.
     */
    public void setData(LiveSeatB sendUserMic) {
        if (liveSeatBS != null) {
            liveSeatBS.clear();
        }
        liveSeatBS.add(sendUserMic);
        notifyDataSetChanged();
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    /**
     * Puts the given entry first and selected, then the existing entries in order. LinkedHashSet
     * keeps the first copy of duplicates under LiveSeatB's equals, so an equal existing entry is
     * not repeated.
     */
    public void setReceiveUser(LiveSeatB sendUserMic) {
        Set<LiveSeatB> set = new LinkedHashSet<>();
        sendUserMic.setSelect(true);
        set.add(sendUserMic);
        if (liveSeatBS != null) {
            set.addAll(liveSeatBS);
        }
        // The set already holds the references, so emptying the list before refilling it loses
        // nothing.
        liveSeatBS.clear();
        liveSeatBS.addAll(set);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        final LiveSeatB liveSeat = liveSeatBS.get(i);
        if (liveSeat.isSelect()) {
            holder.vSelect.setVisibility(View.VISIBLE);
        } else {
            holder.vSelect.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(liveSeat.getAvatar_100x100_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(liveSeat.getAvatar_100x100_url(), holder.img_avatar, R.drawable.img_load_default);
        } else if (!TextUtils.isEmpty(liveSeat.getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(liveSeat.getAvatar_small_url(), holder.img_avatar, R.drawable.img_load_default);
        } else {
            holder.img_avatar.setImageResource(R.drawable.img_load_default);
        }
        if (!TextUtils.isEmpty(liveSeat.getNickname())) {
            holder.tv_name.setText(liveSeat.getNickname());
        }
        // refreshState clears this entry too, so the toggle always ends with it selected: a tap
        // picks exactly one receiver.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshState();
                liveSeat.setSelect(!liveSeat.isSelect());
                // The listener and getCurrentReceiveUseId get the entry's receive-gift uid.
                setCurrentReceiveUseId(liveSeat.getReceive_gift_uid());
                if (onItemChangedListener != null) {
                    onItemChangedListener.changeSelectUserId(currentReceiveUseId);
                }
                if (img_selectAll != null) {
                    // A single pick overrides select-all, so its icon is shown unselected.
                    img_selectAll.setSelected(false);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pop_sendgift_user, viewGroup, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /**
     * Empties the previous list in place before switching to seatUsers, unless it is seatUsers
     * itself, so any other holder of a different old list sees it emptied.
     */
    public void setData(List<LiveSeatB> seatUsers) {
        if (liveSeatBS != seatUsers) {
            liveSeatBS.clear();
        }
        liveSeatBS = seatUsers;
        notifyDataSetChanged();
    }

    /**
     * Callback for a row tap, given the tapped entry's receive-gift uid.
     */
    public interface OnItemChangedListener {

        public void changeSelectUserId(int id);
    }
}
