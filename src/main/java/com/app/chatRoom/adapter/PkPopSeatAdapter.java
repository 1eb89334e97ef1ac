/*
 * Draws eight seat cells for picking PK participants, each showing the occupant's avatar, nickname
 * and a selection checkbox. Tapping an enabled avatar flips that seat's select flag and redraws
 * the cell. Avatars on empty seats and on the current user's own seat are disabled.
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

public class PkPopSeatAdapter extends RecyclerView.Adapter<PkPopSeatAdapter.MyHolder>{
	private List<LiveSeatB> liveSeatBS;
	private ImagePresenter  imagePresenter;
	/**
	 * Id of the viewing user, whose own seat cannot be picked; it is 0 until set.
	 */
	private int currentUserId;
    private IPkInitiateView iPkSeatView;

    public PkPopSeatAdapter(List<LiveSeatB> liveSeatBS, IPkInitiateView iPkSeatView) {
		this.liveSeatBS	       = liveSeatBS;
        this.iPkSeatView       = iPkSeatView;
		imagePresenter         = new ImagePresenter(R.drawable.img_load_default);
	}
	
	public int getCurrentUserId() {
		return currentUserId;
	}
	
	/**
	 * Redraws every cell only when the id actually changes, since the id decides which avatars are
	 * enabled.
	 */
	public void setCurrentUserId(int currentUserId) {
		if (this.currentUserId != currentUserId) {
			this.currentUserId = currentUserId;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBindViewHolder(MyHolder holder, final int position) {
		final LiveSeatB liveSeat = liveSeatBS.get(position);
		//如果是空位置不显示
		if (liveSeat.getUser_id()==0) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		
		// With no small avatar URL the free-seat icon is shown; the same icon is passed as the
		// default image for the URL load.
		if (!TextUtils.isEmpty(liveSeat.getAvatar_small_url())) {
			imagePresenter.displayImageUseCacheDefaultImage(liveSeat.getAvatar_small_url(), holder.img_avatar, R.drawable.icon_pk_seat_free);
		} else {
			holder.img_avatar.setImageResource(R.drawable.icon_pk_seat_free);
		}
		
		if (!TextUtils.isEmpty(liveSeat.getNickname()))
		{
			holder.tv_name.setText(liveSeat.getNickname());
		} else {
			holder.tv_name.setText("");
		}
		
		// Enabled only for an occupied seat, with an id above 0, that is not the current user's.
		// For example, with currentUserId 7, seats 7 and 0 are disabled and seat 9 is enabled.
		if (liveSeat.getUser_id() > 0 && liveSeat.getUser_id()!=currentUserId) {
			holder.img_avatar.setEnabled(true);
		} else {
			holder.img_avatar.setEnabled(false);
		}

		holder.checkBox.setChecked(liveSeat.isSelect());
		holder.img_avatar.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v) {
				// The flag is flipped on the LiveSeatB itself, so the selection lives in the
				// shared list and the checkbox is redrawn from it.
				liveSeat.setSelect(!liveSeat.isSelect());
				notifyItemChanged(position);
			}
		});

	}
	
	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_pop_seat, parent, false);
		MyHolder holder = new MyHolder(itemView);
		return holder;
	}
	
	@Override
	public int getItemCount() {
		// The count is fixed at eight, so liveSeatBS must hold at least eight seats for
		// get(position) in onBindViewHolder.
		return 8;
	}
	
	class MyHolder extends RecyclerView.ViewHolder {
		private CircleImageView img_avatar;
		private TextView        tv_name;
		private CheckBox       checkBox;
		
		public MyHolder(View itemView) {
			super(itemView);
			img_avatar = (CircleImageView) itemView.findViewById(R.id.img_avatar);
			tv_name    = (TextView) itemView.findViewById(R.id.tv_username);
			checkBox   = (CheckBox) itemView.findViewById(R.id.cb_seat_check_status);
		}
	}
}
