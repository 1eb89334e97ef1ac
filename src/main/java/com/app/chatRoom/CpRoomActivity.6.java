package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.animation.CpGiftAnimationUtil;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.form.UserRoleForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.ToastUtils;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.app.zxing.utils.ScreenUtils;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播间
 */
public class CpRoomActivity extends YWBaseActivity implements
        View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {

    private ImagePresenter imagePresenter;
    private RoomGiftDialog roomGiftDialog;
    // 礼物缓存队列
    private LinkedList<GiftNotifyB> giftLink = null;
    // 座驾缓存队列
    private LinkedList<GiftNotifyB> CarLink = null;
    //表情动画
    private SparseArray<EmojiCountDownTimer> timerHashMap;

    InputDialogFragment inputDialog;
    private FansTaskFragmentDialog mFansTaskFragmentDialog;

    private Thread giftThread;
    private LiveRoomPresenter presenter;

    private ImageView icon_emoji, img_mic, img_gift, img_chat,img_send_gift;
    private  TextView txt_send_nums;
    private  CircleImageView img_sender_avatar,img_accepter_avatar;
    private TextView txt_sender_name, txt_accepter_name, tv_room_user_car;
    // 服务端返回的房间信息
    private LiveRoomInfoP roomInfoP;

    private ViewGroup giftGroupView;
    private ImageView giftView; //礼物图片

    private boolean gifAnimInit;
    private GiftPositionB[] giftPositionBS;

    private boolean isRunning;// 是否运行中
    private boolean isPlaying;// 是否正在播放礼物动画

    //礼物
    private View  layout_redpack_view; // 抢红包界面

    private ImageView view_one_light_bg;
    private View layout_one_light;
    private AnimatorSet animatorSet;
    private ObjectAnimator animator_enter, animator_middle;

    private List<LiveSeatB> listSeats;

    LiveSeatAdapter liveSeatAdapter;

    boolean isClick;
    AnimationDrawable animationDrawable;


    private void startGiftAnim(final GiftNotifyB gift) {// 开始礼物动画


            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    int index =getUserSeatIndex(gift.getSender_id());
                    int receiver_index = getUserSeatIndex(gift.getUser_id());
                    if (gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                        // isPlaying makes the queue thread wait; for the SVGA path nothing in this
                        // method sets it back.
                        isPlaying = true;
                        showSVGAGfit(gift);
                    } else {
                        if (gift.isSame_room()) { // 同房间(当前房间)

                            imagePresenter.displayImageWithCacheable(gift.getImage_small_url(), giftView);

                        }

                        if (!gifAnimInit) {
                            initGiftAnima();
                        }
                        List<Integer> receiverIds = new ArrayList<>();
                        if (gift.isAllSeat() && gift.getList_receiver() != null) {
                            for (int ai = 0; ai < gift.getList_receiver().size(); ai++) {
                                // Receiver ids are parsed as decimal ints; a non-numeric entry
                                // throws NumberFormatException on the UI thread.
                                int tempUserId = Integer.parseInt(gift.getList_receiver().get(ai));

                                // Only seats with index 8 or lower are animated as receivers in a
                                // whole-seat gift.
                                if (getUserSeatIndex(tempUserId) <= 8) {
                                    receiverIds.add(getUserSeatIndex(tempUserId));
                                }
                            }
                            CpGiftAnimationUtil.animateGroup1(receiverIds, giftGroupView, giftView, index, receiver_index, giftPositionBS);

                        } else {
                            CpGiftAnimationUtil.animate1(giftView,  index, receiver_index, giftPositionBS);
                        }
                        if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
                            showGiftParticle(gift);
                        }
                    }
                    // Gift type 2 and gifts with an empty pay type never show the banner or the
                    // gift info.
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
        // At most one queue thread runs; a second call while it is alive does nothing.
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
                            // While an SVGA plays, the queue polls every 666 ms. After 23 polls
                            // (about 23 × 666 = 15.3 s) isPlaying is forced false, so a lost end
                            // signal cannot stall the queue.
                            if (isPlaying) {
                                sleep(666);
                                mcount += 1;
                                if (mcount > 22) { // SVGA 播放超时后不再等待
                                    mcount = 0;
                                    isPlaying = false;
                                }
                                continue;
                            }
                            mcount = 0;
                            // Car entries always drain before any gift is taken. Only the banner
                            // text is posted to the UI thread. showSVGAGfit is called from this
                            // worker thread.
                            if ((CarLink != null) && (CarLink.size() > 0)) {// 如果有座驾
                                final GiftNotifyB carGift = CarLink.removeFirst();
                                showSVGAGfit(carGift);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        userCarAnimShow(carGift.getNotice_content());
                                    }
                                });
                            } else {
                                // 移除已过期的礼物
                                for (int g = giftLink.size() - 1; g >= 0; g--) {
                                    if (giftLink.get(g).getExpire_time() < System.currentTimeMillis()) {
                                        giftLink.remove(g);
                                    }
                                }
                                if (giftLink != null && giftLink.size() > 0) { // 排序后取出第一个礼物播放
                                    // The natural order of GiftNotifyB is applied first and
                                    // reorderList second. The head taken next depends on both, in
                                    // this order.
                                    Collections.sort(giftLink);
                                    reorderList(giftLink);
                                    final GiftNotifyB gift = giftLink.removeFirst();
                                    startGiftAnim(gift);

                                    // Non-SVGA gifts only post work to the UI thread and leave
                                    // isPlaying false. This sleep spaces them at least 2 s apart.
                                    sleep(2000);
                                }
                            }


                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        // Any exception, including the InterruptedException that stopGiftQueue
                        // causes during a sleep, lands here. After 250 ms run() is re-entered with
                        // a fresh counter. If isRunning was cleared, the new pass breaks at once.
                        // Each recovery adds a stack frame.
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

    private void stopGiftQueue() {
        // isRunning is cleared before the interrupt, so the re-entered run() in the catch block
        // exits instead of looping on.
        isRunning = false;
        if (giftThread != null && giftThread.isAlive()) {
            giftThread.interrupt();
        }
    }

    private void test() {
        // The dialog appears only when MLog.debug is set.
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
        // Slides the car banner one screen width to the left in 200 ms and sets it GONE only when
        // the slide ends.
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
        if (message == null) {
            return;
        }
        // API 24 and later keep the HTML styling in compact mode. Older versions use the legacy
        // parser, and toString() drops all spans.
        if (Build.VERSION.SDK_INT >= 24) {
            tv_room_user_car.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_room_user_car.setText(Html.fromHtml(message).toString());
        }
        tv_room_user_car.setVisibility(View.VISIBLE);

        // The banner slides in from one screen width to 0 in 500 ms. Then an alpha pulse 1 → 0.5 →
        // 1 runs for 2 s, about 2.5 s in total. It stays visible afterwards.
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
     * Host, host CP and id 0 count as broadcasters without a seat lookup.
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
     * Runs under the activity's lock. An empty seat list or a message without seat info is
     * ignored.
     */
    synchronized void updateSeatFromMsg(AgroaMsg agroaMsg) {

        if (listSeats.size() == 0) return;

        LiveSeatB seatInfo = agroaMsg.seatInfo;
        if(seatInfo == null) return;
        SeatStatusManager.getInstance().seatStatusChanged(seatInfo);

        int changedIndex = -1;
        boolean returnSeat = false;
        // This records the target seat and whether the current user sat there before the update.
        // It also empties every other seat held by the incoming user, so a user who moves seats is
        // not shown twice. When the incoming user id is 0, every already empty seat matches and is
        // reset as well.
        for(int i = 0; i < listSeats.size(); i++) {
            if(listSeats.get(i).getId() == seatInfo.getId()) {
                changedIndex = i;
                if(listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    returnSeat = true;
                }
            }

            if(seatInfo.getUser_id() == listSeats.get(i).getUser_id()) {
                //把这个人以前所在的座位设置为空
                listSeats.get(i).setUser_id(0);
                listSeats.get(i).setNickname("");
                // Emoji timers are keyed by seat id, not list position.
                if (timerHashMap != null && (timerHashMap.get(listSeats.get(i).getId()) != null)) {
                    timerHashMap.get(listSeats.get(i).getId()).cancel();
                    timerHashMap.remove(listSeats.get(i).getId());
                }
                listSeats.get(i).setCode("");
                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                isClick = true;
            }
        }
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
        if(changedIndex != -1) {
            // The incoming object replaces the old seat entry, so later lookups see the server
            // state.
            listSeats.set(changedIndex, seatInfo);
            liveSeatAdapter.notifyDataSetChanged();
        }

        removeMute();

        // Role 1 for the host or host CP, otherwise 2. It is only applied when the user ends up
        // off the seats.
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

            if(seatInfo.isByHost()) {
                // Returning here also skips the music, mic and role updates below.
                if (isFinishing()) {
                    return;
                }
                showUpSeatDialogByHosy(seatInfo);
            }
            if(seatInfo.isMusicPowerByHost() && (seatInfo.getUser_id() == presenter.getCurrentUser().getId())) {
                if(seatInfo.isCan_play_music()) {
                    ToastUtils.showToast(this, "房主打开了该麦位音乐权限", 1);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                }else {
                    ToastUtils.showToast(this, "房主关闭了该麦位音乐权限", 1);
                    sendRoleChangeBroadCast(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                }
            }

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

                    // With the mic enabled, a host-assigned seat starts muted. Otherwise the mic
                    // state saved for this room id is used (default false). With no saved state,
                    // the mic starts open.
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
                // A seat with mic enabled but music disallowed broadcasts no role change.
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
            // Applies only to a user on no seat who is neither host nor host CP.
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
                    // "Set as listener" is shown only when the host emptied a seat this user held
                    // before and the seat status is 1. Every other case reports a seat close.
                    if (seatInfo.getUser_id() == 0 && seatInfo.isByHost()&&returnSeat&&seatInfo.getStatus()==1) {
                        ToastUtils.showToast(this, "你被设为旁听", 1);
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
        if (layout_redpack_view != null) {
            layout_redpack_view.bringToFront();
            layout_redpack_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示礼物特效横幅
     */
    void showOneLightGift(GiftNotifyB gift) {

        // The ViewStub is inflated on the first banner only. view_one_light_bg being non-null
        // marks it as done.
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
            // cancel() also fires the old listener's onAnimationEnd. That hides the layout before
            // the new banner sets it visible again.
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

            if (!TextUtils.isEmpty(gift.getUser_nickname())) {
                txt_accepter_name.setText(gift.getUser_nickname());
            } //设置接受者名字

            // The receiver nickname overrides the user nickname when both are present.
            if (!TextUtils.isEmpty(gift.getReceiver_nickname())) {
                txt_accepter_name.setText(gift.getReceiver_nickname());
            } //设置接受者名字

            if (!TextUtils.isEmpty(gift.getSender_nickname())) {
                txt_sender_name.setText(gift.getSender_nickname());
            } //设置发送者名字

            if(!TextUtils.isEmpty(gift.getSender_avatar_small_url())) {
                imagePresenter.displayImageWithCacheable(gift.getSender_avatar_small_url(),img_sender_avatar);
            } // 设置发送者头像

            if (gift.isAllSeat()) {
                img_accepter_avatar.setImageResource(com.app.chatroomwidget.R.drawable.icon_all_seat_light);
            }else if (!TextUtils.isEmpty(gift.getUser_avatar_small_url())) {
                imagePresenter.displayImageWithCacheable(gift.getUser_avatar_small_url(),img_accepter_avatar);
            } //设置接受者头像

            // With a count of 0 or less, the text from the previous banner stays.
            if (gift.getNum() > 0) {
                txt_send_nums.setText("x"+gift.getNum());
            } // 设置赠送礼物数量

            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }
            initLightAnimators();
            animatorSet.play(animator_enter).before(animator_middle);
            animatorSet.setInterpolator(new LinearInterpolator());
            // Each new set gets its own listener. Clearing animatorSet at the end makes the next
            // banner build a fresh set.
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
        // The input dialog is dismissed before any other panel opens.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }

        if (thingtype == 1) {
            // The fans task dialog is created once and reused. The isAdded check keeps a second
            // show from adding the same fragment twice.
            if (mFansTaskFragmentDialog == null) {
                mFansTaskFragmentDialog = new FansTaskFragmentDialog();
                mFansTaskFragmentDialog.setTaskActionListener(new FansTaskFragmentDialog.TaskActionListener() {
                    @Override
                    public void action(String msg) {
                        // The dialog closes for every action, including "watch" and unknown
                        // values.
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
            if (!mFansTaskFragmentDialog.isVisible() && !mFansTaskFragmentDialog.isAdded()) {
                mFansTaskFragmentDialog.show(getSupportFragmentManager(), "mFansTaskFragment");
            }
        } else {
            // The gift panel opens only if roomGiftDialog already exists and is hidden. While it
            // is null, this branch does nothing.
            if (roomGiftDialog != null && !roomGiftDialog.isVisible()) {

                img_gift.performClick();
            }
        }
    }
}
