/*
 * Shows a room member's profile card as a dialog fragment. The caller supplies the viewed user,
 * the viewer's room role, a presenter and an optional click listener through setters before the
 * dialog is shown. initView then finds the views, fills them in initData and wires the click
 * handlers. initData compares the viewed user with the local user to decide which action and
 * management rows appear. onClick sends each tap to the app router, to the presenter (follow,
 * leave seat) or to the listener with a LiveSeatB built from the user, and most branches then
 * close the dialog.
 */
package com.app.chatRoom.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.GifControl;
import com.app.dialog.BasicDIalogFragment;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

public class SimpleUserCardDialog extends BasicDIalogFragment implements View.OnClickListener {
    private UserDetailP user;
    private TextView tv_name, tv_age, tv_follow, tv_signature, tv_uid, tv_report;
    private TextView tv_action_gift, tv_action_chat, tv_action_play,tv_manage,tv_down_seat;
    private CircleImageView img_avatar;
    private GifImageView img_ornament;
    private ImageView img_grade, img_madel, img_sex,img_close;
    private View layout_sex_age, layout_manage,layout_actions;
    private CardClickListener mCardClickListener;
    /**
     * Role code of the viewer, set by the caller and compared against 5 and 10 in initData; this
     * is separate from user.getUser_role(), which belongs to the viewed user.
     */
    private int user_role;
    private LiveRoomPresenter mPresenter;
    /**
     * Local signed-in user, read in initView; its id decides whether the card shows the viewer's
     * own profile.
     */
    private UserDetailP mSelf;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_card;
    }

    @Override
    protected void initView() {
        // mSelf must be loaded before initData runs, because initData compares ids; user must also
        // already be set through setUserInfo, or the first dereference in initData throws.
        mSelf = BaseControllerFactory.getUserController().getCurrentLocalUser();
        layout_actions = findView(R.id.layout_actions);
        layout_manage = findView(R.id.layout_manage);
        layout_sex_age = findView(R.id.layout_sex_age);

        img_avatar = findView(R.id.img_avatar);
        img_ornament = findView(R.id.img_ornament);
        img_grade = findView(R.id.img_grade);
        img_madel = findView(R.id.img_madel);
        img_close = findView(R.id.img_close);
        img_sex = findView(R.id.img_sex);

        tv_name = findView(R.id.tv_user_name);
        tv_follow = findView(R.id.tv_follow);
        tv_uid = findView(R.id.tv_uid);
        tv_report = findView(R.id.tv_report);
        tv_age = findView(R.id.tv_age);
        tv_signature = findView(R.id.tv_signature);
        tv_action_chat = findView(R.id.tv_action_chat);
        tv_action_gift = findView(R.id.tv_action_gift);
        tv_action_play = findView(R.id.tv_action_play);
        tv_manage = findView(R.id.tv_manage);
        tv_down_seat = findView(R.id.tv_down_seat);

        img_avatar.setBorder(Color.WHITE, 4);
        // Every view is looked up before initData, because initData writes to nearly all of them.
        initData();
        addViewAction();
    }

    private void addViewAction() {
        tv_action_chat.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_action_play.setOnClickListener(this);
        tv_action_gift.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
        tv_down_seat.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    /**
     * Builds a fresh LiveSeatB from user on each call. The seat id is copied only when it is
     * positive, so a seat id of 0 leaves the bean's id at its default.
     */
    private LiveSeatB getSeatInfo() {
        LiveSeatB info = new LiveSeatB();
        info.setUser_id(user.getId());
        info.setNickname(user.getNickname());
        info.setAvatar_small_url(user.getAvatar_small_url());
        if (user.getCurrent_room_seat_id() > 0) {
            info.setId(user.getCurrent_room_seat_id());
        }
        return info;
    }

    private void initData() {
        // Own card: the action row, follow and report are hidden. The manage row appears, holding
        // only the down-seat button, when the user's role is 15 or they hold a seat (for example
        // seat id 3).
        if (user.getId() == mSelf.getId()) {
            layout_actions.setVisibility(View.GONE);

            if (user.getUser_role() == 15
                    || user.getCurrent_room_seat_id() > 0) {
                layout_manage.setVisibility(View.VISIBLE);
                tv_down_seat.setVisibility(View.VISIBLE);
                tv_manage.setVisibility(View.GONE);
            } else {
                layout_manage.setVisibility(View.GONE);
            }
            tv_follow.setVisibility(View.GONE);
            tv_report.setVisibility(View.GONE);
        } else {
            layout_actions.setVisibility(View.VISIBLE);
            // Another user's card: a viewer with role 5 gets the manage button only if the
            // target's own role is not 5, while a viewer with role 10 gets it regardless.
            if (user_role == 5 && user.getUser_role() != 5) {
                layout_manage.setVisibility(View.VISIBLE);
                tv_down_seat.setVisibility(View.GONE);
                tv_manage.setVisibility(View.VISIBLE);
            } else if (user_role == 10) {
                layout_manage.setVisibility(View.VISIBLE);
                tv_down_seat.setVisibility(View.GONE);
                tv_manage.setVisibility(View.VISIBLE);
            } else {
                layout_manage.setVisibility(View.GONE);
            }
            // The play button shows only when play_with_status is exactly 1; any other value hides
            // it.
            if (user.getPlay_with_status() == 1) {
                tv_action_play.setVisibility(View.VISIBLE);
            } else {
                tv_action_play.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(user.getMonologue())) {
            tv_signature.setVisibility(View.GONE);
        } else {
            tv_signature.setVisibility(View.VISIBLE);
            tv_signature.setText(user.getMonologue());
        }
        tv_name.setText(user.getNickname());
        StringBuffer sb = new StringBuffer();
        sb.append("keke:");
        sb.append(user.getUid());
        tv_uid.setText("ID:" + user.getUid());
        // The follow state drives the selected flag, the label ("Followed" or "+Follow") and the
        // enabled flag together. An already-followed user's button is disabled, so the follow
        // branch in onClick cannot fire for it.
        tv_follow.setSelected(user.isIs_follow());
        tv_follow.setText(user.isIs_follow() ? "已关注" : "+关注");
        tv_follow.setEnabled(!user.isIs_follow());

        // A sex value of 0 selects the women icon and background; any other value falls through to
        // the men variant.
        if (user.getSex() == 0) {
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.details_women));
            layout_sex_age.setBackgroundResource(R.drawable.shape_details_woman);
        } else {
            layout_sex_age.setBackgroundResource(R.drawable.shape_details_man);
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.details_men));
        }
        tv_age.setText(String.valueOf(user.getAge()));
        // Each image loads only when its URL is non-empty, with the path resolved through
        // RuntimeData.getURL. requireNonNull throws if the fragment is no longer attached to an
        // activity.
        if (!TextUtils.isEmpty(user.getAvatar_small_url())) {
            Glide.with(Objects.requireNonNull(getActivity())).load(RuntimeData.getInstance().getURL(user.getAvatar_small_url())).into(img_avatar);
        }

        // The ornament view is made visible only here; without a URL it keeps whatever visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(user.getOrnament_dynamic_image_url())) {
            GifControl.displayGif(user.getOrnament_dynamic_image_url(), img_ornament);
            img_ornament.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(user.getSegment_image_small_url())) {
            Glide.with(Objects.requireNonNull(getActivity())).load(RuntimeData.getInstance().getURL(user.getSegment_image_small_url())).into(img_grade);
        }
        if (!TextUtils.isEmpty(user.getMedal_image_url())) {
            Glide.with(Objects.requireNonNull(getActivity())).load(RuntimeData.getInstance().getURL(user.getMedal_image_url())).into(img_madel);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action_chat) {  //聊天
            MessageChatForm chatForm = new MessageChatForm();
            chatForm.toNickName = user.getNickname();
            chatForm.toUserId = String.valueOf(user.getId());
            chatForm.toUserAvatar = user.getAvatar_small_url();
            chatForm.setChatType("user");
            BaseControllerFactory.getCurrentFunctionRouterImpl().goChatMessage(chatForm);
            dismiss();
        } else if (v.getId() == R.id.tv_action_gift) { // 赠送礼物
            if (mCardClickListener != null) {
                mCardClickListener.toSendGift(getSeatInfo());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_action_play) { // 玩法
            UserForm userForm = new UserForm();
            userForm.room_src = 1;
            userForm.user_id = user.getId();
            userForm.detailsSelectTab = 2;
            BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
            dismiss();
        } else if (v.getId() == R.id.img_avatar) {   //头像
            UserForm userForm = new UserForm();
            userForm.room_src = 1;
            // On the user's own card, user_id is left unset, so the router receives a form without
            // a target id. Unlike the other action branches, this one keeps the dialog open.
            if (user.getId() != mSelf.getId()) {
              userForm.user_id = user.getId();
            }
            BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
        } else if (v.getId() == R.id.tv_manage) {
            if (mCardClickListener != null) {
                mCardClickListener.toManage(getSeatInfo());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_follow) {  // 关注
            // The selected check stops a second follow request. The button is marked as followed
            // before the presenter call, without waiting for its result, and mPresenter must have
            // been set through setPresenter.
            if (!tv_follow.isSelected()) {
                tv_follow.setSelected(true);
                tv_follow.setText("已关注");
                mPresenter.followUser(user.getId());
                dismiss();
            }
        } else if (v.getId() == R.id.tv_down_seat) {
            // Passes the user's current seat id unchanged. When the button was shown only because
            // of role 15, that id can be 0 or below.
            mPresenter.seatDown( user.getCurrent_room_seat_id(), 0);
            dismiss();
        } else if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_report) {  //举报
            // Opens the complaint page through openWeex, passing the viewed user's id as a query
            // parameter.
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("/m/complaints?user_id=" + user.getId());
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Host callbacks for the gift and manage taps; each receives a LiveSeatB newly built by
     * getSeatInfo. With no listener set, those taps only dismiss the dialog.
     */
    public interface CardClickListener {

        void toSendGift(LiveSeatB seatB);

        void toManage(LiveSeatB seatB);
    }

    public void setCardClickListener(CardClickListener cardClickListener) {
        this.mCardClickListener = cardClickListener;
    }

    public void setPresenter(LiveRoomPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Must be called before the dialog's view is created, because initView reads this object
     * straight away.
     */
    public void setUserInfo(UserDetailP userDetailP) {
        this.user = userDetailP;
    }

    /**
     * Read only by initData, which runs once from initView, so changing the value after the card
     * is displayed does not change which buttons it shows.
     */
    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }
}
