package com.app.chatRoom;
import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gifdoublehit.CustormAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpecialSeatView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.database.GreenDaoManager;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LIveRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView,
        OnPlayerEventListener, IPkBigViewAvatarClick,
        RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
    /**
     * Emojis with these codes are reported through the presenter instead of being broadcast as
     * animated emojis.
     */
    public static String CODE_DICE = "dice";
    public static String CODE_FILP_CONINS = "flipcoin";
    public static String CODE_MORA = "mora";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    private boolean TopicStatus;
    private GiftControl giftControl;
    private ViewGroup giftGroupView;
    private AudioManager mAudioManager;
    private ImageView img_left_back, img_top_right, icon_emoji, img_game_launched, icon_more, img_mic, img_speaker, img_chat, img_gift, img_send_gift;
    private CircleImageView img_accepter_avatar, img_sender_avatar;
    private TextView tv_roomUser_num, txt_send_nums, txt_accepter_name, txt_sender_name, tv_room_user_car, tv_gift_num, tv_giftshow_info, tv_roomName;
    private TextView tv_follow_host, tv_follow_user;
    private LiveRoomPresenter presenter;
    private View view_room_notify, img_close_hotword;
    private View view_showGift, layout_total_view, layout_one_light, layout_bottom, layout_redpack_view;
    private View view_contribution_list;
    private LinkedList<GiftNotifyB> giftLink = null, CarLink = null;
    private ListView listview;
    private MarqueeTextView tv_room_notify;
    private RecyclerView mRecyclerView_hotWord;
    private String[] room_category_ids;
    private List<LiveSeatB> listTopic;
    private ImageView icon_share, giftView, view_one_light_bg;
    private Red_packet red_packet;
    private Banner layout_room_banner;
    private TextView tv_redpck_num;
    private ImagePresenter imagePresenter;
    private LiveRoomInfoP roomInfoP;
    private int lastRoomId;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private RoomEmojiDialog mEmojiDialog;
    private RoomGiftDialog roomGiftDialog;
    private SpecialSeatView mSeatView_host, mSeatView_right;
    private PkControl pkControl;
    private FirstRechargeDialog firstRechargeDialog;
    private CountDownTimer firstRechargeDownTimer;
    public static WeakReference<LIveRoomActivity> weakActivity;
    private List<int[]> colorArray;
    /**
     * Set while an SVGA animation runs and cleared in the SVGA onFinished callback.
     */
    private boolean isPlaying;
    private String currentGameUrl;
    private SpecialSeatView.OnGameResultListener mGameResultListener;
    private SpecialSeatView.OnSeatClickListener mSeatClickListener;

    private SVGAImageView imgView_SVGA;
    private SVGACallback svgaCallback;

    @Override
    public void emojiSuccess(List<EmojiB> emojiList) {
        // The dialog instance is reused, but its data and click listener are replaced on every
        // call.
        if (mEmojiDialog == null) {
            mEmojiDialog = new RoomEmojiDialog();
        }
        mEmojiDialog.setDataList(emojiList);
        mEmojiDialog.setEmojiClickListener(new RoomEmojiDialog.EmojiClickListener() {
            @Override
            public void emojiClick(EmojiB data) {
                // Items with an id of 0 or below are ignored.
                if (data.getId() > 0) {
                    // Game codes go through the presenter report. Any other emoji is broadcast
                    // directly to the channel as a SENDGIF message built from the current user's
                    // profile.
                    if (data.getCode().equals(CODE_SLOT_MACHINE) || data.getCode().equals(CODE_MORA) ||
                            data.getCode().equals(CODE_DICE) || data.getCode().equals(CODE_FILP_CONINS)
                            || data.getCode().equals(CODE_PUMPING_NUMBER))
                        presenter.emojiGameReport(data);
                    else {
                        AgroaMsg msg = new AgroaMsg();
                        msg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                        msg.isBySelf = true;
                        msg.seatInfo = new LiveSeatB();
                        msg.seatInfo.setCode(data.getCode());
                        msg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
                        msg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
                        msg.seatInfo.setGifPicUrl(data.getDynamic_image_url());
                        msg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
                        msg.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
                        // The medal list is preferred. The single medal url is copied only when
                        // the list is null or empty, so at most one of the two is set.
                        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                            msg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                            msg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                        }
                        msg.duration = data.getDuration();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                        MobclickAgent.onEvent(getActivity(), "10009", new HashMap());
                    }
                }
            }
        });
        // Shown only when not yet added. Showing an already-added DialogFragment again throws
        // IllegalStateException.
        if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible()) {
            mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
        }
    }

    @Override
    public void followHostSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // Null-checked because this can run before the view has been looked up.
        if (tv_follow_host != null) {
            tv_follow_host.setVisibility(View.GONE);
        }
    }

    @Override
    public void getActvitiesDataSuccess(RoomActivitiesP activitiesP) {
        initRoomBannerView(activitiesP);
        activitiesP.getBoom_gift();
        if (activitiesP.getGame() != null && !TextUtils.isEmpty(activitiesP.getGame().getIcon())) {
            // An empty url keeps the previous currentGameUrl while the icon is still shown.
            if (!TextUtils.isEmpty(activitiesP.getGame().getUrl())) {
                currentGameUrl = activitiesP.getGame().getUrl();
            }
            img_game_launched.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(activitiesP.getGame().getIcon(), img_game_launched);
        }
        PkActionInfoP roomPK = activitiesP.getPk_history();
        if (roomPK != null) {
            roomPK.actionType = 1;
            pkControl.updatePKScore(activitiesP.getPk_history());
        }
        Red_packet redPack = activitiesP.getRed_packet();
        // The banner shows only when the packet count is positive. When it is hidden, red_packet
        // keeps whatever it held before.
        if (redPack != null && redPack.num > 0) {
            red_packet = redPack;
            layout_redpack_view.setVisibility(View.VISIBLE);
            tv_redpck_num.setText(redPack.num + "");
        } else {
            layout_redpack_view.setVisibility(View.GONE);
        }
    }

    @Override
    public List<int[]> getColorArray() {
        return colorArray;
    }

    @Override
    public void getGiftInfoSuccess(GiftInfoP info, boolean isExpend) {
        roomGiftDialog.initGiftInfo(info, isExpend);
    }

    @Override
    public void getLiveRoomInfoSuccess(final LiveRoomInfoP roomInfoP) {
        // A static weak reference lets other code reach the current room screen without keeping it
        // alive after it is destroyed. It is refreshed each time room info loads.
        weakActivity = new WeakReference<LIveRoomActivity>(this);
        this.roomInfoP = roomInfoP;
        presenter.setRoomId(roomInfoP.getId());
        // Read before setCurrentRoomId below overwrites it. The comparison further down depends on
        // this order: moved after that call, both ids would always match, so cached topic and gift
        // messages would never be cleared when switching rooms.
        lastRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        presenter.setHostId(roomInfoP.getUser_id());
        LiveSeatB liveSeatP = roomInfoP.getOther_user();
        if (liveSeatP != null) {//初始化后传值
            presenter.setHostCpId(roomInfoP.getOther_user_id());
            AgoraHelper.getInstance().muteUser(roomInfoP.getOther_user_id(), false);
        }
        if (!TextUtils.isEmpty(roomInfoP.getSeat_background_image_small_url()))
            presenter.setSeat_background_image_small_url(roomInfoP.getSeat_background_image_small_url());
        presenter.getCurrentUser().setCurrent_room_id(roomInfoP.getId());
        presenter.setChannel(roomInfoP.getChannel_name());
        presenter.setThemesId(roomInfoP.getRoom_theme_id());

        FRuntimeData.getInstance().setCurrentRoomId(roomInfoP.getId());
        if (!TextUtils.isEmpty(roomInfoP.getTheme_image_url()))
            initThemesUrl(roomInfoP.getTheme_image_url());
        if (roomInfoP.getAvatar_small_url() != null)
            presenter.setHostAvatarUrl(roomInfoP.getAvatar_small_url());
        // The host never sees the follow-host button, and visitors never see the follow-user
        // button. The other button hides once the follow is already done.
        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
            tv_follow_host.setVisibility(View.GONE);
            if (roomInfoP.isIs_follow_user()) {
                tv_follow_user.setVisibility(View.GONE);
            }
        } else {
            tv_follow_user.setVisibility(View.GONE);
            if (roomInfoP.isIs_follow()) {
                tv_follow_host.setVisibility(View.GONE);
            }
        }

        // Cached messages are cleared and the engine is started only on a room change. Re-entering
        // the same room keeps the messages and the existing engine.
        if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {//当前的房间ＩＤ与上次不相同　清除缓存的消息
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            // A new engine is started only when none exists, so an engine from an earlier room is
            // reused.
            if (AgoraHelper.getInstance().getRtcEngine() == null)//初始化推流的引擎
                AgoraHelper.getInstance().startReCEngin(roomInfoP.getApp_id());
        }
        startAgoraChannel(roomInfoP);
        AgoraHelper.getInstance().jionLiveChannel(roomInfoP.getChannel_key(), roomInfoP.getChannel_name(), presenter.getCurrentUser().getId(), roomInfoP.getSound_quality());
        initRoomBasicInfo(roomInfoP);

        // The mic stays disabled for everyone except the host and the other_user, who are enabled
        // just below.
        img_mic.setEnabled(false);
        List<RManagerB> managerLists = roomInfoP.getManagers();
        if (managerLists != null) {
            presenter.setManagers(managerLists);
            // Stops at the first manager entry matching the current user. This path only sets the
            // administrator flag to true and never resets it to false.
            for (int i = 0; i < managerLists.size(); i++) {
                MLog.d("XX", "检查管理员:" + managerLists.get(i).getUser_id() + ",自己ID:" + presenter.getCurrentUser().getId());
                if (managerLists.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    presenter.setDeadline(managerLists.get(i).getDeadline());
                    presenter.setAdministrator(true);
                    break;
                }
            }
        }
        if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId() || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
            // Only the host or the other_user is given client role 1 and has the mic turned on.
            AgoraHelper.getInstance().setClientRole(1);
            changeMICViewStatus(true, false);
            img_mic.setEnabled(true);
        }
        //指定角色进入房间才显示表情的按钮
        if (roomInfoP.getUser_role() == 5 || roomInfoP.getUser_role() == 15
                || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
            icon_emoji.setVisibility(View.VISIBLE);
        }

        AudioPlayer.get().addOnPlayEventListener(this);
        TopicStatus = roomInfoP.isChat();
        changePublicChat(TopicStatus);
        addSystemTopic();
        // Tags are stored as strings. When the list is null or empty, room_category_ids keeps its
        // previous value.
        if (roomInfoP.getRoom_tag_ids() != null && roomInfoP.getRoom_tag_ids().length > 0) {
            room_category_ids = new String[roomInfoP.getRoom_tag_ids().length];
            for (int i = 0; i < roomInfoP.getRoom_tag_ids().length; i++) {
                room_category_ids[i] = String.valueOf(roomInfoP.getRoom_tag_ids()[i]);
            }
        }
        presenter.getActivitiesData();
        UserForm form = new UserForm();
        form.room_id = presenter.getRoomId();
        form.avatar_url = presenter.getHostAvatarUrl();
        form.roomType = 2;
        form.nickName = roomInfoP.getName();
        FRuntimeData.getInstance().setFloatUserForm(form);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(form);
        GreenDaoManager.getInstance().updataLastData(presenter.getRoomId() + "", presenter.getHostAvatarUrl(), "liveroom");
        RuntimeDataBase.getInstance().setPlayImageUrl(roomInfoP.getAvatar_small_url());
        if (roomInfoP.getFirst_recharge_time() > 0) {//首充倒计时
            // The server gives the delay in seconds. For example, 30 becomes a 30000 ms timer with
            // 1000 ms ticks. Ticks do nothing; only onFinish acts.
            firstRechargeDownTimer = new CountDownTimer(roomInfoP.getFirst_recharge_time() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Skips the request when the activity is finishing or a first-recharge dialog
                    // already exists, so at most one is created.
                    if (!isFinishing() && firstRechargeDialog == null) {
                        presenter.getFirstRechargeInfo(presenter.getRoomId() + "");
                    }
                }
            };
            firstRechargeDownTimer.start();
        }
    }

    @Override
    public UserForm getRoomForm() {
        // This cast throws ClassCastException if the activity was started with a parameter of
        // another type.
        return (UserForm) getParam();
    }

    @Override
    public void getThemeListSuccess(List<ThemeB> themeList) {
        initThemesView(themeList);
    }

    @Override
    public void hideSeat(int hideCode) {
        // Seat hiding is not applied locally here. It is sent as a channel message carrying the
        // given code.
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
        msg.hide_room_seat = hideCode;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    @Override
    public void initMoreActionMenu(List<MenuActionItemB> data) {
        // The dialog and its listener are created once. Later calls only swap the menu list.
        if (mRoomActionMenuDialog == null) {
            mRoomActionMenuDialog = new RoomActionMenuDialog();
            mRoomActionMenuDialog.setMenuClickListener(new RoomActionMenuDialog.ItemMenuClickListener() {
                @Override
                public void itemClick(MenuActionItemB data) {
                    clickLocalMenu(data);
                }
            });
        }
        // A null menu becomes an empty list, so setMenuList never receives null.
        if (data == null) {
            data = new ArrayList<>();
        }
        mRoomActionMenuDialog.setMenuList(data);
        // Guards against adding the dialog twice and against showing it after the activity started
        // finishing.
        if (!mRoomActionMenuDialog.isAdded() && !isFinishing()) {
            mRoomActionMenuDialog.show(getSupportFragmentManager(), "roomMenuDialog");
        }
    }

    @SuppressLint("WrongViewCast")
    void initView() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        presenter = new LiveRoomPresenter(this);
        imagePresenter = new ImagePresenter(0);
        imgView_SVGA = findViewById(R.id.imgView_SVGA);
        // Each SVGA animation plays once. onFinished then clears isPlaying and hides the car
        // banner if it is showing.
        imgView_SVGA.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                isPlaying = false;
                if (tv_room_user_car.getVisibility() == View.VISIBLE) {
                    userCarAnimHide();
                }
            }
        };
        imgView_SVGA.setCallback(svgaCallback);
        mSeatView_host = findViewById(R.id.seat_host);
        mSeatView_right = findViewById(R.id.seat_boss);
        tv_follow_host = findViewById(R.id.tv_follow_host);
        tv_follow_user = findViewById(R.id.tv_follow_user);
        // These listener fields are read at this moment. A listener assigned to them later does
        // not reach the two seats, and a null here leaves the seats without one.
        mSeatView_host.setOnGameResultListener(mGameResultListener);
        mSeatView_right.setOnGameResultListener(mGameResultListener);
        mSeatView_host.setSeatClickListener(mSeatClickListener);
        mSeatView_right.setSeatClickListener(mSeatClickListener);
        mRecyclerView_hotWord = (RecyclerView) findViewById(R.id.recycle_hotword);
        img_close_hotword = (View) findViewById(R.id.img_close_hotword);
        layout_total_view = findViewById(R.id.layout_total_view);
        mRecyclerView_hotWord.setVisibility(View.GONE);
        img_close_hotword.setVisibility(View.GONE);
        findViewById(R.id.imgView_egg).setVisibility(View.GONE);
        listview = (ListView) findViewById(R.id.listview_danmu);
        giftView = (ImageView) findViewById(R.id.img_giftview);
        giftGroupView = (ViewGroup) findViewById(R.id.giftgroupview);
        img_chat = (ImageView) findViewById(R.id.imgb_chat);
        img_speaker = (ImageView) findViewById(R.id.imgb_speaker);
        img_mic = (ImageView) findViewById(R.id.imgb_mic);
        img_gift = (ImageView) findViewById(R.id.img_room_gift);
        img_left_back = (ImageView) findViewById(R.id.img_live_top_left);
        img_top_right = (ImageView) findViewById(R.id.img_live_top_right);
        tv_roomName = (TextView) findViewById(R.id.tv_liveroom_name);
        tv_roomUser_num = (TextView) findViewById(R.id.tv_liveroom_usernum);
        view_showGift = findViewById(R.id.layout_gift_show);//显示礼物的区域
        tv_giftshow_info = (TextView) findViewById(R.id.tv_showgiftinfo);
        tv_gift_num = (TextView) findViewById(R.id.tv_giftnum);
        view_contribution_list = findViewById(R.id.view_contribution_list);
        BaseUtils.getScreenSize(this);

        new ArrayList<int[]>();
        icon_emoji = (ImageView) findViewById(R.id.icon_emoji);
        img_game_launched = (ImageView) findViewById(R.id.img_game_launched);
        icon_more = (ImageView) findViewById(R.id.icon_more);
        layout_bottom = findViewById(R.id.layout_bottom);
        icon_share = (ImageView) findViewById(R.id.icon_share);
        view_room_notify = findViewById(R.id.view_room_notify);
        tv_room_notify = (MarqueeTextView) findViewById(R.id.tv_room_notidy_content);
        tv_room_user_car = (TextView) findViewById(R.id.tv_user_with_car_info);
        layout_redpack_view = findViewById(R.id.layout_redpack_view);
        tv_redpck_num = (TextView) findViewById(R.id.txt_redpack_num);
        pkControl = new PkControl(this, this);
        listTopic = new ArrayList<>();
        // This local variable shadows the field of the same name. The field keeps the ImageView
        // from R.id.img_giftview.
        LinearLayout giftView = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(giftView, 2).setHideMode(false).setCustormAnim(new CustormAnim());// 设置礼物显示布局对礼物进行显示

        addViewAction();
        // The hardware volume keys control the voice-call stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        giftLink = new LinkedList();
        CarLink = new LinkedList();
        img_accepter_avatar = findViewById(R.id.img_light_accepter_avatar);
        img_sender_avatar = findViewById(R.id.img_light_sender_avatar);
        txt_sender_name = findViewById(R.id.txt_light_sender_name);
        txt_accepter_name = findViewById(R.id.txt_light_accepter_name);
        img_send_gift = findViewById(R.id.img_send_gift);
        txt_send_nums = findViewById(R.id.txt_send_nums);
        view_one_light_bg = findViewById(R.id.view_one_light_bg);
        layout_one_light = findViewById(R.id.layout_one_light);
        layout_room_banner = findViewById(R.id.layout_room_banner);
    }

    /**
     * True only on the main thread. On a thread without a Looper, myLooper returns null, so the
     * result is false.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
