/*
 * Binds RoomListB items from a supplied list into a RecyclerView through BaseRecyclerAdapter,
 * showing only each room's small avatar with rounding 4, 4. notifyMsg signals a single insertion
 * at position 1.
 */
package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.RoomListB;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;

import java.util.List;

public class HomeChatInfoAdapter extends BaseRecyclerAdapter<RoomListB> {

    public HomeChatInfoAdapter(Context context, List<RoomListB> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void fillData(RecyclerViewHolder holder, int position) {
        CircleImageView circleImageView = holder.getView(R.id.img_avatar);
        circleImageView.setRound(4, 4);
        ImageHelper.getInstance(context).displayImage(getItem(position).getAvatar_small_url(), circleImageView);
    }

    /**
     * Does not touch the list; it only tells the RecyclerView that an item now sits at position 1.
     */
    public void notifyMsg() {
        notifyItemInserted(1);
    }
}
