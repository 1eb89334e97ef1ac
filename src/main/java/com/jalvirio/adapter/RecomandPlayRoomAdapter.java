/*
 * Binds a list of RoomListB entries to RecyclerView rows. Each row shows the room name, the
 * nickname line, a rounded avatar and a looping wave animation. Tapping a row puts the room id
 * into a UserForm and passes it to the current function router's enter-room broadcast. The adapter
 * keeps the caller's list object without copying it, so the caller must notify the adapter after
 * changing that list.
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

import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.brirorix.app.oledu.R;

import java.util.List;

public class RecomandPlayRoomAdapter extends RecyclerView.Adapter<RecomandPlayRoomAdapter.MyHolder>{
    private Context context;
    private List<RoomListB> roomListBS;

    public RecomandPlayRoomAdapter(Context context,List<RoomListB> roomListBS){
        this.context=context;
        this.roomListBS=roomListBS;
    }
    @Override
    public int getItemCount() {
        return roomListBS.size();
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int position) {
        myHolder.tv_name.setText(roomListBS.get(position).getName());
        // Rows are recycled, so a room with no small avatar clears any pending Glide load and
        // nulls the image; otherwise the previous row's picture would stay visible. A room that
        // has a path gets a full URL from RuntimeData before loading.
        if(!TextUtils.isEmpty(roomListBS.get(position).getAvatar_small_url())){
            String url= RuntimeData.getInstance().getURL(roomListBS.get(position).getAvatar_small_url());
            Glide.with(context).load(url).into(myHolder.img_avatar);
        }else{
            Glide.with(context).clear(myHolder.img_avatar);
            myHolder.img_avatar.setImageDrawable(null);
        }
        myHolder.tv_topic.setText(roomListBS.get(position).getNickname());
        // Each bind replaces the row's earlier listener, and the form sent on tap carries only the
        // room id.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form=new UserForm();
                form.room_id=roomListBS.get(position).getId();
                BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(form);

            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recomand_play_room,viewGroup,false);
        return new MyHolder(view);
    }
    /**
     * Holds the row's views; tv_name is looked up with an id from com.app.hx.R rather than the
     * app's own R.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        private CircleImageView img_avatar;
        private TextView tv_name,tv_topic;
        private ImageView imgView_wave;
        public MyHolder(View itemView) {
            super(itemView);
            img_avatar=(CircleImageView)itemView.findViewById(R.id.img_avatar);
            tv_name=(TextView)itemView.findViewById(com.app.hx.R.id.tv_name);
            tv_topic=(TextView)itemView.findViewById(R.id.txt_topic);
            // The wave image's drawable must be an AnimationDrawable, or this cast throws. It is
            // started once per holder and keeps running across rebinds.
            img_avatar.setRound(5,5);
            imgView_wave=(ImageView)itemView.findViewById(R.id.imgView_wave);
            ((AnimationDrawable)imgView_wave.getDrawable()).start();
        }
    }
}
