/*
 * Binds rooms to RecyclerView rows, showing each room's name, rounded avatar, online count, first
 * tag chip, red-packet and lock markers, and, for the NEW type only, the time since it went live.
 * The owning screen pushes pages in through setList, after calling setFirst to say whether the
 * page replaces the current rows or is appended to them. Tapping a row opens that room's chat
 * through the function router, using whichever activity RuntimeData records as current.
 */
package com.app.mainTab;

import android.content.Context;
import android.content.res.Resources;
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

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.foundwidget.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MainTabAdapter extends RecyclerView.Adapter<MainTabAdapter.RHolder>{

    /**
     * Backing rows; setList appends to it and clears it only when setFirst(true) was called
     * beforehand.
     */
    private List<RoomListB> mList = new ArrayList<>();
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    /**
     * Tag text colours, loaded from a resource array in the constructor and picked by row position
     * modulo the array length.
     */
    private int[] colorItem = null;
    /**
     * Tag backgrounds, cycled the same way: with five shapes, row 7 gets index 7 % 5 = 2, the
     * third shape.
     */
    private int[] bgItem = new int[]{
            R.drawable.shape_game_1,
            R.drawable.shape_game_2,
            R.drawable.shape_game_3,
            R.drawable.shape_game_4,
            R.drawable.shape_game_5};
    private Context mContext;
    /**
     * Either HOT or NEW; it decides whether rows show the live-since timer, and any other value
     * leaves that view as inflated.
     */
    private String type;
    public static final String HOT = "hot";
    public static final String NEW = "new";

    public MainTabAdapter(Context context,String type){
        mContext = context;
        this.type = type;
        Resources res = mContext.getResources();
        colorItem = res.getIntArray(R.array.arrays_color_game);
    }


    /**
     * Rebuilds the tag area with one chip holding only the first tag, removing chips left by a
     * recycled row; callers must pass a non-empty array. Colour and background indexes wrap
     * separately, so if the two arrays differ in length their pairing shifts from row to row.
     */
    private void initFlowLayout(FlowLayout flowLayout, String[] list, int position) {
        flowLayout.removeAllViews();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, Util.dip2px(mContext,18));
        layoutParams.setMargins(0, 0, 10, 0);
        TextView tv = new TextView(mContext);
        tv.setPadding(15, 0, 15, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        tv.setText(list[0]);
        tv.setGravity(Gravity.CENTER);
        tv.setLines(1);
        tv.setTextColor(colorItem[(position % colorItem.length)]);
        tv.setBackgroundResource(bgItem[(position % bgItem.length)]);
        flowLayout.addView(tv, layoutParams);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Read by setList: true makes the next page replace the rows, false appends it; the value
     * stays until changed again.
     */
    private boolean isFirst = false;
    public void setFirst(boolean first){
        isFirst = first;
    }
    /**
     * Replaces or extends the rows depending on isFirst, then redraws all of them; with 10 rows
     * and a 10-room page, isFirst false gives 20 rows while isFirst true gives 10.
     */
    public void setList(List<RoomListB> list){
        if(isFirst&&(mList.size()>0)){
            mList.clear();
        }
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Each view is written on both branches of every check, so a recycled holder never keeps the
     * previous room's name, avatar, count, tags or markers.
     */
    @Override
    public void onBindViewHolder(@NonNull RHolder holder, int position) {
        if(mList!=null&&mList.size()>0){
            RoomListB room = mList.get(position);
            if(!TextUtils.isEmpty(room.getName())){
                holder.txt_name.setText(room.getName());
            }else{
                holder.txt_name.setText("");
            }
            if(!TextUtils.isEmpty(room.getAvatar_100x100_url())){
                holder.civ_avatar.setRound(5,5);
                imagePresenter.displayImageWithCacheable(room.getAvatar_100x100_url(),holder.civ_avatar);
            }else{
                holder.civ_avatar.setImageDrawable(null);
            }
            if(room.getUser_num()>0){
                // Only a positive count is shown; zero leaves the field blank.
                holder.txt_nums.setText(room.getUser_num()+"人在线");
            }else{
                holder.txt_nums.setText("");
            }
            if(room.getRoom_tag_names()!=null && room.getRoom_tag_names().length>0){
                holder.flow_layout_type.setVisibility(View.VISIBLE);
                initFlowLayout(holder.flow_layout_type,room.getRoom_tag_names(),position);
            }else{
                holder.flow_layout_type.setVisibility(View.GONE);
            }
            if(room.getHas_red_packet()>0){
                holder.img_red_pack.setVisibility(View.VISIBLE);
            }else{
                holder.img_red_pack.setVisibility(View.GONE);
            }
            if(room.isLock()){
                holder.layout_lock.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the lock area's space, so locked and unlocked
                // rows share the same layout.
                holder.layout_lock.setVisibility(View.INVISIBLE);
            }
            /**
             * hot 列表隐藏开播时间，new 列表显示开播时间
             */
            if(type.equals(HOT)){
                holder.tv_create_room_timer.setVisibility(View.GONE);
            }else if(type.equals(NEW)){
                holder.tv_create_room_timer.setVisibility(View.VISIBLE);
                holder.tv_create_room_timer.setText(BaseUtils.contrastTimer(room.getLast_at()));
            }
            // A new listener is set on every bind and captures this row's room, so a tap always
            // opens the room currently shown; the cast requires the current activity to be a
            // CoreActivity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm userForm = new UserForm();
                    userForm.room_id = room.getId();
                    userForm.user_id = room.getUser_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity()
                            , userForm);
                }
            });
        }
    }

    @Override
    public RHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list,parent,false));
    }

    /**
     * Looks up the row's child views once at creation so binding avoids repeated findViewById
     * calls.
     */
    class RHolder extends RecyclerView.ViewHolder{

        private View layout_lock;
        private CircleImageView civ_avatar;
        private TextView txt_name,txt_nums;
        private FlowLayout flow_layout_type;
        private ImageView img_red_pack;
        private TextView tv_create_room_timer;
        public RHolder(View itemView) {
            super(itemView);
            civ_avatar = itemView.findViewById(R.id.civ_avatar);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_nums = itemView.findViewById(R.id.txt_nums);
            flow_layout_type = itemView.findViewById(R.id.flow_layout_type);
            layout_lock = itemView.findViewById(R.id.layout_lock);
            img_red_pack = itemView.findViewById(R.id.img_red_pack);
            tv_create_room_timer = itemView.findViewById(R.id.tv_create_room_timer);
        }
    }

}
