/*
 * Binds rooms (RoomListB) to item_room_list rows whose content depends on the presenter's current
 * list type. Each row holds two alternative layouts. For type "cp" it shows a two-avatar layout
 * with both users. Otherwise it shows a single-avatar layout with either the online count and last
 * activity time (types "new" and "follow") or colored tag chips and a member count. The adapter
 * works directly on the list passed to its constructor, and setAllList either replaces or extends
 * that list depending on presenter.isFisrt(). Avatar taps log an analytics event and open a user's
 * DetailsActivity, and the room area asks the presenter to enter the room.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.FlowLayout;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.RoomOncePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.MyHolder> {

    private Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so the caller and
     * getList_data see every change setAllList makes.
     */
    private List<RoomListB> list_data;
    private RoomOncePresenter presenter;
    private ImagePresenter imagePresenter = null;
    /**
     * These text colors come from arrays_color_game and are read with the same index as bgItem, so
     * both arrays must cover every index Util.getRandomInt(0, 4) can return.
     */
    private int colorItem[] = null;
    private int[] bgItem = {R.drawable.shape_game_1, R.drawable.shape_game_2, R.drawable.shape_game_3,
            R.drawable.shape_game_4, R.drawable.shape_game_5};

    public RoomListAdapter(Context context, RoomOncePresenter presenter, List<RoomListB> list_data) {
        this.context = context;
        this.presenter = presenter;
        this.list_data = list_data;
        this.imagePresenter = new ImagePresenter(com.brirorix.app.oledu.R.drawable.img_load_default);
        colorItem = context.getResources().getIntArray(R.array.arrays_color_game);
    }

    private void initFlowLayout(FlowLayout flowLayout, String[] data) {
        // The FlowLayout lives in a recycled row, so it is cleared first; otherwise it would keep
        // the previous room's tags.
        flowLayout.removeAllViews();
        if (data == null || data.length <= 0) {
            return;
        }
        TextView view;
        ViewGroup.MarginLayoutParams params;
        // Each tag becomes one TextView: 20dp high and as wide as its text, 11sp, with 15 px
        // horizontal padding and a 10 px right margin in raw pixels. Its view id is the tag's
        // index.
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
            // A single random index picks both the text color and the background shape so they
            // stay paired. Because the index is random, a room's tag colors can change each time
            // its row is rebound.
            int selectIndex = Util.getRandomInt(0, 4);
            view.setTextColor(colorItem[selectIndex]);
            view.setBackgroundResource(bgItem[selectIndex]);
            flowLayout.addView(view, params);
        }
    }

    /**
     * Prompts for a room password and hands the entered text to presenter.enterRoom with the room
     * id, the room's user id and the channel name.
     */
    private void showLockDialog(final int roomId, final int roomUserId, final String channelName) {
        YwDialogManager.Instance().showInputDialog(context, "房间已上锁", "密码",
                "请输入密码", 0, "取消", "进入房间", new YwDialogManager.EventListener() {
                    @Override
                    public void customListener(Object customStr) {
                        // customListener receives the dialog's input; a null input shows a toast
                        // instead of entering the room.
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

    /**
     * Holds the views of both layouts in item_room_list. onBindViewHolder shows one layout and
     * hides the other, but it attaches click listeners to the avatars of both.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView roomName,  onlineNums, createTimer,
                roomNums;
        ImageView lockIcon, redPacketIcon;
        View goRoomLayout,gameLayout;
        FlowLayout typeFlowLayout;
        RelativeLayout onceLayout, onceCpLayout;
        ImageView lockIconCp, redPacketIconCp;
        CircleImageView avatarRight, avatarLeft;
        TextView roomNameCp, roomNumsCp;


        public MyHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.iv_user_avatar);
            roomName = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_room_name);
            onlineNums = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_online_nums);
            createTimer = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_create_room_timer);
            roomNums = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_room_nums);
            lockIcon = (ImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.icon_room_lock);
            redPacketIcon = (ImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.icon_room_redpacket);
            goRoomLayout = itemView.findViewById(com.brirorix.app.oledu.R.id.layout_go_room);
            gameLayout = itemView.findViewById(com.brirorix.app.oledu.R.id.ll_rooms_game);
            typeFlowLayout = (FlowLayout) itemView.findViewById(com.brirorix.app.oledu.R.id.flow_layout_type);
            onceLayout = (RelativeLayout) itemView.findViewById(com.brirorix.app.oledu.R.id.rl_item_room_once);
            onceCpLayout = (RelativeLayout) itemView.findViewById(com.brirorix.app.oledu.R.id.rl_item_room_once_cp);
            lockIconCp = (ImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.icon_room_lock_cp);
            redPacketIconCp = (ImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.icon_room_redpacket_cp);
            avatarRight = (CircleImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.iv_user_avatar_right);
            avatarLeft = (CircleImageView) itemView.findViewById(com.brirorix.app.oledu.R.id.iv_user_avatar_left);
            roomNameCp = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_room_name_cp);
            roomNumsCp = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.txt_room_nums_cp);
        }
    }

    public List<RoomListB> getList_data() {
        return list_data;
    }

    public void setAllList(List<RoomListB> listData){
        // When the presenter reports a first load and rows already exist, they are dropped so the
        // new data replaces them. Otherwise listData is appended: for example, 20 rows plus a
        // second page of 20 gives 40.
        if(presenter.isFisrt()&&list_data.size()>0){
            list_data.clear();
        }
        list_data.addAll(listData);
        // notifyDataSetChanged rebinds every row, including unchanged ones after an append.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (list_data == null) {
            return;
        }
        final RoomListB data = list_data.get(position);
        // The main avatar is reset to the launcher icon before any load, so a recycled row does
        // not keep another room's image. Rooms without an avatar URL keep this icon.
        holder.avatar.setImageResource(R.mipmap.ic_launcher);
        // getType() is compared with equals on every bind, so it must not be null. The branch
        // taken decides which of the two layouts is visible.
        if (presenter.getType().equals("cp")) {
            holder.onceLayout.setVisibility(
                    View.GONE);
            holder.onceCpLayout.setVisibility(
                    View.VISIBLE);
            // The left avatar is the room's own avatar. The right one comes from getOther_user()
            // and is left untouched when there is no other user.
            if (!TextUtils.isEmpty(data.getAvatar_100x100_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(data.getAvatar_100x100_url(), holder.avatarLeft, com.brirorix.app.oledu.R.drawable.img_load_default);
            }

            if (data.getOther_user() != null) {
                if (!TextUtils.isEmpty(data.getOther_user().getAvatar_100x100_url())) {
                    imagePresenter.displayImageUseCacheDefaultImage(data.getOther_user().getAvatar_100x100_url(), holder.avatarRight, com.brirorix.app.oledu.R.drawable.img_load_default);
                }
            }
            holder.roomNameCp.setText(
                    !TextUtils.isEmpty(data.getName()) ? data.getName() : "");
            // The lock and red-packet icons are set both ways in each branch so recycled rows
            // reset them. The red packet shows only when getHas_red_packet() equals 1.
            if(data.isLock()){
                holder.lockIconCp.setVisibility(View.VISIBLE);
            }else{
                holder.lockIconCp.setVisibility(View.GONE);
            }
            if(data.getHas_red_packet()==1){
                holder.redPacketIconCp.setVisibility(View.VISIBLE);
            }else {
                holder.redPacketIconCp.setVisibility(View.GONE);
            }

            // Prefixing "" turns the int count into text; setText with a bare int would be treated
            // as a string resource id.
            holder.roomNumsCp.setText("" + data.getUser_num());
        } else {
            holder.onceLayout.setVisibility(View.VISIBLE);
            holder.onceCpLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getAvatar_100x100_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(data.getAvatar_100x100_url(),
                        holder.avatar, com.brirorix.app.oledu.R.drawable.img_load_default);
            }
            holder.roomName.setText(
                    !TextUtils.isEmpty(data.getName()) ? data.getName() : "");
            if(data.isLock()){
                holder.lockIcon.setVisibility(View.VISIBLE);
            }else{
                holder.lockIcon.setVisibility(View.GONE);
            }
            if(data.getHas_red_packet()==1){
                holder.redPacketIcon.setVisibility(View.VISIBLE);
            }else {
                holder.redPacketIcon.setVisibility(View.GONE);
            }
            // Lists of type "new" and "follow" show online and activity info instead of tags and
            // the member count.
            if (presenter.getType().equals("new")||presenter.getType().equals("follow")) {
                holder.typeFlowLayout.setVisibility(
                        View.GONE);
                holder.onlineNums.setVisibility(View.VISIBLE);
                holder.createTimer.setVisibility(View.VISIBLE);
                holder.gameLayout.setVisibility(View.GONE);
                // With getUser_num() of 12, this passes the highlight color, "12人在线" (12 online)
                // and "12人" to BaseUtils.matcherSearchTitle. A count of 0 or less leaves the text
                // empty.
                holder.onlineNums.setText(data.getUser_num() > 0 ?
                        BaseUtils.matcherSearchTitle(context.getResources().getColor(com.brirorix.app.oledu.R.color.color_online_usersnums), String.valueOf(data.getUser_num()) + "人在线", String.valueOf(data.getUser_num()) + "人") : "");
                // The last activity time comes from getLast_at() and is formatted by
                // BaseUtils.contrastTimer.
                holder.createTimer.setText(BaseUtils.contrastTimer(data.getLast_at()));
            } else {
                holder.typeFlowLayout.setVisibility(
                        View.VISIBLE);
                holder.onlineNums.setVisibility(View.GONE);
                holder.createTimer.setVisibility(View.GONE);
                holder.gameLayout.setVisibility(View.VISIBLE);

                // Tag chips are rebuilt only when tag names exist; otherwise chips left over from
                // a recycled row are removed.
                if (data.getRoom_tag_names() != null && data.getRoom_tag_names().length > 0)
                    //加载游戏标签
                    initFlowLayout(holder.typeFlowLayout, data.getRoom_tag_names());
                else
                    holder.typeFlowLayout.removeAllViews();
                holder.roomNums.setText("" + data.getUser_num());
            }

        }
        // Tapping the main or left avatar records analytics event "10013" with src set to the room
        // list, then opens the details of the room's user from getUser_id().
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","房间列表");
                MobclickAgent.onEvent(context, "10013",map);
                UserForm params = new UserForm();
                params.user_id = data.getUser_id();
                presenter.getAppController().goTo(DetailsActivity.class, params);
            }
        });
        holder.avatarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","房间列表");
                MobclickAgent.onEvent(context, "10013",map);
                UserForm params = new UserForm();
                params.user_id = data.getUser_id();
                presenter.getAppController().goTo(DetailsActivity.class, params);
            }
        });
        // The event is logged before the null check, so a tap is recorded even when there is no
        // other user and nothing opens. When there is another user, the id comes from
        // getOther_user_id().
        holder.avatarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","房间列表");
                MobclickAgent.onEvent(context, "10013",map);
                UserForm params = new UserForm();
                if (data.getOther_user() == null) {
                    return;
                }
                params.user_id = data.getOther_user().getOther_user_id();
                presenter.getAppController().goTo(DetailsActivity.class, params);
            }
        });
        // Entering from the row always passes an empty password.
        holder.goRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enterRoom(data.getId(), data.getUser_id(), "",
                        data.getChannel_name());
            }
        });
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout params that come
        // from the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.brirorix.app.oledu.R.layout.item_room_list,
                parent, false);
        return new MyHolder(view);
    }

}
