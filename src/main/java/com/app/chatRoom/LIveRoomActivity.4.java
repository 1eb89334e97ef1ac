package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.animation.CpGiftAnimationUtil;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.RoomMenuActionAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.YwDialogManager;
import com.app.zxing.utils.ScreenUtils;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天室
 */
public class LIveRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView,  OnPlayerEventListener, IPkBigViewAvatarClick,
        RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
    private ObjectAnimator animator_middle;
    private ObjectAnimator animator_enter;
    private View layout_one_light;
    private ImageView img_chat;
    private RoomGiftDialog roomGiftDialog;//礼物栏。
    private TextView tv_roomUser_num;//用户数量
    private LinkedList<GiftNotifyB> giftLink = null;
    private LinkedList<GiftNotifyB> CarLink = null;
    private LiveRoomPresenter presenter;
    private ImagePresenter imagePresenter;//图片加载P
    private PayLivePresenter mPayLivePresenter;
    private ViewGroup giftGroupView;
    private ImageView giftView;
    private ShareDetailsP shareP = null;


    /**
     * 等待倒计时，结束后请求结束直播间
     */
    private CountDownTimer userWaitTimer;
    private ImageView img_mic;

    private ImageView img_speaker;
    private ImageView img_game_launched;//游戏
    private ImageView img_gift;//礼物
    private ImageView img_left_back;//返回
    private ImageView img_top_right;//其他功能
    private ImageView icon_more;
    private ImageView icon_share;

    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private RoomMenuActionAdapter roomMenuActionAdapter;
    private ImageView icon_emoji;
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_MORA = "mora";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_DICE = "dice";
    public static String CODE_FILP_CONINS = "flipcoin";
    private View layout_bottom;
    private View view_contribution_list;
    private TextView tv_room_user_car;// 魔法晒跑车
    private View layout_total_view;//头部 dialoghead view
    private View layout_redpack_view;//头部 红包雨  红包金额
    private boolean isRunning;
    private Thread giftThread;

    private TextView tv_follow_host;//关注主播 label
    private TextView tv_follow_user;
    private boolean isPlaying;
    private GiftPositionB[] giftPositionBS;
    private boolean gifAnimInit;


    private LiveRoomInfoP roomInfoP;
    /**
     * 主播点击上麦弹窗
     *
     * @param liveSeatP
     */
    private void showUpSeatDialogByHosy(final LiveSeatB liveSeatP) {
        YwDialogManager.Instance().showCommonDialog(this,"温馨提示", "主播邀请你上麦", "拒绝", "开始聊天", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                presenter.confirmSeatUp(liveSeatP.getId());
                //开麦。
                AgoraHelper.getInstance().setClientRole(1);
            }

            @Override
            public void cancleListener() {//取消监听

            }

            @Override
            public void customListener(Object bundle) {
            }
        });
    }

    private void showWaitExitDialog() {
        if (userWaitTimer == null) {

            // 1 * 10 * 1000 = 10000 ms with 1 s ticks that do nothing; the timer is created once
            // and the same instance is started again on later calls.
            userWaitTimer = new CountDownTimer(1 * 10 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    //结束直播间
                    if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
                        mPayLivePresenter.matchChatEnd(roomInfoP.getId(), roomInfoP.getOther_user_id(), roomInfoP.getHistory_id());
                    } else {
                        mPayLivePresenter.matchChatEnd(roomInfoP.getId(), roomInfoP.getUser_id(), roomInfoP.getHistory_id());
                    }

                }
            };
        }
        /*10秒后请求结束直播间*/
        userWaitTimer.start();
    }

    /**
     * 输入框
     */
    InputDialogFragment inputDialogFragment;

    //输入弹窗
    private void showinputPopupwindow() {
        // Created and given its listener once; later calls show the same instance again.
        if (inputDialogFragment == null) {
            inputDialogFragment = new InputDialogFragment();
            inputDialogFragment.setListener(this);
        }
        inputDialogFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * 加入声网信令。
     *
     * @param roomBean
     */
    private void startAgoraChannel(LiveRoomInfoP roomBean) {
        if (roomBean == null) return;
        // The RTM login uses the current user's numeric id as a string.
        RtmChatManager.get().loginAndJionChannel(roomBean.getAgora_rtm_token(), "" + presenter.getCurrentUser().getId(), roomBean.getChannel_name());
    }

    /**
     * 展示礼物动画
     */
    private void startGiftAnim(final GiftNotifyB noti) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sender seat and receiver seat are the start and end points of the flying gift
                // animation.
                int themeOwnerSeatSite = getUserSeatIndex(noti.getSender_id());
                int giftOwnerSeatSite = getUserSeatIndex(noti.getUser_id());
                // SVGA gifts set isPlaying so the queue thread waits before taking the next entry.
                if (noti.getRender_type() != null && noti.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    isPlaying = true;
                    showSVGAGfit(noti);
                } else {
                    if (noti.isSame_room()) {
                        imagePresenter.displayImageWithCacheable(noti.getImage_small_url(), giftView);
                    }
                    // Seat positions are set up lazily on the first non-SVGA gift.
                    if (!gifAnimInit) initGiftAnima();

                    List<Integer> mSeatIndexList = new ArrayList<>();
                    if (noti.isAllSeat() && noti.getList_receiver() != null) {
                        // 全平麦送礼物的模式。
                        for (int i = 0; i < noti.getList_receiver().size(); i++) {
                            int seatIndex = getUserSeatIndex(Integer.parseInt(noti.getList_receiver().get(i)));
                            if (seatIndex <= 8) {//只显示麦位上不包含主持人的情况。
                                mSeatIndexList.add(getUserSeatIndex(Integer.parseInt(noti.getList_receiver().get(i))));
                            }
                        }
                        CpGiftAnimationUtil.animateGroup1(mSeatIndexList, giftGroupView, giftView, themeOwnerSeatSite, giftOwnerSeatSite, giftPositionBS);//根据当前用户ID，给主题视角来做移动动画。
                    } else {
                        CpGiftAnimationUtil.animate1(giftView, themeOwnerSeatSite, giftOwnerSeatSite, giftPositionBS);//根据当前用户ID，给主题视角来做移动动画。
                    }

                    //show presentation
                    if (noti.getShow_ion_effects() == 1 && !TextUtils.isEmpty(noti.getIon_effects_position())) {
                        showGiftParticle(noti);
                    }
                }

                // Gifts of type 2 or with no pay type still animate but skip the light broadcast
                // and the gift info update.
                if (noti.getGift_type() == 2 || TextUtils.isEmpty(noti.getPay_type())) {
                    return;
                }
                if (!TextUtils.isEmpty(noti.getGift_effect_image_url()) && noti.getGift_effect_image_url() != null) {
                    showOneLightGift(noti);//广播单点亮。
                }
                if (noti.isSame_room()) {
                    showGiftInfo(noti);//展示送礼物界面的更新。
                }
            }
        });
    }

    /**
     * 初始化动画线程。
     */
    private void startGiftQueue() {
        // Only one queue thread runs at a time; a call while it is alive does nothing.
        if (giftThread != null && giftThread.isAlive()) {
            return;
        }
        giftThread = new Thread() {
            @Override
            public void run() {
                // The labeled outer loop is the restart point: every "continue queue" goes back
                // here and resets the SVGA wait counter, so each wait budget covers only one SVGA
                // playback.
                queue:
                while (true) {
                    // svga 等待次数，每轮重新计数
                    int time = 0;
                    try {
                        while (isRunning) {
                            if (isPlaying) {
                                // While an SVGA plays, the queue polls every 666 ms; on the 23rd
                                // wait (23 × 666 = 15318 ms, about 15.3 s) isPlaying is cleared,
                                // so a playback whose end is never reported cannot hold the queue
                                // forever.
                                Thread.sleep(666);//等待svga
                                if (++time > 22) {
                                    isPlaying = false;
                                    continue queue;
                                }
                                continue;
                            }

                            // Car entries always go before gifts; one car is taken per round and
                            // the round restarts, so any queued cars are all played before the
                            // next gift.
                            if (CarLink != null && CarLink.size() > 0) {
                                final GiftNotifyB carGift = CarLink.removeFirst();
                                showSVGAGfit(carGift);
                                // Only the banner text is posted to the UI thread here;
                                // showSVGAGfit is called directly from this worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        userCarAnimShow(carGift.getNotice_content());//显示顶部的跑车动画。
                                    }
                                });
                                continue queue;
                            }
                            //超时，即过期时间少于当前时间。
                            for (int i = giftLink.size() - 1; i >= 0; i--) {
                                if (giftLink.get(i).getExpire_time() < System.currentTimeMillis()) {
                                    giftLink.remove(i);
                                }
                            }
                            if (giftLink != null && giftLink.size() > 0) {
                                // Natural ordering of GiftNotifyB is applied first, then
                                // reorderList adjusts it; whatever ends up at the head is played
                                // next.
                                Collections.sort(giftLink);//按级别优先排序
                                reorderList(giftLink);
                                GiftNotifyB noti = giftLink.removeFirst();
                                startGiftAnim(noti);
                                // startGiftAnim only posts to the UI thread and returns, so this
                                // sleep is what keeps at least 2 s between two non-car gifts.
                                Thread.sleep(2000);
                            }
                            continue queue;
                        }
                    } catch (Exception e) {
                        // Any exception, including the InterruptedException raised by
                        // stopGiftQueue, lands here; after 250 ms run() is entered again on the
                        // same thread, and when isRunning is already false it falls straight
                        // through to return.
                        MLog.w("XX", "giftThread:" + e.toString());
                        SystemClock.sleep(250);
                        run();
                    }
                    return;
                }
            }
        };
        giftThread.start();//开始
    }

    /**
     * 终止礼物动画托管线程。
     */
    private void stopGiftQueue() {
        // The flag is cleared before the interrupt, so the loop that is re-entered after the
        // interrupt sees isRunning false and ends instead of resuming.
        isRunning = false;
        if (giftThread != null && giftThread.isAlive()) {
            giftThread.interrupt();
        }
    }


    private void endMatchChatWithUser(int userId) {
        mPayLivePresenter.matchChatEnd(roomInfoP.getId(), userId, roomInfoP.getHistory_id());
    }

    private void userCarAnimHide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", 0, -ScreenUtils.getScreenWidth());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tv_room_user_car.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }


    private void userCarAnimShow(String content) {
        if (content == null) return;
        // FROM_HTML_MODE_COMPACT needs API 24; older devices get plain text, because toString()
        // drops the spans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_room_user_car.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
        } else {
            tv_room_user_car.setText(Html.fromHtml(content).toString());
        }
        tv_room_user_car.setVisibility(View.VISIBLE);
        // Slides in from the right edge over 500 ms, then the alpha pulse runs for 2 s;
        // userCarAnimHide later slides it past the left edge and sets it GONE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", ScreenUtils.getScreenWidth(), 0);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tv_room_user_car, "alpha", 1f, 0.5f, 1f);
        animator2.setDuration(2000);
        AnimatorSet set = new AnimatorSet();
        set.play(animator2).after(animator);
        set.start();
    }

    private void userExit() {
        if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
            UserForm userForm = new UserForm();
            userForm.room_id = roomInfoP.getHost_room_id();
            // When the current user owns this room, leaving sends them to their host room before
            // exitRoom runs.
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, userForm);
        }
        exitRoom(false);
    }



    private boolean userIsBrodcast(int user_id) {
        // User id 0 counts as a broadcaster, as do the host and the host's CP.
        return user_id == presenter.getHostId()
                || user_id == presenter.getHostCpId()
                || user_id == 0;
    }

    private void initOneLightAnimators() {
        // Offsets are a fixed 1100 px and are not scaled to the screen width; the exit slide waits
        // 1600 ms before it starts.
        animator_enter = ObjectAnimator.ofFloat(layout_one_light, "translationX", 1100, 0);
        animator_enter.setDuration(200);
        animator_middle = ObjectAnimator.ofFloat(layout_one_light, "translationX", 0, -1100);
        animator_middle.setDuration(200);
        animator_middle.setStartDelay(1600);
    }

    @Override
    public void actionButtonClickListener(int actionType) {
        if (actionType == 1) {
            if (mFansTaskFragmentDialog == null) {
                // The input dialog is closed before the task dialog is created so the two are not
                // shown at once.
                if (inputDialogFragment != null) inputDialogFragment.dismiss();
                mFansTaskFragmentDialog = new FansTaskFragmentDialog();
                mFansTaskFragmentDialog.setTaskActionListener(new FansTaskFragmentDialog.TaskActionListener() {
                    @Override
                    public void action(String action) {
                        mFansTaskFragmentDialog.dismiss();
                        int actionIndex;
                        // "watch" maps to 3 and unknown actions to -1; neither has a case below,
                        // so for them the tap only dismisses the dialog.
                        switch (action) {
                            case "chat":
                                actionIndex = 1;
                                break;
                            case "gift":
                                actionIndex = 0;
                                break;
                            case "share":
                                actionIndex = 2;
                                break;
                            case "watch":
                                actionIndex = 3;
                                break;
                            default:
                                actionIndex = -1;
                                break;
                        }
                        switch (actionIndex) {
                            case 0:
                                img_gift.performClick();
                                break;
                            case 1:
                                img_chat.performClick();
                                break;
                            case 2:
                                showSharePop();
                                break;
                        }
                    }
                });

            }
            // Both checks keep the same fragment instance from being shown again while it is
            // already added.
            if (!mFansTaskFragmentDialog.isVisible() && !mFansTaskFragmentDialog.isAdded()) {
                mFansTaskFragmentDialog.show(getSupportFragmentManager(), "mFansTaskFragment");
            }
        } else {
            // Any other action type opens the gift panel, but only once the gift dialog exists and
            // is not already visible.
            if (roomGiftDialog != null && !roomGiftDialog.isVisible()) {
                img_gift.performClick();
            }
        }

    }

    @Override
    protected void addViewAction() {
        img_mic.setOnClickListener(this);
        img_left_back.setOnClickListener(this);
        img_speaker.setOnClickListener(this);
        img_top_right.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        img_gift.setOnClickListener(this);
        tv_roomUser_num.setOnClickListener(this);
        icon_more.setOnClickListener(this);
        icon_emoji.setOnClickListener(this);
        layout_total_view.setOnClickListener(this);
        icon_share.setOnClickListener(this);
        view_contribution_list.setOnClickListener(this);
        layout_redpack_view.setOnClickListener(this);
        img_game_launched.setOnClickListener(this);

        tv_follow_host.setOnClickListener(this);
        tv_follow_user.setOnClickListener(this);
    }

    @Override
    public void changeAudioProfile(int type, MenuActionItemB menuItem) {
        // Only quality type 3 marks the menu item as selected; the chosen type is stored on
        // roomInfoP either way.
        if (type == 3) {
            menuItem.select = true;
        } else {
            menuItem.select = false;
        }
        roomInfoP.setSound_quality(type);//记录当前音质。
        roomMenuActionAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickLocalMenu(MenuActionItemB menuItem) {
        // getUrl() must not be null, since every branch calls a method on it.
        if (menuItem.getUrl().equals("app://rooms/share")) {
            //分享。
            if (shareP == null) {
                // The first share tap only requests the share details; later taps reuse the cached
                // shareP.
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        } else if (menuItem.getUrl().equals("app://rooms/more")) {
            // The host gets the dissolve option only when the channel name is known; non-hosts
            // always get the exit popup.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name())) {
                    //主播的解散房间
                    initpopHostExit();
                }
            } else {
                initpopliveUserExit();
            }
        } else if (menuItem.getUrl().startsWith("app://room_themes")) {
            showToast("当前房间不支持更换主题");
        } else if (menuItem.getUrl().startsWith("app://musics")) {
            goTo(MusicLibraryActivity.class);
        } else if (menuItem.getUrl().startsWith("app://rooms/managers")) {
            UserForm userForm = new UserForm();
            userForm.room_id = presenter.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(menuItem.getUrl());
        }
    }

    @Override
    public void clickPK() {
        icon_more.performClick();
        setCurrentRoomSeatInfo();
        goTo(CreatPkActivity.class);
    }

    @Override
    public void clickRed_packet() {
        icon_more.performClick();
    }

    @Override
    public void continueSend(String action) {
        if (presenter.getContinueGiftB() == null) return;
        ContinueGiftB continueGiftB = presenter.getContinueGiftB();
        //连送礼物。
        if (action != null && action.endsWith("backpack")) {
            // The backpack source is passed through shared temp data and must be set before the
            // send call.
            ControllerFactory.getAppController().setTempData("gift_type", "backpack");
        }
        // Exactly one uid means a single-receiver send, and that uid must parse as an int; an
        // empty list also goes to the all-seat send.
        if (continueGiftB.getUids().size() == 1) {
            presenter.sendGift(continueGiftB.getGift_id(), continueGiftB.getNums(), Integer.parseInt(continueGiftB.getUids().get(0)), continueGiftB.getPay_type());
        } else {
            presenter.sendAllSeatGift(continueGiftB.getGift_id(), continueGiftB.getNums(), continueGiftB.getPay_type(), continueGiftB.getUids());
        }
    }

    @Override
    public void emojiGameReportSuccess(EmojiB emojiB, String randomNumberString) {
        // A null emoji is taken as a failed report.
        if (emojiB == null) {
            showToast("请检查网络是否可用");
            return;
        }
        AgroaMsg msg = new AgroaMsg();
        // Marked as sent by this user; the seat info carries the current user's profile so that
        // receivers can render the sender.
        msg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        msg.isBySelf = true;
        msg.seatInfo = new LiveSeatB();
        msg.seatInfo.setCode(emojiB.getCode());
        msg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
        msg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        msg.seatInfo.setGifPicUrl(emojiB.getDynamic_image_url());
        msg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        // A medal list takes precedence over the single medal URL; only one of the two is set.
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            msg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            msg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        msg.duration = emojiB.getDuration();
        //演示数据。
        if (msg.seatInfo.getCode().equals(CODE_SLOT_MACHINE)) {
            String randomNumber = Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8);
            String colorRandomNumber = Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2);
            msg.randomNumber = randomNumberString;
            msg.colorRandomNumber = colorRandomNumber;
        } else if (msg.seatInfo.getCode().equals(CODE_MORA)) {
            msg.randomNumber = String.valueOf(Util.getRandomInt(0, 2));
        } else if (msg.seatInfo.getCode().equals(CODE_PUMPING_NUMBER)) {
            msg.randomNumber = String.valueOf(Util.getRandomInt(0, 8));
        } else if (msg.seatInfo.getCode().equals(CODE_DICE)) {
            msg.randomNumber = String.valueOf(Util.getRandomInt(0, 5));
        } else if (msg.seatInfo.getCode().equals(CODE_FILP_CONINS)) {
            msg.randomNumber = String.valueOf(Util.getRandomInt(0, 1));
        }
        msg.randomNumber = randomNumberString;
        // The message goes out as Gson JSON on the current channel.
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
        layout_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<>());
    }

}
