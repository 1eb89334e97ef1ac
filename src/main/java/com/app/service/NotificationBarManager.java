/*
 * Shows push messages as system notifications and keeps track of them so they can be cancelled
 * later. addMessage passes a message to onNotication, which builds a NotificationForm keyed by the
 * message's creation time and hands it to showNotify. showNotify either posts at once or first
 * loads the icon bitmap from the main thread. showPushNotify posts the notification under the form
 * id and records its builder and form in two SparseArrays under that id; the removal methods use
 * these to cancel notifications and keep the count. Tapping a notification sends a broadcast
 * carrying the form to the package's YWReceiver.
 */
package com.app.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.util.MLog;

/**
 * 推送消息 管理
 */

public class NotificationBarManager {
    /**
     * On 8.0 and later, every notification from showPushNotify uses this channel; its display name
     * is rebuilt from the app config xCode each time the channel is created.
     */
    public static final String channelID = "channel_1";
    public static String channelName = "channel";
    private int maxShowCount = 0;// 同一时间出现的最大推送数
    private int notificationIcon = -1;// 消息图标
    private int notificationImg = -1;
    private Context context;
    private SharedPreferences sharedPreferences;
    private NotificationManagerCompat managerCompat;
    private NotificationManager notificationManager;// 创建通知栏管理工具
    private Resources resources;
    /**
     * Keyed by notification id; together with notificationFormHashMap it records what
     * removeNotification cancels.
     */
    private SparseArray<Notification.Builder> pushNotifications = null;// 消息容器
    private SparseArray<NotificationForm> notificationFormHashMap = null;
    private Vibrator vibrator = null;
    long[] vibratorPattern = {100, 300};// 震动频率参数
    /**
     * Raised for each message in onNotication, lowered by removeOneNotification but never below
     * zero, and reset to 0 by removeNotification.
     */
    private int notificationCount = 0;


    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel() {
        channelName = "channel_" + RuntimeData.getInstance().getAppConfig().xCode;
        // The channel is created with low importance.
        return new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_LOW);
    }

    public void showNotify(NotifiesItemB msgP, NotificationForm form) {
        // Without an icon URL the notification is posted at once and gets the default large icon.
        if (TextUtils.isEmpty(msgP.getIcon_url())) {
            showPushNotify(msgP, null, form);
        } else {
            try {
                // The bitmap load is started from a handler on the main looper; when the image
                // controller returns the bitmap, the notification is posted with it as the large
                // icon.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        String url = RuntimeData.getInstance().getURL(msgP.getIcon_url());
                        RequestDataCallback<Bitmap> callback = new RequestDataCallback<Bitmap>() {
                            @Override
                            public void dataCallback(Bitmap obj) {
                                showPushNotify(msgP, obj, form);
                            }
                        };
                        ControllerFactory.getImageController().loadBitmap(url, callback);
                    }
                }.sendEmptyMessage(0);
            } catch (Exception ex) {
                if (MLog.debug) {
                    MLog.w("XX", "下载图标然后显示:" + ex.toString());
                }
                // If setting up the handler throws, the notification is still posted, only without
                // the downloaded icon.
                showPushNotify(msgP, null, form);
            }
        }
    }

    String id = "my_channel_01";
    String name = "我是渠道名字";

    /**
     * Posts a fixed sample notification with id 111123 on its own channel, named by the id and
     * name fields; a second call replaces the first because the id is the same.
     */
    private void pushtest() {
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(mChannel);

            notification = new Notification.Builder(context)

                    .setChannelId(id)

                    .setContentTitle("5 new messages")

                    .setContentText("hahaha")

                    .setSmallIcon(notificationIcon)

                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle("5 new messages")
                    .setContentText("hahaha")
                    .setSmallIcon(notificationIcon)
                    .setOngoing(true)
                    .build();
        }

        notificationManager.notify(111123, notification);
    }

    private void showPushNotify(NotifiesItemB msgP, Bitmap bitmap, NotificationForm form) {
        // The form id serves as the notification id, the PendingIntent request code and the key in
        // both SparseArrays, so a later form with the same id replaces this notification and its
        // entries.
        int id = form.getId();
        Notification.Builder notification = getNotification();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel = createNotificationChannel();
            // Makes sure the channel exists before posting, since on 8.0 and later the builder
            // from getNotification names channelID.
            notificationManager.createNotificationChannel(notificationChannel);
        }


        Intent broadIntent = new Intent(context.getPackageName() + ".action.notification");

        // The explicit component plus FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the
        // package's receiver even when the app is stopped.
        broadIntent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".YWReceiver"));
        broadIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (form != null) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("param", form);
            broadIntent.putExtras(mBundle);
        }

        // With flags 0, a matching PendingIntent that already exists for the same request code is
        // reused with its old extras. Using the id as request code keeps forms 100 and 101 in
        // separate PendingIntents.
        notification.setContentIntent(PendingIntent.getBroadcast(context, id,
                broadIntent, 0));

        notification.setSmallIcon(notificationIcon);
        notification.setAutoCancel(true);

        notification.setContentTitle(msgP.getTitle());

        notification.setContentText(msgP.getBody());

        if (bitmap != null) {

            notification.setLargeIcon(bitmap);

        } else {

            // Without a downloaded bitmap, the small-icon resource is decoded and used as the
            // large icon.
            notification.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), notificationIcon));
        }
        notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        //设置显示时间
        notification.setWhen(System.currentTimeMillis());
        pushNotifications.put(id, notification);
        notificationFormHashMap.put(id, form);

        Notification notification1 = notification.build();
        // Assigning flags replaces any set by the builder, leaving only auto-cancel and
        // ongoing-event.
        notification1.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;


        // Posted under the form id, so it can be cancelled by that id.
        notificationManager.notify(id, notification1);

    }

    /**
     * Posts the same fixed sample as pushtest, using the manager obtained in the constructor.
     */
    private void showtestNotify() {


        Notification nft = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);

            nft = new Notification.Builder(context)

                    .setChannelId(id)

                    .setContentTitle("5 new messages")

                    .setContentText("hahaha")

                    .setSmallIcon(notificationIcon)

                    .build();

        } else {
            nft = new NotificationCompat.Builder(context)

                    .setContentTitle("5 new messages")

                    .setContentText("hahaha")

                    .setSmallIcon(notificationIcon)

                    .setOngoing(true)

                    .build();
        }

        notificationManager.notify(111123, nft);

    }

    public NotificationBarManager(Context context, int maxShowCount,
                                  int notificationIcon) {
        // Only the application context is kept, so the manager does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        pushNotifications = new SparseArray<Notification.Builder>();
        notificationFormHashMap = new SparseArray<NotificationForm>();
        resources = context.getResources();
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        managerCompat = NotificationManagerCompat.from(context);
        this.maxShowCount = maxShowCount;
        this.notificationIcon = notificationIcon;
        this.notificationImg = ControllerFactory.getAppController().getAppConfig()
                .notificationImg;
        try {
            // A failure while looking up the vibrator leaves it null instead of aborting
            // construction.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception ex) {

            vibrator = null;
        }
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void addMessage(NotifiesItemB msg, boolean back) {

        // The back flag is not read, so every message is shown.
        onNotication(msg);
    }

    /**
     * 显示一条推送消息
     */
    private void onNotication(NotifiesItemB msg) {
        notificationCount++;

        NotificationForm form = new NotificationForm();

        // The creation time becomes the notification id, so two messages with the same created_at
        // share one slot, and the later one replaces the earlier.
        form.setId(msg.getCreated_at());

        form.setClient_url(msg.getClient_url());

        form.setPushId(msg.getId() + "");


        MLog.i("devtag", "过来了一条记录:" + msg.getId());

        showNotify(msg, form);

    }

    public Notification.Builder getNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From 8.0 on, the builder carries the channel id; earlier versions use the plain
            // constructor.
            return new Notification.Builder(context.getApplicationContext(), channelID);
        }
        return new Notification.Builder(context.getApplicationContext());
    }


    public void removeNotification(int id) {
        if (pushNotifications != null) {
            // Whatever the sign of id, every notification recorded in pushNotifications is
            // cancelled by its key, both maps are cleared and the count returns to 0.
            if (id >= 0) {
                for (int i = 0; i < pushNotifications.size(); i++) {
                    id = pushNotifications.keyAt(i);
                    notificationManager.cancel(id);

                }
                pushNotifications.clear();
                notificationFormHashMap.clear();
            } else {
                for (int i = 0; i < pushNotifications.size(); i++) {
                    id = pushNotifications.keyAt(i);
                    notificationManager.cancel(id);
                }
                pushNotifications.clear();
                notificationFormHashMap.clear();
            }
        }
        notificationCount = 0;
    }


    public void removeOneNotification(int id) {

        MLog.i("devtag", "删除当前消息:" + id);
        // Cancels one notification by id and drops its builder and form; an id that was never
        // recorded only triggers a harmless cancel and removals.
        notificationManager.cancel(id);
        pushNotifications.remove(id);
        notificationFormHashMap.remove(id);
        if (notificationCount > 0) {

            notificationCount--;
        }
    }

}
