/*
 * Feeds a paginated list of users that is either the followed list or the fans list, chosen by the
 * isFans flag given at construction. Pages are requested through loadFirstPage and loadNextPage,
 * which call FollowPresenter. Each result arrives in dataChanged, which also records the total
 * that the last row displays. Rows keep their views in a ViewHolder stored as the row's tag, and
 * each clickable part carries its FollowerB as a tag so the shared onClick can act on it. Tapping
 * a row logs an analytics event and opens the user's details; tapping the in-room icon enters that
 * user's current room.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.bean.FollowerB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.iview.IFollowView;
import com.app.yuewangame.presenter.FollowPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FollowAdapter extends PaginationAdapter<FollowerB> implements View.OnClickListener {
    private Context mContext;
    private IFollowView iView;
    private FollowPresenter mPresenter;
    private ImagePresenter imgPresenter;
    private LayoutInflater inflater;
    /**
     * Total shown under the last row. dataChanged writes it and getView reads it, and a response
     * with no users leaves it unchanged.
     */
    private int totol_nums;
    private final ListView listView;
    /**
     * Stays false when the four-argument constructor is used, which gives the followed-list
     * wording and count source.
     */
    private boolean isFans =false;

    public FollowAdapter(Context mContext, IFollowView iView,FollowPresenter mPresenter,ListView listView) {
        super(listView);
        this.mContext=mContext;
        this.iView=iView;
        this.mPresenter = mPresenter;
        this.listView =listView;
        imgPresenter = new ImagePresenter(R.drawable.avatar_default_round);
        inflater = LayoutInflater.from(mContext);
    }
    public FollowAdapter(Context mContext, IFollowView iView,FollowPresenter mPresenter,ListView listView,boolean isFans) {
        super(listView);
        this.mContext=mContext;
        this.iView=iView;
        this.mPresenter = mPresenter;
        this.listView =listView;
        imgPresenter = new ImagePresenter(R.drawable.avatar_default_round);
        inflater = LayoutInflater.from(mContext);
        this.isFans =isFans;
    }

    @Override
    protected void loadFirstPage() {
        mPresenter.getFirstPage();
    }
    @Override
    protected void loadNextPage() {
        mPresenter.getNextPage();
    }

    /**
     * Asks for a room password, which the dialog returns through customListener. A non-null value
     * goes to the presenter, and a null one shows a toast instead. An empty string is not null, so
     * it is passed on.
     */
    private void showLockDialog(final int roomId,final int user_id,final String from) {
        YwDialogManager.Instance().showInputDialog(mContext, "房间已上锁", "密码",
                "请输入密码", 0, "取消", "进入房间", new YwDialogManager.EventListener() {

                    @Override
                    public void sureListener() {
                    }

                    @Override
                    public void customListener(Object data) {
                        String pwd = (String) data;
                        if (data != null) {
                            mPresenter.enterRoom(roomId, user_id, pwd, from);
                        } else {
                            iView.showToast("亲，密码不能为空哟!");
                        }
                    }

                    @Override
                    public void cancleListener() {

                    }
                });
    }

    public void dataChanged(FollowerP p) {
        // Fans lists take their total from getTotal_entries, and followed lists take it from
        // getFollow_num. A null response, a null user list or an empty one all clear the rows.
        if (p!=null && p.getUsers()!=null && p.getUsers().size() > 0) {
            if(isFans){//是否是粉丝
                totol_nums = p.getTotal_entries();
            }else {
                 totol_nums = p.getFollow_num();
            }
            notifyDataSetChanged(p.getUsers());
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view=null;
        // Only a fresh row is inflated and has its children looked up; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(com.brirorix.app.oledu.R.layout.item_follow_list, parent, false);
            holder.follow_user_avatar = (CircleImageView) view.findViewById(com.brirorix.app.oledu.R.id.follow_user_avatar);
            holder.follow_user_name=(TextView) view.findViewById(com.brirorix.app.oledu.R.id.follow_user_name);
            holder.follow_user_lastmsg = (TextView) view.findViewById(com.brirorix.app.oledu.R.id.follow_user_lastmsg);
            holder.img_follow_show_inhouse=(ImageView) view.findViewById(com.brirorix.app.oledu.R.id.img_follow_show_inhouse);
            holder.txt_total_nums = (TextView) view.findViewById(com.brirorix.app.oledu.R.id.txt_total_nums);
            holder.ll_parent_id = view.findViewById(com.brirorix.app.oledu.R.id.ll_parent_id);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view=convertView;
        }
        final FollowerB followerUser = get(position);
        // A friend note, when present, is shown instead of the nickname.
        if(!TextUtils.isEmpty(followerUser.getFriend_note())) {
            holder.follow_user_name.setText(followerUser.getFriend_note());
        }else{
            holder.follow_user_name.setText(followerUser.getNickname());
        }
        imgPresenter.displayImageUseCacheDefaultImage(followerUser.getAvatar_small_url(),holder.follow_user_avatar, com.brirorix.app.oledu.R.drawable.img_default_photo,null);
        //点击跳转用户详情
        holder.follow_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               UserForm userForm = new UserForm();
               userForm.user_id = followerUser.getId();
               mPresenter.getAppController().goTo(DetailsActivity.class,userForm);
            }
        });
        holder.follow_user_lastmsg.setText(TextUtils.isEmpty(followerUser.getMonologue())?"":followerUser.getMonologue());
        // The icon carries the FollowerB as its tag so onClick can read the room id. Without a
        // room, the icon turns INVISIBLE and keeps its space. It also loses its listener, so a
        // recycled row cannot enter an old room.
        if(followerUser.getCurrent_room_id()>0){//显示进房
            holder.img_follow_show_inhouse.setVisibility(View.VISIBLE);
            holder.img_follow_show_inhouse.setTag(followerUser);//将数据保存在组件中
            holder.img_follow_show_inhouse.setOnClickListener(this);
        }else{
            holder.img_follow_show_inhouse.setVisibility(View.INVISIBLE);
            holder.img_follow_show_inhouse.setOnClickListener(null);
        }
        // Only the last loaded row shows the total. With isFans and a total of 42 it reads 共42个粉丝;
        // otherwise it reads, for example, 关注42个人.
        if (position == getCount() - 1) {
            holder.txt_total_nums.setVisibility(View.VISIBLE);
            if(isFans){
                holder.txt_total_nums.setText("共"+totol_nums+"个粉丝");
            }else{
                holder.txt_total_nums.setText("关注"+totol_nums+"个人");
            }

        } else {
            holder.txt_total_nums.setVisibility(View.GONE);
        }
        // The row root holds its user so the shared onClick can read it back from the tag.
        holder.ll_parent_id.setTag(followerUser);
        holder.ll_parent_id.setOnClickListener(this);
        return view;
    }

    private class ViewHolder {
        private CircleImageView follow_user_avatar;
        private TextView follow_user_name;
        private TextView follow_user_lastmsg;
        private ImageView img_follow_show_inhouse;
        private TextView txt_total_nums;
        private View ll_parent_id;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views route here and are told apart by id; any other id does nothing.
        int id = v.getId();
        if (id == com.brirorix.app.oledu.R.id.img_follow_show_inhouse) {//进入房间
            FollowerB followerB = (FollowerB)v.getTag();
            // Enters with an empty password and an empty source string.
            mPresenter.enterRoom(followerB.getCurrent_room_id(), followerB.getId(),
                    "", "");
        } else if (id == com.brirorix.app.oledu.R.id.ll_parent_id) {
            Map<String, String> map = new HashMap<>();
            map.put("src", "关注列表");
            MobclickAgent.onEvent(mContext, "10013", map);
            FollowerB followerB2 = (FollowerB)v.getTag();
            UserForm userForm = new UserForm();
            userForm.user_id = followerB2.getId();
            iView.goTo(DetailsActivity.class,userForm);
        }
    }
}
