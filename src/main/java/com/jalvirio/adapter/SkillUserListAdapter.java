/*
 * Lays out users offering a skill as cards. Each card has a square avatar sized from the screen
 * width, a sex badge with optional age, unit price, nickname, skill name, city and an optional
 * voice clip length. Taps pass the bound item to an optional OnItemClickListener. addData appends
 * further pages, creating the list if needed, and redraws every card.
 */
package com.jalvirio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.SkillUserListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class SkillUserListAdapter extends RecyclerView.Adapter<SkillUserListAdapter.Myholder>{
    private List<SkillUserListB> listBS;
    private ImagePresenter imagePresenter=null;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Receives the SkillUserListB of the tapped card.
     */
    public interface OnItemClickListener{
        public void itemClick(SkillUserListB userListB);
    }

    public SkillUserListAdapter(Context context, List<SkillUserListB> listBS, OnItemClickListener onItemClickListener){
        this.listBS=listBS;
        this.onItemClickListener=onItemClickListener;
        imagePresenter=new ImagePresenter(R.drawable.img_load_default);
        this.context=context;
    }
    /**
     * Creates the list when it is null and skips a null page, but still calls notifyDataSetChanged
     * in both cases.
     */
    public void addData(List<SkillUserListB> list){
        if(listBS==null){
            listBS=new ArrayList<>();
        }
        if(list!=null) {
            listBS.addAll(list);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return listBS.size();
    }

    @Override
    public void onBindViewHolder(Myholder myholder, int i) {
        // Makes the avatar box square, at half of the screen width less 60, with integer division.
        // For example, 1080 gives (1080-60)/2 = 510 for both sides, and 1081 also gives 510.
        ViewGroup.LayoutParams layoutParams=myholder.layout_avatar.getLayoutParams();
        layoutParams.width=(Util.getScreenWidth(context)-60)/2;
        layoutParams.height=(Util.getScreenWidth(context)-60)/2;
        myholder.layout_avatar.setLayoutParams(layoutParams);
        final SkillUserListB skillUser=listBS.get(i);
        // Sex value 1 selects the male background and icon; any other value, including 0, selects
        // the female ones.
        if(listBS.get(i).getSex()==1){
            myholder.view_age_sex_bg.setBackgroundResource(R.drawable.shape_details_man);
            myholder.img_sex.setImageResource(R.drawable.img_cb_men);
        }else {
            myholder.view_age_sex_bg.setBackgroundResource(R.drawable.shape_details_woman);
            myholder.img_sex.setImageResource(R.drawable.img_cb_women);
        }
        // An age of 0 or below hides the age text, while the sex badge stays visible.
        if(skillUser.getAge()>0){
            myholder.tv_age.setText(String.valueOf(skillUser.getAge()));
            myholder.tv_age.setVisibility(View.VISIBLE);
        }else{
            myholder.tv_age.setVisibility(View.GONE);
        }
        myholder.tv_unit_price.setText(skillUser.getUnitPrice());
        myholder.tv_userName.setText(skillUser.getNickname());
        myholder.tv_gameName.setText(skillUser.getName());
        // The city text is written only when the city name is non-null.
        if(skillUser.getCity_name()!=null){
            myholder.city.setText(skillUser.getCity_name());
        }
        // The voice block appears only when a voice file URL exists. Its duration is followed by
        // the ″ seconds mark.
        if(!TextUtils.isEmpty(skillUser.getVoice_file_url())){
            myholder.view_voice.setVisibility(View.VISIBLE);
            myholder.tv_voice_time.setText(skillUser.getVoice_time()+"″");
        }else {
            myholder.view_voice.setVisibility(View.GONE);
        }
        // With no small avatar URL, the default drawable is set explicitly, so a recycled card
        // does not keep another user's picture.
        if(!TextUtils.isEmpty(skillUser.getAvatar_small_url())) {
            imagePresenter.displayImageWithCacheable(skillUser.getAvatar_small_url(), myholder.img_avatar);
        }else {
            myholder.img_avatar.setImageResource(R.drawable.img_load_default);
        }
        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener was given, taps are ignored.
                if(onItemClickListener!=null){
                    onItemClickListener.itemClick(skillUser);
                }
            }
        });
    }
    @Override
    public Myholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_skill_user_list,viewGroup,false);
        return new Myholder(view);
    }
    class Myholder extends RecyclerView.ViewHolder{
        private CircleImageView img_avatar;
        private TextView tv_userName,tv_gameName,tv_age,tv_unit_price,tv_voice_time,city;
        private ImageView img_sex;
        private View view_age_sex_bg,view_voice,layout_avatar;
        public Myholder(View itemView) {
            super(itemView);
            img_avatar=(CircleImageView)itemView.findViewById(R.id.img_avatar);
            layout_avatar=itemView.findViewById(R.id.layout_avatar);
            // Rounds the avatar corners; the card's fixed size is applied later in
            // onBindViewHolder.
            img_avatar.setRound(8,8);
            tv_userName=(TextView)itemView.findViewById(R.id.tv_username);
            tv_gameName=(TextView)itemView.findViewById(R.id.tv_game_name);
            view_age_sex_bg=itemView.findViewById(R.id.ll_details_sex);
            img_sex=(ImageView)itemView.findViewById(R.id.iv_details_sex);
            tv_age=(TextView)itemView.findViewById(R.id.txt_age);
            tv_unit_price=(TextView)itemView.findViewById(R.id.tv_unit_price);
            city=(TextView)itemView.findViewById(R.id.tv_location);
            view_voice=itemView.findViewById(R.id.layout_skill_voice);
            tv_voice_time=(TextView)itemView.findViewById(R.id.tv_user_skill_voice_time);
        }
    }
}
