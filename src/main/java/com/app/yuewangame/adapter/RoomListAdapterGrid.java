/*
 * Binds rooms (RoomListB) to square grid cells sized from half the screen width. Each cell shows
 * an avatar, name, topic, user id, member count, an optional label image and a wave animation. The
 * data list is shared with the caller and filled by setAllList, which replaces its contents on a
 * first load and appends otherwise. Tapping the avatar asks RoomOncePresenter to enter the room
 * with no password.
 */
package com.app.yuewangame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hx.R;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.app.views.FlowLayout;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.presenter.RoomOncePresenter;

import java.util.List;

public class RoomListAdapterGrid extends RecyclerView.Adapter<RoomListAdapterGrid.MyHolder> {

    private Context context;
    private List<RoomListB> list_data;
    private RoomOncePresenter presenter;
    private ImagePresenter imagePresenter = null;
    /**
     * These text colors are read with the same index as bgItem, so both arrays must cover every
     * index Util.getRandomInt(0, 4) can return.
     */
    private int colorItem[] = null;
    private int[] bgItem = {R.drawable.shape_game_1, R.drawable.shape_game_2, R.drawable.shape_game_3,
            R.drawable.shape_game_4, R.drawable.shape_game_5};

    public RoomListAdapterGrid(Context context, RoomOncePresenter presenter, List<RoomListB> list_data) {
        this.context = context;
        this.presenter = presenter;
        this.list_data = list_data;
        this.imagePresenter = new ImagePresenter(com.brirorix.app.oledu.R.drawable.img_load_default);
        colorItem = context.getResources().getIntArray(R.array.arrays_color_game);
    }

    private void initFlowLayout(FlowLayout flowLayout, String[] data) {
        // Old chips are cleared first because the FlowLayout can come from a reused cell.
        flowLayout.removeAllViews();
        if (data == null || data.length <= 0) {
            return;
        }
        TextView view;
        ViewGroup.MarginLayoutParams params;
        for (int i = 0; i < data.length; i++) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    Util.dip2px(context, 20));
            params.setMargins(0, 0, 10, 0);
            view = new TextView(context);
            view.setPadding(15, 0, 15, 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            view.setText(data[i]);
            view.setId(i);
            view.setGravity(Gravity.CENTER);
            view.setLines(1);
            // One random index pairs a text color with a matching background, so chip colors vary
            // from bind to bind.
            int selectIndex = Util.getRandomInt(0, 4);
            view.setTextColor(colorItem[selectIndex]);
            view.setBackgroundResource(bgItem[selectIndex]);
            flowLayout.addView(view, params);
        }
    }

    /**
     * Asks for a room password. A non-null entry goes to presenter.enterRoom with the room id, the
     * room's user id and the channel name, and a null entry shows a toast.
     */
    private void showLockDialog(final int roomId, final int roomUserId, final String channelName) {
        YwDialogManager.Instance().showInputDialog(context, "房间已上锁", "密码",
                "请输入密码", 0, "取消", "进入房间", new YwDialogManager.EventListener() {
                    @Override
                    public void customListener(Object customStr) {
                        if (customStr != null) {
                            presenter.enterRoom(roomId, roomUserId, (String) customStr, channelName);
                        } else {
                            presenter.showToast("亲，密码不能为空哟!");
                        }
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void sureListener() {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private  CircleImageView iv_user_avatar;
        private  TextView txt_room_name;
        private  TextView txt_online_nums;
        private  ImageView txt_tag;
        private  TextView txt_topic;
        private  TextView txt_id;

        public MyHolder(View itemView) {
            super(itemView);
            txt_tag = (ImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_tag);
            iv_user_avatar = (CircleImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.iv_user_avatar);
            // setRound(8, 8) is applied once when the holder is built, not on each bind.
            iv_user_avatar.setRound(8,8);
            txt_room_name = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_room_name);
            txt_online_nums = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_online_nums);
            txt_topic=(TextView)itemView.findViewById(com.brirorix.app.oledu.R.id.txt_topic);
            txt_id = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.tv_ids);
            ImageView imgView = (ImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.imgView_wave);

            // The wave image's drawable must be an AnimationDrawable or this cast fails. It is
            // started when the holder is created, not when a room is bound.
            AnimationDrawable animation = (AnimationDrawable) imgView.getDrawable();
            animation.start();
        }
    }

    public List<RoomListB> getList_data() {
        return list_data;
    }

    public void setAllList(List<RoomListB> listData){
        // On a first load existing rows are dropped so the new page replaces them; later pages are
        // appended to the shared list.
        if(presenter.isFisrt()&&list_data.size()>0){
            list_data.clear();
        }
        list_data.addAll(listData);
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (list_data == null) {
            return;
        }
        final RoomListB data = list_data.get(position);
        // The avatar is reset to the launcher icon so a recycled cell does not keep the previous
        // room's image; rooms without an avatar URL keep this icon.
        holder.iv_user_avatar.setImageResource(R.mipmap.ic_launcher);

        holder.txt_topic.setText(String.valueOf(data.getTopic()));
        // The id line is "ID:" followed by a tab and the room's user uid.
        holder.txt_id.setText("ID:\t"+data.getUser_uid());

        if (!TextUtils.isEmpty(data.getAvatar_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(data.getAvatar_url(), holder.iv_user_avatar, com.brirorix.app.oledu.R.drawable.img_load_default);
        }
        holder.txt_room_name.setText(
                !TextUtils.isEmpty(data.getName()) ? data.getName() : "");

        // The count view is made visible for "new" and "follow" lists; the count text itself is
        // set for every type.
        if (presenter.getType().equals("new")||presenter.getType().equals("follow"))
            holder.txt_online_nums.setVisibility(View.VISIBLE);

        // Prefixing "" turns the int into text rather than a resource id.
        holder.txt_online_nums.setText(""+data.getUser_num());
        holder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The grid enters rooms with an empty password.
                    presenter.enterRoom(data.getId(), data.getUser_id(), "",
                            data.getChannel_name());
            }
        });
        // The label image is loaded through ImageHelper only when a label URL exists; otherwise it
        // is hidden so a recycled cell drops the previous label.
        if(!TextUtils.isEmpty(data.getRoom_label_url())){
            ImageHelper.getInstance(context).displayImage(data.getRoom_label_url(),holder.txt_tag);
            holder.txt_tag.setVisibility(View.VISIBLE);
        }else{
            holder.txt_tag.setVisibility(View.GONE);
        }
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent fills getLayoutParams, which the sizing below relies on.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.brirorix.app.oledu.R.layout.item_room_list_grid,
                parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // This makes a square cell: on a 1080 px wide screen the width is (1080 - 60) / 2 = 510
        // px, and the height is set to the same value.
        layoutParams.width = (Util.getScreenWidth(context)-60)/2;
        layoutParams.height = layoutParams.width;
        view.setLayoutParams(layoutParams);
        return new MyHolder(view);
    }

}
