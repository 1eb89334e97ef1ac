/*
 * Runs a voice chat room with a host avatar, a CP avatar and a grid of guest seats. It wires
 * LiveRoomPresenter's server results to views and relays room events as Gson-encoded channel
 * messages through AgoraHelper. Incoming channel messages reach receiveChannelMsg, which branches
 * on the action string to seat updates, chat lines, gift and car queues, PK scores, themes and
 * emoji games, all on the UI thread. Local broadcasts from the websocket layer arrive in
 * RefrshBrodCast; they are either re-sent to the channel with MSG_FROM 1 or, for point-to-point
 * notices, applied locally. Gifts and cars wait in two linked lists that one background thread
 * drains one at a time, pausing while an SVGA plays. Setup runs initView, then the posted
 * HANDLER_INITOVER message, then getLiveRoomInfoSuccess; leaving goes through exitRoom or
 * releaseRoom.
 */
package com.app.chatRoom;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.CpGiftAnimationUtil;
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
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.EmojiManager;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.roomwidget.RoomThemeListener;
import com.app.chatRoom.roomwidget.RoomThemeManager;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.CustormAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpreadView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.GifControl;
import com.app.database.GreenDaoManager;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomFansDetailsP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.AgroaMsg.ActionType;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.ToastUtils;
import com.app.utils.BaseUtils;
import com.app.utils.GifLoadThread;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.app.websocket.WSManager;
import com.app.widget.FloatPermissionManager;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.app.zxing.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.umeng.loginshare.ThirdManager;
import com.youth.banner.Banner;
import io.agora.rtc.IRtcEngineEventHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * CP room screen: host and CP avatars with seats below, chat, gifts, music, themes and the
 * mini-games shown as emoji animations.
 * <p>
 * Room screen that builds the host and guest popup menus, plays per-seat game animations and
 * releases room listeners when the room is left.
 * <p>
 * 直播间
 * <p>
 * 单聊房
 * <p>
 * 聊天房 CP Room
 * <p>
 * This activity itself receives the click, player event, avatar click, rocket, input dialog and
 * continue callbacks, so all of them arrive on this instance.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
        ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick,RocketView.RocketListener,
        InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    /**
     * Request code for GiftStoreActivity. onActivityResult reads the returned GiftNotifyB only
     * when the result comes back under this code with RESULT_OK, fills in sender and receiver seat
     * indexes, and broadcasts it to the channel as a GIFT message.
     */
    private static final int SENDGIFT = 10086;
    /**
     * A WeakReference lets static code reach the open room without holding the activity alive
     * after it is destroyed.
     * <p>
     * Static weak handle to the open room; releaseRoom sets it to null so no released screen stays
     * reachable through it.
     */
    public static WeakReference<CpRoomActivity> weakActivity;
    private ImageView img_left_back;
    private ImageView img_top_right;
    //热门话题推荐View
    private View img_close_hotword;
    private ImageView icon_share;
    private ImageView icon_more;
    private ImageView icon_emoji;
    /**
     * 主持人表情
     */
    private GifImageView img_host_emoji;
    /**
     * cp表情
     */
    private GifImageView img_host_cp_emoji;
    /**
     * 主持人头像挂件
     */
    private GifImageView img_host_ornament;
    private GifImageView img_host_ornament_right;
    /**
     * 房间弹窗
     */
    private Banner layout_room_banner;
    /**
     * cp 图片
     */
    private ImageView layout_cp_group;
    //翻硬币
    public static String CODE_FILP_CONINS = "flipcoin";
    //猜拳
    public static String CODE_MORA = "mora";
    //摇金钱骰
    //骰子
    public static String CODE_DICE = "dice";
    //抽数字
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    //魔法骰子
    //老虎机
    public static String CODE_SLOT_MACHINE = "slot_machine";

    private TextView txt_sender_name;
    private TextView txt_accepter_name;
    private TextView txt_pay_themes;
    //房间名称
    private TextView tv_roomName;//房间名字
    private TextView tv_roomUser_num;//中间人数
    private MarqueeTextView tv_room_notify;//房间公告
    private TextView tv_host_name;  //主持人昵称
    private TextView tv_host_cp_name;   //cp昵称
    private View layout_topcenter;
    private TextView tv_room_user_car;
    private TextView tv_redpck_num;
    private TextView tv_giftshow_info;
    //合并连送数量的View
    private TextView txt_send_nums;
    private TextView tv_gift_num;
    //底部布局
    private View layout_bottom;//底部view
    private ImageView img_mic;//麦克风
    private ImageView img_speaker;
    /**
     * 聊天键
     */
    private ImageView img_chat;
    private ImageView img_gift;
    private ImageView img_send_gift;
    private ImageView img_game_launched;
    /**
     * 赠送礼物
     */
    private ImageView giftView; //礼物图片
    // 用于存放礼物动画的容器
    private ViewGroup giftGroupView;
    //显示送礼信息的View,包括发送礼物界面
    private View view_showGift;
    private View view_room_notify;
    //礼物
    private View layout_redpack_view; // 抢红包界面
    private LinearLayout layout_small_zero;
    /*=================背景动画==============*/
    //礼物横幅
    private SVGAImageView imgView_SVGA;
    private SVGACallback svgaCallback;
    //散播控件
    //主持人发言时的外框
    private SpreadView view_voice_border;
    private SpreadView view_cp_voice_border;

    private ViewPager view_pager_emoji;
    /**
     * 主持人信息头像
     */
    private CircleImageView img_host_avatar;    //主持人头像
    private CircleImageView img_host_cp_avatar; //嘉宾头像
    private CircleImageView img_sender_avatar;
    private CircleImageView img_accepter_avatar;
    private View layout_total_view;//总接口view
    private View layout_one_light;
    private ImageView view_one_light_bg;
    private View view_contribution_list;//贡献榜入口
    private RecyclerView mRecyclerView_hotWord;
    private View view_continue_button;
    /**
     * Holds the opposite of the speaker's current state. changeSpeakerViewStatus stores !curr
     * here, and the speaker button passes this field back in, so each tap flips the speaker.
     * Because it starts true, the first changeSpeakerViewStatus call from initRoomBasicInfo turns
     * the speaker on.
     */
    private boolean SPEAKEROPEN = true;//喇叭开关状态
    /**
     * Holds the opposite of the microphone's current state, as written by changeMICViewStatus. The
     * mic button passes this field back in, so a tap on an open mic closes it and a tap on a
     * closed mic opens it. Starts false, which matches a closed mic for a fresh listener.
     */
    private boolean MIC_OPEN = false;//麦克风开关状态
    /**
     * Last mic state the user chose in this room. It is written only when changeMICViewStatus runs
     * with send true, and the same value goes into FRuntimeData's per-room mic map.
     */
    private boolean roomMicPhone = true;
    /**
     * User id from the latest "websocket exit_room" broadcast. The MODIFYRSEAT branch of
     * receiveChannelMsg passes it to exitRoomReport when the message came through the websocket
     * relay (MSG_FROM 1).
     */
    private int userId;
    /**
     * Online head count shown as "N人同时在线". Room info seeds it, a positive onlineNum in a chat
     * message replaces it, ENTER_ROOM messages and channel joins raise it, and leaves lower it.
     * Both leave paths stop lowering it once it reaches 1.
     */
    private int LiveUserNum = 0;//直播间的观众的人数
    /**
     * Uids whose leave was counted without a matching entry in LiveUserNumSet. The first such
     * leave records the uid and lowers the count. A repeated leave for the same uid removes the
     * entry without lowering the count, so leaves for one uid alternate between counted and not
     * counted.
     */
    private HashMap<String, Integer> hashMapUserId = new HashMap();
    /**
     * Uids counted through onuserJionChannel, so a repeated join for the same uid raises the count
     * only once. Cleared when a chat message carries a positive onlineNum, since that number
     * becomes the new base.
     */
    private HashSet<Integer> LiveUserNumSet = new HashSet();
    private GridView gridView;
    private ListView listview;
    /**
     * Whether the room is password locked. It picks which of the lock and unlock buttons the host
     * menu shows. lockRoomSuccess sets it, and so do the ROOMLOCK and ROOMOPEN channel messages.
     */
    private boolean RoomLock;//密码房
    private boolean joined;
    //座位信息
    private List<LiveSeatB> listSeats;
    //话题信息集合
    private List<LiveSeatB> listTopic;
    /**
     * Seat grid adapter. It is created in the HANDLER_INITOVER step, so any code that touches it
     * must run after that message has been handled.
     */
    LiveSeatAdapter liveSeatAdapter;
    /**
     * 公共信息adapter
     */
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private IPkInitiateView iPkSeatView;
    private LiveRoomPresenter presenter;
    // 服务端返回的房间信息
    private LiveRoomInfoP roomInfoP;

    private ImagePresenter imagePresenter;
    private ClipboardManager clipboardManager;
    //公屏状态 on off
    private boolean TopicStatus;//系统消息开关
    private LocalBroadcastManager localBroadcastManager;//注册广播
    private RefrshBrodCast refrshBrodCast;
    private NetstatusChangeReceiver netstatusChangeReceiver;
    private AudioManager mAudioManager;
    private RocketView rocketView;
    private RoomMusicView roomMusicView;

    private GiftControl giftControl;
    private ContinueControl continueControl;
    private ParticleControl particleControl;//粒子动画控制
    private AudioManager audoManager;
    private CarPromptAnimation carPromptAnimation;
    private FamilyRankView familyRankView;

    /**
     * The what code of the one-shot message init posts. It finishes setup once the layout and the
     * presenter exist.
     */
    private final int HANDLER_INITOVER = 450;
    // 礼物缓存队列
    private LinkedList<GiftNotifyB> giftLink = null;
    // 座驾缓存队列
    private LinkedList<GiftNotifyB> CarLink = null;
    /**
     * Room notices waiting to be shown. ROOMNOTICE messages append to the end, and noticeRunnable
     * removes one notice from the front per run.
     */
    private LinkedList<RoomNotice> noticeList = new LinkedList<>();
    /**
     * Self-rescheduling task that shows one queued notice per run. onAfterCreate starts it, and it
     * stops only when releaseRoom removes the handler's callbacks.
     */
    private Runnable noticeRunnable;
    /**
     * Background thread that drains CarLink and giftLink. startGiftQueue will not start a second
     * thread while this one is alive.
     */
    private Thread giftThread;
    /**
     * User ids this client has muted from chat through the host popup. The popup reads it to
     * decide whether to offer mute or unmute for a user.
     */
    private List<Integer> muteMsgUserList = new ArrayList<>();
    /**
     * Share details cached after the first shareDetails request. While it is null the share
     * entries request the details, and shareSuccess stores them and opens the popup.
     */
    private ShareDetailsP shareP = null;
    /**
     * Slot-machine reel images by color: index 0 red, 1 green, 2 gold, in the order initView adds
     * them. A color index from a game message picks the array, and the reel's result value picks
     * the image inside it.
     */
    private List<int[]> colorArray = new ArrayList<>();
    /**
     * Room tag ids converted to strings. getLiveRoomInfoSuccess fills it only when the room has at
     * least one tag.
     */
    private String[] room_category_ids = null;
    /**
     * Built from the looper of the constructing thread, which for an activity field is the main
     * thread, so its messages and posted runnables run on the UI thread. It also carries the
     * notice loop, delayed finishes and the hide step of emoji GIFs.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs after init has returned, once initView has created the presenter, the views
                // and the seat and chat lists. Both adapters are built here before room info is
                // requested.
                case HANDLER_INITOVER:
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    liveSeatAdapter = new LiveSeatAdapter(listSeats, imagePresenter, presenter,gridView);
                    gridView.setAdapter(liveSeatAdapter);
                    liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, CpRoomActivity.this, imagePresenter,CpRoomActivity.this);
                    listview.setAdapter(liveTopicInfoAdapter);
                    // Room info is requested only after both adapters exist, because its success
                    // path writes seats and chat lines into them.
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
    /**
     * 更多菜单弹框
     */
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private List<ThemeB> room_themes;
    /**
     * 主题管理弹框
     */
    private ThemeManagerDailog mThemeManagerDailog;
    private RoomGiftDialog roomGiftDialog;
    /**
     * Host management and normal-user popups. Each opening inflates a fresh window and replaces
     * the field.
     */
    private PopupWindow popHost, popliveUser;
    private View popHostView, popliveUserView;
    /**
     * Seat or user that the open popup or card acts on. Click handlers read the field at tap time,
     * not its value when the popup was built, and initpopHost may swap it for the matching entry
     * from listSeats.
     */
    private LiveSeatB curentLiveSeatB;
    private PkControl pkControl;
    /**
     * PK most recently started through a channel message. Its expire_at, in epoch seconds, decides
     * whether a new PK first posts this one's result, and later score updates are copied into it.
     */
    private PkActionInfoP currentPKInfo;
    /**
     * Chat input dialog, created on first use and reused afterwards; this activity is its
     * listener.
     */
    InputDialogFragment inputDialog = null;
    private PopupWindow popHostExit, popliveUserExit;
    private View popHostExitView, popliveUserExitView;
    private PopupWindow popAnchorself;

    private View popAnchorselfView;
    //老虎机红
    private int[] arrays_laohuji_red;
    //老虎机绿色
    private int[] arrays_laohuji_green;
    //老虎机金色
    private int[] arrays_laohuji_glod;
    private int[] arrays_sequence;
    //硬币图片
    private int[] arrays_coins;
    /*房间结果数组*/
    private int[] arrays_mora;
    //骰子图片
    private int[] arrays_arrays_dice;
    /**
     * Seat visibility value sent to hideOrShowSeat: 1 hides the guest seats and 2 shows them,
     * matching the type values showOrHidSeat takes.
     */
    private int seatStatus = 2;
    private PopupRoomGift popupRoomGift;
    /**
     * Screen positions for gift flight animations. initGiftAnima appends them once.
     */
    private List<GiftPositionB> giftPositions = new ArrayList<>();
    /**
     * Array copy of giftPositions handed to CpGiftAnimationUtil.
     */
    private GiftPositionB[] giftPositionBS = null;
    /**
     * Set once initGiftAnima has measured the positions, so measuring happens once per activity.
     */
    private boolean gifAnimInit = false;
    private boolean agoraJionStatus = false;
    // 是否运行中
    private boolean isRunning = true;
    // 是否正在播放礼物动画
    private boolean isPlaying = false;
    /**
     * Official notice line that addAllTopicList appends while the public screen is open.
     * addSystemTopic builds it during room setup.
     */
    private LiveSeatB systemTopic;
    /**
     * Slide-in and slide-out animators of the light gift banner. initLightAnimators rebuilds them
     * before each banner run.
     */
    private ObjectAnimator animator_enter , animator_middle;
    private AnimatorSet animatorSet;
    /**
     * Set when the network drops. Together with netChangeTime it decides whether a reconnect came
     * after a long outage.
     */
    private boolean netchange = false;
    /**
     * Epoch seconds of the last network drop, or of the last reconnect that followed a short
     * outage.
     */
    private int netChangeTime = 0;
    /**
     * URL the game icon opens. Activity data sets it, and so does any game notice that carries a
     * client URL.
     */
    private String currentGameUrl = null;
    /**
     * Slide animation of the gift info strip. It is built on the first showGiftInfo call and
     * replayed afterwards.
     */
    private ObjectAnimator view_showGift_anim = null;
    /**
     * Most recent seat game timer. timerHashMap keeps every running one by seat id, and
     * releaseRoom cancels this one.
     */
    private EmojiCountDownTimer emojiCountDownTimer = null;
    //控制点击
    boolean isClick = true;
    private boolean isFirst_Emoji;
    /**
     * 表情动画
     */
    AnimationDrawable animationDrawable = null;
    /**
     * Host-side game timer from initEmojiTimer. Its onFinish and releaseRoom cancel it and set it
     * to null.
     */
    private CountDownTimer hostCountDownTimer = null;
    /**
     * CP-side game timer from initCPEmojiTimer. Its onFinish clears it, and onDestroy cancels it.
     */
    private CountDownTimer CpCountDownTimer = null;
    //表情动画
    /**
     * Countdown timers keyed by seat id.
     * <p>
     * Game timers keyed by seat id. seatAnimation creates the map lazily, and it is set back to
     * null once the last timer finishes, so every use must null-check it.
     */
    private SparseArray<EmojiCountDownTimer> timerHashMap;  //Emoji
    /**
     * Three slot-machine reel views for the host side, indexed by reel. The initEmojiTimer ticks
     * draw into them.
     */
    private ImageView[] imgArray;
    /**
     * Three slot-machine reel views for the CP side, indexed by reel. The initCPEmojiTimer ticks
     * draw into them.
     */
    private ImageView[] imgArray_cp;
    /**
     * Room id FRuntimeData held before this room's info arrived. A different value marks a room
     * switch: cached messages are cleared and, when the host joins, seated users with enabled mics
     * are unmuted.
     */
    private int lastRoomId;
    /**
     * Forwards theme choices to the presenter.
     */
    private RoomThemeListener roomThemeListener = new RoomThemeListener() {
        @Override

        public void setRoomThemes(int pay_type, boolean is_encourage) {
            presenter.setRoomThemes( pay_type,  is_encourage);
        }

    };
    /**
     * Latest red packet with a positive count. Its client_url opens when the red packet view is
     * tapped.
     */
    private Red_packet red_packet;//红包
    //分享
    private SharePopwindow sharePopwindow = null;
    private Handler popHandler = new Handler();
    /**
     * Rename dialog, kept in a field so its close and submit handlers can cancel it.
     */
    private Dialog roomChaneDialog = null;
    InputDialogFragment inputDialogFragment;
    /**
     * Empties the chat list and refills it with one line carrying msg under the sender name "消息",
     * followed by the official notice while the public screen is open. The PUBLICCHATLOCK handler
     * calls it so the list restarts from the change notice.
     */
    private void addAllTopicList(String msg){
        liveTopicInfoAdapter.clearAllMsg();
        List<LiveSeatB> liveSeatBS = new ArrayList<>();
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setLiveMsg(msg);
        liveSeatB.setNickname("消息");
        liveSeatBS.add(liveSeatB);
        // With the public screen closed, only the change notice remains in the list.
        if(!TopicStatus) {

        }else{
            liveSeatBS.add(systemTopic);
        }
        liveTopicInfoAdapter.addAllMsg(liveSeatBS);

    }

    /**
     * Appends a gift for the queue thread. The lock is the same list object the thread holds while
     * it prunes, sorts and removes, so an add cannot fall between those steps. Gifts arriving
     * before initView creates the list are dropped.
     */
    private void addQueue(GiftNotifyB giftNotifyB) {
        if (giftLink != null) {
            synchronized (giftLink) {
                giftLink.add(giftNotifyB);
            }
        }
    }

    /**
     * Appends a car entrance for the queue thread, which takes any waiting car before the next
     * gift. Entries arriving before initView creates the list are dropped.
     */
    private void addCarQue(GiftNotifyB giftNotifyB) {
        if (CarLink != null) {
            CarLink.add(giftNotifyB);
        }
    }

    /**
     * Builds the recipient list for the gift dialog. It adds the host unless the viewer is the
     * host, the CP unless the viewer is the CP or the room has no other user, then each occupied
     * seat except the viewer's own. Every entry starts unselected, with receive_gift_uid set to
     * that user's id.
     */
    private List<LiveSeatB> getSendUsers() {
        List<LiveSeatB> liveSeats = new ArrayList<>();
        if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
            LiveSeatB liveSeat = new LiveSeatB();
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
                // Seat entries are labelled by 1-based position, so a user on index 2 shows as
                // "3麦".
                liveSeat.setNickname((i + 1) + "麦");
                liveSeat.setAvatar_100x100_url(listSeats.get(i).getAvatar_100x100_url());
                liveSeat.setUser_id(listSeats.get(i).getUser_id());
                liveSeat.setReceive_gift_uid(listSeats.get(i).getUser_id());
                liveSeats.add(liveSeat);
            }
        }
        return liveSeats;
    }

    /**
     * Reports whether any cached theme has exactly this image URL; a missing or empty list gives
     * false. The loop keeps going after a match, which does not change the result.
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

    /**
     * Creates the official notice line that addAllTopicList appends, with the app name as sender.
     */
    private void addSystemTopic() {
        systemTopic = new LiveSeatB();
        systemTopic.setLiveMsg("官方的喇叭公告，请遵守秩序");
        systemTopic.setNickname(getString(com.app.chatroomwidget.R.string.app_name));
    }

    /**
     * Finds the viewer's seat by user id. If the id appears on several seats the last match wins;
     * null means the viewer holds no seat.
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

    /**
     * Builds the screen in a fixed order. Views and presenter come first, because the receiver and
     * later steps call into the presenter. Then the local receiver is registered for the actions
     * below, and a HANDLER_INITOVER message is posted that runs after this method returns and
     * leads to the room info request. The gift popup, gift dialog and particle control are created
     * last.
     */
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
        // Base config is requested before the room info request that the posted message sends.
        presenter.gettRoomBaseConfig();
        handler.obtainMessage(HANDLER_INITOVER).sendToTarget(); //初始化UI
        popupRoomGift = new PopupRoomGift(this, presenter);
        roomGiftDialog = RoomGiftDialog.getInstance(this, presenter);
        particleControl = new ParticleControl(this);

    }



    /**
     * Shows the icon for open, stores the flipped state in MIC_OPEN and enables or disables the
     * local mic to match. With send true, the choice is also reported to the server, saved per
     * room in FRuntimeData and broadcast as a microphoneStatus message. With send false only the
     * icon and the audio engine change, which is how seat updates restore a saved state.
     */
    private void changeMICViewStatus(boolean open, boolean send) {
        if (open) {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_open);
        } else {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_close);
        }
        // Stored inverted so the mic button can pass MIC_OPEN back in to flip the state; open true
        // leaves false here.
        MIC_OPEN = !open;
        if (send) {
            presenter.setMicStatus(open);
            roomMicPhone = open;
            // Saving the choice under the room id lets getLiveRoomInfoSuccess and
            // updateSeatFromMsg restore it when the user sits in this room again.
            FRuntimeData.getInstance().getMapMic().put(roomInfoP.getId(), roomMicPhone);

            FRuntimeData.getInstance().setMicState(open);
            presenter.setCurrentRoomMIC(open);
            sendChangeMicAgora(open);
        }

        // MIC_OPEN equals !open, so the mic is enabled exactly when open is true.
        if (!MIC_OPEN) {
            AgoraHelper.getInstance().setMICEnable(true);
        } else {

            AgoraHelper.getInstance().setMICEnable(false);
        }

    }

    /**
     * Shows the speaker icon, enables or disables the speaker in the audio engine, and saves the
     * state on the current user and in FRuntimeData. SPEAKEROPEN gets the inverse so the next tap
     * passes the opposite value.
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
        // Turns the chat button on or off. With curr false its listener is removed, so taps do
        // nothing until the public screen opens again.
        if (curr) {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat);
            img_chat.setOnClickListener(this);
        } else {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat_false);
            img_chat.setOnClickListener(null);
        }

    }

    /**
     * Hides the music bar and stops playback when music is playing or paused. It runs when the
     * user loses a seat, takes a seat or is muted.
     */
    private void closePopAndStopPlay() {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            roomMusicView.setVisibility(View.GONE);
            AudioPlayer.get().stopPlayer();
        }
    }

    /**
     * Leaves the room. It clears the floating window, leaves the audio channel, tells the server
     * unless isFinish is true, resets the runtime room and seat, and drops this room's mic and
     * speaker settings for non-hosts. It then empties cached messages, stops the gift queue, music
     * and sound effects, releases listeners and finishes. isFinish true comes from the
     * "enterchatroom from chatroom" broadcast.
     */
    private void exitRoom(boolean isFinish) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        FRuntimeData.getInstance().setFloatUserForm(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        AgoraHelper.getInstance().leaveLiveChannel();
        // isFinish true skips the server exit call; false, the usual case, calls roomExit.
        if(isFinish){

        }else{
            presenter.roomExit();
        }

        // Cleared so other screens no longer see a current seat.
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

        // Cached chat and gift messages are emptied along with the room id reset above.
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        //停止礼物队列
        stopGiftQueue();
        //清空音频内容
        AudioPlayer.get().stopPlayer();
        //停止音效
        presenter.stopAudioPlay();
        // releaseRoom sets refrshBrodCast to null, so onDestroy later skips its own release.
        presenter.releaseListener();
        releaseRoom();
        // On X86 builds finish waits one second after the release; otherwise it happens at once.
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
     * Static exit for code outside the activity. It exits the room held by weakActivity, if there
     * is one, then clears the reference; exitRoom's releaseRoom has already set it to null, so the
     * last line repeats that.
     */
    public static void finishActivity() {
        if (weakActivity != null && weakActivity.get() != null) {
            weakActivity.get().exitRoom(false);
            weakActivity = null;
        }
    }

    // 用户所在麦位下标：主持人为4，CP为5，不在麦上为7
    private int getUserSeatIndex(int userId) {
        // 7 stands for a user on no seat.
        int index = 7;
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() == userId) {
                index = i;
                break;
            }
        }
        // Host and CP override any seat match. With seat users [11, 22, 33], user 22 gives 1, the
        // host gives 4, the CP gives 5 and an unknown user gives 7.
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
     * Applies a game start or end notice. A non-empty client_url replaces the URL the game icon
     * opens. The icon shows only for type "start" with a URL, loading image_url when given; any
     * other notice hides it. A null message changes nothing.
     */
    private void gameLaunchedOrEnd(AgroaMsg agroaMsg) {
        if (agroaMsg!=null){
            if (!TextUtils.isEmpty(agroaMsg.client_url)){
                currentGameUrl = agroaMsg.client_url;
            }
            String type = agroaMsg.type;
            if (type!=null && type.equals("start") && !TextUtils.isEmpty(agroaMsg.client_url)){
                img_game_launched.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(agroaMsg.image_url)){
                    imagePresenter.displayImageWithCacheable(agroaMsg.image_url , img_game_launched);
                }
            }else{
                img_game_launched.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Plays the CP side of a mini-game over 6000 ms with a tick every 500 ms. Dividing the
     * remaining time by 500 gives a countdown index, so index 6 means 3000–3499 ms left.
     * Single-value games show their result at index 6. The slot machine shows reel 0 at index 8,
     * reel 1 at 7 and reel 2 at 6.
     */
    private void initCPEmojiTimer(LiveSeatB seatB, int[] indexInt, String gameName, boolean isShowGame, List<Integer> ints, boolean isHost){
        CpCountDownTimer = new CountDownTimer(6000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Example: 3250 ms left gives 6, and 4100 ms left gives 8.
                long index = millisUntilFinished / 500;
                switch ((int) index) {
                    // At index 6 the shuffle animation stops and the result frame is drawn.
                    case 6:
                        if (null != animationDrawable)

                            animationDrawable.stop();
                        // One value means mora, dice, number draw or coin; the value indexes that
                        // game's image array.
                        if (indexInt.length == 1) {
                            int[] results = new int[1];
                            if (gameName.equals(CODE_MORA)) {
                                img_host_cp_emoji.setImageResource(arrays_mora[indexInt[0]]);
                                results[0] = arrays_mora[indexInt[0]];
                                showGameResultPic(seatB, results);

                            } else if (gameName.equals(CODE_DICE)) {
                                img_host_cp_emoji.setImageResource(arrays_arrays_dice[indexInt[0]]);
                                results[0] = arrays_arrays_dice[indexInt[0]];
                                showGameResultPic(seatB, results);

                            } else if (gameName.equals(CODE_PUMPING_NUMBER)) {
                                img_host_cp_emoji.setImageResource(arrays_sequence[indexInt[0]]);
                                results[0] = arrays_sequence[indexInt[0]];
                                showPUMPING_NUMBERResult(seatB, indexInt[0]);

                            } else if (gameName.equals(CODE_FILP_CONINS)) {
                                img_host_cp_emoji.setImageResource(arrays_coins[indexInt[0]]);
                                results[0] = arrays_coins[indexInt[0]];
                                showGameResultPic(seatB, results);
                            }
                        }


                        break;
                }
                // Three values mean the slot machine. The reels appear one per half second as the
                // index passes 8, 7 and 6.
                if (indexInt.length > 1) {
                    //老虎机
                    if (gameName.equals(CODE_SLOT_MACHINE)) {
                        int[] results = new int[3];
                        switch ((int) index) {
                            // With color indexes, reel k shows colorArray[ints[k]][indexInt[k]].
                            // For example, colors [2, 0, 1] and values [3, 1, 7] put gold image 3
                            // here. Without color indexes the reel uses its fixed red, green or
                            // gold array.
                            case 8:
                                imgArray_cp[0].setVisibility(View.VISIBLE);
                                if (null != ints && ints.size() > 0) {
                                    imgArray_cp[0].setImageResource(colorArray.get(ints.get(0))[indexInt[0]]);
                                    results[0] = colorArray.get(ints.get(0))[indexInt[0]];
                                } else
                                    imgArray_cp[0].setImageResource(arrays_laohuji_red[indexInt[0]]);

                                break;

                            case 7:
                                imgArray_cp[1].setVisibility(View.VISIBLE);

                                if (null != ints && ints.size() > 0) {
                                    imgArray_cp[1].setImageResource(colorArray.get(ints.get(1))[indexInt[1]]);
                                    results[1] = colorArray.get(ints.get(1))[indexInt[1]];
                                } else
                                    imgArray_cp[1].setImageResource(arrays_laohuji_green[indexInt[1]]);

                                break;

                            case 6:
                                imgArray_cp[2].setVisibility(View.VISIBLE);
                                if (null != ints && ints.size() > 0) {
                                    imgArray_cp[2].setImageResource(colorArray.get(ints.get(2))[indexInt[2]]);
                                    // results is created again on every tick, so all three entries
                                    // are filled here before the result line is posted.
                                    results[0] = colorArray.get(ints.get(0))[indexInt[0]];
                                    results[1] = colorArray.get(ints.get(1))[indexInt[1]];
                                    results[2] = colorArray.get(ints.get(2))[indexInt[2]];
                                    showGameResultPic(seatB, results);
                                } else
                                    imgArray_cp[2].setImageResource(arrays_laohuji_glod[indexInt[2]]);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Cleanup runs only while the view is still visible.
                if (img_host_cp_emoji.getVisibility() == View.VISIBLE) {
                    img_host_cp_emoji.setVisibility(View.GONE);
                    img_host_cp_emoji.setImageDrawable(null);
                    animationDrawable = null;
                    CpCountDownTimer.cancel();
                    CpCountDownTimer = null;

                }

                // On the CP side, isClick re-enables the emoji picker only when the viewer sent
                // the game.
                if (isShowGame && !isHost) {
                    isClick = true;

                }


            }
        };
        CpCountDownTimer.start();
    }

    /**
     * 动画界面
     *
     * @param indexInt
     * @param gameName
     * @param ints
     */

    private void initEmojiTimer(LiveSeatB seatB, int[] indexInt, String gameName, boolean isShowGame, List<Integer> ints, boolean isHost) {
        // Host-side version of initCPEmojiTimer: the same 6000 ms countdown in 500 ms steps and
        // the same reveal points, drawing into img_host_emoji and the host reel views. Its
        // onFinish re-enables isClick when the host sent the game.
        hostCountDownTimer = new CountDownTimer(6000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                long index = millisUntilFinished / 500;
                // Index is the remaining time divided by 500; 6 covers 3000–3499 ms left.
                switch ((int) index) {
                    case 6:
                        if (null != animationDrawable)
                            animationDrawable.stop();
                        if (indexInt.length == 1) {
                            int[] results = new int[1];
                            if (gameName.equals(CODE_MORA)) {
                                img_host_emoji.setImageResource(arrays_mora[indexInt[0]]);
                                results[0] = arrays_mora[indexInt[0]];
                                showGameResultPic(seatB, results);

                            } else if (gameName.equals(CODE_DICE)) {
                                img_host_emoji.setImageResource(arrays_arrays_dice[indexInt[0]]);
                                results[0] = arrays_arrays_dice[indexInt[0]];
                                showGameResultPic(seatB, results);

                            } else if (gameName.equals(CODE_PUMPING_NUMBER)) {
                                img_host_emoji.setImageResource(arrays_sequence[indexInt[0]]);
                                results[0] = arrays_sequence[indexInt[0]];
                                showPUMPING_NUMBERResult(seatB, indexInt[0]);

                            } else if (gameName.equals(CODE_FILP_CONINS)) {
                                img_host_emoji.setImageResource(arrays_coins[indexInt[0]]);
                                results[0] = arrays_coins[indexInt[0]];
                                showGameResultPic(seatB, results);
                            }
                        }


                        break;
                }
                // The slot machine reveals reels at indexes 8, 7 and 6, as on the CP side. The
                // result line is posted only at 6 and only when color indexes were sent.
                if (indexInt.length > 1) {
                    //老虎机
                    if (gameName.equals(CODE_SLOT_MACHINE)) {
                        int[] results = new int[3];
                        switch ((int) index) {
                            case 8:
                                imgArray[0].setVisibility(View.VISIBLE);
                                if (null != ints && ints.size() > 0) {
                                    imgArray[0].setImageResource(colorArray.get(ints.get(0))[indexInt[0]]);
                                    results[0] = colorArray.get(ints.get(0))[indexInt[0]];
                                } else
                                    imgArray[0].setImageResource(arrays_laohuji_red[indexInt[0]]);

                                break;

                            case 7:
                                imgArray[1].setVisibility(View.VISIBLE);

                                if (null != ints && ints.size() > 0) {
                                    imgArray[1].setImageResource(colorArray.get(ints.get(1))[indexInt[1]]);
                                    results[1] = colorArray.get(ints.get(1))[indexInt[1]];
                                } else
                                    imgArray[1].setImageResource(arrays_laohuji_green[indexInt[1]]);

                                break;

                            case 6:
                                imgArray[2].setVisibility(View.VISIBLE);
                                if (null != ints && ints.size() > 0) {
                                    imgArray[2].setImageResource(colorArray.get(ints.get(2))[indexInt[2]]);
                                    results[0] = colorArray.get(ints.get(0))[indexInt[0]];
                                    results[1] = colorArray.get(ints.get(1))[indexInt[1]];
                                    results[2] = colorArray.get(ints.get(2))[indexInt[2]];
                                    showGameResultPic(seatB, results);
                                } else
                                    imgArray[2].setImageResource(arrays_laohuji_glod[indexInt[2]]);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (img_host_emoji.getVisibility() == View.VISIBLE) {
                    img_host_emoji.setVisibility(View.GONE);
                    img_host_emoji.setImageDrawable(null);
                    animationDrawable = null;
                    hostCountDownTimer.cancel();
                    hostCountDownTimer = null;
                }

                // On the host side, the emoji picker is re-enabled only for the host's own game.
                if (isHost && isShowGame) {
                    isClick = true;

                }
            }
        };
        hostCountDownTimer.start();
    }

    /**
     * Measures the gift flight targets once: one entry per seat cell in grid order, then the host
     * avatar, the CP avatar, the gift image view and the room name, which is the full-screen
     * target. Seat entries carry their grid index. The host gets the seat count as index, the CP
     * one more and the gift view one more, so with four seats the host is 4 and the CP 5, the
     * numbers getUserSeatIndex returns.
     */
    private void initGiftAnima() {
        for (int i = 0; i < liveSeatAdapter.getCount(); i++) {
            GiftPositionB giftAnimB = new GiftPositionB();
            // Grid children are read by position, so the grid must be laid out. This method runs
            // at the first animated gift, after layout.
            View view = gridView.getChildAt(i);

            int[] toLocaton = new int[2];
            view.getLocationOnScreen(toLocaton);

            giftAnimB.px = toLocaton[0];
            giftAnimB.py = toLocaton[1];
            giftAnimB.index = i;
            giftPositions.add(giftAnimB);
        }

        GiftPositionB giftPositionB = new GiftPositionB();
        int[] toLocaton = new int[2];
        img_host_avatar.getLocationOnScreen(toLocaton);

        giftPositionB.px = toLocaton[0];
        giftPositionB.py = toLocaton[1];
        giftPositionB.index = liveSeatAdapter.getCount();
        giftPositions.add(giftPositionB);

        GiftPositionB giftPositionForPC = new GiftPositionB();
        int[] cpToLocaton = new int[2];
        img_host_cp_avatar.getLocationOnScreen(cpToLocaton);

        giftPositionForPC.px = cpToLocaton[0];
        giftPositionForPC.py = cpToLocaton[1];
        giftPositionForPC.index = liveSeatAdapter.getCount() + 1;
        giftPositions.add(giftPositionForPC);

        GiftPositionB giftPositionForBSC = new GiftPositionB();
        int[] bscToLocaton = new int[2];
        giftView.getLocationOnScreen(bscToLocaton);

        giftPositionForBSC.index = liveSeatAdapter.getCount() + 2;
        giftPositionForBSC.px = bscToLocaton[0];
        giftPositionForBSC.py = bscToLocaton[1];
        giftPositions.add(giftPositionForBSC);

        //将全屏送礼整合进入
        GiftPositionB giftPositionForAll = new GiftPositionB();
        // The full-screen target uses window coordinates of the room name view.
        int[] toAllLocaton = new int[2];
        tv_roomName.getLocationInWindow(toAllLocaton);
        giftPositionForAll.px = toAllLocaton[0];
        giftPositionForAll.py = toAllLocaton[1];
        giftPositions.add(giftPositionForAll);

        // The flag is set before the array copy; startGiftAnim checks it, and both run on the UI
        // thread.
        gifAnimInit = true;

        giftPositionBS = new GiftPositionB[giftPositions.size()];
        giftPositions.toArray(giftPositionBS);
    }

    /**
     * When music is playing or paused, shows the music bar for the current track. onResume calls
     * it each time the screen comes back.
     */
    private void initMusicPop() {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            Music music = AudioPlayer.get().getPlayMusic();
            if (music != null) {
                showMusicPop(music);
            }
        }
    }

    /**
     * 根据房间信息弹窗显示，目前房间条幅有弹窗
     *
     * @param roomActivitiesP
     */
    private void initRoomBannerView(RoomActivitiesP roomActivitiesP) {
        // Hides the banner when there are no activities; otherwise PopRoomBanner fills the banner
        // view with them.
        if (null == roomActivitiesP.getActivities() || roomActivitiesP.getActivities().size() <= 0) {
            layout_room_banner.setVisibility(View.GONE);
        } else {
            layout_room_banner.setVisibility(View.VISIBLE);
            new PopRoomBanner(this, roomActivitiesP.getActivities(), layout_room_banner);
        }
    }

    /**
     * 加载房间基本信息订阅
     *
     * @param liveRoomInfoP
     */
    private void initRoomBasicInfo(LiveRoomInfoP liveRoomInfoP) {
        // Fills the header and chat from room info. Server tips go in first as chat lines under
        // the app name.
        if (null != liveRoomInfoP.system_tips && liveRoomInfoP.system_tips.size() > 0) {
            for (int i = 0; i < liveRoomInfoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(liveRoomInfoP.system_tips.get(i));
                liveSeatB.setNickname(getString(R.string.app_name));
                liveTopicInfoAdapter.addData(liveSeatB);
            }
        }

        // Cached chat lines and the last gift are replayed only when the message cache still
        // belongs to this room, as when the user comes back to it. The cache is then tagged with
        // this room's id so later messages collect under it.
        if (AgChannelMsgManager.getInstance().getRoomId() == presenter.getRoomId()) {
            liveTopicInfoAdapter.addAllMsg(AgChannelMsgManager.getInstance()
                    .getTopicMsgList());

            int size = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (size > 0) {
                GiftNotifyB giftNotifyB = AgChannelMsgManager.getInstance().getmGiftList().get(size - 1);
                showGiftInfo(giftNotifyB);
            }
        }


        AgChannelMsgManager.getInstance().setRoomId(presenter.getRoomId());
        tv_roomName.setText(liveRoomInfoP.getName());
        tv_roomUser_num.setText(liveRoomInfoP.getUser_num() + "人同时在线");
        // Head count seeded from the server; channel events adjust it afterwards.
        LiveUserNum = liveRoomInfoP.getUser_num();

        tv_host_name.setText(liveRoomInfoP.getNickname());
        //cp nickname
        if (null != liveRoomInfoP.getOther_user() && !TextUtils.isEmpty(liveRoomInfoP.getOther_user().getNickname()))
            tv_host_cp_name.setText(liveRoomInfoP.getOther_user().getNickname());

        presenter.setRoomName(liveRoomInfoP.getName());
        RoomLock = liveRoomInfoP.isLock();
        // The lock icon is only added here; a ROOMOPEN message removes it.
        if (liveRoomInfoP.isLock()) {
            tv_roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }
        //主持人不在线默认不显示

        if (liveRoomInfoP.getOnline_status() == 1 && !TextUtils.isEmpty(liveRoomInfoP.getAvatar_small_url()) && null != img_host_avatar) {
            // The host avatar shows only when online_status is 1 and an avatar URL exists;
            // otherwise the left-room image is shown.
            imagePresenter.displayImageUseCacheDefaultImage(liveRoomInfoP.getAvatar_small_url(), img_host_avatar, R.drawable.img_load_default);
        } else
            img_host_avatar.setImageResource(R.drawable.icon_host_leave_room);

        // The CP avatar follows the same rule, using the other user's online status and avatar
        // URL.
        if (liveRoomInfoP.getOther_user_online_status() == 1 && null != liveRoomInfoP.getOther_user()
                && !TextUtils.isEmpty(liveRoomInfoP.getOther_user().getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(liveRoomInfoP.getOther_user().getAvatar_small_url(), img_host_cp_avatar, R.drawable.img_load_default);
        } else
            img_host_cp_avatar.setImageResource(R.drawable.icon_host_leave_room);

        //第一个主持人动态图在线
        if (liveRoomInfoP.getOnline_status() == 1 && !TextUtils.isEmpty(liveRoomInfoP.getOrnament_dynamic_image_url())) {
            // Ornaments are only shown here, never hidden, so one shown by an earlier call stays
            // visible.
            GifControl.displayGif(liveRoomInfoP.getOrnament_dynamic_image_url(), img_host_ornament);
            img_host_ornament.setVisibility(View.VISIBLE);
        }

        //显示cp动态挂件
        if (null != liveRoomInfoP.getOther_user() && !TextUtils.isEmpty(liveRoomInfoP.getOther_user().ornament_dynamic_image_url)
                && liveRoomInfoP.getOther_user_online_status() == 1) {
            GifControl.displayGif(liveRoomInfoP.getOther_user().ornament_dynamic_image_url, img_host_ornament_right);
            img_host_ornament_right.setVisibility(View.VISIBLE);

        }
        // The chat button's enabled state follows the user's chat permission from room info.
        img_chat.setEnabled(liveRoomInfoP.isUser_chat());
        // With SPEAKEROPEN still at its initial true, the first room load turns the speaker on.
        changeSpeakerViewStatus(SPEAKEROPEN);
    }

    private void initSeatInfo(List<LiveSeatB> seatBS) {
        liveSeatAdapter.setData(seatBS);
    }

    /**
     * 更新现有的主题
     *
     * @param theme
     */
    private void initThemesUrl(String theme) {
        // Sets the room background and the CP avatar frame. A non-empty theme URL is loaded with
        // Glide into the root view on the main thread. An empty one restores the default
        // background. Only a non-empty theme is written to roomInfoP.
        if (!TextUtils.isEmpty(theme)) {
            // Off the main thread the theme load is skipped and the previous background stays.
            if (Util.isOnMainThread()) {

                Glide.with(this.getApplication()).asDrawable()
                        .load(theme).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        layout_total_view.setBackground(resource);
                    }
                });
            }
        } else
            layout_total_view.setBackgroundResource(R.drawable.cp_liveroom_default_bg);

        // Clicking the root view runs onClick's layout_total_view branch, which makes the bottom
        // bar background transparent.
        layout_total_view.performClick();
        //加载cp背景框
        if (null != roomInfoP && !TextUtils.isEmpty(roomInfoP.getAvatar_background_image_url())) {
            if (!TextUtils.isEmpty(roomInfoP.getAvatar_background_image_url()))
                Glide.with(this.getApplication()).asDrawable()
                        .load(roomInfoP.getAvatar_background_image_url()).apply(new RequestOptions()
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                layout_cp_group.setBackground(resource.getCurrent());
                            }
                        });
            else
                layout_cp_group.setImageResource(R.drawable.cp_avatar_group_bg_default);
        } else {
            layout_cp_group.setImageResource(R.drawable.cp_avatar_group_bg_default);
        }

        // An empty theme has nothing to store.
        if (TextUtils.isEmpty(theme))
            return;

        roomInfoP.setTheme_image_url(theme);
        if (hasCurentTheme(theme)) {
            if (!TextUtils.isEmpty(roomInfoP.getTheme_image_url()) && (!roomInfoP.getTheme_image_url().equals(theme)))
                initThemesView(room_themes);
        }

    }

    /**
     * Popup for a user who tapped their own seat: leave it, view their own profile, or cancel.
     * Leaving is reported to analytics and sends curentLiveSeatB's seat id with user id 0.
     */
    private void initpopAnchorself() {

        popAnchorselfView = View.inflate(this,
                com.app.chatroomwidget.R.layout.pop_liveroom_anchorself, null);
        popAnchorself = new PopupWindow(popAnchorselfView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Button btnLeavSeat = (Button) popAnchorselfView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_leave);
        Button btnCheck = (Button) popAnchorselfView
                .findViewById(com.app.chatroomwidget.R.id.btn_checkuser_info);
        Button btnCancle = (Button) popAnchorselfView.findViewById(com.app.chatroomwidget.R.id.btn_cancle);
        popAnchorself.setBackgroundDrawable(new BitmapDrawable());
        popAnchorself.setOutsideTouchable(true);
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popAnchorself.dismiss();
            }
        });
        btnLeavSeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //下麦
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "下麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                presenter.seatDown(curentLiveSeatB.getId(), 0);
                popAnchorself.dismiss();
            }
        });
        btnCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "房间");
                MobclickAgent.onEvent(CpRoomActivity.this, "10013", hash);
                // The form carries only room_src, with no user id set.
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
                popAnchorself.dismiss();
            }
        });
        popAnchorself.showAtLocation(popAnchorselfView, Gravity.BOTTOM, 0, 0);
    }

    //管理员权限
    private void initpopHost(boolean bHaveAuthority, final int positon, boolean isManager) {
        // Builds the management popup for curentLiveSeatB, shown to the host, the CP and managers.
        // bHaveAuthority controls the chat mute pair. positon is the seat index, or 10 for a user
        // reached from the card who holds no seat. isManager turns on the manager checks. Apart
        // from the music permission button, the steps below only hide buttons, so a button stays
        // unless one of them hides it.
        if (curentLiveSeatB == null) {
            return;
        }
        // A new view and window are inflated on every call, so nothing from an earlier popup
        // carries over.
        popHostView = View.inflate(this, com.app.chatroomwidget.R.layout.pop_liveroom_host, null);
        popHost = new PopupWindow(popHostView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHost);
        Button btnGive = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_send_gift);
        Button btnCheck = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_checkuser_info);
        Button btnUmnute = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_mute);
        Button btnOpenVoice = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_unmute);
        Button btnLeavSeat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_setuser_leave);
        Button btnLeavroom = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_setuser_leaveroom);
        Button btnCloseSeat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_close);
        Button btnOpenSeat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_open);
        Button btnCancle = (Button) popHostView.findViewById(com.app.chatroomwidget.R.id.btn_cancle);
        Button btnStepup = (Button) popHostView.findViewById(com.app.chatroomwidget.R.id.btn_setuserup);

        Button btnStartUserChat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_mutemsg);
        Button btnFreeUserChat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_unmutemsg);
        Button btnSetup = popHostView.findViewById(com.app.chatroomwidget.R.id.btn_setup);
        Button btnSeatMusicPermission = popHostView.findViewById(com.app.chatroomwidget.R.id.btn_music_permissions);
        Button btnFollowUser = popHostView.findViewById(com.app.chatroomwidget.R.id.btn_follow_user);

        // position 10 is not a seat in the seat list
        if (positon != 10 && (presenter.getCurrentUser().getId() == presenter.getHostId() || presenter.getCurrentUser().getId() == presenter.getHostCpId())) {
            // Only the host or CP, on a real seat index, can toggle that seat's music right. The
            // label offers the opposite of the seat's current flag.
            btnSeatMusicPermission.setVisibility(View.VISIBLE);
            boolean isCanPlayMusic = listSeats.get(positon).isCan_play_music();
            if (isCanPlayMusic) {
                btnSeatMusicPermission.setText("关闭音乐权限");
            } else {
                btnSeatMusicPermission.setText("打开音乐权限");
            }
            btnSeatMusicPermission.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request goes to the server and the local seat flag flips at once,
                    // without waiting for the answer.
                    presenter.seatMusicPermission(!isCanPlayMusic, curentLiveSeatB.getId());
                    curentLiveSeatB.setCan_play_music(!isCanPlayMusic);
                    popHost.dismiss();
                }
            });
        }

        // Manager path: prunes the presenter's manager list and hides kick and seat-move when the
        // target is a manager.
        if (isManager) {
            if (presenter.getManagers() != null) {
                for (int i = 0; i < presenter.getManagers().size(); i++) {
                    RManagerB managerB = presenter.getManagers().get(i);
                    // Null or expired entries are removed, and i steps back so the element that
                    // slid into that slot is checked too.
                    if (managerB == null) {
                        presenter.getManagers().remove(i);
                        i--;
                        MLog.w("XX", "管理员不能踢管理员:managerB==null");
                    } else {
                        MLog.i("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                        if (!presenter.isAdministrator(managerB.getDeadline())) {
                            presenter.getManagers().remove(i);
                            i--;
                            MLog.d("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                        } else {
                            // Managers may not kick other managers or take their seat; the scan
                            // stops at the first match.
                            if (curentLiveSeatB.getUser_id() == managerB.getUser_id()) {
                                MLog.d("XX", "管理员不能踢管理员:" + managerB.getNickname());
                                btnLeavroom.setVisibility(View.GONE);
                                btnSetup.setVisibility(View.GONE);
                                break;
                            }
                        }

                    }
                }
            }
            // When the target seat holds a user, the manager's own move onto it is hidden.
            if (curentLiveSeatB.getUser_id() > 0) {
                btnSetup.setVisibility(View.GONE);
            }
        }

        // Host and CP targets get no seat or chat controls, only gift, profile, follow and music
        // actions.
        if (curentLiveSeatB.getUser_id() == presenter.getHostId() || curentLiveSeatB.getUser_id() == presenter.getHostCpId()) {
            btnSetup.setVisibility(View.GONE);
            btnFreeUserChat.setVisibility(View.GONE);
            btnStartUserChat.setVisibility(View.GONE);
            btnStepup.setVisibility(View.GONE);
            btnOpenSeat.setVisibility(View.GONE);
            btnCloseSeat.setVisibility(View.GONE);
            btnLeavroom.setVisibility(View.GONE);
            btnLeavSeat.setVisibility(View.GONE);
            btnOpenVoice.setVisibility(View.GONE);
            btnUmnute.setVisibility(View.GONE);
        }


        // The target is refreshed from the live seat list by user id, so its seat id, status and
        // mic flag are current.
        boolean hasCurrentAuthority = false;
        for (int i = 0; i < listSeats.size(); i++) {
            if (curentLiveSeatB.getUser_id() == listSeats.get(i).getUser_id() && curentLiveSeatB.getUser_id() > 0) {
                curentLiveSeatB = listSeats.get(i);
                hasCurrentAuthority = true;
                break;
            }
        }
        // A user with an id but no seat gets seat id 0. The seat-id check below uses that to hide
        // mute, close, open, leave and move.
        if (!hasCurrentAuthority && curentLiveSeatB.getUser_id() > 0) {
            curentLiveSeatB.setId(0);
        }
        if (!bHaveAuthority) { //没有自由聊天权限;
            btnStartUserChat.setVisibility(View.GONE);
            btnFreeUserChat.setVisibility(View.GONE);
        } else {
            // With authority, the viewer's mute list decides which of the pair shows: muted users
            // get unmute, everyone else gets mute.
            if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                btnStartUserChat.setVisibility(View.GONE);
            } else {
                btnFreeUserChat.setVisibility(View.GONE);
            }
        }
        // Seat id 0 or less means there is no seat to mute, close, open or leave.
        if (curentLiveSeatB.getId() <= 0) {
            btnUmnute.setVisibility(View.GONE);
            btnOpenVoice.setVisibility(View.GONE);
            btnCloseSeat.setVisibility(View.GONE);
            btnOpenSeat.setVisibility(View.GONE);
            btnLeavSeat.setVisibility(View.GONE);
            btnSetup.setVisibility(View.GONE);
        } else {
            // A closed seat hides gift, profile, mic, leave, kick, close and move buttons, leaving
            // reopening.
            if (curentLiveSeatB.getStatus() == 0) {//封闭状态
                btnGive.setVisibility(View.GONE);
                btnCheck.setVisibility(View.GONE);
                btnUmnute.setVisibility(View.GONE);
                btnOpenVoice.setVisibility(View.GONE);
                btnLeavSeat.setVisibility(View.GONE);
                btnLeavroom.setVisibility(View.GONE);
                btnCloseSeat.setVisibility(View.GONE);
                btnSetup.setVisibility(View.GONE);
            } else if (!curentLiveSeatB.isMicrophone()) {
                // Mic disabled: an occupied seat offers unmute but not opening or pulling someone
                // up; an empty seat drops every user action. Mute is hidden in both cases, since
                // the mic is already off.
                if (curentLiveSeatB.getUser_id() > 0) {
                    btnOpenSeat.setVisibility(View.GONE);
                    btnStepup.setVisibility(View.GONE);
                } else {
                    btnGive.setVisibility(View.GONE);
                    btnCheck.setVisibility(View.GONE);
                    btnLeavSeat.setVisibility(View.GONE);
                    btnLeavroom.setVisibility(View.GONE);
                    btnOpenSeat.setVisibility(View.GONE);
                }
                btnUmnute.setVisibility(View.GONE);
            } else {
                // Mic enabled: unmute and open are hidden; an empty seat also drops gift, profile,
                // leave and kick.
                if (curentLiveSeatB.getUser_id() > 0) {
                    btnOpenVoice.setVisibility(View.GONE);
                    btnOpenSeat.setVisibility(View.GONE);
                    btnStepup.setVisibility(View.GONE);
                } else {
                    btnOpenVoice.setVisibility(View.GONE);
                    btnGive.setVisibility(View.GONE);
                    btnCheck.setVisibility(View.GONE);
                    btnLeavSeat.setVisibility(View.GONE);
                    btnLeavroom.setVisibility(View.GONE);
                    btnOpenSeat.setVisibility(View.GONE);
                }
            }
        }

        // A manager acting on someone else's seat gets the move handler; otherwise the button is
        // hidden.
        if (isManager && presenter.getCurrentUser().getId() != curentLiveSeatB.getUser_id()) {
            btnSetup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> hash = new HashMap<>();
                    hash.put("src", "上麦");
                    MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                    // Looks for the manager's own current seat.
                    LiveSeatB myLivseseat = null;
                    for (int j = 0; j < listSeats.size(); j++) {
                        if (presenter.getCurrentUser().getId() == listSeats.get(j).getUser_id()) {
                            myLivseseat = listSeats.get(j);
                            break;
                        }
                    }
                    if (myLivseseat != null) {
                        // already on a seat: move to the selected one
                        presenter.seatUp(curentLiveSeatB.getId(), myLivseseat, 0, new RequestDataCallback<LiveSeatB>() {
                            @Override
                            public void dataCallback(LiveSeatB liveSeatB) {
                                // The seat returned to the callback is broadcast as MODIFYRSEAT
                                // with user id 0, so receivers show it empty.
                                liveSeatB.setUser_id(0);
                                AgroaMsg<LiveSeatB> msgObj = new AgroaMsg();
                                msgObj.action = ActionType.MODIFYRSEAT.getVelue(); // 标记不同操作
                                msgObj.seatInfo = liveSeatB;
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgObj));
                            }
                        });
                    } else {
                        // A manager with no seat simply takes the selected seat.
                        presenter.seatUp(curentLiveSeatB.getId(), 0, false);
                    }
                    popHost.dismiss();
                }
            });
        } else {
            btnSetup.setVisibility(View.GONE);
        }
        // Pulling a user onto a seat needs the guest grid, so the option is hidden while the grid
        // is hidden.
        if (gridView.getVisibility() != View.VISIBLE) {
            btnStepup.setVisibility(View.GONE);
        }
        // Mute: server call, a MUTEMSG broadcast so the target's client disables its chat button,
        // then local bookkeeping so the popup offers unmute next time.
        btnStartUserChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.muteUserChat(curentLiveSeatB.getUser_id());
                popHost.dismiss();
                AgroaMsg<LiveSeatB> msgObj = new AgroaMsg();
                msgObj.action = ActionType.MUTEMSG.getVelue(); // 标记不同操作
                msgObj.seatInfo = curentLiveSeatB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgObj));
                curentLiveSeatB.setUser_chat(true);
                if (!muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                    muteMsgUserList.add(curentLiveSeatB.getUser_id());
                }
                liveTopicInfoAdapter.notifyDataSetChanged();
            }
        });
        // Unmute mirrors mute: it broadcasts ALLOWMSG and removes the user from the local mute
        // list.
        btnFreeUserChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUserChat(curentLiveSeatB.getUser_id());
                popHost.dismiss();
                AgroaMsg<LiveSeatB> msgObj = new AgroaMsg();
                msgObj.action = ActionType.ALLOWMSG.getVelue(); // 标记不同操作
                msgObj.seatInfo = curentLiveSeatB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgObj));
                curentLiveSeatB.setUser_chat(false);
                if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                    for (int i = 0; i < muteMsgUserList.size(); i++) {
                        if (muteMsgUserList.get(i) == curentLiveSeatB.getUser_id()) {
                            muteMsgUserList.remove(i);
                        }
                    }
                }
            }
        });
        // Empty seat with an id: opens the room user list to pick someone for this seat. A seated
        // user: a toast only. No seat id: the target's user id goes to the two-argument seatUp.
        btnStepup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果上麦者在麦下，则是抱他上麦
                if (curentLiveSeatB.getId() > 0 && curentLiveSeatB.getUser_id() <= 0) {
                    Map<String, String> hash = new HashMap<>();
                    hash.put("src", "抱用户上麦");
                    MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                    UserForm form = new UserForm();
                    form.seat_id = curentLiveSeatB.getId();
                    form.room_src = 1;
                    form.user_id = presenter.getCurrentUser().getId();
                    form.room_id = presenter.getRoomId();
                    form.channel_name = presenter.getChannelId();
                    goTo(RoomUserListActivity.class, form);
                } else if (curentLiveSeatB.getId() > 0) {
                    showToast("当前用户已经在麦位上");
                } else {
                    presenter.seatUp(curentLiveSeatB.getUser_id(), true);
                }
                popHost.dismiss();
            }
        });
        // Position 10 means the target has no seat, so the gift store opens. A seated target goes
        // to the gift dialog with the target first.
        btnGive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positon == 10) {
                    sendGift(curentLiveSeatB);
                } else {
                    sendGift(8, positon, curentLiveSeatB);
                }
                popHost.dismiss();
            }
        });
        btnCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "房间");
                MobclickAgent.onEvent(CpRoomActivity.this, "10013", hash);
                UserForm form = new UserForm();
                form.user_id = curentLiveSeatB.getUser_id();
                form.room_id = presenter.getRoomId();
                form.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
                popHost.dismiss();
            }
        });
        // Mute and unmute act on the seat id, not the user id.
        btnUmnute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "禁麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                Toast.makeText(CpRoomActivity.this, "禁麦", Toast.LENGTH_LONG).show();
                presenter.seatMute(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btnOpenVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "解除禁麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                presenter.seatSpeakerOpen(curentLiveSeatB.getId());
                Toast.makeText(CpRoomActivity.this, "解除禁麦", Toast.LENGTH_LONG).show();
                popHost.dismiss();
            }
        });
        // Sends the user off the seat. If a game emoji is running there, the code is cleared, that
        // seat's timer is cancelled and removed, and the cell at positon is redrawn.
        btnLeavSeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.seatDown(curentLiveSeatB.getId(), curentLiveSeatB.getUser_id());
                if (!TextUtils.isEmpty(curentLiveSeatB.getCode())) {
                    curentLiveSeatB.setCode("");
                    if (timerHashMap != null && timerHashMap.size()>0 && timerHashMap.get(curentLiveSeatB.getId()) != null) {
                        timerHashMap.get(curentLiveSeatB.getId()).cancel();
                        timerHashMap.remove(curentLiveSeatB.getId());
                    }
                    liveSeatAdapter.updateItemView(positon, curentLiveSeatB);
                }
                popHost.dismiss();
            }
        });
        // A kick asks for confirmation; the popup closes right away and kickUserLeave runs only on
        // confirm.
        btnLeavroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                YwDialogManager.Instance().showCommonDialog(CpRoomActivity.this, "温馨提示", "是否将" + curentLiveSeatB.getNickname() + "踢出房间", "取消", "确定", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        kickUserLeave(curentLiveSeatB.getUser_id());
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object data) {

                    }
                });

                popHost.dismiss();
            }
        });
        btnCloseSeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "封闭麦位");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                presenter.seatClose(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btnOpenSeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "解封此麦位");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                presenter.seatOpen(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btnFollowUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.followUser(curentLiveSeatB.getUser_id());
                popHost.dismiss();
            }
        });

        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popHost.dismiss();
            }
        });
        // Shown at the bottom, anchored on its own content view.
        popHost.showAtLocation(popHostView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Host's room menu: toggle public chat, hide or show guest seats, rename, lock or unlock,
     * exit. Labels follow current state: TopicStatus picks open or close chat, grid visibility
     * picks hide or show seats, RoomLock picks lock or unlock.
     */
    private void initpopHostExit() {
        popHostExitView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        popHostExit = new PopupWindow(popHostExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHostExit);
        Button btn_modify_roomname = (Button) popHostExitView.findViewById(R.id.btn_modify_roomname);
        btn_modify_roomname.setText("修改房间名");
        Button btn_lock_room = (Button) popHostExitView.findViewById(R.id.btn_lock_room);
        Button btn_unlock_room = (Button) popHostExitView.findViewById(R.id.btn_unlock_room);
        Button btn_cancle = (Button) popHostExitView.findViewById(R.id.btn_cancle);
        Button btn_switch_control_seat = (Button) popHostExitView.findViewById(R.id.btn_switch_control_seat);
        Button btn_switchToptic = (Button) popHostExitView.findViewById(R.id.btn_switch_toptic);
        Button btn_change_svg_status = popHostExitView.findViewById(R.id.btn_change_svg_status);
        btn_change_svg_status.setVisibility(View.GONE);
        btn_switchToptic.setText(getString(TopicStatus ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic
        ));
        Button btn_exit_room = (Button) popHostExitView.findViewById(R.id.btn_exit_room);
        btn_switch_control_seat.setText(gridView.getVisibility() == View.VISIBLE ? "隐藏访客麦位" : "显示访客麦位");
        btn_switch_control_seat.setVisibility(View.VISIBLE);
        if (RoomLock) {
            btn_lock_room.setVisibility(View.GONE);
            btn_unlock_room.setVisibility(View.VISIBLE);
        } else {
            btn_lock_room.setVisibility(View.VISIBLE);
            btn_unlock_room.setVisibility(View.GONE);
        }
        btn_switchToptic.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Only the request happens here; TopicStatus changes
                                                    // later, in the PUBLICCHATLOCK branch of
                                                    // receiveChannelMsg.
                                                    presenter.roomChatSreen(!TopicStatus);
                                                    popHostExit.dismiss();
                                                }
                                            }
        );
        btn_switch_control_seat.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           // A visible grid sends 1 to hide it, a hidden grid
                                                           // sends 2 to show it.
                                                           if (gridView.getVisibility() == View.VISIBLE) {
                                                               seatStatus = 1;
                                                           } else {
                                                               seatStatus = 2;
                                                           }
                                                           presenter.hideOrShowSeat(seatStatus);
                                                           popHostExit.dismiss();
                                                       }
                                                   }
        );
        btn_modify_roomname.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       showChangeRoomName();
                                                       popHostExit.dismiss();
                                                   }
                                               }

        );
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
            }
        });
        // Exit asks for confirmation; exitRoom(false) then tells the server and finishes.
        btn_exit_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
                YwDialogManager.Instance().showCommonDialog(CpRoomActivity.this, "温馨提示", "退出房间将从房间列表里消失,\n请问确定退出吗?", "取消", "退出", new
                        YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                popHostExit.dismiss();
                                exitRoom(false);
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object object) {

                            }
                        });
            }
        });

        // Lock asks for a password. The text arrives in customListener, and an empty entry shows
        // an error instead of locking.
        btn_lock_room.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View v) {
                                                 Toast.makeText(CpRoomActivity.this, "房间加锁", Toast.LENGTH_LONG).show();
                                                 YwDialogManager.Instance().showInputDialog(CpRoomActivity.this, "房间加锁", "", "请输入房间密码", 0, "取消", "确定", new
                                                         YwDialogManager.EventListener() {
                                                             @Override
                                                             public void sureListener() {

                                                             }

                                                             @Override
                                                             public void cancleListener() {

                                                             }

                                                             @Override
                                                             public void customListener(Object object) {
                                                                 String roomPsw = (String) object;
                                                                 if (!TextUtils.isEmpty(roomPsw)) {
                                                                     presenter.lockRoom(roomPsw);
                                                                 } else {
                                                                     Toast.makeText(CpRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                                                                 }
                                                             }
                                                         });
                                                 popHostExit.dismiss();
                                             }
                                         }

        );
        btn_unlock_room.setOnClickListener(new View.OnClickListener()

                                           {
                                               @Override
                                               public void onClick(View v) {
                                                   YwDialogManager.Instance().showCommonDialog(CpRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new
                                                           YwDialogManager
                                                                   .EventListener() {

                                                               @Override
                                                               public void cancleListener() {

                                                               }

                                                               @Override
                                                               public void sureListener() {
                                                                   /*发送解锁房间信息*/
                                                                   AgroaMsg params = new AgroaMsg();
                                                                   // Unlock broadcasts ROOMOPEN before the server call,
                                                                   // so listeners drop the lock icon straight away.
                                                                   params.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                                                                   AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(params));
                                                                   popHostExit.dismiss();
                                                                   presenter.unlockRoom();
                                                                   Toast.makeText(CpRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
                                                               }

                                                               @Override
                                                               public void customListener(Object object) {

                                                               }
                                                           });

                                               }
                                           }

        );

        popHostExit.showAtLocation(popHostExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Popup for a regular viewer acting on curentLiveSeatB: gift, profile, follow, cancel. type 10
     * sends through the gift store; other values open the gift dialog. Follow is hidden when the
     * target has no user id.
     */
    private void initpopliveUser(int type) {
        popliveUserView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popliveUser = new PopupWindow(popliveUserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUser);
        Button btn_send_gift = popliveUserView.findViewById(R.id.btn_send_gift);
        Button btn_checkuser_info = popliveUserView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = popliveUserView.findViewById(R.id.btn_cancle);
        Button btn_followUser = popliveUserView.findViewById(R.id.btn_follow_user);

        if (curentLiveSeatB.getUser_id() == 0) {
            btn_followUser.setVisibility(View.GONE);
        }
        btn_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==10){
                    sendGift(curentLiveSeatB);
                }else{
                    // The viewer's own seat index and type are passed along with the target.
                    sendGift(getUserSeatIndex(presenter.getCurrentUser().getId()),type, curentLiveSeatB);
                }
                popliveUser.dismiss();
            }
        });
        btn_checkuser_info.setOnClickListener(new View.OnClickListener()

                                              {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Map<String, String> params = new HashMap<>();
                                                      params.put("src", "房间");
                                                      MobclickAgent.onEvent(CpRoomActivity.this, "10013", params);
                                                      UserForm info = new UserForm();
                                                      info.user_id = curentLiveSeatB.getUser_id();
                                                      info.room_src = 1;
                                                      info.room_id = presenter.getRoomId();
                                                      BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(info);
                                                      // Cleared after opening the profile so the next
                                                      // popup starts from a new target.
                                                      curentLiveSeatB = null;
                                                      popliveUser.dismiss();
                                                  }
                                              }

        );
        btn_cancle.setOnClickListener(new View.OnClickListener()

                                      {
                                          @Override
                                          public void onClick(View v) {
                                              popliveUser.dismiss();
                                          }
                                      }

        );
        btn_followUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.followUser(curentLiveSeatB.getUser_id());
                popliveUser.dismiss();
            }
        });
        // Anchored to the window's decor view at the bottom.
        popliveUser.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Menu for users other than the host: exit, report the room in a web view, or cancel.
     */
    private void initpopliveUserExit() {
        popliveUserExitView = View.inflate(this, R.layout.pop_liveroom_exit, null);
        popliveUserExit = new PopupWindow(popliveUserExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUserExit);
        Button btn_exit_room = popliveUserExitView.findViewById(R.id.btn_exit_room);
        Button btn_report_room = popliveUserExitView.findViewById(R.id.btn_report_room);
        Button btn_cancle = popliveUserExitView.findViewById(R.id.btn_cancle);
        Button btn_change_svg_status = popliveUserExitView.findViewById(R.id.btn_change_svg_status);
        btn_change_svg_status.setVisibility(View.GONE);
        btn_exit_room.setOnClickListener(new View.OnClickListener()

                                         {
                                             @Override
                                             public void onClick(View v) {
                                                 // exitRoom already releases listeners and finishes;
                                                 // the two calls after it repeat those steps.
                                                 exitRoom(false);
                                                 popliveUserExit.dismiss();
                                                 presenter.releaseListener();
                                                 finish();
                                             }
                                         }

        );
        btn_report_room.setOnClickListener(new View.OnClickListener()

                                           {
                                               @Override
                                               public void onClick(View v) {
                                                   popliveUserExit.dismiss();
                                                   /*举报房间*/
                                                   Map<String, String> params = new HashMap<>();
                                                   MobclickAgent.onEvent(CpRoomActivity.this, "10015", params);
                                                   // Opens the complaint page with this room id in the
                                                   // query.
                                                   presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?room_id=" + presenter.getRoomId(), true);
                                               }
                                           }

        );
        btn_cancle.setOnClickListener(new

                                              View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      popliveUserExit.dismiss();
                                                  }
                                              }

        );

        popliveUserExit.showAtLocation(popliveUserExitView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Appends a line to the chat list when the adapter exists; lines that arrive before
     * HANDLER_INITOVER builds it are dropped.
     */
    private void receiveChannelTopicMsg(LiveSeatB topic) {
        /*推送显示房间话题*/
        if (liveTopicInfoAdapter != null) {
            liveTopicInfoAdapter.addData(topic);
        }
    }

    /*释放房间资源*/
    private void releaseRoom() {
        // Tears down this screen. It clears the static handle, stops SVGA, destroys the presenter,
        // unregisters the local receiver and stops the gift thread. It cancels the host timer, the
        // banner animation and the seat timers, and unregisters the emoji, theme, share, player
        // and seat listeners. Removing the handler's callbacks also ends the notice loop.
        weakActivity = null;
        if(imgView_SVGA != null){
            imgView_SVGA.stopAnimation();
        }
        presenter.onDestroy();
        if (refrshBrodCast != null) {
            localBroadcastManager.unregisterReceiver(refrshBrodCast);
            refrshBrodCast = null;
        }
        /*关闭礼物队列*/
        stopGiftQueue();

        if(hostCountDownTimer != null){
            hostCountDownTimer.cancel();
            hostCountDownTimer = null;
        }
        if(animatorSet != null){
            animatorSet.cancel();
            animatorSet = null;
            animator_middle = null;
            animator_enter = null;
        }
        if (emojiCountDownTimer != null) {
            emojiCountDownTimer.cancel();
            emojiCountDownTimer = null;
        }
        // The seat timer map is emptied and dropped; every later use checks it for null.
        if (timerHashMap != null) {
            timerHashMap.clear();
        }
        timerHashMap = null;
        EmojiManager.getIntance().unRegisterListener();
        RoomThemeManager.getIntance().unRegisterListener();
        ThirdManager.getInstance().releaseManager(this);

        AudioPlayer.get().removeOnPlayEventListener(this);
        MobclickAgent.onEvent(this, "chatroom");

        SeatStatusManager.getInstance().unRegistListener();

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(hashMapUserId != null){
            hashMapUserId.clear();
        }
        if(null != view_showGift){
            if(null != view_showGift_anim)
                view_showGift_anim.cancel();
            view_showGift.clearAnimation();
        }
    }

    /*按麦位的麦克风状态设置各用户静音*/
    private void removeMute() {
        // Empty seats are skipped, and the host and CP are not in listSeats, so their mute state
        // is left as it is.
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() > 0) {
                if (listSeats.get(i).isMicrophone()) {
                    AgoraHelper.getInstance().muteUser(listSeats.get(i).getUser_id(), false);
                } else {
                    AgoraHelper.getInstance().muteUser(listSeats.get(i).getUser_id(), true);
                }
            }
        }
    }

    /**
     * Moves gifts sent by the viewer to the front of the sorted list by swapping each one with
     * index 0. With several, the last one found ends up first: [Me1, X, Me2] becomes [Me2, X,
     * Me1]. The list is changed in place and returned.
     */
    private LinkedList<GiftNotifyB> reorderList(LinkedList<GiftNotifyB> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == presenter.getCurrentUser().getId()) {
                GiftNotifyB result = list.get(0);
                list.set(0, list.get(i));
                list.set(i, result);
            }
        }
        return list;
    }

    /*游戏动画*/
    private synchronized void seatAnimation(final int seatIndex, final int resourceId, final ImageView imageView, final LiveSeatB seatB, final ImageView[]
            arrayImageViews, final int[] payLoads) {
        // Starts a seat's game emoji. The shuffle animation plays in imageView, and a timer keyed
        // by seat id shows the result and later resets the seat. The timer is kept in timerHashMap
        // so leaving or changing the seat can cancel it.
        AnimationDrawable seatAnimDrawable = (AnimationDrawable) getResources().getDrawable(resourceId);
        imageView.setImageDrawable(seatAnimDrawable);
        imageView.setVisibility(View.VISIBLE);
        seatAnimDrawable.start();
        // Built with 6000 and 500; the tick check below divides by the same 500.
        emojiCountDownTimer = new EmojiCountDownTimer(seatB.getId(), 3000 * 2, 3000 * 2 / 12, new EmojiCountDownTimer.EmojiTimerListener() {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Remaining time divided by 500 equal to 7 means 3500–3999 ms left; the result
                // frame and chat line appear then.
                if (millisUntilFinished / (3000 * 2 / 12) == 7) {
                    if (seatAnimDrawable != null) {
                        seatAnimDrawable.stop();
                    }
                    // Each game reads the first random value and checks it against its image
                    // array's length before drawing.
                    if (seatB.getRandomArrays() != null) {
                        int[] resultPayLoads = new int[1];
                        if (seatB.getCode().equals(CODE_MORA)) {
                            if (seatB.getRandomArrays() != null && seatB.getRandomArrays().length > 0 && seatB.getRandomArrays()[0] < arrays_mora.length) {
                                imageView.setImageResource(arrays_mora[seatB.getRandomArrays()[0]]);
                                resultPayLoads[0] = arrays_mora[seatB.getRandomArrays()[0]];
                                showGameResultPic(seatB, resultPayLoads);
                            }
                        } else if (seatB.getCode().equals(CODE_DICE)) {
                            if (arrays_arrays_dice != null && seatB.getRandomArrays()!=null && seatB.getRandomArrays().length > 0 && seatB.getRandomArrays()[0] <
                                    arrays_arrays_dice.length) {
                                imageView.setImageResource(arrays_arrays_dice[seatB.getRandomArrays()[0]]);
                                resultPayLoads[0] = arrays_arrays_dice[seatB.getRandomArrays()[0]];
                                showGameResultPic(seatB, resultPayLoads);
                            }
                        } else if (seatB.getCode().equals(CODE_PUMPING_NUMBER)) {
                            if (arrays_sequence != null && seatB.getRandomArrays()!=null && seatB.getRandomArrays().length > 0 && seatB.getRandomArrays()[0] < arrays_sequence.length) {
                                imageView.setImageResource(arrays_sequence[seatB.getRandomArrays()[0]]);
                                resultPayLoads[0] = arrays_sequence[seatB.getRandomArrays()[0]];
                                showPUMPING_NUMBERResult(seatB, seatB.getRandomArrays()[0]);
                            }
                        } else if (seatB.getCode().equals(CODE_FILP_CONINS)) {
                            if (seatB.getRandomArrays().length > 0 && seatB.getRandomArrays()[0] < arrays_coins.length) {
                                imageView.setImageResource(arrays_coins[seatB.getRandomArrays()[0]]);
                                resultPayLoads[0] = arrays_coins[seatB.getRandomArrays()[0]];
                                showGameResultPic(seatB, resultPayLoads);
                            }
                        }
                    }
                }
                if(seatB.getCode().equals(CODE_SLOT_MACHINE)){

                }
            }

            @Override
            public void onFinish() {
                // The sender's own seat game re-enables the emoji picker when it ends.
                if(seatB.isBySelf()){
                    isClick = true;
                }
                // Seat state is reset so the redraw shows the cell without a game.
                imageView.setImageDrawable(null);
                seatB.setCode("");
                seatB.setBySelf(false);
                seatB.setRandomArrays(null);
                liveSeatAdapter.updateItemView(seatIndex, seatB);
                // The finished timer removes itself from the map, and the map is dropped once
                // empty; seatAnimation creates a new one for the next game.
                if (timerHashMap != null && timerHashMap.size() > 0) {
                    if (timerHashMap.get(seatB.getId()) != null) {
                        timerHashMap.get(seatB.getId()).cancel();
                        timerHashMap.remove(seatB.getId());
                    }
                }
                if (timerHashMap != null && timerHashMap.size() == 0) {
                    timerHashMap.clear();
                    timerHashMap = null;
                }
            }
        });
        if (timerHashMap == null) {
            timerHashMap = new SparseArray<>();
        }
        timerHashMap.put(seatB.getId(), emojiCountDownTimer);
    }

    /**
     * Broadcasts the viewer's id and mic state to the channel.
     */
    private void sendChangeMicAgora(boolean microphone) {
        /*向频道广播本人麦克风状态*/
        AgroaMsg params = new AgroaMsg();
        params.action = "microphoneStatus";
        params.user_id = presenter.getCurrentUser().getId();
        params.microphone = microphone;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(params));
    }

    /**
     * Opens the gift dialog with the target first. It builds the recipient list, removes entries
     * for the target's user id, sets the target as its own receiver and inserts it at index 0.
     */
    private void sendGift(int gift_id, int sendNum, LiveSeatB seat) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", "房间");
        List<LiveSeatB> segUsers = getSendUsers();
        for (int i = 0; i < segUsers.size(); i++) {
            if (seat.getUser_id() == segUsers.get(i).getUser_id()) {
                segUsers.remove(i);
            }
        }
        seat.setReceive_gift_uid(seat.getUser_id());
        segUsers.add(0, seat);
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(segUsers);
    }

    /**
     * Sends an in-app role change broadcast carrying the given UserRoleForm state.
     */
    private void sendRoleChangeBroadCast(int type) {
        Intent mIntent = new Intent("action.user.role.change");
        UserRoleForm userRoleForm = new UserRoleForm();
        userRoleForm.setRolestate(type);
        presenter.getAppController().sendAppInnerBroadcast(mIntent, userRoleForm);
    }

    /**
     * Debug helper reached from test(). For each of giftnum rounds it builds a gift message with
     * one of two preset gifts and a random big image, with the viewer as sender and a random
     * receiver. It broadcasts the message and reports a send_gift_report action.
     */
    private void sendShamGIft(int giftnum) {
        for (int i = 0; i < giftnum; i++) {
            // num_flag is 0, 1 or 2; only 1 picks the SVGA preset, so about one round in three
            // uses it.
            int num_flag = (int) (Math.random() * 3);
            AgroaMsg agoraMsg = new AgroaMsg();
            agoraMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
            agoraMsg.gift = new GiftNotifyB();
            if (num_flag == 1) {
                agoraMsg.gift.setName("小天使");
                agoraMsg.gift.setId(30);
                agoraMsg.gift.setRender_type("svga");
                agoraMsg.gift.setNum(2);
            } else {
                agoraMsg.gift.setName("美女");
                agoraMsg.gift.setId(12);
                agoraMsg.gift.setRender_type("gif");
                agoraMsg.gift.setNum(12450);
            }
            agoraMsg.gift.setImage_url("http://dev-images.example/chance/gifts/big_image/5a7954e601f13.png");
            agoraMsg.gift.setSvga_image_url("https://img.example/chance/gifts/svga_image/5ab2166079c6f.svga");
            agoraMsg.gift.setSvga_image_name("5aa7c911c0b77.svga");
            String[] giftBigImalist = new String[]{"http://dev-images.example/chance/albums/256_20180323205ab4f8ad646a9.jpg"
                    , "https://cards.example/chara2/115/13.png",
                    "https://cards.example/chara2/101/11.png",
                    "https://cards.example/puchi/200511.png",
                    "https://cards.example/puchi/100509.png",
                    "https://img.example/chance/albums/1001308_20180322165ab36c6f84315.jpg",
                    "https://img.example/chance/albums/1001308_20180322155ab35ab539651.jpg"

            };
            int index_s = (int) (Math.random() * giftBigImalist.length);
            agoraMsg.gift.setImage_big_url(giftBigImalist[index_s]);
            agoraMsg.gift.setUser_id(presenter.getCurrentUser().getId());
            agoraMsg.gift.setUser_nickname(presenter.getCurrentUser().getNickname());
            agoraMsg.gift.setSender_id(presenter.getCurrentUser().getId());
            agoraMsg.gift.setSender_nickname(presenter.getCurrentUser().getNickname());
            // Expiry is an absolute time ten hours ahead.
            agoraMsg.gift.setExpire_time(System.currentTimeMillis() + 10 * 3600 * 1000L);

            // index is 0–8. It becomes the receive position and also picks the receiver seat.
            int index = (int) (Math.random() * 9);
            // Send position defaults to 4 and becomes the viewer's seat index when the viewer is
            // seated.
            agoraMsg.gift.setSend_position(4);
            agoraMsg.gift.setReceiver_id(30);
            agoraMsg.gift.setReceiver_nickname("所有人");
            for (int j = 0; j < listSeats.size(); j++) {
                if (listSeats.get(j).getUser_id() == presenter.getCurrentUser().getId()) {
                    agoraMsg.gift.setSend_position(j);
                    break;
                }
            }
            // A receiver is taken only when the seat at index has a nickname; otherwise the
            // defaults stay.
            for (int k = 0; k < listSeats.size(); k++) {
                if (k == index && !TextUtils.isEmpty(listSeats.get(k).getNickname())) {
                    agoraMsg.gift.setReceiver_id(listSeats.get(k).getUser_id());
                    agoraMsg.gift.setReceiver_nickname(listSeats.get(k).getNickname());
                    break;
                }
            }
            agoraMsg.gift.setTimer(System.currentTimeMillis());
            MLog.d("XX", "模拟:" + agoraMsg.gift.getId() + "," + agoraMsg.gift.getSender_nickname() + ":送礼物:" + agoraMsg.gift.getName() + "给:" + agoraMsg.gift.getReceiver_nickname());
            agoraMsg.gift.setReceive_position(index);
            agoraMsg.gift.setUser_nickname(agoraMsg.gift.getReceiver_nickname());
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agoraMsg));
            WSManager.instance().reportAction(presenter.getCurrentUser().getId(), "send_gift_report");
        }
    }

    /**
     * Plays an SVGA gift through GiftManager with avatar and text substitutions. It passes the
     * sender avatar and name, the receiver avatar and name (or the all-seat image and "全麦"), and a
     * combined "A给B送gift" caption.
     */
    private void showSVGAGfit(GiftNotifyB gift) {
        HashMap<String, String> imgs = new HashMap<>();
        imgs.put("sender_avatar", gift.getSender_avatar_small_url());
        HashMap<String, String> params = new HashMap<>();
        if (gift.isAllSeat()) {
            params.put("receiver_nickname", "全麦");
            imgs.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            params.put("receiver_nickname", gift.getUser_nickname());
            imgs.put("receiver_avatar", gift.getUser_avatar_small_url());
        }
        params.put("sender_nickname", gift.getSender_nickname());
        params.put("sender_receiver", gift.getSender_nickname() + "给" + gift.getUser_nickname() + "送" + gift.getName());
        MLog.d("XX", "播放SVGA礼物：" + gift.getName() + "," + gift.getId());
        GiftManager.getIntance().showLocalGift(imgView_SVGA, gift.getSvga_image_name(), gift.getSvga_image_url(), imgs, params, true, gift.getMusic_url());

    }

    /**
     * Copies the live seat list into roomInfoP and publishes it to FRuntimeData, for the PK screen
     * opened next.
     */
    private void setCurrentRoomSeatInfo() {
        if (roomInfoP != null)
            roomInfoP.setRoom_seats(listSeats);
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfoP);
    }

    /**
     * Shared popup setup: focusable, touchable, closed by taps outside (a background drawable is
     * set for that), with the shared slide animation style.
     */
    private void setPopupWindowStyle(PopupWindow pop){
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(com.app.chatroomwidget.R.style.animation_camera_pop_menu);
    }

    /**
     * Rename dialog. The hint and the counter start from the current name, and the counter reads
     * "n/10" as the text changes. Submit rejects empty input, then sends the new name with an
     * empty second argument.
     */
    private void showChangeRoomName() {
        roomChaneDialog = new Dialog(this, com.app.chatroomwidget.R.style.myDialogTheme);
        roomChaneDialog.setContentView(com.app.chatroomwidget.R.layout.dialog_modify_room_name);
        ImageView img_close = (ImageView) roomChaneDialog.findViewById(com.app.chatroomwidget.R.id.img_close);
        EditText edt_room_name = (EditText) roomChaneDialog.findViewById(com.app.chatroomwidget.R.id.edt_room_name);
        TextView tv_room_name_wather = (TextView) roomChaneDialog.findViewById(com.app.chatroomwidget.R.id.tv_room_name_wather);
        Button btn_submit = (Button) roomChaneDialog.findViewById(com.app.chatroomwidget.R.id.btn_submit);

        if(roomInfoP != null){
            edt_room_name.setHint(roomInfoP.getName());
            tv_room_name_wather.setText(roomInfoP.getName().length()+"/10");
        }

        edt_room_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_room_name_wather.setText(s.length()+"/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomChaneDialog.cancel();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomname = edt_room_name.getText().toString();
                if(TextUtils.isEmpty(roomname)){
                    showToast("请输入房间名");
                    return;
                }
                presenter.updateRoomInfo(roomname,"");
                roomChaneDialog.cancel();
            }
        });
        roomChaneDialog.show();
    }

    /**
     * Loads a GIF through GifLoadThread and shows it with a 10-loop limit. After time seconds it
     * hides the view, re-enables the emoji picker and recycles the drawable; time 2.5 hides it
     * after 2500 ms. A null drawable leaves the view unchanged.
     */
    private void showEmojiGif(String url, GifImageView imageView, float time) {
        new GifLoadThread(url, new GifLoadThread.GifLoadListener() {
            @Override
            public void onLoadCompleted(final GifDrawable drawable) {
                if (drawable != null) {
                    drawable.setLoopCount(10);
                    imageView.setImageDrawable(drawable);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setVisibility(View.GONE);
                            imageView.setImageDrawable(null);
                            isClick = true;
                            if (!drawable.isRecycled()) {
                                drawable.recycle();
                            }
                        }
                    }, (long) (time * 1000));
                }
            }
        }).execute("");
    }

    /**
     * Logs into the messaging channel and joins it with the room's token, the viewer's id as a
     * string and the channel name. A null room does nothing.
     */
    private void startAgoraChannel(LiveRoomInfoP room) {
        if (room == null)
            return;
        RtmChatManager.get().loginAndJionChannel(room.getAgora_rtm_token(), "" + presenter.getCurrentUser().getId(), room.getChannel_name());
    }

    /**
     * Shows the music bar for the track and sets its play icon from the player state.
     */
    private void showMusicPop(Music music) {
        roomMusicView.showMusic(music);
        roomMusicView.changedPlayIcon(AudioPlayer.get().isPlaying());
    }

    /**
     * One-time guide image for the host or CP. It shows only on version code 21 and only while the
     * saved guide flag is unset. The flag is saved right after showing, and dismissing the guide
     * opens the rename dialog.
     */
    private void showGuidePop() {
        boolean isGuide = SPManager.getInstance().getBoolean("cp_room_guide");
        if (!isGuide && com.app.util.Util.getVersionCode(this) == 21) {
            if(presenter.getCurrentUser().getId() != presenter.getHostCpId() && presenter.getCurrentUser().getId() != presenter.getHostId()){
                return;
            }
            final ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
            final PopupWindow pop = new PopupWindow(CpRoomActivity.this);
            img.setImageResource(com.app.chatroomwidget.R.drawable.guide_cp_room);
            pop.setContentView(img);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            SPManager.getInstance().putBoolean("cp_room_guide", true);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showChangeRoomName();
                }
            });
        }


    }

    /**
     * Blocking dialog after a long disconnection; confirming destroys the audio engine and exits.
     * It is not shown while the activity is finishing.
     */
    private void showNetDialog() {
        Dialog dialog = new AlertDialog.Builder(this).setMessage("网络长时间未连接，已断开连接").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                AgoraHelper.getInstance().detoryEngine();
                exitRoom(false);
            }
        }).setCancelable(false).create();
        if (!this.isFinishing())
            dialog.show();
    }

    /**
     * 显示或隐藏座位
     */
    private void showOrHidSeat(int type) {
        // type 1 hides the guest seats: invisible, with a 250 dp top margin. Any other value shows
        // them with a 300 dp margin. INVISIBLE keeps the grid's space in the layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        if (type == 1) {
            params.setMargins(0, com.app.util.Util.dip2px(CpRoomActivity.this, 250), 0, 0);
        } else {
            params.setMargins(0, com.app.util.Util.dip2px(CpRoomActivity.this, 300), 0, 0);
        }
        gridView.setLayoutParams(params);
        gridView.setVisibility(type == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Slides in the last-gift strip and fills it with "sender送给receiver gift", adding "X n" when
     * more than one was sent. The animator is built on the first call from the strip's visibility
     * and position at that time, then replayed on later calls. Names longer than four characters
     * are cut: "abcdef" shows as "abcd..".
     */
    private void showGiftInfo(GiftNotifyB msg) {
        if (view_showGift.getVisibility() == View.VISIBLE) {
            float currentTranslationX = view_showGift.getTranslationX();
            if (view_showGift_anim == null)
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", currentTranslationX, -500, currentTranslationX);
        } else {
            float currentTranslationX = view_showGift.getTranslationX();
            if (view_showGift_anim == null)
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", -500, currentTranslationX);
        }
        view_showGift_anim.setDuration(1800);
        view_showGift_anim.start();
        view_showGift.setVisibility(View.VISIBLE);
        view_showGift.setOnClickListener(this);

        StringBuffer sendinfo = new StringBuffer();
        String sender = msg.getSender_nickname();
        String user = msg.getUser_nickname();
        // Missing names stop here, after the strip has already slid in with its previous text.
        if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(user)) {
            return;
        }
        String sname = (sender != null && sender.length() > 4) ? sender.substring(0, 4) + ".." : sender;
        String toname = (user != null && user.length() > 4) ? user.substring(0, 4) + ".." : user;
        sendinfo.append("<font color='#FFEB38'>").append(sname).append("</font>").append("送给")
                .append("<font color='#FFEB38'>").append(toname).append("</font>").append(msg.getName());
        tv_giftshow_info.setText(Html.fromHtml(sendinfo.toString()));
        if (msg.getNum() > 1) {
            tv_gift_num.setVisibility(View.VISIBLE);
            tv_gift_num.setText("X" + msg.getNum());
        } else {
            tv_gift_num.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the notice animation for non-empty content, creating the animation helper on first use.
     */
    private void showRoomNotify(RoomNotice msg) {
        if (!TextUtils.isEmpty(msg.content)) {
            if (carPromptAnimation == null) {
                carPromptAnimation = new CarPromptAnimation(this, view_room_notify, tv_room_notify);
            }
            carPromptAnimation.executeAllAnimations(msg);
        }
    }

    //特殊表情
    private void showSpecialEmoji(LiveSeatB sendSeat, int ed, int[] rungu, String emojiPath, boolean isEmojiGif, List<Integer> sendIds, boolean isInit) {
        // Plays a mini-game on the host avatar (isInit true) or the CP avatar. The shuffle
        // animation starts and the matching timer reveals rungu's values. Skipped while the
        // activity is not in the foreground.
        if (!BaseUtils.isForeground(this, getClass().getName())) {
            return;
        }

        if(isInit){
            animationDrawable = (AnimationDrawable) getResources().getDrawable(ed);
            img_host_emoji.setImageDrawable(animationDrawable);
            img_host_emoji.setVisibility(View.VISIBLE);
            animationDrawable.start();
            initEmojiTimer(sendSeat, rungu, emojiPath, isEmojiGif, sendIds,true);
        }else {
            animationDrawable = (AnimationDrawable) getResources().getDrawable(ed);
            img_host_cp_emoji.setImageDrawable(animationDrawable);
            img_host_cp_emoji.setVisibility(View.VISIBLE);
            animationDrawable.start();
            initCPEmojiTimer(sendSeat, rungu, emojiPath, isEmojiGif, sendIds,false);
        }

    }

    /**
     * 显示分享
     */
    private void showSharePop() {
        // The first call only builds the share popup; later calls show the existing one.
        if (sharePopwindow == null) {
            sharePopwindow = new SharePopwindow(this, layout_total_view, shareP, presenter.getRoomId()) {
                @Override
                protected void thirdShareReport(int roomid, int whatshare, int sharetype) {
                    presenter.shareReport(roomid, whatshare, sharetype);
                }
            };
        } else {
            sharePopwindow.showSharePop();
        }
    }

    //展示麦上游戏结果
    private void showPUMPING_NUMBERResult(LiveSeatB seat, int result) {
        // Posts the number-draw result as a chat line (msgType 6). result indexes the sequence
        // description array, and the line copies the seat's name, code, medals and segment. The
        // line is also cached in the channel message manager.
        String[] results = this.getResources().getStringArray(com.app.chatroomwidget.R.array.sequence_game_result_des);
        String desc = results[result];
        LiveSeatB chat = new LiveSeatB();
        chat.setUser_id(seat.getUser_id());
        chat.setNickname(seat.getNickname());
        chat.setLiveMsg(desc);
        chat.setCode(seat.getCode());
        if (seat.getMedal_image_urls() != null && seat.getMedal_image_urls().size() > 0) {
            chat.setMedal_image_urls(seat.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seat.getMedal_image_url())) {
                chat.setMedal_image_url(seat.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seat.getMedal_image_url())) {
                chat.setMedal_image_url(seat.getMedal_image_url());
            }
        }
        chat.setSegment(seat.getSegment());
        chat.setMsgType(6);
        if (!TextUtils.isEmpty(seat.getSegment_image_small_url())) {
            chat.setSegment_image_small_url(seat.getSegment_image_small_url());
        }
        AgChannelMsgManager.getInstance().addTopicMsg(chat);
        receiveChannelTopicMsg(chat);
    }

    /**
     * Posts an image result line (msgType 2) for the seat's game and also stores the result on the
     * seat itself.
     */
    private void showGameResultPic(LiveSeatB seat, int[] gameResult) {
        LiveSeatB chat = new LiveSeatB();
        chat.setUser_id(seat.getUser_id());
        chat.setNickname(seat.getNickname());
        chat.setGameResult(gameResult);
        chat.setCode(seat.getCode());
        chat.setSegment(seat.getSegment());
        if (seat.getMedal_image_urls() != null && seat.getMedal_image_urls().size() > 0) {
            chat.setMedal_image_urls(seat.getMedal_image_urls());
        } else if (!TextUtils.isEmpty(seat.getMedal_image_url()))
            chat.setMedal_image_url(seat.getMedal_image_url());

        chat.setMsgType(2);
        seat.setGameResult(gameResult);
        seat.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(chat);
        receiveChannelTopicMsg(chat);

    }

    /**
     * Reply to a host's seat invitation. Refusing cancels the viewer's seat if one is found;
     * accepting confirms it and switches to broadcaster role 1.
     */
    private void showUpSeatDialogByHosy(LiveSeatB seatB){
        YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "主播邀请你上麦", "拒绝", "开始聊天", new YwDialogManager.EventListener() {
            @Override
            public void cancleListener() {
                if(getUserSelfSeat() != null){
                    LiveSeatB selfSeat = getUserSelfSeat();
                    presenter.cancleSeatUp(selfSeat.getId());
                }
            }

            @Override
            public void sureListener() {
                presenter.confirmSeatUp(seatB.getId());
                AgoraHelper.getInstance().setClientRole(1);
            }

            @Override
            public void customListener(Object o) {

            }
        });
    }

    private void showinputPopupwindow() {
        if(inputDialog == null){
            inputDialog = new InputDialogFragment();
            inputDialog.setListener(this);
        }
        inputDialog.show(getSupportFragmentManager(),"");
    }

    /**
     * Dispatches one queued gift on the UI thread. SVGA gifts play full screen and set isPlaying,
     * so the queue thread waits. Other gifts fly from the sender's position to the receiver's, or
     * to every listed receiver for all-seat gifts, with optional particles. Paid gifts other than
     * cars also get the light banner when they carry an effect image, and the info strip when they
     * come from this room.
     */
    private void startGiftAnim(final GiftNotifyB gift) {// 开始礼物动画


            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // getUserSeatIndex picks the start and end entries in giftPositionBS.
                    int index =getUserSeatIndex(gift.getSender_id());
                    int receiver_index = getUserSeatIndex(gift.getUser_id());
                    if (gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                        isPlaying = true;
                        showSVGAGfit(gift);
                    } else {
                        // Gifts from another room keep whatever image giftView already holds.
                        if (gift.isSame_room()) { // 同房间(当前房间)

                            imagePresenter.displayImageWithCacheable(gift.getImage_small_url(), giftView);

                        }

                        // Positions are measured at the first flight, when the views have been
                        // laid out.
                        if (!gifAnimInit) {
                            initGiftAnima();
                        }
                        List<Integer> receiverIds = new ArrayList<>();
                        if (gift.isAllSeat() && gift.getList_receiver() != null) {
                            for (int ai = 0; ai < gift.getList_receiver().size(); ai++) {
                                int tempUserId = Integer.parseInt(gift.getList_receiver().get(ai));

                                // Any index up to 8 is kept, which includes 7 for a receiver on no
                                // seat.
                                if (getUserSeatIndex(tempUserId) <= 8) {
                                    receiverIds.add(getUserSeatIndex(tempUserId));
                                }
                            }
                            CpGiftAnimationUtil.animateGroup1(receiverIds, giftGroupView, giftView, index, receiver_index, giftPositionBS);

                        } else {
                            CpGiftAnimationUtil.animate1(giftView,  index, receiver_index, giftPositionBS);
                        }
                        // Particles need show_ion_effects equal to 1 and a position string.
                        if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
                            showGiftParticle(gift);
                        }
                    }
                    // gift_type 2 marks car entrances, as set where car gifts are sent, so cars
                    // get no banner or info strip.
                    if (gift.getGift_type() !=2 &&!TextUtils.isEmpty(gift.getPay_type())) {
                        if (!TextUtils.isEmpty(gift.getGift_effect_image_url())&&gift.getGift_effect_image_url()!= null) {
                            showOneLightGift(gift);
                        }
                        if (gift.isSame_room()) { // 同房间(当前房间)
                            showGiftInfo(gift);
                        }
                    }



                }
            });


        }

    /**
     * 开始礼物队列
     */
    private void startGiftQueue() {
        // Starts the single consumer of the car and gift queues. While isRunning, it waits as long
        // as isPlaying is set. Otherwise it plays the next car, or prunes expired gifts, sorts,
        // moves the viewer's own gifts forward and plays the head, then pauses 2 s.
        if (giftThread != null && giftThread.isAlive()) {
            return;
        }
        giftThread = new Thread() {
            @Override
            public void run() {
                int mcount = 0;
                while (true) {

                    try {
                        if (isRunning) {
                            // An SVGA is playing, so the thread polls every 666 ms. The SVGA
                            // callback clears isPlaying when done; after 23 polls, about 15.3 s,
                            // the thread clears it itself.
                            if (isPlaying) {
                                sleep(666);
                                mcount += 1;
                                if (mcount > 22) { // SVGA 播放超时后不再等待
                                    mcount = 0;
                                    isPlaying = false;
                                }
                                continue;
                            }
                            // The poll counter restarts for the next SVGA.
                            mcount = 0;
                            // Car entries always drain before any gift is taken. The SVGA and the
                            // banner text are posted to the UI thread.
                            if ((CarLink != null) && (CarLink.size() > 0)) {// 如果有座驾
                                final GiftNotifyB carGift = CarLink.removeFirst();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSVGAGfit(carGift);
                                        userCarAnimShow(carGift.getNotice_content());
                                    }
                                });
                            } else {
                                GiftNotifyB gift = null;
                                // Same lock as addQueue. Expired entries are removed from the back
                                // so removals do not shift indexes still to be visited.
                                // expire_time here is an absolute time in epoch milliseconds.
                                synchronized (giftLink) {
                                    // 移除已过期的礼物
                                    for (int g = giftLink.size() - 1; g >= 0; g--) {
                                        if (giftLink.get(g).getExpire_time() < System.currentTimeMillis()) {
                                            giftLink.remove(g);
                                        }
                                    }
                                    if (giftLink.size() > 0) { // 排序后取出第一个礼物播放
                                        Collections.sort(giftLink);
                                        reorderList(giftLink);
                                        gift = giftLink.removeFirst();
                                    }
                                }
                                if (gift != null) {
                                    startGiftAnim(gift);

                                    // startGiftAnim only posts to the UI thread, so this sleep
                                    // sets the spacing between gifts.
                                    sleep(2000);
                                }
                            }


                        } else {
                            // isRunning false ends the loop; stopGiftQueue sets it.
                            break;
                        }
                    } catch (Exception e) {
                        // Any exception, including the InterruptedException from stopGiftQueue's
                        // interrupt during a sleep, waits 250 ms and re-enters run with a fresh
                        // counter. With isRunning false, that call leaves the loop at once.
                        MLog.w("XX", "giftThread:" + e.toString());
                        SystemClock.sleep(250);
                        run();
                        return;
                    }
                }
            }
        };
        giftThread.start();
    }

    /**
     * The flag ends the loop at its next check, and the interrupt wakes a sleeping thread so that
     * check comes quickly.
     */
    private void stopGiftQueue() {
        isRunning = false;
        if (giftThread != null && giftThread.isAlive()) {
            giftThread.interrupt();
        }
    }

    /**
     * In debug builds, asks whether to send 450 generated gifts through sendShamGIft.
     */
    private void test() {
        if (MLog.debug) {
            YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "发假礼物吗?", "拒绝", "确定",
                    new YwDialogManager.EventListener() {
                        @Override
                        public void sureListener() {
                            sendShamGIft(450);//发假礼物
                        }

                        @Override
                        public void cancleListener() {

                        }

                        @Override
                        public void customListener(Object customData) {

                        }
                    });
        }
    }

    /**
     * 隐藏座驾动画（向左移出）
     */
    private void userCarAnimHide() {
        // Slides the car banner left off screen over 200 ms, then hides it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", new float[]{0, -ScreenUtils.getScreenWidth()});
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tv_room_user_car.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();

    }

    /**
     * 显示座驾动画（从右往左进入）
     */
    private void userCarAnimShow(String message) {
        // Shows a car entrance message. The HTML text is set, the banner slides in from the right
        // edge over 500 ms, then its alpha pulses 1 → 0.5 → 1 over 2 s. A null message shows
        // nothing.
        if (message == null) {
            return;
        }
        // API 24 and later use the compact HTML mode; older versions get the parsed HTML as plain
        // text.
        if (Build.VERSION.SDK_INT >= 24) {
            tv_room_user_car.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_room_user_car.setText(Html.fromHtml(message).toString());
        }
        tv_room_user_car.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_room_user_car, "translationX",
                new float[]{ScreenUtils.getScreenWidth(), 0});
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tv_room_user_car, "alpha",
                new float[]{1f, 0.5f, 1f});
        animator2.setDuration(2000);
        AnimatorSet userCarAnimator = new AnimatorSet();
        userCarAnimator.play(animator2).after(animator);
        userCarAnimator.start();
    }

    /**
     * True for the host, the CP, uid 0 (the local user in volume reports) and anyone seated.
     * onAudioVolumeIndication asks the server about speakers for whom this returns false.
     */
    private boolean userIsBrodcast(int userId) {
        boolean result = false;

        if(userId == presenter.getHostId() || userId == presenter.getHostCpId() || userId == 0) {
           return true;
        }

        for (int j = 0; j < listSeats.size(); j++) {
            if ((listSeats.get(j).getUser_id() != 0) && (listSeats.get(j).getUser_id() == userId)) {
                result = true;
                return result;
            }
        }
        return result;
    }

    /**
     * Applies a seat change from the channel. The seat with the same id is replaced by seatInfo,
     * and any other seat that held seatInfo's user is emptied because the user moved. Games on
     * both seats are stopped, mutes refreshed, and the viewer's role, mic and music rights
     * updated. A seatInfo with user id 0 matches every empty seat in the emptying step, which only
     * clears them again.
     */
    synchronized void updateSeatFromMsg(AgroaMsg agroaMsg) {

        // Nothing applies before room info has filled the seats.
        if (listSeats.size() == 0) return;

        LiveSeatB seatInfo = agroaMsg.seatInfo;
        if(seatInfo == null) return;
        // Seat status listeners hear every change before the local list is touched.
        SeatStatusManager.getInstance().seatStatusChanged(seatInfo);

        int changedIndex = -1;
        boolean returnSeat = false;
        // changedIndex is the seat being replaced. returnSeat records whether the viewer sat on
        // it, which later tells a host move-to-listening apart from other seat losses.
        for(int i = 0; i < listSeats.size(); i++) {
            if(listSeats.get(i).getId() == seatInfo.getId()) {
                changedIndex = i;
                if(listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    returnSeat = true;
                }
            }

            // Example: user 42 moves from seat id 3 at index 0 to seat id 5 at index 2. Index 0 is
            // emptied here and index 2 is replaced below.
            if(seatInfo.getUser_id() == listSeats.get(i).getUser_id()) {
                //把这个人以前所在的座位设置为空
                listSeats.get(i).setUser_id(0);
                listSeats.get(i).setNickname("");
                if (timerHashMap != null && (timerHashMap.get(listSeats.get(i).getId()) != null)) {
                    timerHashMap.get(listSeats.get(i).getId()).cancel();
                    timerHashMap.remove(listSeats.get(i).getId());
                }
                listSeats.get(i).setCode("");
                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                isClick = true;
            }
        }
        // The target seat's game is stopped too, so the new occupant does not inherit it.
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getId() == seatInfo.getId()) {//清除该座位的表情动画
                listSeats.get(i).setCode("");
                //关闭表情动画
                if (timerHashMap != null && (timerHashMap.get(listSeats.get(i).getId()) != null)) {
                    timerHashMap.get(seatInfo.getId()).cancel();
                    timerHashMap.remove(seatInfo.getId());
                }

                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                isClick = true;
                break;
            }
        }
        // The received object replaces the old seat, so other references to the old seat object go
        // stale.
        if(changedIndex != -1) {
            listSeats.set(changedIndex, seatInfo);
            liveSeatAdapter.notifyDataSetChanged();
        }

        removeMute();

        // Broadcaster role is 1 for host and CP, audience role 2 for everyone else.
        int clientRole = 2;
        if (presenter.getCurrentUser().getId() == presenter.getHostId() || presenter.getCurrentUser().getId() == presenter.getHostCpId()) {
            clientRole = 1;
        }
        LiveSeatB currentSeat = null;
        //获取自己的座位信息
        for (int i = 0; i < listSeats.size(); i++) {

            if(listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {

                currentSeat = listSeats.get(i);
                break;
            }
        }
        //上麦
        if(seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {

            // A seat set by the host asks the viewer to accept. If the activity is finishing, the
            // rest of the update is skipped.
            if(seatInfo.isByHost()) {
                if (isFinishing()) {
                    return;
                }
                showUpSeatDialogByHosy(seatInfo);
            }
            // A host change to this seat's music right is announced with a toast and a role
            // broadcast.
            if(seatInfo.isMusicPowerByHost() && (seatInfo.getUser_id() == presenter.getCurrentUser().getId())) {
                if(seatInfo.isCan_play_music()) {
                    ToastUtils.showToast(this, "房主打开了该麦位音乐权限", Toast.LENGTH_LONG);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                }else {
                    ToastUtils.showToast(this, "房主关闭了该麦位音乐权限", Toast.LENGTH_LONG);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                }
            }

            // The viewer is seated: the seat is recorded, the role becomes broadcaster unless the
            // seat came from a host invitation (accepting does that), and the mic is set.
            if(currentSeat != null){
                presenter.getCurrentUser().setSeatId(currentSeat.getId());
                img_mic.setEnabled(currentSeat.isMicrophone());
                //上麦记录自己的麦位信息
                FRuntimeData.getInstance().setCurrentSeat(currentSeat);
                //设置成主播
                if (!currentSeat.isByHost()) {

                    AgoraHelper.getInstance().setClientRole(1);
                }
                if (currentSeat.isMicrophone()) {

                    // A host-invited seat starts with the mic closed and reports it. Otherwise the
                    // saved per-room choice is restored, defaulting to open.
                    if (currentSeat.isByHost()) {
                        changeMICViewStatus(false, true);
                    } else if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfoP.getId()) >= 0) {
                        changeMICViewStatus(FRuntimeData.getInstance().getMapMic().get(roomInfoP.getId(), false), false);
                    } else {
                        changeMICViewStatus(true, false);
                    }
                    img_mic.setEnabled(true);
                } else {
                    changeMICViewStatus(false, false);
                    img_mic.setEnabled(false);
                }
                // Role broadcast: a muted seat, or an open mic with music rights.
                if (!currentSeat.isMicrophone()) {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_MUTE_MIC);
                } else if (currentSeat.isMicrophone() && currentSeat.isCan_play_music()) {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MIC);
                }

                icon_emoji.setVisibility(View.VISIBLE);
                //切换选项出现
                changeMoreSeletor(currentSeat.isCan_play_music());
                //关闭弹窗
                closePopAndStopPlay();
             }

        } else { //自己不在麦上
            // The viewer holds no seat and is neither host nor CP: drop to audience, disable the
            // mic, hide emoji, stop music and announce the change.
            if(currentSeat == null) {
                if(presenter.getCurrentUser().getId() != presenter.getHostId() &&
                        presenter.getCurrentUser().getId() != presenter.getHostCpId()) {

                    img_mic.setEnabled(false);
                    presenter.getCurrentUser().setSeatId(0);
                    FRuntimeData.getInstance().setCurrentSeat(null);
                    AgoraHelper.getInstance().setClientRole(clientRole);
                    changeMICViewStatus(false, false);
                    icon_emoji.setVisibility(View.INVISIBLE);
                    //切换选项控制权执行
                    changeMoreSeletor(false);
                    //关闭弹窗
                    closePopAndStopPlay();
                    // An empty, open seat set by the host that the viewer had held means the host
                    // moved them to listening. Any other loss is announced as the seat being
                    // closed.
                    if (seatInfo.getUser_id() == 0 && seatInfo.isByHost()&&returnSeat&&seatInfo.getStatus()==1) {
                        ToastUtils.showToast(this, "你被设为旁听", Toast.LENGTH_LONG);
                        sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_SEAT);
                    } else {
                        sendRoleChangeBroadCast(UserRoleForm.STATE_SEAT_CLOSE);
                    }
                }
            }
        }
    }

    /**
     * 控制红包界面显示
     */
    void showRedpackView() {
        // Brings the red packet view to the front and shows it.
        if (layout_redpack_view != null) {
            layout_redpack_view.bringToFront();
            layout_redpack_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示礼物特效横幅
     */
    void showOneLightGift(GiftNotifyB gift) {

        // Shows the light gift banner for about two seconds. The banner sits in a ViewStub, so the
        // first call inflates it and looks up its views. A banner still running is cancelled and
        // rebuilt for the new gift.
        if (view_one_light_bg == null) {
            ViewStub viewStub = findViewById(com.app.chatroomwidget.R.id.viewstub_layout_onelight);
            viewStub.inflate();
            img_accepter_avatar = findViewById(com.app.chatroomwidget.R.id.img_light_accepter_avatar);
            img_sender_avatar = findViewById(com.app.chatroomwidget.R.id.img_light_sender_avatar);
            txt_sender_name = findViewById(com.app.chatroomwidget.R.id.txt_light_sender_name);
            txt_accepter_name = findViewById(com.app.chatroomwidget.R.id.txt_light_accepter_name);
            img_send_gift = findViewById(com.app.chatroomwidget.R.id.img_send_gift);
            txt_send_nums = findViewById(com.app.chatroomwidget.R.id.txt_send_nums);
            view_one_light_bg = findViewById(com.app.chatroomwidget.R.id.view_one_light_bg);
            layout_one_light = findViewById(com.app.chatroomwidget.R.id.layout_one_light);
        }
        if (gift != null) {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
                animator_enter = null;
                animator_middle = null;
            }

            if (!TextUtils.isEmpty(gift.getGift_effect_image_url())  && gift.getGift_effect_image_url()!=null) {
               imagePresenter.displayImageWithCacheable(gift.getGift_effect_image_url(), view_one_light_bg);
            } //设置特效背景图片

            if (!TextUtils.isEmpty(gift.getImage_small_url())) {
                imagePresenter.displayImageWithCacheable(gift.getImage_small_url(),img_send_gift);
            } //设置礼物图片

            // Receiver name: receiver_nickname, when present, overwrites user_nickname.
            if (!TextUtils.isEmpty(gift.getUser_nickname())) {
                txt_accepter_name.setText(gift.getUser_nickname());
            } //设置接受者名字

            if (!TextUtils.isEmpty(gift.getReceiver_nickname())) {
                txt_accepter_name.setText(gift.getReceiver_nickname());
            } //设置接受者名字

            if (!TextUtils.isEmpty(gift.getSender_nickname())) {
                txt_sender_name.setText(gift.getSender_nickname());
            } //设置发送者名字

            if(!TextUtils.isEmpty(gift.getSender_avatar_small_url())) {
                imagePresenter.displayImageWithCacheable(gift.getSender_avatar_small_url(),img_sender_avatar);
            } // 设置发送者头像

            // All-seat gifts show a fixed all-seat image instead of one avatar.
            if (gift.isAllSeat()) {
                img_accepter_avatar.setImageResource(com.app.chatroomwidget.R.drawable.icon_all_seat_light);
            }else if (!TextUtils.isEmpty(gift.getUser_avatar_small_url())) {
                imagePresenter.displayImageWithCacheable(gift.getUser_avatar_small_url(),img_accepter_avatar);
            } //设置接受者头像

            if (gift.getNum() > 0) {
                txt_send_nums.setText("x"+gift.getNum());
            } // 设置赠送礼物数量

            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }
            // Slide in, then after a delay slide out. The end listener hides the layout and drops
            // the set so the next gift builds a new one.
            initLightAnimators();
            animatorSet.play(animator_enter).before(animator_middle);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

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
            layout_one_light.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 聊天输入框里面的事件监听
     *
     * @param thingtype 1 打开粉丝团任务，其他打开礼物面板
     */
    @Override
    public void actionButtonClickListener(int thingtype) {
        // Handles buttons inside the chat input dialog after closing it. thingtype 1 opens the
        // fan-club task dialog; other values open the gift dialog through the gift button. Task
        // actions map to the same buttons: gift, chat, or share.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }

        if (thingtype == 1) {
            if (mFansTaskFragmentDialog == null) {
                mFansTaskFragmentDialog = new FansTaskFragmentDialog();
                mFansTaskFragmentDialog.setTaskActionListener(new FansTaskFragmentDialog.TaskActionListener() {
                    @Override
                    public void action(String msg) {
                        mFansTaskFragmentDialog.dismiss();
                        switch (msg) {
                            case "gift"://赠送礼物
                                img_gift.performClick();//触发赠送礼物
                                break;
                            case "chat"://输入聊天内容
                                img_chat.performClick();//触发输入框
                                break;
                            case "share"://分享房间
                                showSharePop();
                                break;
                            case "watch":
                                break;
                        }
                    }
                });
            }
            // Shown only when not already added or visible.
            if (!mFansTaskFragmentDialog.isVisible() && !mFansTaskFragmentDialog.isAdded()) {
                mFansTaskFragmentDialog.show(getSupportFragmentManager(), "mFansTaskFragment");
            }
        } else {
            if (roomGiftDialog != null && !roomGiftDialog.isVisible()) {

                img_gift.performClick();
            }
        }
    }

    /**
     * Registers this activity as the click listener for the fixed buttons; onClick branches on
     * view id.
     */
    @Override
    protected void addViewAction() {
        img_mic.setOnClickListener(this);
        img_left_back.setOnClickListener(this);
        img_speaker.setOnClickListener(this);
        img_top_right.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        img_gift.setOnClickListener(this);
        tv_roomUser_num.setOnClickListener(this);
        img_host_avatar.setOnClickListener(this);
        img_host_cp_avatar.setOnClickListener(this);
        icon_more.setOnClickListener(this);
        icon_emoji.setOnClickListener(this);
        layout_total_view.setOnClickListener(this);
        icon_share.setOnClickListener(this);
        view_contribution_list.setOnClickListener(this);
        layout_redpack_view.setOnClickListener(this);
        img_game_launched.setOnClickListener(this);

    }

    /**
     * Records the chosen sound quality on room info; quality 3 marks the menu item selected.
     */
    @Override
    public void changeAudioProfile(int suound_quality, MenuActionItemB action) {
        if (suound_quality == 3) {
            action.select = true;
        } else {
            action.select = false;
        }
        roomInfoP.setSound_quality(suound_quality);
    }

    @Override
    public void clickLocalMenu(MenuActionItemB act) {
        if (act.getUrl().equals("app://rooms/share")) {
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        } else if (act.getUrl().equals("app://rooms/more")) {
            // From this menu only the host gets the host menu; the top-right button also gives it
            // to the CP.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name())) {
                    initpopHostExit();
                }
            } else {
                initpopliveUserExit();
            }
        } else if (act.getUrl().startsWith("app://room_themes")) {
            // Themes are fetched on first use, and getThemeListSuccess creates and shows the
            // dialog.
            if (mThemeManagerDailog == null) {
                presenter.getRoomThemesList(roomInfoP.getId());
            } else {
                if (!isFinishing() && !mThemeManagerDailog.isAdded()){
                    mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
                }
            }
        } else if (act.getUrl().startsWith("app://musics")) {
            goTo(MusicLibraryActivity.class);
        } else if (act.getUrl().startsWith("app://rooms/managers")) {
            UserForm form = new UserForm();
            form.room_id = presenter.getRoomId();
            goTo(RoomManagerActivity.class, form);
        } else if (act.getUrl().startsWith("app://users/pk")) {
            clickPK();
        } else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(act.getUrl());
        }
    }

    /**
     * Publishes the seat list before opening PK creation.
     */
    @Override
    public void clickPK() {
        setCurrentRoomSeatInfo();
        goTo(CreatPkActivity.class);
    }

    /**
     * The red packet entry forwards to the more button.
     */
    @Override
    public void clickRed_packet() {
        icon_more.performClick();
    }

    /**
     * Repeats the last gift described by the presenter's ContinueGiftB. One uid sends to that
     * user; several uids send an all-seat gift. A source ending in "backpack" first marks the send
     * as coming from the backpack.
     */
    @Override
    public void continueSend(String source) {
        if (presenter.getContinueGiftB() != null) {
            ContinueGiftB continueData = presenter.getContinueGiftB();
            if (source != null && source.endsWith("backpack")) {
                ControllerFactory.getAppController().setTempData("gift_type", "backpack");
            }
            if (continueData.getUids().size() == 1) {
                presenter.sendGift(continueData.getGift_id(), continueData.getNums()
                        , Integer.parseInt(continueData.getUids().get(0)), continueData.getPay_type());
            } else {
                presenter.sendAllSeatGift(continueData.getGift_id(), continueData.getNums(), continueData.getPay_type(), continueData.getUids());
            }
        }
    }

    /**
     * Called after the server answered a game emoji request. Builds a SENDGIF message for the
     * viewer with code, GIF URL, segment, medals and duration and broadcasts it. The animation
     * itself is driven by the SENDGIF branch of receiveChannelMsg.
     */
    @Override
    public void emojiGameReportSuccess(EmojiB emoji, String request) {
        if (emoji == null) {
            showToast("请检查网络是否可用");
        } else {
            // isClick ends false below, locking the emoji picker until the game animation
            // finishes.
            isClick = true;
            AgroaMsg agroaMsg;
            String colorRandomNumber;
            agroaMsg = new AgroaMsg();
            agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
            agroaMsg.isBySelf = true;
            agroaMsg.seatInfo = new LiveSeatB();
            agroaMsg.seatInfo.setCode(emoji.getCode());
            agroaMsg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
            agroaMsg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
            agroaMsg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
            agroaMsg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
            if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                agroaMsg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
            } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                agroaMsg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
            }
            agroaMsg.duration = emoji.getDuration();
            // Each branch draws client-side values for its game; the slot machine also gets a
            // color string such as "1_0_2".
            if (agroaMsg.seatInfo.getCode().equals(CODE_SLOT_MACHINE)) {
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 8) + "_" + com.app.util.Util.getRandomInt(0, 8) + "_" + com.app.util.Util.getRandomInt(0, 8);
                String randomColor = com.app.util.Util.getRandomInt(0, 2) + "_" + com.app.util.Util.getRandomInt(0, 2) + "_" + com.app.util.Util.getRandomInt(0, 2);
                agroaMsg.randomNumber = request;
                agroaMsg.colorRandomNumber = randomColor;
            } else if (agroaMsg.seatInfo.getCode().equals(CODE_MORA)) {//猜拳
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 2) + "";
                agroaMsg.randomNumber = colorRandomNumber;
            } else if (agroaMsg.seatInfo.getCode().equals(CODE_PUMPING_NUMBER)) {//抽数字
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 8) + "";
                agroaMsg.randomNumber = colorRandomNumber;

            } else if (agroaMsg.seatInfo.getCode().equals(CODE_DICE)) {//摇金钱骰
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 5) + "";
                agroaMsg.randomNumber = colorRandomNumber;

            } else if (agroaMsg.seatInfo.getCode().equals(CODE_FILP_CONINS)) {//翻硬币
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 1) + "";
                agroaMsg.randomNumber = colorRandomNumber;
            }
            // The server's request string is what goes out as randomNumber, replacing any value
            // set above. Only the slot machine's color string, set in its branch, stays in the
            // message.
            agroaMsg.randomNumber = request;

            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
            isClick = false;
            layout_bottom.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
            MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());

        }
    }

    /**
     * Shows the emoji picker with the loaded list. A tap counts only while isClick is true and the
     * emoji id is positive. Game codes go to the server first and are broadcast from
     * emojiGameReportSuccess; other emojis are broadcast directly and lock the picker until their
     * GIF ends.
     */
    @Override
    public void emojiSuccess(List<EmojiB> data) {
        if (mEmojiDialog == null)
            mEmojiDialog = new RoomEmojiDialog();
        mEmojiDialog.setDataList(data);
        mEmojiDialog.setEmojiClickListener(new RoomEmojiDialog.EmojiClickListener() {
            @Override
            public void emojiClick(EmojiB working) {
                if (isClick) {
                    if (working.getId() > 0) {
                        if (working.getCode().equals(CODE_SLOT_MACHINE) || working.getCode().equals(CODE_MORA) || working.getCode().equals(CODE_DICE) || working.getCode().equals(CODE_FILP_CONINS) || working.getCode().equals(CODE_PUMPING_NUMBER)) {
                            //动画
                            presenter.emojiGameReport(working);
                        } else {
                            //普通的表情
                            AgroaMsg agroaMsg = new AgroaMsg();
                            agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                            agroaMsg.isBySelf = true;
                            agroaMsg.seatInfo = new LiveSeatB();
                            agroaMsg.seatInfo.setCode(working.getCode());
                            agroaMsg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
                            agroaMsg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
                            agroaMsg.seatInfo.setGifPicUrl(working.getDynamic_image_url());
                            agroaMsg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
                            agroaMsg.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
                            if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                                agroaMsg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                            } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                                agroaMsg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                            }
                            agroaMsg.duration = working.getDuration();
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
                            isClick = false;
                            MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());
                        }
                    }
                }
            }
        });
        if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible())
            mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");

    }

    @Override
    public void followHostSuccess(String intro) {
        if (!TextUtils.isEmpty(intro)) {
            showToast(intro);
        }
    }

    /**
     * Applies room activity data: banner, rocket progress, game icon and URL, a running PK's
     * score, red packet count, and the rank notice when it has rank data and a URL.
     */
    @Override
    public void getActvitiesDataSuccess(RoomActivitiesP activities) {

        initRoomBannerView(activities);//房间底部banner滚动区域
        if (activities.getBoom_gift() != null) {
            rocketView.setPercent(activities.getBoom_gift(), true);
        }
        if (activities.getGame() != null) {
            if (!TextUtils.isEmpty(activities.getGame().getIcon())) {
                if (!TextUtils.isEmpty(activities.getGame().getUrl())) {
                    currentGameUrl = activities.getGame().getUrl();
                }
                img_game_launched.setVisibility(View.VISIBLE);
                imagePresenter.displayImageWithCacheable(activities.getGame().getIcon(), img_game_launched);
            }

        }
        if (activities.getPk_history() != null) {
            PkActionInfoP pkActionInfoP = activities.getPk_history();
            // actionType 1 is set on the restored PK before pkControl draws it.
            pkActionInfoP.actionType = 1;
            pkControl.updatePKScore(activities.getPk_history());
        }
        // The red packet view shows only with a positive count; otherwise it is hidden.
        Red_packet red_packet = activities.getRed_packet();
        if (red_packet != null && red_packet.num > 0) {
            this.red_packet = red_packet;
            layout_redpack_view.setVisibility(View.VISIBLE);
            tv_redpck_num.setText(red_packet.num + "");
        } else {
            layout_redpack_view.setVisibility(View.GONE);
        }
        if (activities.getRank_list_notice() != null && activities.getRank_list_notice().getRank_info() != null && !TextUtils.isEmpty(activities.getRank_list_notice().getUrl())) {
            //有榜单数据时展示  传值 榜单信息和链接
            familyRankView.showData(activities.getRank_list_notice().getRank_info(), activities.getRank_list_notice().getUrl());
        }
    }

    /**
     * Returns the shared slot color arrays in red, green, gold order.
     */
    @Override
    public List<int[]> getColorArray() {
        return colorArray;
    }

    @Override
    public void getGiftInfoSuccess(GiftInfoP giftInfo, boolean toRefresh) {
        roomGiftDialog.initGiftInfo(giftInfo, toRefresh);

    }

    /**
     * Main setup once room info arrives. Stores ids and channel, records the previous room id to
     * detect a switch, and applies theme and seat visibility. Joins the messaging and audio
     * channels, fills the header and seats the viewer with the right role and mic state. Then
     * loads managers and chat state, requests activity data, and registers the floating window and
     * recent-room entry.
     */
    @Override
    public void getLiveRoomInfoSuccess(LiveRoomInfoP roomInfoP) {
        // The static handle points at this instance only once room info has loaded.
        weakActivity = new WeakReference<CpRoomActivity>(this);
        this.roomInfoP = roomInfoP;
        presenter.setRoomId(roomInfoP.getId());//保存房间id
        // Read before setCurrentRoomId below, so it still holds the previous room.
        lastRoomId= FRuntimeData.getInstance().getCurrentRoomId();//上一次的房间id
        presenter.setHostId(roomInfoP.getUser_id());//设置房主id
        // The CP is unmuted in the audio engine as soon as the room has one.
        if (roomInfoP.getOther_user() != null) {
            presenter.setHostCpId(roomInfoP.getOther_user_id());//设置房间嘉宾id
            AgoraHelper.getInstance().muteUser(roomInfoP.getOther_user_id(), false);
        }
        if (!TextUtils.isEmpty(roomInfoP.getSeat_background_image_small_url())) {
            presenter.setSeat_background_image_small_url(roomInfoP.getSeat_background_image_small_url());
        }
        presenter.getCurrentUser().setCurrent_room_id(roomInfoP.getId());
        presenter.setChannel(roomInfoP.getChannel_name());
        presenter.setThemesId(roomInfoP.getRoom_theme_id());

        rocketView.setChannelId(presenter.getChannelId());
        FRuntimeData.getInstance().setCurrentRoomId(roomInfoP.getId());
        if (!TextUtils.isEmpty(roomInfoP.getTheme_image_url()))
            initThemesUrl(roomInfoP.getTheme_image_url());
        showOrHidSeat(roomInfoP.getHide_room_seat());//显示或隐藏房间座位
        if (roomInfoP.getAvatar_small_url() != null) {
            presenter.setHostAvatarUrl(roomInfoP.getAvatar_small_url());
        }
        // A room switch empties cached messages and recreates the audio engine if it is missing.
        if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();//切换房必须清空
            AgChannelMsgManager.getInstance().clearGiftMsg();//切换房必须清空
            if (AgoraHelper.getInstance().getRtcEngine() == null) {
                AgoraHelper.getInstance().startReCEngin(roomInfoP.getApp_id());//如果为null  重新创建一个
            }
        }
        startAgoraChannel(roomInfoP);
        // Joins the audio channel with the channel key, channel name, viewer id and the room's
        // sound quality.
        AgoraHelper.getInstance().jionLiveChannel(roomInfoP.getChannel_key(), roomInfoP.getChannel_name(), presenter.getCurrentUser().getId(), roomInfoP.getSound_quality());//加入频道
        initRoomBasicInfo(roomInfoP);//房间基本信息
        List<LiveSeatB> data = roomInfoP.getRoom_seats();
        if (data == null) {
            return;
        }
        if (data.size() >= 4) {
            data.subList(0, 4);
        }
        initSeatInfo(data);//初始化座位
        // Everyone starts as audience with the mic disabled; the loop and the host and CP check
        // below raise that.
        AgoraHelper.getInstance().setClientRole(2);
        img_mic.setEnabled(false);
        boolean isCanPlayMusic = false;  //本房间用户权限
        // A viewer on a seat becomes broadcaster and gets the emoji button. The mic restores the
        // saved per-room choice when the seat's mic is enabled and closes otherwise. The seat is
        // recorded and its music right read.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                icon_emoji.setVisibility(View.VISIBLE);//有座位就给权限
                AgoraHelper.getInstance().setClientRole(1);
                icon_emoji.setVisibility(View.VISIBLE);
                if (data.get(i).isMicrophone()) {
                    if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfoP.getId()) >= 0) {
                        boolean statusMic = FRuntimeData.getInstance().getMapMic().get(roomInfoP.getId(), false);
                        changeMICViewStatus(statusMic, false);
                    } else {
                        changeMICViewStatus(true, false);
                    }

                    img_mic.setEnabled(true);
                } else {//没有麦克风权限
                    changeMICViewStatus(false, false);
                }
                presenter.getCurrentUser().setSeatId(data.get(i).getId());
                FRuntimeData.getInstance().setCurrentSeat(data.get(i));
                isCanPlayMusic = data.get(i).isCan_play_music();
                break;
            }
        }//找到当前用户的权限
        // The music menu option is kept for host, CP and seats with music rights.
        if (presenter.getHostId() != presenter.getCurrentUser().getId()
                && presenter.getHostCpId() != presenter.getCurrentUser().getId() && !isCanPlayMusic) {
            changeMoreSeletor(false);
        } else {
            changeMoreSeletor(true);
        }
        // A viewer listed as manager gets the administrator flag and deadline; the scan stops at
        // the first match.
        List<RManagerB> managers = roomInfoP.getManagers();
        if (managers != null) {
            presenter.setManagers(managers);
            for (int i = 0; i < managers.size(); i++) {
                MLog.d("XX", "检查管理员:" + managers.get(i).getUser_id() + ",自己ID:" + presenter.getCurrentUser().getId());
                if (managers.get(i).getUser_id() == presenter.getCurrentUser().getId()) {//该用户是普通管理员
                    presenter.setDeadline(managers.get(i).getDeadline());
                    presenter.setAdministrator(true);
                    break;
                }
            }
        }
        // Host and CP become broadcasters with the mic enabled and the saved state restored,
        // defaulting to open.
        if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId() || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
            AgoraHelper.getInstance().setClientRole(1);
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfoP.getId()) >= 0) {
                boolean statusMic = FRuntimeData.getInstance().getMapMic().get(roomInfoP.getId(), false);
                changeMICViewStatus(statusMic, false);
            } else {
                changeMICViewStatus(true, false);
            }

            img_mic.setEnabled(true);
        }
        // Role 5 or 15, or being the CP, also shows the emoji button.
        if (roomInfoP.getUser_role() == 5 || roomInfoP.getUser_role() == 15 || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {//如果管理员拥有权限就可以发送图片文本
            icon_emoji.setVisibility(View.VISIBLE);
        }
        // Player events come back through onPlayerStart, onPlayerPause and onChange.
        AudioPlayer.get().addOnPlayEventListener(this);
        TopicStatus = roomInfoP.isChat();
        changePublicChat(roomInfoP.isChat());//聊天发言状态
        addSystemTopic();//添加系统消息
        if (roomInfoP.getRoom_tag_ids() != null && roomInfoP.getRoom_tag_ids().length > 0) {
            room_category_ids = new String[roomInfoP.getRoom_tag_ids().length];
            for (int i = 0; i < roomInfoP.getRoom_tag_ids().length; i++) {
                room_category_ids[i] = String.valueOf(roomInfoP.getRoom_tag_ids()[i]);
            }
        }
        presenter.getActivitiesData();
        // The floating window and the recent-room record use room id, host avatar and room name,
        // with roomType 2.
        UserForm userForm = new UserForm();
        userForm.room_id = presenter.getRoomId();
        userForm.avatar_url = presenter.getHostAvatarUrl();
        userForm.roomType = 2;
        userForm.nickName = roomInfoP.getName();
        FRuntimeData.getInstance().setFloatUserForm(userForm);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(userForm);
        GreenDaoManager.getInstance().updataLastData(presenter.getRoomId() + "", presenter.getHostAvatarUrl(), "liveroom");
        RuntimeDataBase.getInstance().setPlayImageUrl(roomInfoP.getAvatar_small_url());

    }

    /**
     * Returns the room form passed in when this screen was opened.
     */
    @Override
    public UserForm getRoomForm() {
        return (UserForm) getParam();
    }

    /**
     * Broadcasts the seat visibility value so each client that handles it calls showOrHidSeat with
     * it.
     */
    @Override
    public void hideSeat(int hide_room_seat) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
        agroaMsg.hide_room_seat = hide_room_seat;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }

    /**
     * 更多按钮菜单弹窗
     *
     * @param list
     */
    @Override
    public void initMoreActionMenu(List<MenuActionItemB> list) {
        // Shows the more-actions sheet, creating it once; items route through clickLocalMenu. A
        // null list shows an empty sheet.
        if (mRoomActionMenuDialog == null) {
            mRoomActionMenuDialog = new RoomActionMenuDialog();
            mRoomActionMenuDialog.setMenuClickListener(new RoomActionMenuDialog.ItemMenuClickListener() {
                @Override
                public void itemClick(MenuActionItemB actionItemB) {
                    clickLocalMenu(actionItemB);
                }
            });
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        mRoomActionMenuDialog.setMenuList(list);
        if (!mRoomActionMenuDialog.isAdded() && !isFinishing()) {
            mRoomActionMenuDialog.show(getSupportFragmentManager(), "roomMenuDialog");
        }
    }

    /**
     * @param list
     */
    @Override
    public void getThemeListSuccess(List<ThemeB> list) {
        // Creates the theme dialog on the first load and shows it with the current theme marked.
        // Its store button opens ThemeStoreActivity for result with request code 10010; picking a
        // theme sends it to the presenter.
        if (mThemeManagerDailog == null) {
            mThemeManagerDailog = new ThemeManagerDailog();
            mThemeManagerDailog.showPayView(true);
            mThemeManagerDailog.setThemeClickListener(new ThemeManagerDailog.ItemThemeClickListener() {
                @Override
                public void gotoThemeStore() {
                    UserForm userForm = new UserForm();
                    userForm.room_id = presenter.getRoomId();
                    userForm.channel_name = presenter.getChannelId();
                    goToForResult(ThemeStoreActivity.class, userForm, 10010);
                }

                @Override
                public void itemClick(int theme_id, boolean isShowAnim) {
                    presenter.setRoomThemes(theme_id, isShowAnim);
                }
            });
        }
        mThemeManagerDailog.setCurrentThemeUrl(roomInfoP.getTheme_image_url());
        mThemeManagerDailog.setDataList(list);
        if (!isFinishing() && !mThemeManagerDailog.isAdded()) {
            mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
        }
    }

    /**
     * Creates the presenter and image loader and binds every view. Game image arrays are loaded
     * from resources, and the three slot colors are added to colorArray in red, green, gold order.
     * Gift and car queues are created here, so addQueue and addCarQue drop entries that arrive
     * earlier.
     */
    @SuppressLint("WrongViewCast")
    void initView() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        presenter = new LiveRoomPresenter(this);
        imagePresenter = new ImagePresenter(0);
        imgView_SVGA = findViewById(R.id.imgView_SVGA);
        imgView_SVGA.setLoops(1);
        // When an SVGA ends, the queue thread may continue, and a visible car banner slides out.
        svgaCallback = new SVGACallback() {
            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                isPlaying = false;
                if (tv_room_user_car.getVisibility() == View.VISIBLE) {
                    userCarAnimHide();
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        };
        imgView_SVGA.setCallback(svgaCallback);
        mRecyclerView_hotWord = findViewById(R.id.recycle_hotword);
        img_close_hotword = findViewById(R.id.img_close_hotword);
        mRecyclerView_hotWord.setVisibility(View.GONE);
        img_close_hotword.setVisibility(View.GONE);

        roomMusicView = findViewById(R.id.music_pop_view);
        findViewById(R.id.imgView_egg).setVisibility(View.GONE);

        gridView = findViewById(R.id.mgridview);
        listview = findViewById(R.id.listview_danmu);
        giftView = findViewById(R.id.img_giftview);
        giftGroupView = findViewById(R.id.giftgroupview);
        img_chat = findViewById(R.id.imgb_chat);
        img_speaker = findViewById(R.id.imgb_speaker);
        img_mic = findViewById(R.id.imgb_mic);
        img_gift = findViewById(R.id.img_room_gift);
        img_left_back = findViewById(R.id.img_live_top_left);
        img_top_right = findViewById(R.id.img_live_top_right);
        tv_roomName = findViewById(R.id.tv_liveroom_name);
        tv_roomUser_num = findViewById(R.id.tv_liveroom_usernum);
        img_host_avatar = findViewById(R.id.img_host_avatar);
        img_host_cp_avatar = findViewById(R.id.img_host_avatar_right);
        tv_host_name = findViewById(R.id.tv_host_name);
        tv_host_cp_name = findViewById(R.id.tv_host_name_right);
        view_showGift = findViewById(R.id.layout_gift_show);
        tv_giftshow_info = findViewById(R.id.tv_showgiftinfo);
        tv_gift_num = findViewById(R.id.tv_giftnum);
        view_contribution_list = findViewById(R.id.view_contribution_list);

        BaseUtils.getScreenSize(this);
        rocketView = findViewById(R.id.rocketView);
        rocketView.setRocketListener(this);
        List<View> listView = new ArrayList<>();

        layout_cp_group = findViewById(R.id.layout_cp_group_avatar);
        img_host_ornament = findViewById(R.id.img_host_ornament);
        img_host_ornament_right = findViewById(R.id.img_host_ornament_right);
        img_host_emoji = findViewById(R.id.img_host_emoji);
        img_host_cp_emoji = findViewById(R.id.img_host_emoji_right);
        icon_emoji = findViewById(R.id.icon_emoji);
        img_game_launched = findViewById(R.id.img_game_launched);
        icon_more = findViewById(R.id.icon_more);
        layout_total_view = findViewById(R.id.layout_total_view);
        view_pager_emoji = findViewById(R.id.view_pager_emoji);
        layout_small_zero = findViewById(R.id.layout_small_zero);
        arrays_laohuji_red = BaseUtils.getIntArray(this, R.array.arrays_laohuji_red);
        arrays_laohuji_green = BaseUtils.getIntArray(this, R.array.arrays_laohuji_green);
        arrays_laohuji_glod = BaseUtils.getIntArray(this, R.array.arrays_laohuji_glod);
        arrays_mora = BaseUtils.getIntArray(this, R.array.arrays_mora);
        arrays_arrays_dice = BaseUtils.getIntArray(this, R.array.arrays_dice);
        arrays_sequence = BaseUtils.getIntArray(this, R.array.arrays_sequence);
        arrays_coins = BaseUtils.getIntArray(this, R.array.arrays_conis);
        colorArray.add(arrays_laohuji_red);
        colorArray.add(arrays_laohuji_green);
        colorArray.add(arrays_laohuji_glod);

        view_voice_border = findViewById(R.id.view_voice_border);
        view_cp_voice_border = findViewById(R.id.view_voice_border_right);
        layout_bottom = findViewById(R.id.layout_bottom);
        icon_share = findViewById(R.id.icon_share);

        view_room_notify = findViewById(R.id.view_room_notify);
        tv_room_notify = findViewById(R.id.tv_room_notidy_content);
        tv_room_user_car = findViewById(R.id.tv_user_with_car_info);
        layout_redpack_view = findViewById(R.id.layout_redpack_view);
        tv_redpck_num = findViewById(R.id.txt_redpack_num);
        pkControl = new PkControl(this, this);
        familyRankView = findViewById(R.id.familyRankView);
        listSeats = new ArrayList<>();
        listTopic = new ArrayList<>();
        LinearLayout toLeftLayout = findViewById(R.id.ll_gift_parent);
        // Combo gift animations play in the left gift container.
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(toLeftLayout, 2)

                .setHideMode(false)
                .setCustormAnim(new CustormAnim());

        addViewAction();
        // Volume keys control the voice-call stream while this screen is active.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        giftLink = new LinkedList<GiftNotifyB>();
        CarLink = new LinkedList<GiftNotifyB>();
        // showOneLightGift looks these views up again after inflating the banner's ViewStub when
        // view_one_light_bg is null.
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

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 踢人相关
     */

    @Override
    public void kickUserLeave(int uid) {

        // Reports the kick to analytics and asks the server to remove the user; kickUserSucess
        // broadcasts the result.
        MobclickAgent.onEvent(CpRoomActivity.this, "10014", new HashMap());
        presenter.kickuserLeaveRoom(uid);


    }

    /**
     * Broadcasts LEAVEROOM for the kicked user with the server time. use_role is 5 when the host
     * kicked and 10 otherwise; receivers show the kicked toast when it is positive. The server's
     * message is shown locally and sent as content.
     */
    @Override
    public void kickUserSucess(KickUserInfoP kickUserInfoP, int uid) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msg.service_time = kickUserInfoP.getService_time();
        msg.receive_uid = uid;
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            msg.use_role = 5;
        } else {
            msg.use_role = 10;
        }
        if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {

            showToast("您已成功将" + kickUserInfoP.getUser_nickname() + "踢出房间" + kickUserInfoP.getKick_user_message());
        }
        if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            msg.content = kickUserInfoP.getKick_user_message();
        }

        String json = new Gson().toJson(msg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), json);

    }

    /**
     * Broadcasts ROOMLOCK after the server locked the room, and marks the room locked here too.
     */
    @Override
    public void lockRoomSuccess() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap());
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        String json = new Gson().toJson(msg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), json);
        ToastUtils.showToast(this, "房间已加密", Toast.LENGTH_LONG);
        RoomLock = true;
    }

    /**
     * Broadcasts the seat with its new music right as MODIFYRSEAT.
     */
    @Override
    public void musicPermission(LiveSeatB liveSeatB) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msg.seatInfo = liveSeatB;
        String json = new Gson().toJson(msg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), json);
    }

    //返回相关
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SENDGIFT with RESULT_OK: the returned gift gets sender and receiver seat indexes and is
        // broadcast as GIFT. Request 200 with another result: if the float-window permission step
        // has finished, the room is left through back. Third-party login results are forwarded in
        // every case.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SENDGIFT) {
                GiftNotifyB giftNotify = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.GIFT.getVelue();
                giftNotify.setSend_position(getUserSeatIndex(giftNotify.getSender_id()));
                giftNotify.setReceive_position(getUserSeatIndex(giftNotify.getUser_id()));
                msg.gift = giftNotify;
                String json = new Gson().toJson(msg);

                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), json);
            }
        } else if (requestCode == 200) {
            //悬浮窗权限申请回调
            if (FloatPermissionManager.getInstance().applyFloatWindowOnlyFinish(CpRoomActivity.this)) {
                // onBackPressed already releases the room; the two calls after it repeat parts of
                // that cleanup.
                onBackPressed();
                presenter.releaseListener();
                finish();


            }
        }
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);

    }

    /**
     * 初始化方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Starts the gift queue thread, asks for recording permission on API 23 and later, and
        // starts the notice loop.
        startGiftQueue();
        //申请录音权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice notice = null;
                if (noticeList != null && noticeList.size() > 0) {
                    notice = noticeList.removeFirst();
                    showRoomNotify(notice);
                }
                // The next run comes after the notice's expire_time in seconds, or 8 s when none
                // was shown; expire_time 5 waits 5000 ms.
                handler.postDelayed(this, (notice != null && notice.expire_time != 0) ? (notice.expire_time * 1000) : 1000 * 8);
            }
        };
        handler.post(noticeRunnable);

    }

    /**
     * Starts the speaking ring for anyone above volume 20. uid 0 is the local user, mapped to the
     * host ring, the CP ring or the viewer's own seat cell. Other uids map to the host, the CP or
     * a seated cell with an enabled mic. A speaker who is none of these triggers a status lookup.
     */
    @Override
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> volumeInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < volumeInfos.size(); i++) {
                    int index = volumeInfos.get(i).uid;
                    if (index == 0) {
                        //自己说话
                        if (presenter.getHostId() == presenter.getCurrentUser().getId() && volumeInfos.get(i).volume > 20) {
                            //如果主播自己
                            view_voice_border.startAnimation();
                        } else if (presenter.getHostCpId() == presenter.getCurrentUser().getId() && volumeInfos.get(i).volume > 20) {
                            //主播CP自己说话
                            view_cp_voice_border.startAnimation();
                        } else {
                            for (int j = 0; j < listSeats.size(); j++) {
                                //上麦且在麦位上的用户说话
                                if (presenter.getCurrentUser().getId() == listSeats.get(j).getUser_id() && volumeInfos.get(i).volume > 20 && listSeats.get(j).isMicrophone()) {
                                    // Returning here skips the remaining entries of this report.
                                    if (gridView == null) {
                                        return;
                                    }
                                    View v1 = gridView.getChildAt(j);
                                    if (v1 != null) {
                                        SpreadView view = v1.findViewById(R.id.view_voice_border);
                                        view.startAnimation();
                                    }
                                }
                            }
                        }

                    } else if (index == presenter.getHostId()) {
                        //主播说话
                        if (volumeInfos.get(i).volume > 20) {
                            view_voice_border.startAnimation();
                        }
                    } else if (volumeInfos.get(i).uid == presenter.getHostCpId()) {
                        //主播CP说话
                        if (volumeInfos.get(i).volume > 20) {
                            view_cp_voice_border.startAnimation();
                        } else {
                            view_cp_voice_border.startAnimation();
                        }
                    } else {
                        for (int j = 0; j < listSeats.size(); j++) {
                            if (volumeInfos.get(i).uid == listSeats.get(j).getUser_id() && volumeInfos.get(i).volume > 20 && listSeats.get(j).isMicrophone()) {
                                View v1 = gridView.getChildAt(j);
                                if (v1 != null) {
                                    SpreadView view = v1.findViewById(R.id.view_voice_border);
                                    view.startAnimation();
                                }

                            }
                        }
                    }

                    if (volumeInfos.get(i).uid != 0 && !userIsBrodcast(volumeInfos.get(i).uid)) {
                        presenter.getUserStatus(volumeInfos.get(i).uid, 0);
                    }
                }
            }
        });
    }

    /**
     * Releases the room's listeners and timers before the default back handling finishes the
     * activity. The channel leave and runtime resets in exitRoom are not part of this path.
     */
    @Override
    public void onBackPressed() {
        releaseRoom();

        super.onBackPressed();
    }

    @Override
    public void onChange(Music music) {
        showMusicPop(music);
        MLog.i("wzc", "isplaying:" + AudioPlayer.get().isPlaying());
    }

    @Override
    public void onChannelUserList(List<String> users) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Single click handler for the screen's buttons, branching on view id; the gift strip is
     * matched by reference.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_live_top_left) {
            onBackPressed();
        } else if (i == R.id.img_live_top_right) {
            //直播间的退出
            if (presenter.getCurrentUser().getId() == presenter.getHostId() || presenter.getCurrentUser().getId() == presenter.getHostCpId()) {
                // Host and CP get the host menu once the channel name is known; everyone else gets
                // the user menu.
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name()))
                    initpopHostExit();
            } else {
                initpopliveUserExit();
            }
        } else if (i == R.id.img_room_gift) {
            //礼物弹窗
            if (!roomGiftDialog.isAdded() && !this.isFinishing()) {
                // Gift recipients are rebuilt from the current seats on each opening.
                roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
                roomGiftDialog.setSendUsers(getSendUsers());
            }
        } else if (i == R.id.imgb_speaker) {
            //喇叭的开关
            changeSpeakerViewStatus(SPEAKEROPEN);
        } else if (i == R.id.imgb_mic) {
            //麦的开关
            changeMICViewStatus(MIC_OPEN, true);
        } else if (i == R.id.imgb_chat) {
            //直播间的聊天 页面
            layout_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
            showinputPopupwindow();

        } else if (i == R.id.img_host_avatar) {
            //直播间的主播的头像
            presenter.getCardInfo(roomInfoP.getUser_id());
        } else if (i == R.id.img_host_avatar_right) {
            //直播间的主播CP的头像
            presenter.getCardInfo(roomInfoP.getOther_user_id());
        } else if (i == R.id.icon_more) {
            //更多按钮
            presenter.getActionMenus();
        } else if (i == R.id.icon_emoji) {
            //表情
            if (mEmojiDialog == null) {
                // The emoji list is fetched once; emojiSuccess builds the picker.
                presenter.getEmojiInfo();
            } else {
                if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible()) {
                    mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
                }
            }

        } else if (i == R.id.tv_liveroom_usernum) {
            //房间用户列表
            UserForm form = new UserForm();
            form.user_id = presenter.getCurrentUser().getId();
            form.room_src = 0;
            form.room_id = presenter.getRoomId();
            goTo(RoomUserListActivity.class, form);

        } else if (i == R.id.layout_total_view) {
            layout_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (i == R.id.icon_share) {
            //点击直播间分享
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        } else if (v == view_showGift) {
            // Tapping the gift strip opens the room's gift record.
            UserForm form = new UserForm();
            form.room_id = presenter.getRoomId();
            goTo(RoomGiftActivity.class, form);
        } else if (i == R.id.view_contribution_list) {
            presenter.openWealthRankList();
        } else if (i == R.id.img_game_launched) {
            if (!TextUtils.isEmpty(currentGameUrl)) {
                presenter.getAppController().getFunctionRouter().openWeex(currentGameUrl);
            }
        } else if (i == R.id.layout_redpack_view) {
            if (red_packet != null && !TextUtils.isEmpty(red_packet.client_url)) {
                presenter.getAppController().getFunctionRouter().openWeex(red_packet.client_url);
            }
        } else if (i == R.id.tv_follow_host) {
            presenter.followHost();
        }
    }

    /**
     * Keeps the screen on while in the room; init runs after the content view is set.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_cproom);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().init();

        init();
    }

    /**
     * releaseRoom does not cancel the CP game timer, so it is cancelled here.
     */
    @Override
    protected void onDestroy() {
        if (CpCountDownTimer != null) {
            CpCountDownTimer.cancel();
            CpCountDownTimer = null;
        }
        // A non-null receiver means releaseRoom has not run yet.
        if (refrshBrodCast != null) {
            presenter.releaseListener();
            releaseRoom();
        }
        super.onDestroy();
    }

    /**
     * After joining, announces entry as a chat line (msgType 1) with name, segment and medals. The
     * message and the viewer's car are broadcast only when not_signalling_notify is 0, and the
     * message then also carries the online count.
     */
    @Override
    public void onHostJionAgoraSuccess(String channelName) {
        // 创建频道消息体对象
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.user_id = presenter.getCurrentUser().getId();
        simpleLiveMsgAgora.seatInfo = new SimpleLiveMsg();
        simpleLiveMsgAgora.seatInfo.setMsgType(1);
        simpleLiveMsgAgora.seatInfo.setLiveMsg("进入房间");
        simpleLiveMsgAgora.seatInfo.setUser_id(presenter.getCurrentUser().getId());
        simpleLiveMsgAgora.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        simpleLiveMsgAgora.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        simpleLiveMsgAgora.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        //用户徽章
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            simpleLiveMsgAgora.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            simpleLiveMsgAgora.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }

        if (roomInfoP != null && roomInfoP.getNot_signalling_notify() == 0) {
            simpleLiveMsgAgora.service_time = roomInfoP.getService_time();
            simpleLiveMsgAgora.seatInfo.onlineNum = roomInfoP.getUser_num();
            simpleLiveMsgAgora.room_id = roomInfoP.getId();
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));

            //进入房间 发送座驾礼物信息
            if (roomInfoP.getUser_car_gift() != null) {
                GiftNotifyB giftNotifyB = roomInfoP.getUser_car_gift();
                // gift_type 2 marks the car, so startGiftAnim skips the banner and strip. The Gson
                // round trip copies matching fields into the smaller message type.
                giftNotifyB.setGift_type(2);
                GiftAgora giftAgora = new GiftAgora();
                giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                Gson gson = new Gson();
                giftAgora.gift = gson.fromJson(gson.toJson(giftNotifyB), SimpleGiftAgoraInfoB.class);
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
            }
        }
    }

    /**
     * When the host joins their own channel, their avatar shows and the role becomes broadcaster.
     * After a room switch, seated users with enabled mics are unmuted.
     */
    @Override
    public void onHostJoinChannel(String channelName, int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (channelName.equals(presenter.getChannelId()) && presenter.getCurrentUser().getId() == presenter.getHostId()) {
                    if (presenter.getHostAvatarUrl() != null) {
                        imagePresenter.displayImageUseCacheDefaultImage(presenter.getHostAvatarUrl(), img_host_avatar, R.drawable.img_load_default);
                    }
                    AgoraHelper.getInstance().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);//主播身份上线
                }

                if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId() && listSeats != null) {
                    //房间不同 取消麦位用户的静音
                    for (LiveSeatB seat : listSeats
                    ) {
                        if (seat.getUser_id() > 0 && seat.isMicrophone()) {
                            AgoraHelper.getInstance().muteUser(seat.getUser_id(), false);
                        }
                    }
                }

            }
        });
    }

    /**
     * The back key goes to onBackPressed and is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPlayerPause() {
        MLog.i("wzc", "onPlayerPause:");
        if (roomMusicView != null) {
            roomMusicView.changedPlayIcon(false);
        }
    }

    @Override
    public void onPlayerStart() {
        MLog.i("wzc", "onPlayerStart:");
        roomMusicView.changedPlayIcon(true);
    }

    /**
     * Refreshes the diamond balance in the gift popup and dialog when the user comes back to this
     * screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.getUserBasicInfo(new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP userDetailP) {
                if (userDetailP != null) {

                    if (popupRoomGift != null) {
                        popupRoomGift.setDiamondNum(userDetailP.getDiamond());
                    }

                    if (roomGiftDialog != null) {
                        roomGiftDialog.setDiamond_count(userDetailP.getDiamond());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        initMusicPop();

    }

    /**
     * Turns a rocket blast into a queued SVGA gift. The file name is the part of the URL after the
     * last '/', so "x/y/z.svga" gives "z.svga". Sender and receiver are -1 and it expires in 24 h.
     * It goes straight into the local queue, not to the channel; a missing SVGA URL does nothing.
     */
    @Override
    public void onShowGift(Blasting_gift blasting_gift) {
        if (blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB giftInfo = new GiftNotifyB();
            giftInfo.setName("爆礼物喽");
            giftInfo.setRender_type("svga");
            // The blast's own render type overwrites the "svga" set on the line above.
            giftInfo.setRender_type(blasting_gift.render_type);
            giftInfo.setNum(1);
            giftInfo.setShow_rank(blasting_gift.show_rank);
            giftInfo.setImage_url("");
            giftInfo.setSvga_image_url(blasting_gift.svga_image_url);
            int pos_1 = blasting_gift.svga_image_url.lastIndexOf("/");
            if (pos_1 >= 0) {
                char[] svga_image_url = blasting_gift.svga_image_url.toCharArray();
                String svga_image_name = String.copyValueOf(svga_image_url, pos_1 + 1, svga_image_url.length - pos_1 - 1);
                giftInfo.setSvga_image_name(svga_image_name);
                MLog.d("XX", "火箭:礼物爆炸！ " + svga_image_name);
            } else {
                MLog.d("XX", "火箭:礼物爆炸！ " + blasting_gift.svga_image_url);
            }
            giftInfo.setImage_big_url("");
            giftInfo.setUser_id(-1);
            giftInfo.setUser_nickname("");
            giftInfo.setSender_id(-1);
            giftInfo.setSender_nickname("");
            giftInfo.setExpire_time(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            giftInfo.setReceiver_nickname("所有人");
            giftInfo.setTimer(System.currentTimeMillis());
            giftInfo.setUser_nickname("");
            rocketView.setVisibility(View.VISIBLE);
            addQueue(giftInfo);

        }
    }

    /**
     * The guide is tried each time the window gains focus; its saved flag limits it to one
     * showing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && giftView != null) {
            int[] location = new int[2];
            giftView.getLocationOnScreen(location);
            showGuidePop();
        }
    }

    /**
     * Shows the host or CP avatar when they join, and counts each uid once through LiveUserNumSet.
     */
    @Override
    public void onuserJionChannel(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid == presenter.getHostId() && presenter.getHostAvatarUrl() != null) {
                    imagePresenter.displayImageUseCacheDefaultImage(presenter.getHostAvatarUrl(), img_host_avatar, R.drawable.img_load_default);
                }

                if (uid == presenter.getHostCpId() && roomInfoP.getOther_user() != null && !TextUtils.isEmpty(roomInfoP.getOther_user().getAvatar_small_url())) {
                    imagePresenter.displayImageUseCacheDefaultImage(roomInfoP.getOther_user().getAvatar_small_url(), img_host_cp_avatar, R.drawable.img_load_default);
                }

                if (LiveUserNumSet != null && !LiveUserNumSet.contains(uid)) {
                    LiveUserNumSet.add(uid);
                    LiveUserNum++;
                    tv_roomUser_num.setText(LiveUserNum + "人同时在线");
                }
            }
        });
    }

    /**
     * When the host or CP leaves and is not the viewer, the avatar shows the left-room image. A
     * uid counted on join lowers the count once; other uids go through hashMapUserId. The count
     * never drops below 1 here.
     */
    @Override
    public void onuserLeaveChannel(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid == presenter.getHostId() && presenter.getHostId() != presenter.getCurrentUser().getId()) {
                    img_host_avatar.setImageResource(R.drawable.icon_host_leave_room);
                }

                if (uid == presenter.getHostCpId() && presenter.getHostCpId() != presenter.getCurrentUser().getId()) {
                    img_host_cp_avatar.setImageResource(R.drawable.icon_host_leave_room);
                }

                if (LiveUserNumSet != null && LiveUserNumSet.contains(uid) && LiveUserNum > 1) {
                    LiveUserNumSet.remove(uid);
                    LiveUserNum = LiveUserNum - 1;
                    tv_roomUser_num.setText(LiveUserNum + "人同时在线");
                } else if (LiveUserNum > 1 && hashMapUserId != null) {
                    if (hashMapUserId.containsKey("" + uid)) {
                        hashMapUserId.remove("" + uid);
                    } else {
                        hashMapUserId.put("" + uid, uid);
                        LiveUserNum = LiveUserNum - 1;
                    }
                    tv_roomUser_num.setText(LiveUserNum + "人同时在线");
                }
            }
        });
    }

    /**
     * Avatar tap from the PK view. The host tapping themselves opens their own profile; another
     * user's avatar opens the normal-user popup with 8 for the host or their seat index. A
     * non-host tapping their own avatar does nothing.
     */
    @Override
    public void pkAvatarClick( PkUserB user) {
        curentLiveSeatB=new LiveSeatB();
        curentLiveSeatB.setUser_id(user.getId());
        curentLiveSeatB.setNickname(user.getNickname());
        curentLiveSeatB.setAvatar_small_url(user.getAvatar_small_url());
        if(user.getId()==presenter.getHostId()){
            if(presenter.getCurrentUser().getId()==presenter.getHostId()){
                //自己是房主点击自己跳转到详情页面
                UserForm form=new UserForm();
                form.room_src=1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
            }else {
                //点击的是房主并且不是自己,弹出资料卡
                int position=8;
                initpopliveUser(position);
            }
        }else {
            if(presenter.getCurrentUser().getId()!=user.getId()){
                //判断id是否和自己的id相同，不是自己就去弹出资料卡
                int position= getUserSeatIndex(user.getId());
                initpopliveUser(position);
            }
        }
    }

    //结束本次PK
    @Override
    public void pkFinish(String msgContent) {
        // Posts the PK end text as a PK line (msgType 4).
        LiveSeatB liveSeatB=new LiveSeatB();
        liveSeatB.setMsgType(4);
        liveSeatB.setLiveMsg(msgContent);
        receiveChannelTopicMsg(liveSeatB);

    }

    /**
     *此方法在直播间中为自己的所在topic中接收其他人的广播，并进行处理
     * 举例：当有人升麦的时候，会收到此方法中接到消息并将其广播到topic中
     */
    @Override
    public void receiveChannelMsg(final AgroaMsg agroaMsg) {
        // Main channel message dispatcher. Each action is handled on the UI thread, and a null
        // message is ignored. After the branch, a message relayed from the websocket (MSG_FROM 1)
        // with a report action is reported only by the client named in webform_receive_uid, the
        // one that relayed it.
        if(agroaMsg==null)
            return;
       final String action=agroaMsg.action;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())){
                    //MSG_FROM == 1 时上报退出房间
                    if (agroaMsg.MSG_FROM == 1) {
                        WSManager.instance().exitRoomReport(userId);
                    }
                    updateSeatFromMsg(agroaMsg);
                }else if(action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())){
                    // Each ENTER_ROOM message adds one to the count.
                    LiveUserNum=LiveUserNum+1;
                    if(tv_roomUser_num!=null)
                        tv_roomUser_num.setText(LiveUserNum+"人同时在线");
                }else if(action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())){
                    //设置红包的类型
                    if(agroaMsg.seatInfo!=null&&!TextUtils.isEmpty(agroaMsg.seatInfo.content_type)&&agroaMsg.seatInfo.content_type.equals("red_packet")){
                        // red_packet content is shown as a red packet line (msgType 5).
                        agroaMsg.seatInfo.setMsgType(5);
                    }
                    // A positive onlineNum replaces the count and resets the join set, since that
                    // number is now the base.
                    if(agroaMsg.seatInfo!=null&&agroaMsg.seatInfo.onlineNum>0){
                        LiveUserNum=agroaMsg.seatInfo.onlineNum;
                        if(LiveUserNumSet!=null) LiveUserNumSet.clear();
                        if(tv_roomUser_num!=null)
                            tv_roomUser_num.setText(LiveUserNum+"人同时在线");
                    }
                    //公聊消息
                    MLog.i("wzc","size="+AgChannelMsgManager.getInstance().getTopicMsgList().size());
                    receiveChannelTopicMsg(agroaMsg.seatInfo);
                }else if(action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())){
                    // Kick messages name the target in receive_uid; self-exits use user_id.
                    // receive_uid 42 gives 42, and receive_uid 0 with user_id 17 gives 17.
                    int user_id=agroaMsg.receive_uid==0?agroaMsg.user_id:agroaMsg.receive_uid;
                    // The viewer is the one leaving: exit the room, showing the kicked toast when
                    // use_role is positive.
                    if(presenter.getCurrentUser().getId()==agroaMsg.receive_uid||agroaMsg.user_id==presenter.getCurrentUser().getId()){
                        sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_ROOM);
                        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
                        exitRoom(false);
                        if(agroaMsg.use_role>0) {
                            Toast.makeText(CpRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // Someone else left. Their seat object itself goes to updateSeatFromMsg,
                        // whose emptying step clears its user.
                        for(int i=0;i<listSeats.size();i++){
                            if(user_id!=0&&listSeats.get(i).getUser_id()==user_id){
                                AgroaMsg msg=new AgroaMsg();
                                msg.seatInfo=listSeats.get(i);
                                updateSeatFromMsg(msg);
                            }
                        }
                    }
                    // Same counting rule as onuserLeaveChannel.
                    if(LiveUserNum>1){
                        if(LiveUserNumSet!=null&&LiveUserNumSet.contains(user_id)){
                            LiveUserNumSet.remove(user_id);
                            LiveUserNum=LiveUserNum-1;
                        }else if(hashMapUserId!=null) {
                            if(hashMapUserId.containsKey(""+user_id)){
                                hashMapUserId.remove(""+user_id);
                            }else {
                                hashMapUserId.put(user_id+"",user_id);
                                LiveUserNum=LiveUserNum-1;
                            }
                        }
                    }
                    if(tv_roomUser_num!=null)
                        tv_roomUser_num.setText(LiveUserNum+"人同时在线");
                    // A kicked user's running seat game is stopped and the cell redrawn.
                    for(int i=0;i<listSeats.size();i++){
                        if(listSeats.get(i).getUser_id()==agroaMsg.receive_uid&&!TextUtils.isEmpty(listSeats.get(i).getCode())){
                            listSeats.get(i).setCode("");
                            //该麦位有计时器时停止并移除
                            if(timerHashMap!=null&& timerHashMap.get(listSeats.get(i).getId())!=null){
                                timerHashMap.get(listSeats.get(i).getId()).cancel();
                                timerHashMap.remove(listSeats.get(i).getId());
                            }
                            liveSeatAdapter.updateItemView(i,listSeats.get(i));
                        }
                    }
                }else if(action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())){
                    //房间加锁通知
                    Drawable drawable=getResources().getDrawable(com.app.chatroomwidget.R.drawable.icon_liveroom_lock);
                    tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    RoomLock=true;
                }else if(action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())){
                    //房间解锁通知
                    tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    RoomLock=false;
                }else if(action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())){
                    //房间更名通知
                    if(!TextUtils.isEmpty(agroaMsg.content)){
                        // An empty name leaves roomInfoP unchanged but still sets the title text
                        // empty.
                        roomInfoP.setName(agroaMsg.content);
                    }
                    tv_roomName.setText(agroaMsg.content);
                    if(presenter.getCurrentUser().getId()!=presenter.getHostId()){
                        Toast.makeText(CpRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                    }
                }else if(action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())){
                    //房间话题修改通知
                    if(presenter.getCurrentUser().getId()!=presenter.getHostId()){
                        Toast.makeText(CpRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                    }
                }else if(action.equals(AgroaMsg.ActionType.GIFT.getVelue())){
                    //礼物通知
                    GiftNotifyB giftNotifyB = agroaMsg.gift;
                    // Gift received: stamped with the receive time and, for all-seat gifts, named
                    // "全麦主播". It is then cached or marked as another room's, its expiry converted,
                    // and queued.
                    giftNotifyB.setTimer(System.currentTimeMillis());
                    //全麦送礼时昵称显示为全麦主播
                    if (giftNotifyB.isAllSeat()) {
                        giftNotifyB.setUser_nickname("全麦主播");
                    }
                    //本房间的礼物加入礼物消息记录，其他房间的礼物标记为非本房间
                    if (agroaMsg.room_id == 0 || agroaMsg.room_id == presenter.getRoomId()) {
                        // room_id 0 or this room: cached for replay. Other rooms are marked, so
                        // startGiftAnim skips the strip and the gift image.
                        AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
                    } else {
                        giftNotifyB.setSame_room(false);
                    }
                    // Server expiry is in seconds and becomes an absolute time: 30 gives now + 30
                    // 000 ms. Without one, the gift expires two minutes from now.
                    if (giftNotifyB.getExpire_time() > 0) {
                        //如果有服务器返回过期时间(秒)就使用此时间
                        giftNotifyB.setExpire_time(System.currentTimeMillis() + giftNotifyB.getExpire_time()*1000);
                    } else {
                        //如果没有过期时间,默认设置为2分钟
                        giftNotifyB.setExpire_time(System.currentTimeMillis() + 1000 * 60 * 2);
                    }
                    addQueue(giftNotifyB);
                }else if(action.equals(AgroaMsg.ActionType.CAR.getVelue())){
                    GiftNotifyB giftNotifyB = agroaMsg.gift;
                    giftNotifyB.setTimer(System.currentTimeMillis());
                    // Car entrances skip expiry handling and go to the car queue.
                    addCarQue(giftNotifyB);
                }else if(action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())){
                    //游戏相关消息
                    gameLaunchedOrEnd(agroaMsg);
                    // The notice text also goes to chat as a game line (msgType 3).
                    LiveSeatB topicInfo=new LiveSeatB();
                    topicInfo.setMsgType(3);
                    topicInfo.setLiveMsg(agroaMsg.content);
                    receiveChannelTopicMsg(topicInfo);
                }else if(action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())){
                    // Only the muted user's client acts: chat disabled, toast shown, music
                    // stopped.
                    if (agroaMsg.seatInfo != null && agroaMsg.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                        img_chat.setEnabled(false);
                        Toast.makeText(CpRoomActivity.this,"您已被禁言",Toast.LENGTH_LONG).show();
                        closePopAndStopPlay();
                    }
                }else if(action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())){
                    if (agroaMsg.seatInfo != null && agroaMsg.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                        img_chat.setEnabled(true);
                        Toast.makeText(CpRoomActivity.this,"您已被解除禁言",Toast.LENGTH_LONG).show();
                    }
                }else if(action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())){
                    // Admin change. The user comes from admin when present, else from user_id.
                    // adminActionType 0 adds or extends; any other value removes. The viewer's own
                    // change updates the presenter's flag; a change for someone else updates the
                    // manager list.
                    int user_id = agroaMsg.user_id;
                    if(agroaMsg.admin!=null)
                        user_id = agroaMsg.admin.getUser_id();
                    int adminActionType =agroaMsg.adminActionType;
                    if(presenter.getCurrentUser().getId()==user_id){
                        if( adminActionType == 0){
                            presenter.setDeadline(agroaMsg.admin.getDeadline());
                            if(presenter.isAdministrator()){
                                presenter.showToast("您已被房主增加管理员时长");
                            }else{
                                presenter.setAdministrator(true);
                                presenter.showToast("您已被房主设置为管理员");
                                presenter.getManagers().add(agroaMsg.admin);
                            }
                        }else{
                            presenter.showToast("您已被房主取消管理员");
                            presenter.setAdministrator(false);
                            for (int i = 0; i < presenter.getManagers().size(); i++) {
                                if(user_id == presenter.getManagers().get(i).getUser_id()){
                                    presenter.getManagers().remove(i);
                                }
                            }
                        }
                    }else{
                        // With an empty list, the admin is added if present, whatever the action
                        // type.
                        if(presenter.getManagers().size() == 0) {
                            if(agroaMsg.admin!=null)
                                presenter.getManagers().add(agroaMsg.admin);
                        }else{
                            // An existing entry for the user is replaced for type 0 or dropped
                            // otherwise; a new one is added for type 0 when none was found.
                            boolean isAdd = false;
                            if(presenter!=null&&presenter.getManagers()!=null)
                            for (int i = 0; i < presenter.getManagers().size(); i++) {
                                if (presenter.getManagers().get(i) == null) {
                                    continue;
                                }
                                if(presenter.getManagers().get(i).getUser_id() == user_id){
                                    presenter.getManagers().remove(i);
                                    if( adminActionType == 0){
                                        presenter.getManagers().add(agroaMsg.admin);
                                        isAdd = true;
                                    }
                                    break;
                                }
                            }
                            if(!isAdd){
                                if( adminActionType == 0){
                                    if(agroaMsg.admin!=null)
                                        presenter.getManagers().add(agroaMsg.admin);
                                }
                            }
                        }
                    }
                    MLog.d("XX","id:"+user_id+"被进行管理员操作:"+adminActionType);

                }else if(action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())){
                    // Theme change: title and avatar backgrounds are stored on room info (empty
                    // when absent), the seat background goes to the presenter and the grid
                    // redraws, then the theme image is applied.
                    if(!TextUtils.isEmpty(agroaMsg.title_background_image_url))
                        roomInfoP.setTitle_background_image_url(agroaMsg.title_background_image_url);
                    else
                        roomInfoP.setTitle_background_image_url("");
                    if(!TextUtils.isEmpty(agroaMsg.avatar_background_image_url))
                        roomInfoP.setAvatar_background_image_url(agroaMsg.avatar_background_image_url);
                    else
                        roomInfoP.setAvatar_background_image_url("");
                    if(!TextUtils.isEmpty(agroaMsg.seat_background_image_small_url)){
                        presenter.setSeat_background_image_small_url(agroaMsg.seat_background_image_small_url);
                        liveSeatAdapter.notifyDataSetChanged();
                    }else {
                        presenter.setSeat_background_image_small_url("");
                        liveSeatAdapter.notifyDataSetChanged();
                    }
                    initThemesUrl(agroaMsg.themeUrl);
                } else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
                    // Public chat toggle: cached lines are cleared, the list restarts with the
                    // change notice, and the chat button follows the new state.
                    AgChannelMsgManager.getInstance().clearTopicMsg();
                    TopicStatus = agroaMsg.publicChatLock;
                    String desc;
                    if (TopicStatus) {
                        Toast.makeText(CpRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        desc = "房主打开公屏";
                    } else {
                        Toast.makeText(CpRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        desc = "房主关闭公屏";
                    }
                    addAllTopicList(desc);
                    changePublicChat(TopicStatus);
                }else if(action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())){
                    RoomNotice roomNotice = new RoomNotice();
                    roomNotice.client_url = agroaMsg.client_url;
                    roomNotice.content = agroaMsg.content;
                    roomNotice.expire_time = agroaMsg.expire_time;
                    // Notices are queued; noticeRunnable shows them one at a time.
                    noticeList.add(roomNotice);
                }else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())){
                    // Emoji or game from a user: parses the values, then plays on the host avatar,
                    // the CP avatar or the user's seat cell. isBySelf stays true only when the
                    // message's user is the viewer.
                    int user_id = agroaMsg.seatInfo.getUser_id();
                    String code = agroaMsg.seatInfo.getCode();
                    String gifPicUrl = agroaMsg.seatInfo.getGifPicUrl();
                    float duration = agroaMsg.duration;
                    boolean isBySelf = agroaMsg.isBySelf;
                    int[] numbers = null;
                    if(agroaMsg.seatInfo.getUser_id() != presenter.getCurrentUser().getId()){
                        isBySelf = false;
                    }
                    List<Integer> colorNumbers = new ArrayList<>();
                   // A color string "0_2_1" gives [0, 2, 1]. Unparseable parts are skipped, so the
                   // list can be shorter than three.
                   if (agroaMsg.colorRandomNumber != null&&!TextUtils.isEmpty(agroaMsg.colorRandomNumber)) {
                        String[] color = agroaMsg.colorRandomNumber.split("_");
                        if (color.length > 0) {
                            for (String info : color) {
                                Integer colorNumber = parseRandomNumber(info);
                                if (colorNumber != null) {
                                    colorNumbers.add(colorNumber);
                                }
                            }
                        }
                    }
                    // A randomNumber with '_' gives up to three values, so "3_1_7" gives [3, 1,
                    // 7], with unparseable parts left 0. Without '_' it gives one value. An empty
                    // string leaves numbers null.
                    if (!TextUtils.isEmpty(agroaMsg.randomNumber)) {
                        if (agroaMsg.randomNumber.contains("_")) {
                            numbers = new int[3];
                            String[] random = agroaMsg.randomNumber.split("_");
                            for (int i = 0; i < random.length && i < numbers.length; i++) {
                                Integer value = parseRandomNumber(random[i]);
                                if (value != null) {
                                    numbers[i] = value;
                                }
                            }
                        } else {
                            numbers = new int[1];
                            Integer value = parseRandomNumber(agroaMsg.randomNumber);
                            if (value != null) {
                                numbers[0] = value;
                            }
                        }
                    }
                    // Host and CP use the avatar-level animations. Codes that are not games play
                    // the GIF for duration seconds.
                    if (user_id == presenter.getHostId()) {
                        if (code.equals(CODE_DICE)) {
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_dice, numbers, code, isBySelf, null, true);
                        }else if (code.equals(CODE_PUMPING_NUMBER)) {
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_sequence, numbers, code, isBySelf, null, true);
                        }else if(code.equals(CODE_SLOT_MACHINE)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_laohuji, numbers, code, isBySelf, colorNumbers, true);
                        }else if(code.equals(CODE_MORA)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_mora, numbers, code, isBySelf, null, true);
                        }else if(code.equals(CODE_FILP_CONINS)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_coins, numbers, code, isBySelf, null, true);
                        }else {
                            img_host_emoji.setVisibility(View.VISIBLE);
                            showEmojiGif(gifPicUrl, img_host_emoji, duration);
                        }
                    } else if (user_id == presenter.getHostCpId()) {
                        if (code.equals(CODE_DICE)) {
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_dice, numbers, code, isBySelf, null, false);
                        }else if (code.equals(CODE_PUMPING_NUMBER)) {
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_sequence, numbers, code, isBySelf, null, false);
                        }else if(code.equals(CODE_SLOT_MACHINE)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_laohuji, numbers, code, isBySelf, colorNumbers, false);
                        }else if(code.equals(CODE_MORA)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_mora, numbers, code, isBySelf, null, false);
                        }else if(code.equals(CODE_FILP_CONINS)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_coins, numbers, code, isBySelf, null, false);
                        }else {
                            img_host_cp_emoji.setVisibility(View.VISIBLE);
                            showEmojiGif(gifPicUrl, img_host_cp_emoji, duration);
                        }
                    } else {
                        // A seated user gets the game stored on their seat, and the cell is
                        // redrawn with it.
                        for (int i = 0; i < listSeats.size(); i++) {
                            if (user_id == listSeats.get(i).getUser_id()) {
                                if (isBySelf) {
                                    listSeats.get(i).setBySelf(true);
                                }
                                listSeats.get(i).setCode(code);
                                listSeats.get(i).setGifPicUrl(gifPicUrl);
                                if(numbers!=null){
                                    listSeats.get(i).setRandomArrays(numbers);
                                }
                                if (colorNumbers.size() > 0) {
                                    listSeats.get(i).setColorRandomNumber(colorNumbers);
                                }
                                listSeats.get(i).setSegment(agroaMsg.seatInfo.getSegment());
                                listSeats.get(i).setGifDuration(duration);
                                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                                break;
                            }
                        }
                    }
                } else if(action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue()) && agroaMsg.pkInfo != null){
                   // actionType 1 is a new PK. If the previous PK has not expired (expire_at in
                   // epoch seconds), its result is posted first, then the new matchup line.
                   if (agroaMsg.pkInfo.actionType==1){
                       //上一场PK尚未过期时，在公屏发送其结果
                       if (currentPKInfo!=null&&currentPKInfo.getExpire_at()>(int)(System.currentTimeMillis()/1000)){
                           PkUserB leftPkUser=currentPKInfo.getLeft_pk_user();
                           PkUserB rightPkUser=currentPKInfo.getRight_pk_user();
                           if (leftPkUser!=null&&rightPkUser!=null&&leftPkUser.getNickname()!=null){
                               LiveSeatB seatB=new LiveSeatB();
                               String result;
                               // Example: scores 120 and 80 post the left user as winner with
                               // "120:80".
                               if (leftPkUser.getScore()>rightPkUser.getScore()){
                                   result="本场PK结果:"+leftPkUser.getNickname()+"胜利了! PK值 "+leftPkUser.getScore()+":"+rightPkUser.getScore();
                               }else if(leftPkUser.getScore()<rightPkUser.getScore()){
                                   result="本场PK结果:"+rightPkUser.getNickname()+"胜利了! PK值 "+rightPkUser.getScore()+":"+leftPkUser.getScore();
                               }else {
                                   result="本场PK结果:"+"平局! PK值 "+leftPkUser.getScore()+":"+leftPkUser.getScore();
                               }
                               seatB.setMsgType(4);
                               seatB.setLiveMsg(result);
                               receiveChannelTopicMsg(seatB);
                           }
                       }
                        //开始新的PK，设置本场PK的提示信息
                       LiveSeatB seatB=new LiveSeatB();
                       seatB.setMsgType(4);
                       if(agroaMsg.pkInfo.getLeft_pk_user()!=null&&agroaMsg.pkInfo.getRight_pk_user()!=null){
                           seatB.setLiveMsg("房主发起了"+agroaMsg.pkInfo.getLeft_pk_user().getNickname()+"和"+agroaMsg.pkInfo.getRight_pk_user().getNickname()+"的PK");
                           receiveChannelTopicMsg(seatB);
                       }
                       currentPKInfo=agroaMsg.pkInfo;
                   }
                   // The host stores the new PK as the room's PK history.
                   if(presenter.getHostId()==presenter.getCurrentUser().getId()&&agroaMsg.pkInfo.actionType==1){
                       //房主发起PK,保存本场PK信息
                       agroaMsg.pkInfo.ishost=true;
                       roomInfoP.setPk_history(agroaMsg.pkInfo);
                   }
                   //实时更新PK分数
                   if (currentPKInfo!=null){
                       // Scores from any PK message are copied into currentPKInfo.
                       currentPKInfo.getLeft_pk_user().setScore(agroaMsg.pkInfo.getLeft_pk_user().getScore());
                       currentPKInfo.getRight_pk_user().setScore(agroaMsg.pkInfo.getRight_pk_user().getScore());
                   }
                   pkControl.updatePKScore(agroaMsg.pkInfo);
                }else if(action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())){
                    if(rocketView!=null)
                        rocketView.setPercent(agroaMsg.boom_gift,false);
                }else if(action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())){
                    Red_packet red_packet_temp=agroaMsg.red_packet;
                    // The red packet view shows with a positive count and hides otherwise.
                    if (red_packet_temp!=null&&red_packet_temp.num>0){
                        red_packet=red_packet_temp;
                        layout_redpack_view.setVisibility(View.VISIBLE);
                        tv_redpck_num.setText(String.valueOf(red_packet_temp.num));
                    }else {
                        layout_redpack_view.setVisibility(View.GONE);
                    }
                } else if(action.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())){
                    showOrHidSeat(agroaMsg.hide_room_seat);
                }
                if(agroaMsg.MSG_FROM==1&&!TextUtils.isEmpty(agroaMsg.reprotAction)&&agroaMsg.webform_receive_uid==presenter.getCurrentUser().getId()){
                    WSManager.instance().reportAction(agroaMsg.user_id,agroaMsg.reprotAction);
                }
            }
        });
    }

    /**
     * Parses one random value as an integer; text that is not a decimal integer, including null,
     * gives null.
     */
    private static Integer parseRandomNumber(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 设置座位动画
     */


    @Override
    public void showSeatEmoji(final int position, final LiveSeatB seatB, final ImageView ivgif, final ImageView[] views, final int[] numbers) {

        // Seat-level game animation for a seat cell. The code picks the shuffle animation, and any
        // other code falls back to the number draw. Skipped while the activity is in the
        // background.
        boolean isForeground = BaseUtils.isForeground(this, CpRoomActivity.this.getClass().getName());
        if (!isForeground) {
            return;
        }
        int ids;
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

    /**
     * Loads the seat's GIF, then on the UI thread sets it and registers the view with the
     * presenter if it is playing.
     */
    @Override
    public synchronized void showSeatNormalGif(final int position, final LiveSeatB seatB, final GifImageView ivgif) {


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
        // The banner slides in from translationX 1100 to 0 in 200 ms, waits 1600 ms, then slides
        // to -1100 in 200 ms: about 2 s in all.
        animator_enter = ObjectAnimator.ofFloat(layout_one_light, "translationX", 1100, 0);
        animator_enter.setDuration(200);

        animator_middle = ObjectAnimator.ofFloat(layout_one_light, "translationX", 0, -1100);
        animator_middle.setDuration(200);
        animator_middle.setStartDelay(1600);

    }

    /**
     * 送礼
     */
    private void sendGift(LiveSeatB _seat) {


        // Opens the gift store for the user with request code SENDGIFT; onActivityResult
        // broadcasts the sent gift.
        UserForm userForm = new UserForm();
        userForm.user_id = _seat.getUser_id();
        userForm.src = "room";
        goToForResult(GiftStoreActivity.class, userForm, SENDGIFT);
    }

    private void initThemesView(List<ThemeB> list) {

    }

    @Override
    public void getTopicSuccess(TopicDetailsP mTopicDetailsP) {


    }

    /**
     * Broadcasts a sent chat line unless not_signalling_notify is non-zero.
     */
    @Override
    public void sendTopicMessageSuccess(SimpleLiveMsgAgora simpleLiveMsge) {
        if (simpleLiveMsge.not_signalling_notify == 0) {
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(simpleLiveMsge));
        }

    }

    /**
     * Direct messages to this user. MODIFYRSEAT means being moved to listening; LEAVEROOM means
     * being kicked, with a role change broadcast and exit; TEXT shows its content.
     */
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
                    ToastUtils.showToast(CpRoomActivity.this, "您已被设为旁听", Toast.LENGTH_LONG);

                    closePopAndStopPlay();

                } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {

                    Intent intent = new Intent("action.user.role.change");
                    intent.putExtra("action.user.role.change", AgoraBroadInfo.STATE_LEAVE_ROOM);
                    presenter.getAppController().sendAppInnerBroadcast(intent, null);

                    Toast.makeText(CpRoomActivity.this, "您已被踢出房间", Toast.LENGTH_LONG).show();

                    exitRoom(false);

                } else if (action.equals(AgroaMsg.ActionType.TEXT.getVelue())) {
                    Toast.makeText(CpRoomActivity.this, msg.content, Toast.LENGTH_LONG).show();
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

    /**
     * Shows the presenter's error text when there is one.
     */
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
        // Broadcasts a seat change as MODIFYRSEAT stamped with the seat's last update time.
        SeatAgora seat = new SeatAgora();
        seat.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();//换位 变更
        seat.seatInfo = sendP;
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
        // After a successful send: shows the combo button when continue_num is positive and
        // updates the gift dialog. Then it completes the gift with pay type, seat positions, total
        // and effect image, and broadcasts it when not_signalling_notify is 0.
        if (giftBack == null) {
            return;
        }

        if (giftBack.getContinue_num() > 0) {
            if (view_continue_button == null) {
                // The combo button is inflated from its ViewStub on first need and reused
                // afterwards.
                view_continue_button = ((ViewStub) findViewById(R.id.view_continue_button)).inflate();
            }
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


        roomGiftDialog.sendGiftSuccess(giftBack);
        GiftNotifyB notifyB = giftBack.getData();
        if (notifyB == null) {
            return;
        }


        notifyB.setPay_type(giftBack.getPay_type());
        notifyB.setSend_position(getUserSeatIndex(presenter.getCurrentUser().getId()));
        notifyB.setReceive_position(getUserSeatIndex(notifyB.getUser_id()));
        notifyB.setTotal_amount(giftBack.getTotal_amount());

        if (!TextUtils.isEmpty(giftBack.getGift_effect_image_url())) {
            notifyB.setGift_effect_image_url(giftBack.getGift_effect_image_url());
        }


        //去掉全平台效果的 礼物图片
        notifyB.setImage_big_url("");
        // Plain GIF gifts without an effect image drop both avatars before sending.
        if (notifyB.getRender_type().equals("gif") && TextUtils.isEmpty(notifyB.getGift_effect_image_url())) {
            notifyB.setSender_avatar_small_url("");
            notifyB.setUser_avatar_small_url("");

        }
        notifyB.setRoom_id(presenter.getRoomId());
        GiftAgora giftAgora = new GiftAgora();
        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        String json = gson.toJson(notifyB);
        // The Gson round trip copies matching fields into the smaller SimpleGiftAgoraInfoB type.
        giftAgora.gift = gson.fromJson(json, SimpleGiftAgoraInfoB.class);
        giftAgora.service_time = giftBack.getService_time();
        MLog.d("sendGiftSuccess", "getNot_signalling_notify==" + giftBack.getNot_signalling_notify());
        if (giftBack.getNot_signalling_notify() == 0) {
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
        }

    }

    /**
     * 按礼物设置的位置播放粒子动画
     */
    public void showGiftParticle(GiftNotifyB giftNotifyB) {
        // Particle burst from the top (room name), the bottom or the centre; any position other
        // than "up" or "down" uses the centre.
        if (particleControl == null) {
            return;
        }
        if (giftNotifyB.getIon_effects_position().equals("up")) {
            particleControl.shotUP(tv_roomName, giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
        } else if (giftNotifyB.getIon_effects_position().equals("down")) {
            particleControl.shotBottom(findViewById(R.id.view_particle_bottom), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
        } else {
            particleControl.shotCenter(findViewById(R.id.view_particle_center), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
        }
    }

    /**
     * Broadcasts the new theme and its background images; empty background URLs are left unset.
     * Local room info takes the theme URL at once, and the view changes come from the ROOMTHEME
     * handling.
     */
    @Override
    public void setRoomThemes(CommomsResultP urlResult) {
        if (urlResult == null) {
            return;
        }


        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();//设置主题

        agroaMsg.themeUrl = urlResult.getTheme_image_url();
        if (!TextUtils.isEmpty(urlResult.getAvatar_background_image_url())) {
            agroaMsg.avatar_background_image_url = urlResult.getAvatar_background_image_url();
        }
        if (!TextUtils.isEmpty(urlResult.getTitle_background_image_url())) {
            agroaMsg.title_background_image_url = urlResult.getTitle_background_image_url();
        }
        if (!TextUtils.isEmpty(urlResult.getSeat_background_image_small_url())) {
            agroaMsg.seat_background_image_small_url = urlResult.getSeat_background_image_small_url();
        }
        roomInfoP.setTheme_image_url(urlResult.getTheme_image_url());

        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));

    }

    /**
     * Mutes or unmutes a uid in the audio engine; the first argument is passed as the uid.
     */
    @Override
    public void userRole(int microState, boolean isM) {
        AgoraHelper.getInstance().muteUser(microState, isM);
    }

    /**
     * Caches the share details and shows the popup.
     */
    @Override
    public void shareSuccess(ShareDetailsP shareP) {
        this.shareP = shareP;
        showSharePop();
    }

    /**
     * Tapping a name in chat opens the card for other users; the viewer's own lines and system
     * lines (user 0) do nothing.
     */
    @Override
    public void topicClick(LiveSeatB mLiveSeatB) {

        if (mLiveSeatB.getUser_id() != presenter.getCurrentUser().getId() && mLiveSeatB.getUser_id() != 0) {
            this.curentLiveSeatB = mLiveSeatB;
            presenter.getCardInfo(mLiveSeatB.getUser_id());
        }

    }

    /**
     * An occupied seat opens its user's card. On an empty seat, the host, the CP and
     * administrators get the management popup. Other viewers ignore closed seats (status 0) and
     * otherwise take the seat.
     */
    @Override
    public void seatClick(final int position, final LiveSeatB mLiveSeatB) {

        if (mLiveSeatB.getUser_id() > 0) {
            presenter.getCardInfo(mLiveSeatB.getUser_id());
            return;
        } else {
            curentLiveSeatB = mLiveSeatB;
        }
        layout_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));

        if (presenter.getHostId() == presenter.getCurrentUser().getId() || presenter.getHostCpId() == presenter.getCurrentUser().getId() || (presenter.isAdministrator() && mLiveSeatB != null && mLiveSeatB.getUser_id() != presenter.getCurrentUser().getId())) {
            initpopHost(false, position, presenter.isAdministrator());

        } else {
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
                presenter.seatUp(mLiveSeatB.getId(), 0, false);
            }
        }

    }

    /**
     * Broadcasts the opposite of TopicStatus as the new public chat state.
     */
    @Override
    public void roomChatSreen() {

        AgroaMsg message = new AgroaMsg();
        message.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();//公屏变更

        message.publicChatLock = !TopicStatus;

        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(message));


    }

    /**
     * Sends a chat line; empty text shows a toast instead. The message carries name, medals,
     * segment and, when the fan card's level is above 0 and a bubble color is given, the bubble
     * style.
     */
    @Override
    public void topmsgSend(String msg, String air_bubble_color, RoomFansDetailsP cp_bubble) {
        if (TextUtils.isEmpty(msg)) {

            Toast.makeText(CpRoomActivity.this, "亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();

        } else {
            Map<String, String> map = new HashMap<String, String>();

            MobclickAgent.onEvent(getActivity(), "10008", map);


            SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();//发表公屏
            simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();//公屏消息
            simpleLiveMsgAgora.content = msg;
            SimpleLiveMsg liveMsg = new SimpleLiveMsg();

            liveMsg.setUser_id(presenter.getCurrentUser().getId());
            liveMsg.setNickname(presenter.getCurrentUser().getNickname());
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

    /**
     * Shows the user card, creating it once. Manage finds the user's seat; a seated user gets the
     * host popup at their index, and a user with no seat gets index 10 with chat authority.
     */
    @Override
    public void showCard(UserDetailP userDetailP) {

        if (mCardDialog == null) {
            mCardDialog = new UserCardDialog();
            mCardDialog.setPresenter(presenter);
            mCardDialog.setCardClickListener(new UserCardDialog.CardClickListener() {
                @Override
                public void toManage(LiveSeatB _liveSeat) {
                    curentLiveSeatB = _liveSeat;
                    int position = -1;
                    // The range check drops any index outside listSeats.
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

        if (!mCardDialog.isAdded() && !mCardDialog.isVisible() && !isFinishing()) {
            mCardDialog.show(getSupportFragmentManager(), "user_card");
        }
    }

    /**
     * Opens the gift dialog with only this user, preselected.
     */
    public void sendUserGift(LiveSeatB seatB) {
        List<LiveSeatB> list = new ArrayList<>();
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

    private void testH() {

    }

    /**
     * Network change handling. A drop records the time, pauses music and shows a toast. On return
     * it reconnects signalling if logged out. If the drop lasted over 35 s, the audio engine
     * restarts and the dialog appears 2 s later; otherwise the time is refreshed. Drop at 100 s,
     * return at 140 s: 40 > 35, dialog.
     */
    class NetstatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {//先判断是网络状态改变的广播
                if (!com.app.util.Util.isNetworkAvailable(context)) {
                    netchange = true;
                    netChangeTime = (int) (System.currentTimeMillis() / 1000);
                    showToast("网络已断开，请重新连接网络");
                    AudioPlayer.get().pausePlayer();
                } else {
                    if (!AgoraHelper.getInstance().isLogin()) {
                        if (presenter.getChannelId() != null) {
                            AgoraHelper.getInstance().setCurrent_channel_name(presenter.getChannelId());
                        }
                        if (!TextUtils.isEmpty("" + presenter.getCurrentUser().getId())) {
                            AgoraHelper.getInstance().reConnectSIgn("" + presenter.getCurrentUser().getId());
                        }
                    }

                    int newStamp = (int) (System.currentTimeMillis() / 1000);
                    if (newStamp - netChangeTime > 35 && netchange) {
                        AgoraHelper.getInstance().startReCEngin();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetDialog();
                            }
                        }, 2000);

                    } else {
                        netChangeTime = (int) (System.currentTimeMillis() / 1000);
                    }

                }
            }
        }
    }

    /**
     * Receives the in-app broadcasts registered in init and turns websocket notices into room
     * actions. Most notices are re-sent to the channel with MSG_FROM 1 and this viewer as
     * webform_receive_uid, so each receiving client handles them and only this one reports.
     * Point-to-point notices are applied locally.
     */
    class RefrshBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            if ("editProflie".equals(action)) {
                UserDetailP userDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
                if (userDetailP == null) {
                    return;
                }
                // The viewer's profile was edited: the presenter's user is refreshed and, for the
                // host, the avatar and ornament are reloaded.
                presenter.setCurrentUser(userDetailP);
                presenter.getCurrentUser().setAvatar_url(userDetailP.getAvatar_url());
                if (userDetailP.getId() == presenter.getHostId()) {
                    presenter.setHostAvatarUrl(userDetailP.getAvatar_url());
                    imagePresenter.displayImageUseCacheDefaultImage(userDetailP.getAvatar_url(), img_host_avatar, com.app.chatroomwidget.R.drawable.img_load_default);
                    if (!TextUtils.isEmpty(userDetailP.getOrnament_dynamic_image_url())) {
                        // Ornaments ending in .gif use the GIF loader; others load as images.
                        if (userDetailP.getOrnament_dynamic_image_url().endsWith(".gif")) {
                            GifControl.displayGif(userDetailP.getOrnament_dynamic_image_url(), img_host_ornament);
                        } else {
                            imagePresenter.displayImageWithCacheable(userDetailP.getOrnament_dynamic_image_url(), img_host_ornament);
                        }
                    }
                }
            } else if ("enterchatroom from chatroom".equals(action)) {
                // Entering another chat room leaves this one without the server exit call.
                exitRoom(true);
            }else if ("action.finish.liveroom".equals(action)) {
                exitRoom(false);
            } else if ("websocket game_start_or_over".equals(action)) {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm == null) {
                    return;
                }
                // A game notice is relayed as GAMENOTICE.
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.content = webSocketMsgForm.content;
                agroaMsg.reprotAction = webSocketMsgForm.action;
                agroaMsg.MSG_FROM = 1;
                agroaMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                agroaMsg.type = webSocketMsgForm.type;
                agroaMsg.image_url = webSocketMsgForm.image_url;
                agroaMsg.client_url = webSocketMsgForm.client_url;
                agroaMsg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
            } else if ("websocket exit_room".equals(action)) {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm == null) {
                    return;
                }
                // The leaving user is stored in userId and announced as LEAVEROOM, with this
                // viewer as proxy_id.
                userId = webSocketMsgForm.user_id;
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.reprotAction = webSocketMsgForm.action;
                agroaMsg.MSG_FROM = 1;
                agroaMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                agroaMsg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                agroaMsg.user_id = userId; // 要离开的用户
                agroaMsg.proxy_id = presenter.getCurrentUser().getId(); // 执行者id
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
            }
            // 连击通知
            else if ("continuous_send_gift_notice".equals(action)) {
                // Combo notice: builds the combo gift with its keys and start and end counts and
                // hands it to giftControl. A start count of 1 or less leaves the hit combo unset.
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm != null) {
                    GiftNotifyB giftNotifyB = webSocketMsgForm.getGift();
                    if (giftNotifyB == null) {
                        giftNotifyB = new GiftNotifyB();
                    }
                    giftNotifyB.setKey(webSocketMsgForm.getKey());
                    giftNotifyB.setReplace_key(webSocketMsgForm.getReplace_key());
                    if (!TextUtils.isEmpty(webSocketMsgForm.getReplace_key())) {
                        MLog.d("ljx..replace_key==" + webSocketMsgForm.getReplace_key());
                    }
                    giftNotifyB.setType(webSocketMsgForm.type);
                    if (webSocketMsgForm.getContinue_start_num() > 1) {
                        giftNotifyB.setHitCombo(webSocketMsgForm.getContinue_start_num());
                    }
                    giftNotifyB.setCurrentStart(true);
                    giftNotifyB.setJumpCombo(webSocketMsgForm.getContinue_end_num());
                    giftNotifyB.setContinue_end_num(webSocketMsgForm.getContinue_end_num());
                    giftNotifyB.setContinue_start_num(webSocketMsgForm.getContinue_start_num());
                    MLog.d("ljx..gift double==" + new Gson().toJson(giftNotifyB));
                    giftControl.loadGift(giftNotifyB);

                } else {
                    MLog.w("XX", "连击动画:服务器数据有问题,form为null");
                }
            }
            else {
                // Other websocket notices branch on the form's action; notices without a form or
                // action are dropped.
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm == null || webSocketMsgForm.action == null) {
                    return;
                }
                MLog.i("XX", "" + webSocketMsgForm.toString());
                switch (webSocketMsgForm.action) {
                    // 进入房间
                    case "enter_room":
                        // Entry: ENTER_ROOM is broadcast, then a "加入房间" chat line, either locally
                        // for point-to-point forms or through the channel. A car is queued locally
                        // for ptp or broadcast as CAR.
                        AgroaMsg agroaRefreshMsg = new AgroaMsg();
                        agroaRefreshMsg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(agroaRefreshMsg));
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                        agroaMsg.seatInfo = new LiveSeatB();
                        agroaRefreshMsg.MSG_FROM = 1;
                        agroaRefreshMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        agroaRefreshMsg.reprotAction = webSocketMsgForm.action;
                        agroaMsg.user_id = webSocketMsgForm.user_id;
                        agroaMsg.seatInfo.setMsgType(1);
                        agroaMsg.seatInfo.setLiveMsg("加入房间");
                        agroaMsg.seatInfo.setNickname(webSocketMsgForm.getNickname());
                        agroaMsg.seatInfo.setUser_id(webSocketMsgForm.getUser_id());
                        agroaMsg.seatInfo.setSegment(webSocketMsgForm.getSegment());
                        agroaMsg.room_id = webSocketMsgForm.room_id;
                        // 如果是私有模式 走p2p 协议
                        if (webSocketMsgForm.isptpTypeMsg()) {
                            receiveChannelTopicMsg(agroaMsg.seatInfo);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
                        }
                        if (webSocketMsgForm.getUser_car_gift() != null) {
                            GiftAgora carAgroa = new GiftAgora();
                            GiftNotifyB giftNotifyB = webSocketMsgForm.getUser_car_gift();
                            giftNotifyB.setGift_type(2);
                            agroaRefreshMsg.MSG_FROM = 1;
                            carAgroa.room_id = webSocketMsgForm.room_id;
                            agroaRefreshMsg.reprotAction = webSocketMsgForm.action;
                            agroaRefreshMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                            carAgroa.action = AgroaMsg.ActionType.CAR.getVelue();
                            Gson gson = new Gson();
                            carAgroa.gift = gson.fromJson(gson.toJson(giftNotifyB), SimpleGiftAgoraInfoB.class);
                            if (webSocketMsgForm.getNotify_type() != null) {
                                if (webSocketMsgForm.getNotify_type().equals("ptp")) {
                                    // Point-to-point cars go straight into the gift queue and skip
                                    // the broadcast.
                                    addQueue(giftNotifyB);
                                    break;
                                }
                            }
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(carAgroa));
                        }
                        break;
                    // 上麦
                    case "up":
                        // Seat up is relayed as MODIFYRSEAT; a missing seat is logged and dropped.
                        SimpleSeatAgoraInfoB seat = webSocketMsgForm.room_seat;
                        if (seat == null) {
                            MLog.d("XX", "虚拟用户::上麦:room_seat为null");
                            break;
                        }
                        MLog.d("XX", "虚拟用户:" + seat.getId() + "," + seat.getNickname() + ":上麦");
                        SeatAgora seatAgora = new SeatAgora();
                        seatAgora.MSG_FROM = 1;
                        seatAgora.reprotAction = webSocketMsgForm.action;
                        seatAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        seatAgora.user_id = seat.getUser_id();
                        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                        seatAgora.seatInfo = seat;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seatAgora));

                        break;
                    case "down":
                        SimpleSeatAgoraInfoB downSeat = webSocketMsgForm.room_seat;
                        if (downSeat != null) {
                            MLog.d("XX", "虚拟用户:" + downSeat.getId() + "," + downSeat.getNickname() + ":下麦");
                            SeatAgora downSeatAgora = new SeatAgora();
                            downSeatAgora.MSG_FROM = 1;
                            downSeatAgora.reprotAction = webSocketMsgForm.action;
                            downSeatAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                            downSeatAgora.user_id = downSeat.getUser_id();
                            downSeatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            downSeatAgora.room_id = webSocketMsgForm.room_id;
                            // The user id is read into downSeatAgora.user_id first. Then the seat's own
                            // user_id is cleared to 0, so the seat goes out with no occupant.
                            downSeat.setUser_id(0);
                            downSeatAgora.seatInfo = downSeat;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(downSeatAgora));
                        }
                        break;
                    // 发起pk 广播通知
                    case "pk":
                        // PK notice; actionType 2 marks a score update. Point-to-point forms
                        // update the current PK's scores locally and redraw only when the ids
                        // match; others are broadcast.
                        PkAgora pkAgora = new PkAgora();
                        pkAgora.MSG_FROM = 1;
                        pkAgora.room_id = webSocketMsgForm.room_id;
                        pkAgora.reprotAction = webSocketMsgForm.action;
                        pkAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                        pkAgora.pkInfo = webSocketMsgForm.getPk_history();
                        if(pkAgora.pkInfo!=null){
                            pkAgora.pkInfo.actionType = 2;
                        }
                        if (webSocketMsgForm.getNotify_type() != null) {
                            if (webSocketMsgForm.getNotify_type().equals("ptp")) {
                                if (currentPKInfo != null && pkAgora.pkInfo != null) {
                                    currentPKInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                    currentPKInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                                }
                                if (currentPKInfo != null && pkAgora.pkInfo != null) {
                                    if (currentPKInfo.getId() == pkAgora.pkInfo.getId()) {
                                        pkControl.updatePKScore(pkAgora.pkInfo);
                                    }
                                }
                                break;
                            }
                        }
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(pkAgora));
                        break;
                    // 送礼
                    case "send_gift":
                        // Gift notice: copied into the channel gift type with the room id. Receive
                        // position is 8 for the host, else the receiver's seat index, last match
                        // winning. User fields take the receiver's values. Point-to-point gifts
                        // are queued locally with expiry converted from seconds; others are
                        // broadcast.
                        GiftAgora giftAgora = new GiftAgora();
                        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
                        Gson gson = new Gson();
                        giftAgora.gift = gson.fromJson(gson.toJson(webSocketMsgForm.getGift()), SimpleGiftAgoraInfoB.class);
                        giftAgora.MSG_FROM = 1;
                        giftAgora.reprotAction = webSocketMsgForm.action;
                        giftAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        //房间id
                        int roomId = webSocketMsgForm.room_id;
                        if (roomId > 0) {
                            giftAgora.room_id = roomId;
                            if (giftAgora.gift != null) {
                                giftAgora.gift.setRoom_id(roomId);
                            }
                        }
                        if (giftAgora.gift == null) {
                            MLog.w("XX", "虚拟用户::送礼物:gift为null");
                            break;
                        }
                        if (webSocketMsgForm.getGift().getReceiver_id() > -1) {
                            if (webSocketMsgForm.getGift().getReceiver_id() == presenter.getHostId()) {
                                giftAgora.gift.setReceive_position(8);
                            } else {
                                for (int i = 0; i < listSeats.size(); i++) {
                                    if (webSocketMsgForm.getGift().getReceiver_id() == listSeats.get(i).getUser_id()) {
                                        giftAgora.gift.setReceive_position(i);
                                    }
                                }
                            }
                        }

                        // 进来的消息都使用接收人的信息
                        giftAgora.gift.setUser_id(giftAgora.gift.getReceiver_id());
                        giftAgora.gift.setUser_nickname(giftAgora.gift.getReceiver_nickname());
                        if (webSocketMsgForm.isptpTypeMsg()) {
                            GiftNotifyB giftNotifyB = webSocketMsgForm.getGift();
                            if (giftNotifyB == null) {
                                break;
                            }
                            giftNotifyB.setUser_id(giftNotifyB.getReceiver_id());
                            giftNotifyB.setUser_nickname(giftNotifyB.getReceiver_nickname());
                            if (roomId > 0 && roomId != presenter.getRoomId()) {
                                giftNotifyB.setSame_room(false);
                            }
                            if (giftNotifyB.getExpire_time() > 0) {
                                giftNotifyB.setExpire_time(System.currentTimeMillis() + giftNotifyB.getExpire_time() * 1000);
                            } else {
                                giftNotifyB.setExpire_time(System.currentTimeMillis() + (2 * 60 * 1000));
                            }
                            addQueue(giftNotifyB);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                        }
                        break;
                    // 发送频道消息
                    case "send_topic_msg":
                        String sendmsg = webSocketMsgForm.getContent();
                        // Chat notice with text: red_packet content becomes msgType 5 and other
                        // content types are kept. Shown locally for ptp, broadcast otherwise.
                        if (!TextUtils.isEmpty(sendmsg)) { // 留言不为空的时候
                            AgroaMsg sendmsgAgroa = new AgroaMsg();
                            sendmsgAgroa.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            sendmsgAgroa.MSG_FROM = 1;
                            sendmsgAgroa.reprotAction = webSocketMsgForm.action;
                            sendmsgAgroa.webform_receive_uid = presenter.getCurrentUser().getId();
                            sendmsgAgroa.user_id = webSocketMsgForm.user_id;
                            sendmsgAgroa.room_id = webSocketMsgForm.room_id;
                            LiveSeatB seatB = new LiveSeatB();
                            seatB.setUser_id(webSocketMsgForm.getUser_id());
                            seatB.setNickname(webSocketMsgForm.getNickname());
                            if (!TextUtils.isEmpty(webSocketMsgForm.content_type)) {
                                if (webSocketMsgForm.content_type.equals("red_packet")) {
                                    seatB.setMsgType(5);
                                }else {
                                    seatB.content_type = webSocketMsgForm.content_type;
                                }
                            }
                            seatB.setLiveMsg(sendmsg);
                            seatB.setSegment(webSocketMsgForm.getSegment());
                            sendmsgAgroa.seatInfo = seatB;
                            if (webSocketMsgForm.isptpTypeMsg()) {
                                receiveChannelTopicMsg(seatB);
                            } else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(sendmsgAgroa));
                            }
                        }
                        break;
                    case "room_rank_list_notice":
                        // The rank notice is shown only with rank data and a URL.
                        if (webSocketMsgForm.rank_info != null && !TextUtils.isEmpty(webSocketMsgForm.getUrl())) {
                            if (familyRankView != null) {
                                familyRankView.showData(webSocketMsgForm.rank_info, webSocketMsgForm.getUrl());
                            }
                        }
                        break;
                    case "red_packet":
                        // Red packet: for ptp the view is updated locally, shown with a positive
                        // count and hidden otherwise; other forms are broadcast as RED_PACKET.
                        SimpleAgoraMsg agroaSimpleMsg = new SimpleAgoraMsg();
                        agroaSimpleMsg.MSG_FROM = 1;
                        agroaSimpleMsg.reprotAction = webSocketMsgForm.action;
                        agroaSimpleMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        agroaSimpleMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                        agroaSimpleMsg.red_packet = webSocketMsgForm.getRed_packet();
                        agroaSimpleMsg.room_id = webSocketMsgForm.room_id;
                        if (webSocketMsgForm.getNotify_type() != null) {
                            if (webSocketMsgForm.getNotify_type().equals("ptp")) {
                                Red_packet redPacket = agroaSimpleMsg.red_packet;
                                if (redPacket != null && redPacket.num > 0) {
                                    red_packet = redPacket;
                                    showRedpackView();
                                    tv_redpck_num.setText(String.valueOf(redPacket.num));
                                } else {
                                    layout_redpack_view.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(agroaSimpleMsg));
                        break;
                    case "room_notice":
                        // A room notice is broadcast only when it has content.
                        SimpleAgoraMsg simpleAgoraMsg = new SimpleAgoraMsg();
                        simpleAgoraMsg.room_id = webSocketMsgForm.room_id;
                        simpleAgoraMsg.MSG_FROM = 1;
                        simpleAgoraMsg.reprotAction = webSocketMsgForm.action;
                        simpleAgoraMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        if (!TextUtils.isEmpty(webSocketMsgForm.getContent())) {
                            simpleAgoraMsg.content = webSocketMsgForm.getContent();
                            simpleAgoraMsg.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                            simpleAgoraMsg.expire_time = webSocketMsgForm.expire_time;
                            simpleAgoraMsg.client_url = webSocketMsgForm.client_url;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(simpleAgoraMsg));
                        }
                        break;
                    case "light_send_gift_notice":
                        // The light banner is shown directly, with no broadcast.
                        if (webSocketMsgForm.getGift() != null) {
                            showOneLightGift(webSocketMsgForm.getGift());
                        }
                        break;
                    case "boom_gift": // 接收爆礼物消息;
                        // Blast progress for another room is ignored; this room's is broadcast as
                        // BOOM_GIFT.
                        if (webSocketMsgForm.getBoom_gift() != null && presenter != null
                                && webSocketMsgForm.getBoom_gift().room_id != presenter.getRoomId()) {
                            MLog.w("XX", "爆礼物不是本房间:" + webSocketMsgForm.getBoom_gift().room_id + ",本房间:" + presenter.getRoomId());
                            break;
                        }
                        SimpleAgoraMsg boomGiftMsg = new SimpleAgoraMsg();
                        boomGiftMsg.MSG_FROM = 1;
                        boomGiftMsg.reprotAction = webSocketMsgForm.action;
                        boomGiftMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        boomGiftMsg.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                        boomGiftMsg.boom_gift = webSocketMsgForm.getBoom_gift();
                        boomGiftMsg.room_id = webSocketMsgForm.room_id;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(boomGiftMsg));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Told when a GIF animation should stop.
    private interface GifEventListener {
        void stopGifListener(final int curIndex);
    }
}
