/*
 * Runs one-time application setup: it initialises both DAO layers and starts the X5 web kernel.
 * start() chooses where this runs. Normally it starts this IntentService, whose worker thread
 * hands the init action to initApplication. On Android 8.0 and later, while the app is in the
 * background, it instead runs the same steps directly on the caller's thread.
 */
package com.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.app.database.GreenDaoManager;
import com.app.model.dao.DaoManager;
import com.app.util.MLog;
import com.app.util.Util;
import com.tencent.smtt.sdk.QbSdk;

/**
 * An {@link IntentService} subclass that performs application initialization
 * on a separate handler thread.
 */
public class InitializeService extends IntentService {
    private static final String ACTION_INIT = "initApplication";

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * Starts this service to initialize the application. On 8.0+ while in the
     * background, the initialization runs directly instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0以上的系统
            // Android 8.0 and later reject startService from an app in the background, so the
            // setup is done inline here instead.
            if (Util.isApplicationBroughtToBackground(context)) {
                DaoManager.Instance().init(context);
                GreenDaoManager.getInstance();
                QbSdk.initX5Environment(context,new QbSdk.PreInitCallback(){
                    @Override
                    public void onCoreInitFinished(){
                    }

                    /**
                     ** x5內核初始化完成的回调
                     ** @param b true 表示x5内核加载成功， 否则表示x5内核加载失败，会自动切换到系统内核
                     **/
                    @Override
                    public void onViewInitFinished(boolean b) {
                        MLog.d("XX"," x5內核初始化完成的回调 "+b);
                    }
                });
            } else {
                context.startService(intent);
            }
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When the app is in the background, the service runs in the foreground with a
        // notification from Notifier; otherwise any foreground state is dropped together with its
        // notification.
        if (Util.isApplicationBroughtToBackground(this)) {
            Notifier.get().startForegroundNotify(this);
        } else {
            stopForeground(true);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        if (intent != null) {
            final String action = intent.getAction();
            // A null intent, or an intent with any other action, is ignored.
            if (ACTION_INIT.equals(action)) {
                initApplication();
            }
        }
    }

    /**
     * Performs the initialization in the background thread.
     */
    private void initApplication() {
        // Same order as the inline path in start(): DaoManager first, then the GreenDao manager
        // instance, then the X5 environment, whose callback only logs whether the kernel loaded.
        DaoManager.Instance().init(this);
        GreenDaoManager.getInstance();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                MLog.d("XX"," x5內核初始化完成的回调 "+b);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(),cb);
    }


}
