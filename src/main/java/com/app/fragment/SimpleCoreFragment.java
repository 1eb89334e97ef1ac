/*
 * Adds three things to CoreFragment: a title bar inside a root view, toast placement, and a flow
 * for recovering the network. Title helpers look up fixed view ids in the view given to
 * setRootView, so that call must come first. When a request finds no network, netUnable asks the
 * user to turn it on. waitForNetwork then polls the presenter on a Handler every 1.2 seconds until
 * the network returns or a count runs out, ending either in onNetworkReady or in a dialog that
 * opens wireless settings. Poll state lives in handler, runnable and timerCount, and cancelTimer
 * resets it, including on destroy.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.R;
import com.app.presenter.Presenter;
import com.app.ui.CustomToast;
import com.app.ui.ICustomDialogClick;

/**
 * 简单的Fragment基类
 */
public abstract class SimpleCoreFragment extends CoreFragment {

    protected void showToastBottom(String message) {
        // Bottom-aligned toast using the shared toast_msg layout; the -1 offsets are handed to
        // CustomToast as they are.
        showToastBottom(message, -1, -1);
    }

    protected void showToastBottom(String message,int xOffSet,int yOffSet){
        CustomToast.Instance().showToastCustom(activity,message, R.layout.toast_msg, R.id.txt_toast_message,Gravity.BOTTOM,xOffSet,yOffSet);
    }

    protected void showToastTop(String message) {
        showToastTop(message, -1, -1);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id){
        // Looks up views in the view passed to setRootView, not in the fragment's own view; the
        // unchecked cast fails with ClassCastException at the caller if T does not match.
        return (T)rootView.findViewById(id);
    }

    /**
     * 网络连接不可用时回调
     */
    public void netUnable() {

        // With no presenter nothing happens, and a presenter that reports the network as available
        // ends the check. Otherwise the progress dialog is closed before the prompt is shown.
        Presenter presenter=getPresenter();
        if (presenter != null) {
            if (presenter.isNetAvailable()) {
                return;
            }
            hideProgress();
            openNetSettingDialog(R.string.dialog_title_err_net, R.string.net_unable, R.string.btn_open_net,
                    R.string.btn_open_net_cancel, new ICustomDialogClick() {
                        @Override
                        public void onClick(DialogInterface dialog, int btnIndex) {
                            // Index 0 is the positive button of openNetSettingDialog. The
                            // presenter is asked to enable networking, and up to 10 checks follow,
                            // spanning about 10.8 seconds.
                            if (btnIndex == 0) {
                                getPresenter().openNetwork();
                                waitForNetwork(R.string.net_unable_opening_net, 10);
                            }
                        }
                    });
        }
    }

    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    /**
     * 打开无线网络设置界面
     */
    protected void openWirelessSettings(){
        Intent intent;
        // Above API level 10 the public settings action is used; older releases reach the settings
        // app's wireless screen by explicit component.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
    }

    protected void setTopLeftIcon(int icon, android.view.View.OnClickListener listener) {
        // A missing iv_top_left makes this a no-op. The icon is set as the background, and the
        // click goes to the enclosing view_top_left, which must then exist.
        ImageView view = (ImageView) rootView.findViewById(R.id.iv_top_left);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(icon);
            if (listener != null) {
                rootView.findViewById(R.id.view_top_left).setOnClickListener(listener);
            }
        }
    }

    protected void setTopLeftText(String title, android.view.View.OnClickListener listener) {
        // The listener is attached to the text button itself, unlike the icon variants, which use
        // the surrounding container.
        TextView view = (TextView) rootView.findViewById(R.id.btn_top_left);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setText(title);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    protected void setTopRightIcon(int icon, android.view.View.OnClickListener listener) {
        ImageView view = (ImageView) rootView.findViewById(R.id.iv_top_right);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(icon);
            if (listener != null) {
                rootView.findViewById(R.id.view_top_right).setOnClickListener(listener);
            }
        }
    }

    /**
     * 请求接口失败时回调
     */
    public void requestDataFail(String message) {
        hideProgress();
        // A null or empty message only closes the progress dialog.
        if(!TextUtils.isEmpty(message))
            showToast(message);
    }

    protected void setTopRightText(String title, android.view.View.OnClickListener listener) {
        TextView view = (TextView) rootView.findViewById(R.id.btn_top_right);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setText(title);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 开始请求数据时回调
     */
    public void startRequestData() {

    }

    @Override
    public void showToast(int resId) {
        // Resolves the text through the activity's resources and lands in the overridden
        // showToast(String), so the toast is centered.
        this.showToast(activity.getResources().getString(resId));
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    protected TextView setCenterTitle(int resId) {
        // Unlike the side helpers, there is no null check: txt_top_center must exist in the root
        // view.
        TextView view = (TextView) rootView.findViewById(R.id.txt_top_center);
        view.setText(resId);
        return view;
    }

    protected TextView setCenterTitle(String title) {
        TextView view = (TextView) rootView.findViewById(R.id.txt_top_center);
        view.setText(title);
        return view;
    }

    /**
     * 设置左上角返回事件
     * @param mListener OnClickListener
     */
    protected void setTopLeftBack(android.view.View.OnClickListener mListener) {
        setTopLeftIcon(R.mipmap.icon_title_back, mListener);
    }

    protected void setTopRightClick(View.OnClickListener mListener) {
        // Replaces any listener that setTopRightIcon set on the same container.
        rootView.findViewById(R.id.view_top_right).setOnClickListener(mListener);
    }

    private void cancelTimer() {
        // Removes only the pending check and resets the count; the Handler and Runnable are kept
        // for the next waitForNetwork.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        timerCount=0;
    }

    @Override
    public void onDestroy() {
        // Cancelled before super so that no check is still pending after destroy.
        cancelTimer();
        super.onDestroy();
    }

    private void initTimer() {
        // Clears any poll already in progress so two chains never run together. The Handler binds
        // to the looper of the thread that first calls this.
        cancelTimer();
        if (handler == null) {
            handler = new Handler();
        }
    }

    private void openNetSettingDialog(int titleResId, int messageResId, int okButtonResId, int cancelButtonResId,
                                      final ICustomDialogClick listener) {
        // This variant returns early for a finishing activity; the one taking a Context does not
        // check.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(messageResId);
        builder.setTitle(titleResId);
        // Not cancelable, so only the two buttons close it; positive reports index 0 and negative
        // reports index 1 to the listener.
        builder.setCancelable(false);
        builder.setPositiveButton(okButtonResId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // Exceptions from the positive callback are printed and dropped so the click
                    // does not propagate them.
                    listener.onClick(dialog, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(cancelButtonResId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onClick(dialog, 1);
            }
        });
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    private void openNetSettingDialog(int titleResId, int messageResId, int okButtonResId, int cancelButtonResId,
                                      Context mContext, final ICustomDialogClick listener) {
        // Same dialog, but the listener gets a null dialog, since it is dismissed here already;
        // listeners must check for null, as the timeout listener does.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(messageResId);
        builder.setTitle(titleResId);
        builder.setCancelable(false);
        builder.setPositiveButton(okButtonResId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    listener.onClick(null, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(cancelButtonResId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onClick(null, 1);
            }
        });
        builder.create().show();
    }

    protected void showToastTop(String message, int xOffSet, int yOffSet) {
        CustomToast.Instance().showToastCustom(activity,message, R.layout.toast_msg, R.id.txt_toast_message,Gravity.TOP,xOffSet,yOffSet);
    }

    /**
     * 处理网络可达
     */
    protected void onNetworkReady() {
    }

    /**
     * 等待网络可达，启动网络状态检测
     *
     * @param waitMsgResId
     *            网络检测时用户提示文本资源ID
     * @param waitSeconds
     *            最大检测次数，每次间隔1.2秒
     */
    protected void waitForNetwork(final int waitMsgResId, final int waitSeconds) {
        // 初始化定时器
        initTimer();
        // 初始化任务
        if (runnable == null) {
            // Built only once and then reused, so it keeps waitMsgResId and waitSeconds from the
            // first call; later calls only restart the poll.
            runnable = new Runnable() {
                @Override
                public void run() {
                    Presenter presenter=getPresenter();
                    if (presenter != null) {
                        // Success stops polling, confirms with a toast and hands control to
                        // onNetworkReady. With no presenter the run does nothing and posts no next
                        // check, so polling stops.
                        if (presenter.isNetAvailable()) {
                            cancelTimer();
                            showToast(R.string.net_unable_open_net_success);
                            onNetworkReady();
                            return;
                        } else {
                            // Worked example for waitSeconds 10: checks run at 0, 1.2, and so on
                            // up to 10.8 s. The tenth failed check brings timerCount to 10 and
                            // shows the settings dialog instead of posting again.
                            timerCount++;
                            if (timerCount >= waitSeconds) {// 达到最大检测次数
                                // 取消定时器
                                cancelTimer();
                                // 取消提示Toast
                                cancelToast();
                                // 提示用户网络连接失败
                                openNetSettingDialog(R.string.dialog_title_err_net, R.string.net_unable_prompt,
                                        R.string.net_unable_open_netsetting, R.string.btn_open_net_cancel, activity,
                                        new ICustomDialogClick() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int actionCode) {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                // Index 0 is the positive button, which opens
                                                // wireless settings; index 1 only closes the dialog.
                                                if (actionCode == 0) {
                                                    openWirelessSettings();
                                                }
                                            }
                                        });
                            } else {
                                // 显示正在开启网络提示Toast
                                showToast(waitMsgResId);
                                // this is the runnable itself, so each failed check schedules the
                                // next one 1200 ms later.
                                handler.postDelayed(this, 1200);
                            }
                        }
                    }
                }
            };
        }
        // 启动定时器
        handler.postDelayed(runnable, 0);
    }

    protected void showToastCenter(String message,int xOffSet,int yOffSet){
        // Center variant used by showToast(String), so plain toasts in subclasses appear centered.
        CustomToast.Instance().showToastCustom(activity,message, R.layout.toast_msg, R.id.txt_toast_message,Gravity.CENTER,xOffSet,yOffSet);
    }

    @Override
    public void showToast(String message) {
        showToastCenter(message, -1,-1);
    }

    /**
     * 网络检测定时器
     * */
    private Handler handler = null;
    private Runnable runnable = null;
    /**
     * Counts the failed checks of the current poll; cancelTimer resets it to zero.
     */
    private int timerCount = 0;

    /**
     * Set through setRootView; findViewById and every title helper read it, so it must be set
     * before they run.
     */
    private View rootView;
}
