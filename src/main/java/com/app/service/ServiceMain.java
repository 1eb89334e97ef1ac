/*
 * Holds the shared logic of the app's background service, dispatched by the int "type" extra in
 * onStartCommand. Type 3 checks for updates, 0 adds a shortcut and then calls aroundChange, 2
 * queues a download, and 1 calls aroundChange directly. init must run first: it prepares
 * RuntimeData and third-party SDKs, stores appController and ctx, and then calls the subclass's
 * initService. Update and download callbacks post coded messages to handler, so dialogs, progress
 * notifications and APK installs run on the thread that created this object. Subclasses supply
 * initService, aroundChange and onDestroyService.
 */
package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.protocol.UpdateP;
import com.app.msg.IMsgListener;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.DialogBuilder;
import com.app.widget.NotificationsManager;

import java.io.Serializable;

public abstract class ServiceMain implements IMsgListener<byte[]> {

    /**
     * Message codes read in handler.handleMessage; each is paired with the obj type that the case
     * casts to.
     */
    private final int HANDLER_SHOW_UPDATE_DIALOG = 0;
    private final int HANDLER_NOTIFICATION_UPDATE = 1;
    private final int HANDLER_INSTALL_APK = 2;
    /**
     * Created in onDownloadStart only for a task that needs notifying, then shared by every later
     * download task.
     */
    private NotificationsManager notification = null;

    private RequestDataCallback<UpdateP> updateCallback;
    private IAppController appController = null;
    protected Context ctx = null;
    /**
     * 更新 是否一定要显示界面的更新 是
     */
    private boolean isShow = false;


    public ServiceMain() {
    }

    /**
     * A new callback object is made on each update request. It reads isShow when the result
     * arrives, not when the request was made.
     */
    private void initUpdateCallback() {
        /**
         * 升级检测回调
         */
        updateCallback = new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP obj) {
                // Hides the "checking" progress that messageUpdate showed for a visible check.
                if (isShow) {
                    CoreActivity current = appController.getCurrentCoreActivity();
                    if (current != null) {
                        current.hideProgress();
                    }
                }
                if (null == obj) {
                    return;
                } else {
                    // On success the new-version flag is recorded first. With no file_url on a
                    // visible check, the user only sees the server's reason as a toast. Every
                    // other success case, including a hidden check with no file_url, goes on to
                    // the update dialog.
                    if (obj.isErrorNone()) {
                        RuntimeData.getInstance().setHasNewVersion(obj.has_new_version);
                        if (TextUtils.isEmpty(obj.file_url) && isShow) {
                            CoreActivity result = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
                            if (result != null) {
                                result.showToast(obj.getError_reason());
                            }
                        } else {
                            // Posted through handler so the dialog is shown on the handler's
                            // thread rather than the callback's.
                            android.os.Message msg = handler.obtainMessage();
                            msg.what = HANDLER_SHOW_UPDATE_DIALOG;
                            msg.obj = obj;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // On an error, the reason is toasted whether or not the check was visible.
                        // The cast assumes the current activity is a CoreActivity.
                        CoreActivity result = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
                        if (result != null) {
                            result.showToast(obj.getError_reason());
                        }
                    }
                }
            }
        };
    }

    /**
     * 后台下载
     *
     * @param intent
     */
    private void messageDown(Intent intent) {
        Bundle data = intent.getExtras();
        if (null == data) {
            return;
        }
        Serializable down=data.getSerializable("down");
        if (down==null)return;
        // The "down" extra must hold a DownloadTask; any other Serializable type fails this cast.
        final DownloadTask msg = (DownloadTask) down;

        DownloadManager.getInstance().addDownloadTask(msg, new DownloadListener() {
            @Override
            public void onDownloadCanceled(DownloadTask task) {
                // The listener is removed after cancel, failure and success, which are the end
                // states; pause, resume and retry keep it attached.
                if(task.isNeedNotify()){
                    notification.removeNotification(task);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(task);
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                if(task.isNeedNotify()){
                    // These calls rely on notification having been created in onDownloadStart for
                    // a task that needs notifying.
                    notification.showNotification(task);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(task);
            }

            @Override
            public void onDownloadUpdated(DownloadTask msg) {
                if (MLog.debug)
                    MLog.i("update", msg.getDownloadFinishedSize() + " " + msg.getDownloadTotalSize());
                // Progress notifications are posted only when getDownloadSpeed() is above 10; each
                // update reaches the notification through handler.
                if(msg.isNeedNotify() && msg.getDownloadSpeed() > 10L){
                    android.os.Message m = new android.os.Message();
                    m.what = HANDLER_NOTIFICATION_UPDATE;
                    m.obj = msg;
                    handler.sendMessage(m);
                }
            }

            @Override
            public void onDownloadStart(DownloadTask task) {
                if (task.isNeedNotify() && notification == null) {
                    notification = new NotificationsManager(ctx, 0, -1);
                }
            }

            @Override
            public void onDownloadPaused(DownloadTask downloadTask) {

            }

            @Override
            public void onDownloadResumed(DownloadTask downloadTask) {

            }

            @Override
            public void onDownloadSuccessed(DownloadTask msg) {
                MLog.i("update",  "download success");
                // Install runs only for tasks marked auto-open; the saved path is opened in the
                // HANDLER_INSTALL_APK case.
                if (msg.isAutoOpenInstall()) {
                    // 下载完成 自动执行安装的
                    android.os.Message m = new android.os.Message();
                    m.what = HANDLER_INSTALL_APK;
                    m.obj = msg;
                    handler.sendMessage(m);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(msg);
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {
             }
        });
    }

    private void messageStart(Intent intent) {
        AppConfig config = RuntimeData.getInstance().getAppConfig();
        // Requires a non-null config. A shortcut is added only when iconResourceId is at least 0
        // and a shortcut class name is set.
        if (config.iconResourceId > -1 && !TextUtils.isEmpty(config.shortcutClassName)) {
            appController.addShortcut(ctx, config.iconResourceId, config.shortcutClassName);
        }

        // Start requests then follow the same path as type 1.
        aroundChange(intent);
    }

    /**
     * 升级
     *
     * @param intent
     */
    private void messageUpdate(Intent intent) {
        initUpdateCallback();

        // Reads the isshow extra, defaulting to false. A value of true shows progress now and lets
        // the callback show toasts later.
        isShow = intent.getBooleanExtra("isshow", false);
        if (isShow && appController != null) {
            CoreActivity current = appController.getCurrentCoreActivity();
            if (current != null) {
                current.showProgress("正在检查更新...");
            }
        }
        // Without a controller the request stops here, after the progress may already be showing.
        if (appController == null) {
            return;
        }

        appController.getFunctionRouter().checkUpdate(isShow,updateCallback);
    }

    /**
     * Shows the dialog only while an activity is current; otherwise the update result is dropped.
     */
    private void showUpdateDialog(final UpdateP updateP) {
        if (appController.getCurrentActivity() != null) {
            DialogBuilder.Instance().showNewVersionTipDialog(appController, updateP, null);
        }
    }

    /**
     * Does nothing when context or AppConfig is null, which leaves appController and ctx unset.
     */
    public void init(Context context) {
        if (context == null || RuntimeData.getInstance().getAppConfig() == null) {
            return;
        }

        // 初始化 运行期数据
        RuntimeData.getInstance().setContext(context.getApplicationContext());
        // RuntimeData receives the application context before its lazy setup and before
        // third-party SDKs start.
        RuntimeData.getInstance().initLazy();
        // 初始化 第三方jar包
        ControllerFactory.getAppController().getFunctionRouter().initThirdSDK();

        appController = ControllerFactory.getAppController();

        ctx = context;

        // Called last so the subclass sees ctx and appController already set.
        initService(context);
    }

    public void onDestroy() {
        MLog.d("ljx","sevicemain destory");

        onDestroyService();
    }

    /**
     * 根据 intent 中的 type 分发处理
     */
    public void onStartCommand(Intent intent) {

        // intent must be non-null. A missing type reads as -1 and falls to the default case, which
        // ignores it.
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case 3:
                messageUpdate(intent);
                break;
            case 0:
                messageStart(intent);
                break;
            case 2:
                messageDown(intent);
                break;
            case 1:
                aroundChange(intent);
                break;
            default:
                break;
        }
    }


    /**
     * A Handler built with no arguments binds to the Looper of the thread creating this object, so
     * every case runs on that thread.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_SHOW_UPDATE_DIALOG:
                    if (msg.obj != null) {
                        UpdateP p = (UpdateP) msg.obj;
                        showUpdateDialog(p);
                    }
                    break;
                case HANDLER_NOTIFICATION_UPDATE:
                    if (msg.obj != null) {
                        DownloadTask task = (DownloadTask) msg.obj;
                        notification.showNotification(task);
                    }
                    break;
                case HANDLER_INSTALL_APK:
                    if (msg.obj != null) {
                        DownloadTask task = (DownloadTask) msg.obj;
                        // Opens the saved APK for install, then removes that task's progress
                        // notification when it had one.
                        Util.openAPK(ctx, task.getDownloadSavePath());
                        if (task.isNeedNotify()) {
                            notification.removeNotification(task);
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Called at the end of init after the shared setup.
     */
    protected abstract void initService(Context context);

    protected abstract void aroundChange(Intent intent);

    protected abstract void onDestroyService();

}
