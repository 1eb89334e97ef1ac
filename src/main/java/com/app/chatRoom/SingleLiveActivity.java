package com.app.chatRoom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.popup.TopicPopupWindow;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatRoom.widget.SeatView;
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
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mmkv.MMKV;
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

public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener,IPayLiveView {

    public static String CODE_DICE = "dice";
    public static String CODE_FILP_CONINS = "flipcoin";
    public static String CODE_MORA = "mora";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    private static final int SENDGIFT = 10086;
    private MMKV mMMKV;
    private int userId;
    /**
     * A weak reference, so the static field does not keep a finished activity alive.
     */
    public static WeakReference<SingleLiveActivity> weakActivity;
    private RecyclerView mRecyclerView_hotWord;
    private boolean TopicStatus;
    //麦克风按钮
    private ImageView img_mic;
    //扬声器
    private ImageView img_speaker;
    //礼物
    private ImageView img_gift;
    //评论
    private ImageView img_chat;
    private SeatView mSeatView_host;
    private CircleImageView img_accepter_avatar;
    private CircleImageView img_sender_avatar;
    private Banner layout_room_banner;
    private TextView tv_roomName, txt_accepter_name, txt_sender_name, tv_roomUser_num, tv_room_user_car;
    private TextView tv_edit_room,  tv_follow_host;
    private TextView txt_send_nums;
    private ImageView img_game_launched;
    private ImageView img_match_chat;
    private ImageView img_room_followed;
    private ImageView img_send_gift;
    private ImageView giftView;
    //topic
    private TextView tv_topic, tv_topic_content;
    private AudioManager audoManager;
    private boolean SPEAKEROPEN = true;
    private boolean MIC_OPEN = false;
    private boolean roomMicPhone = true;
    private TextView tv_redpck_num;
    private String[] room_category_ids = null;
    private TextView tv_giftshow_info;
    private TextView tv_gift_num;
    private int LiveUserNum = 0;
    private HashMap<String, Integer> hashMapUserId = new HashMap<>();
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();
    private List<LiveSeatB> listTopic, listSeats;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private ListView listview;
    private TopicPopupWindow topicPop;
    private FansWinnerView mFansWinnerView;
    private List<int[]> colorArray = new ArrayList<>();
    private ImagePresenter imagePresenter;
    private LiveRoomPresenter presenter;
    private SVGAImageView imgView_SVGA;
    private int lastRoomId;
    private PkActionInfoP currentPKInfo;
    private IPkInitiateView iPkSeatView;
    private PkControl pkControl;
    private CarPromptAnimation carPromptAnimation;
    private ThemeManagerDailog mThemeManagerDailog;
    private PopupRoomGift popupRoomGift;
    private RoomGiftDialog roomGiftDialog;
    private View layout_redpack_view;
    private View view_showGift;

    private SeatView.OnGameResultListener mGameResultListener = new SeatView.OnGameResultListener() {

        @Override
        public void gameEmojiResult(LiveSeatB liveSeatB, int[] resultIndex) {
            showGameResultPic(liveSeatB, resultIndex);
        }
    };

    private UserCardDialog mCardDialog;
    //礼物播放
    private LinkedList<GiftNotifyB> giftLink = null;
    //礼物车播放
    private LinkedList<GiftNotifyB> CarLink = null;
    private Thread giftThread;
    private List<Integer> muteMsgUserList = new ArrayList<>();

    private ViewGroup giftGroupView;
    private LiveSeatB systemTopic;
    private RoomEmojiDialog mEmojiDialog;

    private boolean RoomLock;
    private ImageView icon_emoji, icon_more;
    private View layout_bottom, layout_total_view;
    private View layout_topic, img_close_hotword;
    private TextView tv_user_name;
    private View popliveUserExitView, popliveUserView, popHostExitView, popHostView;
    private PopupWindow popliveUserExit, popliveUser, popHostExit;


    private GiftControl giftControl;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private ParticleControl particleControl;

    private RoomMusicView roomMusicView;
    private ImageView img_copy_topic;
    PopupWindow popHost;
    private int seatStatus = 2;
    private List<GiftPositionB> giftPositions = new ArrayList<>();
    private GiftPositionB[] giftPositionBS = null;
    private final int HANDLER_INITOVER = 450;

    /**
     * Bound to the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The clipboard and the chat adapter are created before room info is requested, so
            // room info results already find an adapter to fill.
            switch (msg.what) {
                case HANDLER_INITOVER:
                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, SingleLiveActivity.this, imagePresenter, SingleLiveActivity.this);
                    listview.setAdapter(liveTopicInfoAdapter);
                    presenter.getLiveRoomInfo();
                    break;
                case 1:

                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    private LiveRoomInfoP roomInfoP;

    private View popAnchorselfView;

    private PopupWindow popAnchorself;

    private ClipboardManager clipboardManager;

    private View layout_one_light;
    private ImageView view_one_light_bg;
    private boolean matching = false;
    private boolean isRunning = true;
    private boolean isPlaying = false;
    private ObjectAnimator animator_enter, animator_middle;
    private AnimatorSet animatorSet;
    private RocketView rocketView;
    private boolean gifAnimInit = false;
    private CountDownTimer firstRechargeDownTimer;

    private View view_continue_button;
    private InputDialogFragment inputDialogFragment = null;
    private RoomRankFragmentDialog mRoomRankFragmentDialog = null;
    private SVGACallback svgaCallback;
    //观察者
    private RefrshBrodCast refrshBrodCast;
    private LocalBroadcastManager localBroadcastManager;

    private Red_packet red_packet;

    private MarqueeTextView tv_room_notify;
    private ImageView img_top_right;

    private boolean netchange = false;
    private int netChangeTime = 0;
    private String currentGameUrl = null;
    private ContinueControl continueControl;
    private View view_contribution_list;

    private ObjectAnimator view_showGift_anim;

    private EmojiCountDownTimer emojiCountDownTimer;

    private AudioManager mAudioManager;

    private SharePopwindow sharePopwindow = null;
    private Handler popHandler = new Handler();

    private LinkedList<RoomNotice> noticeList = new LinkedList<>();
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private View view_room_notify;

    private SparseArray<EmojiCountDownTimer> timerHashMap;

    private PayLivePresenter mLivePresenter;

    private Runnable noticeRunnable;
    private ShareDetailsP shareP = null;

    private Dialog roomChaneDialog = null;

    private void onUserLeaveChannel(int uid) {

        // host left: show the matching state or an empty host seat
        if (uid == presenter.getHostId()) {
            if(matching){
                mSeatView_host.onHostMatching(true);
            }else {
                mSeatView_host.onHostLeaveChannel();
            }
            matching = false;
        }

        // Uids in LiveUserNumSet take this branch instead of the hashMapUserId toggle below. The
        // LiveUserNum > 1 guard keeps this path from taking the count under 1.
        if (null != LiveUserNumSet && LiveUserNumSet.contains(uid) && LiveUserNum > 1) {
            LiveUserNumSet.remove(uid);
            LiveUserNum = LiveUserNum + LiveUserNumSet.size();
            tv_roomUser_num.setText("" + LiveUserNum);
        } else {
            // The else below binds to the inner containsKey check, so nothing changes when the
            // count is already 1 or less. A uid's first leave is recorded and decrements the
            // count; a second leave for the same uid only clears the record. Example: count 5, uid
            // 7 leaves twice, giving 4 and then 4.
            if (LiveUserNum > 1 && hashMapUserId != null) if (hashMapUserId.containsKey("" + uid)) {
                hashMapUserId.remove("" + uid);
                tv_roomUser_num.setText("" + LiveUserNum);
            } else {
                hashMapUserId.put("" + uid, uid);
                LiveUserNum--;
                tv_roomUser_num.setText("" + LiveUserNum);
            }
        }
    }

    private void showRoomRankDialog(View v) {
        if (mRoomRankFragmentDialog == null) {
            mRoomRankFragmentDialog = new RoomRankFragmentDialog();
        }
        mRoomRankFragmentDialog.setFansButtonClickListener(new RoomRankFragmentDialog.FansButtonClickListener() {
            @Override
            public void sendGift() {
                mRoomRankFragmentDialog.dismiss();
                // Reuses the gift button's click handling, so this path works the same way as
                // tapping the button.
                img_gift.performClick();
            }

            @Override
            public void showDetailsCard(int userId) {
                // The card is fetched through the presenter after the rank dialog closes.
                mRoomRankFragmentDialog.dismiss();
                presenter.getCardInfo(userId);
            }
        });
        // The dialog instance is reused. This check keeps the same fragment from being shown
        // twice, which the fragment manager rejects. The listener is set again on every call.
        if (!mRoomRankFragmentDialog.isAdded() && !mRoomRankFragmentDialog.isVisible()) {
            mRoomRankFragmentDialog.show(getSupportFragmentManager(), "mRoomRankFragmentDialog");
        }
    }

    private void muteSeatUserChat(LiveSeatB liveSeatB, View view) {
        // The server is told first, then the mute is broadcast to the channel so other members
        // apply it. After that the local seat flag and the muted list are updated.
        presenter.muteUserChat(liveSeatB.getUser_id());
        popHost.dismiss();
        AgroaMsg roomMsg = new AgroaMsg();
        roomMsg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
        roomMsg.seatInfo = liveSeatB;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new com.google.gson.Gson().toJson(roomMsg));
        liveSeatB.setUser_chat(true);
        // Keeps each user id in muteMsgUserList at most once.
        if (!muteMsgUserList.contains(liveSeatB.getUser_id())) {
            muteMsgUserList.add(liveSeatB.getUser_id());
        }
        liveTopicInfoAdapter.notifyDataSetChanged();
    }

    private void allowSeatUserChat(LiveSeatB liveSeatB, View view) {
        presenter.openUserChat(liveSeatB.getUser_id());
        popHost.dismiss();
        AgroaMsg roomMsg = new AgroaMsg();
        roomMsg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
        roomMsg.seatInfo = liveSeatB;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new com.google.gson.Gson().toJson(roomMsg));
        liveSeatB.setUser_chat(false);
        if (muteMsgUserList.contains(liveSeatB.getUser_id())) {
            // remove(int) removes by index, not by value, which is why this loops over indexes
            // instead of calling remove(userId). muteSeatUserChat never adds a duplicate, so at
            // most one entry matches and skipping the element after a removal does no harm.
            for (int i = 0; i < muteMsgUserList.size(); i++) {
                if (muteMsgUserList.get(i) == liveSeatB.getUser_id()) {
                    muteMsgUserList.remove(i);
                }
            }
        }
    }

    private void closeHostPopup(View view) {
        popHost.dismiss();
    }

    private void toggleRoomChatScreen(View view) {
        // Asks for the opposite of the current TopicStatus. The field itself is not changed here.
        presenter.roomChatSreen(!TopicStatus);
        popHostExit.dismiss();
    }

    private void toggleSeatVisibility(View view) {
        presenter.hideOrShowSeat(seatStatus);
        popHostExit.dismiss();
    }

    private void sendGiftFromUserPopup(LiveSeatB liveSeatB, View view) {
        sendGift(liveSeatB);
        popliveUser.dismiss();
    }

    private void addAllTopicList(String msg) {
        // Replaces the whole chat list with this one message, plus the system notice when
        // TopicStatus is set.
        liveTopicInfoAdapter.clearAllMsg();
        List<LiveSeatB> temp = new ArrayList<>();
        LiveSeatB seatB = new LiveSeatB();
        seatB.setLiveMsg(msg);
        seatB.setNickname("消息");
        temp.add(seatB);
        // systemTopic must have been built by addSystemTopic first. Otherwise a null entry is
        // added here.
        if (TopicStatus) {
            temp.add(systemTopic);
        }
        liveTopicInfoAdapter.addAllMsg(temp);
    }


    private SeatView.OnSeatClickListener mSeatClickListener = new SeatView.OnSeatClickListener() {
        @Override
        public void seatClick(LiveSeatB liveSeatB) {
            // Only a click on the host's seat opens a card. roomInfoP must already be loaded here.
            if (liveSeatB != null && liveSeatB.getUser_id() == roomInfoP.getUser_id()) { //点击主播的直达用户卡片
                presenter.getCardInfo(liveSeatB.getUser_id());
            }
        }
    };

    private void addCarQue(GiftNotifyB giftSend) {
        // The gift is dropped when the car queue does not exist.
        if (null != CarLink) {
            CarLink.add(giftSend);
        }
    }

    private void addQueue(GiftNotifyB giftSend) {
        // The gift is dropped when the gift queue does not exist.
        if (null != giftLink) {
            giftLink.add(giftSend);
        }
    }


    private void addSystemTopic() {
        systemTopic = new LiveSeatB();
        systemTopic.setLiveMsg("官方的喇叭公告，请遵守秩序");
        systemTopic.setNickname(getString(com.app.chatroomwidget.R.string.app_name));
    }

    private void goToUserDetails(LiveSeatB liveSeatB, View view) {
        Map<String, String> data = new HashMap<>();
        data.put("src", "房间");
        MobclickAgent.onEvent(this, "10013", data);
        UserForm userForm = new UserForm();
        userForm.user_id = liveSeatB.getUser_id();
        userForm.room_src = 1;
        userForm.room_id = presenter.getRoomId();
        BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
        // Clears the selected seat before leaving for the user's details page.
        curentLiveSeatB = null;
        popliveUser.dismiss();
    }

    private LiveSeatB curentLiveSeatB;

    private FirstRechargeDialog firstRechargeDialog;

    private void changeMICViewStatus(boolean value, boolean isUpload) {
        if (value) {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_open);
        } else {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_close);
        }
        // MIC_OPEN always holds the opposite of the state just applied. Example: value true leaves
        // MIC_OPEN false.
        MIC_OPEN = !value;
        // With isUpload false, only the icon and the local engine change. The server, runtime maps
        // and channel members are left as they were.
        if (isUpload) {
            presenter.setMicStatus(value);
            roomMicPhone = value;
            FRuntimeData.getInstance().getMapMic().put(roomInfoP.getId(), value);
            FRuntimeData.getInstance().setMicState(value);
            presenter.setCurrentRoomMIC(value);
            sendChangeMicAgora(value);
        }
        // Runs on both paths, so the engine always ends up matching the icon.
        AgoraHelper.getInstance().setMICEnable(value);
    }

    private void changePublicChat(boolean isAllowed) {
        if (isAllowed) {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat);
            img_chat.setOnClickListener(this);
        } else {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat_false);
            // Removing the listener makes the chat button inert while public chat is off.
            img_chat.setOnClickListener(null);
        }
    }

    private void changeSpeakerViewStatus(boolean value) {
        if (value) {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_open);
        } else {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_close);
        }
        // As with MIC_OPEN, SPEAKEROPEN stores the inverse of the speaker state just set.
        SPEAKEROPEN = !value;
        presenter.getCurrentUser().setSpeaker(value);
        AgoraHelper.getInstance().setSpeakerEnable(value);
        FRuntimeData.getInstance().setSpeakerState(value);
    }

    private void closePopAndStopPlay() {
        // A paused track counts as active too, so it is also stopped and the music view hidden.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            roomMusicView.setVisibility(View.GONE);
            AudioPlayer.get().stopPlayer();
        }
    }

    private void closeLiveUserPopup(View view) {
        popliveUser.dismiss();
    }

    private void exitRoom(boolean isAutoExit) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        FRuntimeData.getInstance().setFloatUserForm(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        AgoraHelper.getInstance().leaveLiveChannel();//离开频道
        // An automatic exit skips the roomExit request to the server. The local teardown below
        // still runs in full.
        if (!isAutoExit) {
            presenter.roomExit();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        // Only non-hosts lose their saved mic and speaker state for this room. The host keeps the
        // per-room entries.
        if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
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
        // Releases the room before finish(), so everything else is already stopped by then.
        releaseRoom();
        finish();
    }

}
