/*
 * Runs a one-to-one voice call screen. The caller waits up to a minute for an answer, the callee
 * gets accept and refuse buttons, and both hear a ringtone until the call connects or ends. On
 * connect, getConnetInfoSuccess shows both users, joins the call channel and starts a countdown of
 * the remaining paid time. Gifts, emojis and time extensions travel as JSON channel messages that
 * receiveChanalMsg turns into banners and GIFs. Shared flags isConnect and hangUpByOther, set by
 * clicks and CallListening callbacks, decide whether ending asks for confirmation and whether the
 * peer is signalled.
 */
package com.app.chatRoom;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IVoiceCallView;
import com.app.chatRoom.listener.IAddTimerListener;
import com.app.chatRoom.presenter.VoiceCallPresenter;
import com.app.chatRoom.roomwidget.ChatGiftManager;
import com.app.chatRoom.roomwidget.EmojiListener;
import com.app.chatRoom.roomwidget.EmojiManager;
import com.app.chatRoom.roomwidget.GiftListener;
import com.app.chatRoom.widget.AddTimerPop;
import com.app.chatinputmenu.popwindow.CustomPopupWindow;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.CallInfoForm;
import com.app.model.FRuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.VChatMessage;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseSPManager;
import com.app.utils.BaseUtils;
import com.app.utils.GifLoadThread;
import com.app.views.CircleImageView;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallController;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.IVoiceCallListner;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the IVoiceCallView callbacks that VoiceCallPresenter invokes with server results.
 * Every button click goes through the single onClick dispatcher, including clicks from the
 * quantity popup, whose items are wired to this same listener.
 */
public class VioceRoomActivity extends YWBaseActivity implements View.OnClickListener,IVoiceCallView {

    /**
     * Assigned only in getPresenter, lazily. onAfterCreate and the click handlers dereference it
     * directly, so getPresenter must have run before them.
     */
    VoiceCallPresenter presenter;
    private Gson gson;
    private CallInfoForm callInfoForm;
    private AudioManager audioManager;
    private Ringtone ringtone;
    private CircleImageView img_avatar_left, img_avatar_right;
    private TextView tv_name_left, tv_name_right;
    private TextView tv_follow_left, tv_follow_right;
    private TextView tv_call_duration, tv_call_countDowm;
    private ImageView img_mic, img_speaker;
    /**
     * Becomes true when the callee taps accept or when the caller's invite is accepted. It stops
     * the no-answer timeout from acting, switches the back key to the confirm dialog, and makes
     * onDestroy leave the channel.
     */
    private boolean isConnect;
    /**
     * Set only when the peer ends the call. hangup then skips signalling a hang-up back to the
     * peer, and callEnd hangs up directly instead of asking for confirmation.
     */
    private boolean hangUpByOther = false;
    /**
     * Seconds left in the call, rewritten on every countdown tick; it starts from remain_time in
     * getConnetInfoSuccess.
     */
    private int callTime = 0;//剩余通话时间
    private ImageView img_emoji, img_gift;
    private TextView tv_add_time;
    private ViewPager view_pager_emoji;
    private LinearLayout layout_small_zero;
    private View layout_emoji_view;
    private View call_waiting_view;
    private CircleImageView img_call_avatar;
    private TextView txt_call_nickname, txt_call_hint;
    private View ll_call_refuse_accept, ll_call_cancle;
    private ImageView img_call_refuse, img_call_accept, img_call_cancle;
    View view_gray_mask;
    private TextView tv_gold_rest, tv_diamond_rest;
    private CustomPopupWindow rightTopWindow;
    private View view_addTimeGiftBanner;
    private View layout_gift_view;
    private ViewPager view_pager_gift;
    private LinearLayout layout_small_gift;
    /**
     * @Fields iscoming 是否是接收方；默认为否，即主动发起方
     */
    private boolean iscoming = false;

    /**
     * Both start true. Each click flips the flag, and changeMicStatus or changeSpeakerStatus
     * applies it to the icon and to AgoraHelper in the same call, so the two stay in step.
     */
    private boolean micOpen = true;
    private boolean speakerOPen = true;
    private TextView tv_choose_size, tv_give;
    /**
     * Gift chosen in the gift panel through giftListener. The give button refuses to send while it
     * is empty, and showNotDiamond reads its pay type.
     */
    private GiftB giftB;
    /**
     * Item view currently highlighted as the chosen gift, kept so the next selection can clear its
     * background first.
     */
    private View last_choose_gift_view;
    /**
     * Built on the first add-time click and reused afterwards, so it keeps the callOnceTime value
     * it was given at that moment.
     */
    private AddTimerPop addTimerPop;
    ImageView imgAddTimeGift;
    private GifImageView gif_left, gif_right;
    private TextView tv_voice_add_time_content;//加时的时间
    private AnimatorSet anim_addtimeGift;

    /**
     * Receiver for the "websocket hand up" local broadcast; registered in onAfterCreate and
     * unregistered in onDestroy.
     */
    private WebSocketBrod webSocketBrod;
    private LocalBroadcastManager localBroadcastManager;
    private Timer timer;
    private TimerTask timerTask;
    private CountDownTimer countdowntime;
    /**
     * The running call countdown. startOrResumeCountDown assigns a new one each time, and
     * onDestroy cancels it.
     */
    private CountDownTimer countDownDuration;
    /**
     * 当前通道用户视频消息
     */
    private VideoUserInfoP videoUserInfoP;
    /**
     * 普通礼物
     */
    private ImageView img_giftBanner;
    private TextView tv_giftBanner;
    private AnimatorSet anim_normal_gift;
    private TextView tv_add_time_banner_des;
    /**
     * 加时横幅动画
     */
    private ObjectAnimator View_addTimeBanner_anim;
    /**
     * 礼物展示动画
     */
    private ObjectAnimator view_showGift_anim;
    private SVGAImageView imgView_SVGA;

    private ImagePresenter imgPresenter;
    private UserDetailP userDetailP;
    private boolean isPlaying;

    /**
     * Length of the call as first granted by the server, in seconds. The add-time banner divides
     * it by 60, so 300 shows as 加5分钟, and AddTimerPop receives it when first built.
     */
    private int callOnceTime = 0;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Layout and view binding happen before the base call, so anything the base class runs
        // during creation finds the views already bound.
        setContentView(R.layout.activity_voice_room);
        initView();
        super.onCreateContent(savedInstanceState);
    }

    private void initView() {
        // Local user, compared by id with callInfoForm.account when back is pressed before the
        // call connects.
        userDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
        imgPresenter = new ImagePresenter(R.drawable.img_load_default);
        img_avatar_left = (CircleImageView) findViewById(R.id.img_voice_left_avatar);
        img_avatar_right = (CircleImageView) findViewById(R.id.img_voice_right_avatar);
        tv_name_left = (TextView) findViewById(R.id.tv_left_username);
        tv_name_right = (TextView) findViewById(R.id.tv_right_username);
        tv_follow_left = (TextView) findViewById(R.id.tv_left_follow);
        tv_follow_right = (TextView) findViewById(R.id.tv_right_follow);
        tv_call_duration = (TextView) findViewById(R.id.tv_voice_duration);
        tv_call_countDowm = (TextView) findViewById(R.id.tv_voice_call_countdowm);
        img_mic = (ImageView) findViewById(R.id.img_mic);
        img_speaker = (ImageView) findViewById(R.id.img_speaker);
        img_emoji = (ImageView) findViewById(R.id.img_emoji);
        img_gift = (ImageView) findViewById(R.id.img_gift);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        view_pager_emoji = (ViewPager) findViewById(R.id.view_pager_emoji);
        layout_small_zero = (LinearLayout) findViewById(R.id.layout_small_zero);
        layout_emoji_view = findViewById(R.id.layout_emoji_view);
        call_waiting_view = findViewById(R.id.view_call);
        img_call_avatar = (CircleImageView) findViewById(R.id.img_call_avatar);
        // Draws a border of width 8 in the given colour around the waiting-screen avatar.
        img_call_avatar.setBorder(getResources().getColor(R.color.color_online_usersnums),8);
        txt_call_nickname = (TextView) findViewById(R.id.txt_call_nickname);
        txt_call_hint = (TextView) findViewById(R.id.txt_call_hint);
        ll_call_refuse_accept = findViewById(R.id.ll_call_refuse_accept);
        ll_call_cancle = findViewById(R.id.ll_call_cancle);
        img_call_refuse = (ImageView) findViewById(R.id.img_call_refuse);
        img_call_accept = (ImageView) findViewById(R.id.img_call_accept);
        view_gray_mask = findViewById(R.id.view_gray_mask);
        layout_gift_view = findViewById(R.id.layout_gift_view);
        view_pager_gift = (ViewPager) findViewById(R.id.view_pager_gift);
        layout_small_gift = (LinearLayout) findViewById(R.id.layout_small_gift);
        tv_gold_rest = (TextView) findViewById(R.id.tv_gold_rest);
        tv_diamond_rest = (TextView) findViewById(R.id.tv_diamond_rest);
        tv_choose_size = (TextView) findViewById(R.id.tv_choose_size);
        tv_give = (TextView) findViewById(R.id.tv_give);
        tv_add_time_banner_des = (TextView) findViewById(R.id.tv_add_time_banner_des);
        view_addTimeGiftBanner = (View) findViewById(R.id.view_add_time_banner);
        tv_voice_add_time_content=(TextView) findViewById(R.id.tv_voice_add_time_content);
        gif_left = (GifImageView) findViewById(R.id.img_gif_left);
        gif_right = (GifImageView) findViewById(R.id.img_gif_right);
        imgAddTimeGift = (ImageView) findViewById(R.id.img_addtime_gift);
        tv_giftBanner = (TextView) findViewById(R.id.tv_gift_banner);
        layout_giftBanenr = (View) findViewById(R.id.layout_normal_gift);
        img_giftBanner = (ImageView) this.findViewById(R.id.img_gift_banner);
        img_call_cancle = (ImageView) findViewById(R.id.img_call_cancle);
        gson = new Gson();
        // Created on the main thread, so the delayed emoji hide and the delayed hang-up posted
        // through it run on the UI thread.
        this.handler = new Handler();
        imgView_SVGA = (SVGAImageView) this.findViewById(R.id.imgView_SVGA);
        // 只播放一次
        imgView_SVGA.setLoops(1);
        // Clears isPlaying when a one-shot SVGA gift animation ends; the other callback hooks do
        // nothing.
        svgaCallback = new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                isPlaying = false;
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }
        };
        imgView_SVGA.setCallback(svgaCallback);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Caller and callee both hear the default ringtone on the speaker until an accept, refuse,
        // end or destroy path stops it. A device with no default ringtone URI plays nothing, and
        // ringtone stays null.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        if (uri != null) {
            ringtone = RingtoneManager.getRingtone(this, uri);
            ringtone.play();
        }
        // Volume keys adjust the voice-call stream rather than the ringtone mode set above.
        this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // Without a CallInfoForm nothing further is set up: no call listener, no broadcast
        // receiver, and no gift or emoji loading. onDestroy null-checks the receiver fields for
        // this case.
        callInfoForm = (CallInfoForm) getParam();
        if (callInfoForm == null) return;
        iscoming = callInfoForm.iscoming;
        // The session id is stored before the gift and emoji requests. The evaluation report link
        // also reads it back through getSessionId.
        presenter.setSessionId(callInfoForm.sessionId);
        presenter.getEmojis();
        presenter.getGiftInfo();
        // The listener is registered before initCall because the caller path queries the callee's
        // status there. That answer only arrives through CallListening.onQueryUserStatusResult.
        AgoraCallController.getInstance().registCallListener(new CallListening());
        initCall(callInfoForm);
        //广播
        webSocketBrod = new WebSocketBrod();
        // The action string must match the literal checked again in WebSocketBrod.onReceive.
        IntentFilter intentFilter = new IntentFilter("websocket hand up");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(webSocketBrod, intentFilter);
    }

    /**
     * Prepares the waiting screen. The caller sees the callee's face, a cancel button and a
     * 60-second no-answer timer. The callee sees the caller's face with accept and refuse buttons.
     */
    private void initCall(final CallInfoForm form) {
        if (!iscoming) {
            imgPresenter.displayImageWithCacheable(form.to_avatar, img_call_avatar);
            txt_call_nickname.setText(form.to_nickname);
            txt_call_hint.setText(R.string.txt_hint_call_waiting);
            ll_call_refuse_accept.setVisibility(View.GONE);
            ll_call_cancle.setVisibility(View.VISIBLE);
            // The task runs on the Timer's own thread, so it hops to the UI thread before touching
            // views. After 60000 ms with no connection it shows a toast, sends callRefuse to the
            // callee and hangs up on the server.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (timer != null && !isConnect) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("对方无应答！");
                                AgoraHelper.getInstance().callRefuse(form.videoCallP.channel_name, form.to_user_id + "", "");
                                presenter.hungupCall();
                            }
                        });
                    } else {
                        timer.cancel();
                        timer = null;
                    }
                }
            };
            // 一次性定时器 一分钟后取消呼叫
            timer.schedule(timerTask, 60000);
            // The invite goes out from onQueryUserStatusResult once the callee is known online.
            AgoraHelper.getInstance().queryUserStatus(form.to_user_id + "");
        } else {
            // INVISIBLE rather than GONE keeps the layout space while the callee has no add-time
            // button.
            tv_add_time.setVisibility(View.INVISIBLE);
            imgPresenter.displayImageCircle(form.from_avatar, img_call_avatar, null);
            txt_call_nickname.setText(form.from_nickname);
            txt_call_hint.setText(R.string.txt_hint_call_coming);
            ll_call_refuse_accept.setVisibility(View.VISIBLE);
            ll_call_cancle.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the main screen controls. The quantity options live in a popup layout and are wired
     * later by initChooseListener.
     */
    @Override
    protected void addViewAction() {
        img_mic.setOnClickListener(this);
        img_speaker.setOnClickListener(this);
        img_emoji.setOnClickListener(this);
        img_gift.setOnClickListener(this);
        tv_add_time.setOnClickListener(this);
        img_call_accept.setOnClickListener(this);
        img_call_refuse.setOnClickListener(this);
        img_call_cancle.setOnClickListener(this);
        tv_gold_rest.setOnClickListener(this);
        tv_diamond_rest.setOnClickListener(this);
        tv_choose_size.setOnClickListener(this);
        tv_give.setOnClickListener(this);
        tv_follow_right.setOnClickListener(this);
        tv_follow_left.setOnClickListener(this);
        findViewById(R.id.img_live_top_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_call_accept) {
            // On API 23 and above without RECORD_AUDIO, the accept flow stops after the permission
            // request and nothing in this method resumes it. The user has to tap accept again.
            if (Build.VERSION.SDK_INT > 22 && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 201);
                return;
            }
            call_waiting_view.setVisibility(View.GONE);//接通状态
            presenter.getAppController().sendAppInnerBroadcast("action.finish.liveroom");//退出直播界面
            /*请求服务器 拿到最新的连接信息*/
            presenter.getConnectInfo(callInfoForm.sessionId);
            // The flag is set before the server answers. getConnectInfo's result reaches
            // getConnetInfoSuccess, which for the callee sends callAccept and joins the channel
            // with receiver_channel_key.
            isConnect = true;
            if (ringtone != null) {
                ringtone.stop();
            }
        } else if (v.getId() == R.id.img_call_refuse) {
            //拒绝邀请
            AgoraHelper.getInstance().callRefuse(callInfoForm.videoCallP.channel_name, callInfoForm.account, "");
            // Refusing notifies the caller through callRefuse using account, records it on the
            // server, and closes without an evaluation.
            presenter.refuseCall();
            finish();
        } else if (v.getId() == R.id.img_call_cancle) {
            // Caller's cancel while waiting: server hang-up first, then callRefuse to to_user_id
            // so the callee's incoming screen ends.
            presenter.hungupCall();
            AgoraHelper.getInstance().callRefuse(callInfoForm.videoCallP.channel_name, callInfoForm.to_user_id + "", "");
            finish();
        } else if (v.getId() == R.id.tv_left_follow) {
            // Both follow handlers read videoUserInfoP, which is set only once
            // getConnetInfoSuccess has run. Left targets sender_info and right targets
            // receiver_info, matching the avatar sides.
            presenter.followUser(videoUserInfoP.sender_info.id);
        } else if (v.getId() == R.id.tv_right_follow) {
            presenter.followUser(videoUserInfoP.receiver_info.id);
        } else if (v.getId() == R.id.img_mic) {
            //切换麦克风
            micOpen = !micOpen;
            changeMicStatus(micOpen);
        } else if (v.getId() == R.id.img_speaker) {
            //切换扬声器
            speakerOPen = !speakerOPen;
            changeSpeakerStatus(speakerOPen);
        } else if (v.getId() == R.id.tv_add_time) {
            //加时
            if (addTimerPop == null) {
                // The int callOnceTime is copied into the popup at construction, so later changes
                // to the field do not reach an existing popup.
                addTimerPop = new AddTimerPop(callInfoForm.to_user_id, this, callOnceTime, new ClickAddTimeGiftListener(), 2);
            }
            addTimerPop.showOrHide();
        } else if (v.getId() == R.id.img_gift) {
            //点击礼物
            layout_gift_view.setVisibility(layout_gift_view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // The gift and emoji panels are mutually exclusive: opening either one hides the
            // other.
            layout_emoji_view.setVisibility(View.GONE);
        } else if (v.getId() == R.id.img_emoji) {
            //表情
            layout_emoji_view.setVisibility(layout_emoji_view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // When the emoji panel opens, the gray mask appears if this user's own emoji GIF is
            // still playing: gif_right for the callee, gif_left for the caller. The mask blocks
            // sending in emojiListener until showEmojiGif clears it.
            if (layout_emoji_view.getVisibility() == View.VISIBLE) {
                if (iscoming) {
                    //接收方
                    if (gif_right.getVisibility() == View.VISIBLE) {
                        view_gray_mask.setVisibility(View.VISIBLE);
                    } else {
                        view_gray_mask.setVisibility(View.GONE);
                    }
                } else {
                    //发起方
                    if (gif_left.getVisibility() == View.VISIBLE) {
                        view_gray_mask.setVisibility(View.VISIBLE);
                    } else {
                        view_gray_mask.setVisibility(View.GONE);
                    }
                }
            } else {
                view_gray_mask.setVisibility(View.GONE);
            }
            layout_gift_view.setVisibility(View.GONE);
        }else if (v.getId() == R.id.img_live_top_right) {
            showExitPop();
        }
        else if (v.getId() == R.id.tv_gold_rest) {
            //充值币
            BaseControllerFactory.getCurrentFunctionRouterImpl().goMakeMoney();
        } else if (v.getId() == R.id.tv_diamond_rest) {
            //充值钻石
            HashMap<String, String> umentMap = new HashMap<String, String>();
            // Logs the analytics event with an empty map before opening the recharge web page.
            MobclickAgent.onEvent(getActivity(), "10025", umentMap);
            presenter.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
        } else if (v.getId() == R.id.tv_choose_size) {
            //点击数量选择按钮，出现弹出框
            initPopWindow();
        } else if (v.getId() == R.id.v_yixinyiyi) {
            // Each quantity option writes a fixed digit string and closes the popup. The give
            // button later passes that text to Integer.parseInt, so the options must stay numeric.
            tv_choose_size.setText("1");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.v_wufulinmen) {
            tv_choose_size.setText("5");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.v_shiquanshimei) {
            tv_choose_size.setText("10");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.v_aini) {
            tv_choose_size.setText("21");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.v_xiangni) {
            tv_choose_size.setText("38");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.v_liuliu) {
            tv_choose_size.setText("66");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.v_baobao) {
            tv_choose_size.setText("188");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.v_woaini) {
            tv_choose_size.setText("520");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.v_yishengyishi) {
            tv_choose_size.setText("1314");
            if (rightTopWindow != null)
                rightTopWindow.dismiss();
        } else if (v.getId() == R.id.tv_give) {
            //点击给礼物
            if (!BaseUtils.isEmptyObj(giftB))
                presenter.sendGift(giftB.getId(), Integer.parseInt(tv_choose_size.getText().toString()));
            else showToast("请选择相应礼物~~~");
        }
    }

    //根据麦克风静音状态设置按钮图标
    private void changeMicStatus(boolean micOpen) {
        if (micOpen) {
            img_mic.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {
            img_mic.setImageResource(R.drawable.icon_liveroom_mic_close);
        }
        AgoraHelper.getInstance().setMICEnable(micOpen);
    }

    //根据扬声器静音状态设置按钮图标
    private void changeSpeakerStatus(boolean speakerOPen) {
        if (speakerOPen) {
            img_speaker.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            img_speaker.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        AgoraHelper.getInstance().setSpeakerEnable(speakerOPen);
    }

    /**
     * 弹出选择数量的弹出框
     */
    private void initPopWindow() {
        // A new popup is built on every open. rightTopWindow keeps only the latest one, so the
        // option handlers dismiss the one on screen.
        rightTopWindow = new CustomPopupWindow(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_choose_size, null);
        rightTopWindow.setBubbleView(rootView);
        rightTopWindow.show(tv_choose_size, Gravity.TOP, 0);
        initChooseListener(rootView);
    }

    private void initChooseListener(View rootView) {
        rootView.findViewById(R.id.v_yixinyiyi).setOnClickListener(this);
        rootView.findViewById(R.id.v_wufulinmen).setOnClickListener(this);
        rootView.findViewById(R.id.v_shiquanshimei).setOnClickListener(this);
        rootView.findViewById(R.id.v_aini).setOnClickListener(this);
        rootView.findViewById(R.id.v_xiangni).setOnClickListener(this);
        rootView.findViewById(R.id.v_liuliu).setOnClickListener(this);
        rootView.findViewById(R.id.v_baobao).setOnClickListener(this);
        rootView.findViewById(R.id.v_woaini).setOnClickListener(this);
        rootView.findViewById(R.id.v_yishengyishi).setOnClickListener(this);
    }

    /**
     * 加时的Popwindow的监听
     */
    private class ClickAddTimeGiftListener implements IAddTimerListener {

        @Override
        public void addTimerGifts(GiftB giftB) {
            // The gift's image URL is stored in the presenter before addTime, because
            // addTimeSuccess reads it back to put into the channel message.
            presenter.setCurrentAddGiftUrl(giftB.getImage_url());
            presenter.addTime(giftB.getId());
        }
    }

    /**
     * Receives call-signalling events registered with AgoraCallController. Each handler moves its
     * work onto the UI thread with runOnUiThread before touching views or fields.
     */
    class CallListening implements IVoiceCallListner {

        @Override
        public void onInviteReceivedByPeer(String channelName, String account, int uid) {
            // 邀请已被对方接收。
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });

        }

        /**
         * saveMsgID runs at once on the callback's thread, before the UI work is queued.
         */
        @Override
        public void onInviteAcceptedByPeer(String channelName, String account, int uid, final String extra) {
            // 邀请被接受
            saveMsgID();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // extra is the callee's CallInfoForm as JSON, serialized in
                    // getConnetInfoSuccess after userInfo was filled in, so form.userInfo brings
                    // both users and remain_time to the caller. iscoming is false on this side, so
                    // getConnetInfoSuccess does not send callAccept.
                    CallInfoForm form = gson.fromJson(extra, CallInfoForm.class);
                    getConnetInfoSuccess(form.userInfo);
                    isConnect = true;
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    // Stops the one-minute no-answer timer so it cannot hang up a connected call.
                    if (timer != null) {
                        timer.cancel();
                        timerTask.cancel();
                        timer = null;
                        timerTask = null;
                    }
                    // The caller joins with sender_channel_key, and the callee with
                    // receiver_channel_key in getConnetInfoSuccess. Both use the same channel_name
                    // and their own user id.
                    AgoraHelper.getInstance().jionPhoneChannel(callInfoForm.videoCallP.sender_channel_key,
                            callInfoForm.videoCallP.channel_name, presenter.getUserSelf().getId());
                    AgoraHelper.getInstance().setChannelProfileCall(0);
                    call_waiting_view.setVisibility(View.GONE);//接通状态
                }
            });

        }

        @Override
        public void onInviteRefusedByPeer(String channelName, String account, int uid, String extra) {
            // 邀请被对方拒绝。
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A refused invite closes the screen straight away, without hungupCall or an
                    // evaluation.
                    Toast.makeText(VioceRoomActivity.this, "对方已拒绝", Toast.LENGTH_LONG).show();
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    finish();
                }
            });
        }

        @Override
        public void onInviteEndByMyself(String channelName, String account, int uid) {
            // 您已释放呼叫。

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                }
            });
        }

        @Override
        public void onInviteEndByPeer(String channelName, String account, int uid, String extra) {
            // 对方已释放呼叫。
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToast("会话结束");
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    // Setting the flag before callEnd makes a connected call hang up without the
                    // confirm dialog, and it stops hangup from signalling the peer again.
                    hangUpByOther = true;
                    callEnd();
                }
            });
        }

        @Override
        public void onInviteFailed(String channelName, String account, int uid, int errorCode, String extra) {
            // 呼叫操作失败。
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToast("呼叫失败");
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    // A failure ends the call through callEnd with hangUpByOther still false. A
                    // connected call therefore asks for confirmation first, while an unconnected
                    // one hangs up at once.
                    callEnd();
                }
            });

        }

        @Override
        public void onChannelUserLeaved(String account) {
            // 某特定用户离开当前角色录播的频道。
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                }
            });
        }


        @Override
        public void onQueryUserStatusResult(final String account, final String status) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Status answers for other accounts are ignored. Status "0" is handled as
                    // offline: toast, leave the channel, and hungupCall one second later through
                    // handler so the toast is seen. Any other status sends the invite with the
                    // whole CallInfoForm as JSON extra.
                    if (String.valueOf(callInfoForm.to_user_id).equals(account)) {
                        if (status.equals("0")) {
                            showToast("对方不在线");
                            AgoraHelper.getInstance().leaveLiveChannel();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    presenter.hungupCall();

                                }
                            }, 1000);
                        } else {
                            AgoraHelper.getInstance().callUser(callInfoForm.videoCallP.channel_name, callInfoForm.to_user_id + "", gson.toJson(callInfoForm));
                        }
                    }
                }
            });
        }

        @Override
        public void receiveChanalMsg(final String account, String mutex, final String message) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Malformed JSON is swallowed and leaves agroaMsg null. Such messages, like
                    // ones with an empty action, are dropped silently.
                    AgroaMsg agroaMsg = null;
                    try {
                        agroaMsg = (AgroaMsg) new Gson().fromJson(message, AgroaMsg.class);
                    } catch (Exception e) {
                    }
                    if (agroaMsg == null || BaseUtils.isEmptyObj(agroaMsg.action))
                        return;
                    if (TextUtils.isEmpty(agroaMsg.action)) return;
                    // Three actions are handled: "gift" shows the gift banner and "addTimer"
                    // restarts the countdown. "addTimer" is the VChatMessage that addTimeSuccess
                    // sends, parsed here as AgroaMsg through shared field names. The SENDGIF value
                    // plays an emoji GIF. Anything else is ignored.
                    if (agroaMsg.action.equals("gift")) {
                        //赠送礼物
                        GiftNotifyB giftNotifyB = agroaMsg.gift;
                        if (giftNotifyB == null) return;
                        showGiftBanner(giftNotifyB);
                    } else if (agroaMsg.action.equals("addTimer")) {
                        showAddTimeGiftBanner(agroaMsg);
                    } else if (agroaMsg.action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {//发送表情和信息
                        LiveSeatB liveSeatB = agroaMsg.seatInfo;
                        if (liveSeatB == null) return;
                        int user_id = liveSeatB.getUser_id();
                        agroaMsg.seatInfo.getCode();
                        String gifPicUrl = agroaMsg.seatInfo.getGifPicUrl();
                        float duration = agroaMsg.duration;
                        // The sender_info user's emoji plays on the left and anyone else's on the
                        // right, the same sides as the avatars. This needs videoUserInfoP to be
                        // set already.
                        if (user_id == videoUserInfoP.sender_info.id) {
                            //发送方的表情显示在左侧
                            showEmojiGif(gifPicUrl, gif_left, duration, user_id);
                        } else {
                            showEmojiGif(gifPicUrl, gif_right, duration, user_id);
                        }
                    }
                }
            });
        }
    }

    /**
     * 加时礼物gif动画,点击加时礼物
     */
    private void showAddTimeGiftBanner(AgroaMsg agroaMsg) {
        // remain_time is the new total left, not an increment: the old countdown is cancelled and
        // a new one starts from it. A value of 0 or less changes nothing.
        if (agroaMsg.remain_time <= 0) return;
        if (countDownDuration != null) countDownDuration.cancel();
        startOrResumeCountDown(agroaMsg.remain_time);
        tv_voice_add_time_content.setText("加"+callOnceTime/60+"分钟");
        StringBuffer sb = new StringBuffer();
        String senderNickname = videoUserInfoP.sender_info.nickname;
        String receiverNickname = videoUserInfoP.receiver_info.nickname;
        // Nicknames are cut to their first four characters so the banner fits. A nine-letter name
        // keeps only its first four letters; names of four or fewer stay whole.
        if (senderNickname.length() > 4) {
            senderNickname = senderNickname.substring(0, 4);
        }
        if (receiverNickname.length() > 4) {
            receiverNickname = receiverNickname.substring(0, 4);
        }
        // The two names are wrapped in yellow font tags and rendered through Html.fromHtml.
        sb.append("<font color='#FFEB38'>").append(senderNickname).append("</font>").append("送给")
                .append("<font color='#FFEB38'>").append(receiverNickname).append("</font>");
        tv_add_time_banner_des.setText(Html.fromHtml(sb.toString()));
        // Cancelling the previous set stops a banner sequence still in progress before a new one
        // is built.
        if (anim_addtimeGift != null) {
            anim_addtimeGift.cancel();
        }
        // If the banner is still on screen, the set first slides it out to the left after a
        // 3-second pause. It then slides the banner back in from the right and slides it out
        // again.
        if (view_addTimeGiftBanner.getVisibility() == View.VISIBLE) {
            float currentX = view_addTimeGiftBanner.getTranslationX();
            anim_addtimeGift = new AnimatorSet();
            ObjectAnimator anim = ObjectAnimator.ofFloat(view_addTimeGiftBanner, "translationX", 0, -1000);
            anim.setDuration(100);
            anim.setStartDelay(3000);

            ObjectAnimator anim_show = ObjectAnimator.ofFloat(view_addTimeGiftBanner, "translationX", 1000, 0);
            anim_show.setDuration(100);

            ObjectAnimator anim_hide = ObjectAnimator.ofFloat(view_addTimeGiftBanner, "translationX", 0, -1000);
            anim.setDuration(100);
            anim.setStartDelay(3000);

            anim_addtimeGift.play(anim_show).after(anim).before(anim_hide);
        } else {
            // A hidden banner is made visible and slides in from translationX 1000 to 0 in 100 ms.
            // It stays for 3 seconds, then slides to -1000 in 100 ms.
            view_addTimeGiftBanner.setVisibility(View.VISIBLE);
            anim_addtimeGift = new AnimatorSet();
            ObjectAnimator anim = ObjectAnimator.ofFloat(view_addTimeGiftBanner, "translationX", 0, -1000);
            anim.setDuration(100);
            anim.setStartDelay(3000);

            ObjectAnimator anim_show = ObjectAnimator.ofFloat(view_addTimeGiftBanner, "translationX", 1000, 0);
            anim_show.setDuration(100);
            anim_addtimeGift.play(anim_show).before(anim);
        }
        if (!TextUtils.isEmpty(agroaMsg.gift_url)) {
            imgPresenter.displayImageWithCacheable(agroaMsg.gift_url, imgAddTimeGift);
        }
        // Whichever sequence was built, its end hides the banner again.
        anim_addtimeGift.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view_addTimeGiftBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim_addtimeGift.start();
    }

    /**
     * 显示表情动画
     *
     * @param duration 秒
     */
    private void showEmojiGif(String gifUrl, final GifImageView gifImageView, float duration, final int userId) {
        // The GIF is loaded by GifLoadThread and shown only if loading produced a drawable. A
        // failed load shows nothing and leaves the gray mask as it was.
        new GifLoadThread(gifUrl, new GifLoadThread.GifLoadListener() {

            @Override
            public void onLoadCompleted(final GifDrawable drawable) {
                if (drawable != null) {
                    //播放表情动画
                    drawable.setLoopCount(10);
                    // The drawable may loop up to 10 times, but the view is cleared after duration
                    // seconds regardless: duration 2.5 hides it after 2500 ms.
                    gifImageView.setVisibility(View.VISIBLE);
                    gifImageView.setImageDrawable(drawable);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            gifImageView.setVisibility(View.GONE);
                            gifImageView.setImageDrawable(null);
                            // The drawable is recycled after the view releases it; the isRecycled
                            // check prevents recycling it twice.
                            if (!drawable.isRecycled()) {
                                drawable.recycle();
                            }
                            // Only this user's own emoji lifts the gray mask, since only a playing
                            // emoji of their own shows it in the emoji click handler.
                            if (userId == presenter.getUserSelf().getId()) {
                                view_gray_mask.setVisibility(View.GONE);
                            }
                        }
                    }, (long) (duration * 1000));
                }
            }
        }).execute("");
    }

    /**
     * Main-thread handler created in initView for delayed UI work.
     */
    Handler handler;

    private SVGACallback svgaCallback;

    /**
     * Creates the presenter on first request; later calls return the same instance.
     */
    @Override
    public VoiceCallPresenter getPresenter() {
        if (presenter == null) {
            presenter = new VoiceCallPresenter(this);
        }
        return presenter;
    }

    /**
     * 保存才艺邀请消息的状态
     */
    private void saveMsgID() {
        // The message id is saved under "talent_over" only when present. RESULT_OK is set either
        // way, so whoever started this activity gets a result.
        if (!TextUtils.isEmpty(callInfoForm.getMsgId())) {
            BaseSPManager baseSPManager = new BaseSPManager();
            baseSPManager.saveData("talent_over", callInfoForm.getMsgId());
        }

        setResult(RESULT_OK);
        MLog.d("XX", "才艺邀请消息状态改变:" + callInfoForm.getMsgId());
    }


    @Override
    public void getConnetInfoSuccess(VideoUserInfoP info) {
        // Without both user records the method returns before storing anything. videoUserInfoP
        // then stays null, and the timers and follow buttons are not set up.
        if (info.sender_info == null || info.receiver_info == null) return;
        presenter.setSendUser(info.sender_info);
        presenter.setReceiveUser(info.receiver_info);
        // userInfo is stored into callInfoForm before it is serialized into callAccept's extra.
        // This is how the caller learns both users and the remaining time.
        callInfoForm.userInfo = info;
        if (iscoming) {
            //如果是被叫 加入频道
            AgoraHelper.getInstance().callAccept(callInfoForm.videoCallP.channel_name, callInfoForm.account, gson.toJson(callInfoForm));
            AgoraHelper.getInstance().jionPhoneChannel(callInfoForm.videoCallP.receiver_channel_key, callInfoForm.videoCallP.channel_name, presenter.getUserSelf().getId());
            AgoraHelper.getInstance().setChannelProfileCall(0);
        }
        this.videoUserInfoP = info;

        imgPresenter.displayImageWithCacheable(info.sender_info.avatar_small_url, img_avatar_left);
        imgPresenter.displayImageWithCacheable(info.receiver_info.avatar_small_url, img_avatar_right);
        tv_name_left.setText(info.sender_info.nickname);
        tv_name_right.setText(info.receiver_info.nickname);
        // The follow button shown is the one beside the other person: the right one for the
        // sender, the left one for the receiver. Its visibility follows sender_info.is_follow for
        // the sender and receiver_info.is_follow for the receiver.
        if (presenter.getUserSelf() != null) {
            if (presenter.getUserSelf().getId() == info.sender_info.id) {
                tv_follow_right.setVisibility(info.sender_info.is_follow ? View.GONE : View.VISIBLE);
                tv_follow_left.setVisibility(View.GONE);
            } else if (presenter.getUserSelf().getId() == info.receiver_info.id) {
                tv_follow_right.setVisibility(View.GONE);
                tv_follow_left.setVisibility(info.receiver_info.is_follow ? View.GONE : View.VISIBLE);
            }
        }
        // A call with no remaining time runs without any countdown. hangup later closes it without
        // the evaluation dialog, because remain_time is 0 or less.
        if (info.remain_time <= 0) {
            // 没有剩余通话时间，不显示计时
            tv_call_countDowm.setVisibility(View.GONE);
            tv_call_duration.setVisibility(View.GONE);
            tv_add_time.setVisibility(View.INVISIBLE);
            return;
        } else {
            tv_call_countDowm.setVisibility(View.VISIBLE);
            tv_call_duration.setVisibility(View.VISIBLE);
        }
        callTime = info.remain_time;
        // callOnceTime keeps the first granted length for the add-time popup and banner, while
        // callTime keeps counting down.
        callOnceTime =  callTime;
        tv_call_duration.setText(Util.formatTimeToHMS(callTime));
        startOrResumeCountDown(callTime);
    }


    /**
     * 开始计时
     */

    private void startOrResumeCountDown(int reaminTime) {
        // reaminTime is multiplied as an int, so it must stay below about 2147483 seconds. Each
        // tick rounds down to whole seconds: 125400 ms left gives callTime 125.
        countDownDuration = new CountDownTimer(reaminTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                callTime = (int) millisUntilFinished / 1000;
                tv_call_duration.setText(Util.formatTimeToHMS(callTime) + "");
                long tempTime = millisUntilFinished / 1000;
                // The last-seconds counter is made visible at exactly 10 and updated from 9 down
                // to 1. It is hidden at any other value, including above 10 and at 0.
                if (tempTime == 10) {
                    tv_call_countDowm.setVisibility(View.VISIBLE);
                    tv_call_countDowm.setText(tempTime + "");
                } else if (tempTime < 10 && tempTime >= 1) {
                    tv_call_countDowm.setText(tempTime + "");
                } else {
                    tv_call_countDowm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                showToast("会话时间到，通话结束");
                // When the countdown runs out the call is ended on the server. The hangup callback
                // then signals the peer and may show the evaluation.
                presenter.hungupCall();
            }
        }.start();
    }


    @Override
    public void getGiftInfoSuccess(GiftInfoP info) {

        tv_gold_rest.setText(info.getGold() + "");
        tv_diamond_rest.setText(info.getDiamond() + "");
        // Registers the gift selection listener before building the gift pager. The gift list is
        // also cached in FRuntimeData under the callee's user id.
        ChatGiftManager.getIntance().registerListener(giftListener);
        ChatGiftManager.getIntance().initGiftView(this, info.getGifts(), layout_small_gift, view_pager_gift, 1);
        FRuntimeData.getInstance().getCallerGiftInfo(callInfoForm.to_user_id).setVoice_gifts(info.getGifts());
    }

    /**
     * 表情列表获取成功
     */
    @Override
    public void emojiSuccess(List<EmojiB> list) {
        // Same order as for gifts: listener first, then the pager.
        EmojiManager.getIntance().registerListener(emojiListener);
        EmojiManager.getIntance().initEmojiView(this, list, layout_small_zero, view_pager_emoji);
    }

    /**
     * 好评 差评回掉
     */
    @Override
    public void callEvaluateSuccess(String info) {
        finish();
    }


    /**
     * 通话挂断回掉
     */
    @Override
    public void hangup(VideoResultP info) {
        // Unless the peer ended the call, the peer is told. A callee targets account and a caller
        // targets to_user_id.
        if (!hangUpByOther) {
            //手动挂断
            if (iscoming) {
                //被叫
                AgoraHelper.getInstance().callHundUp(callInfoForm.videoCallP.channel_name, callInfoForm.account);
            } else {
                AgoraHelper.getInstance().callHundUp(callInfoForm.videoCallP.channel_name, callInfoForm.to_user_id + "");
            }
        }
        // Calls without connect info or without remaining time close directly. Timed calls show
        // the evaluation dialog instead, whose buttons finish the activity.
        if (videoUserInfoP == null || videoUserInfoP.remain_time <= 0) {
            finish();
        } else {
            showEvaluateDialog(info);
        }
    }


    /**
     * An unconnected call hangs up at once. A connected call hangs up at once if the peer ended
     * it; otherwise the confirm dialog asks first.
     */
    private void callEnd() {
        if (isConnect) {
            if (hangUpByOther) {
                presenter.hungupCall();
            } else {
                showExtDialog();
            }
        } else {
            presenter.hungupCall();
        }
    }

    /**
     * 表情view点击监听
     */
    private EmojiListener emojiListener = new EmojiListener() {

        // Builds a SENDGIF message carrying this user's id, nickname, segment and optional medal,
        // plus the emoji's animated URL and duration.
        @Override
        public void sendRoomEmoji(int position, EmojiB emojiB) {
            AgroaMsg agroaMsg = new AgroaMsg();
            agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
            agroaMsg.isBySelf = true;
            agroaMsg.seatInfo = new LiveSeatB();
            agroaMsg.seatInfo.setCode(emojiB.getCode());
            agroaMsg.seatInfo.setUser_id(presenter.getUserSelf().getId());
            agroaMsg.seatInfo.setNickname(presenter.getUserSelf().getNickname());
            agroaMsg.seatInfo.setGifPicUrl(emojiB.getDynamic_image_url());
            agroaMsg.seatInfo.setSegment(presenter.getUserSelf().getSegment());//勋章等级
            if (!TextUtils.isEmpty(presenter.getUserSelf().getMedal_image_url())) {
                agroaMsg.seatInfo.setMedal_image_url(presenter.getUserSelf().getMedal_image_url());
            }
            agroaMsg.duration = emojiB.getDuration();
            // While this user's own emoji still plays, the gray mask is visible and the click is
            // ignored. One emoji must therefore finish before the next is sent.
            if (view_gray_mask.getVisibility() != View.VISIBLE) {
                AgoraHelper.getInstance().sendChanalMsg(callInfoForm.videoCallP.channel_name, new Gson().toJson(agroaMsg));
                layout_emoji_view.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 礼物view点击事件
     */
    private GiftListener giftListener = new GiftListener() {
        @Override
        public void sendChatGift(int position, View view, GiftB giftB) {
            // Selecting a gift only records it and moves the highlight; sending happens from the
            // give button.
            if (!BaseUtils.isEmptyObj(last_choose_gift_view)) {
                last_choose_gift_view.setBackgroundColor(Color.TRANSPARENT);
            }
            last_choose_gift_view = view;
            last_choose_gift_view.setBackgroundResource(R.drawable.shape_item_talent_press);
            VioceRoomActivity.this.giftB = giftB;
        }
    };

    int getMedalDrawableId(String level) {
        return -1;
    }

    /**
     * 评价弹框
     */
    Dialog evaluateDialog = null;

    /**
     * 展示评价的弹框
     *
     * @param resultP 通话详情信息
     */
    private void showEvaluateDialog(VideoResultP resultP) {
        // A dialog already showing is left alone, so repeated hang-up callbacks cannot stack
        // dialogs. The call channel is left before the dialog is built.
        if (evaluateDialog != null && evaluateDialog.isShowing()) {
            return;
        }
        AgoraHelper.getInstance().leaveLiveChannel();
        evaluateDialog = new Dialog(this, R.style.myDialogTheme);
        evaluateDialog.setContentView(R.layout.dialog_video_valuation);

        TextView txtReport = (TextView) evaluateDialog.findViewById(R.id.txt_report);
        View imgBack = evaluateDialog.findViewById(R.id.img_back);
        CircleImageView imgUserAvatar = (CircleImageView) evaluateDialog.findViewById(R.id.img_user_avatar);
        TextView txtUserName = (TextView) evaluateDialog.findViewById(R.id.txt_user_name);
        TextView imgAge = (TextView) evaluateDialog.findViewById(R.id.img_age);
        View viewAge = evaluateDialog.findViewById(R.id.view_age);
        TextView txtMessage = (TextView) evaluateDialog.findViewById(R.id.txt_message);
        ImageView imgSex = (ImageView) evaluateDialog.findViewById(R.id.img_sex);
        ImageView imgMedal = (ImageView) evaluateDialog.findViewById(R.id.img_medal);
        TextView txtChatTimer = (TextView) evaluateDialog.findViewById(R.id.txt_chat_timer);
        TextView txtGiftNums = (TextView) evaluateDialog.findViewById(R.id.txt_gift_nums);
        View viewLikeStatus = (View) evaluateDialog.findViewById(R.id.view_like_status);
        View txtDislike = evaluateDialog.findViewById(R.id.txt_dislike);
        View txtLike = evaluateDialog.findViewById(R.id.txt_like);
        // With a null result the dialog is built but never shown, and the activity stays open.
        if (resultP == null) {
            return;
        }
        // The dialog shows the other person: the receiver's profile for the sender and the
        // sender's profile for the receiver. sex 1 gets the girl icon and any other value the boy
        // icon; age 0 hides the age badge.
        if (presenter.getUserSelf().getId() == videoUserInfoP.sender_info.id) {
            //我是发起方
            imgPresenter.displayImageWithCacheable(videoUserInfoP.receiver_info.avatar_100x100_url, imgUserAvatar);
            txtUserName.setText(videoUserInfoP.receiver_info.nickname);
            imgAge.setText("" + videoUserInfoP.receiver_info.age);
            if (videoUserInfoP.receiver_info.age == 0) {
                viewAge.setVisibility(View.INVISIBLE);
            }
            if (videoUserInfoP.receiver_info.sex == 1) {
                imgSex.setImageResource(R.drawable.img_sex_girl);
            } else {
                imgSex.setImageResource(R.drawable.img_sex_boy);
            }

            if (!TextUtils.isEmpty(videoUserInfoP.receiver_info.segment)) {
                imgMedal.setVisibility(View.VISIBLE);
                imgMedal.setImageDrawable(getResources().getDrawable(getMedalDrawableId(videoUserInfoP.receiver_info.segment)));
            }

        } else {
            //我是接收方
            imgPresenter.displayImageWithCacheable(videoUserInfoP.sender_info.avatar_100x100_url, imgUserAvatar);
            if (videoUserInfoP.sender_info.age == 0) {
                viewAge.setVisibility(View.INVISIBLE);
            }
            txtUserName.setText(videoUserInfoP.sender_info.nickname);
            imgAge.setText("" + videoUserInfoP.sender_info.age);
            if (videoUserInfoP.sender_info.sex == 1) {
                imgSex.setImageResource(R.drawable.img_sex_girl);
            } else {
                imgSex.setImageResource(R.drawable.img_sex_boy);
            }

            if (!TextUtils.isEmpty(videoUserInfoP.sender_info.segment)) {
                imgMedal.setVisibility(View.VISIBLE);
                imgMedal.setImageDrawable(getResources().getDrawable(getMedalDrawableId(videoUserInfoP.sender_info.segment)));
            }
            viewLikeStatus.setVisibility(View.GONE);
        }
        // Duration and gift count come from the server's hang-up result, not from the local
        // countdown.
        txtChatTimer.setText(Util.formatTimeToHMS(resultP.getDuration()));
        txtGiftNums.setText("" + resultP.getGift_num());
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtDislike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dislike sends 2 and like sends 1. Both close the screen right away without
                // waiting for callEvaluateSuccess.
                presenter.callEvaluate(2);
                finish();
            }
        });

        txtLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.callEvaluate(1);
                finish();
            }
        });

        txtReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sender files a report against this call's history by session id. The
                // receiver opens a complaint page for the sender's user id.
                if (videoUserInfoP.sender_info.id == presenter.getUserSelf().getId()) {
                    //发起方
                    presenter.getAppController().getFunctionRouter().openWeex("url://m/complaints/call_history?call_history_id=" + presenter.getSessionId());
                } else {
                    presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?user_id=" + videoUserInfoP.sender_info.id, true);
                }
            }
        });
        // The dialog can only be closed through its own buttons.
        evaluateDialog.setCanceledOnTouchOutside(false);
        evaluateDialog.setCancelable(false);
        evaluateDialog.show();
    }

    /**
     * Turns the websocket hang-up broadcast into a call hang-up signal on the current channel.
     */
    class WebSocketBrod extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (intent.getAction() == null)
                return;
            if ("websocket hand up".equals(action)) {
                WebSocketMsgForm msgForm = intent.getParcelableExtra("parcel");
                if (msgForm == null)
                    return;
                // If the broadcast names to_user_id, the hang-up goes to to_user_id; otherwise it
                // goes to account.
                if (msgForm.user_id == callInfoForm.to_user_id) {
                    AgoraHelper.getInstance().callHundUp(callInfoForm.videoCallP.channel_name, callInfoForm.to_user_id + "");
                } else {
                    AgoraHelper.getInstance().callHundUp(callInfoForm.videoCallP.channel_name, callInfoForm.account + "");
                }
            }
        }
    }

    /**
     * 添加时长成功的回掉
     */
    @Override
    public void addTimeSuccess(int remain_time) {
        // Sends the new remaining time and the gift image to the channel as an "addTimer" message.
        // receiveChanalMsg passes it to showAddTimeGiftBanner, which restarts the countdown.
        VChatMessage vChatMessage = new VChatMessage();
        vChatMessage.gift_url = presenter.getCurrentAddGiftUrl();
        vChatMessage.remain_time = remain_time;
        vChatMessage.action = "addTimer";
        AgoraHelper.getInstance().sendChanalMsg(callInfoForm.videoCallP.channel_name, gson.toJson(vChatMessage));
    }


    /**
     * 展示退出弹框
     */
    private Dialog exitDialog = null;

    private void showExtDialog() {
        // The dialog is created once and reused while it exists. The dismiss listener clears the
        // field, so the next request builds a fresh one.
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否要结束当前通话").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    presenter.hungupCall();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create();
        }
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitDialog = null;
            }
        });
        if (exitDialog.isShowing()) {
            return;
        }
        // No confirm dialog appears over the evaluation dialog.
        if (evaluateDialog != null && evaluateDialog.isShowing()) {
            return;
        }
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. On a connected call, the first press opens the confirm dialog
        // and a press while it shows dismisses it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isConnect) {
                if (exitDialog == null) {
                    showExtDialog();
                } else if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            } else {
                // Before connecting, if account parses to this user's id the call is hung up on
                // the server. Otherwise it is refused on both the server and the signalling side.
                // Either way the screen closes. account must be numeric here.
                if (callInfoForm.account != null && Integer.parseInt(callInfoForm.account) == userDetailP.getId()) {//被叫
                    presenter.hungupCall();
                } else {
                    presenter.refuseCall();
                    AgoraHelper.getInstance().callRefuse(callInfoForm.videoCallP.channel_name, callInfoForm.account, "");
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 发送礼物，赠送成功
     */

    @Override
    public void sendGiftSuccess(GiftBackP giftBackP) {
        // After a successful send the panel closes and the pay type and any effect image are
        // copied onto the notification. Balances refresh, and the notification goes out as a
        // "gift" channel message for showGiftBanner.
        layout_gift_view.setVisibility(View.GONE);
        GiftNotifyB giftNotifyB = giftBackP.getData();
        if (giftNotifyB == null) return;
        giftNotifyB.setPay_type(giftBackP.getPay_type());
        if (!TextUtils.isEmpty(giftBackP.getGift_effect_image_url())) {
            giftNotifyB.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
        }
        tv_gold_rest.setText(giftBackP.getGold() + "");
        tv_diamond_rest.setText(giftBackP.getDiamond() + "");
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
        agroaMsg.gift = giftNotifyB;
        AgoraHelper.getInstance().sendChanalMsg(callInfoForm.videoCallP.channel_name, new Gson().toJson(agroaMsg));
    }

    @Override
    public void showNotDiamond(GiftBackP giftBackP) {
        layout_gift_view.setVisibility(View.GONE);
        // Relies on giftB still holding the gift that was just sent.
        YwDialogManager.Instance().showNoPowerDialog(this, giftB.getPay_type(), giftBackP.getPay_url());
    }

    /**
     * 关注成功
     */
    @Override
    public void followSuccess(String info) {
        // An empty message leaves the follow buttons as they are.
        if (!TextUtils.isEmpty(info)) {
            showToast(info);
            tv_follow_left.setVisibility(View.GONE);
            tv_follow_right.setVisibility(View.GONE);
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void requestDataFail(String info) {
        if (!TextUtils.isEmpty(info)) {
            showToast(info);
        }
    }

    /**
     * 普通礼物横幅
     */
    private View layout_giftBanenr;

    /**
     * 普通礼物动画
     */
    private void showGiftBanner(GiftNotifyB giftNotifyB) {
        // Banners need both user records, so gifts arriving before connect info are dropped.
        if (videoUserInfoP == null || videoUserInfoP.sender_info == null || videoUserInfoP.receiver_info == null)
            return;
        String senderNickname = videoUserInfoP.sender_info.nickname;
        String receiverNickname = videoUserInfoP.receiver_info.nickname;
        if (senderNickname.length() > 4) {
            senderNickname = senderNickname.substring(0, 4);
        }
        if (receiverNickname.length() > 4) {
            receiverNickname = receiverNickname.substring(0, 4);
        }
        // Counts of 1 or less all show as X1: 5 shows X5 and 0 shows X1.
        tv_giftBanner.setText(giftNotifyB.getNum() > 1 ? ("X" + giftNotifyB.getNum()) : "X1");
        // 礼物信息
        if (!TextUtils.isEmpty(giftNotifyB.getImage_small_url()))
            imgPresenter.displayImageWithCacheable(giftNotifyB.getImage_small_url(), img_giftBanner);
        // A running banner is cancelled, so a new gift restarts it instead of stacking.
        if (anim_normal_gift != null && anim_normal_gift.isRunning()) {
            anim_normal_gift.cancel();
        }
        layout_giftBanenr.setVisibility(View.VISIBLE);
        anim_normal_gift = new AnimatorSet();
        // The banner grows to three times its size and back over 3 seconds, then hides.
        ObjectAnimator anim = ObjectAnimator.ofFloat(layout_giftBanenr, "scaleX", 1.0f, 3.0f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(layout_giftBanenr, "scaleY", 1.0f, 3.0f, 1.0f);
        anim_normal_gift.play(anim).with(anim2);
        anim_normal_gift.setDuration(3000);
        // SVGA gifts also play their SVGA animation alongside the banner.
        if (giftNotifyB.getRender_type() != null && giftNotifyB.getRender_type().equals("svga")) {
            showSvgGiftInfo(giftNotifyB);
        }
        anim_normal_gift.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout_giftBanenr.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim_normal_gift.start();
    }


    private void showSvgGiftInfo(GiftNotifyB data) {
        // 礼物信息--SVGA播放内容
        HashMap<String, String> picMap = new HashMap<>();
        picMap.put("sender_avatar", data.getSender_avatar_small_url());
        HashMap<String, String> nameMap = new HashMap<>();
        // Keys are the placeholder names given to GiftManager.showLocalGift for the SVGA's image
        // and text slots. A gift to all seats uses 全麦 and GiftManager.ALLSEAT as the receiver.
        if (data.isAllSeat()) {
            nameMap.put("receiver_nickname", "全麦");
            picMap.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            nameMap.put("receiver_nickname", data.getUser_nickname());
            picMap.put("receiver_avatar", data.getUser_avatar_small_url());
        }
        nameMap.put("sender_nickname", data.getSender_nickname());
        // The caption reads sender 给 receiver 送 gift name and always uses getUser_nickname, even
        // for all-seat gifts.
        nameMap.put("sender_receiver", data.getSender_nickname() + "给" + data.getUser_nickname() + "送" + data.getName());
        MLog.d("XX", "播放SVGA礼物：" + data.getName() + "," + data.getId());
        GiftManager.getIntance().showLocalGift(imgView_SVGA, data.getSvga_image_name(), data.getSvga_image_url(), picMap, nameMap, true, data.getMusic_url());

    }

    @Override
    protected void onDestroy() {
        // The channel is left only if the call connected. The countdown and the no-answer timer
        // are both cancelled, and the gift listener and broadcast receiver are released.
        AgoraCallController.getInstance().unRegistCallListener();
        if (ringtone != null) {
            ringtone.stop();
        }
        ringtone = null;
        audioManager = null;
        if (isConnect) {
            AgoraHelper.getInstance().leaveLiveChannel();

        }
        if (countDownDuration != null) {
            countDownDuration.cancel();
            countDownDuration = null;
        }

        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
        ChatGiftManager.getIntance().unRegisterListener();
        if (localBroadcastManager != null && webSocketBrod != null) {
            localBroadcastManager.unregisterReceiver(webSocketBrod);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // If the signalling side reports it is not logged in, it logs back in with this user's id
        // on every resume.
        if (!AgoraHelper.getInstance().isLogin()) {
            AgoraHelper.getInstance().reConnectSIgn(presenter.getUserSelf().getId() + "");
            VoiceCallP info = callInfoForm.videoCallP;
            if (info != null && !TextUtils.isEmpty(info.channel_name)) {
            }

        }
        super.onResume();

    }

    /**
     * 展示退出 菜单
     */
    private void showExitPop() {
        View popup_shareLive_view = View.inflate(this, R.layout.pop_call_exit, null);
        final PopupWindow popupWindow = new PopupWindow(popup_shareLive_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Giving the popup a background together with outside touch lets taps outside close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        TextView btnExit = (TextView) popup_shareLive_view.findViewById(R.id.btn_exit);
        TextView btnReport = (TextView) popup_shareLive_view.findViewById(R.id.btn_report);
        TextView btnCancel = (TextView) popup_shareLive_view.findViewById(R.id.btn_cancle);
        popupWindow.setContentView(popup_shareLive_view);
        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Exit goes through callEnd, so a connected call still asks for confirmation.
                callEnd();
            }
        });

        btnReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The report targets the other person: account for the callee, to_user_id for the
                // caller.
                String user_id = iscoming ? callInfoForm.account
                        : callInfoForm.to_user_id + "";
                presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?user_id=" + user_id, true);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        popupWindow.showAtLocation(popup_shareLive_view, Gravity.BOTTOM, 0, 0);
    }

}
