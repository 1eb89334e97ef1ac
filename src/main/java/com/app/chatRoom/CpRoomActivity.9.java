package com.app.chatRoom;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpreadView;
import com.app.chatroomwidget.R;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;

import io.agora.rtc.IRtcEngineEventHandler;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 聊天房 CP Room
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {

    private LiveRoomPresenter presenter;

    private CircleImageView img_host_avatar;
    private CircleImageView img_host_cp_avatar;

    private RoomGiftDialog roomGiftDialog;

    private PopupRoomGift popupRoomGift;

    private ImagePresenter imagePresenter;

    private GridView gridView;
    private RoomEmojiDialog mEmojiDialog;

    private RoomMusicView roomMusicView;

    private List<LiveSeatB> listSeats;
    private ImageView giftView;
    private View view_showGift;
    private TextView tv_roomUser_num;
    private LiveRoomInfoP roomInfoP;
    private View layout_bottom;
    /**
     * Compared with FRuntimeData's current room id to detect a room change when joining a channel.
     */
    private int lastRoomId;
    private RocketView rocketView;
    private SpreadView view_voice_border;
    private SpreadView view_cp_voice_border;


    private int LiveUserNum = 0;//直播间的观众的人数
    /**
     * Uids seen leaving without a counted join, keyed by the uid as a string.
     */
    private HashMap<String, Integer> hashMapUserId = new HashMap<>();

    /**
     * Uids already counted in LiveUserNum by a join callback.
     */
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();

    private ShareDetailsP shareP = null;

    private boolean SPEAKEROPEN = true;//喇叭开关状态
    private boolean MIC_OPEN = false;//麦克风开关状态
    private Red_packet red_packet;

    @Override
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> volumeInfos) {
        // Volume reports come from the audio engine. Views are only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A speaker's border animates only when the reported volume is above 20. Seat
                // users must also have their microphone flag set.
                for (int i = 0; i < volumeInfos.size(); i++) {
                    int index = volumeInfos.get(i).uid;
                    // In the volume report uid 0 stands for the local user, so the local speaker
                    // is matched by checking whether the current user is the host, then the host's
                    // CP, then a seat holder.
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
                                    if (gridView == null) {
                                        // This returns from the whole run method, not just this
                                        // loop. The remaining volume entries of this report are
                                        // then not processed.
                                        return;
                                    }
                                    // Seat j is assumed to be grid child j. getChildAt returns
                                    // null when that child does not exist, for example while the
                                    // grid is still being laid out.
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

                    // Any remote uid that is not yet a known broadcaster triggers a status
                    // request. This runs for every non-zero entry on every volume report.
                    if (volumeInfos.get(i).uid != 0 && !userIsBrodcast(volumeInfos.get(i).uid)) {
                        presenter.getUserStatus(volumeInfos.get(i).uid, 0);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The room is released before super.onBackPressed finishes the activity.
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

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_live_top_left) {
            onBackPressed();
        } else if (i == R.id.img_live_top_right) {
            //直播间的退出
            if (presenter.getCurrentUser().getId() == presenter.getHostId() || presenter.getCurrentUser().getId() == presenter.getHostCpId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name()))
                    initpopHostExit();
            } else {
                initpopliveUserExit();
            }
        } else if (i == R.id.img_room_gift) {
            //礼物弹窗
            if (!roomGiftDialog.isAdded() && !this.isFinishing()) {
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
            UserForm form = new UserForm();
            form.room_id = presenter.getRoomId();
            goTo(RoomGiftActivity.class, form);
        } else if (i == R.id.view_contribution_list) {
            presenter.openWealthRankList();
        } else if (i == R.id.img_game_launched) {
            // Nothing opens until a game URL is known.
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

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before the content is set up, so the screen stays on
        // for the whole room session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_cproom);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The transparent status bar is applied after setContentView, once the window has its
        // content.
        immersionBar.transparentStatusBar().init();

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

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

        // Channel messages are sent only when getNot_signalling_notify() is 0. The car gift
        // follows the "enter room" message, so other clients receive the entry first.
        if (roomInfoP != null && roomInfoP.getNot_signalling_notify() == 0) {
            simpleLiveMsgAgora.service_time = roomInfoP.getService_time();
            simpleLiveMsgAgora.seatInfo.onlineNum = roomInfoP.getUser_num();
            simpleLiveMsgAgora.room_id = roomInfoP.getId();
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));

            //进入房间 发送座驾礼物信息
            if (roomInfoP.getUser_car_gift() != null) {
                GiftNotifyB giftNotifyB = roomInfoP.getUser_car_gift();
                giftNotifyB.setGift_type(2);
                GiftAgora giftAgora = new GiftAgora();
                giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                Gson gson = new Gson();
                // This round-trips through JSON to copy the car gift into SimpleGiftAgoraInfoB.
                // Only fields whose JSON names match are kept.
                giftAgora.gift = gson.fromJson(gson.toJson(giftNotifyB), SimpleGiftAgoraInfoB.class);
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
            }
        }
    }

    @Override
    public void onHostJoinChannel(String channelName, int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the host of this channel switches to the broadcaster role. Other users keep
                // their current role.
                if (channelName.equals(presenter.getChannelId()) && presenter.getCurrentUser().getId() == presenter.getHostId()) {
                    if (presenter.getHostAvatarUrl() != null) {
                        imagePresenter.displayImageUseCacheDefaultImage(presenter.getHostAvatarUrl(), img_host_avatar, R.drawable.img_load_default);
                    }
                    AgoraHelper.getInstance().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);//主播身份上线
                }

                // When the current room differs from lastRoomId, every occupied seat with its
                // microphone on is unmuted. This check is skipped while listSeats is null.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key-down back event is consumed here so that onBackPressed runs once and the room is
        // released before the activity finishes.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to the room, the diamond balance is refreshed in both gift views. Either
        // may still be null, and a null response changes nothing.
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

    @Override
    public void onShowGift(Blasting_gift blasting_gift) {
        // Nothing is shown without an svga URL. The rocket view is made visible before the gift is
        // queued.
        if (blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB giftInfo = new GiftNotifyB();
            giftInfo.setName("爆礼物喽");
            giftInfo.setRender_type("svga");
            giftInfo.setRender_type(blasting_gift.render_type);
            giftInfo.setNum(1);
            giftInfo.setShow_rank(blasting_gift.show_rank);
            giftInfo.setImage_url("");
            giftInfo.setSvga_image_url(blasting_gift.svga_image_url);
            // The file name is taken after the last slash. For "a/b/c.svga" pos_1 is 3, so copying
            // starts at index 4 with a length of 10 - 3 - 1 = 6, giving "c.svga". With no slash,
            // no name is set and only the full URL is logged.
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
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the gift expires one day after now.
            giftInfo.setExpire_time(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            giftInfo.setReceiver_nickname("所有人");
            giftInfo.setTimer(System.currentTimeMillis());
            giftInfo.setUser_nickname("");
            rocketView.setVisibility(View.VISIBLE);
            addQueue(giftInfo);

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && giftView != null) {
            int[] location = new int[2];
            giftView.getLocationOnScreen(location);
            showGuidePop();
        }
    }

    @Override
    public void onuserJionChannel(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The host avatar is drawn only when a URL exists. The CP avatar requires
                // other_user with a non-empty small avatar URL.
                if (uid == presenter.getHostId() && presenter.getHostAvatarUrl() != null) {
                    imagePresenter.displayImageUseCacheDefaultImage(presenter.getHostAvatarUrl(), img_host_avatar, R.drawable.img_load_default);
                }

                if (uid == presenter.getHostCpId() && roomInfoP.getOther_user() != null && !TextUtils.isEmpty(roomInfoP.getOther_user().getAvatar_small_url())) {
                    imagePresenter.displayImageUseCacheDefaultImage(roomInfoP.getOther_user().getAvatar_small_url(), img_host_cp_avatar, R.drawable.img_load_default);
                }

                // The set keeps repeated join callbacks for the same uid from raising the online
                // count twice.
                if (LiveUserNumSet != null && !LiveUserNumSet.contains(uid)) {
                    LiveUserNumSet.add(uid);
                    LiveUserNum++;
                    tv_roomUser_num.setText(LiveUserNum + "人同时在线");
                }
            }
        });
    }

    @Override
    public void onuserLeaveChannel(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The leave icon replaces an avatar only for other users, never for the current
                // user's own avatar.
                if (uid == presenter.getHostId() && presenter.getHostId() != presenter.getCurrentUser().getId()) {
                    img_host_avatar.setImageResource(R.drawable.icon_host_leave_room);
                }

                if (uid == presenter.getHostCpId() && presenter.getHostCpId() != presenter.getCurrentUser().getId()) {
                    img_host_cp_avatar.setImageResource(R.drawable.icon_host_leave_room);
                }

                if (LiveUserNumSet != null && LiveUserNumSet.contains(uid) && LiveUserNum > 1) {
                    LiveUserNumSet.remove(uid);
                    // Runs only for a uid that was counted on join, and only while the count is
                    // above 1.
                    LiveUserNum = LiveUserNumSet.size() + LiveUserNum;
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


    InputDialogFragment inputDialog;

    private String currentGameUrl;

    AnimationDrawable animationDrawable;

}
