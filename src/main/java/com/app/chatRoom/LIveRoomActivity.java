package com.app.chatRoom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.Iview.IPkInitiateView;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.adapter.RoomMenuActionAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.manage.PayLiveManager;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.MusicPopwindow;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpecialSeatView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.app.widget.YwDialogManager;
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
import java.util.Map;

/**
 * Screen for one live chat room. It drives seats, topics, gifts, mic and speaker, PK and paid-live
 * callbacks through the interfaces it implements.
 */
public class LIveRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_MORA = "mora";
    public static String CODE_FILP_CONINS = "flipcoin";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_DICE = "dice";
    private PkActionInfoP currentPKInfo;
    private RefrshBrodCast refrshBrodCast;
    private AudioManager audoManager;
    private boolean RoomLock;
    private boolean TopicStatus;
    /**
     * Static and weak, so finishActivity can reach the running room without keeping a finished
     * activity in memory.
     */
    public static WeakReference<LIveRoomActivity> weakActivity;

    private CountDownTimer userWaitTimer = null;
    private CountDownTimer startReportTimer = null;

    InputDialogFragment inputDialogFragment = null;

    private CarPromptAnimation carPromptAnimation;
    private ContinueControl continueControl;
    private FirstRechargeDialog firstRechargeDialog;
    private CountDownTimer firstRechargeDownTimer;
    private ViewGroup giftGroupView;
    private Thread giftThread;
    private ImageView giftView;
    private IPkInitiateView iPkSeatView;
    private ImageView icon_emoji;
    private ImageView icon_more;
    private ImageView icon_share;
    private ImagePresenter imagePresenter;
    private View img_close_hotword;
    private ImageView img_left_back;
    private int lastRoomId;
    private View layout_bottom;
    private View layout_one_light;
    private Banner layout_room_banner;
    private List<LiveSeatB> listTopic;
    private ListView listview;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private LocalBroadcastManager localBroadcastManager;
    private AudioManager mAudioManager;
    private UserCardDialog mCardDialog;
    private RoomEmojiDialog mEmojiDialog;
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private PayLivePresenter mPayLivePresenter;
    private RecyclerView mRecyclerView_hotWord;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private SpecialSeatView mSeatView_host;
    private SpecialSeatView mSeatView_right;
    private Runnable noticeRunnable;
    private ParticleControl particleControl;
    private PayLiveManager payLiveManager;
    private PkControl pkControl;
    private PopupWindow popAnchorself;
    private View popAnchorselfView;
    private PopupWindow popHost;
    private PopupWindow popliveUser;
    private View popliveUserView;
    private PopupRoomGift popupRoomGift;
    private LiveRoomPresenter presenter;
    private Red_packet red_packet;
    private LiveSeatB systemTopic;
    private SparseArray<EmojiCountDownTimer> timerHashMap;
    private MarqueeTextView tv_room_notify;
    private int userId;
    private View view_contribution_list;
    private ImageView view_one_light_bg;
    private View view_room_notify;

    private List<Integer> muteMsgUserList = new ArrayList<>();
    private ShareDetailsP shareP = null;
    private String[] room_category_ids = null;
    private int seatStatus = 2;
    private List<GiftPositionB> giftPositions = new ArrayList<>();
    private GiftPositionB[] giftPositionBS = null;
    private boolean gifAnimInit = false;
    private boolean isRunning = true;
    private boolean isPlaying = false;
    private ObjectAnimator animator_enter = null;
    private ObjectAnimator animator_middle = null;
    private AnimatorSet animatorSet = null;
    private boolean netchange = false;
    private int netChangeTime = 0;
    private String currentGameUrl = null;
    private ObjectAnimator view_showGift_anim = null;
    private EmojiCountDownTimer emojiCountDownTimer = null;
    private SharePopwindow sharePopwindow = null;
    private MusicPopwindow musicPopwindow = null;
    private Handler popHandler = new Handler();
    private LinkedList<RoomNotice> noticeList = new LinkedList<>();
    private Dialog roomChaneDialog = null;

    /**
     * Forwards each emoji game result from a seat view to showGameResultPic.
     */
    private SpecialSeatView.OnGameResultListener mGameResultListener = new SpecialSeatView.OnGameResultListener() {
        @Override
        public void gameEmojiResult(LiveSeatB liveSeatB, int[] results) {
            showGameResultPic(liveSeatB, results);
        }
    };

    /**
     * A null seat stands for the boss seat and only shows a toast. Any other seat loads the card
     * info for that seat's user.
     */
    private SpecialSeatView.OnSeatClickListener mSeatClickListener = new SpecialSeatView.OnSeatClickListener() {
        @Override
        public void seatClick(LiveSeatB liveSeatB) {
            if (liveSeatB == null) {
                showToast("点击了老板位");
            } else {
                presenter.getCardInfo(liveSeatB.getUser_id());
            }
        }
    };


    private View layout_redpack_view;
    private View layout_total_view;
    private View view_showGift;

    private List<int[]> colorArray = new ArrayList<>();

    private GiftControl giftControl;

    private TextView tv_gift_num, tv_redpck_num;
    private TextView tv_giftshow_info;

    private CircleImageView img_sender_avatar, img_accepter_avatar;
    private TextView txt_sender_name, txt_accepter_name, txt_send_nums;

    private ImageView img_send_gift;


    private RoomGiftDialog roomGiftDialog;

    /**
     * The user popup is closed after the gift is sent.
     */
    private void onSendGiftClick(LiveSeatB liveSeatB, View view) {

        sendGift(liveSeatB);

        popliveUser.dismiss();

    }


    private static final int SENDGIFT = 10086;

    private LiveRoomInfoP roomInfoP;////房间主播信息


    private PopupWindow popliveUserExit, popHostExit;

    private View popliveUserExitView, popHostExitView;


    private View popHostView;


    private LiveSeatB curentLiveSeatB;

    private GridView gridView_action;

    private RoomMenuActionAdapter roomMenuActionAdapter;


    private View view_continue_button;


    private ClipboardManager clipboardManager;

    /**
     * The exit popup is closed before the exit tip dialog is shown.
     */
    private void onLiveUserExitConfirm(View view) {

        popliveUserExit.dismiss();
        showExitTipDialog();


    }

    private void dismissLiveUserPopup(View view) {
        popliveUser.dismiss();
    }


    private final int HANDLER_INITOVER = 450;

    /**
     * Bound to the looper of the thread that builds the activity. Message 1 is accepted and
     * ignored; other unknown codes go to the default handling.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                // The adapter is attached to the list before room info is requested.
                case HANDLER_INITOVER:
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, LIveRoomActivity.this, imagePresenter, LIveRoomActivity.this);
                    listview.setAdapter(liveTopicInfoAdapter);
                    presenter.getLiveRoomInfo();///// 获取房间信息
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    private ImageView img_gift, img_top_right;
    private TextView tv_follow_user, tv_follow_host, tv_room_user_car;


    /**
     * Acts only when the shared player is playing or paused. The music popup is closed before
     * playback stops.
     */
    private void closePopAndStopPlay() {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            if (musicPopwindow != null && musicPopwindow.isShowing()) {
                musicPopwindow.dismiss();
            }

            AudioPlayer.get().stopPlayer();

        }
    }


    private void dismissHostExitPopup(View view) {
        popHostExit.dismiss();
    }


    private void onHostExitConfirm(View view) {
        popHostExit.dismiss();
        showExitTipDialog();
    }

    /**
     * An empty password is not sent to the server. Only a toast is shown.
     */
    private void onLockRoomClick(View view) {
        Toast.makeText(this, "房间加锁", Toast.LENGTH_LONG).show();
        YwDialogManager.Instance().showInputDialog(this, "房间加锁", "", "请输入房间密码", 0,
                "取消", "确定", new YwDialogManager.EventListener() {
                    @Override
                    public void customListener(Object object) {
                        String password = (String) object;
                        if (!TextUtils.isEmpty(password)) {
                            presenter.lockRoom(password);
                        } else {
                            Toast.makeText(LIveRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void sureListener() {

                    }
                });
        // The menu is closed right after the dialog opens, without waiting for the user's answer.
        popHostExit.dismiss();
    }

    /**
     * Sends the opposite of the current TopicStatus. The local flag is not changed here.
     */
    private void onToggleChatScreenClick(View view) {
        presenter.roomChatSreen(!TopicStatus);
        popHostExit.dismiss();
    }

    private void onChangeRoomNameClick(View view) {
        showChangeRoomName();
        popHostExit.dismiss();
    }

    private void onExitRoomClick() {

        exitRoom(false);
    }

    /**
     * Tears down the room. Pass true for skipServerExit to skip the room-exit request to the
     * server; every local step still runs. finish() comes last so the teardown calls above run
     * while the activity is still alive.
     */
    private void exitRoom(boolean skipServerExit) {
        // Drops every pending message, including a queued HANDLER_INITOVER, so room info is not
        // requested after leaving.
        handler.removeCallbacksAndMessages(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        FRuntimeData.getInstance().setFloatUserForm(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        AgoraHelper.getInstance().leaveLiveChannel();
        if (!skipServerExit) {
            presenter.roomExit();
        }
        // Clears the global current seat and room id. 0 is the value used here for no room.
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        // Only non-host users lose their saved mic and speaker state for this room. For the host,
        // the per-room entries stay in the maps.
        if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
            // Both maps are keyed by room id, and the key is checked before removal.
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(presenter.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapMic().remove(presenter.getRoomId());
            }
            if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(presenter.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapSpeaker().remove(presenter.getRoomId());
            }
        }
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        stopGiftQueue();
        AudioPlayer.get().stopPlayer();
        presenter.stopAudioPlay();
        presenter.releaseListener();
        finish();
    }

    /**
     * Does nothing when no room activity is live. The reference is cleared after exiting, so a
     * second call is a no-op.
     */
    public static void finishActivity() {
        if (weakActivity != null && weakActivity.get() != null) {
            weakActivity.get().exitRoom(false);
            weakActivity = null;
        }
    }

    /**
     * Replaces all shown topics with one "消息" entry holding msg. The system notice follows it only
     * while TopicStatus is true.
     */
    private void addAllTopicList(String msg) {
        liveTopicInfoAdapter.clearAllMsg();

        List<LiveSeatB> liveSeatBList = new ArrayList<>();/////////重新刷新当前页面的话题
        LiveSeatB freshRoom = new LiveSeatB();
        freshRoom.setLiveMsg(msg);
        freshRoom.setNickname("消息");
        liveSeatBList.add(freshRoom);
        if (TopicStatus) {

            // systemTopic comes from addSystemTopic. If that has not run yet, a null entry is
            // added here.
            liveSeatBList.add(systemTopic);
        }
        liveTopicInfoAdapter.addAllMsg(liveSeatBList);
    }

    private ImageView img_mic, img_speaker, img_chat, img_game_launched;


    /**
     * Follows the tapped user, then closes the user popup.
     */
    private void onFollowUserClick(LiveSeatB liveSeatB, View view) {


        presenter.followUser(liveSeatB.getUser_id());

        popliveUser.dismiss();

    }

    /**
     * With needSend false, only the icon and the local audio engine change. With needSend true,
     * the new state also goes to the server, is stored for this room, and is broadcast over the
     * channel.
     */
    private void changeMICViewStatus(boolean isMicOpen, boolean needSend) {

        if (isMicOpen) {
            img_mic.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {

            img_mic.setImageResource(R.drawable.icon_liveroom_mic_close);
        }

        MIC_OPEN = isMicOpen ? false : true;


        // The per-room mic entry is keyed by roomInfoP's id, so room info must already be loaded.
        if (needSend) {//////发送服务器和改变麦状态
            presenter.setMicStatus(isMicOpen);
            roomMicPhone = isMicOpen;
            FRuntimeData.getInstance().getMapMic().put(roomInfoP.getId(), isMicOpen);
            FRuntimeData.getInstance().setMicState(isMicOpen);
            presenter.setCurrentRoomMIC(isMicOpen);
            sendChangeMicAgora(isMicOpen);

        }

        // Applied to the engine in both cases, so the local mic always follows the icon.
        AgoraHelper.getInstance().setMICEnable(isMicOpen);

    } ///////改变麦状态


    private SVGAImageView imgView_SVGA;
    private SVGACallback svgaCallback;


    /**
     * When chat is disabled the click listener is removed, so taps on the icon do nothing.
     */
    private void changePublicChat(boolean status) {
        if (status) {
            img_chat.setImageResource(R.drawable.icon_chatroom_chat);
            img_chat.setOnClickListener(this);
        } else {
            img_chat.setImageResource(R.drawable.icon_chatroom_chat_false);
            img_chat.setOnClickListener(null);
        }

    }

    private boolean SPEAKEROPEN = true; /////speaker 状态;
    private boolean MIC_OPEN = false;/////麦克状态

    private boolean roomMicPhone = true;  ///默认开着
    /**
     * Updates the icon, the current user's speaker flag, the audio engine and the global speaker
     * state together.
     */
    private void changeSpeakerViewStatus(boolean isSpeakerOpen) {
        if (isSpeakerOpen) {
            img_speaker.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            img_speaker.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        SPEAKEROPEN = isSpeakerOpen ? false : true;
        presenter.getCurrentUser().setSpeaker(isSpeakerOpen);
        AgoraHelper.getInstance().setSpeakerEnable(isSpeakerOpen);
        FRuntimeData.getInstance().setSpeakerState(isSpeakerOpen);

    }


    private LinkedList<GiftNotifyB> giftLink = null;//////////用来储存礼物队列数据
    private LinkedList<GiftNotifyB> CarLink = null;//////////用来储存座驾队列数据

    /**
     * Gifts are dropped without notice while the queue list is null.
     */
    private void addQueue(GiftNotifyB giftBean) {
        if (giftLink != null) {
            giftLink.add(giftBean);
        }

    }

    /**
     * Same rule as addQueue: cars are dropped while CarLink is null.
     */
    private void addCarQue(GiftNotifyB giftBean) {
        if (CarLink != null) {
            CarLink.add(giftBean);
        }
    }


    private int LiveUserNum = 0;
    private TextView tv_roomUser_num;//显示房间用户个数
    private TextView tv_roomName;


    private HashMap<String, Integer> hashMapUserId = new HashMap<>();
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();


    /**
     * Must run before addAllTopicList is called with TopicStatus true.
     */
    private void addSystemTopic() {
        systemTopic = new LiveSeatB();
        systemTopic.setLiveMsg("官方的喇叭公告，请遵守秩序");
        systemTopic.setNickname(getString(R.string.app_name));
    }

    /**
     * Logs an analytics event tagged with the room source. It then opens the user's details with
     * room_src 1 and this room's id.
     */
    private void onUserDetailsClick(LiveSeatB liveSeatB, View view) {
        Map<String, String> map = new HashMap<>();
        map.put("src", "房间");
        MobclickAgent.onEvent(LIveRoomActivity.this, "10013", map);
        UserForm form = new UserForm();
        form.user_id = liveSeatB.getUser_id();
        form.room_src = 1;
        form.room_id = presenter.getRoomId();
        BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);

        popliveUser.dismiss();


    }

    /**
     * A null message is ignored. Any non-empty client_url is remembered, even from a non-start
     * message. The game icon shows only for a "start" message that carries a URL; any other
     * message hides it. The icon image is replaced only when a URL for it is given.
     */
    private void gameLaunchedOrEnd(AgroaMsg agroaMsg) {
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
     * Builds the gift recipient list, never including the current user. The host comes first, then
     * the host's partner if the room has one. The list is empty when the host opens it in a room
     * without a partner. Needs roomInfoP to be loaded.
     */
    private List<LiveSeatB> getSendUsers() {
        List<LiveSeatB> liveSeatBList = new ArrayList<>();
        if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
            LiveSeatB host = new LiveSeatB();
            // Only the small avatar URL is available, so it fills both avatar sizes.
            host.setAvatar_small_url(roomInfoP.getAvatar_small_url());
            host.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
            host.setUser_id(roomInfoP.getUser_id());
            host.setNickname(roomInfoP.getNickname());
            host.setSelect(false);
            host.setReceive_gift_uid(presenter.getHostId());
            liveSeatBList.add(host);
        }
        if (presenter.getCurrentUser().getId() != presenter.getHostCpId() && roomInfoP.getOther_user() != null) {
            LiveSeatB hostCp = new LiveSeatB();
            hostCp.setAvatar_small_url(roomInfoP.getOther_user().getAvatar_small_url());
            hostCp.setAvatar_100x100_url(roomInfoP.getOther_user().getAvatar_small_url());
            hostCp.setUser_id(presenter.getHostCpId());
            hostCp.setNickname(roomInfoP.getOther_user().getNickname());
            hostCp.setSelect(false);
            hostCp.setReceive_gift_uid(presenter.getHostCpId());
            liveSeatBList.add(hostCp);
        }
        return liveSeatBList;
    }

    /// 主播为4，主播搭档为5，其余为7
    private int getUserSeatIndex(int userId) {
        // The partner check runs last, so if the host and partner ids are equal the result is 5,
        // not 4.
        int seatIndex = userId == presenter.getHostId() ? 4 : 7;
        return userId == presenter.getHostCpId() ? 5 : seatIndex;
    }


}
