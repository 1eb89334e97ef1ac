package com.app.chatRoom;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.particle.ParticleViewController;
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
import com.app.model.protocol.RoomFansDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.utils.GifHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity
        implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {

    public static String CODE_MORA = "mora";
    public static String CODE_DICE = "dice";
    public static String CODE_SLOT_MACHINE = "slot_machine";//老虎机
    public static String CODE_FILP_CONINS = "flipcoin";//投币
    RoomRankFragmentDialog rankDialog;

    private LiveRoomPresenter presenter;
    private LiveRoomInfoP roomInfoP;
    private ImagePresenter imagePresenter;
    private RoomGiftDialog roomGiftDialog;
    private UserCardDialog mCardDialog;
    private ListView listview;
    private GridView gridView;
    private View view_continue_button;
    private RoomMusicView roomMusicView;
    private TextView tv_roomName;
    private View layout_one_light;


    private ParticleViewController particleViewController;
    private boolean MIC_OPEN = false;
    private ShareDetailsP shareP = null;

    private boolean TopicStatus;

    MyHandler handler;

    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private List<LiveSeatB> listSeats;
    LiveSeatAdapter liveSeatAdapter;
    private List<LiveSeatB> listTopic;
    private ClipboardManager clipboardManager;
    private LiveSeatB curentLiveSeatB;
    InputDialogFragment inputDialog;
    private ContinueControl continueControl;

    private ObjectAnimator animator_enter;
    private ObjectAnimator animator_middle;
    boolean isClick;//视频礼物是否播完
    private int play_with_status;
    private CountDownTimer firstRechargeDownTimer;
    private FirstRechargeDialog firstRechargeDialog;

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected boolean isApplySystemBarTint() {
        return false;
    }

    @Override
    public void receiveInstantMsg(final AgroaMsg msg) {
        if (msg == null)
            return;
        String action = msg.action;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }

        });
    }

    @Override
    public void onChannelUserList(List<String> accounts) {

    }

    @Override
    public void onPublish(int code) {

    }
    @Override
    public void requestDataFail(String error) {
        // Null or empty errors are not shown.
        if(!TextUtils.isEmpty(error)&&!error.equals("")){
            showToast(error);
        }
    }

    @Override
    public void roomChatSreen() {
        // Sends the inverse of TopicStatus to toggle the public chat lock; TopicStatus itself is
        // not changed here.
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        msg.publicChatLock = !TopicStatus;

        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    @Override
    public void seatClick(int pos, LiveSeatB seat) {
        if (seat.getUser_id() > 0) {
            presenter.getCardInfo(seat.getUser_id());
        } else {
            this.curentLiveSeatB = seat;
            // The host, or an administrator on a seat not held by themselves, gets the management
            // popup for the empty seat.
            if (presenter.getHostId() == presenter.getCurrentUser().getId()
                    || (presenter.isAdministrator() && seat.getUser_id() != presenter.getCurrentUser().getId())) {
                initpopHost(false, pos, presenter.isAdministrator());
            } else {
                // Ordinary users ignore seats whose status is 0.
                if (seat.getStatus() == 0) return;
                if (seat.getUser_id() > 0) {
                    if (presenter.getCurrentUser().getId() == seat.getUser_id()) {
                        initpopAnchorself();
                    } else {
                        initpopliveUser(pos);
                    }
                } else {
                    // Any other empty seat is requested for the current user.
                    presenter.seatUp(seat.getId(), 0, false);
                    return;
                }
            }
        }
    }

    @Override
    public void hideSeat(int position) {

    }

    @Override
    public void seatStatusChange(SimpleSeatAgoraInfoB seatB) {
        SeatAgora agora = new SeatAgora();
        agora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        agora.seatInfo = seatB;
        // The seat's last update time travels as service_time with the broadcast.
        agora.service_time = seatB.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agora));
    }

    @Override
    public void seatUpdate(LiveSeatB seatB) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msg.seatInfo = seatB;
        msg.service_time = seatB.getLastUpdateSeatTime();
        this.updateSeatInfo(msg);
    }

    public void sendUserGift(LiveSeatB seatB) {
        List<LiveSeatB> list = new ArrayList<>();
        seatB.setReceive_gift_uid(seatB.getUser_id());
        seatB.setSelect(true);
        list.add(seatB);
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(list);

    }

    @Override
    public void sendGiftSuccess(GiftBackP p) {
        if (p == null)
            return;
        if (p.getContinue_num() > 0) {
            if (view_continue_button == null) {
                // ViewStub.inflate() works only once, so the inflated view is cached here and the
                // stub is never looked up again.
                ViewStub viewStub = (ViewStub) findViewById(R.id.view_continue_button);
                view_continue_button = viewStub.inflate();
            }
            if (continueControl == null) {
                // The control and its listener are created once and reused for later combo sends.
                continueControl = new ContinueControl(view_continue_button);
                continueControl.setListener(this);
            }
            if (view_continue_button.getVisibility() != View.VISIBLE)
                view_continue_button.setVisibility(View.VISIBLE);
            continueControl.setSend_src(p.getSend_src());
            // The combo counter is refreshed only when the server reports a continue count above
            // zero.
            continueControl.setContinueNus(p.getContinue_num());
        }
        roomGiftDialog.sendGiftSuccess(p);
        GiftNotifyB data = p.getData();
        if (data == null)
            return;
        data.setPay_type(p.getPay_type());
        // Seat indexes are looked up for both sender and receiver so the broadcast can animate
        // between the two seats.
        data.setSend_position(getUserSeatIndex(presenter.getCurrentUser().getId()));
        data.setReceive_position(getUserSeatIndex(data.getUser_id()));
        data.setTotal_amount(p.getTotal_amount());
        if (!TextUtils.isEmpty(p.getGift_effect_image_url()))
            data.setGift_effect_image_url(p.getGift_effect_image_url());
        // The big image URL is always cleared before the gift is broadcast.
        data.setImage_big_url("");
        //如果礼物类型为gif并且，该礼物的礼物特效图片地址为空，设置本地发送的消息的下列头像相关的地址为空
        if (data.getRender_type().equals("gif") && TextUtils.isEmpty(data.getGift_effect_image_url())) {
            data.setSender_avatar_small_url("");
            data.setUser_avatar_small_url("");

        }

        data.setRoom_id(presenter.getRoomId());
        GiftAgora agora = new GiftAgora();
        agora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        // The Gson round trip copies GiftNotifyB into SimpleGiftAgoraInfoB by matching field
        // names; fields absent from the target type are dropped.
        agora.gift = gson.fromJson(gson.toJson(data), SimpleGiftAgoraInfoB.class);
        agora.service_time = p.getService_time();
        agora.love_value_data = p.getLove_value_data();
        agora.rank_users = p.getRank_users();
        MLog.d("sendGiftSuccess", "getNot_signalling_notify==" + p.getNot_signalling_notify());
        // The gift is broadcast to the channel only when not_signalling_notify is 0.
        if (p.getNot_signalling_notify() == 0) {
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agora));
        }
    }

    @Override
    public void sendGiftFail() {

    }

    @Override
    public void sendTopicMessageSuccess(SimpleLiveMsgAgora agora) {
        // In debug builds the message is broadcast whatever not_signalling_notify holds; otherwise
        // only when it is 0.
        if (MLog.debug) {
            AgoraHelper.getInstance().sendChanalMsg("" + presenter.getChannelId(), new Gson().toJson(agora));
        } else if (agora.not_signalling_notify == 0) {
            AgoraHelper.getInstance().sendChanalMsg("" + presenter.getChannelId(), new Gson().toJson(agora));
        }
    }

    @Override
    public synchronized void showSeatNormalGif(final int pos, final LiveSeatB liveSeatB, final GifImageView imageView) {
            // With no GIF URL the seat counts as finished at once, so isClick becomes true without
            // playing anything.
            if(TextUtils.isEmpty(liveSeatB.getGifPicUrl())){
                isClick = true;
                return;
            }

        GifHelper.displayImage(liveSeatB.getGifPicUrl(), imageView, new AnimationDrawableListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // Clearing the URL keeps the same GIF from playing again, and dropping the
                // drawable frees the finished animation.
                liveSeatB.setGifPicUrl(null);
                imageView.setVisibility(View.GONE);
                imageView.setImageDrawable(null);
                isClick = true;
            }

            @Override
            public void onAnimationStop() {

            }

            @Override
            public void onFailed() {

            }


        });
    }
    @Override
    public void switchroomTypeSuccess(int play_with_status) {
        // Status 1 shows the order button and any other value hides it; the new status is stored
        // locally and in the presenter before it is broadcast.
        if (play_with_status == 1) {
            findViewById(R.id.tv_sendOrder).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_sendOrder).setVisibility(View.GONE);
        }
        this.play_with_status = play_with_status;

        presenter.setPlay_with_status(play_with_status);

        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.CHANGE_ROOM_TYPE.getVelue();
        msg.play_with_status = this.play_with_status;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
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
    public void topicClick(LiveSeatB seat) {
        // Only seats of other users whose id is above 1 open a user card.
        if (seat.getUser_id() != presenter.getCurrentUser().getId() && seat.getUser_id() > 1) {
            this.curentLiveSeatB = seat;
            presenter.getCardInfo(seat.getUser_id());
        }
    }

    @Override
    public void topmsgSend(String content, String bubbleColor, RoomFansDetailsP fansDetailsP) {
        // Empty or null content only shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();
        } else {
            MobclickAgent.onEvent(getActivity(), "10008", new HashMap<String, String>());
            SimpleLiveMsgAgora agora = new SimpleLiveMsgAgora();
            agora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
            agora.content = content;
            SimpleLiveMsg msg = new SimpleLiveMsg();
            msg.setUser_id(presenter.getCurrentUser().getId());
            msg.setNickname(presenter.getCurrentUser().getNickname());
            // A non-empty medal list takes precedence over the single medal URL.
            if (presenter.getCurrentUser().getMedal_image_urls() != null
                    && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                msg.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
            } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                msg.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
            }
            msg.setLiveMsg(content);
            if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment())) {
                msg.setSegment(presenter.getCurrentUser().getSegment());
            }
            if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment_image_small_url())) {
                msg.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
            }
            if (!TextUtils.isEmpty(bubbleColor)) {
                msg.setAir_bubble_color(bubbleColor);
            }
            // Fan level and card name are attached only when the fan level is above 0.
            if (fansDetailsP != null && fansDetailsP.getLevel() > 0) {
                msg.setFans_level(fansDetailsP.getLevel());
                msg.setCard_name(fansDetailsP.getCard_name());
            }
            agora.seatInfo = msg;
            agora.room_id = presenter.getRoomId();
            presenter.sendToicMessage(agora, agora.content);
        }
    }

    class MyHandler extends Handler {
        /**
         * The activity is held weakly, and messages that arrive after it has been collected are
         * dropped.
         */
        WeakReference<Activity> activityRef;

        public MyHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null)
                return;
            switch (msg.what) {
                case 450:
                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Both adapters are attached before the room info request, so its results have
                    // lists to fill.
                    liveSeatAdapter = new LiveSeatAdapter(listSeats, imagePresenter, presenter, gridView);
                    gridView.setAdapter(liveSeatAdapter);
                    liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, ChatRoomActivity.this, imagePresenter, ChatRoomActivity.this);
                    listview.setAdapter(liveTopicInfoAdapter);
                    presenter.getLiveRoomInfo();
                    break;
                // Message 451 is accepted and does nothing.
                case 451:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    private void changeAudioProfile(final int value) {
        // Profile values below 1 are ignored.
        if (value < 1) {
            return;
        }
        // Playback stops and the channel is left before rejoining, and the rejoin waits 1000 ms
        // after the leave.
        AudioPlayer.get().stopPlayer();
        AgoraHelper.getInstance().leaveLiveChannel();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AgoraHelper.getInstance().jionLiveChannel(roomInfoP.getChannel_key(), roomInfoP.getChannel_name(), presenter.getCurrentUser().getId(), value);
                // Only the host or a user holding a seat gets client role 1 after rejoining.
                if (presenter.getCurrentUser().getId() == presenter.getHostId()
                        || getUserSelfSeat() != null) {
                    AgoraHelper.getInstance().setClientRole(1);
                }
                // The microphone is enabled with the inverse of MIC_OPEN.
                AgoraHelper.getInstance().setMICEnable(!MIC_OPEN);

            }
        }, 1000);

    }

    @Override
    public void setRoomThemes(CommomsResultP commomsResultP) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        msg.themeUrl = commomsResultP.getTheme_image_url();
        msg.service_time = commomsResultP.getService_time();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }


    @Override
    public void shareSuccess(ShareDetailsP shareP) {
        this.shareP = shareP;
        showSharePop();
    }

    @Override
    public void showCard(UserDetailP userDetailP) {
        // The card dialog and its click listener are built once and reused; only the role and user
        // info are refreshed on each call.
        if (mCardDialog == null) {
            mCardDialog = new UserCardDialog();
            mCardDialog.setPresenter(presenter);
            mCardDialog.setCardClickListener(new UserCardDialog.CardClickListener() {
                @Override
                public void toManage(LiveSeatB b) {
                    curentLiveSeatB = b;
                    // A seat id above 0 means the user is seated, so the seat index is looked up;
                    // otherwise position 10 is passed with the first flag set.
                    if (b.getId() > 0) {
                        int position = getUserSeatIndex(b.getUser_id());
                        initpopHost(false, position, true);
                    } else {
                        initpopHost(true, 10, true);
                    }
                }

                @Override
                public void toSendGift(LiveSeatB b) {
                    sendUserGift(b);
                }
            });
        }
        mCardDialog.setUser_role(roomInfoP.getUser_role());
        mCardDialog.setUserInfo(userDetailP);
        // Showing a fragment that is already added throws, so the dialog is shown only when it is
        // neither added nor visible and the activity is not finishing.
        if (!mCardDialog.isAdded() && !mCardDialog.isVisible() && !isFinishing())
            mCardDialog.show(getSupportFragmentManager(), "user_card");

    }

    @Override
    public void userRole(int sid, boolean bool) {
        // The host is never muted through this call.
        if (sid != presenter.getHostId())
            AgoraHelper.getInstance().muteUser(sid, bool);

    }

    @Override
    public void showFirstRechargeDialog(FIrstRechargeDerails fIrstRechargeDerails) {
            if(firstRechargeDialog==null)
                firstRechargeDialog = new FirstRechargeDialog();
            // Any running first-recharge countdown is cancelled before the dialog is shown.
            if(firstRechargeDownTimer!=null){
                firstRechargeDownTimer.cancel();
            }
            if(!firstRechargeDialog.isAdded()&&!isFinishing()&&!firstRechargeDialog.isVisible()){
            // Exceptions from setting details or showing the dialog are swallowed, so the dialog
            // simply does not appear.
            try {
                firstRechargeDialog.setRechargeDerails(fIrstRechargeDerails);
                firstRechargeDialog.show(getSupportFragmentManager(), "FirstRechargeDialog");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 礼物特效
     *
     * @param gift
     */
    public void showGiftParticle(final GiftNotifyB gift) {
        String ion_positon = gift.getIon_effects_position();
        // A switch on a null String throws NullPointerException, so the position must be non-null;
        // any value other than "up" or "down" goes to the centre emitter.
        switch (ion_positon) {
            case "up":
                particleViewController.shotUP(tv_roomName, gift.getImage_small_url(), gift.getIon_effects_num());
                break;
            case "down":
                particleViewController.shotBottom(findViewById(R.id.view_particle_bottom), gift.getImage_small_url(), gift.getIon_effects_num());
                break;
            default:
                particleViewController.shotCenter(findViewById(R.id.view_particle_center), gift.getImage_small_url(), gift.getIon_effects_num());
                break;


        }

    }

    @Override
    public synchronized void showMessage(NotifiesItemB item) {
            super.showMessage(item);

    }


    @Override
    public void showSeatEmoji(int role, LiveSeatB liveSeatB, ImageView icon_emoij, ImageView[] seat_icon_emoji, int[] emoji_icons_top) {

        // Seat emoji animations run only while this activity is in the foreground.
        if (!BaseUtils.isForeground(ChatRoomActivity.this, getClass().getName())) {
            return;
        }
        // Unknown game codes fall back to anim_sequence; the code must be non-null because equals
        // is called on it.
        int drawableId = R.drawable.anim_sequence;
        if (liveSeatB.getCode().equals(CODE_SLOT_MACHINE))
            drawableId = R.drawable.anim_laohuji;
        else if (liveSeatB.getCode().equals(CODE_DICE))
            drawableId = R.drawable.anim_dice;
        else if (liveSeatB.getCode().equals(CODE_MORA))
            drawableId = R.drawable.anim_mora;
        else if (liveSeatB.getCode().equals(CODE_FILP_CONINS))
            drawableId = R.drawable.anim_coins;
        seatAnimation(role, drawableId, icon_emoij, liveSeatB, seat_icon_emoji, emoji_icons_top);

    }

    void initLightAnimators() {
        // The banner slides in from 1100 px to 0 in 200 ms; the exit animator waits 1600 ms and
        // then slides it to -1100 in 200 ms.
        animator_enter = ObjectAnimator.ofFloat(layout_one_light, "translationX", 1100, 0);
        // If both animators start together, the banner rests at 0 for 1400 ms, from 200 ms to 1600
        // ms.
        animator_enter.setDuration(200);

        animator_middle = ObjectAnimator.ofFloat(layout_one_light, "translationX", 0, -1100);
        animator_middle.setDuration(200);
        animator_middle.setStartDelay(1600);

    }

    private void sendGift(LiveSeatB seatB) {
        // A null seat opens nothing.
        if (seatB == null) {
            return;
        }
        UserForm form = new UserForm();
        form.user_id = seatB.getUser_id();
        form.src = "room";
        // The gift store result comes back under request code 10086.
        goToForResult(GiftStoreActivity.class, form, 10086);
    }
}
