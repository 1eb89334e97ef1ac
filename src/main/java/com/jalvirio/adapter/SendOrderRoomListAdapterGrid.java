/*
 * Shows rooms as grid cells with the avatar, nickname as topic, room name, online user count, a
 * tag icon and a running wave animation. Tapping the avatar asks the OrderRoomListPresenter to
 * enter that room with an empty password. showLockDialog collects a password through a
 * YwDialogManager input dialog and hands it to the same presenter call. addData appends further
 * pages to the held list and redraws the whole grid.
 */
package com.jalvirio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.jalvirio.presenter.OrderRoomListPresenter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class SendOrderRoomListAdapterGrid extends RecyclerView.Adapter<SendOrderRoomListAdapterGrid.MyHolder>{
    /**
     * May start as null; addData creates a list before appending to it.
     */
    private List<RoomListB> list_data=null;
    private ImagePresenter imagePresenter=null;
    private Context context;
    private OrderRoomListPresenter presenter;

    public SendOrderRoomListAdapterGrid(Context context,OrderRoomListPresenter presenter,List<RoomListB> list_data){
        this.presenter=presenter;
        this.context=context;
        this.list_data=list_data;
        // Image loads through this presenter fall back to img_load_default.
        imagePresenter=new ImagePresenter(R.drawable.img_load_default);
    }
    /**
     * Appends to the end and redraws every cell, not just the new range; for example, 20 rooms
     * plus a page of 10 gives 30 cells. A null argument is not checked, and addAll would throw on
     * it.
     */
    public void addData(List<RoomListB> list){
        if(list_data==null){
            list_data=new ArrayList<>();
        }
        list_data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    public List<RoomListB> getList_data() {
        return list_data;
    }

    @Override
    public void onBindViewHolder(final MyHolder myHolder, int i) {
        if(list_data!=null){
            final RoomListB room = list_data.get(i);
            // Resets the avatar to the launcher icon first, so a recycled cell whose room has no
            // avatar URL does not keep the previous room's picture. When a URL exists, it is
            // loaded through the cache with img_load_default as the fallback.
            myHolder.iv_user_avatar.setImageResource(com.app.hx.R.mipmap.ic_launcher);
            myHolder.txt_topic.setText(room.getNickname());
            if(!TextUtils.isEmpty(room.getAvatar_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(room.getAvatar_url(), myHolder.iv_user_avatar, R.drawable.img_load_default);
            }
            // A null or empty room name is shown as an empty string.
            myHolder.txt_room_name.setText(!TextUtils.isEmpty(room.getName()) ? room.getName() : "");
            // Concatenating with an empty string turns the user count into text.
            myHolder.txt_online_nums.setText(room.getUser_num()+"");
            // Only the avatar responds to taps, not the whole cell. The empty string passed here
            // stands for "no password".
            myHolder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.enterRoom(room.getId(),room.getUser_id(),"",room.getChannel_name());
                }
            });
        }
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_room_list_grid,viewGroup,false));
    }
    public class MyHolder extends RecyclerView.ViewHolder{

        private CircleImageView iv_user_avatar;
        private TextView txt_room_name;
        private TextView txt_topic;
        private TextView txt_online_nums;
        private ImageView imgView_wave;
        private ImageView txt_tag;
        public MyHolder(View itemView) {
            super(itemView);
            // The tag, wave and online-count views are forced visible in every cell, and the wave
            // drawable must be an AnimationDrawable for the cast below.
            txt_tag=(ImageView)itemView.findViewById(R.id.txt_tag);
            txt_tag.setVisibility(View.VISIBLE);
            iv_user_avatar=(CircleImageView)itemView.findViewById(R.id.iv_user_avatar);
            iv_user_avatar.setRound(10,10);
            txt_room_name=(TextView)itemView.findViewById(R.id.txt_room_name);
            txt_online_nums=(TextView)itemView.findViewById(R.id.txt_online_nums);
            txt_topic=(TextView)itemView.findViewById(R.id.txt_topic);
            imgView_wave=(ImageView)itemView.findViewById(R.id.imgView_wave);
            imgView_wave.setVisibility(View.VISIBLE);
            txt_online_nums.setVisibility(View.VISIBLE);
            ((AnimationDrawable)imgView_wave.getDrawable()).start();
        }
    }
    /**
     * Opens an input dialog with cancel and enter-room buttons. The typed value arrives in
     * customListener, and the room identifiers are captured from the arguments.
     */
    private void showLockDialog(final int roomId, final int userId,final String channelName){
        YwDialogManager.Instance().showInputDialog(context, "房间已上锁", "密码", "请输入密码", 0, "取消", "进入房间", new YwDialogManager.EventListener() {
            @Override
            public void customListener(Object obj) {
                // Only a null result is rejected, with a toast. Any non-null value is cast to
                // String and used as the password for the same enterRoom call used for unlocked
                // rooms.
                if(obj!=null){
                    presenter.enterRoom(roomId,userId,(String)obj,channelName);
                }else {
                    presenter.showToast("亲，密码不能为空哟!");
                }
            }

            // The sure and cancel callbacks do nothing; entering the room happens only through
            // customListener.
            @Override
            public void sureListener() {

            }

            @Override
            public void cancleListener() {

            }
        });
    }
}
