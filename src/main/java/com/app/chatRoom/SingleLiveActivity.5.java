package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatRoom.widget.SeatView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RtmPointMessage;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.util.ToastUtils;
import com.app.views.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import java.util.HashSet;
import java.util.List;

/**
 * Single-host live room screen. Handles seats, the mic, gifts, menus and match-chat callbacks from
 * its presenter and widgets.
 */
public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner,
        ContinueControl.ContinueListener, IPayLiveView {

    private SeatView mSeatView_host;
    private LiveRoomPresenter presenter;
    private ImagePresenter imagePresenter;

    private ImageView img_room_followed;
    private TextView tv_roomUser_num;
    private ImageView img_mic;
    private ImageView img_speaker;
    private ImageView img_top_right;
    private ImageView icon_emoji;
    private ImageView icon_more;
    private ImageView img_gift;
    private ImageView img_chat;
    private View view_contribution_list;
    private TextView tv_follow_host;
    private List<LiveSeatB> listSeats;
    private int LiveUserNum = 0;
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();
    //红包入口
    private View layout_redpack_view;
    private ImageView img_match_chat;
    private ShareDetailsP shareP = null;
    private LiveRoomInfoP roomInfoP;

    private boolean matching;
    private boolean isRunning;
    private View layout_total_view;
    private ImageView img_game_launched;

    private RoomGiftDialog roomGiftDialog;
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private ThemeManagerDailog mThemeManagerDailog;

    private TextView tv_topic;
    private TextView tv_topic_content;
    private TextView tv_edit_room;
    private FansWinnerView mFansWinnerView;
    private ImageView img_copy_topic;

    private InputDialogFragment inputDialogFragment;

    @Override
    protected void addViewAction() {
        img_room_followed.setOnClickListener(this);
        img_mic.setOnClickListener(this);
        tv_edit_room.setOnClickListener(this);
        img_speaker.setOnClickListener(this);
        img_top_right.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        img_gift.setOnClickListener(this);
        tv_roomUser_num.setOnClickListener(this);
        icon_more.setOnClickListener(this);
        icon_emoji.setOnClickListener(this);
        layout_total_view.setOnClickListener(this);
        view_contribution_list.setOnClickListener(this);
        layout_redpack_view.setOnClickListener(this);
        img_game_launched.setOnClickListener(this);
        img_match_chat.setOnClickListener(this);
        tv_topic.setOnClickListener(this);
        tv_topic_content.setOnClickListener(this);
        tv_follow_host.setOnClickListener(this);
        img_copy_topic.setOnClickListener(this);
        mFansWinnerView.setOnClickListener(v -> showRoomRankDialog(v));
    }

    /**
     * Called when a user joins the room. The host's uid also fills the host seat avatar and clears
     * the matching flag.
     */
    private void addLiveUser(int uid) {
        //判断uid是房主则显示头像
        if (uid == presenter.getHostId()) {
            mSeatView_host.updateSeatAvatar(roomInfoP.getAvatar_small_url());
            matching = false;
        }

        //直播间人数只增不减
        if (LiveUserNumSet != null && !LiveUserNumSet.contains(uid)) {
            LiveUserNumSet.add(uid);
            LiveUserNum++;
            tv_roomUser_num.setText(LiveUserNum + "");
        }

    }

    /**
     * Runs under the activity lock so two seat messages never interleave their UI and role
     * changes. Nothing happens while the seat list is empty or the message has no seat.
     */
    synchronized void handleSeatMessage(AgroaMsg msg) {
        if (listSeats.size() == 0) {
            return;
        }
        LiveSeatB seatInfo = msg.seatInfo;
        if (seatInfo == null) {
            return;
        }
        //更新座位列表上数据
        SeatStatusManager.getInstance().seatStatusChanged(seatInfo);

        removeMute();

        // 1: 主播角色, 2: 观众角色
        int rule = presenter.getCurrentUser().getId() == presenter.getHostId() || presenter.getCurrentUser().getId() == presenter.getHostCpId() ? 1 : 2;
        LiveSeatB currentSeat = null;
        // Takes the first seat held by the current user. If none is found, currentSeat stays null,
        // meaning this user is off the mic.
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                currentSeat = listSeats.get(i);
                break;
            }
        }
        //当前推过来的座位信息是自己的
        if (seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
            if (seatInfo.isByHost()) {
                // Returning here skips everything after it, including the music-power toast and
                // the local seat update.
                if (isFinishing()) {
                    return;
                }
                showUpSeatDialogByHosy(seatInfo);
            }
            if (seatInfo.isMusicPowerByHost()) {
                if (seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                    if (seatInfo.isCan_play_music()) {
                        ToastUtils.showToast(this, "房主打开了该麦位音乐权限", Toast.LENGTH_LONG);
                        sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                    } else {
                        ToastUtils.showToast(this, "房主关闭了该麦位音乐权限", Toast.LENGTH_LONG);
                        sendRoleChangeBroadCast(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                    }
                }

            }
            if (currentSeat != null) {
                presenter.getCurrentUser().setSeatId(currentSeat.getId());
                img_mic.setEnabled(currentSeat.isMicrophone());
                FRuntimeData.getInstance().setCurrentSeat(currentSeat);
                if (currentSeat.isByHost()) {
                    //初始进入这个默认开启发声
                } else {
                    //必须保证设置角色时，开关都是打开的
                    AgoraHelper.getInstance().setClientRole(1);
                }
                if (currentSeat.isMicrophone()) {
                    //新申请上麦，开启
                    if (currentSeat.isByHost()) {
                        changeMICViewStatus(false, true);
                    } else {
                        //之前已操作过麦,以之前操作为准
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfoP.getId()) >= 0) {
                            changeMICViewStatus(
                                    FRuntimeData.getInstance().getMapMic().get(roomInfoP.getId(), false),
                                    false);
                        } else {
                            //之前没操作过直接开启
                            changeMICViewStatus(true, false);
                        }
                    }
                    img_mic.setEnabled(true);
                } else {
                    changeMICViewStatus(false, false);
                    img_mic.setEnabled(false);
                }
                // A seat with the mic allowed but no music permission sends no broadcast here.
                // Only a muted seat or mic-plus-music does.
                if (!currentSeat.isMicrophone()) {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_MUTE_MIC);
                } else if (currentSeat.isMicrophone() && currentSeat.isCan_play_music()) {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MIC);
                }

                icon_emoji.setVisibility(View.VISIBLE);
                closePopAndStopPlay();
            }
        } else {
            //本人已不在麦上且不是房主
            if (currentSeat == null && presenter.getCurrentUser().getId() != presenter.getHostId() && presenter.getCurrentUser().getId() != presenter.getHostCpId()) {
                img_mic.setEnabled(false);
                presenter.getCurrentUser().setSeatId(0);
                FRuntimeData.getInstance().setCurrentSeat(null);
                // The check above excludes host and host CP, so rule is always 2 at this point.
                AgoraHelper.getInstance().setClientRole(rule);
                changeMICViewStatus(false, false);
                icon_emoji.setVisibility(View.INVISIBLE);
                closePopAndStopPlay();
                if (seatInfo.getUser_id() == 0) {
                    if (seatInfo.isByHost()) {
                        //房主让用户下麦  房主关闭麦序
                    }
                }
                sendRoleChangeBroadCast(UserRoleForm.STATE_SEAT_CLOSE);
            }
        }
    }

    /**
     * 显示脉冲红包入口
     */
    void showRedpackView() {
        // bringToFront keeps the red packet entry above views added after it.
        if (layout_redpack_view != null) {
            layout_redpack_view.bringToFront();
            layout_redpack_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示烟花点亮礼物
     *
     * @param giftNotifyB
     */
    void showOneLightGift(GiftNotifyB giftNotifyB) {
        // The ViewStub can inflate only once, so the null background view marks whether the light
        // layout has already been inflated and its views looked up.
        if (view_one_light_bg == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_layout_onelight);
            viewStub.inflate();
            img_accepter_avatar = findViewById(R.id.img_light_accepter_avatar);
            img_sender_avatar = findViewById(R.id.img_light_sender_avatar);
            txt_sender_name = findViewById(R.id.txt_light_sender_name);
            txt_accepter_name = findViewById(R.id.txt_light_accepter_name);
            img_send_gift = findViewById(R.id.img_send_gift);
            txt_send_nums = findViewById(R.id.txt_send_nums);
            view_one_light_bg = findViewById(R.id.view_one_light_bg);
            layout_one_light = findViewById(R.id.layout_one_light);
        }
        if (giftNotifyB != null) {
            // A running light animation is cancelled so the new gift replaces it. Cancelling also
            // delivers onAnimationEnd to the old listener, which hides the layout. Making it
            // visible after start() brings it back.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
                animator_enter = null;
                animator_middle = null;
            }
            if (!TextUtils.isEmpty(giftNotifyB.getGift_effect_image_url()) && giftNotifyB.getGift_effect_image_url() != null) {
                imagePresenter.displayImageWithCacheable(giftNotifyB.getGift_effect_image_url(), view_one_light_bg);
            }
            if (!TextUtils.isEmpty(giftNotifyB.getImage_small_url())) {
                imagePresenter.displayImageWithCacheable(giftNotifyB.getImage_small_url(), img_send_gift);
            }
            if (!TextUtils.isEmpty(giftNotifyB.getUser_nickname())) {
                txt_accepter_name.setText(giftNotifyB.getUser_nickname());
            }
            // When both names are present, the receiver nickname overwrites the user nickname.
            if (!TextUtils.isEmpty(giftNotifyB.getReceiver_nickname())) {
                txt_accepter_name.setText(giftNotifyB.getReceiver_nickname());
            }
            if (!TextUtils.isEmpty(giftNotifyB.getSender_nickname())) {
                txt_sender_name.setText(giftNotifyB.getSender_nickname());
            }
            if (!TextUtils.isEmpty(giftNotifyB.getSender_avatar_small_url())) {
                imagePresenter.displayImageWithCacheable(giftNotifyB.getSender_avatar_small_url(), img_sender_avatar);
            }
            if (giftNotifyB.isAllSeat()) {
                img_accepter_avatar.setImageResource(R.drawable.icon_all_seat_light);
            } else {
                if (!TextUtils.isEmpty(giftNotifyB.getUser_avatar_small_url())) {
                    imagePresenter.displayImageWithCacheable(giftNotifyB.getUser_avatar_small_url(), img_accepter_avatar);
                }
            }
            // A count of zero or less leaves the previous text in place.
            if (giftNotifyB.getNum() > 0) {
                txt_send_nums.setText("x" + giftNotifyB.getNum());
            }
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }
            // Fresh animators are built on every call, so the set never reuses ones from a
            // cancelled run.
            initLightAnimators();

            animatorSet.play(animator_enter).before(animator_middle);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    layout_one_light.setVisibility(View.GONE);
                    animatorSet = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            animatorSet.start();
            layout_one_light.setVisibility(View.VISIBLE);
        }
    }

    private ImageView img_send_gift;
    private TextView txt_send_nums;
    private CircleImageView img_accepter_avatar;
    private CircleImageView img_sender_avatar;
    private View layout_one_light;
    private ImageView view_one_light_bg;
    private TextView txt_sender_name;
    private TextView txt_accepter_name;
    private ObjectAnimator animator_enter;
    private ObjectAnimator animator_middle;
    private AnimatorSet animatorSet;

    /**
     * Slides the banner in from 1100 px right to 0 in 200 ms, waits 1600 ms, then slides it to
     * -1100 px in 200 ms, about 2000 ms in all.
     */
    void initLightAnimators() {
        // enter: 飞入  middle 停留 1.6s then 飞出
        animator_enter = ObjectAnimator.ofFloat(layout_one_light, "translationX", 1100, 0);
        animator_enter.setDuration(200);
        animator_middle = ObjectAnimator.ofFloat(layout_one_light, "translationX", 0, -1100);
        animator_middle.setDuration(200);
        animator_middle.setStartDelay(1600);
    }

    @Override
    public void changeAudioProfile(int mSound_quality, MenuActionItemB item) {
        // Only quality 3 marks the menu item selected. The room keeps whatever quality was passed.
        if (mSound_quality == 3) {
            item.select = true;
        } else {
            item.select = false;
        }
        roomInfoP.setSound_quality(mSound_quality);
    }

    @Override
    public void clickLocalMenu(MenuActionItemB item) {

        if (item.getUrl().equals("app://rooms/share")) {
            // Share details are fetched on first use; after that the cached data opens the popup
            // directly.
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        } else if (item.getUrl().equals("app://rooms/more")) {
            // A host in a room with no channel name gets no exit popup.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name())) {
                    initpopHostExit();
                }
            } else {
                initpopliveUserExit();
            }
        } else if (item.getUrl().startsWith("app://room_themes")) {
            if (mThemeManagerDailog == null) {
                // Until the theme dialog exists, the theme list is requested. Later clicks reuse
                // the dialog, and the isAdded check stops the same fragment being added twice.
                presenter.getRoomThemesList(roomInfoP.getId());
            } else {
                if (!isFinishing() && !mThemeManagerDailog.isAdded()) {
                    mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
                }
            }

        } else if (item.getUrl().startsWith("app://musics")) {
            // Music is blocked only for a non-host whose seat has the mic banned. The host and
            // users with no seat pass straight through.
            if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                for (LiveSeatB liveSeatB : listSeats) {
                    if (liveSeatB.getUser_id() == presenter.getCurrentUser().getId()) {
                        //禁麦不能使用
                        if (!liveSeatB.isMicrophone()) {
                            ToastUtils.showToast(this, "当前麦位处于禁麦状态，不能播放音乐", Toast.LENGTH_LONG);
                            return;
                        }
                    }
                }
            }
            goTo(MusicLibraryActivity.class);
        } else if (item.getUrl().startsWith("app://users/pk")) {
            clickPK();
        } else if (item.getUrl().startsWith("app://rooms/managers")) {
            UserForm userForm = new UserForm();
            userForm.room_id = presenter.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else {
            // Any URL not matched above is opened as a weex page.
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(item.getUrl());
        }
    }

    /**
     * Replies "agree" to the requester, tells the current channel the host is matching, opens the
     * matched room, then leaves this one.
     */
    @Override
    public void agree(RtmPointMessage message, String accountId) {
        message.setMatch_chat_action("agree");
        RtmChatManager.get().sendPointMessage(accountId, new Gson().toJson(message));
        AgroaMsg msg = new AgroaMsg();
        msg.action = "matching";
        RtmChatManager.get().sendChannelMessage(roomInfoP.getChannel_name(), new Gson().toJson(msg));
        UserForm form = new UserForm();
        form.room_id = message.getMatch_chat_order().getRoom_id();
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, form);
        exitRoom(true);
    }

    @Override
    public void clickPK() {
        setCurrentRoomSeatInfo();
        goTo(CreatPkActivity.class);
    }

    @Override
    public void clickRed_packet() {
        // Reuses the more-menu click handler to open red packets.
        icon_more.performClick();

    }

    @Override
    public void continueSend(String str) {
        if (presenter.getContinueGiftB() != null) {
            ContinueGiftB continueGiftB = presenter.getContinueGiftB();
            // A source ending in "backpack" marks the gift as paid from the backpack before
            // sending.
            if (str != null && str.endsWith("backpack")) {
                ControllerFactory.getAppController().setTempData("gift_type", "backpack");
            }
            // One target uid sends to that user, and the uid must parse as an int. Any other
            // count, including zero, goes through the all-seat send.
            if (continueGiftB.getUids().size() == 1) {
                presenter.sendGift(continueGiftB.getGift_id(), continueGiftB.getNums(), Integer.parseInt(continueGiftB.getUids().get(0)), continueGiftB.getPay_type());
            } else {
                presenter.sendAllSeatGift(continueGiftB.getGift_id(), continueGiftB.getNums(), continueGiftB.getPay_type(), continueGiftB.getUids());
            }
        }
    }

    @Override
    public void actionButtonClickListener(int index) {
        // The input dialog is closed before any action so it does not stay above what opens next.
        if (inputDialogFragment != null) {
            inputDialogFragment.dismiss();
        }
        if (index == 1) {
            if (mFansTaskFragmentDialog == null) {
                mFansTaskFragmentDialog = new FansTaskFragmentDialog();
                mFansTaskFragmentDialog.setTaskActionListener(new FansTaskFragmentDialog.TaskActionListener() {
                    @Override
                    public void action(String action) {
                        mFansTaskFragmentDialog.dismiss();
                        if (action.isEmpty()) {
                            return;
                        }
                        int actionInt = -1;

                        // Unknown actions keep -1 and do nothing. "watch" maps to 3, which also
                        // does nothing.
                        switch (action) {
                            case "watch":
                                actionInt = 3;
                                break;
                            case "share":
                                actionInt = 2;
                                break;
                            case "chat":
                                actionInt = 1;
                                break;
                            case "gift":
                                actionInt = 0;
                                break;
                        }
                        switch (actionInt) {
                            case 0:
                                img_gift.performClick();
                                break;
                            case 1:
                                img_chat.performClick();
                                break;
                            case 2:

                                if (shareP == null) {
                                    presenter.shareDetails();
                                } else {
                                    showSharePop();
                                }
                                break;
                            case 3:
                                break;
                        }
                    }
                });
            }
            // Skips show() when the fragment is already shown or added, so it is never added
            // twice.
            if (!mFansTaskFragmentDialog.isVisible() && !mFansTaskFragmentDialog.isAdded()) {
                mFansTaskFragmentDialog.show(getSupportFragmentManager(), "mFansTaskFragment");
            }
        } else {
            // Any index other than 1 reopens gifts only if the gift dialog was created earlier and
            // is hidden now.
            if (roomGiftDialog != null && !roomGiftDialog.isVisible()) {
                img_gift.performClick();
            }
        }
    }
}
