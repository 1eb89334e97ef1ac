package com.app.chatRoom;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.RoomPlayerListDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.CustormAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatRoom.widget.SpreadView;
import com.app.chatroomwidget.R;
import com.app.model.agora.LoveValueMsg;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RoomNotice;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.ToastUtils;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.widget.FloatPermissionManager;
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
import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    private CircleImageView img_host_avatar;
    private LiveRoomPresenter presenter;
    private TextView tv_roomName, tv_roomUser_num, tv_host_name, tv_gift_num, tv_topic, tv_topic_content, tv_redpck_num, tv_room_user_car, tv_giftshow_info;
    private GridView gridView;
    private ListView listview;
    private Banner layout_room_banner;
    //相关界面
    private View view_contribution_list, img_close_hotword, layout_topic, view_showGift, layout_redpack_view;
    private ImageView img_gift;
    private ImagePresenter imagePresenter;
    private List<LiveSeatB> listSeats;
    private SpreadView view_voice_border;
    private List<LiveSeatB> listTopic;
    private ImageView img_mic, img_game_launched;
    private ImageView imgView_egg;
    private ImageView img_chat, img_speaker, img_top_right;
    private ImageView img_copy_topic;
    private ImageView img_room_followed, icon_emoji;
    private TextView tv_follow_host, tv_edit_room;
    private SVGAImageView imgView_SVGA;
    private SVGACallback svgaCallback;
    private ImageView giftView;
    private LinkedList<GiftNotifyB> giftLink = null;
    private LinkedList<GiftNotifyB> CarLink = null;
    private ViewGroup giftGroupView;
    private GiftControl giftControl;
    private RocketView rocketView;
    private GifImageView img_host_emoji, img_host_ornament;
    private ImageView icon_more;
    private AudioManager mAudioManager;

    private int[] arrays_mora, arrays_arrays_dice, arrays_sequence, arrays_coins;
    private View layout_total_view;

    private RecyclerView mRecyclerView_hotWord;
    private LinkedList<RoomNotice> noticeList;
    private Runnable noticeRunnable;

    private RoomMusicView roomMusicView;
    private PkControl pkControl;
    private LiveRoomInfoP roomInfoP;
    private boolean isPlaying;
    RoomPlayerListDialog playerListDialog;
    RoomRankFragmentDialog rankDialog;
    MyHandler handler;
    private FamilyRankView familyRankView;
    private FansWinnerView mFansWinnerView;
    private boolean RoomLock;

    void initView() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        presenter = new LiveRoomPresenter(this);
        imagePresenter = new ImagePresenter(0);
        imgView_SVGA = (SVGAImageView) findViewById(R.id.imgView_SVGA);
        // Playing once makes onFinished fire after a single pass. That is where isPlaying is
        // cleared and the car label is hidden.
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
        // INVISIBLE keeps the view's space in the layout, so showing it later does not shift its
        // neighbours.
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
        listSeats = new ArrayList<>();
        listTopic = new ArrayList<>();
        giftLink = new LinkedList<>();
        CarLink = new LinkedList<>();
        layout_room_banner = (Banner) findViewById(R.id.layout_room_banner);
        familyRankView = (FamilyRankView) findViewById(R.id.familyRankView);
        mFansWinnerView = (FansWinnerView) findViewById(R.id.fans_winner_view);
        LinearLayout giftParent = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(giftParent, 2).setHideMode(false)
                .setCustormAnim(new CustormAnim());
        addViewAction();
    }

    /**
     * This is true only when called on the thread that owns the main looper.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void kickUserLeave(int receive_uid) {
        // 友盟统计踢用户
        MobclickAgent.onEvent(this, "10014", new HashMap());
        presenter.kickuserLeaveRoom(receive_uid);
    }

    @Override
    public void kickUserSucess(KickUserInfoP kickUserInfoP, int receive_uid) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msg.service_time = kickUserInfoP.getService_time();
        msg.receive_uid = receive_uid;
        // The role sent with the leave message depends only on whether the current user is the
        // room host.
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            msg.use_role = 5;
        } else {
            msg.use_role = 10;
        }

        // The toast needs both a nickname and a message. The message is copied into the broadcast
        // whenever it is non-empty, even without a nickname.
        if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message()))
            showToast("您已成功将" + kickUserInfoP.getUser_nickname() + "踢出房间" + kickUserInfoP.getKick_user_message());
        if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            msg.content = kickUserInfoP.getKick_user_message();
        }
        // Other clients act on the kick only through this channel message, so nothing else tells
        // them about it.
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    @Override
    public void lockRoomSuccess() {
        // 友盟事件统计
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap());
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
        ToastUtils.showToast(this, "房间已加密", 1);
        // The lock flag is set only after the broadcast goes out and the toast is shown.
        RoomLock = true;
    }

    @Override
    public void loveValueChange(SimpleResultP p) {
        LoveValueMsg model = new LoveValueMsg();
        model.action = AgroaMsg.ActionType.LOVE_VALUE_NOTICE_STATUS.getVelue();
        model.service_time = p.getService_time();
        // This reads roomInfoP, so it must already be set. The channel name also comes from
        // roomInfoP here, not from the presenter.
        model.room_id = roomInfoP.getId();
        model.love_value_status = p.love_value_status;
        AgoraHelper.getInstance().sendChanalMsg(roomInfoP.getChannel_name(), new Gson().toJson(model));
    }

    @Override
    public void musicPermission(LiveSeatB info) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msg.seatInfo = info;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // This result is expected to carry a GiftNotifyB under "data". Both seat positions are
            // filled in here before it is broadcast.
            if (requestCode == 10086) {
                GiftNotifyB updateInfoP = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.GIFT.getVelue();
                // Positions are worked out from this client's seat list. The indexes therefore
                // match the seats as this client last saw them.
                updateInfoP.setSend_position(getUserSeatIndex(updateInfoP.getSender_id()));
                updateInfoP.setReceive_position(getUserSeatIndex(updateInfoP.getUser_id()));
                msg.gift = updateInfoP;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));

            }
        } else if (requestCode == 200) {
            if (FloatPermissionManager.getInstance().applyFloatWindowOnlyFinish(this)) {
                // Order matters here: back-press handling minimises and releases the room first,
                // then the presenter listeners are dropped, then the activity finishes.
                onBackPressed();
                presenter.releaseListener();
                finish();
            }
        }
        // Every result is also forwarded to the third-party login handler, whatever its request
        // code or outcome.
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // 第一时间检测礼物队列
        startGiftQueue();
        // Runtime permission requests exist only from API 23 up. Older versions are granted at
        // install, and the request code used is 10000.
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
                // Each tick consumes at most one notice, oldest first. A notice with expire_time 5
                // holds the next tick for 5 × 1000 = 5000 ms; an empty queue or an expire_time of
                // 0 falls back to 8000 ms. The runnable always reposts itself, so polling
                // continues until its callbacks are removed from the handler.
                handler.postDelayed(this, currentShowNotice != null && currentShowNotice.expire_time != 0 ? currentShowNotice.expire_time * 1000 : 8 * 1000); // 公告还有8秒自动退场
            }
        };
        // The first run happens right away, and handler must already be assigned by this point.
        handler.post(noticeRunnable);
    }

    @Override
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        // The volume callback is delivered off the UI thread, so all seat and border view changes
        // are posted to it.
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
                            // A user_id of 0 marks an empty seat. The check also keeps an empty
                            // seat from matching the local speaker, whom the engine reports as uid
                            // 0.
                            if (listSeats.get(i).getUser_id() != 0 && listSeats.get(i).getUser_id() == speakers.get(j).uid) {
                                // The engine reports volume on a 0–255 scale, and only levels
                                // above 20 start the ripple.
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
                    // Any remote speaker who is not on a seat triggers a status lookup. Because
                    // this runs on every volume report, the lookup can repeat for the same uid.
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

    @Override
    public void onBackPressed() {
        // The room is minimised and released before the default back handling runs.
        presenter.miniRoom();
        releaseRoom();
        super.onBackPressed();
    }

    @Override
    public void onChange(Music entity) {
        showMusicPop(entity);
        // This only logs the player state; the pop-up is refreshed for every change either way.
        MLog.i("wzc", "isplaying:" + AudioPlayer.get().isPlaying());
    }
}
