/*
 * Shows a profile card for one room user and turns its buttons into chat, gift, follow, seat,
 * manage, report and profile actions. The caller must supply the user through setUserInfo before
 * the views are built, because initView reads it straight away. The presenter must be set through
 * setPresenter before the follow or leave-seat buttons are used, because onClick calls it with no
 * null check. initView looks up every view, then initData decides which panels show by comparing
 * the card's user with the locally cached current user and the caller-supplied role value, and
 * fills in text and images. onClick dispatches on view id; gift and manage go to a
 * CardClickListener with a seat object built by getSeatInfo.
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

/**
 * 用户信息弹框
 */

public class UserCardDialog extends BasicDIalogFragment implements View.OnClickListener {
    /**
     * The user shown on the card; it must be set with setUserInfo before the dialog builds its
     * views.
     */
    private UserDetailP user;
    private UserDetailP mSelf;//缓存本地用户信息
    /**
     * Role value handed in through setUser_role, separate from the shown user's own getUser_role;
     * initData checks it against the values 5 and 10.
     */
    private int user_role;
    private CircleImageView img_avatar;
    private GifImageView img_ornament;//装饰
    private ImageView img_grade;//等级
    private ImageView img_madel;//勋章
    private ImageView img_close;
    private ImageView img_sex;
    private View layout_actions;
    private View layout_manage;
    private View layout_sex_age;
    /**
     * Optional; the gift and manage clicks still dismiss the card when it is null.
     */
    private CardClickListener mCardClickListener;
    private TextView tv_name, tv_follow, tv_uid, tv_age, tv_signature, tv_action_chat, tv_action_gift, tv_action_play, tv_manage, tv_down_seat, tv_report;
    private LiveRoomPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_card;
    }

    @Override
    protected void initView() {
        // Compared by id with user to tell whether the card shows the viewer themself.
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
        // initData must run after the lookups above, since it writes into these views.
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

    private void initData() {
        // Own card: the action row is hidden, and the manage panel appears only when the user's
        // role is 15 or they hold a seat (seat id above zero); it then shows just the leave-seat
        // button.
        if (user.getId() == mSelf.getId()) {
            layout_actions.setVisibility(View.GONE);
            if (user.getUser_role() == 15 || user.getCurrent_room_seat_id() > 0) {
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
            // Another user's card: the manage button shows when the supplied role is 5 and the
            // target's role is not 5, or when the supplied role is 10 regardless of the target;
            // leave-seat stays hidden.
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
            // The play button appears only when the play-with status is 1.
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
        sb.append("keke").append(":").append(user.getUid());
        tv_uid.setText("ID:" + user.getUid());
        // A followed user gets a selected, disabled follow button with the followed label, so it
        // cannot be clicked again.
        tv_follow.setSelected(user.isIs_follow());
        tv_follow.setText(user.isIs_follow() ? "已关注" : "+关注");
        tv_follow.setEnabled(!user.isIs_follow());
        // Sex value 0 picks the female icon and background; every other value picks the male ones.
        if (user.getSex() == 0) {
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.details_women));
            layout_sex_age.setBackgroundResource(R.drawable.shape_details_woman);
        } else {
            layout_sex_age.setBackgroundResource(R.drawable.shape_details_man);
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.details_men));
        }
        tv_age.setText(String.valueOf(user.getAge()));
        // Each image loads only when its URL is non-empty, resolved through RuntimeData.getURL;
        // otherwise the view keeps its layout default.
        if (!TextUtils.isEmpty(user.getAvatar_small_url())) {
            Glide.with(Objects.requireNonNull(getActivity())).load(RuntimeData.getInstance().getURL(user.getAvatar_small_url())).into(img_avatar);
        }
        //装饰
        if (!TextUtils.isEmpty(user.getOrnament_dynamic_image_url())) {
            GifControl.displayGif(user.getOrnament_dynamic_image_url(), img_ornament);
            // The ornament view is made visible only when a dynamic image URL exists.
            img_ornament.setVisibility(View.VISIBLE);
        }
        //等级
        if (!TextUtils.isEmpty(user.getSegment_image_small_url())) {
            Glide.with(Objects.requireNonNull(getActivity())).load(RuntimeData.getInstance().getURL(user.getSegment_image_small_url())).into(img_grade);
        }
        //勋章
        if (!TextUtils.isEmpty(user.getMedal_image_url())) {
            Glide.with(Objects.requireNonNull(getActivity())).load(RuntimeData.getInstance().getURL(user.getMedal_image_url())).into(img_madel);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action_chat) {
            // Chat opens a user-type conversation prefilled with this user's nickname, id and
            // avatar.
            MessageChatForm mcf = new MessageChatForm();
            mcf.toNickName = user.getNickname();
            mcf.toUserId = String.valueOf(user.getId());
            mcf.toUserAvatar = user.getAvatar_small_url();
            mcf.setChatType("user");
            BaseControllerFactory.getCurrentFunctionRouterImpl().goChatMessage(mcf);
            dismiss();
        } else if (v.getId() == R.id.tv_action_gift) {
            if (null != mCardClickListener) {
                // getSeatInfo packs the user into a LiveSeatB so the listener can act on them as a
                // seat occupant.
                mCardClickListener.toSendGift(getSeatInfo());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_action_play) {
            UserForm detailForm = new UserForm();
            detailForm.room_src = 1;
            detailForm.user_id = user.getId();
            detailForm.detailsSelectTab = 2;
            BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(detailForm);
            dismiss();
        } else if (v.getId() == R.id.img_avatar) {
            UserForm detailForm = new UserForm();
            detailForm.room_src = 1;
            if (user.getId() != mSelf.getId()) {
                detailForm.user_id = user.getId();
            }
            BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(detailForm);
        } else if (v.getId() == R.id.tv_manage) {
            if (null != mCardClickListener) {
                mCardClickListener.toManage(getSeatInfo());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_follow) {
            // Following is optimistic: the button is marked followed before followUser is called,
            // and a tap while it is selected does nothing.
            if (!tv_follow.isSelected()) {
                tv_follow.setSelected(true);
                tv_follow.setText("已关注");
                mPresenter.followUser(user.getId());
                dismiss();
            }
        } else if (v.getId() == R.id.tv_down_seat) {
            // Only reachable on one's own card, since initData shows this button only there.
            mPresenter.seatDown(user.getCurrent_room_seat_id(), 0);
            dismiss();
        } else if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_report) {
            // The complaint page path carries the reported user's id as a query parameter.
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("/m/complaints?user_id=" + user.getId());
            dismiss();
        }
    }

    /**
     * The seat id is copied only when the user is seated (id above zero); otherwise the LiveSeatB
     * keeps its default id.
     */
    private LiveSeatB getSeatInfo() {
        LiveSeatB seat = new LiveSeatB();
        seat.setUser_id(user.getId());
        seat.setNickname(user.getNickname());
        seat.setAvatar_small_url(user.getAvatar_small_url());
        if (user.getCurrent_room_seat_id() > 0) {
            seat.setId(user.getCurrent_room_seat_id());
        }
        return seat;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 设置卡片点击监听
     */
    public void setCardClickListener(CardClickListener listener) {
        mCardClickListener = listener;
    }

    public interface CardClickListener {
        void toSendGift(LiveSeatB liveUser);

        void toManage(LiveSeatB liveUser);
    }

    public void setPresenter(LiveRoomPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Must be called before the dialog is shown, because initView dereferences this user.
     */
    public void setUserInfo(UserDetailP liveUser) {
        user = liveUser;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }
}
