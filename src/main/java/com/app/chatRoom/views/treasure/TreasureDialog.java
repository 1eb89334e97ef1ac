/*
 * A dialog where the user spends keys to open a treasure box, either by hand in batches of 1, 10
 * or 100 or in an automatic mode that runs on the server. show looks up the views, routes their
 * clicks to onClick, registers a local receiver for "treasure_box_draw_notice" and loads the box
 * details into detailP. Manual draws get their result in the request callback, while automatic
 * draw results arrive through WebSocketBrod. Both paths play an SVGA animation on imgView_box_open
 * and update the key count. The autoStart flag is shared by every handler, and every closing path
 * unregisters the receiver and nulls dialog, so show must run first.
 */
package com.app.chatRoom.views.treasure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.TreasureHistoryActivity;
import com.app.chatRoom.adapter.TreasureHelpAdapter;
import com.app.chatRoom.adapter.TreasurePoolAdapter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.dialog.YBaseDialog;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TreasureDetailP;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.HashMap;

/**
 * Gets SVGA playback callbacks because show registers this dialog as imgView_box_open's callback;
 * only onFinished does any work.
 */
public class TreasureDialog extends YBaseDialog implements SVGACallback {
    public final static String TYPE_TIME = "time";
    public final static String TYPE_PRIZE = "prize";
    public final static String TYPE__TREASURE_HISTORY = "type";
    /**
     * The ids of the three batch-size buttons; selectTimes walks this array to restyle each one.
     */
    private final int[] timeIds = new int[]{R.id.txt_times_1, R.id.txt_times_10, R.id.txt_times_100};
    private IUserController controller;
    /**
     * Stays null until the getKeysDetail callback succeeds; the help, pool and open handlers
     * return early while it is null.
     */
    private TreasureDetailP detailP; //开宝箱详情
    /**
     * Mirrors the draw-notice switch and is sent to the server as 1 or 0 with every draw request.
     */
    private boolean isCheck = false;
    /**
     * Set only by openBoxUI and cleared by closeBoxUI or by a failed draw; while it is true,
     * buying keys and changing the batch size are refused.
     */
    private boolean autoStart = false;//true 为自动开奖
    private LocalBroadcastManager localBroadcastManager;
    private WebSocketBrod webSocketBrod;
    private View iv_treasure_box_prompt; //开宝箱提示
    private TextView txt_diamond, txt_remaining_keys, txt_start; //砖石数量,剩余钥匙数量
    private ImageView imgView_check;//开宝箱开关 | 可中途开启或关闭
    private SVGAImageView imgView_box_open;//宝箱打开之后的样子
    private View imgView_box_close;//宝箱的样子
    private TreasurePoolAdapter currentPoolAdapter;
    private TreasureHelpAdapter helpAdapter;
    private View v_current_pool, v_help, layout_static, imgView_close;//开宝箱当前奖池容器
    private ListView lv_content, lv_help_content;
    /**
     * The number of keys one manual draw spends, always 1, 10 or 100, as set by the batch buttons.
     */
    private int open_num = 1;//默认一次开一把

    /**
     * Views are not looked up here, so every method that touches them depends on show having run.
     */
    public TreasureDialog(YWBaseActivity activity) {
        super(activity);
        controller = BaseControllerFactory.getUserController();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_treasure;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_buy_key) { //买钥匙
            if (autoStart) {
                activity.showToast("自动开宝箱中~");
                return;
            }
            // Hands itself to the key-buying dialog so that dialog can report back to this one.
            new TreasureBuyKeyDialog(activity, this).show();
        } else if (id == R.id.txt_not_prompt || id == R.id.imgView_check) {
            // Sends the opposite of the current state and then flips the icon at once. For
            // example, with isCheck false, 1 is sent and the icon turns checked; if the server
            // rejects it, updateNotice's callback calls chooseCheck again to flip it back.
            updateNotice(isCheck ? 0 : 1);
            chooseCheck();
        } else if (id == R.id.txt_times_1) {//1连开
            if (autoStart) { activity.showToast("自动开宝箱中~"); return; }
            // The early return above keeps open_num unchanged during auto mode, even though
            // selectTimes has its own guard.
            open_num = 1;
            selectTimes(id);
        } else if (id == R.id.txt_times_10) {//10连开
            if (autoStart) { activity.showToast("自动开宝箱中~"); return; }
            open_num = 10;
            selectTimes(id);
        } else if (id == R.id.txt_times_100) {//100连开
            if (autoStart) { activity.showToast("自动开宝箱中~"); return; }
            open_num = 100;
            selectTimes(id);
        } else if (id == R.id.imgView_box_close) { //手动打开宝箱
            // The toast is only a warning; the manual draw still goes ahead.
            if (imgView_box_open.isAnimating()) activity.showToast("自动开宝箱中~");
            openTreasureBoxOnSelf();
        } else if (id == R.id.txt_recharge) { //充值
            // Opens the recharge page, then tears down the receiver and the dialog the same way
            // dismiss does, but without asking about auto mode.
            ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/users/account", MLog.debug);
            localBroadcastManager.unregisterReceiver(webSocketBrod);
            webSocketBrod = null;
            dialog.dismiss();
            dialog = null;
        } else if (id == R.id.txt_help) { //说明
            if (detailP == null) return;
            showHelp(true);
        } else if (id == R.id.imgView_close) {
            dismiss();
        } else if (id == R.id.txt_start) { //自动开宝箱
            // txt_start toggles auto mode. Stopping resets the UI at once, before the cancel
            // request answers; cancelTreasureBox restores the auto UI if the server refuses.
            if (!autoStart) {
                iv_treasure_box_prompt.clearAnimation();
                iv_treasure_box_prompt.setVisibility(View.GONE);
                openTreasureBoxOnAuto();
            } else {
                cancelTreasureBox();
                closeBoxUI();
            }
        } else if (id == R.id.txt_current_pool) { //当前奖池
            if (detailP == null) return;
            showCurrentPool(true);
        } else if (id == R.id.v_del) {
            // v_del and v_help_del close the pool and help panels and bring back the main layout.
            showCurrentPool(false);
        } else if (id == R.id.v_help_del) {
            showHelp(false);
        } else if (id == R.id.txt_win_record) {
            activity.goTo(TreasureHistoryActivity.class);
        }
    }

    @Override
    public void onStep(int event, double v) {


    }

    @Override
    public void onFinished() {
        // The animation plays a single loop (setLoops(1) in show), so this fires once per draw
        // result and re-enables the box for the next tap.
        imgView_box_close.setEnabled(true);
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {
    }

    /**
     * 更新数据
     */
    public void refreshData(TreasureDetailP data) {
        // Copies only the diamond count and the key count into detailP and shows them. detailP is
        // not checked here, so getKeysDetail must already have filled it.
        detailP.setDiamond(data.getDiamond());
        txt_diamond.setText(String.valueOf(detailP.getDiamond()));
        detailP.setTreasure_box_key_num(data.getTreasure_box_key_num());
        txt_remaining_keys.setText(String.valueOf(detailP.getTreasure_box_key_num()));
    }

    @Override
    public void show() {
        // The view lookups below all go through the dialog field, so they must follow
        // super.show().
        super.show();
        MLog.i("XX测试", "注册开宝箱广播");
        // A new receiver is made on each show; dismiss and the recharge click unregister it and
        // null the field.
        webSocketBrod = new WebSocketBrod();
        IntentFilter intentFilter = new IntentFilter("treasure_box_draw_notice");
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastManager.registerReceiver(webSocketBrod, intentFilter);
        // Paired with requestDataFinish in getKeysDetail's callback.
        activity.startRequestData();
        txt_start = dialog.findViewById(R.id.txt_start);
        txt_diamond = dialog.findViewById(R.id.txt_diamond);
        imgView_check = dialog.findViewById(R.id.imgView_check);
        txt_remaining_keys = dialog.findViewById(R.id.txt_remaining_keys);
        imgView_box_open = dialog.findViewById(R.id.imgView_box_open);
        imgView_box_close = dialog.findViewById(R.id.imgView_box_close);
        // One loop per play, so onFinished marks the end of each result animation.
        imgView_box_open.setLoops(1);
        imgView_box_open.setCallback(this);
        v_current_pool = dialog.findViewById(R.id.v_current_pool);
        layout_static = dialog.findViewById(R.id.layout_static);
        View txt_current_pool = dialog.findViewById(R.id.txt_current_pool);
        lv_content = dialog.findViewById(R.id.lv_content);
        lv_help_content = dialog.findViewById(R.id.lv_help_content);
        imgView_close = dialog.findViewById(R.id.imgView_close);
        v_help = dialog.findViewById(R.id.v_help);

        imgView_close.setOnClickListener(this);
        imgView_check.setOnClickListener(this);
        txt_current_pool.setOnClickListener(this);
        txt_start.setOnClickListener(this);
        dialog.findViewById(R.id.txt_help).setOnClickListener(this);
        dialog.findViewById(R.id.txt_win_record).setOnClickListener(this);
        dialog.findViewById(R.id.txt_not_prompt).setOnClickListener(this);
        dialog.findViewById(R.id.txt_buy_key).setOnClickListener(this);
        dialog.findViewById(R.id.txt_recharge).setOnClickListener(this);
        dialog.findViewById(R.id.v_del).setOnClickListener(this);
        dialog.findViewById(R.id.v_help_del).setOnClickListener(this);
        imgView_box_close.setOnClickListener(this);
        dialog.findViewById(R.id.txt_times_1).setOnClickListener(this);
        dialog.findViewById(R.id.txt_times_10).setOnClickListener(this);
        dialog.findViewById(R.id.txt_times_100).setOnClickListener(this);
        getKeysDetail();
        iv_treasure_box_prompt = dialog.findViewById(R.id.iv_treasure_box_prompt);
        // The prompt slides and then hides itself when the animation ends; starting auto mode
        // hides it sooner.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_tanslate_top_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_treasure_box_prompt.clearAnimation();
                iv_treasure_box_prompt.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_treasure_box_prompt.startAnimation(animation);
    }

    private void chooseCheck() {
        // Only toggles local state and the icon. It is used both for the optimistic change in
        // onClick and for reverting it after a failed update.
        if (isCheck) {
            imgView_check.setImageResource(R.drawable.dialog_treasure_uncheck);
            isCheck = false;
        } else {
            imgView_check.setImageResource(R.drawable.dialog_treasure_check);
            isCheck = true;
        }
    }

    /**
     * 获取开宝箱详情，初始化数据
     */
    private void getKeysDetail() {
        controller.getTreasureBoxDetail(new RequestDataCallback<TreasureDetailP>() {
            @Override
            public void dataCallback(TreasureDetailP treasureDetailP) {
                activity.requestDataFinish();
                // Only a response that passes checkProtocol with error 0 replaces detailP and the
                // UI; any other error shows the server's reason.
                if (checkProtocol(treasureDetailP, true)) {
                    if (treasureDetailP.getError() == 0) {
                        detailP = treasureDetailP;
                        isCheck = detailP.isNotice();
                        if (isCheck) {
                            imgView_check.setImageResource(R.drawable.dialog_treasure_check);
                        } else {
                            imgView_check.setImageResource(R.drawable.dialog_treasure_uncheck);
                        }
                        txt_diamond.setText(String.valueOf(detailP.getDiamond()));//钻石数量
                        txt_remaining_keys.setText(String.valueOf(detailP.getTreasure_box_key_num()));//剩余钥匙数量
                        // When the server reports that auto mode is already running, only the auto
                        // UI is switched on; no new draw request is sent.
                        if (treasureDetailP.isAutoOpen()) {
                            iv_treasure_box_prompt.clearAnimation();
                            iv_treasure_box_prompt.setVisibility(View.GONE);
                            openBoxUI();
                        }
                    } else {
                        activity.showToast(treasureDetailP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 更改是否开启开宝箱广播
     */
    private void updateNotice(int notice) {
        controller.updateTreasureBoxDraws(notice, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkProtocol(generalResultP, true)) {
                    // On a server error or a failed protocol check, the icon is flipped back so it
                    // matches the server's state again.
                    if (!generalResultP.isErrorNone()) {
                        activity.showToast(generalResultP.getError_reason());
                        chooseCheck();
                    }
                } else {
                    chooseCheck();
                }
            }
        });
    }

    /**
     * 选择连开次数
     */
    private void selectTimes(int id) {
        if (autoStart) return;
        for (int i = 0; i < timeIds.length; i++) {
            TextView view = dialog.findViewById(timeIds[i]);
            // The chosen button gets the selected background and yellow text, and the other two
            // get the unselected style with white text.
            if (id == timeIds[i]) {
                view.setBackgroundResource(R.drawable.dialog_treasure_btn_times_selected);
                view.setTextColor(Color.parseColor("#FFFFF43D"));
            } else {
                view.setBackgroundResource(R.drawable.dialog_treasure_btn_times_unselected);
                view.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        }
    }

    /**
     * 当前奖池
     */
    private void showCurrentPool(boolean isShow) {
        if (isShow) {
            // The adapter is built once from the prizes in detailP; later openings reuse it, so
            // the list keeps the prizes from when it was first built.
            if (BaseUtils.isEmptyObj(currentPoolAdapter)) {
                currentPoolAdapter = new TreasurePoolAdapter(activity, detailP.getPrizes());
                lv_content.setAdapter(currentPoolAdapter);
            }
            // The main layout and close button are hidden while the panel shows, so v_del is the
            // only way back.
            layout_static.setVisibility(View.GONE);
            imgView_close.setVisibility(View.GONE);
            v_current_pool.setVisibility(View.VISIBLE);
        } else {
            layout_static.setVisibility(View.VISIBLE);
            imgView_close.setVisibility(View.VISIBLE);
            v_current_pool.setVisibility(View.GONE);
        }
    }

    /**
     * 开宝箱说明
     */
    private void showHelp(boolean isShow) {
        if (isShow) {
            if (BaseUtils.isEmptyObj(helpAdapter)) {
                // The help adapter is likewise built once from detailP's introduce data and then
                // reused.
                helpAdapter = new TreasureHelpAdapter(activity, detailP.getIntroduce());
                lv_help_content.setAdapter(helpAdapter);
            }
            layout_static.setVisibility(View.GONE);
            imgView_close.setVisibility(View.GONE);
            v_help.setVisibility(View.VISIBLE);
        } else {
            layout_static.setVisibility(View.VISIBLE);
            imgView_close.setVisibility(View.VISIBLE);
            v_help.setVisibility(View.GONE);
        }
    }

    /**
     * 自动开启宝箱
     */
    private void openTreasureBoxOnAuto() {
        if (detailP == null) return;
        // autoStart is set before the key check, so the zero-key path must undo it with
        // closeBoxUI. For example, with 0 keys the user sees the toast and the button goes back to
        // its start state.
        openBoxUI();
        if (detailP.getTreasure_box_key_num() <= 0) {
            activity.showToast("请先购买钥匙");
            closeBoxUI();
            return;
        }
        // Requests a single-key draw with the auto flag 1. The callback handles only failures;
        // results of successful draws come in through WebSocketBrod.
        controller.treasureBoxDraws(1, 1, isCheck ? 1 : 0, new RequestDataCallback<TreasureDetailP>() {
            @Override
            public void dataCallback(TreasureDetailP treasureDetailP) {
                if (checkProtocol(treasureDetailP, true)) {
                    if (!treasureDetailP.isErrorNone()) {
                        activity.showToast(treasureDetailP.getError_reason());
                        autoStart = false;
                        closeBoxUI();
                    }
                } else {
                    autoStart = false;
                    closeBoxUI();
                }
            }
        });
    }

    /**
     * 手动开启宝箱
     */
    private void openTreasureBoxOnSelf() {
        if (detailP == null) return;
        // The box is disabled before the key check to block repeated taps. Each failure path
        // re-enables it, and on success onFinished re-enables it when the animation ends, or it
        // is re-enabled at once when there is no animation.
        imgView_box_close.setEnabled(false);
        // For example, with open_num 10 and 7 keys left, the request is not sent and the box
        // becomes tappable again.
        if (open_num > detailP.getTreasure_box_key_num()) {
            activity.showToast("请先购买钥匙");
            imgView_box_close.setEnabled(true);
            return;
        }
        // Spends open_num keys, passes the auto flag as it is now, and passes the notice switch as
        // 1 or 0.
        controller.treasureBoxDraws(open_num, autoStart ? 1 : 0, isCheck ? 1 : 0, new RequestDataCallback<TreasureDetailP>() {
            @Override
            public void dataCallback(TreasureDetailP treasureDetailP) {
                if (checkProtocol(treasureDetailP, true)) {
                    if (!treasureDetailP.isErrorNone()) {
                        activity.showToast(treasureDetailP.getError_reason());
                        imgView_box_close.setEnabled(true);
                    } else {
                        // With an image, the animation runs and onFinished re-enables the box;
                        // without one, the box is re-enabled here.
                        if (!BaseUtils.isEmptyStr(treasureDetailP.getImage_url())) {
                            showSVGAGfit(treasureDetailP.getImage_url());
                        } else {
                            imgView_box_close.setEnabled(true);
                        }
                        // Only the key count is taken from the response; the diamond count shown
                        // is left as it was.
                        detailP.setTreasure_box_key_num(treasureDetailP.getTreasure_box_key_num());
                        txt_remaining_keys.setText(String.valueOf(detailP.getTreasure_box_key_num()));
                    }
                } else {
                    // A failed protocol check clears autoStart and unlocks the box so the user can
                    // try again.
                    autoStart = false;
                    imgView_box_close.setEnabled(true);
                }
            }
        });
    }

    /**
     * 取消自动开奖
     */
    private void cancelTreasureBox() {
        // The caller has already reset the UI, so a server error switches it back to auto mode
        // with openBoxUI.
        controller.treasureBoxDrawsCancel(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkProtocol(generalResultP, true)) {
                    if (!generalResultP.isErrorNone()) {
                        activity.showToast(generalResultP.getError_reason());
                        openBoxUI();
                    }
                }
            }
        });
    }

    /**
     * 切换为自动开宝箱中的界面
     */
    private void openBoxUI() {
        // Together with closeBoxUI, the only place where autoStart and the button's text and
        // background are changed together, which keeps them in step.
        autoStart = true;
        txt_start.setText("停止开宝箱");
        txt_start.setBackgroundResource(R.drawable.dialog_treasure_start_press);
    }

    /**
     * 恢复为未自动开宝箱的界面
     */
    private void closeBoxUI() {
        autoStart = false;
        txt_start.setText("自动开宝箱");
        txt_start.setBackgroundResource(R.drawable.dialog_treasure_selector_start);
    }

    private void dismiss() {
        // In auto mode the user is asked first; one choice sends the cancel request before
        // closing, and the other closes without it.
        if (autoStart) {
            YwDialogManager.Instance().showCommonDialog(activity, "提示", "是否取消自动开宝箱?", "是", "否", new YwDialogManager.EventListener() {
                @Override
                public void cancleListener() {
                    cancelTreasureBox();
                    // Each closing path unregisters the receiver and clears dialog in the same
                    // order, so a second close attempt would find both null.
                    localBroadcastManager.unregisterReceiver(webSocketBrod);
                    webSocketBrod = null;
                    dialog.dismiss();
                    dialog = null;
                }

                @Override
                public void sureListener() {
                    localBroadcastManager.unregisterReceiver(webSocketBrod);
                    webSocketBrod = null;
                    dialog.dismiss();
                    dialog = null;
                }

                @Override
                public void customListener(Object obj) {

                }
            });
        } else {
            localBroadcastManager.unregisterReceiver(webSocketBrod);
            webSocketBrod = null;
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * Handles draw results pushed during auto mode; the message is read from the "parcel" extra as
     * a WebSocketMsgForm.
     */
    private class WebSocketBrod extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action is ignored before any field is read.
            if (intent.getAction() == null) return;
            if ("treasure_box_draw_notice".equals(action)) { //开宝箱开奖
                WebSocketMsgForm msgForm = intent.getParcelableExtra("parcel");
                MLog.d("XX", "开奖成功:" + msgForm.image_url);
                // The box is locked while the result animation plays and unlocked by onFinished
                // when it ends.
                imgView_box_close.setEnabled(false);
                if (!BaseUtils.isEmptyStr(msgForm.image_url)) {
                    showSVGAGfit(msgForm.image_url);
                }
                // The server's key count overwrites the local one, since it can change without a
                // client request.
                detailP.setTreasure_box_key_num(msgForm.getTreasure_box_key_num());
                txt_remaining_keys.setText(String.valueOf(detailP.getTreasure_box_key_num()));
                // Auto mode is switched off once no keys are left. For example, with 0 remaining
                // the condition is -1 < 0, so the toast shows; with 1 remaining it keeps going.
                if (detailP.getTreasure_box_key_num() - 1 < 0) {
                    activity.showToast("钥匙不足啦！请先购买");
                    closeBoxUI();
                }
            }
        }
    }

    /**
     * 展示开宝箱礼物
     */
    private void showSVGAGfit(String url) {
        // The url goes under the "sender_avatar" key into the bundled treasureBox.svga asset,
        // which GiftManager plays on imgView_box_open.
        HashMap<String, String> map = new HashMap<>();
        map.put("sender_avatar", url);
        GiftManager.getIntance().showLocalGiftFromAssets(imgView_box_open, "treasureBox.svga", map, null, false);
    }

}
