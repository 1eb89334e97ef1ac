package com.app.chatRoom;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomFansDetailsP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.MLog;
import com.app.util.ToastUtils;
import com.app.utils.BaseUtils;
import com.app.utils.GifLoadThread;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView,
        OnPlayerEventListener, IPkBigViewAvatarClick,
        RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener


{
    //骰子
    public static String CODE_DICE = "dice";
    //老虎机
    public static String CODE_SLOT_MACHINE = "slot_machine";
    //猜拳
    public static String CODE_MORA = "mora";
    //翻硬币
    public static String CODE_FILP_CONINS = "flipcoin";


    private LiveRoomPresenter presenter;


    private View layout_one_light;
    private ObjectAnimator animator_enter;
    private ObjectAnimator animator_middle;


    private View layout_bottom;//底部view
    private View view_continue_button;


    private TextView tv_roomName;//房间名称

    private RoomGiftDialog roomGiftDialog;


    private List<LiveSeatB> listSeats;
    private boolean TopicStatus;//公屏状态 on off

    private LiveSeatB curentLiveSeatB;

    private UserCardDialog mCardDialog;

    private ParticleControl particleControl;//粒子动画控制


    private ContinueControl continueControl;

    private LiveRoomInfoP roomInfoP;

    private RoomMusicView roomMusicView;


    private ShareDetailsP shareP = null;


    Handler handler;

    private boolean netchange;
    private int netChangeTime;


    /**
     * 设置座位动画
     */


    @Override
    public void showSeatEmoji(final int position, final LiveSeatB seatB, final ImageView ivgif, final ImageView[] views, final int[] numbers) {

        // Seat animations are skipped entirely while another activity covers this one; nothing is
        // queued to replay later.
        boolean ins = BaseUtils.isForeground(this, CpRoomActivity.this.getClass().getName());
        if (!ins) {
            return;
        }
        int ids;
        // The code is compared against the game constants above. Any other or new code falls back
        // to the generic sequence animation rather than failing.
        if (seatB.getCode().equals(CODE_SLOT_MACHINE)) {
            ids = R.drawable.anim_laohuji;
        } else if (seatB.getCode().equals(CODE_DICE)) {
            ids = R.drawable.anim_dice;
        } else if (seatB.getCode().equals(CODE_MORA)) {
            ids = R.drawable.anim_mora;
        } else if (seatB.getCode().equals(CODE_FILP_CONINS)) {
            ids = R.drawable.anim_coins;
        } else {
            ids = R.drawable.anim_sequence;
        }
        seatAnimation(position, ids, ivgif, seatB, views, numbers);


    }

    @Override
    public synchronized void showSeatNormalGif(final int position, final LiveSeatB seatB, final GifImageView ivgif) {


        // The loader reports back off the main thread, so the view is only touched inside
        // runOnUiThread.
        GifLoadThread loadThread = new GifLoadThread(seatB.getGifPicUrl(), new FileLoadListener() {
            @Override
            public void onSuccess(final Drawable drawable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable == null) {
                            return;
                        }
                        ivgif.setImageDrawable(drawable);
                        // The drawable must be a GifDrawable. Only a GIF that is already playing
                        // is registered with the presenter.
                        if (((GifDrawable) drawable).isPlaying()) {
                            presenter.addGifView(position, ivgif);
                        }
                        Log.e("60s", "触发了gif加载");
                    }
                });
            }
        });
        loadThread.execute("");

    }


    @Override
    public void fansCallUpDialog() {

    }


    /**
     * 初始化横幅动画数据
     */
    void initLightAnimators() {
        // The banner slides in from 1100 px off to the right over 200 ms.
        animator_enter = ObjectAnimator.ofFloat(layout_one_light, "translationX", 1100, 0);
        animator_enter.setDuration(200);

        // The exit waits 1600 ms, then slides 1100 px to the left over 200 ms. If both start
        // together, the banner is fully in at 200 ms, starts leaving at 1600 ms and is gone at
        // 1800 ms.
        animator_middle = ObjectAnimator.ofFloat(layout_one_light, "translationX", 0, -1100);
        animator_middle.setDuration(200);
        animator_middle.setStartDelay(1600);

    }


    /**
     * 送礼
     */
    private void sendGift(LiveSeatB _seat) {


        UserForm userForm = new UserForm();
        userForm.user_id = _seat.getUser_id();
        userForm.src = "room";
        // The gift store result comes back under request code 10086, so the result handling must
        // use the same code.
        goToForResult(GiftStoreActivity.class, userForm, 10086);
    }


    private void initThemesView(List<ThemeB> list) {

    }

    @Override
    public void getTopicSuccess(TopicDetailsP mTopicDetailsP) {


    }


    @Override
    public void sendTopicMessageSuccess(SimpleLiveMsgAgora simpleLiveMsge) {
        // The message is only relayed on the channel when not_signalling_notify is 0. Any other
        // value means this client does not broadcast it.
        if (simpleLiveMsge.not_signalling_notify == 0) {
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(simpleLiveMsge));
        }

    }


    @Override
    public void receiveInstantMsg(AgroaMsg msg) {
        if (msg == null) {
            return;
        }

        final String action = msg.action;


        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                    ToastUtils.showToast(CpRoomActivity.this, "您已被设为旁听", 1);

                    closePopAndStopPlay();

                } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {

                    // Listeners inside the app are told the user left before this screen exits
                    // through exitRoom.
                    Intent intent = new Intent("action.user.role.change");
                    intent.putExtra("action.user.role.change", AgoraBroadInfo.STATE_LEAVE_ROOM);
                    presenter.getAppController().sendAppInnerBroadcast(intent, null);

                    Toast.makeText(CpRoomActivity.this, "您已被踢出房间", 1).show();

                    exitRoom(false);

                } else if (action.equals(AgroaMsg.ActionType.TEXT.getVelue())) {
                    // A toast duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(CpRoomActivity.this, msg.content, 1).show();
                }

            }
        });


    }

    @Override
    public void getPkDetailsSuccess(PkActionInfoP result) {


    }

    @Override
    public void loveValueChange(SimpleResultP result) {


    }

    @Override
    public void requestDataFail(String error) {
        if (error != null) {
            showToast(error);
        }
    }


    @Override
    public void switchroomTypeSuccess(int showType) {

    }


    /**
     * 变更座位状态
     *
     * @param sendP
     */
    @Override
    public void seatStatusChange(SimpleSeatAgoraInfoB sendP) {
        SeatAgora seat = new SeatAgora();
        seat.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();//换位 变更
        seat.seatInfo = sendP;
        // The seat's last update time travels with the change as service_time.
        seat.service_time = sendP.getLastUpdateSeatTime();

        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seat));

    }


    @Override
    public void sendGiftFail() {

    }


    /**
     * 送礼成功
     *
     * @param giftBack
     */
    @Override
    public void sendGiftSuccess(GiftBackP giftBack) {
        if (giftBack == null) {
            return;
        }

        if (giftBack.getContinue_num() > 0) {
            // A ViewStub can only be inflated once, so the inflated view is kept and reused for
            // later combo gifts.
            if (view_continue_button == null) {
                view_continue_button = ((ViewStub) findViewById(R.id.view_continue_button)).inflate();
            }
            // One ContinueControl is created per screen, and later gifts just update its source
            // and count.
            if (continueControl == null) {
                continueControl = new ContinueControl(view_continue_button);
                continueControl.setListener(this);
            }
            if (view_continue_button.getVisibility() != View.VISIBLE) {
                view_continue_button.setVisibility(View.VISIBLE);
            }
            continueControl.setSend_src(giftBack.getSend_src());
            continueControl.setContinueNus(giftBack.getContinue_num());
        }


        // The gift dialog is updated even for non-combo gifts. It must already exist here, since
        // it is called without a null check.
        roomGiftDialog.sendGiftSuccess(giftBack);
        GiftNotifyB notifyB = giftBack.getData();
        // Without notify data, nothing is broadcast to the channel.
        if (notifyB == null) {
            return;
        }


        notifyB.setPay_type(giftBack.getPay_type());
        // Seat indexes come from getUserSeatIndex for both sender and receiver, so either may be a
        // value meaning "not seated".
        notifyB.setSend_position(getUserSeatIndex(presenter.getCurrentUser().getId()));
        notifyB.setReceive_position(getUserSeatIndex(notifyB.getUser_id()));
        notifyB.setTotal_amount(giftBack.getTotal_amount());

        if (!TextUtils.isEmpty(giftBack.getGift_effect_image_url())) {
            notifyB.setGift_effect_image_url(giftBack.getGift_effect_image_url());
        }


        //去掉全平台效果的 礼物图片
        notifyB.setImage_big_url("");
        // For a GIF gift without an effect image, the avatars are also cleared from the broadcast.
        if (notifyB.getRender_type().equals("gif") && TextUtils.isEmpty(notifyB.getGift_effect_image_url())) {
            notifyB.setSender_avatar_small_url("");
            notifyB.setUser_avatar_small_url("");

        }
        notifyB.setRoom_id(presenter.getRoomId());
        GiftAgora giftAgora = new GiftAgora();
        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        String jony = gson.toJson(notifyB);
        // The JSON round trip copies GiftNotifyB into SimpleGiftAgoraInfoB by matching field
        // names. Fields with no counterpart are dropped.
        giftAgora.gift = gson.fromJson(jony, SimpleGiftAgoraInfoB.class);
        giftAgora.service_time = giftBack.getService_time();
        MLog.d("sendGiftSuccess", "getNot_signalling_notify==" + giftBack.getNot_signalling_notify());
        // Same rule as topic messages: the gift is broadcast only when not_signalling_notify is 0.
        if (giftBack.getNot_signalling_notify() == 0) {
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
        }

    }

    /**
     * 按礼物设置的位置播放粒子动画
     */
    public void showGiftParticle(GiftNotifyB giftNotifyB) {
        if (particleControl == null) {
            return;
        }
        // "up" anchors the particles at the room name and "down" at the bottom view. Any other
        // value, including an unknown one, uses the centre view.
        if (giftNotifyB.getIon_effects_position().equals("up")) {
            particleControl.shotUP(tv_roomName, giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
        } else if (giftNotifyB.getIon_effects_position().equals("down")) {
            particleControl.shotBottom(findViewById(R.id.view_particle_bottom), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
        } else {
            particleControl.shotCenter(findViewById(R.id.view_particle_center), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
        }
    }


    @Override
    public void setRoomThemes(CommomsResultP urlResult) {
        if (urlResult == null) {
            return;
        }


        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();//设置主题

        agroaMsg.themeUrl = urlResult.getTheme_image_url();
        // Optional images are only set when non-empty, so an empty URL leaves that field unset in
        // the message.
        if (!TextUtils.isEmpty(urlResult.getAvatar_background_image_url())) {
            agroaMsg.avatar_background_image_url = urlResult.getAvatar_background_image_url();
        }
        if (!TextUtils.isEmpty(urlResult.getTitle_background_image_url())) {
            agroaMsg.title_background_image_url = urlResult.getTitle_background_image_url();
        }
        if (!TextUtils.isEmpty(urlResult.getSeat_background_image_small_url())) {
            agroaMsg.seat_background_image_small_url = urlResult.getSeat_background_image_small_url();
        }
        // The new theme is stored locally before the broadcast, independent of how the channel
        // message is handled.
        roomInfoP.setTheme_image_url(urlResult.getTheme_image_url());

        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));

    }


    @Override
    public void userRole(int microState, boolean isM) {
        AgoraHelper.getInstance().muteUser(microState, isM);
    }


    @Override
    public void shareSuccess(ShareDetailsP shareP) {
        this.shareP = shareP;
        showSharePop();
    }

    @Override
    public void topicClick(LiveSeatB mLiveSeatB) {

        // Tapping your own message, or one whose user id is 0, opens no card.
        if (mLiveSeatB.getUser_id() != presenter.getCurrentUser().getId() && mLiveSeatB.getUser_id() != 0) {
            this.curentLiveSeatB = mLiveSeatB;
            presenter.getCardInfo(mLiveSeatB.getUser_id());
        }

    }


    @Override
    public void seatClick(final int position, final LiveSeatB mLiveSeatB) {

        // An occupied seat always opens that user's card and ends here.
        if (mLiveSeatB.getUser_id() > 0) {
            presenter.getCardInfo(mLiveSeatB.getUser_id());
            return;
        } else {
            curentLiveSeatB = mLiveSeatB;
        }
        layout_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));

        // The host, the host's CP, and administrators acting on a seat that isn't their own get
        // the host menu.
        if (presenter.getHostId() == presenter.getCurrentUser().getId() || presenter.getHostCpId() == presenter.getCurrentUser().getId() || (presenter.isAdministrator() && mLiveSeatB != null && mLiveSeatB.getUser_id() != presenter.getCurrentUser().getId())) {
            initpopHost(false, position, presenter.isAdministrator());

        } else {
            // For everyone else, a seat with status 0 is closed and the tap does nothing.
            if (mLiveSeatB.getStatus() == 0) {
                return;//座位已经关闭
            }

            if (mLiveSeatB.getUser_id() > 0) {
                if (presenter.getCurrentUser().getId() == mLiveSeatB.getUser_id()) {

                    initpopAnchorself();
                } else {

                    initpopliveUser(position);
                }

            } else {
                // Tapping an open, empty seat asks to sit down.
                presenter.seatUp(mLiveSeatB.getId(), 0, false);
            }
        }

    }


    @Override
    public void roomChatSreen() {

        AgroaMsg message = new AgroaMsg();
        message.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();//公屏变更

        // The toggled value is sent, but the local TopicStatus is not changed by this call.
        message.publicChatLock = !TopicStatus;

        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(message));


    }


    @Override
    public void topmsgSend(String msg, String air_bubble_color, RoomFansDetailsP cp_bubble) {
        // An empty message is rejected with a toast and nothing is sent.
        if (TextUtils.isEmpty(msg)) {

            Toast.makeText(CpRoomActivity.this, "亲，不能发表空的信息哟！", 1).show();

        } else {
            Map<String, String> map = new HashMap<String, String>();

            MobclickAgent.onEvent(getActivity(), "10008", map);


            SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();//发表公屏
            simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();//公屏消息
            simpleLiveMsgAgora.content = msg;
            SimpleLiveMsg liveMsg = new SimpleLiveMsg();

            liveMsg.setUser_id(presenter.getCurrentUser().getId());
            liveMsg.setNickname(presenter.getCurrentUser().getNickname());
            // A non-empty medal list takes precedence over the single medal URL.
            if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                liveMsg.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
            } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                liveMsg.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
            }
            liveMsg.setLiveMsg(msg);
            if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment())) {

                liveMsg.setSegment(presenter.getCurrentUser().getSegment());

            }
            if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment_image_small_url())) {
                liveMsg.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
            }
            // Fan bubble fields are only attached when the fan level is above 0 and a bubble
            // colour is given.
            if (cp_bubble != null && cp_bubble.getLevel() > 0 && !TextUtils.isEmpty(air_bubble_color)) {
                liveMsg.setAir_bubble_color(air_bubble_color);
                liveMsg.setFans_level(cp_bubble.getLevel());
                liveMsg.setCard_name(cp_bubble.getCard_name());
            }

            simpleLiveMsgAgora.seatInfo = liveMsg;
            simpleLiveMsgAgora.room_id = presenter.getRoomId();

            presenter.sendToicMessage(simpleLiveMsgAgora, simpleLiveMsgAgora.content);

        }
    }


    @Override
    public void showCard(UserDetailP userDetailP) {

        // The card dialog and its listener are created once and reused for every user card.
        if (mCardDialog == null) {
            mCardDialog = new UserCardDialog();
            mCardDialog.setPresenter(presenter);
            mCardDialog.setCardClickListener(new UserCardDialog.CardClickListener() {
                @Override
                public void toManage(LiveSeatB _liveSeat) {
                    curentLiveSeatB = _liveSeat;
                    int position = -1;
                    // Seats with an id above 0 open the host menu only when the user's index falls
                    // inside listSeats.
                    if (_liveSeat.getId() > 0) {
                        position = getUserSeatIndex(_liveSeat.getUser_id());
                        if (position >= 0 && position < listSeats.size()) {
                            initpopHost(false, position, true);
                        }
                    } else {
                        initpopHost(true, 10, true);
                    }
                }

                @Override
                public void toSendGift(LiveSeatB _liveSeat) {
                    sendUserGift(_liveSeat);
                }
            });
        }
        mCardDialog.setUser_role(roomInfoP.getUser_role());
        mCardDialog.setUserInfo(userDetailP);

        // Showing a fragment that is already added, or on a finishing activity, would fail. Such
        // calls are skipped.
        if (!mCardDialog.isAdded() && !mCardDialog.isVisible() && !isFinishing()) {
            mCardDialog.show(getSupportFragmentManager(), "user_card");
        }
    }


    public void sendUserGift(LiveSeatB seatB) {
        List<LiveSeatB> list = new ArrayList<>();
        // The tapped user becomes the only preselected receiver in the gift dialog.
        seatB.setReceive_gift_uid(seatB.getUser_id());
        seatB.setSelect(true);
        list.add(seatB);
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(list);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }


    @Override
    public void stopPlay() {
        if (roomMusicView != null) {
            roomMusicView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPublish(final int count) {

    }


    @Override
    public void seatUpdate(LiveSeatB seatB) {

    }


    @Override
    public void showFirstRechargeDialog(FIrstRechargeDerails derails) {

    }


    class NetstatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {//先判断是网络状态改变的广播
                if (!com.app.util.Util.isNetworkAvailable(context)) {
                    netchange = true;
                    // The disconnect time is kept in whole seconds for comparison on reconnect.
                    netChangeTime = (int) (System.currentTimeMillis() / 1000);
                    showToast("网络已断开，请重新连接网络");
                    AudioPlayer.get().pausePlayer();
                } else {
                    // The signalling login is restored on the current channel before the outage
                    // length is checked.
                    if (!AgoraHelper.getInstance().isLogin()) {
                        if (presenter.getChannelId() != null) {
                            AgoraHelper.getInstance().setCurrent_channel_name(presenter.getChannelId());
                        }
                        if (!TextUtils.isEmpty("" + presenter.getCurrentUser().getId())) {
                            AgoraHelper.getInstance().reConnectSIgn("" + presenter.getCurrentUser().getId());
                        }
                    }

                    int newStamp = (int) (System.currentTimeMillis() / 1000);
                    // Only an outage longer than 35 s restarts the engine. For example, a
                    // disconnect at 100 s and a reconnect at 140 s gives 40 > 35, so it restarts.
                    // A reconnect at 130 s gives 30 and does not.
                    if (newStamp - netChangeTime > 35 && netchange) {
                        AgoraHelper.getInstance().startReCEngin();
                        // handler must be set before a long outage is handled. The dialog follows
                        // the engine restart by 2 s.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetDialog();
                            }
                        }, 2000);

                    } else {
                        // A short outage moves the reference time to now, so a later broadcast
                        // measures from this point.
                        netChangeTime = (int) (System.currentTimeMillis() / 1000);
                    }

                }
            }
        }
    }


    private void testH() {

    }

    AnimationDrawable animationDrawable;
}
