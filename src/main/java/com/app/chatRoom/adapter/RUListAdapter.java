/*
 * Shows a paged list of users in a room. The PaginationAdapter base calls loadFirstPage and
 * loadNextPage, which hand off to RoomUserListPresenter, and new pages come in through dataChaned.
 * room_src picks the mode. With 0, rows show role badges, a kick button for isGod, and a tap opens
 * the user's details. With any other value, badges and kick are hidden and a tap asks the
 * presenter to seat that user. isSearch, set by dataChaned, adds the uid to each row.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.presenter.RoomUserListPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.bean.LiveUserB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.widget.YwDialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RUListAdapter extends PaginationAdapter<LiveUserB> implements View.OnClickListener {
    private RoomUserListPresenter presenter;
    private Context context;
    /**
     * 0 selects the room member mode. Every other value selects the seat-up mode used in onClick.
     */
    private int room_src;
    /**
     * Enables the kick icon on rows after the first, in mode 0 only.
     */
    private boolean isGod = false;
    /**
     * Set by each dataChaned call, and read by getView to show the uid.
     */
    private boolean isSearch = false;

    public boolean isGod() {
        return isGod;
    }

    public void setGod(boolean god) {
        isGod = god;
    }

    private ImagePresenter imagePresenter;

    public RUListAdapter(Context context, ListView listView, RoomUserListPresenter presenter, int room_src) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
        this.room_src = room_src;
        this.imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
    }

    public int getImageResourceId(String name) {
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Items come from the data held by the PaginationAdapter base.
        final LiveUserB item = get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_userlist, parent, false);
        }
        // Child views are fetched through ViewHolder.get on each bind, whether the row is new or
        // recycled.
        CircleImageView iv_avce = ViewHolder.get(convertView, R.id.icon_user_avatar);
        TextView txt_user_name = ViewHolder.get(convertView, R.id.txt_user_name);
        TextView txt_user_role = ViewHolder.get(convertView, R.id.txt_user_role);
        ImageView icon_out_persol = ViewHolder.get(convertView, R.id.icon_out_persol);
        View item_room_userlist = ViewHolder.get(convertView, R.id.item_room_userlist);
        ImageView img_user_medal = ViewHolder.get(convertView, R.id.img_user_medal);
        ImageView img_user_level = ViewHolder.get(convertView, R.id.img_user_level);
        TextView tv_id = ViewHolder.get(convertView, R.id.tv_id);
        // In search results the uid is shown in parentheses, for example uid 1234 becomes
        // "(1234)".
        if (isSearch) {
            tv_id.setVisibility(View.VISIBLE);
            tv_id.setText("(" + item.getUid() + ")");
        } else {
            tv_id.setVisibility(View.GONE);
        }
        // The avatar is reset first, so a recycled row does not show the previous user's picture
        // when this user has no avatar URL.
        iv_avce.setImageResource(R.mipmap.ic_launcher);
        if (!TextUtils.isEmpty(item.getAvatar_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(item.getAvatar_url(), iv_avce, R.drawable.avatar_default_round);
        }

        if (!TextUtils.isEmpty(item.getNickname())) {
            txt_user_name.setText(item.getNickname());
        }
        // Role badges apply only in mode 0. Besides the owner and admin codes, 15 gets the on-mic
        // badge with a different background.
        if (room_src == 0) {
            //房主为user_role=5,管理员为10
            if (item.getUser_role() == 5) {//房主
                txt_user_role.setText("房主");
                txt_user_role.setBackground(context.getResources().getDrawable(R.drawable.shape_room_owners));
            } else if (item.getUser_role() == 10) {//管理员
                txt_user_role.setText("管理员");
                txt_user_role.setBackground(context.getResources().getDrawable(R.drawable.shape_room_owners));
            } else if (item.getUser_role() == 15) {//上麦
                txt_user_role.setText("上麦");
                txt_user_role.setBackground(context.getResources().getDrawable(R.drawable.shape_room_mai));
            } else {
                txt_user_role.setText("");
                txt_user_role.setBackground(null);
            }
            if (isGod()) {
                // The first row never gets a kick button, even for isGod.
                if (position == 0) {
                    icon_out_persol.setVisibility(View.GONE);
                } else {
                    icon_out_persol.setVisibility(View.VISIBLE);
                    // The listener is replaced on each bind, so it always captures this row's user
                    // and position.
                    icon_out_persol.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the kick button on your own row does nothing, judged by
                            // comparing ids with the current local user.
                            if (item.getId() == UserControllerImpl.getInstance().getCurrentLocalUser().getId())
                                return;
                            // A confirmation dialog names the user. Only the confirm button kicks,
                            // passing the user id and row position to the presenter, and cancel
                            // and custom do nothing.
                            YwDialogManager.Instance().showCommonDialog(context, "温馨提示", "是否将" + item.getNickname() + "踢出房间", "取消", "确定", new YwDialogManager.EventListener() {
                                @Override
                                public void sureListener() {
                                    presenter.roomkickUserLeave(item.getId(), position);
                                }

                                @Override
                                public void cancleListener() {

                                }

                                @Override
                                public void customListener(Object o) {

                                }
                            });
                        }
                    });
                }
            } else {
                icon_out_persol.setVisibility(View.GONE);
            }
        } else {
            // Outside mode 0 both the role badge and the kick button are hidden.
            txt_user_role.setVisibility(View.GONE);
            icon_out_persol.setVisibility(View.GONE);
        }
        // The level and medal icons are shown only when their URL is non-empty. They are hidden
        // otherwise, so recycled rows drop stale icons.
        if (!TextUtils.isEmpty(item.getSegment_image_small_url())) {
            img_user_level.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(item.getSegment_image_small_url(), img_user_level);
        } else {
            img_user_level.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getMedal_image_url())) {
            img_user_medal.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(item.getMedal_image_url(), img_user_medal);
        } else {
            img_user_medal.setVisibility(View.GONE);
        }
        // The item is stored on the row so the shared onClick, which is this adapter, can tell
        // which user was tapped.
        item_room_userlist.setTag(item);
        item_room_userlist.setOnClickListener(this);
        return convertView;
    }

    /**
     * isSearch is stored before the refresh so the redraw already uses it. A missing or empty user
     * list clears the base data. Otherwise the new users go to the base's
     * notifyDataSetChanged(list).
     */
    public void dataChaned(LiveUserP p, boolean isSearch) {
        this.isSearch = isSearch;
        if (p.getUsers() == null || p.getUsers().size() <= 0) {
            clearData();
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged(p.getUsers());
        }
    }

    @Override
    protected void loadNextPage() {
        presenter.nextPageData();

    }

    @Override
    protected void loadFirstPage() {
        presenter.firstPageData();
    }


    @Override
    public void onClick(View v) {
        // Only taps on the row root are handled. The user comes from the tag set in getView.
        if (v.getId() == R.id.item_room_userlist) {
            LiveUserB liveUserB = (LiveUserB) v.getTag();
            if (room_src == 0) {
                // An analytics event is sent with a "src" parameter naming the room's online user
                // list as the source.
                Map<String, String> argst = new HashMap<>();
                argst.put("src", "房间在线人列表");
                MobclickAgent.onEvent(context, "10013", argst);
                UserForm form = new UserForm();
                form.user_id = liveUserB.getId();
                form.room_id = liveUserB.getCurrent_room_id();
                // room_src on the form is set to 1 only when the tapped user is not the
                // presenter's own id. For example, tapped id 7 with presenter id 3 gives 1, and a
                // tapped id of 3 leaves the form's default.
                if (form.user_id != presenter.getId()) {
                    form.room_src = 1;
                }
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);

            } else {
                // In the seat-up mode, tapping a row sends that user's id to presenter.seatUp
                // instead of opening details.
                presenter.seatUp(liveUserB.getId());
            }

        }
    }
}
