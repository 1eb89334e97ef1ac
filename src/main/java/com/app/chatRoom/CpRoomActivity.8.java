package com.app.chatRoom;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.CustormAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpreadView;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.ToastUtils;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.app.widget.FloatPermissionManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

/**
 * 单聊房
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView,
        OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    private AudioManager mAudioManager;
    private LiveRoomInfoP roomInfoP;
    private LiveRoomPresenter presenter;
    private ImagePresenter imagePresenter;
    private RoomMusicView roomMusicView;
    //主持人发言时的外框
    private SpreadView view_voice_border, view_cp_voice_border;
    private int[] arrays_laohuji_red, arrays_laohuji_glod, arrays_laohuji_green;
    private int[] arrays_mora;
    private int[] arrays_arrays_dice;
    private int[] arrays_sequence;
    private int[] arrays_coins;
    private List<int[]> colorArray;
    private GiftControl giftControl;
    // 用于存放礼物动画的容器
    private ViewGroup giftGroupView;
    private ListView listview;
    private ImageView img_send_gift, layout_cp_group, icon_emoji, icon_more, icon_share;
    private CircleImageView img_host_avatar, img_host_cp_avatar;
    private GifImageView img_host_emoji, img_host_cp_emoji, img_host_ornament, img_host_ornament_right;
    private ImageView img_gift, img_chat, img_speaker, img_mic, img_game_launched;
    private ImageView img_left_back, img_top_right;
    private ImageView giftView;                //礼物漂浮图片以动画的形式去执行
    private TextView tv_room_user_car;
    private TextView tv_host_name, tv_host_cp_name, tv_roomName, tv_roomUser_num, tv_gift_num, tv_redpck_num;
    private CircleImageView img_accepter_avatar, img_sender_avatar;
    private TextView txt_sender_name, txt_accepter_name;
    //显示送礼信息的View,包括发送礼物界面
    private View view_showGift, view_contribution_list;
    //热门话题推荐View
    private View img_close_hotword, layout_redpack_view, layout_total_view;
    //合并连送数量的View
    private TextView txt_send_nums, tv_giftshow_info;
    private ImageView view_one_light_bg;
    private View layout_one_light;
    private Banner layout_room_banner;
    private ViewPager view_pager_emoji;
    private LinearLayout layout_small_zero;

    //底部布局
    private View layout_bottom;
    //礼物横幅
    private SVGAImageView imgView_SVGA;
    private boolean isPlaying;
    //座位信息
    private List<LiveSeatB> listSeats;
    //话题信息集合
    private List<LiveSeatB> listTopic;
    private GridView gridView;
    private SVGACallback svgaCallback;

    private MarqueeTextView tv_room_notify;
    private View view_room_notify;
    private LinkedList<RoomNotice> noticeList;

    private RocketView rocketView;

    private PkControl pkControl;

    private FamilyRankView familyRankView;

    private RecyclerView mRecyclerView_hotWord;

    private LinkedList<GiftNotifyB> giftLink = null;
    private LinkedList<GiftNotifyB> CarLink = null;

    AnimationDrawable animationDrawable;

    @Override
    public void hideSeat(int hide_room_seat) {
        AgroaMsg agroaMsg = new AgroaMsg();
        // Sends the seat-hiding state to the whole channel; this method changes no local view.
        agroaMsg.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
        agroaMsg.hide_room_seat = hide_room_seat;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }

    /**
     * 主题管理弹框
     */
    private ThemeManagerDailog mThemeManagerDailog;
    /**
     * 更多菜单弹框
     */
    private RoomActionMenuDialog mRoomActionMenuDialog;

    private boolean RoomLock;

    /**
     * 更多按钮菜单弹窗
     *
     * @param list
     */
    @Override
    public void initMoreActionMenu(List<MenuActionItemB> list) {
        // The dialog and its click listener are created once; later calls only replace the menu
        // list.
        if (mRoomActionMenuDialog == null) {
            mRoomActionMenuDialog = new RoomActionMenuDialog();
            mRoomActionMenuDialog.setMenuClickListener(new RoomActionMenuDialog.ItemMenuClickListener() {
                @Override
                public void itemClick(MenuActionItemB actionItemB) {
                    clickLocalMenu(actionItemB);
                }
            });
        }
        // A null list becomes an empty one, so the dialog always receives a list.
        if (list == null) {
            list = new ArrayList<>();
        }
        mRoomActionMenuDialog.setMenuList(list);
        // Shows the dialog only if it is not already added and the activity is not finishing, so
        // repeated calls do not add the same fragment twice.
        if (!mRoomActionMenuDialog.isAdded() && !isFinishing()) {
            mRoomActionMenuDialog.show(getSupportFragmentManager(), "roomMenuDialog");
        }
    }

    /**
     * @param list
     */
    @Override
    public void getThemeListSuccess(List<ThemeB> list) {
        // The theme dialog is created once with the pay view enabled; later calls refresh its
        // data.
        if (mThemeManagerDailog == null) {
            mThemeManagerDailog = new ThemeManagerDailog();
            mThemeManagerDailog.showPayView(true);
            mThemeManagerDailog.setThemeClickListener(new ThemeManagerDailog.ItemThemeClickListener() {
                @Override
                public void gotoThemeStore() {
                    UserForm userForm = new UserForm();
                    userForm.room_id = presenter.getRoomId();
                    userForm.channel_name = presenter.getChannelId();
                    // 10010 is the request code for the theme store result.
                    goToForResult(ThemeStoreActivity.class, userForm, 10010);
                }

                @Override
                public void itemClick(int theme_id, boolean isShowAnim) {
                    presenter.setRoomThemes(theme_id, isShowAnim);
                }
            });
        }
        // The current theme URL is read from roomInfoP on every call, so roomInfoP must already be
        // set.
        mThemeManagerDailog.setCurrentThemeUrl(roomInfoP.getTheme_image_url());
        mThemeManagerDailog.setDataList(list);
        // Same guard as the menu dialog: no show while finishing or while already added.
        if (!isFinishing() && !mThemeManagerDailog.isAdded()) {
            mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
        }
    }

    @SuppressLint("WrongViewCast")
    void initView() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        presenter = new LiveRoomPresenter(this);
        imagePresenter = new ImagePresenter(0);
        imgView_SVGA = findViewById(R.id.imgView_SVGA);
        // Each SVGA animation plays once, so onFinished fires after a single pass.
        imgView_SVGA.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                // Clears the playing flag so the next banner can start, and hides the car-entry
                // text if it is still visible.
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
        // The hot-word list and its close button start hidden.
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
        // The list order is red, green, gold, so these are indexes 0 to 2.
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
        // Seat and topic lists start empty, never null.
        listSeats = new ArrayList<>();
        listTopic = new ArrayList<>();
        LinearLayout toLeftLayout = findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(toLeftLayout, 2)

                .setHideMode(false)
                .setCustormAnim(new CustormAnim());

        addViewAction();
        // While this activity is in front, the hardware volume keys adjust the voice-call stream
        // used for room audio.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // Gift and car notifications are queued in separate lists.
        giftLink = new LinkedList<GiftNotifyB>();
        CarLink = new LinkedList<GiftNotifyB>();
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
        // True only when called on the thread that owns the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 踢人相关
     */

    @Override
    public void kickUserLeave(int uid) {

        // Only the request is sent here; the channel broadcast happens in kickUserSucess once it
        // succeeds.
        MobclickAgent.onEvent(CpRoomActivity.this, "10014", new HashMap());
        presenter.kickuserLeaveRoom(uid);


    }

    @Override
    public void kickUserSucess(KickUserInfoP kickUserInfoP, int uid) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msg.service_time = kickUserInfoP.getService_time();
        msg.receive_uid = uid;
        // The role tag sent with the kick is 5 when the current user is the host, otherwise 10.
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            msg.use_role = 5;
        } else {
            msg.use_role = 10;
        }
        // The confirmation toast appears only when both the nickname and the kick message are
        // non-empty.
        if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {

            showToast("您已成功将" + kickUserInfoP.getUser_nickname() + "踢出房间" + kickUserInfoP.getKick_user_message());
        }
        // The message content is set only when the server returned a kick message.
        if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            msg.content = kickUserInfoP.getKick_user_message();
        }

        String json = new Gson().toJson(msg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), json);

    }

    @Override
    public void lockRoomSuccess() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap());
        AgroaMsg msg = new AgroaMsg();
        // Every client in the channel is told the room is locked. The local RoomLock flag is set
        // only after the broadcast and toast.
        msg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        String json = new Gson().toJson(msg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), json);
        ToastUtils.showToast(this, "房间已加密", 1);
        RoomLock = true;
    }

    @Override
    public void musicPermission(LiveSeatB liveSeatB) {
        AgroaMsg msg = new AgroaMsg();
        // Broadcasts the changed seat so every client updates it.
        msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msg.seatInfo = liveSeatB;
        String json = new Gson().toJson(msg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), json);
    }

    //返回相关
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 10086 is the gift request code; a RESULT_OK result for it carries a GiftNotifyB
            // under "data".
            if (requestCode == 10086) {
                GiftNotifyB giftNotify = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.GIFT.getVelue();
                // Seat indexes are filled in before serialization so every client in the channel
                // receives the sender and receiver positions with the gift.
                giftNotify.setSend_position(getUserSeatIndex(giftNotify.getSender_id()));
                giftNotify.setReceive_position(getUserSeatIndex(giftNotify.getUser_id()));
                msg.gift = giftNotify;
                String json = new Gson().toJson(msg);

                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), json);
            }
        } else if (requestCode == 200) {
            //悬浮窗权限申请回调
            if (FloatPermissionManager.getInstance().applyFloatWindowOnlyFinish(CpRoomActivity.this)) {
                // Leaves the room only once the float-window check reports it is done: back
                // handling first, then the presenter's listeners are released, then the activity
                // finishes.
                onBackPressed();
                presenter.releaseListener();
                finish();


            }
        }
        // Every result, whatever its code, is also passed to ThirdManager so login and share
        // callbacks still arrive.
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);

    }

    Handler handler;
    private Runnable noticeRunnable;

    /**
     * 初始化方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Starts the gift queue before the permission prompt, so queued gifts are not held up
        // while the dialog is open.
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
                // Reschedules itself, so notices are shown one at a time in arrival order. Each
                // notice stays for its expire_time in seconds, for example 5 gives 5000 ms. A
                // notice with expire_time 0, or an empty queue, waits 8000 ms before the next
                // poll, so the queue is checked every 8 seconds even when nothing is shown.
                handler.postDelayed(this, (notice != null && notice.expire_time != 0) ? (notice.expire_time * 1000) : 1000 * 8);
            }
        };
        // The first run happens at once; every later run is scheduled by the runnable itself.
        handler.post(noticeRunnable);

    }
}
