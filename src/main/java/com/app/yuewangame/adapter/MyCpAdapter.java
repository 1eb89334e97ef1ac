/*
 * A paged list of the current user's CP pairings. Each row shows two avatars and names, the
 * pairing date and a room icon. The PaginationAdapter base asks for pages through loadFirstPage
 * and loadNextPage, which only delegate to the presenter. Results come back through dataChanged,
 * which either passes the entries on to the base or empties the list. In each row, comparing the
 * entry's first nickname with the presenter's user name decides which side shows the current user.
 * The adapter itself handles clicks on both avatars and the room icon, opening a profile or
 * sending an enter-room broadcast, and a tap on the row opens a chat with the partner.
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

import com.app.controller.BaseControllerFactory;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.CpHistoriesP;
import com.app.model.protocol.bean.CpHistoriesB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.iview.IMyCpView;
import com.app.yuewangame.presenter.MyCpPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MyCpAdapter extends PaginationAdapter<CpHistoriesB> implements View.OnClickListener {

    private int					   userId	 = 0;
    private LayoutInflater         inflater;
    private ImagePresenter         imgPresenter;
    private IMyCpView              iView;
    private MyCpPresenter          mPresenter;
    private Context                mContext;
    private  final  ListView       listView;

    public MyCpAdapter(Context context, IMyCpView iView, MyCpPresenter presenter, ListView lv) {
        super(lv);
        this.mContext = context ;
        this.iView = iView ;
        this.mPresenter = presenter ;
        this.listView = lv ;
        imgPresenter = new ImagePresenter(R.drawable.avatar_default_round);
        inflater = LayoutInflater.from(context);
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
     * A non-empty page goes to the base's notifyDataSetChanged(list). A null page, a null list or
     * an empty list calls clearData and a plain redraw, so an empty response leaves no rows.
     */
    public void dataChanged(CpHistoriesP data){
    	if(data!=null && data.getCp_histories()!=null && data.getCp_histories().size()>0){
    		notifyDataSetChanged(data.getCp_histories());
    	}else{
    		clearData();
    		notifyDataSetChanged();
    	}
    }

    @Override
    public View getView(int i, View viewH, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row is inflated and its six views are looked up only when no view is recycled. Later
        // binds reuse the holder from the tag.
        if (null == viewH) {
            holder = new ViewHolder();
            viewH = inflater.inflate(com.brirorix.app.oledu.R.layout.item_mycp_list,
                    viewGroup, false);
            holder.iv_user_avatar_right = (CircleImageView) viewH
                    .findViewById(com.brirorix.app.oledu.R.id.iv_user_avatar_right);
            holder.iv_user_avatar_left = (CircleImageView) viewH
                    .findViewById(com.brirorix.app.oledu.R.id.iv_user_avatar_left);
            holder.txt_my_cp_left = (TextView) viewH
                    .findViewById(com.brirorix.app.oledu.R.id.txt_my_cp_left);
            holder.txt_my_cp_right = (TextView) viewH
                    .findViewById(com.brirorix.app.oledu.R.id.txt_my_cp_right);
            holder.icon_my_cp_room = (ImageView) viewH
                    .findViewById(com.brirorix.app.oledu.R.id.icon_my_cp_room);
            holder.txt_cp_date = (TextView) viewH
                    .findViewById(com.brirorix.app.oledu.R.id.txt_cp_date);
            viewH.setTag(holder);
        }
        else {
            holder = (ViewHolder) viewH.getTag();
        }

        // Reads the entry from the data held by the PaginationAdapter base.
        final CpHistoriesB mhotUserBean = get(i);
        // Names and avatars are set only when both nicknames are present. Otherwise the row's name
        // and avatar views are reset to blank text and default avatars.
        if(!TextUtils.isEmpty(mhotUserBean.getUser_nickname()) && (!TextUtils.isEmpty(mhotUserBean.getOther_user_nickname()))){
            // Both avatars load only when both urls are non-empty. If either is empty, both sides
            // fall back to the default image, so a recycled row never keeps the previous entry's
            // picture.
            if (!TextUtils.isEmpty(mhotUserBean.getUser_avatar_url()) &&!TextUtils.isEmpty(mhotUserBean.getOther_user_avatar_url())) {
                // Example: the current user is "A", and the entry has user "A" and other user "B".
                // Then A's avatar goes left and B's goes right. If the entry's first user is not
                // "A", the two avatars swap sides.
                if(mhotUserBean.getUser_nickname().equals(mPresenter.getUserName())){
                    imgPresenter.displayImageUseCacheDefaultImage(mhotUserBean.getUser_avatar_url(),
                            holder.iv_user_avatar_left, R.drawable.avatar_default_round);
                    imgPresenter.displayImageUseCacheDefaultImage(mhotUserBean.getOther_user_avatar_url(),
                            holder.iv_user_avatar_right, R.drawable.avatar_default_round);
                }else{
                    imgPresenter.displayImageUseCacheDefaultImage(mhotUserBean.getUser_avatar_url(),
                            holder.iv_user_avatar_right, R.drawable.avatar_default_round);
                    imgPresenter.displayImageUseCacheDefaultImage(mhotUserBean.getOther_user_avatar_url(),
                            holder.iv_user_avatar_left, R.drawable.avatar_default_round);
                }
            } else {
                holder.iv_user_avatar_left.setImageResource(R.drawable.avatar_default_round);
                holder.iv_user_avatar_right.setImageResource(R.drawable.avatar_default_round);
            }
            // The same nickname test puts the self label on one side and the partner's nickname on
            // the other.
            if(mhotUserBean.getUser_nickname().equals(mPresenter.getUserName())){
                holder.txt_my_cp_left.setText("我");
                holder.txt_my_cp_right.setText(mhotUserBean.getOther_user_nickname());
                userId = mhotUserBean.getOther_user_id();
            }else {
                holder.txt_my_cp_right.setText("我");
                holder.txt_my_cp_left.setText(mhotUserBean.getUser_nickname());
                userId = mhotUserBean.getUser_id();
            }
        }else{
            userId = 0;
            holder.txt_my_cp_left.setText("");
            holder.txt_my_cp_right.setText("");
            holder.iv_user_avatar_left.setImageResource(R.drawable.avatar_default_round);
            holder.iv_user_avatar_right.setImageResource(R.drawable.avatar_default_round);
        }

        // The date is written only when text exists. An empty value clears the date.
        if(!TextUtils.isEmpty(mhotUserBean.getCp_time_text())){
            holder.txt_cp_date.setText(mhotUserBean.getCp_time_text());
        }else{
            holder.txt_cp_date.setText("");
        }
        // The bean is stored in each clickable view's tag because one listener, the adapter
        // itself, serves every row and must find the tapped row's entry.
        holder.iv_user_avatar_right.setTag(mhotUserBean);
        holder.iv_user_avatar_right.setOnClickListener(this);
        holder.iv_user_avatar_left.setTag(mhotUserBean);
        holder.iv_user_avatar_left.setOnClickListener(this);
        holder.icon_my_cp_room.setTag(mhotUserBean);
        holder.icon_my_cp_room.setOnClickListener(this);
        // A row tap opens a chat only when both nicknames exist. Otherwise the tap does nothing.
        viewH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageChatForm chatForm = new MessageChatForm();
                if(!TextUtils.isEmpty(mhotUserBean.getUser_nickname()) && (!TextUtils.isEmpty(mhotUserBean.getOther_user_nickname()))){
                    // Whichever side is not the current user becomes the chat target. Its numeric
                    // id is turned into a string for the form.
                    if(mhotUserBean.getUser_nickname().equals(mPresenter.getUserName())){
                        chatForm.toUserId = mhotUserBean.getOther_user_id() + "";
                        chatForm.toNickName = mhotUserBean.getOther_user_nickname();
                        chatForm.toUserAvatar = mhotUserBean.getOther_user_avatar_url();
                    }else {
                        chatForm.toUserId = mhotUserBean.getUser_id() + "";
                        chatForm.toNickName = mhotUserBean.getUser_nickname();
                        chatForm.toUserAvatar = mhotUserBean.getUser_avatar_url();
                    }
                    chatForm.setChatType("user");
                    chatForm.setWhereFrom(ChatActivity.TYPE_FROM_OTHER);
                    // Navigation goes through the current router, not the view interface that the
                    // avatar clicks use.
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goTo(ChatActivity.class, chatForm);
                }
            }
        });
        return viewH;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id, since this one handler is set on both avatars and the room icon
        // of every row.
        switch (view.getId()) {
            case com.brirorix.app.oledu.R.id.iv_user_avatar_left:
                //友盟统计 用户点击用户头像事件
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "cp列表");
                MobclickAgent.onEvent(mContext, "10013", map);

                // The left avatar opens the profile of the user drawn on the left.
                CpHistoriesB cpHistoriesB = (CpHistoriesB) view.getTag();
                UserForm friendForm = new UserForm();
                // Example: the current user is "A" with id 5, and the partner is "B" with id 9. If
                // the entry's first nickname is "A", the left avatar opens id 5. Otherwise it
                // opens the other user's id.
                friendForm.user_id = TextUtils.equals(cpHistoriesB.getUser_nickname(), mPresenter.getUserName())
                        ? cpHistoriesB.getUser_id() : cpHistoriesB.getOther_user_id();
                iView.goTo(DetailsActivity.class, friendForm);
                break;
            case com.brirorix.app.oledu.R.id.iv_user_avatar_right:
                //友盟统计 用户点击用户头像事件
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("src", "cp列表");
                MobclickAgent.onEvent(mContext, "10013", map1);

                CpHistoriesB mhotUser = (CpHistoriesB) view.getTag();
                UserForm friendForm1 = new UserForm();
                // The right avatar opens the profile of the user drawn on the right.
                friendForm1.user_id = TextUtils.equals(mhotUser.getUser_nickname(), mPresenter.getUserName())
                        ? mhotUser.getOther_user_id() : mhotUser.getUser_id();
                iView.goTo(DetailsActivity.class, friendForm1);
                break;
            case com.brirorix.app.oledu.R.id.icon_my_cp_room:
                // Only the room id is filled in before the broadcast. This case has no break, so
                // it falls into default, which only breaks.
                CpHistoriesB bean = (CpHistoriesB) view.getTag();
                UserForm form = new UserForm();
                form.room_id = bean.getRoom_id();
                BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(form);
            default:
                break;
        }
    }

    /**
     * Caches a row's six views once per inflated row, so binding skips repeated lookups.
     */
    private class ViewHolder {
        private CircleImageView iv_user_avatar_right;
        private CircleImageView  iv_user_avatar_left;
        private TextView    txt_my_cp_left;
        private TextView    txt_my_cp_right;
        private ImageView    icon_my_cp_room;
        private TextView txt_cp_date;
    }
}
