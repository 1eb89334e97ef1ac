package com.app.chatRoom;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.WaterTreesDialog;
import com.app.chatRoom.popup.TopicPopupWindow;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpreadView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.GifControl;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.BindEventModel;
import com.app.model.FRuntimeData;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkUserB;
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
import com.io.agoralib.OnPlayerEventListener;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {



    private RecyclerView mRecyclerView_hotWord;
    private View img_close_hotword;
    private ClipboardManager clipboardManager;
    private TextView tv_topic;

    private TextView tv_roomUser_num;
    private CircleImageView img_host_avatar;
    private GifImageView img_host_ornament;

    private ImageView giftView;
    private ImagePresenter imagePresenter;
    private View view_showGift;
    private GridView gridView;


    private RocketView rocketView;

    private LiveRoomPresenter presenter;
    private LiveRoomInfoP roomInfoP;
    private RoomGiftDialog roomGiftDialog;
    private RoomEmojiDialog mEmojiDialog;
    private Red_packet red_packet;
    private PkControl pkControl;


    private boolean SPEAKEROPEN = true;
    private boolean MIC_OPEN = false;
    private RoomMusicView roomMusicView;
    private int LiveUserNum = 0;
    /**
     * Uids whose leave was seen without a matching join, stored with the uid as value. A 0 value
     * means absent.
     */
    private SparseIntArray hashMapUserId = new SparseIntArray();
    /**
     * Uids already counted as joined. It keeps LiveUserNum from counting one uid twice.
     */
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();
    private int lastRoomId;
    private List<LiveSeatB> listSeats;
    private ShareDetailsP shareP = null;

    MyHandler handler;


    private LiveSeatB curentLiveSeatB;

    private Runnable guideAnimeRunnable;
    InputDialogFragment inputDialog;
    private SpreadView view_voice_border;

    private String currentGameUrl;//当前游戏URl;
    private CountDownTimer firstRechargeDownTimer;
    private TopicPopupWindow topicPop;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_topic) {
            // Only the host opens topic settings. For anyone else this tap does nothing.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm itemForm = new UserForm();
                itemForm.channel_name = presenter.getChannelId();
                itemForm.room_id = presenter.getRoomId();
                goTo(TopicSettingActivity.class, itemForm);
            }
        } else if (id == R.id.tv_topic_content) {
            // Non-hosts tapping the topic content request its details. The host gets no action.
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
                // Non-hosts copy the topic text. This is skipped when the clipboard service is
                // absent or the topic is empty.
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

            // isAdded stops the same DialogFragment from being shown twice, and isFinishing stops
            // a show after the activity ends. The send users are set after show.
            if (!roomGiftDialog.isAdded() && !isFinishing()) {
                roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
                roomGiftDialog.setSendUsers(getSendUsers());
            }
        }
        //彩蛋
        else if (id == R.id.imgView_egg) {
            new WaterTreesDialog(this, roomGiftDialog).show();
        } else if (id == R.id.imgb_speaker) {
            changeSpeakerViewStatus(SPEAKEROPEN);
        } else if (id == R.id.imgb_mic) {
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
            // While mEmojiDialog is null, this tap only requests emoji info and returns without
            // showing anything.
            if (mEmojiDialog == null) {
                presenter.getEmojiInfo();
                return;
            }
            // The added, visible and finishing checks stop a double show or a show during
            // teardown.
            if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible() && !isFinishing()) {
                mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
            }
        } else if (id == R.id.layout_total_view) {
            // no action for the root layout
        }
        //分享
        else if (id == R.id.icon_share) {
            // The first tap only fetches share details. The popup opens once shareP is cached.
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
            // The first-recharge scheme goes to the presenter with the room id as a string. Every
            // other URL opens as a weex page.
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




    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Keeps the screen on for as long as the room window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        init();
        ImmersionBar.with(this).transparentStatusBar().init();
    }



    @Override
    protected void onDestroy() {
        MLog.d("XX", "moveTaskToBack:onDestroy");
        super.onDestroy();
        // Release in-room work so nothing touches views after destroy: PK control, the pending
        // guide runnable, the countdown timer and a showing topic popup.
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

    @Override
    public void onHostJionAgoraSuccess(String channelName) {
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        // The entry notice is sent as a SENDTOPICMSG action carrying a msgType 1 seat message.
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
        // A non-empty medal list wins. The single medal URL is sent only when the list is null or
        // empty.
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        // Nothing is broadcast, not even the car, until room info is loaded and
        // Not_signalling_notify is 0.
        if (roomInfoP != null && roomInfoP.getNot_signalling_notify() == 0) {//通知
            simpleLiveMsgAgora.service_time = roomInfoP.getService_time();
            //用户数同直播间用户数一致
            seatInfo.onlineNum = roomInfoP.getUser_num();
            simpleLiveMsgAgora.room_id = roomInfoP.getId();
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));
            // 发送座驾
            if (roomInfoP.getUser_car_gift() != null) {
                GiftNotifyB svgaGift = roomInfoP.getUser_car_gift();
                // This sets the gift type on the car gift object held by roomInfoP itself, not on
                // a copy.
                svgaGift.setGift_type(2);
                GiftAgora msg = new GiftAgora();
                msg.action = AgroaMsg.ActionType.CAR.getVelue();
                Gson gson = new Gson();
                // The Gson round trip turns the GiftNotifyB into a SimpleGiftAgoraInfoB by
                // matching JSON field names. Fields the target class lacks are dropped.
                msg.gift = gson.fromJson(gson.toJson(svgaGift), SimpleGiftAgoraInfoB.class);
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
            }
        }
    }

    @Override
    public void onHostJoinChannel(String channel, int uid) {
        // The engine callback can arrive off the main thread, so view work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the host, and only for this room's channel, gets its avatar shown and the
                // client role switched to broadcaster.
                if (channel.equals(presenter.getChannelId()) && presenter.getCurrentUser().getId() == presenter.getHostId()) {
                    if (presenter.getHostAvatarUrl() != null) {
                        imagePresenter.displayImageUseCacheDefaultImage(presenter.getHostAvatarUrl(), img_host_avatar, R.drawable.img_load_default);
                    }
                    AgoraHelper.getInstance().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
                }
                // On entering a different room than lastRoomId, muteUser is called with false for
                // every seat whose user id is above 0 and whose microphone flag is set.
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

    @Override
    protected void onPause() {
        super.onPause();
        // When isShowDown is set, leaving the foreground posts a type_bind_public BindEventModel
        // on the default EventBus.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // The gift dialog's diamond balance is refreshed on return. A null result or missing
        // dialog leaves it unchanged.
        presenter.getUserBasicInfo(new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (object != null && roomGiftDialog != null) {
                    roomGiftDialog.setDiamond_count(object.getDiamond());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        MLog.d("XX", "moveTaskToBack:onResume");
        super.onResume();
        // The music popup is set up again on every resume.
        initMusicPop();

    }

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

            // Takes the file name after the last slash, e.g. "x/y/b.svga" gives index 3 and copies
            // 10 - 3 - 1 = 6 chars, "b.svga". A trailing slash yields an empty name. Without a
            // slash the name stays unset.
            int index = blasting_gift.svga_image_url.lastIndexOf("/");
            if (index >= 0) {
                String komon = "火箭:礼物爆炸！ ";
                char[] temp = blasting_gift.svga_image_url.toCharArray();
                String copyValueOf = String.copyValueOf(temp, index + 1, temp.length - index - 1);
                giftNotifyB.setSvga_image_name(copyValueOf);
                MLog.d("XX", komon + copyValueOf);
            } else {
                MLog.d("XX", "火箭:礼物爆炸！ " + blasting_gift.svga_image_url);
            }

            giftNotifyB.setImage_big_url("");
            // The blast has no real sender or receiver, so both ids are -1 and the names are
            // empty.
            giftNotifyB.setUser_id(-1);
            giftNotifyB.setUser_nickname("");
            giftNotifyB.setSender_id(-1);
            giftNotifyB.setSender_nickname("");
            // 24*60*60*1000 = 86,400,000 ms, one day after now. The product fits in an int before
            // it is added to the long.
            giftNotifyB.setExpire_time(System.currentTimeMillis()+24*60*60*1000);
            giftNotifyB.setReceiver_nickname("所有人");
            giftNotifyB.setTimer(System.currentTimeMillis());
            giftNotifyB.setUser_nickname("");
            // The rocket view is made visible before the gift is queued.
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

    @Override
    public void onuserJionChannel(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the host joins, the avatar and, if room info has one, the animated ornament
                // frame are shown.
                if (uid == presenter.getHostId()) {
                    if (presenter.getHostAvatarUrl() != null) {
                        imagePresenter.displayImageUseCacheDefaultImage(presenter.getHostAvatarUrl(), img_host_avatar, R.drawable.img_load_default);//设主播头像
                    }
                    if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getOrnament_dynamic_image_url())) {
                        img_host_ornament.setVisibility(View.VISIBLE);
                        GifControl.displayGif(roomInfoP.getOrnament_dynamic_image_url(), img_host_ornament);//设置主播头像框
                    }
                }
                // The set makes each uid count once, so a repeated join callback does not raise
                // the number twice.
                if (LiveUserNumSet != null && !LiveUserNumSet.contains(uid)) {
                    LiveUserNumSet.add(uid);
                    LiveUserNum++;
                    tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                }

            }
        });

    }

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
                    LiveUserNum = LiveUserNum + LiveUserNumSet.size();
                    tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                } else {
                    // A leaving uid that is not in LiveUserNumSet toggles in hashMapUserId. The
                    // first leave records it and lowers the count, and the next one clears the
                    // record without changing the count. Neither branch runs at a count of 1, so
                    // these paths never drop the shown number below 1.
                    if (LiveUserNum > 1 && hashMapUserId != null) {
                        // SparseIntArray.get returns 0 for an absent key, so a uid of 0 or below
                        // always counts as not yet recorded and takes the decrement branch.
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

    @Override
    public void pkAvatarClick(PkUserB pkUserB) {
        // A temporary seat is built from the PK user so the user popup can read it.
        curentLiveSeatB = new LiveSeatB();
        curentLiveSeatB.setUser_id(pkUserB.getId());
        curentLiveSeatB.setNickname(pkUserB.getNickname());
        curentLiveSeatB.setAvatar_small_url(pkUserB.getAvatar_small_url());
        // On the host's avatar, the host opens its own details with room_src 1. Others open the
        // popup with index 8.
        if (pkUserB.getId() == presenter.getHostId()) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
            } else {
                initpopliveUser(8);
            }
        } else {
            // Tapping one's own PK avatar does nothing.
            if (presenter.getCurrentUser().getId() != pkUserB.getId()) {
                initpopliveUser(getUserSeatIndex(pkUserB.getId()));

            }
        }
    }


    @Override
    public void pkFinish(String content) {
        // The PK result is shown locally as a msgType 4 message and also stored in the topic
        // message history.
        LiveSeatB liveSeatB1 = new LiveSeatB();
        liveSeatB1.setMsgType(4);
        liveSeatB1.setLiveMsg(content);
        receiveChannelTopicMsg(liveSeatB1);
        AgChannelMsgManager.getInstance().addTopicMsg(liveSeatB1);
    }



}
