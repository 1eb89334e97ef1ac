package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.dialog.SendOrderDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatroomwidget.R;
import com.app.form.UserRoleForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.util.ToastUtils;
import com.app.views.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import java.util.List;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener,
        ILiveRoomView,
        OnPlayerEventListener,
        IPkBigViewAvatarClick,
        RocketView.RocketListener,

        InputDialogFragment.InputEventListerner,

        ContinueControl.ContinueListener {

    private LiveRoomPresenter presenter;


    private List<LiveSeatB> listSeats;


    LiveSeatAdapter liveSeatAdapter;

    private ImagePresenter imagePresenter;
    private ShareDetailsP shareP = null;
    InputDialogFragment inputDialog;
    private LiveRoomInfoP roomInfoP;

    private long lastUpdateSeatTime;

    private boolean isRunning;

    private ObjectAnimator animator_enter, animator_middle;
    private AnimatorSet animatorSet;

    boolean isClick;

    RoomRankFragmentDialog rankDialog;


    private TextView tv_roomUser_num, tv_topic, txt_accepter_name, txt_sender_name
            , txt_send_nums, tv_topic_content, tv_edit_room, tv_follow_host;


    private ImageView img_chat,
            img_gift, img_send_gift, img_mic,
            img_copy_topic, img_game_launched, imgView_egg,
            img_speaker, img_top_right, icon_emoji, icon_more,
            img_room_followed;

    private CircleImageView img_accepter_avatar, img_sender_avatar, img_host_avatar;

    private View layout_redpack_view, layout_total_view,
            view_contribution_list, img_close_hotword,
            layout_one_light;

    private ImageView view_one_light_bg;

    private SparseArray<EmojiCountDownTimer> timerHashMap;

    private RoomGiftDialog roomGiftDialog;
    private FamilyRankView familyRankView;
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private FansWinnerView mFansWinnerView;
    private SendOrderDialog sendOrderDialog;

    /**
     * Returns true for the host, for id 0, and for any user currently on a seat. Empty seats (user
     * id 0) never match in the loop.
     */
    private boolean userIsBrodcast(int otherUserId) {
        boolean isBrodcast = false;
        if (otherUserId == presenter.getHostId() || otherUserId == 0) {
            isBrodcast = true;
            return isBrodcast;
        }
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() != 0 && listSeats.get(i).getUser_id() == otherUserId) {
                isBrodcast = true;
                break;
            }
        }
        return isBrodcast;
    }


    private void showRoomRankDialog(View view) {
        if (rankDialog == null)
            rankDialog = new RoomRankFragmentDialog();
        // The listener is set again on each call, and it closes the dialog before acting.
        rankDialog.setFansButtonClickListener(new RoomRankFragmentDialog.FansButtonClickListener() {
            @Override
            public void sendGift() {
                rankDialog.dismiss();
                img_gift.performClick();
            }

            @Override
            public void showDetailsCard(int id) {
                rankDialog.dismiss();
                presenter.getCardInfo(id);
            }
        });
        // One dialog instance is reused; the isAdded check keeps a second show from adding the
        // same fragment twice.
        if (!rankDialog.isAdded() && !rankDialog.isVisible())
            rankDialog.show(getSupportFragmentManager(), "mRoomRankFragmentDialog");
    }


    /**
     * Synchronized so that concurrent calls apply seat updates one at a time to listSeats and the
     * timers.
     */
    synchronized void updateSeatInfo(AgroaMsg msg) {
        LiveSeatB seatB = msg.seatInfo;
        // Nothing happens until the seat list is loaded, or when the message carries no seat.
        if (listSeats.size() == 0 || seatB == null)
            return;
        // Role passed to the audio client when the current user ends up without a seat: 2 by
        // default, 1 for the host. Seated users get role 1 below.
        int curr_seat_position = 2;
        for (LiveSeatB possSeat : listSeats) {
            // An update whose nonzero timestamp is older than the one stored for the same seat is
            // dropped, so a late message cannot undo newer state. For example, with 1500 stored,
            // an incoming 1200 is ignored, while an incoming 0 is always applied.
            if (possSeat.getId() == seatB.getId() && (seatB.getLastUpdateSeatTime() != 0 && seatB.getLastUpdateSeatTime() < possSeat.getLastUpdateSeatTime())) {
                return;
            }
        }
        // SeatStatusManager hears about the change only after the stale check passes.
        SeatStatusManager.getInstance().seatStatusChanged(seatB);
        int current_Seat_id = -1;
        boolean isAtSeat = false;
        // First pass: remember where the incoming seat sits in the list and whether the current
        // user held it before this update, which later picks the toast. Every seat holding the
        // incoming user is emptied, so one user never shows on two seats.
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getId() == seatB.getId()) {
                if (listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    isAtSeat = true;
                }
                current_Seat_id = i;
            }
            // When the incoming user id is 0, every empty seat matches here and is reset again.
            if (seatB.getUser_id() == listSeats.get(i).getUser_id()) {
                listSeats.get(i).setUser_id(0);
                listSeats.get(i).setNickname("");
                // Emoji countdown timers are keyed by seat id, so a cleared seat keeps no timer
                // from its old occupant.
                if (timerHashMap != null) {
                    if (timerHashMap.get(listSeats.get(i).getId()) != null) {
                        timerHashMap.get(listSeats.get(i).getId()).cancel();
                        timerHashMap.remove(listSeats.get(i).getId());
                    }
                }
                listSeats.get(i).setCode("");
                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                isClick = true;
            }
        }

        // The target seat's code and timer are reset before the object is replaced below.
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getId() == seatB.getId()) {
                listSeats.get(i).setCode("");
                if (timerHashMap != null) {
                    if (timerHashMap.get(seatB.getId()) != null) {
                        timerHashMap.get(seatB.getId()).cancel();
                        timerHashMap.remove(seatB.getId());
                    }
                }
                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                isClick = true;
                break;
            }
        }

        if (current_Seat_id != -1) {
            // The incoming object replaces the stored one, so later checks, including
            // lastUpdateSeatTime, read the message's values.
            listSeats.set(current_Seat_id, seatB);
            liveSeatAdapter.notifyDataSetChanged();
        }
        removeMute();
        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
            curr_seat_position = 1; //主播
        }
        LiveSeatB currentSeatB = null;
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                currentSeatB = listSeats.get(i);
                icon_emoji.setVisibility(View.VISIBLE);
                break;
            }
        }
        // Branch for updates that concern the current user's own seat.
        if (seatB.getUser_id() == presenter.getCurrentUser().getId()) {
            if (seatB.isByHost()) {
                // Stops before showing a dialog on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                LiveSeatB seatB1 = new LiveSeatB();
                seatB1.setByHost(false);
                seatB1.setUser_id(seatB.getUser_id());
                seatB1.setId(seatB.getId());
                showUpSeatDialogByHosy(seatB);
            }
            if (seatB.isMusicPowerByHost() && seatB.getUser_id() == presenter.getCurrentUser().getId()) {
                if (seatB.isCan_play_music()) {
                    ToastUtils.showToast(this, "房主打开了该麦位音乐权限", 1);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                } else {
                    ToastUtils.showToast(this, "房主关闭了该麦位音乐权限", 1);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                }
            }
            if (currentSeatB != null) {
                presenter.getCurrentUser().setSeatId(currentSeatB.getId());
                img_mic.setEnabled(currentSeatB.isMicrophone());
                FRuntimeData.getInstance().setCurrentSeat(currentSeatB);
                // A user placed by the host keeps the current role here; only self-taken seats
                // switch to 1.
                if (!currentSeatB.isByHost()) AgoraHelper.getInstance().setClientRole(1);
                if (currentSeatB.isMicrophone()) {  //开麦
                    if (currentSeatB.isByHost()) {
                        changeMICViewStatus(false, true);//主播抱上麦位 麦克风默认关闭
                    } else {
                        // The mic state remembered for this room id is restored; a room with no
                        // stored value starts with the mic open.
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfoP.getId()) >= 0) {
                            changeMICViewStatus(FRuntimeData.getInstance().getMapMic().get(roomInfoP.getId(), false), false);
                        } else {
                            changeMICViewStatus(true, false);
                        }
                    }
                    img_mic.setEnabled(true);
                } else {
                    changeMICViewStatus(false, false);
                    img_mic.setEnabled(false);
                }
                // A muted seat broadcasts mute; an open seat broadcasts open-mic only when it may
                // also play music.
                if (!currentSeatB.isMicrophone()) {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_MUTE_MIC);
                } else {
                    if (currentSeatB.isMicrophone() && currentSeatB.isCan_play_music()) {
                        sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MIC);
                    }
                }
                icon_emoji.setVisibility(View.VISIBLE);
                closePopAndStopPlay();
            }
        } else {
            // Someone else's seat changed, and the current user, who is not the host, now holds no
            // seat: drop back to listener state.
            if (currentSeatB == null && presenter.getCurrentUser().getId() != presenter.getHostId()) {
                img_mic.setEnabled(false);
                presenter.getCurrentUser().setSeatId(0);
                FRuntimeData.getInstance().setCurrentSeat(null);
                AgoraHelper.getInstance().setClientRole(curr_seat_position);
                changeMICViewStatus(false, false);
                icon_emoji.setVisibility(View.INVISIBLE);
                closePopAndStopPlay();
                // The host emptied the seat the current user sat on and status is 1, which reports
                // the user as moved to the audience. Any other case reports the seat as closed.
                if (seatB.getUser_id() == 0 && seatB.isByHost() && isAtSeat && seatB.getStatus() == 1) {
                    ToastUtils.showToast(this, "你被设为旁听", 1);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_SEAT);
                } else {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_SEAT_CLOSE);
                }
            }
        }

        // Only a positive service time is kept, so a message without one leaves the last value in
        // place.
        long time = msg.service_time;
        if (time > 0)
            lastUpdateSeatTime = time;

    }


    void showRedpackLayer() {
        if (layout_redpack_view != null) {
            layout_redpack_view.setVisibility(View.VISIBLE);
        }
    }

    void showFamilyRank(RankNoticeB .ContentInfo rankNotice, String familyname) {
        if (rankNotice != null && !TextUtils.isEmpty(familyname)) {
            familyRankView.showData(rankNotice, familyname);
        }
    }

    /**
     * 显示一键轰炸礼物动画
     */
    void showOneLightGift(GiftNotifyB giftB) {
        // The ViewStub can be inflated only once, so view_one_light_bg doubles as the marker that
        // the layout and its views are already bound.
        if (view_one_light_bg == null) {
            ViewStub viewStub = findViewById(R.id.viewstub_layout_onelight);
            viewStub.inflate();

            img_accepter_avatar = (CircleImageView) findViewById(R.id.img_light_accepter_avatar);
            img_sender_avatar = (CircleImageView) findViewById(R.id.img_light_sender_avatar);
            txt_sender_name = (TextView) findViewById(R.id.txt_light_sender_name);
            txt_accepter_name = (TextView) findViewById(R.id.txt_light_accepter_name);
            img_send_gift = (ImageView) findViewById(R.id.img_send_gift);
            txt_send_nums = (TextView) findViewById(R.id.txt_send_nums);
            view_one_light_bg = (ImageView) findViewById(R.id.view_one_light_bg);
            layout_one_light = findViewById(R.id.layout_one_light);
        }
        if (giftB != null) {
            // A running animation is cancelled and dropped, so a new gift restarts from the
            // beginning with a fresh AnimatorSet.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
                animator_enter = null;
                animator_middle = null;
            }

            if (!TextUtils.isEmpty(giftB.getGift_effect_image_url()) && giftB.getGift_effect_image_url() != null) {
                imagePresenter.displayImageWithCacheable(giftB.getGift_effect_image_url(),
                        view_one_light_bg);
            }


            if (!TextUtils.isEmpty(giftB.getImage_small_url())) {
                imagePresenter.displayImageWithCacheable(giftB.getImage_small_url(), img_send_gift);
            }
            if (!TextUtils.isEmpty(giftB.getUser_nickname())) {
                txt_accepter_name.setText(giftB.getUser_nickname());
            }
            // When both are present, the receiver nickname wins over the user nickname.
            if (!TextUtils.isEmpty(giftB.getReceiver_nickname())) {
                txt_accepter_name.setText(giftB.getReceiver_nickname());
            }
            if (!TextUtils.isEmpty(giftB.getSender_nickname())) {
                txt_sender_name.setText(giftB.getSender_nickname());
            }
            if (!TextUtils.isEmpty(giftB.getSender_avatar_small_url())) {
                imagePresenter.displayImageWithCacheable(giftB.getSender_avatar_small_url(), img_sender_avatar);
            }
            if (giftB.isAllSeat()) {
                img_accepter_avatar.setImageResource(R.drawable.icon_all_seat_light);
            } else if (!TextUtils.isEmpty(giftB.getUser_avatar_small_url())) {
                imagePresenter.displayImageWithCacheable(giftB.getUser_avatar_small_url(), img_accepter_avatar);
            }
            // The count label changes only for a positive count; otherwise it keeps its previous
            // text.
            if (giftB.getNum() > 0)
                txt_send_nums.setText("x" + giftB.getNum());

            if (animatorSet == null)
                animatorSet = new AnimatorSet();
            initLightAnimators();
            // The enter animation runs first, then the middle one.
            animatorSet.play(animator_enter).before(animator_middle);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // Hides the layer and clears the set so the next gift builds a new one.
                // AnimatorSet.cancel also ends up here.
                @Override
                public void onAnimationEnd(Animator animation) {
                    layout_one_light.setVisibility(View.GONE);
                    animatorSet = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });


            animatorSet.start();
            // The layer is shown right after start and hidden again by the end listener.
            layout_one_light.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void actionButtonClickListener(int type) {

        // The input dialog is closed before any other dialog opens.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }

        // Type 1 opens the fans task dialog. Any other type opens the gift panel, but only if that
        // panel was created earlier and is not already showing.
        if (type == 1) {
            if (null == mFansTaskFragmentDialog) {
                mFansTaskFragmentDialog = new FansTaskFragmentDialog();
                mFansTaskFragmentDialog.setTaskActionListener(new FansTaskFragmentDialog.TaskActionListener() {
                    @Override
                    public void action(String result) {
                        mFansTaskFragmentDialog.dismiss();
                        // An empty result only closes the dialog.
                        if (result.isEmpty()) return;

                        int typeResult = -1;
                        // Unknown strings leave typeResult at -1 and do nothing; "watch" is
                        // accepted but also does nothing.
                        switch (result) {
                            case "gift":
                                typeResult = 0;
                                break;
                            case "chat":
                                typeResult = 1;
                                break;
                            case "share":
                                typeResult = 2;
                                break;
                            case "watch":
                                typeResult = 3;
                                break;
                        }

                        switch (typeResult) {
                            case 0:
                                img_gift.performClick();
                                break;
                            case 1:
                                img_chat.performClick();
                                break;
                            case 2:
                                // Share details are fetched first when not yet loaded; otherwise
                                // the share popup opens at once.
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
            if (!mFansTaskFragmentDialog.isVisible() && !mFansTaskFragmentDialog.isAdded()) {
                mFansTaskFragmentDialog.show(getSupportFragmentManager(), "mFansTaskFragment");
            }
            return;
        }

        if (null != roomGiftDialog) {
            if (!roomGiftDialog.isVisible())
                img_gift.performClick();
        }
    }


    @Override
    protected void addViewAction() {

        tv_roomUser_num.setOnClickListener(this);
        tv_topic.setOnClickListener(this);
        tv_follow_host.setOnClickListener(this);
        img_mic.setOnClickListener(this);
        img_speaker.setOnClickListener(this);
        img_top_right.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        img_gift.setOnClickListener(this);
        imgView_egg.setOnClickListener(this);
        img_host_avatar.setOnClickListener(this);
        icon_more.setOnClickListener(this);
        icon_emoji.setOnClickListener(this);
        layout_total_view.setOnClickListener(this);
        view_contribution_list.setOnClickListener(this);
        layout_redpack_view.setOnClickListener(this);
        img_copy_topic.setOnClickListener(this);
        tv_topic_content.setOnClickListener(this);
        tv_edit_room.setOnClickListener(this);
        img_game_launched.setOnClickListener(this);
        img_close_hotword.setOnClickListener(this);
        img_room_followed.setOnClickListener(this);

        findViewById(R.id.tv_sendOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendOrderDialog == null) {
                    sendOrderDialog = new SendOrderDialog();
                    // Play-with types are read once, when the dialog is first created, and later
                    // changes to roomInfoP do not reach it.
                    sendOrderDialog.setData(roomInfoP.getPlay_with_types());
                    sendOrderDialog.setSubmitListener(new SendOrderDialog.SubmitListener() {
                        @Override
                        public void submit(int playType, String user_ids, int totalGold, String remark) {
                            presenter.sendOrder(playType, user_ids, totalGold, remark);
                        }
                    });
                    // The dialog is not shown while already added or while the activity is
                    // finishing.
                    if (!sendOrderDialog.isAdded() && !isFinishing())
                        sendOrderDialog.show(getSupportFragmentManager(), "sendOrderDialog");
                } else {
                    if (!sendOrderDialog.isAdded() && !isFinishing())
                        sendOrderDialog.show(getSupportFragmentManager(), "sendOrderDialog");
                }
            }
        });

        // Made focusable so it can take clicks; a tap opens the room rank dialog.
        mFansWinnerView.setFocusable(true);
        mFansWinnerView.setFocusableInTouchMode(true);
        mFansWinnerView.setOnClickListener((v) -> {
            showRoomRankDialog(v);
        });
    }

    @Override
    public void changeAudioProfile(int newprofile, MenuActionItemB itemB) {
        // Only profile 3 marks the menu item as selected.
        if (newprofile == 3) {
            itemB.select = true;
        } else {
            itemB.select = false;
        }
        // The new quality is stored on the room info, applied locally, then sent on the room
        // channel as a JSON SOUND_QUALITY message.
        roomInfoP.setSound_quality(newprofile);
        changeAudioProfile(newprofile);
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.SOUND_QUALITY.getVelue();
        agroaMsg.sound_quality = newprofile;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }


}
