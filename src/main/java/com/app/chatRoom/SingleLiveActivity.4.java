package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.CpGiftAnimationUtil;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SeatView;
import com.app.chatroomwidget.R;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.MarqueeTextView;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.app.zxing.utils.ScreenUtils;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mmkv.MMKV;
import com.umeng.loginshare.SharePopwindow;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView,
        OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener,
        InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {

    private boolean isPlaying;//当前是否正在播放特效礼物，特效礼物会延迟排队
    /**
     * The queue thread keeps running while this is true, and stopGiftQueue clears it.
     */
    private boolean isRunning;

    private RoomMusicView roomMusicView;
    private LiveRoomPresenter presenter;//presenter对象

    private ViewGroup giftGroupView;
    private ImageView giftView;//吃一口心飞过去传物礼物控件
    private SVGAImageView imgView_SVGA;//礼物播放控件
    private ImagePresenter imagePresenter;//图片下载类
    private boolean gifAnimInit;//礼物动画是否已经设置属性
    private GiftPositionB[] giftPositionBS;



    private LinkedList<GiftNotifyB> giftLink = null;//礼物队列
    private LinkedList<GiftNotifyB> CarLink = null;//座驾动画队列
    private Thread giftThread;

    private View layout_total_view;
    private MMKV mMMKV;//MMKV缓存
    private SeatView mSeatView_host;
    private View view_showGift;//礼物通知横幅
    private ObjectAnimator view_showGift_anim;
    private LiveRoomInfoP roomInfoP;//房间数据
    private TextView tv_room_user_car;//用户座驾进场动画
    private CarPromptAnimation carPromptAnimation;//房间提示动画
    private MarqueeTextView tv_room_notify;
    private View view_room_notify;
    private TextView tv_gift_num;//礼物数量
    private TextView tv_giftshow_info;//礼物礼物通知

    private SharePopwindow sharePopwindow;//分享窗口
    private ShareDetailsP shareP = null;//分享数据提供类

    private Dialog roomChaneDialog;

    private InputDialogFragment inputDialogFragment;//文字

    private void showChangeRoomName() {
        roomChaneDialog = new Dialog(this, R.style.myDialogTheme);
        roomChaneDialog.setContentView(R.layout.dialog_modify_room_name);
        ImageView img_close = (ImageView) roomChaneDialog.findViewById(R.id.img_close);//取消
        EditText edt_room_name = (EditText) roomChaneDialog.findViewById(R.id.edt_room_name);//房间名
        TextView tv_room_name_wather = (TextView) roomChaneDialog.findViewById(R.id.tv_room_name_wather);//房间名个数
        Button btn_submit = (Button) roomChaneDialog.findViewById(R.id.btn_submit);//保存
        if (roomInfoP != null) {
            edt_room_name.setHint(roomInfoP.getName());
            // The "n/10" counter is only displayed. This dialog does not limit the input to 10
            // characters. getName() must be non-null when roomInfoP is set.
            tv_room_name_wather.setText(roomInfoP.getName().length() + "/10");
        }

        edt_room_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_room_name_wather.setText(s.length() + "/10");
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
                String roomName = edt_room_name.getText().toString();
                // An empty name is rejected with a toast and the dialog stays open.
                if (TextUtils.isEmpty(roomName))
                    showToast("请输入房间名");
                else {
                    presenter.updateRoomInfo(roomName, "");
                    roomChaneDialog.cancel();
                }
            }
        });
        roomChaneDialog.show();
    }

    //格式化通知数据，游戏结果图显示
    private void showGameResultPic(LiveSeatB liveSeatB, int[] gameResult) {
        // The queued message is a new object holding only the display fields, type 2. The seat
        // itself is also marked with the same result and type.
        LiveSeatB seatB = new LiveSeatB();
        seatB.setUser_id(liveSeatB.getUser_id());
        seatB.setNickname(liveSeatB.getNickname());
        seatB.setGameResult(gameResult);
        seatB.setCode(liveSeatB.getCode());
        seatB.setSegment(liveSeatB.getSegment());
        // A medal list takes precedence over a single medal URL.
        if (liveSeatB.getMedal_image_urls() != null && liveSeatB.getMedal_image_urls().size() > 0) {
            seatB.setMedal_image_urls(liveSeatB.getMedal_image_urls());
        } else if (!TextUtils.isEmpty(liveSeatB.getMedal_image_url())) {
            seatB.setMedal_image_url(liveSeatB.getMedal_image_url());
        }
        seatB.setMsgType(2);

        liveSeatB.setGameResult(gameResult);
        liveSeatB.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(seatB);//将消息加到队列列表中
        receiveChannelTopicMsg(seatB);//发送队列消息
    }

    //礼物信息动画
    private void showGiftInfo(GiftNotifyB giftMsgB) {
        if (view_showGift.getVisibility() == View.VISIBLE) {
            float toX = view_showGift.getTranslationX();
            // The animator is built once and reused. Its keyframes come from the banner state on
            // the first call. For example, if the banner is visible at translationX 0, it slides 0
            // → -500 → 0 over 1800 ms on every later call.
            if (view_showGift_anim == null) {
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", toX, -500, toX);
            }
        } else {
            float toX = view_showGift.getTranslationX();
            if (view_showGift_anim == null) {
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", -500, toX);
            }
        }
        view_showGift_anim.setDuration(1800);
        view_showGift_anim.start();
        view_showGift.setVisibility(View.VISIBLE);
        view_showGift.setOnClickListener(this);


        StringBuffer sb = new StringBuffer();//送礼物提示信息
        String sender_name = giftMsgB.getSender_nickname();
        String receiver_name = giftMsgB.getUser_nickname();
        // The text is refreshed only when both names are present. Otherwise the banner animates
        // with its previous text.
        if (!TextUtils.isEmpty(sender_name) && !TextUtils.isEmpty(receiver_name)) {
            // Names longer than 4 characters are cut to 4 plus "..". For example, "ABCDEFG"
            // becomes "ABCD..".
            if (sender_name != null && sender_name.length() > 4) {
                sender_name = sender_name.substring(0, 4) + "..";
            }
            if (receiver_name != null && receiver_name.length() > 4) {
                receiver_name = receiver_name.substring(0, 4) + "..";
            }
            sb.append("<font color='#FFEB38'>").append(sender_name).append("</font>").append("送给").append("<font color='#FFEB38'>").append(receiver_name).append("</font>").append(giftMsgB.getName());
            tv_giftshow_info.setText(Html.fromHtml(sb.toString()));
            // The count is shown only for more than one gift, for example "X3".
            if (giftMsgB.getNum() > 1) {
                tv_gift_num.setVisibility(View.VISIBLE);
                tv_gift_num.setText("X" + giftMsgB.getNum());
            } else {
                tv_gift_num.setVisibility(View.GONE);
            }
        }
    }

    private void showMusicPop(Music music) {
        roomMusicView.showMusic(music);
        // The play icon reflects the player's state at the moment the panel is shown.
        boolean isPlaying = AudioPlayer.get().isPlaying();
        roomMusicView.changedPlayIcon(isPlaying);
    }

    private void showNetDialog() {
        // The dialog cannot be cancelled, so the user must confirm. The RTC engine is destroyed
        // before the room is left.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("网络长时间未连接，已断开连接")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AgoraHelper.getInstance().detoryEngine();
                        exitRoom(false);
                    }
                })
                .setCancelable(false)
                .create();

        // Showing a dialog on a finishing activity would fail because its window is going away.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * 显示抽数字游戏结果
     *
     * @param seatB        数据
     * @param resultIndext 开奖结果的索引
     */
    private void showPUMPING_NUMBERResult(LiveSeatB seatB, int resultIndext) {

        // resultIndext indexes sequence_game_result_des. A value outside the array throws
        // ArrayIndexOutOfBoundsException.
        String result = getResources().getStringArray(R.array.sequence_game_result_des)[resultIndext];
        LiveSeatB msg = new LiveSeatB();
        msg.setUser_id(seatB.getUser_id());
        msg.setNickname(seatB.getNickname());
        msg.setLiveMsg(result);//游戏结果
        msg.setCode(seatB.getCode());
        if (seatB.getMedal_image_urls() != null && seatB.getMedal_image_urls().size() > 0) {
            msg.setMedal_image_urls(seatB.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seatB.getMedal_image_url())) {
                msg.setMedal_image_url(seatB.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seatB.getMedal_image_url())) {
                msg.setMedal_image_url(seatB.getMedal_image_url());
            }
        }
        msg.setSegment(seatB.getSegment());
        // Type 6 marks a number-draw result message.
        msg.setMsgType(6);
        if (!TextUtils.isEmpty(seatB.getSegment_image_small_url())) {
            msg.setSegment_image_small_url(seatB.getSegment_image_small_url());
        }

        AgChannelMsgManager.getInstance().addTopicMsg(msg);//将消息加到队列列表中
        receiveChannelTopicMsg(msg);//发送队列消息
    }

    private void showRoomNotify(RoomNotice notice) {
        if (!TextUtils.isEmpty(notice.content)) {
            // Notices with empty content are ignored. The prompt animation is created once and
            // reused for later notices.
            if (carPromptAnimation == null) {
                carPromptAnimation = new CarPromptAnimation(this, view_room_notify, tv_room_notify);
            }
            carPromptAnimation.executeAllAnimations(notice);//执行动画
        }
    }

    private void showSVGAGfit(GiftNotifyB msgB) {
        // When the svg_anim_status setting is false, nothing is shown. startGiftAnim has still set
        // isPlaying, so the queue waits until the 15 s cap clears it.
        if (mMMKV.getBoolean("svg_anim_status", true)) {
            HashMap<String, String> avatarString = new HashMap<>();
            avatarString.put("sender_avatar", msgB.getSender_avatar_small_url());
            HashMap<String, String> nameMap_g = new HashMap<>();
            // For an all-seat gift, the receiver name and avatar are replaced by the all-seat
            // label and GiftManager.ALLSEAT.
            if (msgB.isAllSeat()) {
                nameMap_g.put("receiver_nickname", "全麦");
                avatarString.put("receiver_avatar", GiftManager.ALLSEAT);
            } else {
                nameMap_g.put("receiver_nickname", msgB.getUser_nickname());
                avatarString.put("receiver_avatar", msgB.getUser_avatar_small_url());
            }
            nameMap_g.put("sender_nickname", msgB.getSender_nickname());
            nameMap_g.put("sender_receiver", msgB.getSender_nickname() + "给" + msgB.getUser_nickname() + "送" + msgB.getName());
            MLog.d("XX", "播放SVGA礼物：" + msgB.getName() + "," + msgB.getId());
            GiftManager.getIntance().showLocalGift(imgView_SVGA, msgB.getSvga_image_name(), msgB.getSvga_image_url(), avatarString, nameMap_g, true, msgB.getMusic_url());
        }
    }

    /**
     * 分享
     */
    private void showSharePop() {
        if (sharePopwindow == null) {
            sharePopwindow = new SharePopwindow(SingleLiveActivity.this, layout_total_view, shareP, presenter.getRoomId()) {
                @Override
                protected void thirdShareReport(int shareType, int taskType, int isLight) {
                    presenter.shareReport(shareType, taskType, isLight);
                }

            };
        } else {
            sharePopwindow.showSharePop();
        }
    }

    //主播邀请上麦
    private void showUpSeatDialogByHosy(final LiveSeatB seatB) {
        YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "主播邀请你上麦",
                "拒绝", "开始聊天", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        presenter.confirmSeatUp(seatB.getId());
                        // After confirming the seat, the role switches to broadcaster so the local
                        // mic can be published.
                        AgoraHelper.getInstance().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object o) {

                    }
                });
    }

    //弹出文本输入框
    private void showinputPopupwindow() {
        if (inputDialogFragment == null) {
            inputDialogFragment = new InputDialogFragment();
            inputDialogFragment.setListener(this);
        }
        // The fragment is reused. It is shown only when not visible, not already added and the
        // activity is not finishing, since adding an added fragment again throws
        // IllegalStateException.
        if (!inputDialogFragment.isVisible() && !isFinishing()) {
            if (!inputDialogFragment.isAdded()) {
                inputDialogFragment.show(getSupportFragmentManager(), "");
            }
        }
    }

    //登录并加入声网RTM频道
    private void startAgoraChannel(LiveRoomInfoP p) {
        if (p == null)
            return;
        // The RTM user id is the current user's numeric id as a string. A null room info skips
        // login.
        RtmChatManager.get().loginAndJionChannel(p.getAgora_rtm_token(), presenter.getCurrentUser().getId() + "", p.getChannel_name());
    }

    //礼物播放动画
    private void startGiftAnim(final GiftNotifyB gift) {
        // The queue calls this from its worker thread, so all view work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int start_seat_index = getUserSeatIndex(gift.getSender_id());
                int end_seat_index = getUserSeatIndex(gift.getUser_id());
                if (gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    // Only the SVGA path pauses the queue. The other renders are paced by the
                    // fixed 2 s sleep in the queue.
                    isPlaying = true;
                    showSVGAGfit(gift);
                } else {//开始播放动画,隐藏礼物显示
                    if (gift.isSame_room()) {
                        imagePresenter.displayImageWithCacheable(gift.getImage_small_url(), giftView);
                    }
                    if (!gifAnimInit) {
                        initGiftAnima();
                    }
                    //送全麦并且接收者有数据
                    List<Integer> list_target_s_index = new ArrayList<>();
                    if (gift.isAllSeat() && gift.getList_receiver() != null) {
                        for (int i = 0; i < gift.getList_receiver().size(); i++) {
                            // Receiver ids arrive as strings. A non-numeric id throws
                            // NumberFormatException here.
                            int id = Integer.parseInt(gift.getList_receiver().get(i));
                            int target_seat = getUserSeatIndex(id);
                            // Seats past index 8 are spectator positions and get no flight target.
                            if (target_seat <= 8) { //防止观战位置显示出问题
                                list_target_s_index.add(getUserSeatIndex(id));
                            }
                        }
                        CpGiftAnimationUtil.animateGroup1(list_target_s_index, giftGroupView, giftView, start_seat_index, end_seat_index, giftPositionBS);
                    } else {
                        CpGiftAnimationUtil.animate1(giftView, start_seat_index, end_seat_index, giftPositionBS);
                    }
                    //打开了显示4倍的开关同时存在广播点才表示该礼物为4d礼物，播放离子动画
                    if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
                        showGiftParticle(gift);
                    }
                }
                //是商城礼物可展示的时候播放全屏特效
                if (gift.getGift_type() != 2 && !TextUtils.isEmpty(gift.getPay_type())) {//2代表是豆子礼物
                    if (!TextUtils.isEmpty(gift.getGift_effect_image_url()) && gift.getGift_effect_image_url() != null) {
                        showOneLightGift(gift);
                    }
                    if (gift.isSame_room()) {
                        //展示礼物通知，本房间送礼物
                        showGiftInfo(gift);
                    }
                }
            }
        });
    }

    //启动礼物队列
    private void startGiftQueue() {// 出队判断
        //礼物队列，有累计的礼物就显示
        if (giftThread != null && giftThread.isAlive()) {
            return;
        }

        // Only one queue thread runs at a time. isRunning must already be true before this starts,
        // or the thread returns on its first pass.
        giftThread = new Thread() {
            @Override
            public void run() {
                int i = 0;
                // Each pass does one of three things. It waits while an effect is playing, or
                // plays the next car entry, or plays the next gift. Car entries always go before
                // gifts.
                while (true) {
                    try {
                        if (!isRunning)
                            return;
                        // isPlaying is set when an SVGA gift starts. The thread polls every 666
                        // ms.
                        if (isPlaying) {
                            Thread.sleep(666);
                            i++;
                            // This caps the wait so the queue cannot stall forever. After 23 polls
                            // of 666 ms (about 15.3 s), the queue moves on whether the effect has
                            // finished or not.
                            if (i > 22) {
                                isPlaying = false;
                                i = 0;
                            }
                        } else {
                            i = 0;
                            if (CarLink != null && CarLink.size() > 0) {
                                final GiftNotifyB carGift = CarLink.removeFirst();
                                showSVGAGfit(carGift);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        userCarAnimShow(carGift.getNotice_content());
                                    }
                                });
                            } else {
                                // Expired gifts are dropped before picking the next one. The loop
                                // walks backwards so that a removal does not shift the indexes
                                // still to be checked.
                                for (int index = giftLink.size() - 1; index >= 0; index--) {
                                    if (giftLink.get(index).getExpire_time() < System.currentTimeMillis()) {
                                        giftLink.remove(index);
                                    }
                                }
                                if (giftLink != null && giftLink.size() > 0) {
                                    // The gifts are sorted by their natural order and then
                                    // reordered, so removeFirst takes the one that should play
                                    // next.
                                    Collections.sort(giftLink);
                                    reorderList(giftLink);
                                    final GiftNotifyB giftB = giftLink.removeFirst();
                                    startGiftAnim(giftB);
                                    // Gives the flying-gift animation 2 s before the next item is
                                    // taken. SVGA gifts are paced by isPlaying instead.
                                    Thread.sleep(2000);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // On any error, including the interrupt from stopGiftQueue, the loop is
                        // re-entered after 250 ms. It returns at once if isRunning has been
                        // cleared.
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

    // 停止礼物队列的出队和判断
    private void stopGiftQueue() {
        // Clearing the flag alone would let a sleeping thread wait out its sleep. The interrupt
        // wakes it, and the next check of isRunning ends it.
        isRunning = false;
        if (giftThread != null && giftThread.isAlive()) {
            giftThread.interrupt();
        }
    }

    private void handleAudioVolume(List volumeInfoList) {
        for (Object object : volumeInfoList) {
            // Every element must be an AudioVolumeInfo, or the cast throws ClassCastException.
            IRtcEngineEventHandler.AudioVolumeInfo info = (IRtcEngineEventHandler.AudioVolumeInfo) object;
            // Only volumes of 25 or more light the host ring. Quieter frames are ignored.
            if (info.volume >= 25) {
                final int uid = info.uid;
                // Uid 0 stands for the local user. It lights the host ring only when the local
                // user owns the room.
                if (uid == 0) {//0是本地用户
                    if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId()) {//本地用户为主播
                        mSeatView_host.startVoice();
                    }
                } else {
                    if (uid == roomInfoP.getUser_id()) {//视频上麦后，圆环保存不动
                        mSeatView_host.startVoice();
                    }
                }
            }
        }
    }

    private void userCarAnimHide() {
        // The banner slides a full screen width to the left in 200 ms and is only set GONE once
        // the slide ends.
        ObjectAnimator car_hide_anim = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", 0, -ScreenUtils.getScreenWidth());
        car_hide_anim.setDuration(200);
        car_hide_anim.addListener(new Animator.AnimatorListener() {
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
        car_hide_anim.start();
    }

    private void userCarAnimShow(String content) {
        if (content == null)
            return;
        // FROM_HTML_MODE_COMPACT needs API 24. Older devices get the plain string, so HTML styling
        // is dropped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_room_user_car.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_room_user_car.setText(Html.fromHtml(content).toString());
        }

        tv_room_user_car.setVisibility(View.VISIBLE);
        ObjectAnimator car_show_anim = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", ScreenUtils.getScreenWidth(), 0);
        car_show_anim.setDuration(500);
        car_show_anim.setInterpolator(new LinearInterpolator());
        ObjectAnimator car_alpha_anim = ObjectAnimator.ofFloat(tv_room_user_car, "alpha", 1f, 0.5f, 1f);
        car_alpha_anim.setDuration(2000);
        AnimatorSet carAnimatorSet = new AnimatorSet();
        // The car banner slides in over 500 ms and then pulses its alpha for 2000 ms, 2.5 s in
        // total. It stays visible until userCarAnimHide slides it off.
        carAnimatorSet.play(car_alpha_anim).after(car_show_anim);
        carAnimatorSet.start();
    }

    private boolean userIsBrodcast(int userID) {
        // Uid 0, the local user in volume reports, counts as a broadcaster along with the host and
        // the host's CP.
        return userID == presenter.getHostId() || userID == presenter.getHostCpId() || userID == 0;
    }

    /**
     * 授予主播麦上再进房间的权限
     */
    private void grantHostBroadcastRole(String channelName) {
        // The broadcaster role is granted only for the current room's channel and only to its
        // host. channelName must be non-null.
        if (channelName.equals(presenter.getChannelId()) && presenter.getCurrentUser().getId() == presenter.getHostId()) {//主播和主播PK进房间设置为主播角色
            AgoraHelper.getInstance().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }
}
