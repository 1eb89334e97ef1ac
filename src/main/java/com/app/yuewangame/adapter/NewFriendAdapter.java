/*
 * Shows a paged ListView of users with their friend status, lets the user accept a pending
 * request, and opens a profile when a row is tapped. Paging is driven by the PaginationAdapter
 * base, which calls loadFirstPage and loadNextPage; these ask NewFriendPresenter for data, and the
 * results come back through dataChanged. getView binds rows and tags the accept button with the
 * row position and the holder. onClick then uses those tags to call the presenter and redraw that
 * row in place.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.iview.INewFriendView;
import com.app.yuewangame.presenter.NewFriendPresenter;

public class NewFriendAdapter extends PaginationAdapter<UserSimpleB> implements View.OnClickListener {

    private Context mContext;
    private INewFriendView iView;
    private NewFriendPresenter mPresenter;
    private ImagePresenter imgPresenter;
    private LayoutInflater inflater;


    /**
     * The ListView is passed to the base class and also kept here for the row-refresh helper.
     */
    public NewFriendAdapter(Context context, INewFriendView view, NewFriendPresenter mPresenter, ListView listView) {
        super(listView);
        this.mContext = context;
        this.iView = view;
        this.mPresenter = mPresenter;
        this.listView = listView;
        this.imgPresenter = new ImagePresenter(R.drawable.avatar_default_round);
        this.inflater = LayoutInflater.from(context);
    }

    private ListView listView;

    /**
     * Re-binds only the visible row whose user id matches. For example, if the first visible
     * position is 5 and the match is at 7, getView reuses child 2 (7 − 5) of the ListView. It
     * stops at the first match and does nothing when no visible row matches.
     */
    private void updateSingleRow(ListView listView, int givesid) {
        if (listView == null)
            return;
        // 第一个可见位置
        int firstPosition = listView.getFirstVisiblePosition();
        // 最后一个可见的位置
        int lastPosition = listView.getLastVisiblePosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (givesid == get(i).getId()) {
                // 更新 View
                this.getView(i, listView.getChildAt(i - firstPosition), listView);
                break;
            }
        }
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
     * Marks the item at position as an added friend (status 1) only when its id still matches, so
     * a shifted list does not update the wrong user. Only the data changes here; the view is not
     * redrawn.
     */
    public void changeItemUI(int id, int position) {

        UserSimpleB item = get(position);
        if (item != null && item.getId() == id) {
            item.setFriend_status(1);
        }

    }

    /**
     * A response with users goes to the base class's list notification. A null or empty response
     * clears all rows instead.
     */
    public void dataChanged(UserP userP) {
        if (userP != null && userP.getUsers() != null && userP.getUsers().size() > 0) {
            notifyDataSetChanged(userP.getUsers());
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Standard ListView holder reuse: views are looked up once and kept in the row's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(com.brirorix.app.oledu.R.layout.item_newfriend_list, parent, false);
            holder.friend_user_avatar = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.friend_user_avatar);
            holder.friend_user_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.friend_user_name);
            holder.friend_user_introduce = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.friend_user_introduce);
            holder.txt_friend_state1 = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_friend_state1);
            holder.txt_friend_state2 = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_friend_state2);
            convertView.setTag(holder);
            // The accept button carries two tags. The keyed tag_position tag holds the holder, and
            // the plain tag holds the position, set again on every bind below.
            holder.txt_friend_state2.setTag(com.brirorix.app.oledu.R.id.tag_position, holder);
            holder.txt_friend_state2.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserSimpleB user = get(position);
        holder.friend_user_name.setText(user.getNickname());
        if (!TextUtils.isEmpty(user.getSelf_introduce())) {
            holder.friend_user_introduce.setText(user.getSelf_introduce());
            holder.friend_user_introduce.setVisibility(View.VISIBLE);
        } else {
            holder.friend_user_introduce.setVisibility(View.GONE);
        }
        // Passes null as the third argument to load the avatar as a circle.
        imgPresenter.displayImageCircle(user.getAvatar_small_url(), holder.friend_user_avatar, null);
        // The status label is hidden first, so a recycled row starts without a label before its
        // status is applied.
        holder.txt_friend_state1.setVisibility(View.GONE);

        // 0:未添加 1:已添加 2:等待同意 3:同意Ta
        if (user.getFriend_status() == 1) {
            holder.txt_friend_state1.setVisibility(View.VISIBLE);
            holder.txt_friend_state1.setText(mContext.getString(com.brirorix.app.oledu.R.string.state_newfriend_added));
            holder.txt_friend_state1.setTextColor(mContext.getResources().getColor(com.brirorix.app.oledu.R.color.color_state_newfriend_added));
        } else if (user.getFriend_status() == 2) {
            holder.txt_friend_state1.setVisibility(View.VISIBLE);
            holder.txt_friend_state1.setText(mContext.getString(com.brirorix.app.oledu.R.string.state_newfriend_waiting));
            holder.txt_friend_state1.setTextColor(mContext.getResources().getColor(com.brirorix.app.oledu.R.color.color_state_newfriend_waiting));
        } else {
            holder.txt_friend_state1.setVisibility(View.GONE);
        }

        // The accept button is shown and clickable only for status 3; for every other status its
        // listener is cleared.
        if (user.getFriend_status() == 3) {
            holder.txt_friend_state2.setVisibility(View.VISIBLE);
            holder.txt_friend_state2.setOnClickListener(this);
        } else {
            holder.txt_friend_state2.setVisibility(View.GONE);
            holder.txt_friend_state2.setOnClickListener(null);
        }
        // The position is refreshed on each bind, so a recycled button always points at the row it
        // currently shows.
        holder.txt_friend_state2.setTag(position);
        // Replaced on each bind so the tap opens the profile of the user now in this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.user_id = user.getId();
                iView.goTo(DetailsActivity.class,form);
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.brirorix.app.oledu.R.id.txt_friend_state2:
                // The position comes from the plain tag set in getView, so it matches the row
                // shown when the button was tapped.
                Integer positions = (Integer) v.getTag();
                UserSimpleB simpleB = get(positions);
                mPresenter.acceptFriend(simpleB.getId(), positions);
                // The status is set to 1 locally right after the request, so the row below redraws
                // at once as added. The checks that follow therefore show the added label and hide
                // the accept button.
                simpleB.setFriend_status(1);
                ViewHolder holder1 = (ViewHolder) v.getTag(com.brirorix.app.oledu.R.id.tag_position);
                holder1.txt_friend_state1.setVisibility(View.GONE);
                // 0:未添加 1:已添加 2:等待同意 3:同意Ta
                if (simpleB.getFriend_status() == 1) {
                    holder1.txt_friend_state1.setVisibility(View.VISIBLE);
                    holder1.txt_friend_state1.setText(mContext.getString(com.brirorix.app.oledu.R.string.state_newfriend_added));
                    holder1.txt_friend_state1.setTextColor(mContext.getResources().getColor(com.brirorix.app.oledu.R.color.color_state_newfriend_added));
                } else if (simpleB.getFriend_status() == 2) {
                    holder1.txt_friend_state1.setVisibility(View.VISIBLE);
                    holder1.txt_friend_state1.setText(mContext.getString(com.brirorix.app.oledu.R.string.state_newfriend_waiting));
                    holder1.txt_friend_state1.setTextColor(mContext.getResources().getColor(com.brirorix.app.oledu.R.color.color_state_newfriend_waiting));
                } else {
                    holder1.txt_friend_state1.setVisibility(View.GONE);
                }

                if (simpleB.getFriend_status() == 3) {
                    holder1.txt_friend_state2.setVisibility(View.VISIBLE);
                    holder1.txt_friend_state2.setOnClickListener(this);
                } else {
                    holder1.txt_friend_state2.setVisibility(View.GONE);
                    holder1.txt_friend_state2.setOnClickListener(null);
                }
                break;

            case com.brirorix.app.oledu.R.id.ll_parent_id:

                // Reads a position from the keyed tag_position tag and opens that user's profile.
                Integer positions_l = (Integer) v.getTag(com.brirorix.app.oledu.R.id.tag_position);
                UserSimpleB userinfo = get(positions_l);
                UserForm form = new UserForm();
                form.user_id = userinfo.getId();
                iView.goTo(DetailsActivity.class,form);
                break;
            default:
                break;
        }
    }

    private class ViewHolder {
        private CircleImageView friend_user_avatar;
        private TextView friend_user_name;
        private TextView friend_user_introduce;
        private TextView txt_friend_state1;
        private TextView txt_friend_state2;
    }


}
