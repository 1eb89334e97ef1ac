/*
 * Binds chat rooms (RoomListB) into RecyclerView rows and sends taps either to
 * RoomHistoryPresenter or to a user's detail page. The adapter keeps the exact List object the
 * caller passed in. setAllList clears that list first when presenter.isFisrt() is true, otherwise
 * appends to it, then redraws everything. onCreateViewHolder inflates item_room_list and MyHolder
 * finds its views once, so onBindViewHolder must reset every toggled view on each bind because
 * holders are recycled. Entering a room always goes through presenter.enterRoom: a row tap passes
 * an empty password, and the lock dialog passes the typed one.
 */
package com.app.chatRoom.adapter;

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

import com.app.chatRoom.presenter.RoomHistoryPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.FlowLayout;
import com.app.widget.YwDialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomHistoryAdapter extends RecyclerView.Adapter<RoomHistoryAdapter.MyHolder> {
    private Context context;
    private RoomHistoryPresenter presenter;
    /**
     * The caller's list itself, not a copy: setAllList clears and appends to it, and getList_data
     * hands the same object back.
     */
    private List<RoomListB> list_data;
    private ImagePresenter imagePresenter = null;
    /**
     * Text colors read from R.array.arrays_color_game in the constructor; paired by index with
     * bgItem so a chip's text color and its background come from the same slot.
     */
    private int[] colorItem = null;
    /**
     * Five chip backgrounds; initFlowLayout draws one random index and uses it for both this array
     * and colorItem, so colorItem needs at least as many entries.
     */
    private int[] bgItem = {R.drawable.shape_game_1,R.drawable.shape_game_2,R.drawable.shape_game_3,R.drawable.shape_game_4,R.drawable.shape_game_5};



    public RoomHistoryAdapter(Context context,RoomHistoryPresenter presenter, List<RoomListB> data){
        this.context = context;
        this.presenter = presenter;
        this.list_data = data;

        imagePresenter = new ImagePresenter(R.drawable.img_load_default);

        colorItem = context.getResources().getIntArray(R.array.arrays_color_game);

    }



    /**
     * Rebuilds the flow layout from scratch: old chips are removed, then one single-line TextView
     * per string is added in array order, so null or empty data leaves it empty. Each chip's id is
     * set to its array position (0, 1, 2 ...).
     */
    private void initFlowLayout(FlowLayout flowLayout, String[] data) {
        flowLayout.removeAllViews();

        if (null != data && data.length > 0) {
            for (int i = 0; i < data.length; i++) {

                // Height is 20dp converted to pixels, while the right margin of 10 here and the
                // horizontal padding of 15 below are raw pixels, not dp.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 20f));
                params.setMargins(0, 0, 10, 0);

                TextView textView = new TextView(context);
                textView.setPadding(15, 0, 15, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                textView.setText(data[i]);
                textView.setId(i);
                textView.setGravity(Gravity.CENTER);
                textView.setLines(1);
                // One random index picks both the text color and the matching background; it has
                // to stay inside both arrays, whose shared range here is the five bgItem entries.
                int colorPostion = Util.getRandomInt(0,4);
                textView.setTextColor(colorItem[colorPostion]);
                textView.setBackgroundResource(bgItem[colorPostion]);

                flowLayout.addView(textView, params);

            }
        }
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params of item_room_list resolve against it.
        MyHolder holder = new MyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room_list, parent, false));

        return holder;
    }


    /**
     * Asks for a password on a locked room. Non-null input is cast to String and sent to
     * presenter.enterRoom with the same room id, owner id and channel. Null input only shows the
     * empty-password toast, so the room is not entered.
     */
    private void showLockDialog(int roomId,int ownerId ,String channelName){
        YwDialogManager.Instance().showInputDialog(context, "房间已上锁", "密码", "请输入密码", 0, "取消", "进入房间", new YwDialogManager.EventListener() {
            @Override
            public void customListener(Object obj) {
                if (obj != null) {
                    presenter.enterRoom(roomId, ownerId, (String) obj,channelName);
                } else {
                    presenter.showToast("亲，密码不能为空哟!");
                }
            }

            // Only customListener acts; the confirm and cancel callbacks do nothing here.
            @Override
            public void sureListener() {

            }

            @Override
            public void cancleListener() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }



    public List<RoomListB> getList_data() {
        return list_data;
    }

    /**
     * When presenter.isFisrt() is true and rows exist, the new list replaces them; otherwise it is
     * appended. Example: 10 rows plus a list of 10 gives 20 rows when isFisrt() is false, and 10
     * when it is true. notifyDataSetChanged redraws every row either way.
     */
    public void setAllList(List<RoomListB> list){

        if(presenter.isFisrt() && list_data.size() > 0){
            list_data.clear();
        }

        list_data.addAll(list);
        notifyDataSetChanged();
    }




    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        if(null != list_data){
          // room is final so every click listener below captures this row's RoomListB, not
          // whatever the recycled holder shows later.
          final RoomListB room = list_data.get(position);
            // Reset to the launcher icon first: a recycled holder may still show another room's
            // avatar, and the URL load below only runs when a URL exists.
            holder.avatar.setImageResource(R.mipmap.ic_launcher);

            // room 显示类型
            holder.onceLayout.setVisibility(View.VISIBLE);
            // Rows always use the single-room layout; the CP sub-layout stays hidden.
            holder.onceCpLayout.setVisibility(View.GONE);


            // Type "2" shows typeIcon and any other type hides it; both branches are needed
            // because a recycled holder keeps the visibility from its earlier bind.
            if(room.getType().equals("2")){
                holder.typeIcon.setVisibility(View.VISIBLE);
            }else{
                holder.typeIcon.setVisibility(View.GONE);
            }

            //房主头像
            if (!TextUtils.isEmpty(room.getAvatar_100x100_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(room.getAvatar_100x100_url(), holder.avatar, R.drawable.img_load_default);
            }

            //名字
            holder.roomName.setText(TextUtils.isEmpty(room.getName())?"":room.getName());


            //显示房间是否有锁
            if(room.isLock()){
                holder.lockIcon.setVisibility(View.VISIBLE);
            }else{
                holder.lockIcon.setVisibility(View.GONE);
            }


            //是否有红包
            if(room.getHas_red_packet() == 1){
                holder.redPacketIcon.setVisibility(View.VISIBLE);
            }else{
                holder.redPacketIcon.setVisibility(View.GONE);
            }

                // This adapter always shows the online count and time, and always hides the chip
                // flow layout and the game section.
                holder.typeFlowLayout.setVisibility(View.GONE);
                holder.onlineNums.setVisibility(View.VISIBLE);
                holder.createTimer.setVisibility(View.VISIBLE);
                holder.gameLayout.setVisibility(View.GONE);
                // With user_num 12, BaseUtils.matcherSearchTitle gets the color
                // color_online_usersnums, the full text "12人在线" and the part "12人". A count of 0
                // or below clears the text, so a recycled row shows nothing.
                holder.onlineNums.setText(room.getUser_num() > 0 ? BaseUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_online_usersnums),String.valueOf(room.getUser_num()) + "人在线",String.valueOf(room.getUser_num()) + "人"):"");
                // visited_at is turned into display text by BaseUtils.contrastTimer.
                holder.createTimer.setText(BaseUtils.contrastTimer(room.getVisited_at()));


            //头像－主页
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs analytics event "10013" with src "房间列表", then opens the owner's detail
                    // page through the current function router; leftAvatar below does exactly the
                    // same.
                    Map<String, String> map = new HashMap<>();
                    map.put("src","房间列表");
                    MobclickAgent.onEvent(context, "10013",map);
                    UserForm form = new UserForm();
                    form.user_id = room.getUser_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goDetails(form);

                }
            });

            //左边头像－主页
            holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src","房间列表");
                    MobclickAgent.onEvent(context, "10013",map);
                    UserForm form = new UserForm();
                    form.user_id = room.getUser_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goDetails(form);

                }
            });

            //右边头像――CP房间
            holder.rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src","房间列表");
                    MobclickAgent.onEvent(context, "10013",map);
                    UserForm form = new UserForm();
                    // The analytics event is already logged before this check; with no other user,
                    // the tap stops here without navigating.
                    if(room.getOther_user() == null){
                        return;
                    }
                    form.user_id = room.getOther_user().getOther_user_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goDetails(form);

                }
            });




           //进入房间
           holder.goRoomLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // A row tap enters with an empty password; the room id, owner id and channel
                   // name come from the captured RoomListB.
                   presenter.enterRoom(room.getId(),room.getUser_id(),"",room.getChannel_name());
               }
           });




        }

    }



    /**
     * Caches the row's views once per inflated item_room_list, so a bind does not repeat
     * findViewById. Fields come in single-room and "Cp" pairs matching the two sub-layouts.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        //头像
        CircleImageView avatar;
        //右头像CP房间
        CircleImageView rightAvatar;
        //左头像CP房间
        CircleImageView leftAvatar;
        //标题
        TextView roomName;
        TextView roomNameCp;
        //id
        TextView roomNums;
        TextView roomNumsCp;
        //在线人数
        TextView onlineNums;
        //时间
        TextView createTimer;
        //小锁标记
        ImageView lockIcon;
        ImageView lockIconCp;
        //小红包标记
        ImageView redPacketIcon;
        ImageView redPacketIconCp;
        //点击进入房间
        View goRoomLayout;
        //流式布局
        FlowLayout typeFlowLayout;
        //游戏分类显示
        View gameLayout;
        //单人还是CP房间
        RelativeLayout onceLayout;
        RelativeLayout onceCpLayout;
        //房间类型
        ImageView typeIcon;

        public MyHolder(View itemView) {
            super(itemView);


            avatar = (CircleImageView)itemView.findViewById(R.id.iv_user_avatar);

            roomName = (TextView)itemView.findViewById(R.id.txt_room_name);


            onlineNums = (TextView)itemView.findViewById(R.id.txt_online_nums);
            createTimer = (TextView)itemView.findViewById(R.id.txt_create_room_timer);
            roomNums = (TextView)itemView.findViewById(R.id.txt_room_nums);

            lockIcon = (ImageView)itemView.findViewById(R.id.icon_room_lock);
            redPacketIcon = (ImageView)itemView.findViewById(R.id.icon_room_redpacket);
            goRoomLayout = itemView.findViewById(R.id.layout_go_room);

            gameLayout = itemView.findViewById(R.id.ll_rooms_game);
            typeFlowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout_type);

            //房间类型
            onceLayout = (RelativeLayout)itemView.findViewById(R.id.rl_item_room_once);
            onceCpLayout = (RelativeLayout)itemView.findViewById(R.id.rl_item_room_once_cp);

            lockIconCp = (ImageView)itemView.findViewById(R.id.icon_room_lock_cp);
            redPacketIconCp = (ImageView)itemView.findViewById(R.id.icon_room_redpacket_cp);
            rightAvatar = (CircleImageView) itemView.findViewById(R.id.iv_user_avatar_right);
            leftAvatar = (CircleImageView) itemView.findViewById(R.id.iv_user_avatar_left);
            roomNameCp = (TextView)itemView.findViewById(R.id.txt_room_name_cp);
            roomNumsCp = (TextView)itemView.findViewById(R.id.txt_room_nums_cp);



            typeIcon = (ImageView)itemView.findViewById(R.id.img_type_cp);




        }
    }

}
