package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.MusicPopwindow;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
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
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RtmPointMessage;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.ToastUtils;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Live room screen. It receives presenter results through ILiveRoomView and sends room changes to
 * the other members as Gson-encoded JSON channel messages through AgoraHelper, on the channel from
 * presenter.getChannelId().
 */
public class LIveRoomActivity extends YWBaseActivity
        implements View.OnClickListener,
        ILiveRoomView, OnPlayerEventListener,
        IPkBigViewAvatarClick,
        RocketView.RocketListener,
        InputDialogFragment.InputEventListerner,
        ContinueControl.ContinueListener, IPayLiveView {

    private LiveRoomPresenter presenter;

    private UserCardDialog mCardDialog;
    private FirstRechargeDialog firstRechargeDialog;
    private ShareDetailsP shareP = null;
    private ContinueControl continueControl;
    private RoomGiftDialog roomGiftDialog;
    private View view_continue_button;
    private TextView tv_roomName;
    private boolean isRunning;

    @Override
    public void receiveInstantMsg(AgroaMsg msg){
        if(msg == null)return;
        String action = msg.action;
        // The Toasts, dialogs and room exit below must run on the main thread, so the handling is
        // posted there; action is read first so the Runnable captures a fixed value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())){
                    ToastUtils.showToast(LIveRoomActivity.this,"\u60a8\u5df2\u88ab\u8bbe\u4e3a\u65c1\u542c", Toast.LENGTH_LONG);
                    closePopAndStopPlay();

                }else if(action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())){
                    // The role-change broadcast goes out before exitRoom(false), while the
                    // presenter that sends it is still in use.
                    Intent intent = new Intent("action.user.role.change");
                    intent.putExtra("action.user.role.change",AgoraBroadInfo.STATE_LEAVE_ROOM);
                    presenter.getAppController().sendAppInnerBroadcast(intent,null);
                    Toast.makeText(LIveRoomActivity.this,"\u60a8\u5df2\u88ab\u8e22\u51fa\u623f\u95f4",Toast.LENGTH_LONG).show();
                    exitRoom(false);
                }else if(action.equals(AgroaMsg.ActionType.TEXT.getVelue())){
                    Toast.makeText(LIveRoomActivity.this,msg.content,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    synchronized void showNewMsg(AgroaMsg msg){

    }
    @Override
    public void requestDataFail(String error) {
        if(error!=null){
            showToast(error);
        }
    }
    @Override
    public void roomChatSreen() {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        // The lock flag sent is the negation of TopicStatus, so the message asks for the opposite
        // of the current chat state.
        msg.publicChatLock = !TopicStatus;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(msg));
    }

    @Override
    public void seatStatusChange(SimpleSeatAgoraInfoB seat) {
        SeatAgora msg = new SeatAgora();
        msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msg.seatInfo = seat;
        // The message is stamped with the seat's own last update time rather than the current
        // time.
        msg.service_time = seat.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(msg));
    }
    @Override
    public void sendGiftFail() {

    }

    @Override
    public void sendGiftSuccess(GiftBackP giftBackP) {
        if(giftBackP==null)return;
        // A positive continue_num shows the repeat-send button; zero or less leaves it as it is.
        if(giftBackP.getContinue_num() > 0) {
            // A ViewStub can be inflated only once and then leaves the hierarchy, so the inflated
            // view is kept and reused.
            if (view_continue_button == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.view_continue_button);
                view_continue_button = stub.inflate();
            }
            if(continueControl==null){
                continueControl = new ContinueControl(view_continue_button);
                continueControl.setListener(this);
            }
            if(view_continue_button.getVisibility()!=View.VISIBLE){
                view_continue_button.setVisibility(View.VISIBLE);
            }
            continueControl.setSend_src(giftBackP.getSend_src());
            continueControl.setContinueNus(giftBackP.getContinue_num());
        }
        // The gift dialog is told of every success, even when the response carries no gift data.
        roomGiftDialog.sendGiftSuccess(giftBackP);
        GiftNotifyB giftB = giftBackP.getData();
        if(giftB==null)return;

        giftB.setPay_type(giftBackP.getPay_type());
        // Sender and receiver are mapped to seat indexes by user id so receivers can place the
        // effect.
        giftB.setSend_position(getUserSeatIndex(presenter.getCurrentUser().getId()));
        giftB.setReceive_position(getUserSeatIndex(giftB.getUser_id()));
        giftB.setTotal_amount(giftBackP.getTotal_amount());
        if(!TextUtils.isEmpty(giftBackP.getGift_effect_image_url()))
            giftB.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
        // The big image URL is always cleared before the gift goes out on the channel.
        giftB.setImage_big_url("");
        // For gif gifts with no effect image, both avatar URLs are blanked as well.
        if(giftB.getRender_type().equals("gif")){
            if(TextUtils.isEmpty(giftB.getGift_effect_image_url())){
                giftB.setSender_avatar_small_url("");
                giftB.setUser_avatar_small_url("");
            }
        }
        giftB.setRoom_id(presenter.getRoomId());
        GiftAgora giftAgora = new GiftAgora();
        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        // The JSON round trip converts GiftNotifyB into SimpleGiftAgoraInfoB; Gson copies only
        // fields whose names match and ignores the rest.
        Gson gson = new Gson();
        String content = gson.toJson(giftB);
        giftAgora.gift = gson.fromJson(content,SimpleGiftAgoraInfoB.class);
        giftAgora.service_time = giftBackP.getService_time();
        MLog.d("sendGiftSuccess","getNot_signalling_notify=="+giftBackP.getNot_signalling_notify());
        // Only a value of 0 sends the channel message; any other value sends nothing from here.
        if(giftBackP.getNot_signalling_notify()==0){
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(giftAgora));
        }
    }

    @Override
    public void sendTopicMessageSuccess(SimpleLiveMsgAgora msg) {
        // As with gifts, a nonzero not_signalling_notify suppresses the channel message.
        if(msg.not_signalling_notify==0){
            AgoraHelper.getInstance().sendChanalMsg(""+presenter.getChannelId(),new Gson().toJson(msg));
        }
    }

    @Override
    public void setRoomThemes(CommomsResultP commomsResultP) {
        if(commomsResultP==null)return;
        // Without a theme image nothing is stored or sent; the other three URLs are optional and
        // stay unset when empty.
        if(TextUtils.isEmpty(commomsResultP.getTheme_image_url()))
            return;
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        msg.themeUrl = commomsResultP.getTheme_image_url();
        if(!TextUtils.isEmpty(commomsResultP.getAvatar_background_image_url())){
            msg.avatar_background_image_url = commomsResultP.getAvatar_background_image_url();
        }
        if(!TextUtils.isEmpty(commomsResultP.getTitle_background_image_url())){
            msg.title_background_image_url = commomsResultP.getTitle_background_image_url();
        }
        if(!TextUtils.isEmpty(commomsResultP.getSeat_background_image_small_url())){
            msg.seat_background_image_small_url = commomsResultP.getSeat_background_image_small_url();
        }
        // The local room info is updated before the theme is broadcast.
        roomInfoP.setTheme_image_url(commomsResultP.getTheme_image_url());
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(msg));
    }

    @Override
    public void shareSuccess(ShareDetailsP share) {
        this.shareP = share;
        showSharePop();
    }

    private boolean TopicStatus;

    @Override
    public void showCard(UserDetailP user) {

        // The dialog and its click listener are created once; role and user are refreshed on every
        // call.
        if (mCardDialog == null) {
            mCardDialog = new UserCardDialog();
            mCardDialog.setPresenter(presenter);
            mCardDialog.setCardClickListener(new UserCardDialog.CardClickListener() {
                @Override
                public void toManage(LiveSeatB seat) {
                    curentLiveSeatB = seat;
                    initpopHost(seat);
                }

                @Override
                public void toSendGift(LiveSeatB seat) {
                    sendGift(seat);

                }
            });
        }
        mCardDialog.setUser_role(roomInfoP.getUser_role());
        mCardDialog.setUserInfo(user);
        // This guards against showing the fragment twice or showing it while the activity is
        // finishing.
        if (!mCardDialog.isAdded() && !mCardDialog.isVisible()
                && !isFinishing()) {
            mCardDialog.show(getSupportFragmentManager(), "user_card");
        }


    }

    @Override
    public void seatUpdate(LiveSeatB liveSeatB) {

    }

    @Override
    public void seatClick(int position, LiveSeatB seat) {
    }

    @Override
    public void matchStartDetailsInfo(MatchRoomDetailsP matchRoomDetailsP) {

    }

    @Override
    public void getTopicSuccess(TopicDetailsP topicDetailsP) {

    }


    @Override
    public void switchroomTypeSuccess(int type) {

    }

    @Override
    public void getPkDetailsSuccess(PkActionInfoP pkActionInfoP) {

    }

    @Override
    public void loveValueChange(SimpleResultP simpleResultP) {

    }

    @Override
    public void showFirstRechargeDialog(FIrstRechargeDerails derails) {
        if(firstRechargeDialog==null)
            firstRechargeDialog = new FirstRechargeDialog();
        // A pending countdown is cancelled so it cannot act once the dialog is requested here.
        if(firstRechargeDownTimer!=null){
            firstRechargeDownTimer.cancel();
        }
        // Any exception from show() is swallowed, so in that case the dialog simply does not
        // appear.
        if(!firstRechargeDialog.isAdded()&&!isFinishing()&&!firstRechargeDialog.isVisible())
            try {
                firstRechargeDialog.setRechargeDerails(derails);
                firstRechargeDialog.show(getSupportFragmentManager(),"FirstRechargeDialog");
            }catch (Exception e){
            }
    }

    private ParticleControl particleControl;
    public void showGiftParticle(GiftNotifyB giftB){
        if(particleControl==null)return;
        // "up" anchors particles to the room name and "down" to the bottom view; any other value
        // uses the center view.
        if(giftB.getIon_effects_position().equals("up")){
            particleControl.shotUP(tv_roomName,giftB.getImage_small_url(),giftB.getIon_effects_num());
        }else if(giftB.getIon_effects_position().equals("down")){
            View bottom = findViewById(R.id.view_particle_bottom);
            particleControl.shotBottom(bottom,giftB.getImage_small_url(),giftB.getIon_effects_num());
        }else{
            View view = findViewById(R.id.view_particle_center);
            particleControl.shotCenter(view,giftB.getImage_small_url(),giftB.getIon_effects_num());
        }
    }

    @Override
    public void showSeatEmoji(int position, LiveSeatB liveSeatB, ImageView imageView, ImageView[] imgs, int[] postionRes) {

    }
    @Override
    public synchronized void showSeatNormalGif(int position, LiveSeatB seatB, GifImageView imgs) {
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    private LiveRoomInfoP roomInfoP;
    @Override
    public void onPublish(int state) {
    }

    @Override
    public void topicClick(LiveSeatB seatB) {
        // Taps on the user's own seat and on empty seats (user id 0) are ignored.
        if (seatB.getUser_id() != presenter.getCurrentUser().getId()
                && seatB.getUser_id() != 0) {
            curentLiveSeatB = seatB;
            presenter.getCardInfo(seatB.getUser_id());
        }
    }

    @Override
    public void topmsgSend(String msg, String bubbleColor, RoomFansDetailsP fansDetailsP) {
        // Empty text is rejected before the analytics event is recorded.
        if (TextUtils.isEmpty(msg)) {
            android.widget.Toast.makeText(this, "\u4eb2\uff0c\u4e0d\u80fd\u53d1\u8868\u7a7a\u7684\u4fe1\u606f\u54df\uff01", android.widget.Toast.LENGTH_LONG).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008", new HashMap<String, String>());
        SimpleLiveMsgAgora msgAgroa = new SimpleLiveMsgAgora();
        msgAgroa.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        msgAgroa.content = msg;

        SimpleLiveMsg simple = new SimpleLiveMsg();
        simple.setUser_id(presenter.getCurrentUser().getId());
        simple.setNickname(presenter.getCurrentUser().getNickname());
        // A non-empty medal list takes precedence; the single medal URL is used only without one.
        if (presenter.getCurrentUser().getMedal_image_urls() != null
                && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            simple.setMedal_image_urls(presenter.getCurrentUser()
                    .getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser()
                .getMedal_image_url())) {
            simple.setMedal_image_url(presenter.getCurrentUser()
                    .getMedal_image_url());
        }
        simple.setLiveMsg(msg);

        if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment())) {
            simple.setSegment(presenter.getCurrentUser().getSegment());
        }
        if (!TextUtils.isEmpty(presenter.getCurrentUser()
                .getSegment_image_small_url())) {
            simple.setSegment_image_small_url(presenter.getCurrentUser()
                    .getSegment_image_small_url());
        }
        // Fan styling is attached only with a positive fan level and a non-empty bubble color;
        // otherwise it is left unset.
        if(fansDetailsP!=null&&fansDetailsP.getLevel()>0&&!TextUtils.isEmpty(bubbleColor)){
            simple.setAir_bubble_color(bubbleColor);
            simple.setFans_level(fansDetailsP.getLevel());
            simple.setCard_name(fansDetailsP.getCard_name());
        }
        msgAgroa.seatInfo = simple;
        msgAgroa.room_id = presenter.getRoomId();
        presenter.sendToicMessage(msgAgroa,msgAgroa.content);
    }

    @Override
    public void userRole(int uid, boolean forbid) {
        AgoraHelper.getInstance().muteUser(uid,forbid);
    }
    @Override
    public void fansCallUpDialog() {
    }


    /**
     * Handles connectivity broadcasts: pauses audio on disconnect and reconnects signalling when
     * the network returns.
     */
    class NetstatusChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null
                    && intent.getAction().equals(
                    "android.net.conn.CONNECTIVITY_CHANGE")) {
                if (!Util.isNetworkAvailable(context)) {
                    netchange = true;
                    // Time is kept in whole seconds, e.g. 1,700,000,000,500 ms becomes
                    // 1,700,000,000, which fits in an int.
                    netChangeTime = (int) (System.currentTimeMillis() / 1000);
                    showToast("\u7f51\u7edc\u5df2\u65ad\u5f00\uff0c\u8bf7\u91cd\u65b0\u8fde\u63a5\u7f51\u7edc");
                    AudioPlayer.get().pausePlayer();
                } else {
                    // Signalling logs in again only when it reports being logged out, with the
                    // channel name set before reConnectSIgn runs.
                    if(!AgoraHelper.getInstance().isLogin()){
                        if(presenter.getChannelId()!=null){
                            AgoraHelper.getInstance().setCurrent_channel_name(presenter.getChannelId());
                        }
                        if(!TextUtils.isEmpty(presenter.getCurrentUser().getId()+"")){
                            AgoraHelper.getInstance().reConnectSIgn(""+presenter.getCurrentUser().getId());
                        }
                    }
                    // after a disconnect of more than 35 seconds the engine is restarted
                    if ((((int) (System.currentTimeMillis() / 1000))
                            - netChangeTime) > 35 && netchange) {
                        // The network dialog is posted 2000 ms after the engine restart rather
                        // than shown at once.
                        AgoraHelper.getInstance().startReCEngin();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetDialog();
                            }
                        },2000);
                    } else {
                        // A short outage resets the reference time, e.g. loss at 100 s and a
                        // change event at 130 s gives 30, not over 35, so the clock restarts at
                        // 130.
                        netChangeTime = (int) (System.currentTimeMillis() / 1000);
                    }
                }
            }
        }
    }
    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }
    private AnimatorSet animatorSet;
    private ObjectAnimator animator_enter,animator_middle;

    private View layout_redpack_view;

    private CircleImageView img_sender_avatar,img_accepter_avatar;
    private TextView txt_sender_name,txt_accepter_name;

    private ImageView img_send_gift,view_one_light_bg;
    private TextView txt_send_nums;
    private View layout_one_light;


    private CountDownTimer firstRechargeDownTimer;

    private boolean netchange;
    private int netChangeTime;


    void showRedpackView() {
        // bringToFront keeps the red packet layer drawn above its siblings.
        if (layout_redpack_view != null) {
            layout_redpack_view.bringToFront();
            layout_redpack_view.setVisibility(View.VISIBLE);
        }
    }


    void showOneLightGift(GiftNotifyB giftB){
        // view_one_light_bg doubles as the marker that the stub was inflated and the views below
        // were looked up.
        if (view_one_light_bg == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.viewstub_layout_onelight);
            stub.inflate();
            img_accepter_avatar = (CircleImageView) findViewById(R.id.img_light_accepter_avatar);
            img_sender_avatar = (CircleImageView) findViewById(R.id.img_light_sender_avatar);
            txt_sender_name = (TextView) findViewById(R.id.txt_light_sender_name);
            txt_accepter_name = (TextView) findViewById(R.id.txt_light_accepter_name);
            img_send_gift = (ImageView) findViewById(R.id.img_send_gift);
            txt_send_nums = (TextView) findViewById(R.id.txt_send_nums);
            view_one_light_bg = (ImageView) findViewById(R.id.view_one_light_bg);
            layout_one_light = findViewById(R.id.layout_one_light);
        }
        if(giftB!=null) {
            // Cancelling a running set also fires its onAnimationEnd, hiding the layout; it is
            // made visible again after the new start.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
                animator_enter = null;
                animator_middle = null;
            }
            if(!TextUtils.isEmpty(giftB.getGift_effect_image_url())&&giftB.getGift_effect_image_url()!=null){
                imagePresenter.displayImageWithCacheable(giftB.getGift_effect_image_url(), view_one_light_bg);
            }
            if(!TextUtils.isEmpty(giftB.getImage_small_url())){
                imagePresenter.displayImageWithCacheable(giftB.getImage_small_url(), img_send_gift);
            }
            // When both names are present, the receiver nickname replaces the user nickname.
            if(!TextUtils.isEmpty(giftB.getUser_nickname())){
                txt_accepter_name.setText(giftB.getUser_nickname());
            }
            if(!TextUtils.isEmpty(giftB.getReceiver_nickname())){
                txt_accepter_name.setText(giftB.getReceiver_nickname());
            }
            if(!TextUtils.isEmpty(giftB.getSender_nickname())){
                txt_sender_name.setText(giftB.getSender_nickname());
            }
            if(!TextUtils.isEmpty(giftB.getSender_avatar_small_url())){
                imagePresenter.displayImageWithCacheable(giftB.getSender_avatar_small_url(), img_sender_avatar);
            }
            // Gifts to all seats use a fixed drawable instead of a receiver avatar.
            if (giftB.isAllSeat()){
                img_accepter_avatar.setImageResource(R.drawable.icon_all_seat_light);

            }else if(!TextUtils.isEmpty(giftB.getUser_avatar_small_url())){
                imagePresenter.displayImageWithCacheable(giftB.getUser_avatar_small_url(), img_accepter_avatar);

            }

            // The count is set only when positive, so otherwise the reused view keeps its previous
            // text.
            if(giftB.getNum()>0){
                txt_send_nums.setText("x" + giftB.getNum());
            }
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }
            initOneLightAnimators();
            // The enter animation runs fully before the middle one.
            animatorSet.play(animator_enter).before(animator_middle);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // On end the overlay is hidden and the set dropped, so the next gift builds a
                    // fresh one.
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

    private MusicPopwindow musicPopwindow;

    @Override
    public void stopPlay() {
        // The music popup is dismissed only if it was created.
        if(musicPopwindow!=null){
            musicPopwindow.dismiss();
        }
    }
    private Handler handler;
    private ImagePresenter imagePresenter;

    private void testH() {
    }


    private void initThemesUrl(String theme_image_url) {
    }


    private void initThemesView(List<ThemeB> themes) {
    }

    private void initSeatInfo(List<LiveSeatB> seats) {
    }

    private LiveSeatB curentLiveSeatB;

    private LiveSeatB getUserSelfSeat() {
        return null;
    }

    private void initpopHost(LiveSeatB liveSeatB) {

    }

    @Override
    public void agree(RtmPointMessage p, String mid) {
    }
}
