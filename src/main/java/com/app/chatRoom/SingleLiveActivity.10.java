package com.app.chatRoom;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomFansDetailsP;
import com.app.model.protocol.SimpleResultP;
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
import com.app.util.Util;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主房间
 */
public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener,IPayLiveView {



    private View view_continue_button;//连送礼的view
    private ContinueControl continueControl;
    private LiveRoomPresenter presenter;//控制器
    private LiveRoomInfoP roomInfoP;

    private RoomGiftDialog roomGiftDialog;
    private boolean TopicStatus;//公屏开关

    private RoomMusicView roomMusicView;
    private ShareDetailsP shareP = null;


    private TextView tv_roomName;

    private ParticleControl particleControl;//礼物跳动控制器

    private LiveSeatB curentLiveSeatB;
    private UserCardDialog mCardDialog;


    private int netChangeTime;
    //网络监听
    class NetstatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check is needed because equals is called on the action next.
            if (intent.getAction() == null) return;
            if (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                return;
            }
            if (!Util.isNetworkAvailable(context)) {
                netchange = true;
                // Epoch seconds are stored as an int so they can be compared with the same cast in
                // the reconnect branch.
                netChangeTime = (int) (System.currentTimeMillis() / 1000);
                showToast("网络已断开，请重新连接网络");
                AudioPlayer.get().pausePlayer();
            } else {//网络恢复
                //如果互动状态断开
                if (!AgoraHelper.getInstance().isLogin()) {
                    // The channel name is set before sign-in is retried, but only when the
                    // presenter has one.
                    if (presenter.getChannelId() != null) {
                        AgoraHelper.getInstance().setCurrent_channel_name(presenter.getChannelId());
                    }
                    if (!TextUtils.isEmpty("" + presenter.getCurrentUser().getId())) {
                        AgoraHelper.getInstance().reConnectSIgn("" + presenter.getCurrentUser().getId());
                    }
                }

                // The reconnect path runs only if the disconnect lasted over 35 seconds. Example:
                // offline at 1000 s and back at 1040 s gives 40 > 35, so the engine restarts. Back
                // at 1020 s gives 20, so only the timestamp is refreshed.
                if ((int) (System.currentTimeMillis() / 1000) - netChangeTime > 35 && netchange) {
                    AgoraHelper.getInstance().startReCEngin();
                    // The network dialog appears 2 seconds after the engine restart, not at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNetDialog();
                        }
                    }, 2000);

                } else {
                    // A short outage or a repeated connectivity broadcast just resets the
                    // timestamp, so the 35-second window is measured again from now.
                    netChangeTime = (int) (System.currentTimeMillis() / 1000);
                }

            }
        }
    }

    private boolean netchange;
    private Handler handler;


    /**
     * 频道里其他人发言
     */
    @Override
    public void receiveInstantMsg(final AgroaMsg msg) {
        if (msg == null)
            return;
        final String action = msg.action;
        // Toasts and exiting the room touch the UI, so handling moves to the main thread.
        // msg.action must not be null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //修改座位
                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {

                    ToastUtils.showToast(SingleLiveActivity.this, "您已被设为旁听", 1);
                    closePopAndStopPlay();

                } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {

                    // Before leaving, an in-app broadcast marks the role change as leaving the
                    // room.
                    Intent intent = new Intent("action.user.role.change");
                    intent.putExtra("action.user.role.change",
                            AgoraBroadInfo.STATE_LEAVE_ROOM);
                    presenter.getAppController().sendAppInnerBroadcast(intent, null);

                    Toast.makeText(SingleLiveActivity.this, "您已被踢出房间", 1).show();

                    exitRoom(false);
                } else if (action.equals(AgroaMsg.ActionType.TEXT.getVelue())) {

                    Toast.makeText(SingleLiveActivity.this, msg.content, 1).show();

                }

            }
        });
    }

    @Override
    public void requestDataFail(String code) {
        if (code != null) {
            showToast(code);
        }
    }


    /**
     * 公屏开关
     */
    @Override
    public void roomChatSreen() {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        // This asks for the opposite of the current public-chat state. TopicStatus itself is not
        // changed here.
        agroaMsg.publicChatLock = !TopicStatus;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }


    /**
     * 座位状态改变
     */
    @Override
    public void seatStatusChange(SimpleSeatAgoraInfoB seatInfo) {
        SeatAgora seatAgora = new SeatAgora();
        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seatAgora.seatInfo = seatInfo;
        // The seat message carries the seat's last update time as its service_time.
        seatAgora.service_time = seatInfo.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seatAgora));
    }


    /**
     * 送礼成功
     */
    @Override
    public void sendGiftSuccess(GiftBackP giftBackP) {

        if (giftBackP == null) return;

        // The repeat-send button and its controller are set up only when the server reports a
        // positive continue count.
        if (giftBackP.getContinue_num() > 0) {
            if (view_continue_button == null) {
                // A ViewStub can be inflated only once and leaves the hierarchy after inflating,
                // so the inflated view is cached in the field.
                view_continue_button = ((ViewStub) findViewById(com.app.chatroomwidget.R.id.view_continue_button)).inflate();
            }
            if (continueControl == null) {
                continueControl = new ContinueControl(view_continue_button);
                continueControl.setListener(this);
            }
            if (view_continue_button.getVisibility() != View.VISIBLE) {
                view_continue_button.setVisibility(View.VISIBLE);
            }

            continueControl.setSend_src(giftBackP.getSend_src());
            continueControl.setContinueNus(giftBackP.getContinue_num());
        }
        // roomGiftDialog must already exist here; it is not created in this method.
        roomGiftDialog.sendGiftSuccess(giftBackP);

        GiftNotifyB giftNotify = giftBackP.getData();
        if (giftNotify == null) return;

        giftNotify.setPay_type(giftBackP.getPay_type());
        giftNotify.setSend_position(getUserSeatIndex(presenter.getCurrentUser().getId()));
        giftNotify.setReceive_position(getUserSeatIndex(giftNotify.getUser_id()));

        giftNotify.setTotal_amount(giftBackP.getTotal_amount());

        if (!TextUtils.isEmpty(giftBackP.getGift_effect_image_url())) {
            giftNotify.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
        }
        // The big image URL is always cleared before the notification is broadcast.
        giftNotify.setImage_big_url("");

        // For gif gifts with no effect URL, both avatar URLs are blanked. getRender_type must not
        // be null.
        if (giftNotify.getRender_type().equals("gif") && TextUtils.isEmpty(giftNotify.getGift_effect_image_url())) {
            giftNotify.setSender_avatar_small_url("");
            giftNotify.setUser_avatar_small_url("");
        }

        giftNotify.setRank_users(giftBackP.getRank_users());
        giftNotify.setRoom_id(presenter.getRoomId());
        GiftAgora giftAgora = new GiftAgora();
        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        // Gson round-trips the notify bean into SimpleGiftAgoraInfoB by matching JSON field names.
        // Fields with no counterpart are dropped from the channel payload.
        giftAgora.gift = gson.fromJson(gson.toJson(giftNotify), SimpleGiftAgoraInfoB.class);
        giftAgora.rank_users = giftBackP.getRank_users();
        giftAgora.service_time = giftBackP.getService_time();
        MLog.d("sendGiftSuccess", "getNot_signalling_notify==" + giftBackP.getNot_signalling_notify());
        // The gift goes out on the channel only when not_signalling_notify is 0. Other values
        // leave the local UI updated but send nothing.
        if (giftBackP.getNot_signalling_notify() == 0)
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
    }

    /**
     * 设置房间主题
     */
    @Override
    public void setRoomThemes(CommomsResultP result) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        agroaMsg.themeUrl = result.getTheme_image_url();
        agroaMsg.service_time = result.getService_time();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }


    @Override
    public void shareSuccess(ShareDetailsP data) {
        this.shareP = data;
        showSharePop();
    }


    /**
     * 显示用户卡片
     */

    @Override
    public void showCard(UserDetailP userDetailP) {

        // The card dialog and its click listener are created once and reused for every user.
        if (mCardDialog == null) {
            mCardDialog = new UserCardDialog();
            mCardDialog.setPresenter(presenter);
            mCardDialog.setCardClickListener(new UserCardDialog.CardClickListener() {
                @Override
                public void toManage(LiveSeatB mUserDetail) {
                    curentLiveSeatB = mUserDetail;
                    initpopHost(mUserDetail);
                }

                @Override
                public void toSendGift(LiveSeatB mUserDetail) {
                    sendGift(mUserDetail);
                }
            });
        }

        // roomInfoP must be loaded before a card is shown.
        mCardDialog.setUser_role(roomInfoP.getUser_role());
        mCardDialog.setUserInfo(userDetailP);
        // These guards stop a second show of an already added fragment, which throws
        // IllegalStateException, and stop showing after the activity starts finishing.
        if (!mCardDialog.isAdded() && !mCardDialog.isVisible() && !isFinishing()) {
            mCardDialog.show(getSupportFragmentManager(), "user_card");
        }
    }

    @Override
    public void showSeatEmoji(int usid, LiveSeatB seat, ImageView imageView, ImageView[] seatViews, int[] seatemoji) {

    }

    @Override
    public synchronized void showSeatNormalGif(int index, LiveSeatB userDetail, GifImageView seatGift) {

    }

    @Override
    public void fansCallUpDialog() {

    }

    @Override
    public void startRequestData() {
        super.startRequestData();

    }


    /**
     * PK具体的数据返回
     *
     * @param result
     */
    @Override
    public void getPkDetailsSuccess(final PkActionInfoP result) {

    }


    @Override
    public void loveValueChange(SimpleResultP value) {

    }

    @Override
    public void seatUpdate(LiveSeatB liveSeatB) {

    }

    @Override
    public void onPublish(int uid) {

    }

    @Override
    public void seatClick(int index, LiveSeatB liveSeatB) {

    }

    /**
     * 停止播放音乐
     */
    @Override
    public void stopPlay() {
        if (roomMusicView != null) {
            roomMusicView.setVisibility(View.GONE);
        }
    }


    /**
     * 比赛关闭
     *
     * @param result
     */
    @Override
    public void matchChatEnd(MatchRoomDetailsP result) {

    }

    @Override
    public void switchroomTypeSuccess(int toMatch) {

    }

    @Override
    public void sendGiftFail() {
    }


    @Override
    public void showFirstRechargeDialog(FIrstRechargeDerails rechargeDerails) {
        if (firstRechargeDialog == null) {
            firstRechargeDialog = new FirstRechargeDialog();
        }
        // Any running first-recharge countdown is cancelled even when the dialog is already up and
        // the method returns early.
        if (firstRechargeDownTimer != null) {
            firstRechargeDownTimer.cancel();
        }
        if (firstRechargeDialog.isAdded() || isFinishing() || firstRechargeDialog.isVisible()) {
            return;
        }
        // Exceptions from show are swallowed, so the dialog may silently not appear.
        try {
            firstRechargeDialog.setRechargeDerails(rechargeDerails);
            firstRechargeDialog.show(getSupportFragmentManager(), "FirstRechargeDialog");
        } catch (Exception e) {
        }
    }

    private FirstRechargeDialog firstRechargeDialog;
    private CountDownTimer firstRechargeDownTimer;

    /**
     * 显示礼物跳动效果
     */
    public void showGiftParticle(GiftNotifyB giftNotify) {

        if (particleControl == null) return;

        // "up" aims at the room name view and "down" at the bottom particle view. Any other value
        // uses the center view. A null position throws here.
        if (giftNotify.getIon_effects_position().equals("up")) {
            particleControl.shotUP(tv_roomName, giftNotify.getImage_small_url(), giftNotify.getIon_effects_num());
        } else if (giftNotify.getIon_effects_position().equals("down")) {
            particleControl.shotBottom(findViewById(com.app.chatroomwidget.R.id.view_particle_bottom), giftNotify.getImage_small_url(), giftNotify.getIon_effects_num());
        } else {
            particleControl.shotCenter(findViewById(com.app.chatroomwidget.R.id.view_particle_center), giftNotify.getImage_small_url(), giftNotify.getIon_effects_num());
        }
    }

    /**
     * 公屏消息发送成功，通过频道广播
     */
    @Override
    public void sendTopicMessageSuccess(SimpleLiveMsgAgora simpleLiveMsgAgora) {
        // With MLog.debug on, a message whose not_signalling_notify is nonzero is still broadcast.
        // Otherwise only a value of 0 is sent.
        if (MLog.debug && simpleLiveMsgAgora.not_signalling_notify != 0) {
            AgoraHelper.getInstance().sendChanalMsg("" + presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));
        }
        if (simpleLiveMsgAgora.not_signalling_notify == 0)
            AgoraHelper.getInstance().sendChanalMsg("" + presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));
    }

    /**
     * 单击公屏发言
     */
    @Override
    public void topicClick(LiveSeatB liveSeatB) {
        // Cards open only for other users with an id above 1; ids 0 and 1 and the current user are
        // ignored.
        if (liveSeatB.getUser_id() != presenter.getCurrentUser().getId()
                && liveSeatB.getUser_id() > 1) {
            curentLiveSeatB = liveSeatB;
            presenter.getCardInfo(liveSeatB.getUser_id());
        }
    }

    /**
     * 公屏消息
     *
     * @param name
     * @param s
     * @param fansDetails
     */
    @Override
    public void topmsgSend(String name, String s, RoomFansDetailsP fansDetails) {
        // name holds the message text. Empty text is rejected with a toast and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008", new HashMap<String, String>());

        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.content = name;
        SimpleLiveMsg sm = new SimpleLiveMsg();
        sm.setUser_id(presenter.getCurrentUser().getId());
        sm.setNickname(presenter.getCurrentUser().getNickname());
        // A non-empty medal list takes priority; the single medal URL is used only when there is
        // no list.
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            sm.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            sm.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }

        sm.setLiveMsg(name);
        if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment())) {
            sm.setSegment(presenter.getCurrentUser().getSegment());
        }
        if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment_image_small_url())) {
            sm.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        }
        if (!TextUtils.isEmpty(s)) {
            sm.setAir_bubble_color(s);
        }

        if (fansDetails != null) {
            // Fan level and card name are attached only for a level above 0.
            if (fansDetails.getLevel() > 0) {
                sm.setFans_level(fansDetails.getLevel());
                sm.setCard_name(fansDetails.getCard_name());
            }
        }
        simpleLiveMsgAgora.seatInfo = sm;
        simpleLiveMsgAgora.room_id = presenter.getRoomId();
        // The content is passed separately along with the message object built above.
        presenter.sendToicMessage(simpleLiveMsgAgora, simpleLiveMsgAgora.content);

    }


    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    private void removeMute() {


    }


    @Override
    public void userRole(int userId, boolean isMaster) {
        AgoraHelper.getInstance().muteUser(userId, isMaster);
    }




    private void initThemesView(List<ThemeB> skins) {

    }

}
