package com.app.chatRoom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.Iview.IPkInitiateView;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.roomwidget.RoomThemeListener;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpreadView;
import com.app.controller.BaseControllerFactory;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
        ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick,RocketView.RocketListener,
        InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    private static final int SENDGIFT = 10086;
    /**
     * A WeakReference lets static code reach the open room without holding the activity alive
     * after it is destroyed.
     */
    public static WeakReference<CpRoomActivity> weakActivity;
    private ImageView img_left_back;
    private ImageView img_top_right;
    private View img_close_hotword;
    private ImageView icon_share;
    private ImageView icon_more;
    private ImageView icon_emoji;

    private GifImageView img_host_emoji;
    private GifImageView img_host_cp_emoji;
    private GifImageView img_host_ornament;
    private GifImageView img_host_ornament_right;
    private Banner layout_room_banner;
    private ImageView layout_cp_group;
    public static String CODE_FILP_CONINS = "flipcoin";
    public static String CODE_MORA = "mora";
    public static String CODE_DICE = "dice";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_SLOT_MACHINE = "slot_machine";

    private TextView txt_sender_name;
    private TextView txt_accepter_name;
    private TextView txt_pay_themes;
    private TextView tv_roomName;//房间名字
    private TextView tv_roomUser_num;//中间人数
    private MarqueeTextView tv_room_notify;//房间公告
    private TextView tv_host_name;  //主持人昵称
    private TextView tv_host_cp_name;   //cp昵称
    private View layout_topcenter;
    private TextView tv_room_user_car;
    private TextView tv_redpck_num;
    private TextView tv_giftshow_info;
    private TextView txt_send_nums;
    private TextView tv_gift_num;

    private View layout_bottom;
    private ImageView img_mic;//麦克风
    private ImageView img_speaker;
    private ImageView img_chat;
    private ImageView img_gift;
    private ImageView img_send_gift;
    private ImageView img_game_launched;
    private ImageView giftView;
    private ViewGroup giftGroupView;
    private View view_showGift;
    private View view_room_notify;
    private View layout_redpack_view;
    private LinearLayout layout_small_zero;

    private SVGAImageView imgView_SVGA;
    private SVGACallback svgaCallback;
    //散播控件
    private SpreadView view_voice_border;
    private SpreadView view_cp_voice_border;

    private ViewPager view_pager_emoji;

    private CircleImageView img_host_avatar;    //主持人头像
    private CircleImageView img_host_cp_avatar; //嘉宾头像
    private CircleImageView img_sender_avatar;
    private CircleImageView img_accepter_avatar;
    private View layout_total_view;
    private View layout_one_light;
    private ImageView view_one_light_bg;

    private View view_contribution_list;
    private RecyclerView mRecyclerView_hotWord;
    private View view_continue_button;

    private boolean SPEAKEROPEN = true;
    private boolean MIC_OPEN = false;
    private boolean roomMicPhone = true;
    private int userId;
    private int LiveUserNum = 0;
    private HashMap<String, Integer> hashMapUserId = new HashMap();
    private HashSet<Integer> LiveUserNumSet = new HashSet();
    private GridView gridView;
    private ListView listview;
    private boolean RoomLock;//密码房
    private boolean joined;
    private List<LiveSeatB> listSeats;
    private List<LiveSeatB> listTopic;
    LiveSeatAdapter liveSeatAdapter;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private IPkInitiateView iPkSeatView;
    private LiveRoomPresenter presenter;
    private LiveRoomInfoP roomInfoP;

    private ImagePresenter imagePresenter;
    private ClipboardManager clipboardManager;
    private boolean TopicStatus;//系统消息开关
    private LocalBroadcastManager localBroadcastManager;//注册广播
    private RefrshBrodCast refrshBrodCast;
    private NetstatusChangeReceiver netstatusChangeReceiver;
    private AudioManager mAudioManager;
    private RocketView rocketView;
    private RoomMusicView roomMusicView;

    private GiftControl giftControl;
    private ContinueControl continueControl;
    private ParticleControl particleControl;
    private AudioManager audoManager;
    private CarPromptAnimation carPromptAnimation;
    private FamilyRankView familyRankView;

    private final int HANDLER_INITOVER = 450;
    private LinkedList<GiftNotifyB> giftLink = null;
    private LinkedList<GiftNotifyB> CarLink = null;
    private LinkedList<RoomNotice> noticeList = new LinkedList<>();
    private Runnable noticeRunnable;
    private Thread giftThread;
    private List<Integer> muteMsgUserList = new ArrayList<>();
    private ShareDetailsP shareP = null;

    private List<int[]> colorArray = new ArrayList<>();
    private String[] room_category_ids = null;
    /**
     * Looper.myLooper() binds this handler to the thread that constructs the activity, so
     * HANDLER_INITOVER runs on that same thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The adapters are attached before getLiveRoomInfo is requested, so the room info
                // response finds them ready to fill.
                case HANDLER_INITOVER:
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    liveSeatAdapter = new LiveSeatAdapter(listSeats, imagePresenter, presenter,gridView);
                    gridView.setAdapter(liveSeatAdapter);
                    liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, CpRoomActivity.this, imagePresenter,CpRoomActivity.this);
                    listview.setAdapter(liveTopicInfoAdapter);
                    presenter.getLiveRoomInfo();
                    break;
                case 1:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    private UserCardDialog mCardDialog;
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private RoomEmojiDialog mEmojiDialog;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private List<ThemeB> room_themes;
    private ThemeManagerDailog mThemeManagerDailog;
    private RoomGiftDialog roomGiftDialog;
    private PopupWindow popHost, popliveUser;
    private View popHostView, popliveUserView;
    private LiveSeatB curentLiveSeatB;
    private PkControl pkControl;
    private PkActionInfoP currentPKInfo;
    InputDialogFragment inputDialog = null;
    private PopupWindow popHostExit, popliveUserExit;
    private View popHostExitView, popliveUserExitView;
    private PopupWindow popAnchorself;

    private View popAnchorselfView;
    private int[] arrays_laohuji_red;
    private int[] arrays_laohuji_green;
    private int[] arrays_laohuji_glod;
    private int[] arrays_sequence;
    private int[] arrays_coins;
    private int[] arrays_mora;
    private int[] arrays_arrays_dice;
    private int seatStatus = 2;
    private PopupRoomGift popupRoomGift;
    private List<GiftPositionB> giftPositions = new ArrayList<>();
    private GiftPositionB[] giftPositionBS = null;
    private boolean gifAnimInit = false;
    private boolean agoraJionStatus = false;
    private boolean isRunning = true;
    private boolean isPlaying = false;
    private LiveSeatB systemTopic;
    private ObjectAnimator animator_enter , animator_middle;
    private AnimatorSet animatorSet;
    private boolean netchange = false;
    private int netChangeTime = 0;
    private String currentGameUrl = null;
    private ObjectAnimator view_showGift_anim = null;
    private EmojiCountDownTimer emojiCountDownTimer = null;
    boolean isClick = true;
    private boolean isFirst_Emoji;
    AnimationDrawable animationDrawable = null;
    private CountDownTimer hostCountDownTimer = null;
    private CountDownTimer CpCountDownTimer = null;
    private SparseArray<EmojiCountDownTimer> timerHashMap;  //Emoji
    private ImageView[] imgArray;
    private ImageView[] imgArray_cp;
    private int lastRoomId;
    private RoomThemeListener roomThemeListener = new RoomThemeListener() {
        @Override

        public void setRoomThemes(int pay_type, boolean is_encourage) {
            presenter.setRoomThemes( pay_type,  is_encourage);
        }

    };
    private Red_packet red_packet;//红包
    //分享
    private SharePopwindow sharePopwindow = null;
    private Handler popHandler = new Handler();
    private Dialog roomChaneDialog = null;
    /**
     * This clears every message in the list, then leaves one entry holding msg. The system notice
     * is added after it only when TopicStatus is true, which requires addSystemTopic to have run
     * so systemTopic is set.
     */
    private void addAllTopicList(String msg){
        liveTopicInfoAdapter.clearAllMsg();
        List<LiveSeatB> liveSeatBS = new ArrayList<>();
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setLiveMsg(msg);
        liveSeatB.setNickname("消息");
        liveSeatBS.add(liveSeatB);
        if(!TopicStatus) {

        }else{
            liveSeatBS.add(systemTopic);
        }
        liveTopicInfoAdapter.addAllMsg(liveSeatBS);

    }

    /**
     * When the gift queue is null, the notification is dropped without any error.
     */
    private void addQueue(GiftNotifyB giftNotifyB) {
        if (giftLink != null) {
            giftLink.add(giftNotifyB);
        }
    }

    /**
     * When the car queue is null, the notification is dropped the same way.
     */
    private void addCarQue(GiftNotifyB giftNotifyB) {
        if (CarLink != null) {
            CarLink.add(giftNotifyB);
        }
    }

    /**
     * The host is listed only when the current user is not the host. The CP is listed only when
     * the current user is not the CP and the room info has other_user. The host entry takes its
     * user id from roomInfoP, but its receive_gift_uid from presenter.getHostId().
     */
    private List<LiveSeatB> getSendUsers() {
        List<LiveSeatB> liveSeats = new ArrayList<>();
        if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
            LiveSeatB liveSeat = new LiveSeatB();
            // The small avatar URL fills both the small and the 100x100 fields.
            liveSeat.setAvatar_small_url(roomInfoP.getAvatar_small_url());
            liveSeat.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
            liveSeat.setUser_id(roomInfoP.getUser_id());
            liveSeat.setNickname(roomInfoP.getNickname());
            liveSeat.setSelect(false);
            liveSeat.setReceive_gift_uid(presenter.getHostId());
            liveSeats.add(liveSeat);
        }
        if(presenter.getCurrentUser().getId() != presenter.getHostCpId()){
            if (roomInfoP.getOther_user()!=null){
                LiveSeatB liveSeat = new LiveSeatB();
                // The CP entry reuses the small avatar URL for both fields in the same way.
                liveSeat.setAvatar_small_url(roomInfoP.getOther_user().getAvatar_small_url());
                liveSeat.setAvatar_100x100_url(roomInfoP.getOther_user().getAvatar_small_url());
                liveSeat.setUser_id(presenter.getHostCpId());
                liveSeat.setNickname(roomInfoP.getOther_user().getNickname());
                liveSeat.setSelect(false);
                liveSeat.setReceive_gift_uid(presenter.getHostCpId());
                liveSeats.add(liveSeat);
            }

        }
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() > 0 && listSeats.get(i).getUser_id() != presenter.getCurrentUser().getId()) {
                LiveSeatB liveSeat = new LiveSeatB();
                liveSeat.setSelect(false);
                liveSeat.setNickname((i + 1) + "麦");
                liveSeat.setAvatar_100x100_url(listSeats.get(i).getAvatar_100x100_url());
                liveSeat.setUser_id(listSeats.get(i).getUser_id());
                liveSeat.setReceive_gift_uid(listSeats.get(i).getUser_id());
            }
        }
        return liveSeats;
    }

    /**
     * Returns false for a null or empty theme list. Otherwise every theme is scanned for an exact
     * string match with url.
     */
    private boolean hasCurentTheme(String url) {
        if (room_themes == null || room_themes.size() == 0) {
            return false;
        } else {
            boolean has = false;
            for (ThemeB themeB : room_themes) {
                if (themeB.getTheme_image_url().equals(url)) {
                    has = true;
                }
            }
            return has;
        }
    }

    private void addSystemTopic() {
        systemTopic = new LiveSeatB();
        systemTopic.setLiveMsg("官方的喇叭公告，请遵守秩序");
        systemTopic.setNickname(getString(com.app.chatroomwidget.R.string.app_name));
    }

    /**
     * If the user appears on more than one seat, the last match is returned. It returns null when
     * the user holds no seat.
     */
    private LiveSeatB getUserSelfSeat() {
        LiveSeatB liveSeat = null;
        for (LiveSeatB liveSeat1 : listSeats) {
            if (liveSeat1.getUser_id() == presenter.getCurrentUser().getId()) {
                liveSeat = liveSeat1;
            }
        }
        return liveSeat;
    }

    private void init() {
        initView();
        refrshBrodCast = new RefrshBrodCast();
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editProflie");
        intentFilter.addAction("websocket exit_room");
        intentFilter.addAction("action.finish.liveroom");
        intentFilter.addAction("enterchatroom from chatroom");
        intentFilter.addAction("websocket game_start_or_over");
        intentFilter.addAction("websocket_normal");
        intentFilter.addAction("light_send_gift_notice");
        intentFilter.addAction("room_rank_list_notice");
        intentFilter.addAction("continuous_send_gift_notice");
        localBroadcastManager.registerReceiver(refrshBrodCast, intentFilter);
        audoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MobclickAgent.onEvent(this, "chatroom");
        presenter.gettRoomBaseConfig();
        // The message is only queued here. It is handled after the current looper message
        // finishes, so the adapters are built after init returns and after the popup, gift dialog
        // and particle control below exist. initView must run first because the handler uses
        // gridView and listview.
        handler.obtainMessage(HANDLER_INITOVER).sendToTarget(); //初始化UI
        popupRoomGift = new PopupRoomGift(this, presenter);
        roomGiftDialog = RoomGiftDialog.getInstance(this, presenter);
        particleControl = new ParticleControl(this);

    }



    /**
     * MIC_OPEN is stored as the negation of open, so it is true while the microphone is closed.
     * The Agora mic is enabled only when open is true. When send is false, only the icon and the
     * local Agora state change; nothing is sent to the presenter, FRuntimeData or the channel.
     */
    private void changeMICViewStatus(boolean open, boolean send) {
        if (open) {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_open);
        } else {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_close);
        }
        MIC_OPEN = !open;
        if (send) {
            presenter.setMicStatus(open);
            roomMicPhone = open;
            // The per-room map keeps this room's mic choice keyed by room id. exitRoom clears that
            // entry for everyone except the host.
            FRuntimeData.getInstance().getMapMic().put(roomInfoP.getId(), roomMicPhone);

            FRuntimeData.getInstance().setMicState(open);
            presenter.setCurrentRoomMIC(open);
            sendChangeMicAgora(open);
        }

        if (!MIC_OPEN) {
            AgoraHelper.getInstance().setMICEnable(true);
        } else {

            AgoraHelper.getInstance().setMICEnable(false);
        }

    }

    /**
     * SPEAKEROPEN is stored as the negation of curr. The user object, Agora and FRuntimeData all
     * receive curr itself.
     */
    private void changeSpeakerViewStatus(boolean curr) {
        if (curr) {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_open);
        } else {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_close);
        }
        SPEAKEROPEN = !curr;

        presenter.getCurrentUser().setSpeaker(curr);

        AgoraHelper.getInstance().setSpeakerEnable(curr);

        FRuntimeData.getInstance().setSpeakerState(curr);
    }

    // 公聊设置
    private void changePublicChat(boolean curr) {
        // Removing the click listener is what stops the chat button from opening input when public
        // chat is off. The icon alone does not block taps.
        if (curr) {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat);
            img_chat.setOnClickListener(this);
        } else {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat_false);
            img_chat.setOnClickListener(null);
        }

    }

    /**
     * The music view is hidden only when the player is playing or paused, so an idle player leaves
     * its visibility as it is.
     */
    private void closePopAndStopPlay() {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            roomMusicView.setVisibility(View.GONE);
            AudioPlayer.get().stopPlayer();
        }
    }

    /**
     * With isFinish true, the room-exit request is not sent to the presenter. Everything else,
     * including leaving the Agora channel and resetting the room id, still runs.
     */
    private void exitRoom(boolean isFinish) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        FRuntimeData.getInstance().setFloatUserForm(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        AgoraHelper.getInstance().leaveLiveChannel();
        if(isFinish){

        }else{
            presenter.roomExit();
        }

        FRuntimeData.getInstance().setCurrentSeat(null);
        //重置房间号
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        //非主持人退出时清除该房间的麦克风和扬声器设置
        if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(presenter.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapMic().remove(presenter.getRoomId());
            }
            if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(presenter.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapSpeaker().remove(presenter.getRoomId());
            }
        }

        // Queued topic and gift messages are dropped so the next room starts with empty queues.
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        //停止礼物队列
        stopGiftQueue();
        //清空音频内容
        AudioPlayer.get().stopPlayer();
        //停止音效
        presenter.stopAudioPlay();
        // Presenter listeners are released before releaseRoom and finish, so callbacks from the
        // old room do not reach the closing activity.
        presenter.releaseListener();
        releaseRoom();
        // On X86 builds, finish is delayed by 1000 ms after the room is released. On other builds
        // it happens at once.
        if (BaseAppContext.X86) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            finish();
        }
    }

    /**
     * exitRoom(false) sends the room-exit request. The weak reference is then cleared, so a second
     * call does nothing until weakActivity is set again.
     */
    public static void finishActivity() {
        if (weakActivity != null && weakActivity.get() != null) {
            weakActivity.get().exitRoom(false);
            weakActivity = null;
        }
    }

    // 用户所在麦位下标：主持人为4，CP为5，不在麦上为7
    private int getUserSeatIndex(int userId) {
        int index = 7;
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() == userId) {
                index = i;
                break;
            }
        }
        if (userId==presenter.getHostId()){
            index = 4;
        }
        if (userId==presenter.getHostCpId()){
            index = 5;
        }
        return index;
    }

    private void changeMoreSeletor(boolean open) {
        MenuActionItemB menuActionItemB = new MenuActionItemB();
        menuActionItemB.action = "action_muisc";
        menuActionItemB.menuType = 0;

    }

    /**
     * A null message is ignored. Any message with a non-empty client_url updates currentGameUrl,
     * including one that is not "start".
     */
    private void gameLaunchedOrEnd(AgroaMsg agroaMsg) {
        if (agroaMsg!=null){
            if (!TextUtils.isEmpty(agroaMsg.client_url)){
                currentGameUrl = agroaMsg.client_url;
            }
            String type = agroaMsg.type;
            // The game icon shows only for type "start" with a client_url. Any other message hides
            // it.
            if (type!=null && type.equals("start") && !TextUtils.isEmpty(agroaMsg.client_url)){
                img_game_launched.setVisibility(View.VISIBLE);
                // When image_url is empty, the icon keeps whatever image it showed before.
                if (!TextUtils.isEmpty(agroaMsg.image_url)){
                    imagePresenter.displayImageWithCacheable(agroaMsg.image_url , img_game_launched);
                }
            }else{
                img_game_launched.setVisibility(View.GONE);
            }

        }

    }

}
