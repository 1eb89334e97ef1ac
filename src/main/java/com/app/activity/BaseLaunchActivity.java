/*
 * Base for launch screens. Once its decor view is ready, it runs lazy runtime initialisation,
 * permission checks, SDK registration and scheme handling, in that order. It overrides the network
 * hooks: when the presenter reports no network, a dialog offers to enable it, then a Handler polls
 * every 1200 ms and shows a toast on each tick. If the network returns, netCanUse is called; after
 * timeCount failed checks, a second dialog offers the system network settings. handler, runnable
 * and timerCount hold the shared polling state, which cancelTimer resets.
 */
package com.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.app.controller.ControllerFactory;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.presenter.Presenter;
import com.app.ui.ICustomDialogClick;

public abstract class BaseLaunchActivity extends BaseActivity {

    /**
     * Removes any pending poll and sets the count back to zero. Before the handler exists, only
     * the count is reset.
     */
    private void cancelTimer() {
        if (null != handler && null != runnable) {
            handler.removeCallbacks(runnable);
        }
        timerCount = 0;
    }

    /**
     * Called at the start of each showToast(int, int), so a new poll replaces any running one and
     * starts counting from zero. The Handler is bound to the calling thread's looper.
     */
    private void initTimer() {
        cancelTimer();
        if (null == handler) {
            handler = new Handler();
        }
    }

    /**
     * runnable is built once and then reused, so the msgResid and timeCount it captured come from
     * the first showToast(int, int) call.
     */
    private Handler handler    = null;
    private Runnable          runnable   = null;
    private int               timerCount = 0;

    /**
     * Builds a non-cancelable two-button dialog. The positive button reports 0 to list and the
     * negative button reports 1, passing a null dialog because each button has already dismissed
     * it. Nothing is shown while the activity is finishing.
     */
    private void openNetSettingDialog(int title, int msg, int positiveTxtId, int negativeTxtId, Context context,
            final ICustomDialogClick list) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setCancelable(false);

        builder.setPositiveButton(positiveTxtId, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Exceptions from the positive action are printed instead of propagated; the
                // negative action has no such guard.
                try {
                    list.onClick(null, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        builder.setNegativeButton(negativeTxtId, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                list.onClick(null, 1);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Android Scheme 动态启动
     */
    private void processAndroidScheme() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        String fullScheme = intent.getDataString();
        // Only intents opened with both a scheme and a data string are handled.
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(fullScheme)) {
            // scheme跳转
            if (scheme.equals(ControllerFactory.getAppController().getAppConfig().xCode)) {
                String weexJson = fullScheme.replace(scheme + "://", "js://");
                ControllerFactory.getAppController().getFunctionRouter().openWeex(weexJson);
            }
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        Window win = getWindow();
        final View decorView = win.getDecorView();
        // Posting to the decor view runs this work only once the view is attached, after
        // onAfterCreate has returned.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                RuntimeData.getInstance().initLazy();

                // 检查权限
                checkPermissions();

                // SDK启动初始化
                registerSDK();

                // 处理Scheme
                processAndroidScheme();
            }
        });
    }

    /**
     * 注册SDK
     */
    public void registerSDK() {
    }

    /**
     * 开始网络请求
     */
    @Override
    public void startRequestData() {
    }

    @Override
    public void netUnable() {
        Presenter presenter = getPresenter();
        if (null != presenter) {
            // Acts only when a presenter exists and reports no network.
            if (!presenter.isNetAvailable()) {
                hideProgress();
                openNetSettingDialog(R.string.dialog_title_err_net, R.string.net_unable, R.string.btn_open_net,
                        R.string.btn_open_net_cancel, this, new ICustomDialogClick() {
                            @Override
                            public void onClick(DialogInterface dialog, int t) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                                // t is 0 for the positive button: the presenter tries to enable
                                // networking, then polling starts with 10 ticks. The first check
                                // runs at 0 ms, so the tenth failed check comes about 10.8 s later
                                // and opens the settings dialog.
                                if (0 == t) {
                                    getPresenter().openNetwork();
                                    showToast(R.string.net_unable_opening_net, 10);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void netUnablePrompt() {
        // Lighter variant that hides the progress dialog and shows a toast, with no dialog and no
        // polling.
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    /**
     * 网络请求失败
     */
    @Override
    public void requestDataFail(String error) {
        hideProgress();
        // Null or empty error strings are not shown.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    /**
     * 网络可用时需要调用
     */
    @Override
    protected void netCanUse() {

    }

    @Override
    protected void showToast(final int msgResid, final int timeCount) {
        // Reuses the toast hook as a poll loop that shows msgResid again on each tick while the
        // network stays down.
        initTimer();
        if (null == runnable) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Presenter presenter = getPresenter();
                    if (null == presenter) {
                        return;
                    }

                    if (presenter.isNetAvailable()) {
                        // The poll is cancelled before netCanUse runs, so no further ticks remain
                        // queued.
                        cancelTimer();
                        showToast(R.string.net_unable_open_net_success);
                        netCanUse();
                    } else {
                        timerCount++;
                        if (timerCount >= timeCount) {
                            cancelTimer();
                            cancelToast();
                            openNetSettingDialog(R.string.dialog_title_err_net, R.string.net_unable_prompt,
                                    R.string.net_unable_open_netsetting, R.string.btn_open_net_cancel,
                                    BaseLaunchActivity.this, new ICustomDialogClick() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int t) {
                                            if (null != dialog) {
                                                dialog.dismiss();
                                            }
                                            if (0 == t) {
                                                openNetSetting();
                                            }
                                        }
                                    });
                        } else {
                            showToast(msgResid);
                            // this is the runnable itself, so it schedules itself again;
                            // cancelTimer stops it through removeCallbacks.
                            handler.postDelayed(this, 1200);
                        }

                    }
                }
            };
        }
        // The first check is posted with no delay on the handler's thread.
        handler.postDelayed(runnable, 0);
    }
}
