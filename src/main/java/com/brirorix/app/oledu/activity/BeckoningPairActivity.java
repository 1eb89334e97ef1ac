/*
 * Runs a one-to-one matching screen. The user picks a target sex with a checkbox and starts
 * matching through BeckoningPairPresenter, which reports back through the IBeckoningPairView
 * callbacks. The matched peer is contacted with Agora RTM point messages: an "agree" reply enters
 * that chat room, while a "refuse" reply or the expiry of a countdown timer stops the match. A
 * looping GIF and a scan-line AnimatorSet are created once and then paused or resumed as the
 * screen moves between its idle and matching states. EventBus registration, views, listeners and
 * data are set up in order at creation and released in onDestroy.
 */
package com.brirorix.app.oledu.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.MatchRoomOrderP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MatchOrderB;
import com.app.model.protocol.bean.PrizeB;
import com.app.model.protocol.bean.RtmPointMessage;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.RtmChatManager;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.dialog.BeckoningPairRulerDialog;
import com.brirorix.app.oledu.iview.IBeckoningPairView;
import com.brirorix.app.oledu.presenter.BeckoningPairPresenter;
import com.brirorix.app.oledu.utils.Utils;

import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the view for BeckoningPairPresenter and as the click listener for its own back, rules,
 * start and pause controls.
 */
public class BeckoningPairActivity extends YWBaseActivity implements IBeckoningPairView, View.OnClickListener {

    private View llParent;
    private FrameLayout flBack;
    private FrameLayout flRuler;
    private TextView tvContent;
    private ImageView ivIcon;
    private GifImageView mGifImageView;
    private GifDrawable mGifDrawable;
    private ImageView mScanLineView;
    private ImageView ivCenterView;
    private TextView tvStartPairTips;
    private CheckBox cbSelectSex;
    private TextView tvStartPair;
    private TextView tvPairRuler;
    private TextView tvPauseOrContinuePair;
    /**
     * Created only in getPresenter; every other use reads this field directly, without a null
     * check.
     */
    private BeckoningPairPresenter mPresenter;
    /**
     * Built on the first start of matching, then paused and resumed instead of being rebuilt.
     */
    private AnimatorSet mCenterAnimator;
    private ObjectAnimator mRotateAnimator;
    /**
     * Stays null until getMatchRoomDetailsSuccess runs, which is why the rules click checks it
     * first.
     */
    private MatchRoomDetailsP mMatchRoomDetailsP;
    private ImagePresenter mImagePresenter = new ImagePresenter(-1);
    /**
     * Set by getOrderNo and not cleared in this class, so once an order exists, onBackPressed goes
     * through stopBeckoningPair.
     */
    private String mOrderNo;
    private PopupWindow mTipsPopupWindow;
    /**
     * Set true in startMatch and false only by the pause button; handleRtmMessage acts on a
     * "refuse" reply only while it is true.
     */
    private boolean isStartPair;
    /**
     * Bounds how long a match waits; replaced on each startMatchUser and cancelled on agree,
     * refuse, pause, error and destroy.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected boolean isApplySystemBarTint() {
        return false;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setTransparentStatusbar();
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_beckoning_pair_layout);
        // Needed for onMatchUserSuccessEvent to receive events; paired with the unregister in
        // onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
            mRotateAnimator = null;
        }
        if (mCenterAnimator != null) {
            mCenterAnimator.cancel();
            mCenterAnimator = null;
        }
        if (null != myCountDownTimer) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        if (mGifDrawable != null) {
            mGifDrawable.recycle();
            mGifDrawable = null;
        }
        // Clears every sticky event on the default bus, not only the ones tied to this screen.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * On API 23 and above, opening the chat room waits for RECORD_AUDIO to be granted; on refusal
     * a toast is shown and this screen stays open.
     */
    private void enterRoom(UserForm form) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                setOnRequestPermissionInterface(new CoreActivity.onRequestPermissionsResult() {
                    @Override
                    public void storageAccepted() {
                        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(BeckoningPairActivity.this, form);
                        // This screen is finished after navigating, so returning from the chat
                        // room does not land back here.
                        BeckoningPairActivity.this.finish();
                    }

                    @Override
                    public void storageRefuse() {
                        showToast("请先授予权限方可进入");
                    }
                });
                // Uses the same request code, 201, as startRequestMatchPermission; each path sets
                // its own callback just before requesting.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 201);
            } else {
                BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(BeckoningPairActivity.this, form);
                BeckoningPairActivity.this.finish();
            }
        }  else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(BeckoningPairActivity.this, form);
            BeckoningPairActivity.this.finish();
        }
    }

    private boolean onActivityPopupKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mTipsPopupWindow.dismiss();
            finish();
            return true;
        }
        return false;
    }

    /**
     * A local user whose sex is 1 starts with the box checked, and startMatch turns a checked box
     * into a request for sex 2, so that user looks for sex 2 by default.
     */
    private void initData() {
        UserDetailP user = BaseControllerFactory.getUserController().getCurrentLocalUser();
        Log.i(TAG, "initData: " + user.getSex());
        if (user.getSex() == 1) {
            cbSelectSex.setChecked(true);
        } else {
            cbSelectSex.setChecked(false);
        }
        // Asynchronous; the result comes back through getMatchRoomDetailsSuccess.
        mPresenter.getMatchRoomDetails();
        try {
            // If the asset fails to load, mGifDrawable stays null, and startPairCenterViewAnim
            // then skips both the GIF and the scan-line animation.
            mGifDrawable = new GifDrawable(getAssets(), "gif_beckoning_pair.gif");
            mGifImageView.setImageDrawable(mGifDrawable);
            // Rewinds to the first frame and holds it, so the idle screen shows a still image
            // until matching starts.
            mGifDrawable.seekTo(0);
            mGifDrawable.pause();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        tvStartPair.setOnClickListener(this);
        flBack.setOnClickListener(this);
        flRuler.setOnClickListener(this);
        tvPauseOrContinuePair.setOnClickListener(this);

        RtmChatManager.get().setChatListener(new RtmChatManager.RtmChatListener() {
            @Override
            public void pointMessageReceive(RtmMessage rtmMessage, String s) {
                // handleRtmMessage changes views, so it is posted to the UI thread.
                runOnUiThread(() -> {
                    handleRtmMessage(rtmMessage);
                });
            }

            @Override
            public void onInitMembers(List<RtmChannelMember> list) {

            }
        });
    }

    /**
     * Parses the text as JSON into RtmPointMessage. The message is ignored unless its action,
     * order and match action are all non-null, and any match action other than "agree" or "refuse"
     * is ignored too.
     */
    private void handleRtmMessage(final RtmMessage rtmMessage) {
        if (!TextUtils.isEmpty(rtmMessage.getText())) {
            RtmPointMessage message = new Gson().fromJson(rtmMessage.getText(), RtmPointMessage.class);
            if (message != null && message.getAction() != null) {
                if (message.getMatch_chat_order() == null || message.getMatch_chat_action() == null) {
                    return;
                }
                if (message.getMatch_chat_action().equals("agree")) {
                    // The view is reset and the timer cancelled before leaving, so no expiry can
                    // fire stopBeckoningPair after the peer has agreed.
                    showStopBeckoningPairViewState();
                    if (null != myCountDownTimer) {
                        myCountDownTimer.cancel();
                    }
                    UserForm userForm = new UserForm();
                    userForm.room_id = message.getMatch_chat_order().getRoom_id();
                    enterRoom(userForm);
                } else if (message.getMatch_chat_action().equals("refuse")) {
                    // A refusal that arrives after the user paused, when isStartPair is false,
                    // changes nothing.
                    if (isStartPair) {
                        showToast("匹配有点拥挤，请重试");
                        if (null != myCountDownTimer) {
                            myCountDownTimer.cancel();
                        }
                        showStopBeckoningPairViewState();
                    }
                }
            }
        }
    }

    private void initView() {
        llParent = findViewById(R.id.llParent);
        flBack = findViewById(R.id.flBack);
        flRuler = findViewById(R.id.flRuler);
        tvContent = findViewById(R.id.tvContent);
        ivIcon = findViewById(R.id.ivIcon);
        mGifImageView = findViewById(R.id.gifImageView);
        mScanLineView = findViewById(R.id.ivScanLine);
        tvStartPairTips = findViewById(R.id.tvStartPairTips);
        cbSelectSex = findViewById(R.id.cbSelectSex);
        tvStartPair = findViewById(R.id.tvStartPair);
        tvPairRuler = findViewById(R.id.tvPairRuler);
        tvPauseOrContinuePair = findViewById(R.id.tvPauseOrContinuePair);
        ivCenterView = findViewById(R.id.ivCenterView);
        RelativeLayout rlTopBar = findViewById(R.id.rlTopBar);
        // The status bar is drawn transparent, so the top bar is pushed down by its height. This
        // cast assumes rlTopBar sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
        int statusBarHeight = Utils.getStatusBarHeight(getApplicationContext());
        layoutParams.topMargin = statusBarHeight;
        rlTopBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        // The order matters: initListener and initData both use the views that initView looks up.
        initView();
        initListener();
        initData();
    }

    @Override
    protected Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new BeckoningPairPresenter(this);
        }
        return mPresenter;
    }

    /**
     * The presenter passes the wait in seconds. For example, time 30 gives a 30000 ms timer that
     * ticks every 1000 ms and finishes after 30 s. With time 0 or less the animation starts but no
     * timeout is set.
     */
    @Override
    public void startMatchUser(int time) {
        showBeckoningPairViewState();
        if (time > 0) {
            // Cancels any earlier timer first, so only one expiry can ever stop the order.
            if (null != myCountDownTimer) {
                myCountDownTimer.cancel();
                myCountDownTimer = null;
            }
            Log.i(TAG, "startMatchUser: " + time);
            myCountDownTimer = new MyCountDownTimer(time * 1000, 1000L);
            myCountDownTimer.start();
        }
    }

    @Override
    public void getMatchRoomDetailsSuccess(MatchRoomDetailsP mResult) {
        // A null result keeps any details loaded before it.
        if (mResult == null) {
            return;
        }
        mMatchRoomDetailsP = mResult;
        Log.i(TAG, "getMatchRoomDetailsSuccess: " + mMatchRoomDetailsP.toString());
        if (!TextUtils.isEmpty(mMatchRoomDetailsP.getChat_card_text())) {
            showTipsPopupWindow(mResult.getChat_card_text());
        }

        if (!TextUtils.isEmpty(mMatchRoomDetailsP.getDes())) {
            tvPairRuler.setText(mMatchRoomDetailsP.getDes());
        }
        if (mMatchRoomDetailsP.getFirst_recharge() != null) {
            tvContent.setText(mMatchRoomDetailsP.getFirst_recharge().getDesc());
            if (!TextUtils.isEmpty(mMatchRoomDetailsP.getFirst_recharge().getIcon())) {
                mImagePresenter.displayImageWithCacheable(mMatchRoomDetailsP.getFirst_recharge().getIcon(), ivIcon);
                // The listener reads the captured mResult, not the field. A URL starting with the
                // first-recharge prefix fetches data for the in-app dialog; any other URL opens
                // through openWeex.
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mResult.getFirst_recharge().getUrl().startsWith("app://rooms/first_recharge")) {
                            mPresenter.getFirstRechargeInfo("0");
                        } else {
                            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(mResult.getFirst_recharge().getUrl());
                        }
                    }
                });
            }
        }
    }

    /**
     * Tells the matched user about the new order by sending a "match_room_chat_notice" point
     * message to that order's user_id. If there is no order, nothing is sent.
     */
    @Override
    public void matchUserSuccess(MatchRoomOrderP rtmMessage) {
        MatchOrderB orderB = rtmMessage.getMatch_chat_order();
        if (rtmMessage.getMatch_chat_order() != null) {// 通知对方
            RtmPointMessage message = new RtmPointMessage();
            message.setAction("match_room_chat_notice");
            message.setMatch_chat_order(orderB);
            RtmChatManager.get().sendPointMessage(String.valueOf(orderB.getUser_id()), new Gson().toJson(message));
        }
    }

    /**
     * With an order number, the presenter is asked to stop it with the flag true, and the screen
     * closes later only if cancelMatchSuccess(true) arrives. Without an order number, the screen
     * closes at once. The back button in the top bar routes here as well.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(mOrderNo)) {
            mPresenter.stopBeckoningPair(mOrderNo, true);
        } else {
            finish();
        }
    }

    /**
     * Delivered on the main thread. Forwards the received message unchanged to the order's user
     * and cancels the timeout, but leaves the view state as it is.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMatchUserSuccessEvent(RtmPointMessage rtmResult) {
        if (rtmResult.getMatch_chat_order() != null) {
            if (null != myCountDownTimer) {
                myCountDownTimer.cancel();
            }
            RtmChatManager.get().sendPointMessage(String.valueOf(rtmResult.getMatch_chat_order().getUser_id()), new Gson().toJson(rtmResult));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvStartPair) {
            // While the user is in a room, a positive room id, matching is not started; the dialog
            // only offers to exit the room, and the user must tap start again afterwards.
            if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                showExitRoomDialog(FRuntimeData.getInstance().getCurrentRoomId());
            } else {
                startRequestMatchPermission();
            }

        } else if (v.getId() == R.id.tvPauseOrContinuePair) {
            if (TextUtils.isEmpty(mOrderNo)) {
                showToast("订单号为空");
                return;
            }
            // Pausing stops the order with the flag false, so the screen stays open, and clearing
            // isStartPair makes a later "refuse" reply do nothing.
            cbSelectSex.setEnabled(true);
            isStartPair = false;
            mPresenter.stopBeckoningPair(mOrderNo, false);
            if (null != myCountDownTimer) {
                myCountDownTimer.cancel();
            }
            showStopBeckoningPairViewState();
        } else if (v.getId() == R.id.flRuler) {
            // Shows nothing until the details, with their rules, have loaded.
            if (mMatchRoomDetailsP != null && mMatchRoomDetailsP.getRules() != null) {
                BeckoningPairRulerDialog rulerDialog = new BeckoningPairRulerDialog();
                rulerDialog.setRulers(mMatchRoomDetailsP.getRules());
                rulerDialog.show(getSupportFragmentManager(), "BeckoningPairRulerDialog");
            }
        } else if (v.getId() == R.id.flBack) {
            onBackPressed();
        }
    }

    @Override
    public void cancelMatchSuccess(boolean isSuccess) {
        if (isSuccess) {
            finish();
        }
    }

    @Override
    public void getOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    @Override
    public void matchError() {
        showStopBeckoningPairViewState();
        if (null != myCountDownTimer) {
            myCountDownTimer.cancel();
        }
    }

    /**
     * An inner class, so onFinish can reach the activity's views, presenter and order number. Only
     * the expiry matters; onTick does nothing.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Handles a timeout: a toast, the idle view, and, if an order exists, a stop request with
         * the flag false so the screen stays open.
         */
        @Override
        public void onFinish() {
            showToast("匹配有点拥挤，请重试");
            showStopBeckoningPairViewState();
            if (!TextUtils.isEmpty(mOrderNo)) {
                mPresenter.stopBeckoningPair(mOrderNo, false);
            }
        }

        @Override
        public void onTick(long l) {

        }
    }

    private void onActivityPopupClick(PrizeB activity, View view) {
        if (activity.getUrl().startsWith("app://rooms/first_recharge")) {
            mPresenter.getFirstRechargeInfo("0");
        } else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(activity.getUrl());
        }

    }

    /**
     * Pausing mCenterAnimator fires its pause listener, which hides the scan line. The GIF is
     * rewound to frame 0 so the idle image matches the one shown at startup.
     */
    private void showStopBeckoningPairViewState() {
        cbSelectSex.setEnabled(true);
        if (null != mCenterAnimator) {
            mCenterAnimator.pause();
        }
        if (null != mGifDrawable) {
            mGifDrawable.seekTo(0);
            mGifDrawable.pause();
        }
        tvPauseOrContinuePair.setVisibility(View.GONE);
        tvStartPair.setVisibility(View.VISIBLE);
        tvStartPairTips.setVisibility(View.GONE);
    }

    private void showBeckoningPairViewState() {
        // Locked during matching so the target sex cannot change under a running order;
        // showStopBeckoningPairViewState unlocks it.
        cbSelectSex.setEnabled(false);

        startPairCenterViewAnim();
        // The tips popup sits over the start button, which is hidden during matching, so it is
        // dismissed here.
        if (null != mTipsPopupWindow && mTipsPopupWindow.isShowing()) {// 隐藏提示框
            mTipsPopupWindow.dismiss();
        }
        tvPauseOrContinuePair.setVisibility(View.VISIBLE);
        tvStartPair.setVisibility(View.GONE);
        tvStartPairTips.setVisibility(View.VISIBLE);
    }

    // 中心视图旋转动画
    private void startPairViewRotateAnim() {
        if (null == mRotateAnimator) {
            mRotateAnimator = ObjectAnimator.ofFloat(ivCenterView, View.ROTATION, 0f, 360f);
            ivCenterView.setPivotX(ivCenterView.getWidth() / 2.0f);
            ivCenterView.setPivotY(ivCenterView.getHeight() / 2.0f);
            mRotateAnimator.setRepeatCount(-1);
            mRotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mRotateAnimator.setDuration(2000);
            mRotateAnimator.setInterpolator(new LinearInterpolator());
            mRotateAnimator.start();
        } else {
            mRotateAnimator.resume();
        }

    }

    /**
     * Restarts the GIF from its first frame on every start. The scan-line animator is built only
     * the first time; later calls resume it, and that also makes the line visible again through
     * the resume listener.
     */
    private void startPairCenterViewAnim() {
        if (null != mGifDrawable) {
            mGifDrawable.reset();
            mGifDrawable.start();

            if (null == mCenterAnimator) {
                mScanLineView.setVisibility(View.VISIBLE);// 显示上下循环移动的扫描线
                // 创建一个AnimatorSet实例
                mCenterAnimator = new AnimatorSet();
                //控制透明度
                ObjectAnimator alpha = ObjectAnimator.ofFloat(mScanLineView, View.ALPHA, 0.2f, 1f);
                alpha.setRepeatMode(ObjectAnimator.REVERSE);
                alpha.setRepeatCount(ObjectAnimator.INFINITE);

                // The line sweeps between plus and minus half the GIF's intrinsic height, inset by
                // 10 dp at each end. For example, with a height of 400 px and 10 dp equal to 30
                // px, it moves from 170 to -170 px.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(mScanLineView, View.TRANSLATION_Y, (mGifDrawable.getIntrinsicHeight() / 2.0f - Util.dip2px(this, 10.0f)), (-mGifDrawable.getIntrinsicHeight() / 2.0f + Util.dip2px(this, 10.0f)));
                translationY.setRepeatMode(ObjectAnimator.REVERSE);
                translationY.setRepeatCount(ObjectAnimator.INFINITE);

                mCenterAnimator.addPauseListener(new Animator.AnimatorPauseListener() {
                    @Override
                    public void onAnimationPause(Animator animation) {
                        mScanLineView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationResume(Animator animation) {
                        mScanLineView.setVisibility(View.VISIBLE);
                    }
                });
                // The set's duration applies to both children. With REVERSE and INFINITE repeats,
                // the alpha pulse from 0.2 to 1 stays in step with each sweep.
                mCenterAnimator.setDuration(2000);
                mCenterAnimator.playTogether(translationY, alpha);//两个动画同时执行
                mCenterAnimator.start();
            } else {
                mCenterAnimator.resume();
            }
        }
    }

    /**
     * Confirming asks the presenter to exit the given room; cancelling leaves everything as it is.
     */
    private void showExitRoomDialog(final int room_id) {
        YwDialogManager.Instance().showCommonDialog(this, "", "匹配需要先退出房间，是否退出", "取消", "确定", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                mPresenter.exitRoom(room_id);
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object result) {
            }
        });
    }

    /**
     * Because the popup window is not focusable, its content view takes focus to catch the back
     * key. Back then dismisses the popup and finishes the activity directly, without going through
     * onBackPressed.
     */
    private boolean onTipsPopupKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mTipsPopupWindow.dismiss();
            finish();
            return true;
        }
        return false;
    }

    private void showAppPairActivityPopupWindow(PrizeB activity) {
        View parsonView;
        LayoutInflater inflater = LayoutInflater.from(this);
        parsonView = inflater.inflate(R.layout.popup_beckoning_pair_activity_layout, null);

        ImageView ivIcon = parsonView.findViewById(R.id.ivIcon);
        if (!TextUtils.isEmpty(activity.getIcon())) {
            mImagePresenter.displayImageWithCacheable(activity.getIcon(), ivIcon);
        }

        TextView tvContent = parsonView.findViewById(R.id.tvContent);
        tvContent.setText(activity.getDesc());
        PopupWindow mTopicCommentPW = new PopupWindow(parsonView, -2, -2);
        mTopicCommentPW.setFocusable(false);
        mTopicCommentPW.setOutsideTouchable(false);
        parsonView.setFocusable(true);// 让弹窗内容获取焦点以接收返回键
        parsonView.setFocusableInTouchMode(true);
        parsonView.setOnKeyListener((v, keyCode, event) -> onActivityPopupKey(v, keyCode, event));
        parsonView.setOnClickListener(v -> onActivityPopupClick(activity, v));
        mTopicCommentPW.showAtLocation(llParent, Gravity.NO_GRAVITY, llParent.getWidth(), (llParent.getHeight() / 2) + Util.dip2px(this, 50));
    }

    /**
     * Matching starts only once RECORD_AUDIO is granted on API 23 and above. A refusal here does
     * nothing, not even a toast.
     */
    private void startRequestMatchPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                setOnRequestPermissionInterface(new CoreActivity.onRequestPermissionsResult() {
                    @Override
                    public void storageAccepted() {
                        startMatch();
                    }

                    @Override
                    public void storageRefuse() {
                    }
                });
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 201);
            } else {
                startMatch();
            }
        } else {
            startMatch();
        }
    }

    /**
     * isStartPair is set before the request, so a "refuse" reply that arrives right after still
     * counts.
     */
    private void startMatch() {
        isStartPair = true;
        // Sex 1 is sent when the box is unchecked and 2 when it is checked.
        int sex = 1;
        if (cbSelectSex.isChecked()) {
            sex = 2;
        }
        mPresenter.startBeckoningPair(sex);
    }

    /**
     * Replaces a popup that is showing; one that exists but is not showing is simply overwritten.
     */
    private void showTipsPopupWindow(String content) {
        if (null != mTipsPopupWindow && mTipsPopupWindow.isShowing()) {
            mTipsPopupWindow.dismiss();
            mTipsPopupWindow = null;
        }
        View parsonView;
        LayoutInflater inflater = LayoutInflater.from(this);
        parsonView = inflater.inflate(R.layout.popup_beckoning_pair_tips_layout, null);

        TextView tvRule = parsonView.findViewById(R.id.tvRule);
        tvRule.setText(content);
        mTipsPopupWindow = new PopupWindow(parsonView, -2, -2);
        //获取视图的宽高
        parsonView.measure(0, 0);
        int popwidth = parsonView.getMeasuredWidth();
        int popHeight = parsonView.getMeasuredHeight();
        mTipsPopupWindow.setFocusable(false);
        mTipsPopupWindow.setOutsideTouchable(false);
        parsonView.setFocusable(true);// 让弹窗内容获取焦点以接收返回键
        parsonView.setFocusableInTouchMode(true);
        parsonView.setOnKeyListener((v, keyCode, event) -> onTipsPopupKey(v, keyCode, event));
        int[] location = new int[2];
        tvStartPair.getLocationOnScreen(location);
        mTipsPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Centres the popup 10 dp above tvStartPair. For example, with the button at x 100 and 300
        // wide and a popup 200 wide, x is 100 + 150 - 100 = 150, and y is the button's top minus
        // the popup height minus 10 dp.
        mTipsPopupWindow.showAtLocation(tvStartPair, Gravity.NO_GRAVITY, location[0] + tvStartPair.getWidth() / 2 - popwidth / 2, location[1] - popHeight - Util.dip2px(this, 10));
    }

    /**
     * Reuses a single dialog instance and shows it only when it is not already added and the
     * activity is not finishing. Any exception thrown while showing is swallowed.
     */
    @Override
    public void showFirstRechargeDialog(FIrstRechargeDerails mRechargeDerails) {
        if (firstRechargeDialog == null) {
            firstRechargeDialog = new FirstRechargeDialog();
        }

        if (!firstRechargeDialog.isAdded() && !isFinishing()) {// 防止重复弹窗
            if (!firstRechargeDialog.isVisible()) {
                try {
                    firstRechargeDialog.setRechargeDerails(mRechargeDerails);
                    firstRechargeDialog.show(getSupportFragmentManager(), "FirstRechargeDialog");
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Created lazily by showFirstRechargeDialog and then kept for reuse.
     */
    private FirstRechargeDialog firstRechargeDialog = null;
}
