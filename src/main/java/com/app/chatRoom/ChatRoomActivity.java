/*
 * Runs the voice chat room screen: it loads the room through LiveRoomPresenter, joins the Agora
 * voice channel and RTM channel, and renders seats, a message feed, gifts and room widgets. Room
 * state changes are sent as JSON AgroaMsg messages with AgoraHelper.sendChanalMsg and come back
 * through receiveChannelMsg, which applies them to listSeats, the online counter, the feed, the
 * manager list and the PK, gift and red packet views; local websocket broadcasts caught by
 * RefrshBrodCast are mostly relayed into the channel the same way. Gift and car notifications are
 * queued in giftLink and CarLink and drained by a background thread that posts each animation to
 * the UI thread. Startup runs onCreateContent, then init, then MyHandler, which builds the
 * adapters before requesting room info, and getLiveRoomInfoSuccess fills in the rest. exitRoom and
 * releaseRoom undo this by leaving the channel, cancelling timers, unregistering listeners and
 * finishing.
 */
package com.app.chatRoom;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.GiftAnimationUtil;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.adapter.RoomHotWordAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomPlayerListDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.dialog.SendOrderDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.dialog.WaterTreesDialog;
import com.app.chatRoom.popup.TopicPopupWindow;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.EmojiManager;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.roomwidget.RoomThemeManager;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.CustormAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.particle.ParticleViewController;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatRoom.widget.SpreadView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.GifControl;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.database.GreenDaoManager;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.BindEventModel;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.LoveValueMsg;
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
import com.app.model.protocol.RoomPlayerListDetailsP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.HotwordsB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.LoveValueB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.util.MLog;
import com.app.util.MMKVUtils;
import com.app.util.ToastUtils;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.utils.GifHelper;
import com.app.utils.GifLoadThread;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.app.websocket.WSManager;
import com.app.widget.FloatPermissionManager;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.app.zxing.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.umeng.loginshare.ThirdManager;
import com.youth.banner.Banner;
import io.agora.rtc.IRtcEngineEventHandler;
import org.greenrobot.eventbus.EventBus;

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
 * This is the room screen. It shows seats, topics, gifts and room controls, and listens for
 * player, rocket, input and continue-button events. Lock and unlock run through the presenter, and
 * both the host popup and the listener popup share the same flow.
 * <p>
 * Chat room screen: seats, messages, gifts, host emoji games and room exit.
 * <p>
 * Room screen. It holds the seat list, the per-seat emoji timers and the local chat-mute list, and
 * builds the seat action popups for the current user, the host and admins.
 * <p>
 * Chat room screen. Builds the host, seat-user and exit popups, plays the per-seat game
 * animations, and tears down timers, listeners and animations when the room is released.
 * <p>
 * Room screen. Channel messages are applied here to the seat list, the online counter, the topic
 * feed, the admin list and the PK, gift and red packet widgets.
 * <p>
 * 直播页
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener,
        ILiveRoomView,
        OnPlayerEventListener,
        IPkBigViewAvatarClick,
        RocketView.RocketListener,
        InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    /**
     * Request code for the gift store opened by sendGift(LiveSeatB). onActivityResult matches it
     * and turns the returned GiftNotifyB into a GIFT channel message.
     */
    private static final int SENDGIFT = 10086;
    /**
     * These codes are compared against the game code in initEmojiTimer to pick the result images.
     * <p>
     * Game codes compared with LiveSeatB.getCode() in seatAnimation. Slot machine has no
     * result-image branch there.
     * <p>
     * Compared with the code a seat's emoji message carries. A match picks a dedicated animation
     * for the host; any other code plays a plain gif.
     */
    public static String CODE_MORA = "mora";//拳
    public static String CODE_DICE = "dice";//骰子
    public static String CODE_SLOT_MACHINE = "slot_machine"; //老虎机
    public static String CODE_PUMPING_NUMBER = "pumping_number";//抽数字
    public static String CODE_FILP_CONINS = "flipcoin";//投币
    /**
     * A weak reference, so this static field does not keep a finished activity alive.
     * <p>
     * Static so other code can reach the running room. The weak reference does not keep the
     * activity alive, and releaseRoom clears it.
     */
    public static WeakReference<ChatRoomActivity> weakActivity = null;
    /**
     * Posted once by init. MyHandler answers it by creating both adapters and only then requesting
     * room info, so getLiveRoomInfoSuccess finds the adapters in place.
     */
    private final int HANDLER_INITOVER = 450;
    /**
     * MyHandler has a case for this code but does nothing in it.
     */
    private final int HANDLER_NEW_GUIDE = 451;
    //房间是否上锁
    private boolean RoomLock;
    /**
     * 话题是否被开启的状态
     */
    private boolean TopicStatus; //公屏状态
    /**
     * Drives the combo-gift rows inside ll_gift_parent, set up with two rows in initView.
     * continuous_send_gift_notice broadcasts reach it through loadGift.
     */
    private GiftControl giftControl;
    /**
     * Visible only while the host is online with an ornament url. It is set INVISIBLE when the
     * host leaves the voice channel.
     */
    private GifImageView img_host_ornament;// 房主装扮
    /**
     * Shows host emoji gifs and host game animations. initEmojiTimer and showGifForDuration hide
     * it and clear its drawable when they finish.
     */
    private GifImageView img_host_emoji;
    private Banner layout_room_banner;
    private AudioManager mAudioManager;
    private View layout_redpack_view;
    /**
     * Holds the last red packet whose count was positive, and the red packet layer click opens its
     * client_url. A packet with num 0 hides the layer but leaves this field unchanged.
     */
    private Red_packet red_packet;
    private TextView tv_redpck_num;
    private TextView tv_topic;// 话题
    private ImageView img_top_right;
    private ImageView img_send_gift;
    private ImageView img_gift;
    /**
     * 麦序集合
     */
    private List<LiveSeatB> listSeats;
    //麦位适配器
    LiveSeatAdapter liveSeatAdapter;
    /**
     * Feed adapter. MyHandler creates it; initRoomBasicInfo creates one too if room info arrives
     * while it is still null.
     */
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    //消息集合
    /**
     * 气泡框的集合
     */
    private List<LiveSeatB> listTopic;
    /**
     * 礼物内容
     */
    private TextView tv_giftshow_info;
    /**
     * 礼物当前的数量
     */
    private TextView tv_gift_num;
    /**
     * PK score widget. It is updated from activity data, PK details and INITIATE_PK messages, and
     * destroyed in onDestroy.
     */
    private PkControl pkControl;
    /**
     * The PK in progress. It is cleared when a new PK starts (before its details are fetched
     * again) and when a score update reports is_over. clickPK hands it to the PK screen.
     */
    private PkActionInfoP currentPKInfo;
    /**
     * Created together with the notice views on the first shown notice, so null also means the
     * notice ViewStub has not been inflated yet.
     */
    private CarPromptAnimation carPromptAnimation;
    private View viewStub_audio_profile;
    //相关界面
    private View view_contribution_list;
    private ListView listview;
    /**
     * 当前在麦上的主播信息
     * <p>
     * The seat the popups act on. initpopHost may swap it for the matching listSeats entry or set
     * its id to 0, so later handlers see the updated object.
     */
    private LiveSeatB curentLiveSeatB;
    /**
     * Holds the speaker state the next tap on imgb_speaker applies, not the current state.
     * changeSpeakerViewStatus(true) leaves this false, so the following tap closes the speaker.
     */
    private boolean SPEAKEROPEN = true;
    /**
     * Same pattern as SPEAKEROPEN: it holds the opposite of the live mic state. changeAudioProfile
     * restores the mic with !MIC_OPEN after rejoining the channel.
     */
    private boolean MIC_OPEN = false;
    /**
     * Online count shown in tv_roomUser_num. It is set from room info and from a topic message's
     * onlineNum, then moved by join and leave events. The leave paths only decrement while it is
     * above 1, so it never drops below 1 through them.
     */
    private int LiveUserNum = 0;
    /**
     * Uids whose leave was seen without a matching join, stored with the uid as value. A 0 value
     * means absent.
     * <p>
     * Keyed by user id. LEAVEROOM uses it alongside LiveUserNumSet to adjust the online count.
     */
    private SparseIntArray hashMapUserId = new SparseIntArray();
    /**
     * As a set, each user id counts once, however many times it is added.
     * <p>
     * Uids already counted as joined. It keeps LiveUserNum from counting one uid twice.
     */
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();
    /**
     * Gift notifications waiting to animate. They are added on the UI thread and removed by
     * giftThread, so every access locks the list itself. The list is null until initView runs, and
     * addQueue skips the add in that case.
     */
    private LinkedList<GiftNotifyB> giftLink = null;
    /**
     * Car entrance notifications. The gift thread takes these before any queued gift.
     */
    private LinkedList<GiftNotifyB> CarLink = null;
    /**
     * Users this client has chat-muted through the host popup. It decides whether that popup
     * offers mute or unmute for a user.
     */
    private List<Integer> muteMsgUserList = new ArrayList<>();
    /**
     * Created in init. It starts the room particles from activity data and plays per-gift
     * particles in showGiftParticle.
     */
    private ParticleViewController particleViewController;//粒子特效
    private View popliveUserView, popliveUserExitView;
    private PopupWindow popliveUserExit;

    /**
     * Rebuilt by initRoomBannerView each time activity data carries banner entries.
     */
    private PopRoomBanner popRoomBanner;

    private View popHostView;
    private View popHostExitView;
    private PopupWindow popHostExit;
    private View popAnchorselfView;
    private PopupWindow popAnchorself;
    private View layout_one_light;
    private ImageView view_one_light_bg;
    /**
     * Share details. The first share request calls presenter.shareDetails, and shareSuccess stores
     * the result and opens the popup; later requests reuse the stored details.
     */
    private ShareDetailsP shareP = null;
    private Animation animationJelly;
    private View view_showGift;
	//礼物动效
    private SVGAImageView imgView_SVGA;
    private ImageView imgView_egg;// 砸蛋入口图片
    /**
     * This class only creates this list and returns it from getColorArray.
     */
    private List<int[]> colorArray = new ArrayList();

    /**
     * Room tag ids as strings. They are filled from room info and passed to the tag dialog as the
     * current choice; a confirmed change replaces them with a one-element array holding the
     * dialog's second id.
     */
    private String[] room_category_ids = null;

    private NetstatusChangeReceiver netstatusChangeReceiver;
    private RefrshBrodCast refrshBrodCast;
    /**
     * Application-wide local broadcast manager. init registers refrshBrodCast with it and
     * releaseRoom unregisters it.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Server time of the newest seat message handled, starting at the room's service_time.
     * updateSeatInfo advances it whenever a message carries a positive service_time.
     */
    private long lastUpdateSeatTime = 0;
    /**
     * Server time when the room loaded. receiveChannelMsg drops any message whose positive
     * service_time is older, so channel history from before entry is not applied.
     */
    private long enter_room_time = 0;
    /**
     * The room id FRuntimeData held before this room was loaded. If it differs from the current
     * id, the user changed rooms: cached feed and gifts are cleared, and seated speakers are
     * unmuted once the host joins.
     */
    private int lastRoomId;
    /**
     * User id from the last websocket exit_room broadcast. A relayed MODIFYRSEAT message later
     * reports it through WSManager.exitRoomReport.
     */
    private int userId;
    //主线程handle
    MyHandler handler = null;
    private RoomEmojiDialog mEmojiDialog;
    private ThemeManagerDailog mThemeManagerDailog;
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private UserCardDialog mCardDialog;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    /**
     * Obtained once in init with the presenter. It is shared with WaterTreesDialog and released in
     * releaseRoom.
     */
    private RoomGiftDialog roomGiftDialog;
    RoomPlayerListDialog playerListDialog;
    private boolean ChatNeedScroll = true;
    private View layout_total_view;
    private FansWinnerView mFansWinnerView;// 粉丝团
    /**
     * Ring around the host avatar. It animates when the host's reported volume, or the local
     * volume while the current user is host, goes above 20.
     */
    private SpreadView view_voice_border;
    /**
     * Gift rocket progress bar. Its explosion arrives through onShowGift, which queues a synthetic
     * SVGA gift.
     */
    private RocketView rocketView;

    private FamilyRankView familyRankView = null;
    //背景音乐播放器
    private RoomMusicView roomMusicView;
    /**
     * Horizontal list of quick phrases from room info. Tapping a phrase sends it as a topic
     * message without opening the input box.
     */
    private RecyclerView mRecyclerView_hotWord;
    private int RandomNUM = -1;
    private final String CLICK_GIFTGUIDE_KEY = "SHOW_GIFTGUIDE_KEY";
    private Runnable guideAnimeRunnable = null;
    /**
     * Inflated from its ViewStub by the first gift success that reports a positive continue count.
     */
    private View view_continue_button;
    /**
     * 底部输入框
     */
    InputDialogFragment inputDialog = null;
    /**
     * Created on the first tap of tv_sendOrder with the play types room info held at that moment.
     * Later taps reuse it with those same types.
     */
    private SendOrderDialog sendOrderDialog = null;
    /**
     * Created with the continue button. It calls back into continueSend to repeat the last gift.
     */
    private ContinueControl continueControl = null;
    //礼物位置信息,用来展示动画的
    private List<GiftPositionB> giftPositions = new ArrayList<>();
    /**
     * Screen positions indexed by the slot numbers that getUserSeatIndex returns. initGiftAnima
     * builds it once and GiftAnimationUtil reads it to fly gift images.
     */
    private GiftPositionB[] giftPositionBS = null;
    private View view_room_notify;
    private MarqueeTextView tv_room_notify;
    private View layout_particle;
    /**
     * 声网方法之网络状态变化**
     */
    private boolean netchange = false;
    /**
     * Epoch seconds when the network dropped, or when it was last seen back within the 35-second
     * window.
     */
    private int netChangeTime = 0;
    //当前游戏URl;
    private String currentGameUrl = null;
    /**
     * Seat grid. The code treats child i as the cell for listSeats entry i when that child is laid
     * out.
     */
    private GridView gridView;

    private SVGACallback svgaCallback;
    /**
     * Created by the first gift banner and then reused, so every later start replays the values
     * captured on that first call.
     */
    private ObjectAnimator view_showGift_anim = null;
    private ImageView img_copy_topic;
    private boolean isFirst_Emoji;
    /**
     * Six-second timer for the host's game animation. It is nulled when it finishes and cancelled
     * in releaseRoom.
     */
    private CountDownTimer hostCountDownTimer;

    //分享功能
    private SharePopwindow sharePopwindow;
    private ImageView img_chat;
    private ImageView img_mic;// 话筒
    private ImageView img_speaker;
    private ImageView icon_emoji;
    private ImageView icon_more;

    /**
     * Fetched when MyHandler handles HANDLER_INITOVER, so topic copy taps before that do nothing.
     */
    private ClipboardManager clipboardManager;
    private CircleImageView img_sender_avatar;
    private TextView txt_sender_name;
    private TextView txt_send_nums;
    private CircleImageView img_accepter_avatar;
    private TextView txt_accepter_name;
    /**
     * Room info from getLiveRoomInfoSuccess. Many handlers read it directly, so they expect the
     * room to have loaded first.
     */
    private LiveRoomInfoP roomInfoP;
    /**
     * Counts down the first-recharge delay from room info. When it ends, the first-recharge
     * details are requested.
     */
    private CountDownTimer firstRechargeDownTimer;
    private ViewGroup giftGroupView;
    private AudioManager audoManager;
    private PopupWindow popHost, popliveUser;
    /**
     * Enter and exit animators for the one-tap gift banner. initLightAnimators rebuilds them for
     * every banner.
     */
    private ObjectAnimator animator_enter, animator_middle;
    private AnimatorSet animatorSet;
    /**
     * The single gift consumer thread. startGiftQueue replaces it only when it is missing or no
     * longer alive.
     */
    private Thread giftThread;

    /**
     * Default MMKV store. It holds the svg_anim_status switch for gift effects, which reads as
     * true when never set.
     */
    private MMKV mMMKV;
    //头像加载框架
    private ImagePresenter imagePresenter;

    /**
     * Drawable ids loaded from resource arrays in initView. A game's random result is used as an
     * index into the array for its code.
     */
    private int[] arrays_arrays_dice;
    private int[] arrays_mora;
    private int[] arrays_sequence;
    private int[] arrays_coins;

    private FirstRechargeDialog firstRechargeDialog;

    private CountDownTimer topDialogCountDownTime;

    /**
     * Feed entry built by addSystemTopic. addAllTopicList shows it after a public screen switch
     * while the screen is open.
     */
    private LiveSeatB systemTopic;//系统话题实体类

    private View layout_topic;
    private Dialog topicDialog;
    private View img_close_hotword;

    private ImageView img_room_followed;
    private TextView tv_roomName;
    private TextView tv_roomUser_num;
    private TextView tv_room_user_car;
    private TextView tv_follow_host;
    private TextView tv_edit_room;
    private TextView tv_host_name;

    private TextView tv_topic_content;
    private CircleImageView img_host_avatar;

    /**
     * Game entry icon. Tapping it opens currentGameUrl, or the first-recharge dialog for the
     * first_recharge url.
     */
    private ImageView img_game_launched;

    private TopicPopupWindow topicPop;

    /**
     * The most recent seat emoji timer made by seatAnimation. Each such timer is also kept in
     * timerHashMap under its seat id.
     */
    private EmojiCountDownTimer emojiCountDownTimer = null;
	//赠送礼物动效效果
    private ImageView giftView;
    //视频礼物是否播完
    boolean isClick = true;
	/**
	 * 显示起哄动画
	 */
    AnimationDrawable animDrawable = null;

    /**
     * Created first in initView, because nearly every other component and callback goes through
     * it.
     */
    private LiveRoomPresenter presenter;

    RoomRankFragmentDialog rankDialog;
    /**
     * Emoji countdown timers keyed by seat id. Taking a user off a seat cancels and removes that
     * seat's entry.
     * <p>
     * Emoji countdown timers keyed by seat id, not user id. An entry is cancelled and removed when
     * its seat's code is cleared.
     */
    private SparseArray<EmojiCountDownTimer> timerHashMap;


    /**
     * Room notices waiting for noticeRunnable, which shows one notice per run.
     */
    private LinkedList<RoomNotice> noticeList = new LinkedList<>();

    /**
     * Shows the next notice and reposts itself on handler, so it runs until releaseRoom clears the
     * handler's callbacks.
     */
    private Runnable noticeRunnable;
    /**
     * Values 0 and 1 pick the mode switch label in the host menu, and any other value hides that
     * button. Value 1 also shows the send-order button to the host and to role 10.
     */
    private int play_with_status = 0;
    /**
     * True while an SVGA gift plays, and the gift thread waits while it is set. svgaCallback
     * clears it when the animation ends, and the gift thread forces it false after about 15
     * seconds.
     */
    private boolean isPlaying;

	//礼物动效是否已初始化
    private boolean gifAnimInit = false;
    /**
     * Loop condition of giftThread. stopGiftQueue clears it to end the loop.
     */
    private boolean isRunning = true;
    InputDialogFragment inputDialogFragment;
    RoomPlayerListDialog roomPlayerListDialog;

    /**
     * Host menu rename item: it opens the name and tag dialog and closes popHostExit.
     */
    private void onChangeRoomClicked(View view) {
        changeRoomDialog();
        popHostExit.dismiss();
    }

    /**
     * Host lock item. It asks for a password: an empty one only shows a toast, and a non-empty one
     * goes to presenter.lockRoom, whose lockRoomSuccess broadcasts ROOMLOCK. The popup closes as
     * soon as the input dialog opens, not after confirmation.
     */
    private void onLockRoomClicked(View view) {
        YwDialogManager.Instance().showInputDialog(this, "房间加锁", "", "请输入房间密码", 0, "取消", "确定", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {

            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object value) {
                // The dialog returns its text as an Object, and this cast expects showInputDialog
                // to deliver a String.
                String password = (String) value;
                if (!TextUtils.isEmpty(password)) {
                    presenter.lockRoom(password);
                } else {
                    Toast.makeText(ChatRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                }
            }
        });
        popHostExit.dismiss();
    }

    /**
     * Host unlock after confirmation. ROOMOPEN goes to the channel before presenter.unlockRoom is
     * called, and the toast shows at once, so listeners drop the lock icon without waiting for the
     * server reply.
     */
    private void onUnlockRoomClicked(View view) {
        YwDialogManager.Instance().showCommonDialog(ChatRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                popHostExit.dismiss();
                presenter.unlockRoom();

                Toast.makeText(ChatRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object value) {

            }
        });
    }

    /**
     * Listener exit. exitRoom(false) reports the exit to the server, leaves the channel and
     * finishes; then the popup closes and the presenter listeners are removed.
     */
    private void onExitRoomClicked(View view) {
        exitRoom(false);
        popliveUserExit.dismiss();
        presenter.releaseListener();
        finish();
    }

    /**
     * Records the analytics event and opens the complaint web page for this room, passing the room
     * id as a query parameter.
     */
    private void onComplaintClicked(View view) {
        popliveUserExit.dismiss();
        MobclickAgent.onEvent(this, "10015", new HashMap<>());
        presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?room_id=" + presenter.getRoomId(), true);
    }

    private void onDismissPopClicked(View view) {
        popliveUserExit.dismiss();
    }

    /**
     * Same lock flow as onLockRoomClicked, but it closes the listener menu. That menu shows the
     * lock buttons only to role 10 when room info allows locking.
     */
    private void onLiveUserLockRoomClicked(View view) {
        YwDialogManager.Instance().showInputDialog(this, "房间加锁", "", "请输入房间密码", 0, "取消", "确定", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {

            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object value) {
                String password = (String) value;
                if (!TextUtils.isEmpty(password)) {
                    presenter.lockRoom(password);
                } else {
                    Toast.makeText(ChatRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                }
            }
        });
        popliveUserExit.dismiss();
    }

    /**
     * Same unlock flow as onUnlockRoomClicked: ROOMOPEN is broadcast before the server call and
     * the listener menu is closed.
     */
    private void onLiveUserUnlockRoomClicked(View view) {
        YwDialogManager.Instance().showCommonDialog(ChatRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                popliveUserExit.dismiss();
                presenter.unlockRoom();

                Toast.makeText(ChatRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object value) {

            }
        });

    }

    /**
     * 显示一段时间
     */
    private void showGifForDuration(GifImageView gifView, float timeInSeconds, GifDrawable gifDrawable) {

        // Shows the gif for timeInSeconds rather than its own length. A loop count of 10 keeps it
        // running, and a delayed task then hides the view, clears it, sets isClick back to true
        // and recycles the drawable. For example, 2.5 seconds becomes a 2500 ms delay. A null
        // drawable does nothing, so isClick stays as the caller left it.
        if (gifDrawable != null) {
            gifDrawable.setLoopCount(10);
            gifView.setImageDrawable(gifDrawable);

            // 使用Handler来控制显示时间
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 隐藏GifImageView
                    gifView.setVisibility(View.GONE);
                    gifView.setImageDrawable(null);
                    isClick = true;
                    // 释放GifDrawable资源
                    if (!gifDrawable.isRecycled()) {
                        gifDrawable.recycle();
                    }
                }
            }, (long) (timeInSeconds * 1000));
        }
    }

    /**
     * Replaces the whole feed after a public screen switch. It clears the adapter and adds one
     * entry carrying msg, followed by systemTopic only while TopicStatus is true. It depends on
     * addSystemTopic having run.
     */
    private void addAllTopicList(String msg) {
        liveTopicInfoAdapter.clearAllMsg();
        List<LiveSeatB> list = new ArrayList<>();
        LiveSeatB e = new LiveSeatB();
        e.setLiveMsg(msg);
        e.setNickname("消息");
        list.add(e);

        if (TopicStatus) {
            list.add(systemTopic);
        }

        liveTopicInfoAdapter.addAllMsg(list);

    }

    /**
     * Queues a car for the gift thread, which plays cars before gifts. Unlike addQueue, this takes
     * no lock on the list.
     */
    private void addCarQue(GiftNotifyB notity) {
        if (CarLink != null) {
            CarLink.add(notity);
        }
    }

    /**
     * 添加礼物信息
     */
    private void addQueue(GiftNotifyB notity) {
        // The lock is needed because giftThread removes expired entries and the head under the
        // same lock from its own thread.
        if (giftLink != null) {
            synchronized (giftLink) {
                giftLink.add(notity);
            }
        }
    }

    /**
     * 添加系统话题，写入气泡框
     */
    private void addSystemTopic() {
        // Builds the system topic entry from the first system tip, if any, under the app name.
        // With no tips the entry keeps its default message. It reads roomInfoP, so it runs from
        // getLiveRoomInfoSuccess.
        systemTopic = new LiveSeatB();
        List<String> system_tips = roomInfoP.system_tips;
        if (system_tips != null && system_tips.size() > 0) {
            systemTopic.setLiveMsg(roomInfoP.system_tips.get(0));
        }
        systemTopic.setNickname(getString(com.app.chatroomwidget.R.string.app_name));
    }

    /**
     * Copies a love value onto a seat only when both the user id and the seat id match an entry,
     * so a value for a user who has since moved seats is ignored. Null data changes nothing;
     * otherwise the grid redraws.
     */
    private void changeLoveData(List<LoveValueB> data) {
        if (data != null) {
            for (int i = 0; i < listSeats.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    if (listSeats.get(i).getUser_id() == data.get(j).getUser_id() && listSeats.get(i).getId() == data.get(j).getRoom_seat_id()) {
                        listSeats.get(i).setLove_value(data.get(j).getLove_value());
                    }
                }
            }
            liveSeatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开和关闭麦
     */
    private void changeMICViewStatus(boolean isOpen, boolean sendMsg) {
        // Sets the mic icon and the local Agora mic to isOpen, and stores !isOpen in MIC_OPEN so
        // the next tap reverses it. With sendMsg true, the choice also goes to the presenter and
        // to FRuntimeData's per-room mic map, which is read back when the user returns to a seat,
        // and it is broadcast as microphoneStatus. With false, only local views and audio change.
        if (isOpen) {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_open);
        } else {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_close);
        }
        MIC_OPEN = !isOpen;

        if (sendMsg) {
            presenter.setMicStatus(isOpen);
            FRuntimeData.getInstance().getMapMic().put(roomInfoP.getId(), isOpen);
            FRuntimeData.getInstance().setMicState(isOpen);
            presenter.setCurrentRoomMIC(isOpen);
            sendChangeMicAgora(isOpen);
        }
        AgoraHelper.getInstance().setMICEnable(isOpen);
    }

    /**
     * 公聊是否启用
     */
    private void changePublicChat(boolean isEnable) {

        // A disabled chat button ignores taps, so a muted user cannot open the input box from it.
        if (isEnable) {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat);
        } else {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat_false);
        }
        img_chat.setEnabled(isEnable);
    }

    /**
     * 修改房间名或标签
     */
    private void changeRoomDialog() {
        // Shows the rename and tag dialog when FRuntimeData already holds tags. Otherwise it
        // fetches the room types, caches them and calls itself again. A confirmed list with fewer
        // than two ids changes nothing; a longer one goes to updateRoomInfoByTag, and
        // room_category_ids becomes its second id.
        YwDialogManager.Instance().setNumber(true);
        if (FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
            YwDialogManager.Instance().showRoomTypeDialog(this, FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), room_category_ids, "修改房间名或标签", "确定", roomInfoP.getName(), new YwDialogManager.TypeRoomListener() {
                @Override
                public void createListener(List<String> idList) {
                    if (idList != null && idList.size() > 1) {
                        presenter.updateRoomInfoByTag(idList);
                        room_category_ids = new String[]{idList.get(1)};
                    }
                }
            });
        } else {
            presenter.getRoomTypes(new RequestDataCallback<RoomsTypeP>() {
                @Override
                public void dataCallback(RoomsTypeP object) {
                    if (object != null) {
                        FRuntimeData.getInstance().setRoomsTypeP(object);
                        changeRoomDialog();
                    }
                }
            });
        }
    }

    /**
     * 打开和关闭扬声器
     */
    private void changeSpeakerViewStatus(boolean isOpen) {
        // Applies the speaker state to the icon, the current user, Agora and FRuntimeData.
        // SPEAKEROPEN gets the opposite value so the next tap flips it.
        if (isOpen) {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_open);
        } else {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_close);
        }

        SPEAKEROPEN = !isOpen;
        presenter.getCurrentUser().setSpeaker(isOpen);
        AgoraHelper.getInstance().setSpeakerEnable(isOpen);
        FRuntimeData.getInstance().setSpeakerState(isOpen);
    }

    /**
     * Only writes a log line.
     */
    public static void clickBack() {
        MLog.d("ljx", "clickBack");
    }
    // 关闭弹窗停止语音播放。
    private void closePopAndStopPlay() {
        // Stops background music and hides the music bar only while the shared player is playing
        // or paused. Seat changes call it when the user's role changes.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            //关闭窗口
            if (roomMusicView != null) {
                roomMusicView.setVisibility(View.GONE);
            }
            AudioPlayer.get().stopPlayer();
        }
    }

    /**
     * Setup order: MMKV first so later popups can read the effects switch, then initView, which
     * creates the presenter and finds views, then the local broadcast receiver for websocket and
     * app events. Next comes the handler, whose posted message builds the adapters and requests
     * room info on a later loop pass. The gift dialog and particle controller come last because
     * both take the presenter.
     */
    private void init() {
        MMKV.initialize(getApplicationContext());
        mMMKV = MMKV.defaultMMKV();
        initView();
        refrshBrodCast = new RefrshBrodCast();
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editProflie");
        //退出房间
        intentFilter.addAction("websocket exit_room");
        //结束直播间
        intentFilter.addAction("action.finish.liveroom");
        //游戏开始或结束
        intentFilter.addAction("websocket game_start_or_over");
        //普通消息
        intentFilter.addAction("websocket_normal");
        //礼物通知
        intentFilter.addAction("light_send_gift_notice");
        //排行榜通知
        intentFilter.addAction("room_rank_list_notice");
        //连续送礼
        intentFilter.addAction("continuous_send_gift_notice");
        //爱心
        intentFilter.addAction("love_value_notice");
        //注册广播
        localBroadcastManager.registerReceiver(refrshBrodCast, intentFilter);
        audoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MobclickAgent.onEvent(ChatRoomActivity.this, "chatroom");
        handler = new MyHandler(ChatRoomActivity.this);
        // Posted rather than run directly, so the adapters and the room request run after
        // onCreateContent has finished.
        handler.obtainMessage(HANDLER_INITOVER).sendToTarget();
        roomGiftDialog = RoomGiftDialog.getInstance(ChatRoomActivity.this, presenter);
        particleViewController = new ParticleViewController(ChatRoomActivity.this, presenter);
    }

    /**
     * Returns the seat index holding fromId, or -1 for non-positive ids or users on no seat. It
     * has no host special case, unlike getUserSeatIndex.
     */
    private int getBrodCastIndex(int fromId) {
        if (fromId <= 0) return -1;
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() == fromId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a user to a gift animation slot: the seat index when seated, 8 for the host, and 10 for
     * everyone else and for id 0. The host check runs after the loop, so it wins even if the host
     * is listed on a seat. With eight seat cells, slot 8 is the host avatar and slot 10 the online
     * counter in initGiftAnima. For example, a user on the third seat gets 2 and a listener on no
     * seat gets 10.
     */
    private int getUserSeatIndex(int userId) {
        int index = 10;
        for (int i = 0; i < listSeats.size(); i++) {
            if (userId != 0) {
                if (listSeats.get(i).getUser_id() == userId) {
                    index = i;
                    break;
                }
            }
        }
        if (userId == presenter.getHostId()) {
            index = 8;
        }
        return index;
    }

    /**
     * Records the on-screen points for gift flights: one per grid cell in order, then the host
     * avatar (index 8), the gift view (index 9) and the online counter. If a cell is not laid out
     * yet, it returns without setting gifAnimInit, so the next gift tries again. The counter's
     * point is taken in window coordinates, the others in screen coordinates.
     */
    private void initGiftAnima() {
        for (int i = 0; i < liveSeatAdapter.getCount(); i++) {
            GiftPositionB giftPositionBaseB = new GiftPositionB();
            View view = gridView.getChildAt(i);
            int[] location = new int[2];
            if (view == null) {
                return;
            }
            view.getLocationOnScreen(location);
            giftPositionBaseB.px = location[0];
            giftPositionBaseB.py = location[1];
            giftPositionBaseB.index = i;
            giftPositions.add(giftPositionBaseB);
        }
        GiftPositionB mhost = new GiftPositionB();
        int[] location = new int[2];
        img_host_avatar.getLocationOnScreen(location);
        mhost.px = location[0];
        mhost.py = location[1];
        mhost.index = 8;

        giftPositions.add(mhost);
        GiftPositionB agora_gift = new GiftPositionB();
        int[] location_gift = new int[2];
        giftView.getLocationOnScreen(location_gift);
        agora_gift.index = 9;
        agora_gift.px = location_gift[0];
        agora_gift.py = location_gift[1];
        giftPositions.add(agora_gift);

        GiftPositionB agora_user = new GiftPositionB();
        int[] location_user = new int[2];
        tv_roomUser_num.getLocationInWindow(location_user);
        agora_user.px = location_user[0];
        agora_user.py = location_user[1];
        giftPositions.add(agora_user);

        gifAnimInit = true;
        giftPositionBS = new GiftPositionB[giftPositions.size()];
        giftPositions.toArray(giftPositionBS);
    }

    /**
     * 退出房间并关闭页面
     */
    private void exitRoom(boolean isKick) {
        // Full leave: clears the floating window, leaves the voice channel, tells the server
        // unless the user was kicked, clears the runtime room and cached messages, stops the gift
        // thread and music, removes presenter listeners and releases. releaseRoom clears handler
        // callbacks before the delayed finish is posted, so on X86 builds the one-second finish
        // still runs.
        MLog.i("wzc", "exitRoom()");
        FRuntimeData.getInstance().setFloatUserForm(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        AgoraHelper.getInstance().leaveLiveChannel();
        if (!isKick) presenter.roomExit();
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        //清除消息 礼物
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        stopGiftQueue();
        AudioPlayer.get().stopPlayer();
        presenter.stopAudioPlay();
        presenter.releaseListener();

        releaseRoom();
        if (BaseAppContext.X86) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatRoomActivity.this.finish();
                }
            }, 1000);
        } else {
            ChatRoomActivity.this.finish();
        }


    }

    /**
     * Static entry point for code outside the activity. It exits the running room if the activity
     * is still reachable and drops the reference; with no running room it does nothing.
     */
    public static void finishActivity() {
        if (weakActivity == null) return;
        if (weakActivity.get() != null) {
            weakActivity.get().exitRoom(false);
            weakActivity = null;
        }
    }

    /**
     * 游戏开启或结束
     */
    private void gameLaunchedOrEnd(AgroaMsg agroaMsg) {
        // Keeps any non-empty game url, even from an end message. The icon shows only for a
        // "start" type that has a url, loading image_url when given; every other type hides it.
        if (agroaMsg != null) {
            if (!TextUtils.isEmpty(agroaMsg.client_url)) {
                currentGameUrl = agroaMsg.client_url;
            }
            String type = agroaMsg.type;
            if (type != null && type.equals("start") && !TextUtils.isEmpty(agroaMsg.client_url)) {
                img_game_launched.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(agroaMsg.image_url)) {
                    imagePresenter.displayImageWithCacheable(agroaMsg.image_url, img_game_launched);
                }
            } else {
                img_game_launched.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True when any seat has status 1, which MODIFY_ALL_SEAT uses for an open seat (0 means
     * closed), whether or not someone sits there. initpopHost uses it for the all-seat button.
     */
    private boolean hasFreeSeat() {
        boolean hasFreeSeat = false;
        for (LiveSeatB b : listSeats) {
            if (b.getStatus() == 1) {
                hasFreeSeat = true;
                break;
            }
        }
        return hasFreeSeat;
    }

    /**
     * Returns the current user's seat or null. If the user appeared on two seats, the later one
     * wins.
     */
    private LiveSeatB getUserSelfSeat() {
        LiveSeatB seat = null;
        for (LiveSeatB b : listSeats) {
            if (b.getUser_id() == presenter.getCurrentUser().getId()) {
                seat = b;
            }
        }
        return seat;
    }

    /**
     * Builds the gift recipient list. The host comes first: for other users always, for the host
     * only when can_send_self_gift is 1. Each occupied seat follows, labelled by its position,
     * skipping the user's own seat unless self gifts are allowed. Example: seats [0, 42, 0, 7],
     * current user 7, self gifts off gives the host entry, then user 42 labelled as seat 2. Every
     * entry starts unselected.
     */
    private List<LiveSeatB> getSendUsers() {
        List<LiveSeatB> list = new ArrayList<>();
        if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
            LiveSeatB liveSeatB = new LiveSeatB();
            if (!TextUtils.isEmpty(roomInfoP.getAvatar_small_url())) {
                liveSeatB.setAvatar_small_url(roomInfoP.getAvatar_small_url());
                liveSeatB.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
            }
            liveSeatB.setUser_id(roomInfoP.getUser_id());
            liveSeatB.setNickname("房主");
            liveSeatB.setSelect(false);
            liveSeatB.setReceive_gift_uid(presenter.getHostId());
            list.add(liveSeatB);
        } else {
            if (roomInfoP != null && roomInfoP.getCan_send_self_gift() == 1) {
                LiveSeatB liveSeatB = new LiveSeatB();
                if (!TextUtils.isEmpty(roomInfoP.getAvatar_small_url())) {
                    liveSeatB.setAvatar_small_url(roomInfoP.getAvatar_small_url());
                    liveSeatB.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
                }
                liveSeatB.setUser_id(roomInfoP.getUser_id());
                liveSeatB.setNickname("房主");
                liveSeatB.setSelect(false);
                liveSeatB.setReceive_gift_uid(presenter.getHostId());
                list.add(liveSeatB);
            }
        }

        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() > 0) {
                if (listSeats.get(i).getUser_id() != presenter.getCurrentUser().getId() || roomInfoP.getCan_send_self_gift() == 1) {
                    LiveSeatB liveSeatB = new LiveSeatB();
                    liveSeatB.setSelect(false);
                    // i + 1 is added as numbers before the string is appended, so index 1 yields
                    // the label starting with 2.
                    liveSeatB.setNickname(i + 1 + "麦");
                    liveSeatB.setAvatar_100x100_url(listSeats.get(i).getAvatar_100x100_url());
                    liveSeatB.setUser_id(listSeats.get(i).getUser_id());
                    liveSeatB.setReceive_gift_uid(listSeats.get(i).getUser_id());
                    list.add(liveSeatB);
                }
            }
        }
        return list;
    }

    /*初始化房间直播间基本信息*/
    private void initRoomBasicInfo(LiveRoomInfoP infoP) {

        // Appends the system tips to the feed. The cached topic list and last gift are restored
        // only when the cache's room id matches, and only afterwards is the cache marked with this
        // room, so another room's cache is never shown. Then it fills name, count, host name,
        // topic (the host gets the copy icon instead of the topic button), lock icon, host avatar
        // or left-room icon, speaker state and follow controls.
        if (infoP.system_tips != null && infoP.system_tips.size() > 0) {
            // MyHandler normally creates this adapter first. This covers room info arriving while
            // the field is still null.
            if (liveTopicInfoAdapter == null) {
                liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, ChatRoomActivity.this, imagePresenter, this);
            }
            List<LiveSeatB> list = new ArrayList<>();
            for (int i = 0; i < infoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(infoP.system_tips.get(i));
                liveSeatB.setNickname(getString(R.string.app_name));
                list.add(liveSeatB);
            }
            if (list.size() > 0)
                liveTopicInfoAdapter.addData(list);
        }
        //显示之前消息和之前礼物消息
        if (AgChannelMsgManager.getInstance().getTopicMsgList() != null && AgChannelMsgManager.getInstance().getRoomId() == presenter.getRoomId()) {
            liveTopicInfoAdapter.addAllMsg(AgChannelMsgManager.getInstance().getTopicMsgList());
            int giftSize = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (giftSize > 0) {
                showGiftInfo(AgChannelMsgManager.getInstance().getmGiftList().get(giftSize - 1));
            }
        }
        AgChannelMsgManager.getInstance().setRoomId(presenter.getRoomId());
        tv_roomName.setText(infoP.getName());
        tv_roomUser_num.setText(infoP.getUser_num() + "");
        LiveUserNum = infoP.getUser_num();
        tv_host_name.setText(infoP.getNickname());
        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
            tv_topic_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(infoP.getTopic())) {
                tv_topic.setText(infoP.getTopic());
            }
            img_copy_topic.setVisibility(View.VISIBLE);
        } else {
            tv_topic.setText(infoP.getTopic());
        }
        presenter.setRoomName(infoP.getName());
        RoomLock = infoP.isLock();
        if (infoP.isLock()) {
            tv_roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }
        if (infoP.getOnline_status() == 1 && !TextUtils.isEmpty(infoP.getAvatar_small_url()) && img_host_avatar != null) {
            imagePresenter.displayImageUseCacheDefaultImage(infoP.getAvatar_small_url(), img_host_avatar, R.drawable.img_load_default);
        } else {
            img_host_avatar.setImageResource(R.drawable.icon_host_leave_room);
        }
        // Restores the speaker choice kept in FRuntimeData. changeSpeakerViewStatus then stores
        // its opposite for the next tap.
        SPEAKEROPEN = FRuntimeData.getInstance().isSpeakerState();
        //设置喇叭开关状态
        changeSpeakerViewStatus(SPEAKEROPEN);
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            tv_follow_host.setVisibility(View.GONE);
            tv_edit_room.setVisibility(View.VISIBLE);
        } else {
            if (infoP.isIs_follow()) {
                tv_follow_host.setVisibility(View.GONE);
                img_room_followed.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Love status is set before the data so the cells draw with the right mode.
     */
    private void initSeatInfo(List<LiveSeatB> seatBS) {
        liveSeatAdapter.setLove_value_status(roomInfoP.getLove_value_status());
        liveSeatAdapter.setData(seatBS);
    }

    /**
     * Loads the background through Glide using the application context. An empty url or a
     * finishing or destroyed activity falls back to bg_liveroom. The target sets the background
     * when the image is ready, after this method returns.
     */
    private void initThemesUrl(String themesUrl) {
        if (!TextUtils.isEmpty(themesUrl) && !isFinishing() && !isDestroyed()) {
            Glide.with(getApplication()).asDrawable().load(themesUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    layout_total_view.setBackground(resource);
                }
            });
        } else {
            layout_total_view.setBackgroundResource(R.drawable.bg_liveroom);
        }
    }

    /**
     * 初始化话题弹窗
     */

    private void initTopicDiaolog() {
        // Builds the topic dialog with close and copy actions but does not show it. The tv_topic
        // inside is the dialog's own view, shadowing the field, and copy works only once
        // clipboardManager has been fetched.
        topicDialog = new Dialog(ChatRoomActivity.this, R.style.myDialogTheme);
        topicDialog.setContentView(R.layout.dialog_room_topic);
        ImageView img_close = (ImageView) topicDialog.findViewById(R.id.img_close);
        TextView tv_copy = (TextView) topicDialog.findViewById(R.id.tv_copy);
        TextView tv_topic = (TextView) topicDialog.findViewById(R.id.tv_topic);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topicDialog.cancel();
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clipboardManager != null && !TextUtils.isEmpty(tv_topic.getText().toString())) {
                    clipboardManager.setText(tv_topic.getText().toString());
                    showToast("复制成功");
                }
            }
        });
    }

    /*初始化房间活动横幅*/
    private void initRoomBannerView(RoomActivitiesP roomActivitiesP) {
        // Shows activity banners when the list is non-empty and hides the banner otherwise. On
        // later calls the banner view is looked up again and a new PopRoomBanner is built over it.
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            layout_room_banner.setVisibility(View.VISIBLE);
            if (popRoomBanner == null) {
                popRoomBanner = new PopRoomBanner(ChatRoomActivity.this, roomActivitiesP.getActivities(), layout_room_banner);
            } else {
                layout_room_banner = null;
                layout_room_banner = (Banner) findViewById(R.id.layout_room_banner);
                popRoomBanner = new PopRoomBanner(ChatRoomActivity.this, roomActivitiesP.getActivities(), layout_room_banner);
            }
        } else {
            layout_room_banner.setVisibility(View.GONE);
        }
    }

    /*检测是否有正在播放的音乐*/
    private void initMusicPop() {
        // Called from onResume. It brings back the music bar when the shared AudioPlayer still has
        // a track playing or paused.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            Music music = AudioPlayer.get().getPlayMusic();
            if (music != null) {
                showMusicPop(music);
            }
        }
    }

    /*主播表情*/
    private void initEmojiTimer(final LiveSeatB liveSeatB, final int[] clickArray, final String gameCode, final boolean canClick, final List<Integer> randomIndex) {

        // Runs the host's game animation for six seconds, ticking every 500 ms. Integer division
        // makes l / 500 == 6 true for one tick with 3000–3499 ms left, about 2.5 s in. That tick
        // stops the frames and shows the image at clickArray[0] from the code's array, posting a
        // result to the feed. onFinish hides the emoji if visible and, for the user's own game
        // (canClick), sets isClick back to true.
        hostCountDownTimer = new CountDownTimer(6000, 500) {
            @Override
            public void onTick(long l) {
                if (l / 500 == 6) {
                    if (animDrawable != null) animDrawable.stop();
                    if (clickArray.length == 1) {
                        int clickIndex = clickArray[0];
                        if (gameCode.equals(CODE_MORA)) {
                            img_host_emoji.setImageResource(arrays_mora[clickIndex]);
                            showGameResultPic(liveSeatB, new int[]{arrays_mora[clickIndex]});
                        } else if (gameCode.equals(CODE_DICE)) {

                            img_host_emoji.setImageResource(arrays_arrays_dice[clickIndex]);
                            showGameResultPic(liveSeatB, new int[]{arrays_arrays_dice[clickIndex]});
                        } else if (gameCode.equals(CODE_PUMPING_NUMBER)) {
                            img_host_emoji.setImageResource(arrays_sequence[clickIndex]);
                            // Number-draw results post text chosen by the raw index, not the
                            // drawable id used for the picture.
                            showPUMPING_NUMBERResult(liveSeatB, clickArray[0]);
                        } else if (gameCode.equals(CODE_FILP_CONINS)) {

                            img_host_emoji.setImageResource(arrays_coins[clickIndex]);
                            showGameResultPic(liveSeatB, new int[]{arrays_coins[clickIndex]});
                        }
                    }
                }
                //老虎机
                if (clickArray.length > 1) {
                    if (gameCode.equals(CODE_SLOT_MACHINE)) {
                    }

                }
            }

            @Override
            public void onFinish() {
                if (img_host_emoji.getVisibility() == View.VISIBLE) {
                    img_host_emoji.setVisibility(View.GONE);
                    img_host_emoji.setImageDrawable(null);
                    animDrawable = null;
                    hostCountDownTimer.cancel();
                    hostCountDownTimer = null;
                }
                if (canClick) isClick = true;
            }
        }.start();
    }

    /**
     * Shows the action menu for the current user's own seat.
     */
    private void initpopAnchorself() {
        // Leave passes the seat id with user id 0 to presenter.seatDown, while the host's take-off
        // passes the seated user's id. The details button opens a UserForm with only room_src set
        // and no user id.
        popAnchorselfView = View.inflate(this, R.layout.pop_liveroom_anchorself, null);
        popAnchorself = new PopupWindow(popAnchorselfView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Button btn_seat_leave = (Button) popAnchorselfView.findViewById(R.id.btn_seat_leave);
        Button btn_checkuser_info = (Button) popAnchorselfView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = (Button) popAnchorselfView.findViewById(R.id.btn_cancle);
        popAnchorself.setBackgroundDrawable(new ColorDrawable(0));
        popAnchorself.setOutsideTouchable(true);
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popAnchorself.dismiss();
            }
        });
        // Leave the seat
        btn_seat_leave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","下麦");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                presenter.seatDown(curentLiveSeatB.getId(), 0);
                popAnchorself.dismiss();
            }
        });
        // Open the user details
        btn_checkuser_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","房间");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10013", map);
                UserForm form = new UserForm();
                form.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
                popAnchorself.dismiss();
            }
        });
        popAnchorself.showAtLocation(popAnchorselfView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the seat action menu for the host or an admin.
     */
    private void initpopHost(final boolean hasMuteAll, final int second, final boolean isAdmin) {
        // second is the target's index in listSeats, or 10 when the user is on no seat, as
        // showCard passes; hasMuteAll enables the chat mute pair. Every button starts as the
        // layout defines it and is then hidden by role and seat state. With no selected seat the
        // method returns at once.
        if(curentLiveSeatB==null){return;}
        popHostView = View.inflate(this, R.layout.pop_liveroom_host, null);
        popHost = new PopupWindow(popHostView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHost);
        Button btn_send_gift = (Button) popHostView.findViewById(R.id.btn_send_gift);
        Button btn_checkuser_info = (Button) popHostView.findViewById(R.id.btn_checkuser_info);
        Button btn_seat_mute = (Button) popHostView.findViewById(R.id.btn_seat_mute);
        Button btn_seat_unmute = (Button) popHostView.findViewById(R.id.btn_seat_unmute);
        Button btn_seat_setuser_leave = (Button) popHostView.findViewById(R.id.btn_seat_setuser_leave);
        Button btn_seat_setuser_leaveroom = (Button) popHostView.findViewById(R.id.btn_seat_setuser_leaveroom);
        Button btn_seat_close = (Button) popHostView.findViewById(R.id.btn_seat_close);
        Button btn_seat_open = (Button) popHostView.findViewById(R.id.btn_seat_open);
        Button btn_cancle = (Button) popHostView.findViewById(R.id.btn_cancle);
        Button btn_setuserup = (Button) popHostView.findViewById(R.id.btn_setuserup);
        Button btn_seat_mutemsg = (Button) popHostView.findViewById(R.id.btn_seat_mutemsg);
        Button btn_seat_unmutemsg = (Button) popHostView.findViewById(R.id.btn_seat_unmutemsg);
        Button btn_setup = (Button) popHostView.findViewById(R.id.btn_setup);
        Button btn_music_permissions = (Button) popHostView.findViewById(R.id.btn_music_permissions);
        Button btn_follow_user = (Button) popHostView.findViewById(R.id.btn_follow_user);
        Button btn_mute_all = (Button) popHostView.findViewById(R.id.btn_seat_all_control);
        // Only the room owner sees the all-seat button. Its label offers closing while any seat is
        // open and reopening otherwise.
        if(presenter.getCurrentUser().getId() == roomInfoP.getUser_id()){
            btn_mute_all.setVisibility(View.VISIBLE);
        }
        if(hasFreeSeat()){
            btn_mute_all.setText("封闭全麦");
        }else{
            btn_mute_all.setText("解封全麦");
        }
        btn_mute_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasFreeSeat is evaluated again at click time, so the request follows the current
                // seats, not the label built earlier.
                presenter.seatAllControl(hasFreeSeat());
                popHost.dismiss();
            }
        });
        if (curentLiveSeatB.getUser_id() == 0) {
            btn_follow_user.setVisibility(View.GONE);
        }
        // The music permission pair is host-only and needs a real seat index, because it reads
        // listSeats at second. A click flips the flag on the server and on the local seat object.
        if (presenter.getCurrentUser().getId() == presenter.getHostId() && second != 10) {
            btn_music_permissions.setVisibility(View.VISIBLE);
            boolean canPlayMusic = listSeats.get(second).isCan_play_music();
            if (canPlayMusic) {
                btn_music_permissions.setText("关闭音乐权限");
            } else {
                btn_music_permissions.setText("打开音乐权限");
            }
            btn_music_permissions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.seatMusicPermission(!canPlayMusic, curentLiveSeatB.getId());
                    curentLiveSeatB.setCan_play_music(!canPlayMusic);
                    popHost.dismiss();
                }
            });
        }
        // Null and expired entries are removed from the presenter's manager list as they are met.
        // If the target is a valid admin, kick and seat-up are hidden.
        if (isAdmin) {
            // An admin cannot kick another admin; expired admins are dropped from the list
            if (presenter.getManagers() != null) {
                for (int j = 0; j < presenter.getManagers().size(); j++) {
                    RManagerB managerB = presenter.getManagers().get(j);
                    if (managerB == null) {
                        presenter.getManagers().remove(j);
                        MLog.w("XX", "管理员不能踢管理员:managerB==null");
                        continue;
                    }
                    MLog.i("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                    if (!presenter.isAdministrator(managerB.getDeadline())) {
                        presenter.getManagers().remove(j);
                        MLog.d("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                        continue;
                    }
                    if (curentLiveSeatB.getUser_id() == managerB.getUser_id()) {
                        MLog.d("XX", "管理员不能踢管理员:" +managerB.getNickname());
                        btn_seat_setuser_leaveroom.setVisibility(View.GONE);
                        btn_setup.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            // An admin keeps the seat-up action only for an empty seat.
            if (curentLiveSeatB.getUser_id() > 0) {
                btn_setup.setVisibility(View.GONE);
            }
        }
        // The host's own seat cannot be managed
        if (curentLiveSeatB.getUser_id() == presenter.getHostId()) {
            btn_setup.setVisibility(View.GONE);
            btn_seat_unmutemsg.setVisibility(View.GONE);
            btn_seat_mutemsg.setVisibility(View.GONE);
            btn_setuserup.setVisibility(View.GONE);
            btn_seat_open.setVisibility(View.GONE);
            btn_seat_close.setVisibility(View.GONE);
            btn_seat_setuser_leaveroom.setVisibility(View.GONE);
            btn_seat_setuser_leave.setVisibility(View.GONE);
            btn_seat_unmute.setVisibility(View.GONE);
            btn_seat_mute.setVisibility(View.GONE);
        }

        // Refresh the selected user's seat; a user not on any seat gets seat id 0
        boolean hasThisParam = false;
        for (int i = 0; i < listSeats.size(); i++) {
            if (curentLiveSeatB.getUser_id() == listSeats.get(i).getUser_id()&&curentLiveSeatB.getUser_id()>0) {
                hasThisParam = true;
                curentLiveSeatB = listSeats.get(i);
                break;
            }
        }
        // A user found on no seat keeps this object but gets seat id 0, which the block below
        // treats as off seat. A user found on a seat is swapped for the live listSeats entry, so
        // later clicks act on the current seat.
        if(hasThisParam==false&&curentLiveSeatB.getUser_id()>0){
            curentLiveSeatB.setId(0);
        }
        // Both chat mute buttons hide without hasMuteAll. Otherwise only the one that changes the
        // user's current state remains.
        if (!hasMuteAll) {
            btn_seat_unmutemsg.setVisibility(View.GONE);
            btn_seat_mutemsg.setVisibility(View.GONE);
        } else {
            if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                btn_seat_mutemsg.setVisibility(View.GONE);
            } else {
                btn_seat_unmutemsg.setVisibility(View.GONE);
            }
        }
        // Seat id 0 or below means the target is on no seat, so every seat-level control is
        // hidden.
        if (curentLiveSeatB.getId() <= 0) {
            btn_seat_mute.setVisibility(View.GONE);
            btn_seat_unmute.setVisibility(View.GONE);
            btn_seat_close.setVisibility(View.GONE);
            btn_seat_open.setVisibility(View.GONE);
            btn_seat_setuser_leave.setVisibility(View.GONE);
            btn_setup.setVisibility(View.GONE);
        } else if (curentLiveSeatB.getStatus() == 0) {
            btn_send_gift.setVisibility(View.GONE);
            btn_checkuser_info.setVisibility(View.GONE);
            btn_seat_mute.setVisibility(View.GONE);
            btn_seat_unmute.setVisibility(View.GONE);
            btn_seat_setuser_leave.setVisibility(View.GONE);
            btn_seat_setuser_leaveroom.setVisibility(View.GONE);
            btn_seat_close.setVisibility(View.GONE);
            btn_setup.setVisibility(View.GONE);
        } else {
            // An open seat with the mic off offers unmute. If occupied, reopen and put-up hide; if
            // empty, the user-only actions hide.
            if (!curentLiveSeatB.isMicrophone()) {
                if (curentLiveSeatB.getUser_id() > 0) {
                    btn_seat_open.setVisibility(View.GONE);
                    btn_setuserup.setVisibility(View.GONE);
                } else {
                    btn_send_gift.setVisibility(View.GONE);
                    btn_checkuser_info.setVisibility(View.GONE);
                    btn_seat_setuser_leave.setVisibility(View.GONE);
                    btn_seat_setuser_leaveroom.setVisibility(View.GONE);
                    btn_seat_open.setVisibility(View.GONE);
                }
                btn_seat_mute.setVisibility(View.GONE);
            } else {
                if (curentLiveSeatB.getUser_id() > 0) {
                    btn_seat_unmute.setVisibility(View.GONE);
                    btn_seat_open.setVisibility(View.GONE);
                    btn_setuserup.setVisibility(View.GONE);
                } else {
                    btn_seat_unmute.setVisibility(View.GONE);
                    btn_send_gift.setVisibility(View.GONE);
                    btn_checkuser_info.setVisibility(View.GONE);
                    btn_seat_setuser_leave.setVisibility(View.GONE);
                    btn_seat_setuser_leaveroom.setVisibility(View.GONE);
                    btn_seat_open.setVisibility(View.GONE);
                }
            }
        }
        // Seat-up appears only for admins acting on someone other than themselves. It passes the
        // selected seat id to presenter.seatUp.
        if (!isAdmin || presenter.getCurrentUser().getId() == curentLiveSeatB.getUser_id()) {
            btn_setup.setVisibility(View.GONE);
        } else {
            btn_setup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,String> map = new HashMap<>();
                    map.put("src","上麦");
                    MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                    presenter.seatUp(curentLiveSeatB.getId(), 0, false);
                    popHost.dismiss();
                }
            });
        }
        // Mute chat: the server call comes first, then MUTEMSG so the target's client disables its
        // chat button. The seat is marked, the user is added to the list once and the feed
        // redraws.
        btn_seat_mutemsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.muteUserChat(curentLiveSeatB.getUser_id());
                popHost.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                msg.seatInfo = curentLiveSeatB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                curentLiveSeatB.setUser_chat(true);
                if (!muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                    muteMsgUserList.add(curentLiveSeatB.getUser_id());
                }
                liveTopicInfoAdapter.notifyDataSetChanged();
            }
        });
        // Unmute chat sends ALLOWMSG and drops the user from the list. get(i) == int unboxes and
        // compares values, and remove(i) removes by the index the loop found, taking out one
        // entry.
        btn_seat_unmutemsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUserChat(curentLiveSeatB.getUser_id());
                popHost.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                msg.seatInfo = curentLiveSeatB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                curentLiveSeatB.setUser_chat(false);
                if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                    for (int i = 0; i < muteMsgUserList.size(); i++) {
                        if (muteMsgUserList.get(i) == curentLiveSeatB.getUser_id()) {
                            muteMsgUserList.remove(i);
                            break;
                        }
                    }
                }
            }
        });
        // Empty seat: pick a user to put on it; user not on a seat: bring them up
        btn_setuserup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seat id above 0 with no user opens RoomUserListActivity to pick someone for that
                // seat. An occupied seat only shows a toast. Seat id 0 means the user is on no
                // seat, so seatUp(user id, true) brings them up.
                if (curentLiveSeatB.getId() > 0 && curentLiveSeatB.getUser_id() <= 0) {
                    Map<String,String> map = new HashMap<>();
                    map.put("src","抱用户上麦");
                    MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                    UserForm userForm = new UserForm();
                    userForm.room_src = 1;
                    userForm.user_id = presenter.getCurrentUser().getId();
                    userForm.room_id = presenter.getRoomId();
                    userForm.channel_name = presenter.getChannelId();
                    userForm.seat_id = curentLiveSeatB.getId();
                    goTo(RoomUserListActivity.class, userForm);
                } else if (curentLiveSeatB.getId() > 0) {
                    showToast("当前用户已经在麦位上");
                } else {
                    presenter.seatUp(curentLiveSeatB.getUser_id(), true);
                }
                popHost.dismiss();
            }
        });
        btn_seat_mute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","禁麦");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                Toast.makeText(ChatRoomActivity.this, "禁麦", Toast.LENGTH_LONG).show();
                presenter.seatMute(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btn_seat_unmute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","解除禁麦");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                presenter.seatSpeakerOpen(curentLiveSeatB.getId());
                Toast.makeText(ChatRoomActivity.this, "解除禁麦", Toast.LENGTH_LONG).show();
                popHost.dismiss();
            }
        });
        // Take the user off the seat and stop any running emoji timer
        btn_seat_setuser_leave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji cleanup runs only when a game code is set: it cancels and removes the
                // seat's timer by seat id and redraws the cell at second.
                presenter.seatDown(curentLiveSeatB.getId(), curentLiveSeatB.getUser_id());
                if(!TextUtils.isEmpty(curentLiveSeatB.getCode())){
                    curentLiveSeatB.setCode("");
                    if(timerHashMap!=null&&timerHashMap.size()>0&&timerHashMap.get(curentLiveSeatB.getId())!=null){
                        timerHashMap.get(curentLiveSeatB.getId()).cancel();
                        timerHashMap.remove(curentLiveSeatB.getId());
                    }
                    liveSeatAdapter.updateItemView(second,curentLiveSeatB);
                }
                popHost.dismiss();
            }
        });
        // Kick the user out of the room
        btn_seat_setuser_leaveroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin check runs again at click time, since the manager list may have
                // changed after the popup was built. A target who is a valid admin blocks the kick
                // with a toast.
                if (isAdmin && presenter.getManagers() != null) {
                    for (int j = 0; j < presenter.getManagers().size(); j++) {
                        RManagerB managerB = presenter.getManagers().get(j);
                        if (managerB == null) {
                            presenter.getManagers().remove(j);
                            MLog.w("XX", "管理员不能踢管理员:managerB==null");
                            continue;
                        }
                        MLog.i("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                        if (!presenter.isAdministrator(managerB.getDeadline())) {
                            presenter.getManagers().remove(j);
                            MLog.d("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                            continue;
                        }
                        if (curentLiveSeatB.getUser_id() == managerB.getUser_id()) {
                            showToast("您没有此权限,不能这样操作!");
                            popHost.dismiss();
                            return;
                        }
                    }
                }
                // The kick runs only after confirmation. kickUserLeave reports it, and on success
                // kickUserSucess broadcasts LEAVEROOM.
                YwDialogManager.Instance().showCommonDialog(ChatRoomActivity.this,"温馨提示",
                        "是否将"+curentLiveSeatB.getNickname()+"踢出房间"
                        ,"取消","确定", new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                kickUserLeave(curentLiveSeatB.getUser_id());
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object objData) {

                            }
                        });
                popHost.dismiss();
            }
        });
        btn_seat_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","封闭麦位");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                presenter.seatClose(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btn_seat_open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","解封此麦位");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                presenter.seatOpen(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popHost.dismiss();
            }
        });
        popHost.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the host's room menu: mode switch, effects switch, lock or unlock, public screen
     * switch, rename and exit. Each action closes the popup.
     */
    private void initpopHostExit() {
        popHostExitView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        popHostExit = new PopupWindow(popHostExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHostExit);
        final Button btn_modify_roomname = popHostExitView.findViewById(R.id.btn_modify_roomname);
        final Button btn_lock_room = popHostExitView.findViewById(R.id.btn_lock_room);
        final Button btn_unlock_room = popHostExitView.findViewById(R.id.btn_unlock_room);
        final Button btn_cancle = popHostExitView.findViewById(R.id.btn_cancle);
        final Button btn_switch_toptic = popHostExitView.findViewById(R.id.btn_switch_toptic);
        // The label reflects TopicStatus when the menu is built, not when it is tapped.
        btn_switch_toptic.setText(getString(TopicStatus ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        final Button btn_exit_room = popHostExitView.findViewById(R.id.btn_exit_room);
        final Button btn_switch_room_type = popHostExitView.findViewById(R.id.btn_switch_room_type);
        final Button btn_change_svg_status = popHostExitView.findViewById(R.id.btn_change_svg_status);
        if (play_with_status == 0) {
            btn_switch_room_type.setText("切换派单模式");
            btn_switch_room_type.setVisibility(View.VISIBLE);
        } else if (play_with_status == 1) {
            btn_switch_room_type.setText("切换娱乐模式");
            btn_switch_room_type.setVisibility(View.VISIBLE);
        } else {
            btn_switch_room_type.setVisibility(View.GONE);
        }

        btn_switch_room_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the other mode (0 becomes 1, anything else becomes 0).
                // switchroomTypeSuccess applies and broadcasts the result.
                presenter.switchRoomType(play_with_status == 0 ? 1 : 0);
                popHostExit.dismiss();
            }
        });

        // The effects switch lives in MMKV under svg_anim_status and reads as true when unset.
        // showSVGAGfit checks it for each gift, so a change applies from the next gift.
        boolean status = mMMKV.getBoolean("svg_anim_status", true);
        btn_change_svg_status.setVisibility(View.VISIBLE);
        if (status) {
            btn_change_svg_status.setText("关闭特效");
        } else {
            btn_change_svg_status.setText("开启特效");
        }

        btn_change_svg_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read again at click time so the stored switch and the label stay in
                // step even if the other menu changed it.
                boolean status = mMMKV.getBoolean("svg_anim_status", true);
                if (status) {
                    mMMKV.putBoolean("svg_anim_status", false);
                    btn_change_svg_status.setText("开启特效");
                } else {
                    mMMKV.putBoolean("svg_anim_status", true);
                    btn_change_svg_status.setText("关闭特效");
                }
                popHostExit.dismiss();
            }
        });

        if (RoomLock) {
            btn_lock_room.setVisibility(View.GONE);
            btn_unlock_room.setVisibility(View.VISIBLE);
        } else {
            btn_lock_room.setVisibility(View.VISIBLE);
            btn_unlock_room.setVisibility(View.GONE);
        }
        btn_switch_toptic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to flip the public screen. The roomChatSreen() callback
                // broadcasts PUBLICCHATLOCK, and TopicStatus changes when that message is handled.
                presenter.roomChatSreen(!TopicStatus);
                popHostExit.dismiss();
            }
        });
        btn_modify_roomname.setOnClickListener(this::onChangeRoomClicked);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
            }
        });
        // The host exit asks for confirmation first, warning that the room leaves the room list.
        // Only on confirm does exitRoom(false) run.
        btn_exit_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
                YwDialogManager.Instance().showCommonDialog(ChatRoomActivity.this, "温馨提示", "退出房间将从房间列表里消失,\n请问确定退出吗?", "取消", "退出", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        popHostExit.dismiss();
                        exitRoom(false);
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object msg) {

                    }
                });
            }
        });
        btn_lock_room.setOnClickListener(this::onLockRoomClicked);
        btn_unlock_room.setOnClickListener(this::onUnlockRoomClicked);
        popHostExit.showAtLocation(popHostExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Viewer's popup for another user: gift, details, follow and cancel. action is that user's
     * slot (8 from pkAvatarClick for the host). Slot 10 sends through the gift store activity; any
     * other slot opens the gift dialog with the user preselected. Follow hides when there is no
     * user id.
     */
    private void initpopliveUser(int action) {
        if (curentLiveSeatB == null) return;
        popliveUserView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popliveUser = new PopupWindow(popliveUserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUser);

        final Button btn_send_gift = popliveUserView.findViewById(R.id.btn_send_gift);
        final Button btn_checkuser_info = popliveUserView.findViewById(R.id.btn_checkuser_info);
        final Button btn_cancle = popliveUserView.findViewById(R.id.btn_cancle);
        final Button btn_follow_user = popliveUserView.findViewById(R.id.btn_follow_user);
        if (curentLiveSeatB.getUser_id() == 0) {
            btn_follow_user.setVisibility(View.GONE);
        }
        btn_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == 10) {
                    sendGift(curentLiveSeatB);
                } else {
                    // The first argument is the current user's slot. The dialog's selection
                    // depends only on curentLiveSeatB.
                    sendGift(getUserSeatIndex(presenter.getCurrentUser().getId()), action, curentLiveSeatB);
                }
                popliveUser.dismiss();

            }
        });
        btn_checkuser_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10013", map);
                UserForm userForm = new UserForm();
                if (curentLiveSeatB == null) return;
                userForm.user_id = curentLiveSeatB.getUser_id();
                userForm.room_src = 1;
                userForm.room_id = presenter.getRoomId();
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
                // The selection is cleared after opening details, so other buttons on this popup
                // find no seat afterwards.
                curentLiveSeatB = null;
                popliveUser.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popliveUser.dismiss();
            }
        });
        btn_follow_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.followUser(curentLiveSeatB.getUser_id());
                popliveUser.dismiss();
            }
        });
        popliveUser.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Listener room menu: exit, report, effects and cancel. Lock and unlock are set only for role
     * 10 when room info allows locking; otherwise those buttons keep their layout visibility.
     */
    private void initpopliveUserExit() {
        popliveUserExitView = View.inflate(this, R.layout.pop_liveroom_exit, null);
        popliveUserExit = new PopupWindow(popliveUserExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUserExit);

        final Button btn_exit_room = popliveUserExitView.findViewById(R.id.btn_exit_room);
        final Button btn_report_room = popliveUserExitView.findViewById(R.id.btn_report_room);
        final Button btn_lock_room = popliveUserExitView.findViewById(R.id.btn_lock_room);
        final Button btn_unlock_room = popliveUserExitView.findViewById(R.id.btn_unlock_room);
        final Button btn_cancle = popliveUserExitView.findViewById(R.id.btn_cancle);
        final Button btn_change_voice = popliveUserExitView.findViewById(R.id.btn_change_voice);
        final Button btn_change_svg_status = popliveUserExitView.findViewById(R.id.btn_change_svg_status);

        if (roomInfoP.getUser_role() == 10 && roomInfoP.isShow_lock_room()) {
            btn_unlock_room.setVisibility(RoomLock ? View.VISIBLE : View.GONE);
            btn_lock_room.setVisibility(!RoomLock ? View.VISIBLE : View.GONE);
        }

        boolean status = mMMKV.getBoolean("svg_anim_status", true);
        btn_change_svg_status.setVisibility(View.VISIBLE);
        if (status) {
            btn_change_svg_status.setText("关闭特效");
        } else {
            btn_change_svg_status.setText("开启特效");
        }

        btn_change_svg_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = mMMKV.getBoolean("svg_anim_status", true);
                if (status) {
                    mMMKV.putBoolean("svg_anim_status", false);
                    btn_change_svg_status.setText("开启特效");
                } else {
                    mMMKV.putBoolean("svg_anim_status", true);
                    btn_change_svg_status.setText("关闭特效");
                }
                popliveUserExit.dismiss();
            }
        });

        btn_exit_room.setOnClickListener(this::onExitRoomClicked);
        btn_report_room.setOnClickListener(this::onComplaintClicked);
        btn_cancle.setOnClickListener(this::onDismissPopClicked);
        btn_lock_room.setOnClickListener(this::onLiveUserLockRoomClicked);
        btn_unlock_room.setOnClickListener(this::onLiveUserUnlockRoomClicked);
        popliveUserExit.showAtLocation(popliveUserExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Appends to the feed only while the adapter exists and the entry is not null. It does not
     * cache in AgChannelMsgManager; callers that want the entry restored on re-entry add it there
     * themselves.
     */
    private void receiveChannelTopicMsg(LiveSeatB liveSeatB) {
        if (liveTopicInfoAdapter != null) {
            if (liveSeatB != null) {
                liveTopicInfoAdapter.addData(liveSeatB);
            }
        }
    }

    /**
     * Tears down what the room set up: gift dialog, static reference, SVGA, presenter, local
     * receiver (unregistered once, then nulled), host and last seat timers, the seat timer map,
     * manager listeners, player listener, handler tasks, counted leaves, gift banner and one-tap
     * animations, and the continue control. exitRoom and onBackPressed call it.
     */
    private void releaseRoom() {
        roomGiftDialog.release();
        weakActivity = null;
        if (imgView_SVGA != null) {
            imgView_SVGA.stopAnimation();
        }
        presenter.onDestroy();
        if (refrshBrodCast != null) {
            localBroadcastManager.unregisterReceiver(refrshBrodCast);
            refrshBrodCast = null;
        }
        if (hostCountDownTimer != null) {
            hostCountDownTimer.cancel();
            hostCountDownTimer = null;
        }
        if (emojiCountDownTimer != null) {
            emojiCountDownTimer.cancel();
            emojiCountDownTimer = null;
        }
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
        // Passing null removes every pending task, including noticeRunnable's next run and any
        // delayed gif hide.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (hashMapUserId != null) {
            hashMapUserId.clear();
        }
        if (view_showGift != null) {
            if (view_showGift_anim != null) {
                view_showGift_anim.cancel();
            }
            view_showGift.clearAnimation();
        }
        if (view_showGift_anim != null) {
            view_showGift_anim.cancel();
            view_showGift_anim = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            animator_middle = null;
            animator_enter = null;
        }
        if (continueControl != null) {
            continueControl.ondestoryView();
        }
    }

    /**
     * Applies each occupied seat's mic flag to remote audio: mic-on seats are unmuted and mic-off
     * seats muted. Empty seats are not touched.
     */
    private void removeMute() {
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
     * Moves the current user's gifts to the front by swapping each one with the head in turn, so
     * the last own gift ends up first. Example [A, B(own), C(own)]: i=1 gives [B, A, C], i=2 gives
     * [C, A, B]. It runs after Collections.sort inside the gift thread's lock.
     */
    private void reorderList(LinkedList<GiftNotifyB> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == presenter.getCurrentUser().getId()) {
                // 把自己送的礼物换到列表最前面
                GiftNotifyB giftA = list.get(0);
                list.set(0, list.get(i));
                list.set(i, giftA);
            }
        }
    }

    /**
     * 玩游戏的动画，以及动画结束后，返回当前的index，来通知seatAdapter ,
     *
     * @param index          位置
     * @param drawablePic    gif图片
     * @param iv_game        显示的view
     * @param liveSeatB      位的实体
     * @param textViews      中间图片
     * @param random_drawble 中间图片对应的值
     */
    private synchronized void seatAnimation(final int index, int drawablePic, final ImageView iv_game, LiveSeatB liveSeatB, ImageView[] textViews, int[] random_drawble) {
        // Plays a seat's game animation in iv_game and registers a six-second EmojiCountDownTimer
        // with 500 ms ticks under the seat id. On the tick with 4000–4499 ms left (millis / 500 ==
        // 8, about 1.5 s in), the frames stop and the first random value picks the result image,
        // checked against the array length. onFinish resets the seat's code, self flag and random
        // values, redraws the cell, removes its timer and drops the map once empty.
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(drawablePic);
        iv_game.setImageDrawable(drawable);
        iv_game.setVisibility(View.VISIBLE);
        drawable.start();

        emojiCountDownTimer = new EmojiCountDownTimer(liveSeatB.getId(), 6000, 500, new EmojiCountDownTimer.EmojiTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

                if ((millisUntilFinished / 500) == 8) {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    if (liveSeatB.getRandomArrays() != null) {
                        int[] tempArrays = new int[1];
                        if (liveSeatB.getCode().equals(CODE_MORA)) {
                            // Example: a result of 3 needs at least four entries in arrays_mora.
                            // The image shown and the id posted to the feed are then
                            // arrays_mora[3].
                            if (liveSeatB.getRandomArrays() != null && liveSeatB.getRandomArrays().length > 0 && liveSeatB.getRandomArrays()[0] < arrays_mora.length) {
                                iv_game.setImageResource(arrays_mora[liveSeatB.getRandomArrays()[0]]);
                                tempArrays[0] = arrays_mora[liveSeatB.getRandomArrays()[0]];
                                showGameResultPic(liveSeatB, tempArrays);
                            }
                        } else if (liveSeatB.getCode().equals(CODE_DICE)) {
                            if (arrays_arrays_dice != null) {
                                if (liveSeatB.getRandomArrays() != null && liveSeatB.getRandomArrays().length > 0 && liveSeatB.getRandomArrays()[0] < arrays_arrays_dice.length) {
                                    iv_game.setImageResource(arrays_arrays_dice[liveSeatB.getRandomArrays()[0]]);
                                    tempArrays[0] = arrays_arrays_dice[liveSeatB.getRandomArrays()[0]];
                                    showGameResultPic(liveSeatB, tempArrays);
                                }
                            }
                        } else if (liveSeatB.getCode().equals(CODE_PUMPING_NUMBER)) {
                            if (arrays_sequence != null) {
                                if (liveSeatB.getRandomArrays() != null && liveSeatB.getRandomArrays().length > 0 && liveSeatB.getRandomArrays()[0] < arrays_sequence.length) {
                                    iv_game.setImageResource(arrays_sequence[liveSeatB.getRandomArrays()[0]]);

                                    tempArrays[0] = arrays_sequence[liveSeatB.getRandomArrays()[0]];
                                    // Number-draw results post text by the raw index through
                                    // showPUMPING_NUMBERResult rather than by drawable id.
                                    showPUMPING_NUMBERResult(liveSeatB, liveSeatB.getRandomArrays()[0]);
                                }

                            }
                        } else if (liveSeatB.getCode().equals(CODE_FILP_CONINS)) {
                            if (liveSeatB.getRandomArrays().length > 0 && liveSeatB.getRandomArrays()[0] < arrays_coins.length) {
                                iv_game.setImageResource(arrays_coins[liveSeatB.getRandomArrays()[0]]);
                                tempArrays[0] = arrays_coins[liveSeatB.getRandomArrays()[0]];
                                showGameResultPic(liveSeatB, tempArrays);
                            }
                        }
                    }
                }
                liveSeatB.getCode().equals(CODE_SLOT_MACHINE);
            }

            @Override
            public void onFinish() {
                // Only a game the current user started sets isClick back to true. isBySelf was
                // copied from the message flag when the seat received the game.
                if (liveSeatB.isBySelf()) {
                    isClick = true;
                }
                //动画结束后需要做下面的操作
                iv_game.setImageDrawable(null);
                liveSeatB.setCode("");
                liveSeatB.setBySelf(false);
                liveSeatB.setRandomArrays(null);
                liveSeatAdapter.updateItemView(index, liveSeatB);

                if (timerHashMap != null && timerHashMap.size() > 0 && timerHashMap.get(liveSeatB.getId()) != null) {
                    timerHashMap.get(liveSeatB.getId()).cancel();
                    timerHashMap.remove(liveSeatB.getId());
                }
                if (timerHashMap != null && timerHashMap.size() == 0) {
                    timerHashMap.clear();
                    timerHashMap = null;
                }
            }
        });
        // The map is created lazily here and nulled by onFinish when its last timer is gone.
        if (timerHashMap == null) {
            timerHashMap = new SparseArray<>();
        }
        timerHashMap.put(liveSeatB.getId(), emojiCountDownTimer);
    }

    /**
     * 发送本地麦位
     */
    private void sendChangeMicAgora(boolean ismicNo) {
        // Broadcasts the current user's mic state with the action string microphoneStatus.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = "microphoneStatus";
        agroaMsg.user_id = presenter.getCurrentUser().getId();
        agroaMsg.microphone = ismicNo;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }

	/**
	 * Slides the gift banner in from -500 px, or out and back when already visible, over 1.8 s. It
	 * fills in yellow sender and receiver names plus the gift name; names longer than four
	 * characters are cut to four plus "..", so "abcdefg" shows as "abcd..". The count shows as X
	 * plus the number only above 1. If either name is empty, the text keeps its previous content.
	 */
	private void showGiftInfo(GiftNotifyB giftNotify){
		//礼物信息，前移动画
		boolean isShow  = view_showGift.getVisibility() == View.VISIBLE;
		if(isShow){
			float x = view_showGift.getTranslationX();
			// The animator is built once, so later calls replay the start and end values from the
			// first call.
			if(view_showGift_anim == null)
				view_showGift_anim = ObjectAnimator.ofFloat(view_showGift,"translationX",x,-500,x);
		}else{
			float x = view_showGift.getTranslationX();
			if(view_showGift_anim == null)
				view_showGift_anim = ObjectAnimator.ofFloat(view_showGift,"translationX",-500,x);
		}
		view_showGift_anim.setDuration(1800);
		view_showGift_anim.start();
		view_showGift.setVisibility(View.VISIBLE);
		view_showGift.setOnClickListener(this);
		StringBuffer buffer = new StringBuffer();
		String sender_nickname = giftNotify.getSender_nickname();
		String user_nickname = giftNotify.getUser_nickname();
		if(!TextUtils.isEmpty(sender_nickname) && !TextUtils.isEmpty(user_nickname)){
			if(sender_nickname.length() > 4){
				sender_nickname = sender_nickname.substring(0,4) + "..";
			}
			if(user_nickname.length() > 4){
				user_nickname = user_nickname.substring(0,4) + "..";
			}
			buffer.append("<font color='#FFEB38'>").append(sender_nickname).append("</font>").append("送给").append("<font color='#FFEB38'>").append(user_nickname).append("</font>").append(giftNotify.getName());
			tv_giftshow_info.setText(Html.fromHtml(buffer.toString()));
			if(giftNotify.getNum() > 1){
				tv_gift_num.setVisibility(View.VISIBLE);
				tv_gift_num.setText("X"+giftNotify.getNum());
			}else{
				tv_gift_num.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Car entrance text, rendered as HTML with div line breaks on Android N and later, shown only
	 * when effects are allowed. play(in).before(alpha).after(out) runs out first (0 to -width, 200
	 * ms), then in from the right edge (500 ms), then the alpha pulse (2 s), about 2.7 s in all.
	 * The text is hidden when the set ends.
	 */
	private void userCarAnimShow(String notice){
		if(notice == null)
			return;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			tv_room_user_car.setText(Html.fromHtml(notice,Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_MODE_COMPACT));
		}else{
			tv_room_user_car.setText(Html.fromHtml(notice).toString());
		}
		if(BaseUtils.isShowVFX()){
			tv_room_user_car.setVisibility(View.VISIBLE);
		}
		ObjectAnimator translateIn = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", ScreenUtils.getScreenWidth(), 0f);
		translateIn.setDuration(500);
		translateIn.setInterpolator(new LinearInterpolator());
		ObjectAnimator alphaOut = ObjectAnimator.ofFloat(tv_room_user_car, "alpha", 1.0f, 0.5f, 1.0f);
		alphaOut.setDuration(2000);
		ObjectAnimator translateOut = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", 0f, -ScreenUtils.getScreenWidth());
		translateOut.setDuration(200);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(translateIn).before(alphaOut).after(translateOut);
		animatorSet.addListener(new Animator.AnimatorListener() {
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
		animatorSet.start();
	}

	/**
	 * Slides the car text off to the left in 200 ms and hides it. svgaCallback calls this when a
	 * car SVGA ends while the text is still showing.
	 */
	private void userCarAnimHide(){
		ObjectAnimator translateIn = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", 0f, -ScreenUtils.getScreenWidth());
		translateIn.setDuration(200);
		translateIn.addListener(new Animator.AnimatorListener() {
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
		translateIn.start();
	}

	/**
	 * 显示广播
	 * @param notify
	 */
	private void showRoomNotify(RoomNotice notify){
		// Notices with empty content are skipped. The first notice shown inflates the notice
		// ViewStub and creates CarPromptAnimation, which plays this and later notices.
		if(!TextUtils.isEmpty(notify.content)){
			if(carPromptAnimation == null){
				view_room_notify = ((ViewStub)findViewById(R.id.view_room_notify)).inflate();
				tv_room_notify = view_room_notify.findViewById(R.id.tv_room_notidy_content);
				carPromptAnimation = new CarPromptAnimation(this,view_room_notify,tv_room_notify);
			}
			carPromptAnimation.executeAllAnimations(notify);
		}
	}

	/**
	 * Opens the gift dialog with the recipient list from getSendUsers, selecting only the entry
	 * whose user id matches liveSeatB. The dialog is shown before its list is set.
	 */
	private void sendGift(int gameId,int mode, LiveSeatB liveSeatB){
		HashMap<String,String> extMap = new HashMap<>();
		extMap.put("src","房间");
		List<LiveSeatB> sendUsers = getSendUsers();
		for(int i = 0 ; i < sendUsers.size(); i++){
			if(liveSeatB.getUser_id() == sendUsers.get(i).getUser_id()){
				sendUsers.get(i).setSelect(true);
				sendUsers.get(i).setReceive_gift_uid(liveSeatB.getUser_id());
			}else{
				sendUsers.get(i).setSelect(false);
			}
		}
		roomGiftDialog.show(getSupportFragmentManager(),"giftdialog");
		roomGiftDialog.setSendUsers(sendUsers);
	}

	// 网络长时间未连接
	private void showNetDialog() {
		// Modal dialog for a long disconnect. Its single button destroys the Agora engine and
		// exits the room. It cannot be cancelled and is not shown while finishing.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage("网络长时间未连接，已断开连接")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								AgoraHelper.getInstance().detoryEngine();
								exitRoom(false);
							}
						}).setCancelable(false).create();
		if(!this.isFinishing())
			alertDialog.show();
	}

	/**
	 * Sends the in-app broadcast action.user.role.change carrying a UserRoleForm state. The local
	 * variable named presenter shadows the field, so the send goes through this.presenter.
	 */
	private void sendRoleChangeBroadCast(int role){
		Intent intent = new Intent("action.user.role.change");
		UserRoleForm presenter = new UserRoleForm();
		presenter.setRolestate(role);
		this.presenter.getAppController().sendAppInnerBroadcast(intent,presenter);
	}

	/**
	 * Writes the live seat list into room info and stores it in FRuntimeData. clickPK calls it
	 * before opening the PK screen, which reads that global copy.
	 */
	private void setCurrentRoomSeatInfo(){
		if(roomInfoP != null){
			roomInfoP.setRoom_seats(listSeats);
		}
		FRuntimeData.getInstance().setLiveRoomInfoP(roomInfoP);
	}

	/**
	 * 加入声网rtm频道
	 * @param liveRoomInfoP
	 */
	private void startAgoraChannel(LiveRoomInfoP liveRoomInfoP){
		// Logs into RTM with the room's token and the user id as a string, and joins the room's
		// channel. Null room info does nothing. The voice channel is joined separately by
		// jionLiveChannel.
		if(liveRoomInfoP == null){
			return;
		}
		String rtmToken = liveRoomInfoP.getAgora_rtm_token();
		//加入声网rtm信令通道
		RtmChatManager.get().loginAndJionChannel(rtmToken,""+presenter.getCurrentUser().getId(),liveRoomInfoP.getChannel_name());
	}

	/**
	 * 显示魔术表情
	 * @param draw
	 */
	private void showEmojiGif(String draw, GifImageView view_emoji, final float time){
		// The gif is decoded on a GifLoadThread, and the callback shows it for time seconds
		// through showGifForDuration.
		GifLoadThread thread = new GifLoadThread(draw,(gifDrawable -> showGifForDuration(view_emoji,time,gifDrawable)));
		thread.execute("");
	}

	/**
	 * Plays the host's game frames and starts initEmojiTimer only while this activity is in the
	 * foreground. In the background nothing plays and no timer starts. The caller passes the game
	 * code as drawurl and the self flag as isSvga, which becomes canClick.
	 */
	private void showSpecialEmoji(final LiveSeatB seat,int draw, final int[] toSeatArrays, final String drawurl, final boolean isSvga, final List<Integer> svgas){
		boolean isForeground = BaseUtils.isForeground(this,this.getClass().getName());
		if(isForeground){
			animDrawable = (AnimationDrawable) getResources().getDrawable(draw);

			img_host_emoji.setImageDrawable(animDrawable);
			img_host_emoji.setVisibility(View.VISIBLE);

			animDrawable.start();
			initEmojiTimer(seat,toSeatArrays,drawurl,isSvga,svgas);
		}
	}

	/**
	 * 显示游戏结果消息
	 * @param seatB
	 * @param medal_id
	 */
	private void showGameResultPic(LiveSeatB seatB,int[] medal_id){
		// Posts a game result to the feed as message type 2 holding the result drawable ids. It
		// copies user, code, medals (the url list is preferred over the single url) and segment,
		// and stamps the seat object with the same result. The entry is cached in
		// AgChannelMsgManager so it survives re-entry.
		LiveSeatB currentSeat = new LiveSeatB();
		currentSeat.setUser_id(seatB.getUser_id());
		currentSeat.setNickname(seatB.getNickname());
		currentSeat.setGameResult(medal_id);
		currentSeat.setCode(seatB.getCode());
		if(seatB.getMedal_image_urls() != null && seatB.getMedal_image_urls().size() > 0){
			currentSeat.setMedal_image_urls(seatB.getMedal_image_urls());
		}else {
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())){
				currentSeat.setMedal_image_url(seatB.getMedal_image_url());
			}
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())){
				currentSeat.setMedal_image_url(seatB.getMedal_image_url());
			}
		}

		currentSeat.setSegment(seatB.getSegment());
		if(!TextUtils.isEmpty(seatB.getSegment_image_small_url())){
			currentSeat.setSegment_image_small_url(seatB.getSegment_image_small_url());
		}
		currentSeat.setMsgType(2);
		seatB.setGameResult(medal_id);
		seatB.setMsgType(2);
		AgChannelMsgManager.getInstance().addTopicMsg(currentSeat);
		receiveChannelTopicMsg(currentSeat);
	}

	/**
	 * 显示选到的结果并加入频道消息
	 * @param seatB
	 * @param index 结果描述的下标
	 */
	private void showPUMPING_NUMBERResult(LiveSeatB seatB,int index){
		// Takes the result text from sequence_game_result_des at index, so index must fall within
		// that array. The result is posted as message type 6 and cached like showGameResultPic.
		String[] msg = getResources().getStringArray(R.array.sequence_game_result_des);
		String content = msg[index];

		LiveSeatB currentSeat = new LiveSeatB();
		currentSeat.setUser_id(seatB.getUser_id());
		currentSeat.setNickname(seatB.getNickname());
		currentSeat.setLiveMsg(content);
		currentSeat.setCode(seatB.getCode());
		if(seatB.getMedal_image_urls() != null && seatB.getMedal_image_urls().size() > 0){
			currentSeat.setMedal_image_urls(seatB.getMedal_image_urls());
		}else {
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())){
				currentSeat.setMedal_image_url(seatB.getMedal_image_url());
			}
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())){
				currentSeat.setMedal_image_url(seatB.getMedal_image_url());
			}
		}
		currentSeat.setSegment(seatB.getSegment());
		currentSeat.setMsgType(6);
		if(!TextUtils.isEmpty(seatB.getSegment_image_small_url())){
			currentSeat.setSegment_image_small_url(seatB.getSegment_image_small_url());
		}
		AgChannelMsgManager.getInstance().addTopicMsg(currentSeat);
		receiveChannelTopicMsg(currentSeat);
	}

	/**
	 * Starts one gift consumer if none is alive. While isPlaying, it sleeps 666 ms per pass and
	 * counts; the 23rd pass (has > 22, about 15.3 s) clears isPlaying. Otherwise it posts the
	 * first queued car to the UI thread, or, under the lock, drops expired gifts, sorts, moves own
	 * gifts first and takes the head, then animates and sleeps 2 s, or 1001 ms when nothing is
	 * queued. Any exception, including interruption, ends the thread silently.
	 */
	private void startGiftQueue(){
		if(null == giftThread || !giftThread.isAlive()){
			giftThread = new Thread(){
				@Override
				public void run() {
					int has = 0;
					try {
						while (isRunning){
							if(isPlaying){
								Thread.sleep(666);
								has = has+1;
								// 播放超时，强制结束
								if(has>22){
									isPlaying=false;
									has = 0;
								}
							}else{
								has = 0;
								if(CarLink != null && CarLink.size()>0){
									final GiftNotifyB gift = CarLink.removeFirst();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showSVGAGfit(gift);
											userCarAnimShow(gift.getNotice_content());
										}
									});
								}else{
									GiftNotifyB gift = null;
									synchronized (giftLink) {
										for(int i = giftLink.size()-1; i >= 0; i--){
											// Walking backwards means removing index i does not
											// shift entries not yet checked. expire_time is
											// compared as epoch milliseconds.
											if(giftLink.get(i).getExpire_time() < System.currentTimeMillis()){
												giftLink.remove(i);
											}
										}
										if(giftLink.size()>0){
											Collections.sort(giftLink);
											reorderList(giftLink);
											gift = giftLink.removeFirst();
										}
									}
									if(gift != null){
										startGiftAnim(gift);
										Thread.sleep(2000);
									}else{
										Thread.sleep(1001);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			};
			giftThread.start();
		}
	}

	/**
	 * Plays an SVGA gift unless it belongs to another room (positive, different room id) or
	 * effects are switched off. It fills the placeholder maps: sender avatar, receiver avatar
	 * (GiftManager.ALLSEAT for all-seat gifts), nicknames and a one-line sentence.
	 */
	private void showSVGAGfit(GiftNotifyB gift){
		if(gift.getRoom_id() > 0 && gift.getRoom_id() != presenter.getRoomId()){
			return;
		}
		if(!mMMKV.getBoolean("svg_anim_status", true)){
			return;
		}
		HashMap<String,String> imageMap = new HashMap<>();
		imageMap.put("sender_avatar", gift.getSender_avatar_small_url());
		HashMap<String,String> textMap = new HashMap<>();
		if(gift.isAllSeat()){
			textMap.put("receiver_nickname", "全麦");
			imageMap.put("receiver_avatar", GiftManager.ALLSEAT);
		}else{
			textMap.put("receiver_nickname", gift.getUser_nickname());
			imageMap.put("receiver_avatar", gift.getUser_avatar_small_url());
		}
		textMap.put("sender_nickname", gift.getSender_nickname());
		textMap.put("sender_receiver", gift.getSender_nickname() + "给" + gift.getUser_nickname() + "送" + gift.getName());
		MLog.d("XX", "播放SVGA礼物：" + gift.getName() + "," + gift.getId());
		GiftManager.getIntance().showLocalGift(imgView_SVGA, gift.getSvga_image_name(), gift.getSvga_image_url(), imageMap, textMap, true, gift.getMusic_url());
	}

	/**
	 * Runs on the UI thread. p1 and p2 are slots from getUserSeatIndex. SVGA gifts set isPlaying
	 * when effects are allowed, so the gift thread waits for svgaCallback. Other gifts fly their
	 * image between slots when in the same room, from the sender to each seated receiver for
	 * all-seat gifts, with optional particles. Gifts whose gift_type is not 2 (the type cars are
	 * given) and that have a pay type also get the one-tap effect and the banner.
	 */
	private void startGiftAnim(final GiftNotifyB giftNotifyB){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final int p1 = getUserSeatIndex(giftNotifyB.getSender_id());
				final int p2 = getUserSeatIndex(giftNotifyB.getUser_id());
				if(giftNotifyB.getRender_type()!=null && giftNotifyB.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)){
					if(BaseUtils.isShowVFX()){
						isPlaying=true;
						if(giftNotifyB.isSame_room()){
							showSVGAGfit(giftNotifyB);
						}else{
							showSVGAGfit(giftNotifyB);
						}
					}
				}else{
					if(giftNotifyB.isSame_room()){
						if(!TextUtils.isEmpty(giftNotifyB.getImage_url())){
							imagePresenter.displayImageWithCacheable(giftNotifyB.getImage_url(),giftView);
						}else if(!TextUtils.isEmpty(giftNotifyB.getImage_small_url())){
							imagePresenter.displayImageWithCacheable(giftNotifyB.getImage_small_url(),giftView);
						}
					}
					if(!gifAnimInit){
						initGiftAnima();
					}

					List<Integer> seat_nub = new ArrayList<>();
					if(giftNotifyB.isAllSeat() && giftNotifyB.getList_receiver() != null){
						for(int j = 0; j < giftNotifyB.getList_receiver().size(); j++){
							int userId = Integer.parseInt(giftNotifyB.getList_receiver().get(j));
							// Slots above 8 (10, for users on no seat) are skipped, so all-seat
							// flights go only to seats and the host.
							if(getUserSeatIndex(userId) >8){
								continue;
							}
							seat_nub.add(getUserSeatIndex(userId));
						}
						if(giftNotifyB.isSame_room()){
							GiftAnimationUtil.animateGroup1(seat_nub, giftGroupView, giftView,p1, p2, giftPositionBS);
						}
					}else{
						if(giftNotifyB.isSame_room()){
							GiftAnimationUtil.animate1(giftView, p1, p2, giftPositionBS);
						}
					}

					//展示礼物粒子特效
					if(giftNotifyB.getShow_ion_effects() == 1 && !TextUtils.isEmpty(giftNotifyB.getIon_effects_position())){
						showGiftParticle(giftNotifyB);
					}
				}
				if(giftNotifyB.getGift_type() !=2 && !TextUtils.isEmpty(giftNotifyB.getPay_type()) ){

					if(!TextUtils.isEmpty(giftNotifyB.getGift_effect_image_url())){
						if(giftNotifyB.getGift_effect_image_url()!=null){
							showOneLightGift(giftNotifyB);
						}
					}
					if(giftNotifyB.isSame_room()){
						showGiftInfo(giftNotifyB);
					}
				}
			}
		});
	}

	/**
	 * Clears the loop flag and interrupts the thread so a pending sleep ends at once.
	 */
	private void stopGiftQueue(){
		isRunning = false;
		if(null != giftThread && giftThread.isAlive()){
			giftThread.interrupt();
		}
	}

	//显示分享视窗
	private void showSharePop(){
		// The first call builds a SharePopwindow from shareP and the room id. Later calls show the
		// existing window, which keeps the details it was built with. Share outcomes are reported
		// through presenter.shareReport.
		if(sharePopwindow == null){
			sharePopwindow = new SharePopwindow(ChatRoomActivity.this,layout_total_view,shareP,presenter.getRoomId()) {
				@Override
				protected void thirdShareReport(int platform, int type, int code) {
					presenter.shareReport(platform,type,code);
				}
			};
		}else {
			if(!isFinishing()){
				sharePopwindow.showSharePop();
			}
		}
	}

	/**
	 * Shows the track in the music bar with a play icon matching the player's current state.
	 */
	private void showMusicPop(Music bean){
		roomMusicView.showMusic(bean);
		boolean isPlaying = AudioPlayer.get().isPlaying();
		roomMusicView.changedPlayIcon(isPlaying);
	}

	/**
	 * Common popup style: focusable, with a transparent background and outside touches enabled, so
	 * a tap outside closes it.
	 */
	private void setPopupWindowStyle(PopupWindow pw) {
		pw.setFocusable(true);
		pw.setTouchable(true);
		pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.animation_camera_pop_menu);
	}

    /**
     * One input dialog is reused. It is shown only when not already added, visible or being
     * removed.
     */
    private void showinputPopupwindow(){
		if(inputDialog == null){
			inputDialog = new InputDialogFragment();
			inputDialog.setListener(this);
		}
		if(!inputDialog.isAdded() && !inputDialog.isVisible() && !inputDialog.isRemoving() && !isFinishing())
			inputDialog.show(getSupportFragmentManager(),"inputfragment");
	}

	/**
	 * 主播邀请上麦的提示框
	 * @param seat
	 */
	private void showUpSeatDialogByHosy(final LiveSeatB seat){
		// Host invitation prompt. Refusing cancels using the user's own current seat id, if any.
		// Accepting confirms the invited seat, switches to broadcaster and starts with the mic
		// closed and reported to others.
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
				presenter.confirmSeatUp(seat.getId());
				AgoraHelper.getInstance().setClientRole(1);
				changeMICViewStatus(false,true);
			}

			@Override
			public void customListener(Object object) {
			}
		});
	}

    /**
     * True for the host, for uid 0 and for any seated uid. onAudioVolumeIndication asks the server
     * about any other uid it hears.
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

    /**
     * The listener is set again on every call. Its gift action taps the gift button and its card
     * action loads the user card.
     */
    private void showRoomRankDialog(View view) {
        if (rankDialog == null)
            rankDialog = new RoomRankFragmentDialog();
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
        if (!rankDialog.isAdded() && !rankDialog.isVisible())
            rankDialog.show(getSupportFragmentManager(), "mRoomRankFragmentDialog");
    }

    /**
     * Applies one seat change, synchronized against other seat updates. The order is: drop stale
     * messages, vacate the mover's old seat, clear the target seat's game, replace the entry,
     * reapply remote mutes, then update the current user's role and mic. Finally the message's
     * service time is recorded.
     */
    synchronized void updateSeatInfo(AgroaMsg msg) {
        LiveSeatB seatB = msg.seatInfo;
        if (listSeats.size() == 0 || seatB == null)
            return;
        int curr_seat_position = 2;
        for (LiveSeatB possSeat : listSeats) {
            // Stale check example: if the stored seat has time 1700 and the message 1650, the
            // message is dropped. A message time of 0 is always accepted.
            if (possSeat.getId() == seatB.getId() && (seatB.getLastUpdateSeatTime() != 0 && seatB.getLastUpdateSeatTime() < possSeat.getLastUpdateSeatTime())) {
                return;
            }
        }
        SeatStatusManager.getInstance().seatStatusChanged(seatB);
        int current_Seat_id = -1;
        boolean isAtSeat = false;
        // First pass: finds the target index, notes whether the current user sat there, and
        // vacates any seat holding the message's user, cancelling that seat's game.
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getId() == seatB.getId()) {
                if (listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    isAtSeat = true;
                }
                current_Seat_id = i;
            }
            // When the message's user id is 0, every empty seat matches and is reset the same way.
            if (seatB.getUser_id() == listSeats.get(i).getUser_id()) {
                listSeats.get(i).setUser_id(0);
                listSeats.get(i).setNickname("");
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

        // Second pass clears any game still running on the target seat itself.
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

        // The list entry becomes the message's own seat object, so it holds exactly what the
        // sender serialized.
        if (current_Seat_id != -1) {
            listSeats.set(current_Seat_id, seatB);
            liveSeatAdapter.notifyDataSetChanged();
        }
        removeMute();
        // curr_seat_position is used as an Agora client role below: 2 audience by default, 1
        // broadcaster for the host.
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
        // The current user is the subject of this change.
        if (seatB.getUser_id() == presenter.getCurrentUser().getId()) {
            if (seatB.isByHost()) {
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
                    ToastUtils.showToast(this, "房主打开了该麦位音乐权限", Toast.LENGTH_LONG);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                } else {
                    ToastUtils.showToast(this, "房主关闭了该麦位音乐权限", Toast.LENGTH_LONG);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                }
            }
            if (currentSeatB != null) {
                presenter.getCurrentUser().setSeatId(currentSeatB.getId());
                img_mic.setEnabled(currentSeatB.isMicrophone());
                FRuntimeData.getInstance().setCurrentSeat(currentSeatB);
                // A seat taken on the host's invitation keeps the audience role until the user
                // accepts in showUpSeatDialogByHosy.
                if (!currentSeatB.isByHost()) AgoraHelper.getInstance().setClientRole(1);
                if (currentSeatB.isMicrophone()) {  //开麦
                    if (currentSeatB.isByHost()) {
                        changeMICViewStatus(false, true);//主播抱上麦位 麦克风默认关闭
                    } else {
                        // Restores the stored per-room mic choice; with none stored the mic opens.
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
            // The current user is on no seat after this change and is not the host, so they are
            // moved to audience with the mic off and music stopped.
            if (currentSeatB == null && presenter.getCurrentUser().getId() != presenter.getHostId()) {
                img_mic.setEnabled(false);
                presenter.getCurrentUser().setSeatId(0);
                FRuntimeData.getInstance().setCurrentSeat(null);
                AgoraHelper.getInstance().setClientRole(curr_seat_position);
                changeMICViewStatus(false, false);
                icon_emoji.setVisibility(View.INVISIBLE);
                closePopAndStopPlay();
                // The set-as-listener toast appears only when the host emptied the open seat the
                // user was on. Other cases report a seat close.
                if (seatB.getUser_id() == 0 && seatB.isByHost() && isAtSeat && seatB.getStatus() == 1) {
                    ToastUtils.showToast(this, "你被设为旁听", Toast.LENGTH_LONG);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_SEAT);
                } else {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_SEAT_CLOSE);
                }
            }
        }

        // Only positive times are recorded, so messages without a time leave the last value.
        long time = msg.service_time;
        if (time > 0)
            lastUpdateSeatTime = time;

    }

    /**
     * Shows the red packet entry if its view exists.
     */
    void showRedpackLayer() {
        if (layout_redpack_view != null) {
            layout_redpack_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the rank notice only when both the info and the second argument are present.
     */
    void showFamilyRank(RankNoticeB .ContentInfo rankNotice, String familyname) {
        if (rankNotice != null && !TextUtils.isEmpty(familyname)) {
            familyRankView.showData(rankNotice, familyname);
        }
    }

    /**
     * 显示一键轰炸礼物动画
     */
    void showOneLightGift(GiftNotifyB giftB) {
        // Inflates the one-tap gift banner on first use and cancels any set still running. It
        // fills names and avatars; receiver_nickname overrides user_nickname, and all-seat gifts
        // use the all-seat icon. It then builds fresh animators and hides the banner when the set
        // ends.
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
            if (giftB.getNum() > 0)
                txt_send_nums.setText("x" + giftB.getNum());

            if (animatorSet == null)
                animatorSet = new AnimatorSet();
            initLightAnimators();
            // before makes the exit start when the enter ends. With the 1.6 s start delay, the
            // banner stays still for 1.6 s, about 2 s in all.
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
     * Action callback from the input dialog, which is closed first. Type 1 opens the fans task
     * dialog, whose result strings gift, chat, share and watch map to the gift button, the chat
     * button, sharing (fetching details first if needed) and nothing. Any other type opens the
     * gift dialog through the gift button unless it is already visible.
     */
    @Override
    public void actionButtonClickListener(int type) {

        if (inputDialog != null) {
            inputDialog.dismiss();
        }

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

    /**
     * Connects each clickable view to onClick, so it must run after initView has found them.
     * tv_sendOrder has its own listener that submits through presenter.sendOrder. Tapping the fans
     * winner view opens the rank dialog.
     */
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
                    sendOrderDialog.setData(roomInfoP.getPlay_with_types());
                    sendOrderDialog.setSubmitListener(new SendOrderDialog.SubmitListener() {
                        @Override
                        public void submit(int playType, String user_ids, int totalGold, String remark) {
                            presenter.sendOrder(playType, user_ids, totalGold, remark);
                        }
                    });
                    if (!sendOrderDialog.isAdded() && !isFinishing())
                        sendOrderDialog.show(getSupportFragmentManager(), "sendOrderDialog");
                } else {
                    if (!sendOrderDialog.isAdded() && !isFinishing())
                        sendOrderDialog.show(getSupportFragmentManager(), "sendOrderDialog");
                }
            }
        });

        mFansWinnerView.setFocusable(true);
        mFansWinnerView.setFocusableInTouchMode(true);
        mFansWinnerView.setOnClickListener((v) -> {
            showRoomRankDialog(v);
        });
    }

    /**
     * Audio profile from the menu: profile 3 marks the item selected, room info stores it, the
     * channel is rejoined with it, and SOUND_QUALITY is broadcast so other users rejoin as well.
     */
    @Override
    public void changeAudioProfile(int newprofile, MenuActionItemB itemB) {
        if (newprofile == 3) {
            itemB.select = true;
        } else {
            itemB.select = false;
        }
        roomInfoP.setSound_quality(newprofile);
        changeAudioProfile(newprofile);
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.SOUND_QUALITY.getVelue();
        agroaMsg.sound_quality = newprofile;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }

    /**
     * Routes menu urls. Share and more are checked first. The chain then handles themes (fetch the
     * list the first time, show it afterwards), the music library (blocked for a non-host user on
     * a muted seat), PK, managers and the love value switch, which asks before switching off.
     * Every url the chain does not name, share and more included, goes to openWeex.
     */
    @Override
    public void clickLocalMenu(MenuActionItemB itemB) {
        //处理分享
        if (itemB.getUrl().equals("app://rooms/share")) {
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        }
        if (itemB.getUrl().equals("app://rooms/more")) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name())) {
                    initpopHostExit();
                }
            } else {
                initpopliveUserExit();
            }
        }
        if (itemB.getUrl().startsWith("app://room_themes")) {
            if (mThemeManagerDailog == null) {
                presenter.getRoomThemesList(roomInfoP.getId());
            }else {
                if (!isFinishing() && !mThemeManagerDailog.isAdded()) {
                    mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
                }
            }

        } else if (itemB.getUrl().startsWith("app://musics")) {
            if (presenter.getCurrentUser().getId()!=presenter.getHostId()){
                for (LiveSeatB liveSeatB : listSeats) {
                    if (liveSeatB.getUser_id()==presenter.getCurrentUser().getId()&&!liveSeatB.isMicrophone()){
                        ToastUtils.showToast(this,"当前麦位处于禁麦状态，不能播放音乐", Toast.LENGTH_LONG);
                        return;
                    }
                }
            }
            goTo(MusicLibraryActivity.class);
        } else if (itemB.getUrl().startsWith("app://users/pk")) {
            clickPK();
        } else if (itemB.getUrl().startsWith("app://rooms/managers")) {
            UserForm userForm = new UserForm();
            userForm.room_id = presenter.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else if (itemB.getUrl().startsWith("app://rooms/set_love_value_status")) {
            if (liveSeatAdapter.getLove_value_status() == 1) {
                YwDialogManager.Instance().showCommonDialog(this,
                        "温馨提示", "关闭后将清空所有用户的爱意值",
                        "取消",
                        "关闭", new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                presenter.loveValueControl();
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object o) {

                            }
                        });
            } else {
                presenter.loveValueControl();
            }

        } else {
            BaseControllerFactory
                    .getCurrentFunctionRouterImpl().openWeex(itemB.getUrl());
        }
    }

    /**
     * Stores the seats and any current PK into the global room info, then opens the PK screen.
     */
    @Override
    public void clickPK() {
        setCurrentRoomSeatInfo();
        if(currentPKInfo!=null){
            FRuntimeData.getInstance().getLiveRoomInfoP().setPk_history(currentPKInfo);
        }
        goTo(CreatPkActivity.class);
    }

    /**
     * Opens the more menu, where red packet entries are listed.
     */
    @Override
    public void clickRed_packet() {
        icon_more.performClick();
    }

    /**
     * Repeats the last gift for the continue button. A type ending in backpack sets the backpack
     * temp flag. One uid sends to that parsed user; several use the all-seat request. With no
     * stored gift nothing happens.
     */
    @Override
    public void continueSend(String coustomType) {
        if (presenter.getContinueGiftB()!=null){
            ContinueGiftB continueGiftB = presenter.getContinueGiftB();
            if (coustomType!=null&&coustomType.endsWith("backpack")){
                ControllerFactory.getAppController().setTempData("gift_type","backpack");
            }
            if (continueGiftB.getUids().size()==1){
                presenter.sendGift(continueGiftB.getGift_id(),continueGiftB.getNums(),Integer.parseInt(continueGiftB.getUids().get(0)),continueGiftB.getPay_type());
            }else {
                presenter.sendAllSeatGift(continueGiftB.getGift_id(),continueGiftB.getNums(),continueGiftB.getPay_type(),continueGiftB.getUids());
            }
        }
    }

    /**
     * The server accepted a game emoji. This builds SENDGIF with the user's profile, gif url and
     * duration, and sends the server's data string as randomNumber so every client shows the same
     * result. A null emoji only shows a toast. isClick stays false until the animation ends.
     */
    @Override
    public void emojiGameReportSuccess(EmojiB emojiB, String data) {
        isClick = true;
        if (emojiB==null){
            showToast("请检查网络是否可用");
            return;
        }
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        agroaMsg.isBySelf = true;
        agroaMsg.seatInfo = new LiveSeatB();
        agroaMsg.seatInfo.setCode(emojiB.getCode());
        agroaMsg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
        agroaMsg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        agroaMsg.seatInfo.setGifPicUrl(emojiB.getDynamic_image_url());
        agroaMsg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        agroaMsg.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        if (presenter.getCurrentUser().getMedal_image_urls()!=null&&presenter.getCurrentUser().getMedal_image_urls().size()>0){
            agroaMsg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        }else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())){
            agroaMsg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        agroaMsg.duration =emojiB.getDuration();
        if (agroaMsg.seatInfo.getCode().equals(CODE_SLOT_MACHINE)) {
            String slotNumber = Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8);
            String slotColor = Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2);
            agroaMsg.randomNumber = data;
            agroaMsg.colorRandomNumber = slotColor;
        } else if (agroaMsg.seatInfo.getCode().equals(CODE_MORA)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 2));
        } else if (agroaMsg.seatInfo.getCode().equals(CODE_PUMPING_NUMBER)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 8));
        } else if (agroaMsg.seatInfo.getCode().equals(CODE_DICE)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 5));
        } else if (agroaMsg.seatInfo.getCode().equals(CODE_FILP_CONINS)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 1));

        }
        // The value sent is always data. Receivers split it on "_" into at most three numbers.
        agroaMsg.randomNumber = data;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(agroaMsg));
        isClick  = false;
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<>());
    }

    /**
     * Fills the emoji dialog and sets its listener on each call. Game codes go to the server
     * first, and the result returns in emojiGameReportSuccess; other emojis are broadcast at once.
     * Ids of 0 or below are ignored. isClick turns false until playback ends.
     */
    @Override
    public void emojiSuccess(List<EmojiB> emojiBList) {
        if (mEmojiDialog == null) {
            mEmojiDialog = new RoomEmojiDialog();
        }
        mEmojiDialog.setDataList(emojiBList);
        mEmojiDialog.setEmojiClickListener(new RoomEmojiDialog.EmojiClickListener() {
            @Override
            public void emojiClick(EmojiB emojiB) {
                if (emojiB.getId() > 0) {
                    if (emojiB.getCode().equals(CODE_SLOT_MACHINE) || emojiB.getCode().equals(CODE_MORA)
                            || emojiB.getCode().equals(CODE_DICE) || emojiB.getCode().equals(CODE_FILP_CONINS)
                            ||emojiB.getCode().equals(CODE_PUMPING_NUMBER)
                    ) {
                        presenter.emojiGameReport(emojiB);
                        isClick  = false;
                        return;
                    } else {
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                        agroaMsg.isBySelf = true;
                        agroaMsg.seatInfo = new LiveSeatB();
                        agroaMsg.seatInfo.setCode(emojiB.getCode());
                        agroaMsg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
                        agroaMsg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
                        agroaMsg.seatInfo.setGifPicUrl(emojiB.getDynamic_image_url());
                        agroaMsg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
                        agroaMsg.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
                        if (presenter.getCurrentUser().getMedal_image_urls()!=null&&presenter.getCurrentUser().getMedal_image_urls().size()>0){
                            agroaMsg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                        }else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())){
                            agroaMsg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                        }
                        agroaMsg.duration =emojiB.getDuration();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(agroaMsg));
                        isClick  = false;
                        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<>());
                    }
                }
            }
        });
        if (!mEmojiDialog.isAdded() &&!mEmojiDialog.isVisible()) {
            mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
        }
    }

    /**
     * Opens the more menu and then asks for confirmation. Only confirm reports the fans call-up.
     */
    @Override
    public void fansCallUpDialog() {
        if (!isFinishing()) {
            icon_more.performClick();
            YwDialogManager.Instance().showFansCallUpDialog(this,
                    "每2小时可发起一次召集令，是否\n立即发起召集令", "取消", "召集",
                    new YwDialogManager.EventListener() {
                        @Override
                        public void sureListener() {
                            presenter.reprotFansCallUp();
                        }

                        @Override
                        public void cancleListener() {

                        }

                        @Override
                        public void customListener(Object obj) {

                        }
                    });
        }
    }

    /**
     * Shows the optional toast, then swaps the follow button for the followed mark.
     */
    @Override
    public void followHostSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        if (tv_follow_host != null) {
            tv_follow_host.setVisibility(View.GONE);
            img_room_followed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies activity data: banner, rocket level, game icon and url, PK state (actionType 1 marks
     * an ongoing PK), red packet (shown only when num > 0), particles, rank notice, and the player
     * entry, whose tap loads the player list into a reused dialog.
     */
    @Override
    public void getActvitiesDataSuccess(RoomActivitiesP roomActivitiesP) {
        //顶部滚动条
        initRoomBannerView(roomActivitiesP);
        //更新火箭信息
        if (roomActivitiesP.getBoom_gift() != null) {
            rocketView.setPercent(roomActivitiesP.getBoom_gift(), true);
        }
        //游戏按钮
        if (roomActivitiesP.getGame() != null && !TextUtils.isEmpty(roomActivitiesP.getGame().getIcon())) {
            if (!TextUtils.isEmpty(roomActivitiesP.getGame().getUrl())) {
                currentGameUrl = roomActivitiesP.getGame().getUrl();
            }
            img_game_launched.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(roomActivitiesP.getGame().getIcon(), img_game_launched);
        }
        //PK中
        PkActionInfoP pkActionInfoP = roomActivitiesP.getPk_history();
        if (pkActionInfoP != null) {
            pkActionInfoP.actionType = 1;
            currentPKInfo = pkActionInfoP;
            pkControl.updatePKScore(roomActivitiesP.getPk_history());
        } else {
            pkControl.restPKView();
        }
        //红包
        Red_packet packetB = roomActivitiesP.getRed_packet();
        if (packetB != null && packetB.num > 0) {
            red_packet = packetB;
            showRedpackLayer();
            tv_redpck_num.setText("" + packetB.num);
        } else {
            layout_redpack_view.setVisibility(View.GONE);
        }
        if (roomActivitiesP.getParticle() != null) {
            particleViewController.startparticle(roomActivitiesP.getParticle());
        }
        // 榜单通知
        if (roomActivitiesP.getRank_list_notice() != null && roomActivitiesP.getRank_list_notice().getRank_info() != null && !TextUtils.isEmpty(roomActivitiesP.getRank_list_notice().getUrl())) {
            showFamilyRank(roomActivitiesP.getRank_list_notice().getRank_info(), roomActivitiesP.getRank_list_notice().getUrl());
        }

        //陪玩用户入口
        if (roomActivitiesP.getPlay_with_user() != null && !TextUtils.isEmpty(roomActivitiesP.getPlay_with_user().getIcon())) {
            ImageView imageView = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_player_enter);
            findViewById(com.app.chatroomwidget.R.id.txt_room_palyer_exit).setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(roomActivitiesP.getPlay_with_user().getIcon(), imageView);
            findViewById(com.app.chatroomwidget.R.id.layout_play_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerControllerImpl.get().getRoomPlayerList(roomInfoP.getId(), new RequestDataCallback<RoomPlayerListDetailsP>() {
                        @Override
                        public void dataCallback(RoomPlayerListDetailsP roomPlayerListDetailsP) {
                            if (roomPlayerListDetailsP != null) {
                                if (playerListDialog == null) {
                                    playerListDialog = new RoomPlayerListDialog();
                                    playerListDialog.setPresenter(presenter);
                                }
                                playerListDialog.setData(roomPlayerListDetailsP);
                                if (!playerListDialog.isVisible() && !playerListDialog.isAdded()) {
                                    playerListDialog.show(getSupportFragmentManager(), "roomPlayerListDialog");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public List<int[]> getColorArray() {
        return colorArray;
    }

    /**
     * Passes gift data to the gift dialog.
     */
    @Override
    public void getGiftInfoSuccess(GiftInfoP giftInfoP, boolean isTemp) {
        roomGiftDialog.initGiftInfo(giftInfoP, isTemp);
    }

	//获取直播间信息成功
	@Override
	public void getLiveRoomInfoSuccess(LiveRoomInfoP liveRoomP) {
		// Room loaded. lastRoomId is read before FRuntimeData gets the new id, so the check
		// further down can tell a room change. The static reference is set here so finishActivity
		// can reach this screen.
		weakActivity = new WeakReference<>(this);
		this.roomInfoP = liveRoomP;
		presenter.setRoomId(liveRoomP.getId());
		lastRoomId = FRuntimeData.getInstance().getCurrentRoomId();
		lastUpdateSeatTime = liveRoomP.getService_time();
		enter_room_time = liveRoomP.getService_time();
		presenter.setHostId(liveRoomP.getUser_id());
		presenter.getCurrentUser().setCurrent_room_id(liveRoomP.getId());
		presenter.setChannel(liveRoomP.getChannel_name());
		presenter.setThemesId(liveRoomP.getRoom_theme_id());
		rocketView.setChannelId(presenter.getChannelId());
		FRuntimeData.getInstance().setCurrentRoomId(liveRoomP.getId());
		// Balances go to the gift dialog only when diamond is above -1.
		if (liveRoomP.getDiamond() > -1) {
			if (roomGiftDialog != null) {
				roomGiftDialog.setGodCount(liveRoomP.getGold());
				roomGiftDialog.setDiamond_count(liveRoomP.getDiamond());
				roomGiftDialog.setStartTitle(liveRoomP.getTitle());
			}
		}
		if (!TextUtils.isEmpty(liveRoomP.getTheme_image_url())) {
			initThemesUrl(liveRoomP.getTheme_image_url());// 设置背景
		}
		if (liveRoomP.getAvatar_small_url() != null) {
			presenter.setHostAvatarUrl(liveRoomP.getAvatar_small_url());
		}
		// 显示房主是否在线 和房主装扮
		if (liveRoomP.getOnline_status() == 1 && !TextUtils.isEmpty(liveRoomP.getOrnament_dynamic_image_url())) {
			img_host_ornament.setVisibility(View.VISIBLE);
			GifHelper.displayImage(liveRoomP.getOrnament_dynamic_image_url(), img_host_ornament, null);
		} else {
			img_host_ornament.setVisibility(View.INVISIBLE);
		}
		if (liveRoomP.isShow_draw()) {
			imgView_egg.setVisibility(View.VISIBLE);
			imgView_egg.setClickable(true);
		} else {
			imgView_egg.setClickable(false);
		}

		// On a room change, the cached feed and gifts are cleared, and an engine is started if
		// none exists before joining.
		if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
			AgChannelMsgManager.getInstance().clearTopicMsg();
			AgChannelMsgManager.getInstance().clearGiftMsg();
			if (AgoraHelper.getInstance().getRtcEngine() == null) {
				AgoraHelper.getInstance().startReCEngin(liveRoomP.getApp_id());
			}
		}

		// 进入频道
		startAgoraChannel(liveRoomP);
		// Joins the voice channel as the current user with the room's sound quality.
		AgoraHelper.getInstance().jionLiveChannel(liveRoomP.getChannel_key(), liveRoomP.getChannel_name(), presenter.getCurrentUser().getId(), liveRoomP.getSound_quality());

		initRoomBasicInfo(liveRoomP); // 房间基本信息显示

		// 初始化座位
		List<LiveSeatB> liveSeatBs = liveRoomP.getRoom_seats();
		// Without seat data this returns here, skipping roles, managers, chat state, activities,
		// floating window and hot words.
		if (liveSeatBs == null) {
			return;
		}
		initSeatInfo(liveSeatBs);//更新麦上数据
		// Everyone starts as audience (2) with the mic disabled and is upgraded below.
		AgoraHelper.getInstance().setClientRole(2);// 默认都是听众角色,
		img_mic.setEnabled(false);
		// 是否是麦上人
		for (int i = 0; i < liveSeatBs.size(); i++) {
			// A seated user becomes broadcaster. The mic follows the seat flag and then the stored
			// per-room choice, defaulting to open.
			if (liveSeatBs.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
				icon_emoji.setVisibility(View.VISIBLE);
				AgoraHelper.getInstance().setClientRole(1);// 角色
				if (liveSeatBs.get(i).isMicrophone()) {
					if (FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomP.getId()) >= 0) {
						changeMICViewStatus(FRuntimeData.getInstance().getMapMic().get(liveRoomP.getId(), false), false);
					} else {
						changeMICViewStatus(true, false);
					}
					img_mic.setEnabled(true);
				} else {
					changeMICViewStatus(false, false);
				}
				presenter.getCurrentUser().setSeatId(liveSeatBs.get(i).getId());
				FRuntimeData.getInstance().setCurrentSeat(liveSeatBs.get(i));
				liveSeatBs.get(i).isCan_play_music();
				break;
			}
		}
		// 是否是管理员
		List<RManagerB> managers = liveRoomP.getManagers();
		// The manager list is kept by the presenter. Finding the current user in it sets the
		// deadline and admin flag.
		if (managers != null) {
			presenter.setManagers(managers);
			for (int i = 0; i < managers.size(); i++) {
				MLog.d("XX", "检查管理员:" + managers.get(i).getUser_id() + ",自己ID:" + presenter.getCurrentUser().getId());
				if (managers.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
					presenter.setDeadline(managers.get(i).getDeadline());
					presenter.setAdministrator(true);// 设置为管理员
					break;
				}
			}
		}
		// 是否是陪伴模式
		play_with_status = liveRoomP.getPlay_with_status();
		presenter.setPlay_with_status(play_with_status);

		// 粉丝团
		mFansWinnerView.updtaRank(liveRoomP.getRank_users());
		// 房主
		if (liveRoomP.getUser_id() == presenter.getCurrentUser().getId()) {
			// The room owner is always broadcaster with the mic enabled.
			AgoraHelper.getInstance().setClientRole(1);// 角色
			if (FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomP.getId()) >= 0) {
				changeMICViewStatus(FRuntimeData.getInstance().getMapMic().get(liveRoomP.getId(), false), false);
			} else {
				changeMICViewStatus(true, false);
			}
			img_mic.setEnabled(true);
		}

		// Roles 5 and 15 get the emoji button even when on no seat.
		if (liveRoomP.getUser_role() == 5 || liveRoomP.getUser_role() == 15) {
			icon_emoji.setVisibility(View.VISIBLE);
		}
		// In play-with mode, send-order is shown to the owner and to role 10.
		if (play_with_status == 1) {
			if (liveRoomP.getUser_id() == presenter.getCurrentUser().getId() || liveRoomP.getUser_role() == 10) {
				findViewById(R.id.tv_sendOrder).setVisibility(View.VISIBLE);
			}
		}
		// 播放器的事件
		AudioPlayer.get().addOnPlayEventListener(this);
		// The assignment inside the call sets TopicStatus and the chat button together.
		changePublicChat(TopicStatus = liveRoomP.isChat());
		// Must follow setting roomInfoP, since it reads the system tips.
		addSystemTopic();//添加提示信息
		// Tag ids are stored as strings for the tag dialog.
		if (liveRoomP.getRoom_tag_ids() != null && liveRoomP.getRoom_tag_ids().length > 0) {
			room_category_ids = new String[liveRoomP.getRoom_tag_ids().length];
			for (int i = 0; i < liveRoomP.getRoom_tag_ids().length; i++) {
				room_category_ids[i] = String.valueOf(liveRoomP.getRoom_tag_ids()[i]);
			}
		}
		// 获取一次所有活动 分开请求接口
		presenter.getActivitiesData();
		// 设置悬浮窗数据
		UserForm form = new UserForm();
		// Data for the floating window shown when the room is minimised.
		form.room_id = presenter.getRoomId();
		form.avatar_url = presenter.getHostAvatarUrl();
		form.roomType = 1;
		form.nickName = liveRoomP.getName();
		FRuntimeData.getInstance().setFloatUserForm(form);
		BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(form);

		// 底部Tab栏显示
		GreenDaoManager.getInstance().updataLastData(presenter.getRoomId() + "", presenter.getHostAvatarUrl(), "liveroom");
		// 当前播放的房间数据
		RuntimeDataBase.getInstance().setPlayImageUrl(liveRoomP.getAvatar_small_url());

		// The topic details request runs only when room info asks for it.
		if (liveRoomP.isShow_topic()) {
			presenter.getTopicDetails(liveRoomP.getId());
		}
		// Seconds become milliseconds, so 60 gives a 60000 ms countdown. On finish, details are
		// requested only if the first-recharge dialog was never created and the activity is alive.
		if (liveRoomP.getFirst_recharge_time() > 0) {
			firstRechargeDownTimer = new CountDownTimer(liveRoomP.getFirst_recharge_time() * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {

					if (!isFinishing() && firstRechargeDialog == null) {
						presenter.getFirstRechargeInfo(presenter.getRoomId() + "");

					}
				}
			};
			firstRechargeDownTimer.start();
		}

		// Shows the hot words bar with a horizontal list and its close button.
		if (liveRoomP.getHot_words() != null && liveRoomP.getHot_words().size() > 0) {
			mRecyclerView_hotWord.setVisibility(View.VISIBLE);
			img_close_hotword.setVisibility(View.VISIBLE);

			BaseRecyclerAdapter<HotwordsB> mAdapter = new RoomHotWordAdapter(this, liveRoomP.getHot_words(), R.layout.item_room_hotwords);

			mRecyclerView_hotWord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

			mRecyclerView_hotWord.setAdapter(mAdapter);

			mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int postion) {

					// A hot word tap builds the same message as topmsgSend. Bubble color and fans
					// card are read from MMKV under keys ending in the room id, and stored fans
					// JSON that fails to parse is ignored.
					SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
					simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
					simpleLiveMsgAgora.content = liveRoomP.getHot_words().get(postion).getContent();
					SimpleLiveMsg simpleLiveMsg = new SimpleLiveMsg();
					simpleLiveMsg.setUser_id(presenter.getCurrentUser().getId());
					simpleLiveMsg.setNickname(presenter.getCurrentUser().getNickname());
					if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
						simpleLiveMsg.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
					} else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
						simpleLiveMsg.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
					}
					simpleLiveMsg.setLiveMsg(simpleLiveMsgAgora.content);
					if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment())) {
						simpleLiveMsg.setSegment(presenter.getCurrentUser().getSegment());
					}
					if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment_image_small_url())) {
						simpleLiveMsg.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());

					}
					String airColor =  MMKVUtils.getStringData("room_air_buttle_color" +  FRuntimeData.getInstance().getCurrentRoomId());
					if(!TextUtils.isEmpty(airColor)) {
						simpleLiveMsg.setAir_bubble_color(airColor);
					}
					String fansDetailsStr = MMKVUtils.getStringData("fansDetails" +  FRuntimeData.getInstance().getCurrentRoomId());
					if(!TextUtils.isEmpty(fansDetailsStr)) {
						RoomFansDetailsP  mFansDetailsP = null;
						try{
							mFansDetailsP = new Gson().fromJson(fansDetailsStr, RoomFansDetailsP.class);

						}catch (Exception e){

						}
						if(mFansDetailsP != null){
							simpleLiveMsg.setFans_level(mFansDetailsP.getLevel());
							simpleLiveMsg.setCard_name(mFansDetailsP.getCard_name());
						}
					}
					simpleLiveMsgAgora.seatInfo = simpleLiveMsg;
					simpleLiveMsgAgora.room_id = presenter.getRoomId();
					simpleLiveMsgAgora.msg_id = liveRoomP.getHot_words().get(postion).getId();
					presenter.sendToicMessage(simpleLiveMsgAgora, simpleLiveMsgAgora.content);
				}
			});

		}

	}

	//Pk状态
	@Override
	public void getPkDetailsSuccess(PkActionInfoP pkActionInfoP) {
		// expire_at is epoch seconds now plus expire_time; for example 300 seconds left gives now
		// + 300. If the current user started the PK, it is marked host and stored on room info.
		pkActionInfoP.setExpire_at(((int) (System.currentTimeMillis() / 1000)) + pkActionInfoP.getExpire_time());
		pkActionInfoP.actionType = 1;
		LiveSeatB clientMessageAgora = new LiveSeatB();
		clientMessageAgora.setMsgType(4);
		if (presenter.getCurrentUser().getId() == pkActionInfoP.getUser_id()) {
			pkActionInfoP.ishost = true;
			roomInfoP.setPk_history(pkActionInfoP);
		}
		if (!TextUtils.isEmpty(pkActionInfoP.getResult())) {
			pkFinish(pkActionInfoP.getResult());
		}

		// The announcement names the starter, using the host label when the starter is the room
		// owner, and is cached so it survives re-entry.
		if (pkActionInfoP.getLeft_pk_user() != null && pkActionInfoP.getRight_pk_user() != null) {
			if (pkActionInfoP.getUser_id() == presenter.getHostId()) {
				clientMessageAgora.setLiveMsg("房主发起了" + pkActionInfoP.getLeft_pk_user().getNickname() + "和" + pkActionInfoP.getRight_pk_user().getNickname() + "的PK");
			} else {
				clientMessageAgora.setLiveMsg(pkActionInfoP.getUser_nickname() + "发起了" + pkActionInfoP.getLeft_pk_user().getNickname() + "和"
						+ pkActionInfoP.getRight_pk_user().getNickname() + "的PK");
			}
			AgChannelMsgManager.getInstance().addTopicMsg(clientMessageAgora);
			receiveChannelTopicMsg(clientMessageAgora);
		}

		this.currentPKInfo = pkActionInfoP;
		if (pkActionInfoP.getLeft_pk_user() != null && pkActionInfoP.getRight_pk_user() != null) {
			this.currentPKInfo.getLeft_pk_user().setScore(pkActionInfoP.getLeft_pk_user().getScore());
			this.currentPKInfo.getRight_pk_user().setScore(pkActionInfoP.getRight_pk_user().getScore());
		}
		pkControl.updatePKScore(pkActionInfoP);
	}

	//获取Intent带过来的参数
	@Override
	public UserForm getRoomForm() {
		// The intent's parameter is cast to UserForm, so callers must pass one.
		return (UserForm) getParam();
	}

	//主题列表
	@Override
	public void getThemeListSuccess(List<ThemeB> data) {
		// The dialog and its listener are created once. Each result refreshes the current theme
		// and list, and the dialog is shown unless already added.
		if (mThemeManagerDailog == null) {
			mThemeManagerDailog = new ThemeManagerDailog();
			mThemeManagerDailog.setThemeClickListener(new ThemeManagerDailog.ItemThemeClickListener() {
				@Override
				public void itemClick(int Id, boolean isbeOverdue) {
					presenter.setRoomThemes(Id, isbeOverdue);
				}

				@Override
				public void gotoThemeStore() {
				}

			});
		}
		mThemeManagerDailog.setCurrentThemeUrl(roomInfoP.getTheme_image_url());
		mThemeManagerDailog.setDataList(data);
		if (!isFinishing()) {
			if (!mThemeManagerDailog.isAdded()) {
				mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
			}
		}
	}

	//话题列表
	@Override
	public void getTopicSuccess(TopicDetailsP data) {
		// The topic popup is created once, refreshed with the details, and anchored to tv_topic.
		if (topicPop == null) {
			topicPop = new TopicPopupWindow(this);
		}
		topicPop.setDetails(data);
		if (!isFinishing()) {
			topicPop.showWindow(tv_topic);
		}

	}

	//底部按钮列表
	@Override
	public void initMoreActionMenu(List<MenuActionItemB> listMenu) {
		// A null menu list becomes empty, so the dialog can still open.
		if (mRoomActionMenuDialog == null) {
			mRoomActionMenuDialog = new RoomActionMenuDialog();
			mRoomActionMenuDialog.setMenuClickListener(new RoomActionMenuDialog.ItemMenuClickListener() {
				@Override
				public void itemClick(MenuActionItemB item) {
					clickLocalMenu(item);
				}
			});
		}
		listMenu = listMenu == null ? new ArrayList<>() : listMenu;
		mRoomActionMenuDialog.setMenuList(listMenu);
		if (!mRoomActionMenuDialog.isAdded() && !mRoomActionMenuDialog.isVisible() && !isFinishing()) {
			mRoomActionMenuDialog.show(getSupportFragmentManager(), "roomMenuDialog");
		}
	}

    /**
     * Finds views, creates the presenter, SVGA callback, seat and topic lists, queues and gift
     * control, then wires clicks. It runs once from init before any room data arrives.
     */
    void initView() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The presenter comes first because later lines and callbacks go through it.
        presenter = new LiveRoomPresenter(this);
        imagePresenter = new ImagePresenter(0);
        imgView_SVGA = (SVGAImageView) findViewById(R.id.imgView_SVGA);
        // Each SVGA plays once, so onFinished fires per gift and releases the gift thread.
        imgView_SVGA.setLoops(1);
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
            public void onStep(int frame, double percentage) {
            }
        };
        imgView_SVGA.setCallback(svgaCallback);
        mRecyclerView_hotWord = (RecyclerView) findViewById(R.id.recycle_hotword);
        img_close_hotword = findViewById(R.id.img_close_hotword);
        roomMusicView = (RoomMusicView) findViewById(R.id.music_pop_view);
        gridView = (GridView) findViewById(R.id.mgridview);
        listview = (ListView) findViewById(R.id.listview_danmu);
        giftView = (ImageView) findViewById(R.id.img_giftview);
        giftGroupView = (ViewGroup) findViewById(R.id.giftgroupview);
        img_chat = (ImageView) findViewById(R.id.imgb_chat);
        img_speaker = (ImageView) findViewById(R.id.imgb_speaker);
        img_mic = (ImageView) findViewById(R.id.imgb_mic);
        img_gift = (ImageView) findViewById(R.id.img_room_gift);
        imgView_egg = (ImageView) findViewById(R.id.imgView_egg);
        img_top_right = (ImageView) findViewById(R.id.img_live_top_right);
        tv_roomName = (TextView) findViewById(R.id.tv_liveroom_name);
        tv_roomUser_num = (TextView) findViewById(R.id.tv_liveroom_usernum);
        img_host_avatar = (CircleImageView) findViewById(R.id.img_host_avatar);
        tv_host_name = (TextView) findViewById(R.id.tv_host_name);
        view_showGift = findViewById(R.id.layout_gift_show);
        tv_giftshow_info = (TextView) findViewById(R.id.tv_showgiftinfo);
        tv_gift_num = (TextView) findViewById(R.id.tv_giftnum);
        tv_topic = (TextView) findViewById(R.id.tv_topic);
        layout_topic = findViewById(R.id.layout_topic);
        tv_topic_content = (TextView) findViewById(R.id.tv_topic_content);
        img_copy_topic = (ImageView) findViewById(R.id.img_copy_topic);
        tv_follow_host = (TextView) findViewById(R.id.tv_follow_host);
        tv_edit_room = (TextView) findViewById(R.id.tv_edit_room);
        img_room_followed = (ImageView) findViewById(R.id.img_room_followed);
        view_contribution_list = findViewById(R.id.view_contribution_list);
        view_contribution_list.setVisibility(View.INVISIBLE);
        BaseUtils.getScreenSize(this);
        rocketView = (RocketView) findViewById(R.id.rocketView);
        rocketView.setRocketListener(this);
        new ArrayList<>();
        img_host_emoji = (GifImageView) findViewById(R.id.img_host_emoji);
        icon_emoji = (ImageView) findViewById(R.id.icon_emoji);
        img_game_launched = (ImageView) findViewById(R.id.img_game_launched);
        icon_more = (ImageView) findViewById(R.id.icon_more);
        layout_total_view = findViewById(R.id.layout_total_view);
        // These arrays map game results to images; they must be loaded before any game message is
        // handled.
        arrays_mora = BaseUtils.getIntArray(this, R.array.arrays_mora);
        arrays_arrays_dice = BaseUtils.getIntArray(this, R.array.arrays_dice);
        arrays_sequence = BaseUtils.getIntArray(this, R.array.arrays_sequence);
        arrays_coins = BaseUtils.getIntArray(this, R.array.arrays_conis);
        view_voice_border = (SpreadView) findViewById(R.id.view_voice_border);
        img_host_ornament = (GifImageView) findViewById(R.id.img_host_ornament);
        tv_room_user_car = (TextView) findViewById(R.id.tv_user_with_car_info);
        layout_redpack_view = findViewById(R.id.layout_redpack_view);
        tv_redpck_num = (TextView) findViewById(R.id.txt_redpack_num);
        pkControl = new PkControl(this, this);
        // The lists and queues start empty here. Before this point, addQueue and addCarQue skip
        // their adds.
        listSeats = new ArrayList<>();
        listTopic = new ArrayList<>();
        giftLink = new LinkedList<>();
        CarLink = new LinkedList<>();
        layout_room_banner = (Banner) findViewById(R.id.layout_room_banner);
        familyRankView = (FamilyRankView) findViewById(R.id.familyRankView);
        mFansWinnerView = (FansWinnerView) findViewById(R.id.fans_winner_view);
        LinearLayout giftParent = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        // Two combo rows, not hidden between gifts, with the custom animation.
        giftControl.setGiftLayout(giftParent, 2).setHideMode(false)
                .setCustormAnim(new CustormAnim());
        // Runs last because it needs every view found above.
        addViewAction();
    }

    /**
     * True when called on the main looper's thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Records the analytics event and asks the server to kick the user. Success arrives in
     * kickUserSucess.
     */
    @Override
    public void kickUserLeave(int receive_uid) {
        // 友盟统计踢用户
        MobclickAgent.onEvent(this, "10014", new HashMap());
        presenter.kickuserLeaveRoom(receive_uid);
    }

    /**
     * Broadcasts LEAVEROOM for the kicked user. use_role is 5 when the host kicks and 10
     * otherwise, and receivers show their kicked toast only when use_role > 0 and content is
     * empty. The server's message, when present, goes into content and into the sender's toast.
     */
    @Override
    public void kickUserSucess(KickUserInfoP kickUserInfoP, int receive_uid) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msg.service_time = kickUserInfoP.getService_time();
        msg.receive_uid = receive_uid;
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            msg.use_role = 5;
        } else {
            msg.use_role = 10;
        }

        if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message()))
            showToast("您已成功将" + kickUserInfoP.getUser_nickname() + "踢出房间" + kickUserInfoP.getKick_user_message());
        if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            msg.content = kickUserInfoP.getKick_user_message();
        }
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    /**
     * Broadcasts ROOMLOCK after the server locks, then sets RoomLock so the menus offer unlock.
     */
    @Override
    public void lockRoomSuccess() {
        // 友盟事件统计
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap());
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
        ToastUtils.showToast(this, "房间已加密", Toast.LENGTH_LONG);
        RoomLock = true;
    }

    /**
     * Broadcasts the love value switch with the server time and room id to the channel named in
     * room info.
     */
    @Override
    public void loveValueChange(SimpleResultP p) {
        LoveValueMsg model = new LoveValueMsg();
        model.action = AgroaMsg.ActionType.LOVE_VALUE_NOTICE_STATUS.getVelue();
        model.service_time = p.getService_time();
        model.room_id = roomInfoP.getId();
        model.love_value_status = p.love_value_status;
        AgoraHelper.getInstance().sendChanalMsg(roomInfoP.getChannel_name(), new Gson().toJson(model));
    }

    /**
     * Broadcasts the changed seat as MODIFYRSEAT so every client, including the seat owner,
     * applies the music permission.
     */
    @Override
    public void musicPermission(LiveSeatB info) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msg.seatInfo = info;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    /**
     * The gift store result becomes a GIFT message with sender and receiver slots. Request code
     * 200 without RESULT_OK checks the floating window permission and, when it allows, backs out
     * and finishes. Every result is also passed to ThirdManager for login flows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SENDGIFT) {
                GiftNotifyB updateInfoP = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.GIFT.getVelue();
                updateInfoP.setSend_position(getUserSeatIndex(updateInfoP.getSender_id()));
                updateInfoP.setReceive_position(getUserSeatIndex(updateInfoP.getUser_id()));
                msg.gift = updateInfoP;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));

            }
        } else if (requestCode == 200) {
            if (FloatPermissionManager.getInstance().applyFloatWindowOnlyFinish(this)) {
                onBackPressed();
                presenter.releaseListener();
                finish();
            }
        }
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // 第一时间检测礼物队列
        startGiftQueue();
        // Requests the microphone permission only above API 22 when it is missing, using request
        // code 10000.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > 22) {
            // 没有Audio权限，向系统申请录音权限。
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1000 * 10);
        }
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice currentShowNotice;
                if (noticeList != null && noticeList.size() > 0) {
                    currentShowNotice = noticeList.removeFirst();
                    showRoomNotify(currentShowNotice);

                } else {
                    currentShowNotice = null;
                }
                // Reposts itself after the shown notice's expire_time in seconds, or after 8 s
                // when nothing was shown or the time is 0. For example, expire_time 5 waits 5000
                // ms.
                handler.postDelayed(this, currentShowNotice != null && currentShowNotice.expire_time != 0 ? currentShowNotice.expire_time * 1000 : 8 * 1000); // 公告还有8秒自动退场
            }
        };
        handler.post(noticeRunnable);
    }

    /**
     * Volume report from the voice engine, handled on the UI thread. A seated uid above volume 20
     * animates its cell ring. uid 0 is the local user: the host ring or the user's own cell. The
     * host's uid animates the host ring. Any non-zero uid not on a seat triggers a status request.
     */
    @Override
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //声音状态变化
                for (int i = 0; i < listSeats.size(); i++) {
                    // 注意这个item可能为空，所以判断一下
                    View itemView = gridView.getChildAt(i);
                    for (int j = 0; j < speakers.size(); j++) {
                        if (itemView != null) {
                            SpreadView svHead = itemView.findViewById(R.id.view_voice_border);
                            if (listSeats.get(i).getUser_id() != 0 && listSeats.get(i).getUser_id() == speakers.get(j).uid) {
                                if (speakers.get(j).volume > 20) {
                                    //播放动画
                                    svHead.startAnimation();
                                }
                            }
                        }
                    }
                }
                for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
                    MLog.d("onAudioVolumeIndication", "uid=" + info.uid + " volume==" + info.volume);
                    //获取自己的声音并判断
                    if (info.uid == 0 && info.volume > 20) {
                        //如果是房主
                        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                            view_voice_border.startAnimation();
                        } else {
                            //找到自己的位置
                            for (int i = 0; i < listSeats.size(); i++) {
                                if (listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                                    View itemView = gridView.getChildAt(i);
                                    if (itemView != null) {
                                        SpreadView svHead = itemView.findViewById(R.id.view_voice_border);
                                        svHead.startAnimation();
                                    }
                                }
                            }
                        }
                    } else if (info.uid == presenter.getHostId()) {
                        if (info.volume > 20) {
                            view_voice_border.startAnimation();
                        }
                    }
                    if (info.uid != 0) {
                        //判断是否在麦位
                        if (!userIsBrodcast(info.uid)) {
                            presenter.getUserStatus(info.uid, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Back minimises rather than exits: the presenter's miniRoom runs, room listeners and the gift
     * thread stop, but the channel is not left and roomExit is not called.
     */
    @Override
    public void onBackPressed() {
        presenter.miniRoom();
        releaseRoom();
        stopGiftQueue();
        super.onBackPressed();
    }

    /**
     * Player track change: refreshes the music bar.
     */
    @Override
    public void onChange(Music entity) {
        showMusicPop(entity);
        MLog.i("wzc", "isplaying:" + AudioPlayer.get().isPlaying());
    }

    /**
     * Routes taps by view id. The topic and copy icon open topic settings for the host; for others
     * the copy icon copies the topic. Speaker and mic pass their stored next value so each tap
     * toggles. The gift view, the gift banner and the game icon open their screens, and the more
     * and emoji buttons fetch data on first use.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_topic) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm itemForm = new UserForm();
                itemForm.channel_name = presenter.getChannelId();
                itemForm.room_id = presenter.getRoomId();
                goTo(TopicSettingActivity.class, itemForm);
            }
        } else if (id == R.id.tv_topic_content) {
            if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
                presenter.getTopicDetails(presenter.getRoomId());
            }
        } else if (id == R.id.img_copy_topic) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm itemForm = new UserForm();
                itemForm.room_id = presenter.getRoomId();
                itemForm.channel_name = presenter.getChannelId();
                goTo(TopicSettingActivity.class, itemForm);
            } else {
                if (clipboardManager != null && !TextUtils.isEmpty(tv_topic.getText().toString())) {
                    ClipData clipData = ClipData.newPlainText(null, tv_topic.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    showToast("复制成功");
                }
            }

        } else if (id == R.id.img_live_top_left) {
            onBackPressed();
        } else if (id == R.id.tv_edit_room) {
            changeRoomDialog();
        } else if (id == R.id.img_live_top_right) {
            onBackPressed();
        } else if (id == R.id.img_room_followed) {//关注
            showinputPopupwindow();
        }
        //礼物
        else if (id == R.id.img_room_gift) {

            if (!roomGiftDialog.isAdded() && !isFinishing()) {
                roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
                roomGiftDialog.setSendUsers(getSendUsers());
            }
        }
        //彩蛋
        else if (id == R.id.imgView_egg) {
            new WaterTreesDialog(this, roomGiftDialog).show();
        } else if (id == R.id.imgb_speaker) {
            // SPEAKEROPEN already holds the opposite of the current state, so passing it toggles.
            changeSpeakerViewStatus(SPEAKEROPEN);
        } else if (id == R.id.imgb_mic) {
            // MIC_OPEN holds the opposite of the live mic, and true reports the change to others.
            changeMICViewStatus(MIC_OPEN, true);
        } else if (id == R.id.imgb_chat) {
            showinputPopupwindow();
        } else if (id == R.id.tv_liveroom_usernum) {
            UserForm itemForm = new UserForm();
            itemForm.user_id = presenter.getCurrentUser().getId();
            itemForm.room_src = 0;
            itemForm.room_id = presenter.getRoomId();
            goTo(RoomUserListActivity.class, itemForm);
        } else if (id == R.id.img_host_avatar) {
            presenter.getCardInfo(roomInfoP.getUser_id());
        } else if (id == R.id.icon_more) {
            presenter.getActionMenus();
        } else if (id == R.id.icon_emoji) {
            // The first tap fetches emojis and emojiSuccess shows the dialog; later taps reuse it.
            if (mEmojiDialog == null) {
                presenter.getEmojiInfo();
                return;
            }
            if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible() && !isFinishing()) {
                mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
            }
        } else if (id == R.id.layout_total_view) {
            // no action for the root layout
        }
        //分享
        else if (id == R.id.icon_share) {
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        }
        //打开房间礼物页
        else if (view == view_showGift) {
            UserForm itemForm = new UserForm();
            itemForm.room_id = presenter.getRoomId();
            goTo(RoomGiftActivity.class, itemForm);
        }
        //打开榜单
        else if (id == R.id.view_contribution_list) {
            presenter.openWealthRankList();
        } else if (id == R.id.img_game_launched) {
            //游戏启动
            if (TextUtils.isEmpty(currentGameUrl))
                return;
            // The first_recharge url opens the native dialog instead of a web page.
            if (currentGameUrl.startsWith("app://rooms/first_recharge")) {//首次充值弹窗出现
                presenter.getFirstRechargeInfo(roomInfoP.getId() + "");
            } else {
                presenter.getAppController().getFunctionRouter().openWeex(currentGameUrl);
            }
        } else if (id == R.id.layout_redpack_view) {
            //打开红包页面
            if (red_packet != null && !TextUtils.isEmpty(red_packet.client_url)) {
                presenter.getAppController().getFunctionRouter().openWeex(red_packet.client_url);
            }
        } else if (id == R.id.tv_follow_host) {
            presenter.followHost();
        } else if (id == R.id.img_close_hotword) {
            mRecyclerView_hotWord.setVisibility(View.GONE);
            img_close_hotword.setVisibility(View.GONE);
        }


    }

    /**
     * Keeps the screen on, sets the layout, then runs init, which needs the views. The status bar
     * is made transparent last.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        init();
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    /**
     * Destroys the PK widget and cancels the first-recharge timer. It also closes the topic popup
     * so it does not outlive the window.
     */
    @Override
    protected void onDestroy() {
        MLog.d("XX", "moveTaskToBack:onDestroy");
        super.onDestroy();
        if (pkControl != null) {
            pkControl.destory();
        }
        if (handler != null)
            handler.removeCallbacks(guideAnimeRunnable);
        if (firstRechargeDownTimer != null) {
            firstRechargeDownTimer.cancel();
        }
        if (topicPop != null && topicPop.isShowing()) {
            topicPop.dismiss();
        }
    }

    /**
     * After joining, broadcasts an enter message with the room's user count and service time,
     * unless room info sets not_signalling_notify. A user car is resent as a CAR message with
     * gift_type 2.
     */
    @Override
    public void onHostJionAgoraSuccess(String channelName) {
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.user_id = presenter.getCurrentUser().getId();
        SimpleLiveMsg seatInfo = new SimpleLiveMsg();
        simpleLiveMsgAgora.seatInfo = seatInfo;
        seatInfo.setMsgType(1);
        seatInfo.setLiveMsg("进入房间");
        seatInfo.setUser_id(presenter.getCurrentUser().getId());
        seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        if (roomInfoP != null && roomInfoP.getNot_signalling_notify() == 0) {//通知
            simpleLiveMsgAgora.service_time = roomInfoP.getService_time();
            //用户数同直播间用户数一致
            seatInfo.onlineNum = roomInfoP.getUser_num();
            simpleLiveMsgAgora.room_id = roomInfoP.getId();
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));
            // 发送座驾
            if (roomInfoP.getUser_car_gift() != null) {
                GiftNotifyB svgaGift = roomInfoP.getUser_car_gift();
                svgaGift.setGift_type(2);
                GiftAgora msg = new GiftAgora();
                msg.action = AgroaMsg.ActionType.CAR.getVelue();
                Gson gson = new Gson();
                msg.gift = gson.fromJson(gson.toJson(svgaGift), SimpleGiftAgoraInfoB.class);
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
            }
        }
    }

    /**
     * On the UI thread, the host joining its own channel gets its avatar and broadcaster role. On
     * a room change, seated users with mic on are unmuted.
     */
    @Override
    public void onHostJoinChannel(String channel, int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (channel.equals(presenter.getChannelId()) && presenter.getCurrentUser().getId() == presenter.getHostId()) {
                    if (presenter.getHostAvatarUrl() != null) {
                        imagePresenter.displayImageUseCacheDefaultImage(presenter.getHostAvatarUrl(), img_host_avatar, R.drawable.img_load_default);
                    }
                    AgoraHelper.getInstance().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
                }
                if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {//不是同一直播间
                    if (listSeats != null) {
                        for (LiveSeatB seatB : listSeats) {
                            if (seatB.getUser_id() > 0 && seatB.isMicrophone()) {
                                AgoraHelper.getInstance().muteUser(seatB.getUser_id(), false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The back key goes through onBackPressed, so it minimises the room instead of finishing
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * isShowDown comes from the base class. When set, leaving the foreground posts a
     * type_bind_public event.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isShowDown) {
            BindEventModel event = new BindEventModel();
            event.setType("type_bind_public");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onPlayerPause() {
        MLog.i("wzc", "onPlayerPause:");
        if (roomMusicView != null)
            roomMusicView.changedPlayIcon(false);
    }

    @Override
    public void onPlayerStart() {
        MLog.i("wzc", "onPlayerStart:");
        roomMusicView.changedPlayIcon(true);
    }

    /**
     * On return to the activity, the diamond balance is refreshed into the gift dialog.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.getUserBasicInfo(new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (object != null && roomGiftDialog != null) {
                    roomGiftDialog.setDiamond_count(object.getDiamond());
                }
            }
        });
    }

    /**
     * Restores the music bar if music kept playing while away.
     */
    @Override
    protected void onResume() {
        MLog.d("XX", "moveTaskToBack:onResume");
        super.onResume();
        initMusicPop();

    }

    /**
     * Rocket explosion: builds a synthetic SVGA gift with no sender or receiver (ids -1) aimed at
     * everyone, and queues it. The render type is taken from the payload after first being set to
     * svga.
     */
    @Override
    public void onShowGift(Blasting_gift blasting_gift) {
        if (blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB giftNotifyB = new GiftNotifyB();
            giftNotifyB.setName("爆礼物喽");
            giftNotifyB.setRender_type("svga");
            giftNotifyB.setRender_type(blasting_gift.render_type);
            giftNotifyB.setNum(1);
            giftNotifyB.setShow_rank(blasting_gift.show_rank);
            giftNotifyB.setImage_url("");
            giftNotifyB.setSvga_image_url(blasting_gift.svga_image_url);

            // The file name is the part after the last slash, so "a/b/boom.svga" gives
            // "boom.svga". Without a slash, no name is set.
            int index = blasting_gift.svga_image_url.lastIndexOf("/");
            if (index >= 0) {
                char[] temp = blasting_gift.svga_image_url.toCharArray();
                String copyValueOf = String.copyValueOf(temp, index + 1, temp.length - index - 1);
                giftNotifyB.setSvga_image_name(copyValueOf);
                MLog.d("XX", "火箭:礼物爆炸！ " + copyValueOf);
            } else {
                MLog.d("XX", "火箭:礼物爆炸！ " + blasting_gift.svga_image_url);
            }

            giftNotifyB.setImage_big_url("");
            giftNotifyB.setUser_id(-1);
            giftNotifyB.setUser_nickname("");
            giftNotifyB.setSender_id(-1);
            giftNotifyB.setSender_nickname("");
            // Expires a day ahead so the gift thread does not purge it before playing.
            giftNotifyB.setExpire_time(System.currentTimeMillis()+24*60*60*1000);
            giftNotifyB.setReceiver_nickname("所有人");
            giftNotifyB.setTimer(System.currentTimeMillis());
            giftNotifyB.setUser_nickname("");
            rocketView.setVisibility(View.VISIBLE);
            addQueue(giftNotifyB);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MLog.d("XX", "moveTaskToBack:onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int[] location = new int[2];
        if (hasFocus) {
            if (giftView != null)
                giftView.getLocationOnScreen(location);
        }
    }

    /**
     * On the UI thread. The host's return restores avatar and ornament. A uid not yet in
     * LiveUserNumSet raises the count once, so repeated joins do not double count.
     */
    @Override
    public void onuserJionChannel(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid == presenter.getHostId()) {
                    if (presenter.getHostAvatarUrl() != null) {
                        imagePresenter.displayImageUseCacheDefaultImage(presenter.getHostAvatarUrl(), img_host_avatar, R.drawable.img_load_default);//设主播头像
                    }
                    if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getOrnament_dynamic_image_url())) {
                        img_host_ornament.setVisibility(View.VISIBLE);
                        GifControl.displayGif(roomInfoP.getOrnament_dynamic_image_url(), img_host_ornament);//设置主播头像框
                    }
                }
                if (LiveUserNumSet != null && !LiveUserNumSet.contains(uid)) {
                    LiveUserNumSet.add(uid);
                    LiveUserNum++;
                    tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                }

            }
        });

    }

    /**
     * On the UI thread. The host leaving shows the left icon to others. A counted uid lowers the
     * count. Otherwise the first unmatched leave lowers it and is remembered in hashMapUserId, and
     * a second leave for that uid only forgets it, so RTC and channel reports of one departure
     * count once.
     */
    @Override
    public void onuserLeaveChannel(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid == presenter.getHostId()) {
                    if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
                        img_host_avatar.setImageResource(R.drawable.icon_host_leave_room);//主持人退出
                        img_host_ornament.setVisibility(View.INVISIBLE);
                    }
                }
                if (LiveUserNumSet != null && LiveUserNumSet.contains(uid) && LiveUserNum > 1) {
                    LiveUserNumSet.remove(uid);
                    LiveUserNum--;
                    tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                } else {
                    if (LiveUserNum > 1 && hashMapUserId != null) {
                        if (hashMapUserId.get(uid) > 0) {
                            hashMapUserId.delete(uid);
                        } else {
                            hashMapUserId.put(uid, uid);
                            LiveUserNum--;
                        }
                        tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                    }
                }
                for (int i = 0; i < listSeats.size(); i++) {
                    if (listSeats.get(i).getId() == uid) {
                        if (gridView != null) {
                            View view = gridView.getChildAt(i);
                            if (view != null) {
                                view.findViewById(R.id.view_voice_border);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * PK avatar tap. The host's own avatar opens their profile, and the host seen by others opens
     * the viewer popup with slot 8. Another user gets the popup with their seat slot; tapping
     * oneself does nothing.
     */
    @Override
    public void pkAvatarClick(PkUserB pkUserB) {
        curentLiveSeatB = new LiveSeatB();
        curentLiveSeatB.setUser_id(pkUserB.getId());
        curentLiveSeatB.setNickname(pkUserB.getNickname());
        curentLiveSeatB.setAvatar_small_url(pkUserB.getAvatar_small_url());
        if (pkUserB.getId() == presenter.getHostId()) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
            } else {
                initpopliveUser(8);
            }
        } else {
            if (presenter.getCurrentUser().getId() != pkUserB.getId()) {
                initpopliveUser(getUserSeatIndex(pkUserB.getId()));

            }
        }
    }

    /**
     * Posts the PK result text as a type 4 message and caches it.
     */
    @Override
    public void pkFinish(String content) {
        LiveSeatB liveSeatB1 = new LiveSeatB();
        liveSeatB1.setMsgType(4);
        liveSeatB1.setLiveMsg(content);
        receiveChannelTopicMsg(liveSeatB1);
        AgChannelMsgManager.getInstance().addTopicMsg(liveSeatB1);
    }

    /**
     * Channel message entry. Null messages return early; the rest runs on the UI thread. Messages
     * for another room, or older than entry time, are dropped before dispatch by action.
     */
    @Override
    public void receiveChannelMsg(final AgroaMsg message) {
        if (message == null){
            return;
        }
        final String action = message.action;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.room_id > 0 && message.room_id != presenter.getRoomId()) {
                    return;
                }
                if (message.service_time > 0 && message.service_time < enter_room_time) {
                    return;
                }
                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {  //麦位变更
                    // MSG_FROM 1 marks messages this client relayed from the websocket. A relayed
                    // seat change reports the stored exit user.
                    if (message.MSG_FROM == 1) {
                        WSManager.instance().exitRoomReport(userId);
                    }
                    updateSeatInfo(message);
                } else if (action.equals(AgroaMsg.ActionType.CHANGE_ROOM_TYPE.getVelue())) {
                    play_with_status = message.play_with_status;
                    if (play_with_status == 1) {
                        if (roomInfoP != null && roomInfoP.getUser_role() == 10)
                            findViewById(R.id.tv_sendOrder).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_sendOrder).setVisibility(View.GONE);
                    }
                    presenter.setPlay_with_status(play_with_status);
                    liveSeatAdapter.notifyDataSetChanged();
                } else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) { //用户进入房间
                    // Raises the count with no uid check, unlike the voice channel join path.
                    LiveUserNum++;
                    if (tv_roomUser_num != null) {
                        tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                    }
                } else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) {  //房间话题
                    // Topic messages are dropped while the public screen is off.
                    if (TopicStatus == false) {
                        return;
                    }
                    if (message.seatInfo != null && !TextUtils.isEmpty(message.seatInfo.content_type) && message.seatInfo.content_type.equals("red_packet")) {
                        message.seatInfo.setMsgType(5);
                    }
                    // A positive onlineNum replaces the count and clears the joined set, since the
                    // sender's number becomes the new base.
                    if (message.seatInfo != null && message.seatInfo.onlineNum > 0) {
                        LiveUserNum = message.seatInfo.onlineNum;
                        if (LiveUserNumSet != null)
                            LiveUserNumSet.clear();
                        if (tv_roomUser_num != null)
                            tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                    }
                    MLog.i("ChatRoom", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
                    receiveChannelTopicMsg(message.seatInfo);
                } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {  //用户离开房间
                    // The subject is receive_uid when set (a kick), otherwise user_id (a voluntary
                    // leave).
                    int userId = message.receive_uid == 0 ? message.user_id : message.receive_uid;

                    // If the current user is the one leaving or kicked, the room exits. The kicked
                    // toast appears only for role-stamped kicks without a server message.
                    if (presenter.getCurrentUser().getId() == message.receive_uid || message.user_id == presenter.getCurrentUser().getId()) {
                        sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_ROOM);
                        FRuntimeData.getInstance().setFloatUserForm(null);
                        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
                        exitRoom(false);

                        if (message.use_role > 0 && TextUtils.isEmpty(message.content)) {
                            Toast.makeText(ChatRoomActivity.this,"您被踢出房间",Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Others vacate any seat held by the leaver, applied through
                        // updateSeatInfo.
                        for (int i = 0; i < listSeats.size(); i++) {
                            if (userId != 0 && listSeats.get(i).getUser_id() == userId) {
                                listSeats.get(i).setUser_id(0);
                                AgroaMsg agroaMsg = new AgroaMsg();
                                agroaMsg.seatInfo = listSeats.get(i);
                                updateSeatInfo(agroaMsg);
                            }
                        }
                    }
                    // Same count rule as onuserLeaveChannel, keyed on the same uid, so a leave
                    // reported by both channels lowers the count once.
                    if (LiveUserNum > 1) {
                        if (LiveUserNumSet != null && LiveUserNumSet.contains(userId)) {
                            LiveUserNumSet.remove(userId);
                            LiveUserNum--; //用户列表人数校准
                        } else if (hashMapUserId != null) {
                            if (hashMapUserId.get(userId) <= 0) {
                                hashMapUserId.put(userId, userId);
                                LiveUserNum--;
                            } else {
                                hashMapUserId.delete(userId);
                            }
                        }
                    }

                    if (tv_roomUser_num != null) {
                        tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                    }

                    // A kicked user's running game on a seat is cancelled and its cell redrawn.
                    for (int i = 0; i < listSeats.size(); i++) {
                        if (listSeats.get(i).getUser_id() == message.receive_uid && !TextUtils.isEmpty(listSeats.get(i).getCode())) {
                            listSeats.get(i).setCode("");

                            if (timerHashMap != null && timerHashMap.get(listSeats.get(i).getId()) != null) {
                                timerHashMap.get(listSeats.get(i).getId()).cancel();
                                timerHashMap.remove(listSeats.get(i).getId());
                            }

                            liveSeatAdapter.updateItemView(i, listSeats.get(i));
                        }
                    }
                } else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) { //房间锁
                    // Lock adds the icon on the room name; the open branch removes it. Both update
                    // RoomLock for the menus.
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
                    tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    RoomLock = true;
                } else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) { //房间开启
                    tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    RoomLock = false;
                } else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) { //修改房间名
                    // The name is stored only when non-empty, but the label is set either way.
                    // Non-hosts get a toast.
                    if (!TextUtils.isEmpty(message.content)) {
                        roomInfoP.setName(message.content);
                    }
                    tv_roomName.setText(message.content);
                    if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                        Toast.makeText(ChatRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                    }
                } else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) { //修改房间话题
                    if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                        // A topic change shows the topic area to non-hosts and updates its text,
                        // with a toast for them.
                        layout_topic.setVisibility(View.VISIBLE);
                    }
                    tv_topic.setText(message.content);
                    if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                        Toast.makeText(ChatRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                    }
                } else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) { //赠送礼物
                    // Gift: stamps arrival time and relabels all-seat receivers. It caches gifts
                    // with no room id or this room's id, and marks other-room gifts as not same
                    // room, so they skip flights and banners.
                    GiftNotifyB giftNotifyB = message.gift;
                    giftNotifyB.setTimer(System.currentTimeMillis());
                    if (giftNotifyB.isAllSeat()) {  //全员赠送
                        giftNotifyB.setUser_nickname("全麦主播");
                    }
                    if (message.room_id == 0) {
                        AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
                    } else if (message.room_id > 0 && message.room_id == presenter.getRoomId()) {
                        AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
                    } else if (message.room_id > 0 && message.room_id != presenter.getRoomId()) {
                        giftNotifyB.setSame_room(false);
                    }

                    // expire_time arrives as seconds to live and becomes epoch milliseconds; 30
                    // gives now + 30000. Missing values get two minutes. Love values and the fans
                    // rank update with the gift.
                    if (giftNotifyB.getExpire_time() > 0) {
                        giftNotifyB.setExpire_time(System.currentTimeMillis() + giftNotifyB.getExpire_time() * 1000L);
                    } else {
                        giftNotifyB.setExpire_time(System.currentTimeMillis() + 2 * 60 * 1000);
                    }
                    addQueue(giftNotifyB);
                    changeLoveData(message.love_value_data);
                    mFansWinnerView.updtaRank(message.rank_users);
                } else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) { //座驾
                    // Cars are queued without an expiry and played before gifts.
                    GiftNotifyB giftNotifyB = message.gift;
                    giftNotifyB.setTimer(System.currentTimeMillis());
                    addCarQue(giftNotifyB);
                } else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
                    // Game start or end updates the icon and adds a type 3 feed line.
                    gameLaunchedOrEnd(message);

                    LiveSeatB liveSeatB = new LiveSeatB();
                    liveSeatB.setMsgType(3);
                    liveSeatB.setLiveMsg(message.content);
                    receiveChannelTopicMsg(liveSeatB);
                } else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) { //用户禁言
                    // Only the targeted user's chat button changes when muted or unmuted.
                    if (message.seatInfo != null && message.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                        img_chat.setEnabled(false);
                        Toast.makeText(ChatRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
                        changePublicChat(false);
                    }
                } else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) { //用户解禁
                    if (message.seatInfo != null && message.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                        img_chat.setEnabled(true);
                        Toast.makeText(ChatRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
                        changePublicChat(true);
                    }
                } else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) {
                    // ROOMADMIN: adminActionType 0 adds or extends an admin, other values remove.
                    // The current user gets toasts and send-order visibility. Others update the
                    // presenter's list, replacing an existing entry for the same id.
                    int id = message.user_id;
                    if (message.admin != null) {
                        id = message.admin.getUser_id();
                    }
                    // For the current user, the deadline is read from message.admin, so add
                    // messages are expected to carry it.
                    int administrator_level = message.adminActionType;
                    if (presenter.getCurrentUser().getId() == id) {
                        if (administrator_level == 0) {
                            presenter.setDeadline(message.admin.getDeadline());
                            if (presenter.isAdministrator()) {
                                presenter.showToast("您已被房主增加管理员时长");
                            } else {
                                presenter.setAdministrator(true);
                                presenter.showToast("您已被房主设置为管理员");
                                presenter.getManagers().add(message.admin);
                                if (play_with_status == 1) {
                                    findViewById(R.id.tv_sendOrder).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tv_sendOrder).setVisibility(View.GONE);
                                }
                            }
                        } else {
                            findViewById(R.id.tv_sendOrder).setVisibility(View.GONE);
                            presenter.showToast("您已被房主取消管理员");
                            presenter.setAdministrator(false);
                            for (int i = 0; i < presenter.getManagers().size(); i++) {
                                if (id == presenter.getManagers().get(i).getUser_id()) {
                                    presenter.getManagers().remove(i);
                                }
                            }
                        }
                    } else {
                        if (presenter.getManagers().size() == 0) {
                            if (message.admin != null) {
                                presenter.getManagers().add(message.admin);
                            }
                        } else if (presenter != null && presenter.getManagers() != null) {
                            boolean isEmpty = true;
                            for (int i = 0; i < presenter.getManagers().size(); i++) {
                                if (presenter.getManagers().get(i) != null && presenter.getManagers().get(i).getUser_id() == id) {
                                    isEmpty = false;
                                    presenter.getManagers().remove(i);
                                    if (administrator_level == 0) {
                                        presenter.getManagers().add(message.admin);
                                    }
                                    break;

                                }
                            }
                            if (isEmpty && administrator_level == 0) {
                                if (message.admin != null) {
                                    presenter.getManagers().add(message.admin);
                                }
                            }
                        }
                    }
                    MLog.d("XX", "id:" + id + "被进行管理员操作:" + administrator_level);
                } else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
                    // Theme change: the background reloads from the new url, or falls back to the
                    // default when empty.
                    initThemesUrl(message.themeUrl);
                } else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
                    // Public screen switch: clears the cached feed, updates TopicStatus, replaces
                    // the feed with a notice line and sets the chat button.
                    AgChannelMsgManager.getInstance().clearTopicMsg();
                    String content = "";
                    TopicStatus = message.publicChatLock;
                    if (TopicStatus) {
                        Toast.makeText(ChatRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        content = "房主打开公屏";
                    } else {
                        Toast.makeText(ChatRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        content = "房主关闭公屏";
                    }
                    addAllTopicList(content);
                    changePublicChat(TopicStatus);
                } else if (action.equals(AgroaMsg.ActionType.MODIFY_ALL_SEAT.getVelue())) {
                    // Closing all seats sets status 0 and mic true; opening sets status 1. Both
                    // remove every user, and a seated current user is switched to audience with
                    // the mic off.
                    for (LiveSeatB seatB : listSeats) {
                        if (seatB.getUser_id() == presenter.getCurrentUser().getId()) {
                            changeMICViewStatus(false, false);
                            img_mic.setEnabled(false);
                            // 2: audience role
                            AgoraHelper.getInstance().setClientRole(2);
                        }
                        seatB.setStatus(message.close_All_seat ? 0 : 1);
                        seatB.setUser_id(0);
                        if (message.close_All_seat) {
                            seatB.setMicrophone(true);
                        }

                    }
                    if (message.close_All_seat){
                        showToast("房主已关闭麦位");
                    }
                    liveSeatAdapter.notifyDataSetChanged();
                } else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
                    // Notices are queued; noticeRunnable shows them one at a time.
                    RoomNotice roomNotice = new RoomNotice();
                    roomNotice.client_url = message.client_url;
                    roomNotice.content = message.content;
                    roomNotice.expire_time = message.expire_time;
                    noticeList.add(roomNotice);
                } else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
                    if (message.seatInfo == null) {
                        return;
                    }
                    // Parses the game payload. "1_0_2" in colorRandomNumber gives [1, 0, 2].
                    // randomNumber "3_7_1" gives up to three values, and "4" gives [4]. A
                    // non-numeric part drops the message.
                    final int user_id = message.seatInfo.getUser_id();
                    String code = message.seatInfo.getCode();
                    String gifPicUrl = message.seatInfo.getGifPicUrl();
                    float gifDurationP = message.duration;
                    boolean isPeformByself = message.isBySelf;
                    int[] randomNumbers = null;
                    List<Integer> colorsList = new ArrayList<>();
                    try {
                        if (message.colorRandomNumber != null && !TextUtils.isEmpty(message.colorRandomNumber)) {
                            String sTemps[] = message.colorRandomNumber.split("_");
                            if (sTemps.length > 0) {
                                for (String temp : sTemps) {
                                    colorsList.add(Integer.valueOf(temp));
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(message.randomNumber)) {
                            if (message.randomNumber.contains("_")) {
                                randomNumbers = new int[3];
                                String sTemps[] = message.randomNumber.split("_");
                                for (int i = 0; i < sTemps.length && i < randomNumbers.length; i++) {
                                    randomNumbers[i] = Integer.valueOf(sTemps[i]);
                                }
                            } else {
                                randomNumbers = new int[]{Integer.valueOf(message.randomNumber)};
                            }
                        }
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Seat users get the game stored on their seat and the cell redrawn. The host
                    // plays the matching game in img_host_emoji, or a plain gif for any other
                    // code.
                    if (user_id != presenter.getHostId()) {
                        for (int i = 0; i < listSeats.size(); i++) {
                            if (user_id == listSeats.get(i).getUser_id()) {
                                if (isPeformByself) {
                                    listSeats.get(i).setBySelf(true);
                                }
                                listSeats.get(i).setCode(code);
                                listSeats.get(i).setGifPicUrl(gifPicUrl);
                                if (randomNumbers != null) {
                                    listSeats.get(i).setRandomArrays(randomNumbers);
                                }
                                if (colorsList.size() > 0) {
                                    listSeats.get(i).setColorRandomNumber(colorsList);
                                }
                                listSeats.get(i).setSegment(message.seatInfo.getSegment());
                                listSeats.get(i).setGifDuration(gifDurationP);
                                listSeats.get(i).setMedal_image_urls(message.seatInfo.getMedal_image_urls());
                                listSeats.get(i).setSegment_image_small_url(message.seatInfo.getSegment_image_small_url());
                                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                                break;
                            }
                        }
                    } else {
                        if (code.equals(CODE_DICE)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_dice, randomNumbers, code, isPeformByself, null);
                        } else if (code.equals(CODE_PUMPING_NUMBER)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_sequence, randomNumbers, code, isPeformByself, null);
                        } else if (code.equals(CODE_SLOT_MACHINE)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_laohuji, randomNumbers, code, isPeformByself, colorsList);
                        } else if (code.equals(CODE_MORA)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_mora, randomNumbers, code, isPeformByself, null);
                        } else if (code.equals(CODE_FILP_CONINS)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_coins, randomNumbers, code, isPeformByself, null);
                        } else {
                            img_host_emoji.setVisibility(View.VISIBLE);
                            showEmojiGif(gifPicUrl, img_host_emoji, gifDurationP);
                        }
                    }
                } else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue()) && message.pkInfo != null) {
                    // actionType 1 starts a PK: the old one is cleared and details are fetched.
                    // Other updates copy scores only when ids match, clearing the PK when is_over.
                    if (message.pkInfo.actionType == 1) {
                        currentPKInfo = null;
                        presenter.getPKDetials(message.pkInfo.getId());
                        MLog.d("INITIATE_PK", "ACTION_INITIATE");
                    } else {

                        if (currentPKInfo != null) {
                            currentPKInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
                            currentPKInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
                        }
                        if (currentPKInfo != null && message.pkInfo != null && currentPKInfo.getId() == message.pkInfo.getId()) {
                            pkControl.updatePKScore(message.pkInfo);
                            if (message.pkInfo != null && message.pkInfo.isIs_over()) {  //pk结束后修改pkinfo为null
                                currentPKInfo = null;
                            }
                        }
                    }

                } else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {
                    // Rocket level update, not a full refresh.
                    if (rocketView != null) {
                        rocketView.setPercent(message.boom_gift, false);
                    }
                } else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {
                    // Shows the red packet count when positive and hides the entry otherwise.
                    if (message.red_packet != null && message.red_packet.num > 0) {
                        red_packet = message.red_packet;
                        showRedpackLayer();
                        tv_redpck_num.setText(String.valueOf(message.red_packet.num));
                    } else {
                        layout_redpack_view.setVisibility(View.GONE);
                    }
                } else if (action.equals(AgroaMsg.ActionType.SOUND_QUALITY.getVelue())) {
                    // Non-hosts rejoin with the new sound quality; the host already did so in
                    // changeAudioProfile.
                    if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                        changeAudioProfile(message.sound_quality);
                    }
                } else if (action.equals(AgroaMsg.ActionType.LOVE_VALUE_NOTICE.getVelue())) {
                    List<LoveValueB> love_value_data = message.love_value_data;
                    changeLoveData(love_value_data);
                } else if (action.equals(AgroaMsg.ActionType.LOVE_VALUE_NOTICE_STATUS.getVelue())) {
                    // Love value mode change redraws every cell.
                    liveSeatAdapter.setLove_value_status(message.love_value_status);
                    liveSeatAdapter.notifyDataSetChanged();
                }

                // After handling, the user who relayed a websocket message reports that action
                // back for the original user.
                if (message.MSG_FROM == 1 && !TextUtils.isEmpty(message.reprotAction) && message.webform_receive_uid == presenter.getCurrentUser().getId()) {
                    WSManager.instance().reportAction(message.user_id, message.reprotAction);
                }
            }
        });
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected boolean isApplySystemBarTint() {
        return false;
    }

    /**
     * Instant messages are posted to the UI thread as an empty task and change nothing here.
     */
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

    /**
     * Shows the error text as a toast when it is not empty.
     */
    @Override
    public void requestDataFail(String error) {
        if(!TextUtils.isEmpty(error)&&!error.equals("")){
            showToast(error);
        }
    }

    /**
     * Broadcasts the flipped public screen state. TopicStatus changes where PUBLICCHATLOCK is
     * handled.
     */
    @Override
    public void roomChatSreen() {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        msg.publicChatLock = !TopicStatus;

        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    /**
     * Seat tap. An occupied seat opens the user's card. On an empty seat, the host or an admin
     * gets the management popup, a closed seat ignores others, and an open one lets the user take
     * it.
     */
    @Override
    public void seatClick(int pos, LiveSeatB seat) {
        if (seat.getUser_id() > 0) {
            presenter.getCardInfo(seat.getUser_id());
        } else {
            this.curentLiveSeatB = seat;
            if (presenter.getHostId() == presenter.getCurrentUser().getId()
                    || (presenter.isAdministrator() && seat.getUser_id() != presenter.getCurrentUser().getId())) {
                initpopHost(false, pos, presenter.isAdministrator());
            } else {
                if (seat.getStatus() == 0) return;
                if (seat.getUser_id() > 0) {
                    if (presenter.getCurrentUser().getId() == seat.getUser_id()) {
                        initpopAnchorself();
                    } else {
                        initpopliveUser(pos);
                    }
                } else {
                    presenter.seatUp(seat.getId(), 0, false);
                    return;
                }
            }
        }
    }

    @Override
    public void hideSeat(int position) {

    }

    /**
     * Broadcasts a seat change built from the agora seat form, stamped with the seat's update
     * time.
     */
    @Override
    public void seatStatusChange(SimpleSeatAgoraInfoB seatB) {
        SeatAgora agora = new SeatAgora();
        agora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        agora.seatInfo = seatB;
        agora.service_time = seatB.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agora));
    }

    /**
     * Applies a seat change locally, with the seat's own update time so updateSeatInfo can drop
     * older changes.
     */
    @Override
    public void seatUpdate(LiveSeatB seatB) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msg.seatInfo = seatB;
        msg.service_time = seatB.getLastUpdateSeatTime();
        this.updateSeatInfo(msg);
    }

    /**
     * Opens the gift dialog with only this user, selected. The seat object itself is marked as
     * selected receiver.
     */
    public void sendUserGift(LiveSeatB seatB) {
        List<LiveSeatB> list = new ArrayList<>();
        seatB.setReceive_gift_uid(seatB.getUser_id());
        seatB.setSelect(true);
        list.add(seatB);
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(list);

    }

    /**
     * Gift sent. A positive continue count brings up the continue button with its count and
     * source. The notification is then enriched with slots, totals and effect image, and broadcast
     * as GIFT unless the server says it notifies by itself.
     */
    @Override
    public void sendGiftSuccess(GiftBackP p) {
        if (p == null)
            return;
        if (p.getContinue_num() > 0) {
            if (view_continue_button == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.view_continue_button);
                view_continue_button = viewStub.inflate();
            }
            if (continueControl == null) {
                continueControl = new ContinueControl(view_continue_button);
                continueControl.setListener(this);
            }
            if (view_continue_button.getVisibility() != View.VISIBLE)
                view_continue_button.setVisibility(View.VISIBLE);
            continueControl.setSend_src(p.getSend_src());
            continueControl.setContinueNus(p.getContinue_num());
        }
        roomGiftDialog.sendGiftSuccess(p);
        GiftNotifyB data = p.getData();
        if (data == null)
            return;
        data.setPay_type(p.getPay_type());
        data.setSend_position(getUserSeatIndex(presenter.getCurrentUser().getId()));
        data.setReceive_position(getUserSeatIndex(data.getUser_id()));
        data.setTotal_amount(p.getTotal_amount());
        if (!TextUtils.isEmpty(p.getGift_effect_image_url()))
            data.setGift_effect_image_url(p.getGift_effect_image_url());
        data.setImage_big_url("");
        //如果礼物类型为gif并且，该礼物的礼物特效图片地址为空，设置本地发送的消息的下列头像相关的地址为空
        if (data.getRender_type().equals("gif") && TextUtils.isEmpty(data.getGift_effect_image_url())) {
            // A gif gift with no effect image is sent without avatars.
            data.setSender_avatar_small_url("");
            data.setUser_avatar_small_url("");

        }

        data.setRoom_id(presenter.getRoomId());
        GiftAgora agora = new GiftAgora();
        agora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        agora.gift = gson.fromJson(gson.toJson(data), SimpleGiftAgoraInfoB.class);
        agora.service_time = p.getService_time();
        agora.love_value_data = p.getLove_value_data();
        agora.rank_users = p.getRank_users();
        MLog.d("sendGiftSuccess", "getNot_signalling_notify==" + p.getNot_signalling_notify());
        // With not_signalling_notify 0, this client announces the gift to the channel.
        if (p.getNot_signalling_notify() == 0) {
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agora));
        }
    }

    @Override
    public void sendGiftFail() {

    }

    /**
     * Debug builds always broadcast the topic message; release builds only when
     * not_signalling_notify is 0.
     */
    @Override
    public void sendTopicMessageSuccess(SimpleLiveMsgAgora agora) {
        if (MLog.debug) {
            AgoraHelper.getInstance().sendChanalMsg("" + presenter.getChannelId(), new Gson().toJson(agora));
        } else if (agora.not_signalling_notify == 0) {
            AgoraHelper.getInstance().sendChanalMsg("" + presenter.getChannelId(), new Gson().toJson(agora));
        }
    }

    /**
     * Plays a seat's plain gif emoji. With no url, isClick is restored at once. When the animation
     * ends, the url is cleared, the view hidden and isClick restored.
     */
    @Override
    public synchronized void showSeatNormalGif(final int pos, final LiveSeatB liveSeatB, final GifImageView imageView) {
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

    /**
     * Applies the new mode locally, then broadcasts CHANGE_ROOM_TYPE so others show or hide
     * send-order.
     */
    @Override
    public void switchroomTypeSuccess(int play_with_status) {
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

    /**
     * Hides the music bar when the presenter stops playback.
     */
    @Override
    public void stopPlay() {
        if (roomMusicView != null) {
            roomMusicView.setVisibility(View.GONE);
        }
    }

    /**
     * Card taps from the feed apply only to other users with ids above 1.
     */
    @Override
    public void topicClick(LiveSeatB seat) {
        if (seat.getUser_id() != presenter.getCurrentUser().getId() && seat.getUser_id() > 1) {
            this.curentLiveSeatB = seat;
            presenter.getCardInfo(seat.getUser_id());
        }
    }

    /**
     * Sends typed text as a topic message with the user's medals, segment, bubble color and fans
     * card. Empty text only shows a toast.
     */
    @Override
    public void topmsgSend(String content, String bubbleColor, RoomFansDetailsP fansDetailsP) {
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
            if (fansDetailsP != null && fansDetailsP.getLevel() > 0) {
                msg.setFans_level(fansDetailsP.getLevel());
                msg.setCard_name(fansDetailsP.getCard_name());
            }
            agora.seatInfo = msg;
            agora.room_id = presenter.getRoomId();
            presenter.sendToicMessage(agora, agora.content);
        }
    }

    /**
     * Rejoins the voice channel with a new quality. Values below 1 are ignored. Music stops and
     * the channel is left at once; the rejoin happens one second later, restoring broadcaster role
     * for the host or a seated user and the mic from !MIC_OPEN.
     */
    private void changeAudioProfile(final int value) {
        if (value < 1) {
            return;
        }
        AudioPlayer.get().stopPlayer();
        AgoraHelper.getInstance().leaveLiveChannel();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AgoraHelper.getInstance().jionLiveChannel(roomInfoP.getChannel_key(), roomInfoP.getChannel_name(), presenter.getCurrentUser().getId(), value);
                if (presenter.getCurrentUser().getId() == presenter.getHostId()
                        || getUserSelfSeat() != null) {
                    AgoraHelper.getInstance().setClientRole(1);
                }
                AgoraHelper.getInstance().setMICEnable(!MIC_OPEN);

            }
        }, 1000);

    }

    /**
     * Broadcasts the new theme url with the server time.
     */
    @Override
    public void setRoomThemes(CommomsResultP commomsResultP) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        msg.themeUrl = commomsResultP.getTheme_image_url();
        msg.service_time = commomsResultP.getService_time();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    /**
     * Stores share details, then opens the share popup.
     */
    @Override
    public void shareSuccess(ShareDetailsP shareP) {
        this.shareP = shareP;
        showSharePop();
    }

    /**
     * The card dialog is created once. Its manage action opens the host popup at the seat slot
     * when seated, or slot 10 with the chat mute pair when not. Role and user info refresh each
     * time.
     */
    @Override
    public void showCard(UserDetailP userDetailP) {
        if (mCardDialog == null) {
            mCardDialog = new UserCardDialog();
            mCardDialog.setPresenter(presenter);
            mCardDialog.setCardClickListener(new UserCardDialog.CardClickListener() {
                @Override
                public void toManage(LiveSeatB b) {
                    curentLiveSeatB = b;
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
        if (!mCardDialog.isAdded() && !mCardDialog.isVisible() && !isFinishing())
            mCardDialog.show(getSupportFragmentManager(), "user_card");

    }

    /**
     * Mutes or unmutes a uid's remote audio, never the host's.
     */
    @Override
    public void userRole(int sid, boolean bool) {
        if (sid != presenter.getHostId())
            AgoraHelper.getInstance().muteUser(sid, bool);

    }

    /**
     * Cancels the first-recharge countdown and shows the dialog once. Errors while showing are
     * caught.
     */
    @Override
    public void showFirstRechargeDialog(FIrstRechargeDerails fIrstRechargeDerails) {
            if(firstRechargeDialog==null)
                firstRechargeDialog = new FirstRechargeDialog();
            if(firstRechargeDownTimer!=null){
                firstRechargeDownTimer.cancel();
            }
            if(!firstRechargeDialog.isAdded()&&!isFinishing()&&!firstRechargeDialog.isVisible()){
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
        // Picks the particle spot by position value: "up" above the room name, "down" at the
        // bottom view, anything else at the center view.
        String ion_positon = gift.getIon_effects_position();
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

    /**
     * Plays a seat game only while the activity is in the foreground. The frame set follows the
     * code, with the number-draw animation as default.
     */
    @Override
    public void showSeatEmoji(int role, LiveSeatB liveSeatB, ImageView icon_emoij, ImageView[] seat_icon_emoji, int[] emoji_icons_top) {

        if (!BaseUtils.isForeground(ChatRoomActivity.this, getClass().getName())) {
            return;
        }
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

    /**
     * Enter slides from 1100 px to 0 in 200 ms. Exit goes to -1100 px in 200 ms after a 1.6 s
     * delay.
     */
    void initLightAnimators() {
        animator_enter = ObjectAnimator.ofFloat(layout_one_light, "translationX", 1100, 0);
        animator_enter.setDuration(200);

        animator_middle = ObjectAnimator.ofFloat(layout_one_light, "translationX", 0, -1100);
        animator_middle.setDuration(200);
        animator_middle.setStartDelay(1600);

    }

    /**
     * Opens the gift store for this user with SENDGIFT. The result comes back in onActivityResult.
     * A null seat does nothing.
     */
    private void sendGift(LiveSeatB seatB) {
        if (seatB == null) {
            return;
        }
        UserForm form = new UserForm();
        form.user_id = seatB.getUser_id();
        form.src = "room";
        goToForResult(GiftStoreActivity.class, form, SENDGIFT);
    }

    /**
     * Main-thread handler holding the activity weakly. It drops messages once the activity is
     * gone.
     */
    class MyHandler extends Handler {
        WeakReference<Activity> activityRef;

        public MyHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null)
                return;
            switch (msg.what) {
                // Fetches the clipboard, creates and attaches both adapters, then requests room
                // info. The adapters must exist before getLiveRoomInfoSuccess fills them.
                case HANDLER_INITOVER:
                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    liveSeatAdapter = new LiveSeatAdapter(listSeats, imagePresenter, presenter, gridView);
                    gridView.setAdapter(liveSeatAdapter);
                    liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, ChatRoomActivity.this, imagePresenter, ChatRoomActivity.this);
                    listview.setAdapter(liveTopicInfoAdapter);
                    presenter.getLiveRoomInfo();
                    break;
                case HANDLER_NEW_GUIDE:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Network receiver. Offline records the time and pauses music. Back online, signalling is
     * reconnected if logged out; an outage over 35 s restarts the engine and shows the disconnect
     * dialog after 2 s.
     */
    class NetstatusChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction()!=null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                if(!Util.isNetworkAvailable(context)){
                    netchange = true;
                    netChangeTime = (int) (System.currentTimeMillis()/1000);
                    showToast("网络已断开，请重新连接网络");
                    AudioPlayer.get().pausePlayer();
                }else{
                    if(!AgoraHelper.getInstance().isLogin()){
                        if(presenter.getChannelId() != null){
                            AgoraHelper.getInstance().setCurrent_channel_name(presenter.getChannelId());
                        }
                        if (!TextUtils.isEmpty(""+presenter.getCurrentUser().getId())) {
                            String id = ""+presenter.getCurrentUser().getId();
                            AgoraHelper.getInstance().reConnectSIgn(id);
                        }
                    }
                    // Example: offline at second 100 and online at 140 is 40 s, over 35, so the
                    // dialog follows. A shorter gap resets the reference time.
                    int time = (int) (System.currentTimeMillis()/1000)-netChangeTime;
                    if(time>35&&netchange){
                        AgoraHelper.getInstance().startReCEngin();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetDialog();
                            }
                        },2*1000);
                    }else{
                        netChangeTime = (int) (System.currentTimeMillis()/1000);
                    }
                }
            }
        }
    }

    /**
     * Handles local broadcasts registered in init. Messages for another room are dropped. Most
     * websocket events are relayed to the channel as MSG_FROM 1 messages, while "ptp" events apply
     * only on this client.
     */
    class RefrshBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            WebSocketMsgForm form = intent.getParcelableExtra("parcel");
            if (form != null) {
                if (form.room_id > 0 && form.room_id != presenter.getRoomId()) {
                    //不是本房间的消息
                    return;
                }
            }
            // Profile edit: the presenter's user is refreshed. If the editor is the host, the
            // avatar and ornament reload, as a gif when the url ends in .gif.
            if (action.equals("editProflie")) {
                //更换头像了,更新头像
                UserDetailP user = BaseControllerFactory.getUserController().getCurrentLocalUser();
                if (user == null) {
                    return;
                }
                presenter.setCurrentUser(user);
                presenter.getCurrentUser().setAvatar_url(user.getAvatar_url());
                if (user.getId() == presenter.getHostId()) {
                    //主播头像更换,房间内主播头像更换
                    presenter.setHostAvatarUrl(user.getAvatar_url());
                    imagePresenter.displayImageUseCacheDefaultImage(user.getAvatar_url(), img_host_avatar, com.app.chatroomwidget.R.drawable.img_load_default);
                    if (!TextUtils.isEmpty(user.getOrnament_dynamic_image_url())) {
                        if (user.getOrnament_dynamic_image_url().endsWith(".gif")) {
                            GifControl.displayGif(user.getOrnament_dynamic_image_url(), img_host_ornament);
                        } else {
                            imagePresenter.displayImageWithCacheable(user.getOrnament_dynamic_image_url(), img_host_ornament);
                        }
                    }
                }
            } else if (action.equals("enterchatroom from chatroom")) {
                //无需处理
            } else if (action.equals("action.finish.liveroom")) {
                // A finish request exits the room and reports the exit.
                exitRoom(false);
            } else if (action.equals("websocket game_start_or_over")) {

                // Relays a game start or end as GAMENOTICE, so every client updates the game icon.
                WebSocketMsgForm socketMsgForm = intent.getParcelableExtra("parcel");
                if (socketMsgForm == null) {
                    return;
                }
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.content = socketMsgForm.content;
                agroaMsg.reprotAction = socketMsgForm.action;
                agroaMsg.MSG_FROM = 1;
                agroaMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                agroaMsg.type = socketMsgForm.type;
                agroaMsg.image_url = socketMsgForm.image_url;
                agroaMsg.client_url = socketMsgForm.client_url;
                agroaMsg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));

            } else if (action.equals("websocket exit_room")) {
                // Relays an abnormal exit as LEAVEROOM for the websocket's user, keeping its id
                // for the later seat report.
                WebSocketMsgForm socketMsgForm = intent.getParcelableExtra("parcel");
                if (socketMsgForm == null) {
                    return;
                }
                userId = socketMsgForm.user_id;
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.reprotAction = socketMsgForm.action;
                agroaMsg.MSG_FROM = 1;
                agroaMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                agroaMsg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                agroaMsg.content = "异常退出";
                agroaMsg.user_id = userId;
                agroaMsg.proxy_id = presenter.getCurrentUser().getId();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
            } else if ("continuous_send_gift_notice".equals(action)) {
                // Combo gifts go straight to giftControl with their keys and start and end counts.
                // A start count above 1 resumes the combo there.
                WebSocketMsgForm socketMsgForm = intent.getParcelableExtra("parcel");
                if (socketMsgForm != null) {
                    GiftNotifyB giftNotifyB = socketMsgForm.getGift();
                    if (giftNotifyB == null) {
                        giftNotifyB = new GiftNotifyB();
                    }
                    giftNotifyB.setKey(socketMsgForm.getKey());
                    giftNotifyB.setReplace_key(socketMsgForm.getReplace_key());
                    if (!TextUtils.isEmpty(socketMsgForm.getReplace_key())) {
                        MLog.d("ljx..replace_key==" + socketMsgForm.getReplace_key());
                    }
                    giftNotifyB.setType(socketMsgForm.type);
                    if (socketMsgForm.getContinue_start_num() > 1) {
                        giftNotifyB.setHitCombo(socketMsgForm.getContinue_start_num());
                    }
                    giftNotifyB.setCurrentStart(true);
                    giftNotifyB.setJumpCombo(socketMsgForm.getContinue_end_num());
                    giftNotifyB.setContinue_end_num(socketMsgForm.getContinue_end_num());
                    giftNotifyB.setContinue_start_num(socketMsgForm.getContinue_start_num());
                    MLog.d("ljx..gift double==" + new Gson().toJson(giftNotifyB));
                    giftControl.loadGift(giftNotifyB);
                } else {
                    MLog.w("XX", "连击动画:服务器数据有问题,form为null");
                }

            } else {
                // Other websocket events are switched on the form's action. Forms without an
                // action are ignored.
                WebSocketMsgForm form2 = intent.getParcelableExtra("parcel");
                if (form2 == null || form2.action == null) {
                    return;
                }
                MLog.i("XX", "" + form2.toString());
                switch (form2.action) {
                    // enter_room: broadcasts ENTER_ROOM, then the join line, shown locally for ptp
                    // and broadcast otherwise. A car is queued locally for ptp or broadcast as CAR
                    // with gift_type 2.
                    case "enter_room":
                        //步骤1:发送进入房间消息
                        AgroaMsg agroaMsg2 = new AgroaMsg();
                        agroaMsg2.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(agroaMsg2));

                        //步骤2:发送加入房间的文字消息
                        AgroaMsg agroaMsg3 = new AgroaMsg();
                        agroaMsg3.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                        agroaMsg3.seatInfo = new LiveSeatB();
                        agroaMsg2.MSG_FROM = 1;
                        agroaMsg2.webform_receive_uid = presenter.getCurrentUser().getId();
                        agroaMsg2.reprotAction = form2.action;
                        agroaMsg3.user_id = form2.user_id;
                        agroaMsg3.seatInfo.setMsgType(1);
                        agroaMsg3.seatInfo.setLiveMsg("加入房间");
                        agroaMsg3.seatInfo.setNickname(form2.getNickname());
                        agroaMsg3.seatInfo.setUser_id(form2.getUser_id());
                        agroaMsg3.seatInfo.setSegment(form2.getSegment());
                        agroaMsg3.room_id = form2.room_id;
                        if (form2.isptpTypeMsg()) {
                            receiveChannelTopicMsg(agroaMsg3.seatInfo);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg3));
                        }
                        if (form2.getUser_car_gift() != null) {
                            //坐骑消息
                            GiftAgora giftAgora = new GiftAgora();
                            GiftNotifyB giftNotifyB = form2.getUser_car_gift();
                            giftNotifyB.setGift_type(2);
                            agroaMsg2.MSG_FROM = 1;
                            giftAgora.room_id = form2.room_id;
                            agroaMsg2.reprotAction = form2.action;
                            agroaMsg2.webform_receive_uid = presenter.getCurrentUser().getId();
                            giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                            Gson gson1 = new Gson();
                            giftAgora.gift = gson1.fromJson(gson1.toJson(giftNotifyB), SimpleGiftAgoraInfoB.class);

                            if (form2.getNotify_type() != null && form2.getNotify_type().equals("ptp")) {
                                addQueue(giftNotifyB);
                            } else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                            }
                        }
                        break;
                    // Seat up for a user driven by the server: relayed as MODIFYRSEAT with the
                    // form's seat.
                    case "up":
                        SimpleSeatAgoraInfoB infoB2 = form2.room_seat;
                        if (infoB2 == null) {
                            MLog.d("XX", "虚拟用户:room_seat为null:上麦");
                        } else {
                            MLog.d("XX", "虚拟用户:" + infoB2.getId() + "," + infoB2.getNickname() + ":上麦");
                            SeatAgora dora2 = new SeatAgora();
                            dora2.MSG_FROM = 1;
                            dora2.reprotAction = form2.action;
                            dora2.webform_receive_uid = presenter.getCurrentUser().getId();
                            dora2.user_id = infoB2.getUser_id();
                            dora2.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            dora2.seatInfo = infoB2;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(dora2));
                        }
                        break;
                    // Seat down: the seat's user id is zeroed before relaying, so receivers vacate
                    // it.
                    case "down":
                        SimpleSeatAgoraInfoB infoB3 = form2.room_seat;
                        if (infoB3 != null) {
                            MLog.d("XX", "虚拟用户:" + infoB3.getId() + "," + infoB3.getNickname() + ":下麦");
                            SeatAgora doraDown = new SeatAgora();
                            doraDown.MSG_FROM = 1;
                            doraDown.reprotAction = form2.action;
                            doraDown.webform_receive_uid = presenter.getCurrentUser().getId();
                            doraDown.user_id = infoB3.getUser_id();
                            doraDown.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            doraDown.room_id = form2.room_id;
                            infoB3.setUser_id(0);
                            doraDown.seatInfo = infoB3;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(doraDown));
                        }
                        break;
                    // Gift relay: stamps room, sets the receive slot (8 for host, otherwise the
                    // last seat matching the receiver), and copies receiver fields into user
                    // fields. ptp gifts are queued locally with seconds turned into an expiry
                    // time, two minutes by default.
                    case "send_gift":
                        GiftAgora gift = new GiftAgora();
                        gift.action = AgroaMsg.ActionType.GIFT.getVelue();
                        Gson gson = new Gson();
                        gift.gift = gson.fromJson(gson.toJson(form2.getGift()), SimpleGiftAgoraInfoB.class);
                        gift.MSG_FROM = 1;
                        gift.reprotAction = form2.action;
                        gift.webform_receive_uid = presenter.getCurrentUser().getId();
                        if (form2.room_id > 0) {
                            gift.room_id = form2.room_id;
                            if (gift.gift != null) {
                                gift.gift.setRoom_id(form2.room_id);
                            }
                        }
                        if (gift.gift == null) {
                            MLog.w("XX", "虚拟用户::送礼物:gift为null");
                            return;
                        }

                        if (form2.getGift().getReceiver_id() > -1) {
                            if (form2.getGift().getReceiver_id() == presenter.getHostId()) {
                                //8:是主播的位置
                                gift.gift.setReceive_position(8);
                            } else {
                                for (int i = 0; i < listSeats.size(); i++) {
                                    if (form2.getGift().getReceiver_id() == listSeats.get(i).getUser_id()) {
                                        gift.gift.setReceive_position(i);
                                    }
                                }
                            }
                        }
                        gift.gift.setUser_id(gift.gift.getReceiver_id());
                        gift.gift.setUser_nickname(gift.gift.getReceiver_nickname());

                        //点对点消息直接加入播放队列
                        if (form2.isptpTypeMsg()) {
                            GiftNotifyB gift1 = form2.getGift();
                            if (gift1 == null) {
                                return;
                            }
                            gift1.setUser_id(gift1.getReceiver_id());
                            gift1.setUser_nickname(gift1.getReceiver_nickname());
                            if (form2.room_id > 0 && form2.room_id != presenter.getRoomId()) {
                                gift1.setSame_room(false);
                            }
                            if (gift1.getExpire_time() > 0L) {
                                gift1.setExpire_time(System.currentTimeMillis() + gift1.getExpire_time() * 1000L);
                            } else {
                                gift1.setExpire_time(System.currentTimeMillis() + 120 * 1000L);
                            }
                            addQueue(gift1);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(gift));
                        }
                        break;
                    // Topic text relay: red packet content becomes type 5. ptp shows only here;
                    // otherwise it is broadcast.
                    case "send_topic_msg":
                        String msg = form2.getContent();
                        if (!TextUtils.isEmpty(msg)) {
                            AgroaMsg msg2 = new AgroaMsg();
                            msg2.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            msg2.MSG_FROM = 1;
                            msg2.reprotAction = form2.action;
                            msg2.webform_receive_uid = presenter.getCurrentUser().getId();
                            msg2.user_id = form2.user_id;
                            msg2.room_id = form2.room_id;

                            LiveSeatB liveSeatB = new LiveSeatB();
                            liveSeatB.setUser_id(form2.getUser_id());
                            liveSeatB.setNickname(form2.getNickname());
                            if (!TextUtils.isEmpty(form2.content_type)) {
                                if (form2.content_type.equals("red_packet")) {
                                    liveSeatB.setMsgType(5);
                                } else {
                                    liveSeatB.content_type = form2.content_type;
                                }
                            }
                            liveSeatB.setLiveMsg(msg);
                            liveSeatB.setSegment(form2.getSegment());
                            msg2.seatInfo = liveSeatB;
                            if (form2.isptpTypeMsg()) {
                                receiveChannelTopicMsg(liveSeatB);
                            } else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(msg2));
                            }
                        }
                        break;
                    // PK relay as actionType 2 (score update). ptp copies scores and refreshes the
                    // widget when ids match; otherwise it is broadcast.
                    case "pk":
                        PkAgora pkAgora = new PkAgora();
                        pkAgora.MSG_FROM = 1;
                        pkAgora.room_id = form2.room_id;
                        pkAgora.reprotAction = form2.action;
                        pkAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                        PkActionInfoP infoP = form2.getPk_history();//PK信息
                        pkAgora.pkInfo = infoP;
                        //发起PK了
                        if (infoP != null) {
                            pkAgora.pkInfo.actionType = 2;
                        }

                        if (form2.getNotify_type() != null && form2.getNotify_type().equals("ptp")) {
                            if (currentPKInfo != null && pkAgora.pkInfo != null) {
                                //同步双方PK分数
                                currentPKInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                currentPKInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                            }

                            if (currentPKInfo != null && pkAgora.pkInfo != null && currentPKInfo.getId() == pkAgora.pkInfo.getId()) {
                                pkControl.updatePKScore(pkAgora.pkInfo);
                            }
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(pkAgora));
                        }
                        break;
                    // Notices with content are relayed as ROOMNOTICE for every client's notice
                    // queue.
                    case "room_notice":
                        //房间通知
                        SimpleAgoraMsg agoraMsg = new SimpleAgoraMsg();
                        agoraMsg.room_id = form2.room_id;
                        agoraMsg.MSG_FROM = 1;
                        agoraMsg.reprotAction = form2.action;
                        agoraMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        if (!TextUtils.isEmpty(form2.getContent())) {
                            agoraMsg.content = form2.getContent();
                            agoraMsg.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                            agoraMsg.expire_time = form2.expire_time;
                            agoraMsg.client_url = form2.client_url;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agoraMsg));
                        }
                        break;
                    // Rank and one-tap gift notices are shown only on this client.
                    case "room_rank_list_notice":
                        if (form2.rank_info != null && !TextUtils.isEmpty(form2.getUrl())) {
                            showFamilyRank(form2.rank_info, form2.getUrl());
                        }
                        break;
                    case "light_send_gift_notice":
                        if (form2.getGift() != null) {
                            showOneLightGift(form2.getGift());
                        }
                        break;
                    // Red packet: ptp updates this client's entry; otherwise it is broadcast as
                    // RED_PACKET.
                    case "red_packet":
                        //发红包消息类型
                        SimpleAgoraMsg redPackMsg = new SimpleAgoraMsg();
                        redPackMsg.MSG_FROM = 1;
                        redPackMsg.reprotAction = form2.action;
                        redPackMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        redPackMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                        redPackMsg.red_packet = form2.getRed_packet();
                        redPackMsg.room_id = form2.room_id;
                        if (form2.getNotify_type() != null && form2.getNotify_type().equals("ptp")) {
                            Red_packet red_packet = redPackMsg.red_packet;
                            if (red_packet != null && red_packet.num > 0) {
                                ChatRoomActivity.this.red_packet = red_packet;
                                showRedpackLayer();
                                tv_redpck_num.setText(String.valueOf(red_packet.num));
                            } else {
                                layout_redpack_view.setVisibility(View.GONE);
                            }
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(redPackMsg));
                        }
                        break;
                    // Boom gift for another room is only logged. For this room, it is broadcast as
                    // BOOM_GIFT to update rockets.
                    case "boom_gift":
                        //爆礼物
                        if (form2.getBoom_gift() != null
                                && presenter != null
                                && form2.getBoom_gift().room_id != presenter.getRoomId()) {
                            MLog.w("XX", "爆礼物不是本房间:" + form2.getBoom_gift().room_id + ",本房间:" + presenter.getRoomId());
                        } else {
                            SimpleAgoraMsg gameMsg = new SimpleAgoraMsg();
                            gameMsg.MSG_FROM = 1;
                            gameMsg.reprotAction = form2.action;
                            gameMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                            gameMsg.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                            gameMsg.boom_gift = form2.getBoom_gift();
                            gameMsg.room_id = form2.room_id;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(gameMsg));
                        }
                        break;
                }
            }
        }
    }
}
