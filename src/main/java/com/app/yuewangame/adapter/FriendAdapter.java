/*
 * Feeds a paginated friend list. loadFirstPage and loadNextPage ask FriendPresenter for pages, and
 * dataChanged either passes each result's users on or clears the rows. Each row shows the friend's
 * note or nickname, avatar and monologue, plus an in-room icon when the friend is in a room. The
 * row area carries its UserSimpleB as a tag, but the in-room icon carries the row position, so
 * onClick looks the friend up again with get. The last row shows how many friends the adapter
 * holds.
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
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.iview.IFriendView;
import com.app.yuewangame.presenter.FriendPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FriendAdapter extends PaginationAdapter<UserSimpleB> implements View.OnClickListener {
    private Context mContext;
    private IFriendView iView;
    private FriendPresenter mPresenter;
    private ImagePresenter imgPresenter;
    private LayoutInflater inflater;
    private ListView listview;

    public FriendAdapter(Context mContext,IFriendView iView,FriendPresenter mPresenter,ListView listview) {
        super(listview);
        this.mContext=mContext;
        this.iView=iView;
        this.listview = listview;
        this.mPresenter = mPresenter;
        imgPresenter = new ImagePresenter(R.drawable.avatar_default_round);
        inflater = LayoutInflater.from(mContext);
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
     * Password prompt for locked rooms. A non-null entry, even an empty one, is passed to
     * enterRoom, and a null one shows a toast.
     */
    private void showLockDialog(final int roomId, final int user_id, final String from) {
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


    /**
     * A null response, a null user list or an empty one clears the rows rather than leaving stale
     * friends.
     */
    public void dataChanged(UserP userP) {
        if (userP!=null && userP.getUsers()!=null && userP.getUsers().size() > 0) {
            notifyDataSetChanged(userP.getUsers());
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // A fresh row is inflated and its children cached in a ViewHolder tag; a recycled one
        // reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(com.brirorix.app.oledu.R.layout.item_friend_list, parent, false);
            holder.friend_user_avatar = (CircleImageView) view.findViewById(com.brirorix.app.oledu.R.id.friend_user_avatar);
            holder.friend_user_name = (TextView) view.findViewById(com.brirorix.app.oledu.R.id.friend_user_name);
            holder.friend_user_lastmsg = (TextView) view.findViewById(com.brirorix.app.oledu.R.id.friend_user_lastmsg);
            holder.img_friend_show_inhouse = (ImageView) view.findViewById(com.brirorix.app.oledu.R.id.img_friend_show_inhouse);
            holder.txt_total_nums = (TextView) view.findViewById(com.brirorix.app.oledu.R.id.txt_total_nums);
            holder.ll_parent_id = view.findViewById(com.brirorix.app.oledu.R.id.ll_parent_id);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view =convertView;
        }
        final UserSimpleB friendUser = get(position);
        // A friend note takes priority over the nickname.
        if(!TextUtils.isEmpty(friendUser.getFriend_note())) {
            holder.friend_user_name.setText(friendUser.getFriend_note());
        }else{
            holder.friend_user_name.setText(friendUser.getNickname());
        }
        imgPresenter.displayImageUseCacheDefaultImage(friendUser.getAvatar_small_url(),holder.friend_user_avatar,
                com.brirorix.app.oledu.R.drawable.img_default_photo,null);
        //点击跳转用户详情
        holder.friend_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation from the avatar goes through the presenter's function router and,
                // unlike a row tap, logs no analytics event.
                UserForm userForm = new UserForm();
                userForm.user_id = friendUser.getId();
                mPresenter.getFunctionRouter().goTo(DetailsActivity.class,userForm);
            }
        });

        holder.friend_user_lastmsg.setText(TextUtils.isEmpty(friendUser.getMonologue())?"":friendUser.getMonologue());
        // Without a room, the icon turns INVISIBLE so the row layout keeps its space. Its listener
        // is also removed, so a recycled row cannot enter a stale room.
        if (friendUser.getCurrent_room_id() > 0) {//显示进房
            holder.img_friend_show_inhouse.setVisibility(View.VISIBLE);
            holder.img_friend_show_inhouse.setOnClickListener(this);
        } else {
            holder.img_friend_show_inhouse.setVisibility(View.INVISIBLE);
            holder.img_friend_show_inhouse.setOnClickListener(null);
        }

        // The count is getCount(), the adapter's row count: with 20 rows the last row reads 20位好友.
        if (position == getCount()-1) {
            holder.txt_total_nums.setVisibility(View.VISIBLE);
            holder.txt_total_nums.setText(getCount()+"位好友");
        } else {
            holder.txt_total_nums.setVisibility(View.GONE);
        }
        // The position is refreshed on every bind, so the tag always matches the friend this
        // recycled row now shows.
        holder.img_friend_show_inhouse.setTag(position);
        holder.ll_parent_id.setTag(friendUser);
        holder.ll_parent_id.setOnClickListener(this);
        return view;
    }

    private class ViewHolder {
        private CircleImageView friend_user_avatar;
        private TextView friend_user_name;
        private TextView friend_user_lastmsg;
        private ImageView img_friend_show_inhouse;
        private TextView txt_total_nums;
        private View ll_parent_id;//ｉｔｅｍ的父节点
    }

    @Override
    public void onClick(View v) {
        // Both clickable views route here and are told apart by id.
        int id = v.getId();
        // A row tap logs the analytics event with the friend-list source before opening details.
        if (id == com.brirorix.app.oledu.R.id.ll_parent_id) {
            UserSimpleB friendUserB = (UserSimpleB)v.getTag();
            UserForm userForm = new UserForm();
            userForm.user_id = friendUserB.getId();
            Map<String, String> map = new HashMap<>();
            map.put("src", "好友列表");
            MobclickAgent.onEvent(mContext, "10013", map);
            iView.goTo(DetailsActivity.class,userForm);
        } else if (id == com.brirorix.app.oledu.R.id.img_friend_show_inhouse) {//进入房间
            // The tag set in getView is an Integer position, so the friend is fetched again with
            // get. enterRoom then gets an empty password and an empty source.
            int position = (Integer)v.getTag();
            UserSimpleB friendUserB1 = get(position);
            mPresenter.enterRoom(friendUserB1.getCurrent_room_id(), friendUserB1.getId(),
                    "", "");
        }
    }
}
