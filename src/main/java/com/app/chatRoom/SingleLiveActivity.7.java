package com.app.chatRoom;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.popup.TopicPopupWindow;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.gifdoublehit.CustormAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatRoom.widget.SeatView;
import com.app.chatroomwidget.R;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.ToastUtils;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.app.widget.FloatPermissionManager;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;
import com.youth.banner.Banner;

import io.agora.rtc.IRtcEngineEventHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner,
        ContinueControl.ContinueListener, IPayLiveView {

    private RoomMusicView roomMusicView;
    private ListView listview;
    private ImageView view_one_light_bg;
    private View layout_one_light;
    private TextView tv_room_user_car;
    private TextView tv_redpck_num;
    private CircleImageView img_accepter_avatar, img_sender_avatar;
    private TextView txt_sender_name, txt_accepter_name;
    private ImageView img_send_gift;
    private TextView txt_send_nums;
    private ImageView img_speaker;
    private View view_contribution_list;
    private SeatView mSeatView_host;
    private LiveRoomPresenter presenter;
    private View view_showGift;
    private TextView tv_giftshow_info, tv_gift_num;
    private ViewGroup giftGroupView;
    private View layout_bottom, view_room_notify, layout_redpack_view;
    private MarqueeTextView tv_room_notify;
    private ImageView img_gift, img_top_right, giftView, img_match_chat;
    private GiftControl giftControl;
    private TextView tv_roomName, tv_roomUser_num;
    private ImageView img_chat, img_mic;
    private ImageView icon_emoji;//表情
    private ImageView icon_more;
    private ImageView img_game_launched;
    private PkControl pkControl;
    private PayLivePresenter mLivePresenter;
    private LiveRoomInfoP roomInfoP;
    private RocketView rocketView;
    private TopicPopupWindow topicPop;
    private RecyclerView mRecyclerView_hotWord;
    private ThemeManagerDailog mThemeManagerDailog;
    private View img_close_hotword;
    private ImagePresenter imagePresenter;
    private TextView tv_follow_host, tv_edit_room;
    private ImageView img_room_followed;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private boolean RoomLock;
    private View layout_topic;
    private TextView tv_topic, tv_topic_content, tv_user_name;
    private AudioManager mAudioManager;
    private ImageView img_copy_topic;
    private LinkedList<RoomNotice> noticeList;
    private FansWinnerView mFansWinnerView;
    private Runnable noticeRunnable;
    private View layout_total_view;
    private Banner layout_room_banner;
    private SVGACallback svgaCallback;

    private LinkedList<GiftNotifyB> giftLink = null;
    private LinkedList<GiftNotifyB> CarLink = null;

    private SVGAImageView imgView_SVGA;

    @Override
    public void getThemeListSuccess(List<ThemeB> themeList) {
        // The dialog and its click listener are built once and reused. Later calls only refresh
        // the current theme URL and the list.
        if (mThemeManagerDailog == null) {
            mThemeManagerDailog = new ThemeManagerDailog();
            mThemeManagerDailog.setThemeClickListener(new ThemeManagerDailog.ItemThemeClickListener() {
                @Override
                public void itemClick(int id, boolean is_default) {
                    presenter.setRoomThemes(id, is_default);
                }

                @Override
                public void gotoThemeStore() {

                }
            });
        }
        mThemeManagerDailog.setCurrentThemeUrl(roomInfoP.getTheme_image_url());
        mThemeManagerDailog.setDataList(themeList);
        // Showing a dialog that is already added, or showing one while the activity is finishing,
        // would fail. Both cases are skipped, and an open dialog just keeps the new data.
        if (!isFinishing() && !mThemeManagerDailog.isAdded()) {
            mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
        }
    }

    @Override
    public void getTopicSuccess(TopicDetailsP details) {
        if (topicPop == null) {
            topicPop = new TopicPopupWindow(this);
        }
        topicPop.setDetails(details);
        // The popup is anchored to tv_topic, so it is not shown once the activity is finishing.
        if (!isFinishing()) {
            topicPop.showWindow(tv_topic);
        }
    }


    @Override
    public void hideSeat(int hide_room_seat) {
        // This tells every client in the channel to apply the hide_room_seat value. The change is
        // sent as a channel message and not applied to local views here.
        AgroaMsg msgB1 = new AgroaMsg();
        msgB1.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
        msgB1.hide_room_seat = hide_room_seat;
        String str = new Gson().toJson(msgB1);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), str);
    }

    /**
     * 更多列表中的操作
     */
    @Override
    public void initMoreActionMenu(List<MenuActionItemB> mMenuList) {
        if (mRoomActionMenuDialog == null) {
            mRoomActionMenuDialog = new RoomActionMenuDialog();
            mRoomActionMenuDialog.setMenuClickListener(new RoomActionMenuDialog.ItemMenuClickListener() {
                @Override
                public void itemClick(MenuActionItemB menuActionItemB) {
                    clickLocalMenu(menuActionItemB);
                }
            });
        }
        // A null menu list becomes an empty list, so the dialog never receives null.
        if (null == mMenuList) {
            mMenuList = new ArrayList<>();
        }
        mRoomActionMenuDialog.setMenuList(mMenuList);
        // This applies the same guard as the theme dialog: it will not show twice and will not
        // show while finishing.
        if (!mRoomActionMenuDialog.isAdded() && !isFinishing()) {
            mRoomActionMenuDialog.show(getSupportFragmentManager(), "roomMenuDialog");
        }
    }

    @SuppressLint("WrongViewCast")
    void initView() {
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        presenter = new LiveRoomPresenter(this);
        imagePresenter = new ImagePresenter(0);
        imgView_SVGA = this.findViewById(R.id.imgView_SVGA);
        // The animation plays once per start, so onFinished fires after each gift or car effect.
        // That resets isPlaying and lets the next queued item play.
        imgView_SVGA.setLoops(1);
        imgView_SVGA.setCallback(svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                isPlaying = false;
                // The car banner is hidden only if it is still visible when the animation ends.
                if (tv_room_user_car.getVisibility() == View.VISIBLE) {
                    userCarAnimHide();
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        mSeatView_host = this.findViewById(R.id.seat_host);
        rocketView = this.findViewById(R.id.rocketView);
        rocketView.setRocketListener(this);
        tv_topic = this.findViewById(R.id.tv_topic);
        layout_topic = findViewById(R.id.layout_topic);
        tv_topic_content = this.findViewById(R.id.tv_topic_content);
        tv_user_name = this.findViewById(R.id.tv_user_name);
        roomMusicView = findViewById(R.id.music_pop_view);
        img_copy_topic = findViewById(R.id.img_copy_topic);
        tv_follow_host = findViewById(R.id.tv_follow_host);
        tv_edit_room = findViewById(R.id.tv_edit_room);
        img_room_followed = findViewById(R.id.img_room_followed);
        mSeatView_host.setOnGameResultListener(mGameResultListener);
        mSeatView_host.setSeatClickListener(mSeatClickListener);
        mRecyclerView_hotWord = findViewById(R.id.recycle_hotword);
        img_close_hotword = findViewById(R.id.img_close_hotword);
        layout_total_view = findViewById(R.id.layout_total_view);
        mRecyclerView_hotWord.setVisibility(View.GONE);
        img_close_hotword.setVisibility(View.GONE);
        findViewById(R.id.imgView_egg).setVisibility(View.GONE);
        listview = (ListView) this.findViewById(R.id.listview_danmu);
        giftView = (ImageView) this.findViewById(R.id.img_giftview);
        giftGroupView = (ViewGroup) this.findViewById(R.id.giftgroupview);
        img_chat = this.findViewById(R.id.imgb_chat);
        img_speaker = this.findViewById(R.id.imgb_speaker);
        img_mic = this.findViewById(R.id.imgb_mic);
        img_gift = this.findViewById(R.id.img_room_gift);
        img_top_right = this.findViewById(R.id.img_live_top_right);
        tv_roomName = this.findViewById(R.id.tv_liveroom_name);
        tv_roomUser_num = this.findViewById(R.id.tv_liveroom_usernum);
        view_showGift = this.findViewById(R.id.layout_gift_show);
        tv_giftshow_info = (TextView) this.findViewById(R.id.tv_showgiftinfo);
        tv_gift_num = (TextView) this.findViewById(R.id.tv_giftnum);
        view_contribution_list = this.findViewById(R.id.view_contribution_list);
        view_contribution_list.setVisibility(View.INVISIBLE);
        BaseUtils.getScreenSize(SingleLiveActivity.this);
        icon_emoji = findViewById(R.id.icon_emoji);
        img_game_launched = findViewById(R.id.img_game_launched);
        img_match_chat = findViewById(R.id.img_match_chat);
        icon_more = findViewById(R.id.icon_more);
        layout_bottom = findViewById(R.id.layout_bottom);
        view_room_notify = findViewById(R.id.view_room_notify);
        tv_room_notify = findViewById(R.id.tv_room_notidy_content);
        tv_room_user_car = findViewById(R.id.tv_user_with_car_info);
        layout_redpack_view = findViewById(R.id.layout_redpack_view);
        tv_redpck_num = findViewById(R.id.txt_redpack_num);
        pkControl = new PkControl(this, this);
        // The seat and topic lists are created here, so anything that reads them must run after
        // initView.
        listSeats = new ArrayList<>();
        listTopic = new ArrayList<>();
        LinearLayout ll_gift_parent = (LinearLayout) this.findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(ll_gift_parent, 2).setHideMode(false).setCustormAnim(new CustormAnim());
        // The hardware volume keys adjust the voice-call stream, the one live audio plays on,
        // instead of the ringer.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // The gift and car queues start empty. Items are added to them only after initView has
        // run.
        giftLink = new LinkedList<>();
        CarLink = new LinkedList<>();
        img_accepter_avatar = (CircleImageView) findViewById(R.id.img_light_accepter_avatar);
        img_sender_avatar = (CircleImageView) findViewById(R.id.img_light_sender_avatar);
        txt_sender_name = (TextView) findViewById(R.id.txt_light_sender_name);
        txt_accepter_name = (TextView) findViewById(R.id.txt_light_accepter_name);
        img_send_gift = findViewById(R.id.img_send_gift);
        txt_send_nums = (TextView) findViewById(R.id.txt_send_nums);
        view_one_light_bg = (ImageView) findViewById(R.id.view_one_light_bg);
        layout_one_light = findViewById(R.id.layout_one_light);
        layout_room_banner = findViewById(R.id.layout_room_banner);
        mFansWinnerView = findViewById(R.id.fans_winner_view);
        // This runs last, after every view field above has been bound.
        addViewAction();
    }

    public boolean isMainThread() {
        // This is true only when the calling thread's looper is the main looper. Threads without a
        // looper get null and compare false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private Handler handler;
    private boolean isPlaying;
    private SeatView.OnGameResultListener mGameResultListener;
    private SeatView.OnSeatClickListener mSeatClickListener;


    @Override
    public void kickUserLeave(int receive_uid) {
        MobclickAgent.onEvent(this, "10014", new HashMap());
        presenter.kickuserLeaveRoom(receive_uid);
    }

    @Override
    public void kickUserSucess(KickUserInfoP kickUserInfoP, int uid) {
        AgroaMsg msgB1 = new AgroaMsg();
        msgB1.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msgB1.service_time = kickUserInfoP.getService_time();
        msgB1.receive_uid = uid;
        // Role 5 marks a kick made by the room host, and 10 marks a kick by anyone else. The value
        // travels in the LEAVEROOM message.
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            msgB1.use_role = 5;
        } else {
            msgB1.use_role = 10;
        }
        // The toast needs both the nickname and the kick message. The message content alone is
        // enough to be attached to the broadcast.
        if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            showToast("您已成功将" + kickUserInfoP.getUser_nickname() + "踢出房间" + kickUserInfoP.getKick_user_message());
        }
        if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            msgB1.content = kickUserInfoP.getKick_user_message();
        }
        String data = new Gson().toJson(msgB1);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), data);
    }

    private List<LiveSeatB> listSeats;
    private List<LiveSeatB> listTopic;

    @Override
    public void lockRoomSuccess() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap());
        AgroaMsg chatMsg = new AgroaMsg();
        chatMsg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        String data = new Gson().toJson(chatMsg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), data);
        ToastUtils.showToast(SingleLiveActivity.this, "房间已加密", 1);
        // The flag is set only after the lock has been broadcast to the channel.
        RoomLock = true;
    }

    @Override
    public void matchStartDetailsInfo(MatchRoomDetailsP roomDetailsP) {
        YwDialogManager.Instance().showCommonDialog(this, roomDetailsP.getTitle(), roomDetailsP.getDes(), "取消", "心动私聊", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                mLivePresenter.startChatLive(roomInfoP.getId(), roomInfoP.getUser_id());
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object view) {

            }
        });
    }

    @Override
    public void musicPermission(LiveSeatB seatB) {
        // The whole seat object is broadcast with MODIFYRSEAT, so receivers get the updated seat
        // state.
        AgroaMsg msgB = new AgroaMsg();
        msgB.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msgB.seatInfo = seatB;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgB));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 10086 returns a gift to broadcast to the channel. 10010 reloads the theme list for
            // the current room.
            if (requestCode == 10086) {
                GiftNotifyB gift = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg msgB1 = new AgroaMsg();
                msgB1.action = AgroaMsg.ActionType.GIFT.getVelue();
                // Sender and receiver seat indexes are written into the gift before it is
                // serialized, so the broadcast carries both positions.
                gift.setSend_position(getUserSeatIndex(gift.getSender_id()));
                gift.setReceive_position(getUserSeatIndex(gift.getUser_id()));
                msgB1.gift = gift;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgB1));
            } else if (requestCode == 10010) {
                presenter.getRoomThemesList(presenter.getRoomId());
            }
        } else if (requestCode == 200) {
            boolean result = FloatPermissionManager.getInstance().applyFloatWindowOnlyFinish(this);
            if (result) {
                onBackPressed();
                presenter.releaseListener();
                finish();
            }
        }
        // Every result, whatever its code, is also forwarded to the third-party login handler.
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        startGiftQueue();
        // Runtime permission requests exist only above API 22, so older devices skip the prompt.
        // The result comes back under request code 10000.
        if (ContextCompat.checkSelfPermission(SingleLiveActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }
        // The runnable reposts itself on every run, so the notice loop keeps going until its
        // callbacks are removed from handler. Notices are taken from the head of noticeList, so
        // they show in arrival order, one at a time.
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice currentNotice = null;
                if (null != noticeList && noticeList.size() > 0) {
                    currentNotice = noticeList.removeFirst();
                    showRoomNotify(currentNotice);
                }
                // show the next notice once the current one expires, or after 8 seconds
                handler.postDelayed(this, null == currentNotice || 0 == currentNotice.expire_time ? 8000 : currentNotice.expire_time * 1000);
            }
        };
        // handler must already be assigned when onAfterCreate runs, or this first post throws a
        // NullPointerException.
        handler.post(noticeRunnable);
    }

    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        // Seat views may only be touched on the main thread, so the volume update is posted there
        // rather than run on the callback's thread.
        runOnUiThread(() -> updateSeatVolumes(speakers));
    }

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
    public void onChannelUserList(List<String> list) {
        runOnUiThread(() -> {

        });
    }
}
