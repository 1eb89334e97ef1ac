/*
 * Posts two kinds of system notifications: push messages and an audio player control. Each push
 * becomes a NotificationForm and is shown either at once or after its icon bitmap loads on the
 * main thread. It is posted under an id taken from its created_at value, and its builder and form
 * are kept in two maps under that id so later calls can cancel them. The player notification is
 * rebuilt from AudioPlayManager and RuntimeDataBase state on each call and posted under the fixed
 * NOTIFICATION_ID, replacing the previous one. Taps and buttons send package-scoped broadcasts.
 */
package com.app.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.app.baseproduct.R;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.form.NotificationForm;
import com.app.model.protocol.PushP;
import com.app.service.AudioPlayManager;
import com.app.util.MLog;

import java.util.HashMap;
import java.util.Iterator;

public class NotificationBarManager {
    /**
     * Fixed id of the player notification; pushes use their own ids, so closeNotification touches
     * only the player one.
     */
    private static int NOTIFICATION_ID = 100;
    private RemoteViews remoteViews;
    private int maxShowCount = 0;
    private Context context;
    private int notificationIcon = -1;
    private int notificationImg = -1;
    /**
     * Both maps are keyed by notification id and are filled and cleared together.
     */
    private HashMap<Integer, NotificationCompat.Builder> pushNotifications = new HashMap<Integer,
            NotificationCompat.Builder>();
    private HashMap<Integer, NotificationForm> notificationFormHashMap = new HashMap<Integer,
            NotificationForm>();
    private Resources resources;
    private NotificationManager notificationManager;
    private Vibrator vibrator = null;
    long[] vibratePattern = new long[]{100, 300};
    private SharedPreferences sharedPreferences;
    /**
     * Counts pushes received minus single removals; it is reset to zero when all notifications are
     * cleared.
     */
    private int notificationCount = 0;

    public NotificationBarManager(Context context, int maxCount,
                                  int icon_id) {
        // The application context is kept so the manager does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.resources = context.getResources();
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        maxShowCount = maxCount;
        notificationIcon = icon_id;
        notificationImg =
                ControllerFactory.getAppController().getAppConfig().notificationImg;
        // A failed vibrator lookup leaves the field null instead of aborting construction.
        try {
            vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            vibrator = null;
        }
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * 收到一条消息
     *
     * @param msg1
     */
    private void onNotication(PushP msg1) {
        notificationCount++;
        NotificationForm form = new NotificationForm();
        // created_at becomes the notification id, so two pushes with the same created_at share one
        // notification and one map slot, and the later one replaces the earlier.
        form.setId(msg1.getCreated_at());
        form.setClient_url(msg1.getClient_url());
        form.setPushId(msg1.getId());
        MLog.i("applog", "过来了一条记录:" + msg1.getId());
        showNotify(msg1, form);
    }

    final void showPushNotify(PushP msg1, Bitmap bitmap,
                              final NotificationForm form) {
        // This local hides the static NOTIFICATION_ID; everything below uses the form's id.
        final int NOTIFICATION_ID = form.getId();
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context);
        Intent intent = new Intent();
        // A tap sends a broadcast with action "<package>.action.notification" that carries the
        // form as "param"; FLAG_INCLUDE_STOPPED_PACKAGES lets it reach receivers in a stopped app.
        intent.setAction(context.getPackageName() + ".action" + ".notification");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (form != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", form);
            intent.putExtras(bundle);
        }
        PendingIntent contentIntent =
                PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, 0);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        builder.setContentTitle(msg1.getTitle());
        builder.setContentText(msg1.getBody());
        builder.setAutoCancel(true);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        } else {
            // Without a downloaded bitmap, the launcher icon serves as the large icon.
            bitmap =
                    BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher);
            builder.setLargeIcon(bitmap);
        }
        builder.setDefaults(Notification.DEFAULT_SOUND);
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() +
                "/" + R.raw.notify_sound);
        builder.setSound(uri);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setWhen(System.currentTimeMillis());
        // From Android O a channel is required; "<package>.push" at default importance is created
        // on each call, which is allowed for an existing channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(context.getPackageName() + ".push", context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
        // Recording the builder and form lets removeNotification find every id it must cancel.
        pushNotifications.put(NOTIFICATION_ID, builder);
        notificationFormHashMap.put(NOTIFICATION_ID, form);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 添加消息通知
     */
    public void addMessage(PushP msg1, boolean showNotify) {
        onNotication(msg1);
    }

    /**
     * 关闭当前通知
     */
    public void closeNotification() {
        // Cancels only the notification under the static id, which is the player notification.
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * 清空通知
     *
     * @param pushId 消息id
     */
    public void removeNotification(int pushId) {
        if (pushNotifications != null) {
            Iterator iter = pushNotifications.keySet().iterator();
            // The sign of pushId only changes the log text: both branches cancel every tracked id
            // and clear both maps.
            if (pushId >= 0) {
                while (iter.hasNext()) {
                    int id = (int) iter.next();
                    notificationManager.cancel(id);
                    MLog.d("applog", "清除通知:" + id);
                }
                pushNotifications.clear();
                notificationFormHashMap.clear();
            } else {//清空所有通知
                MLog.d("applog", "清除所有通知");
                while (iter.hasNext()) {
                    int id = (int) iter.next();
                    notificationManager.cancel(id);
                    MLog.d("applog", "清除通知:" + id);
                }
                pushNotifications.clear();
                notificationFormHashMap.clear();
            }
        }
        // The count is reset even when nothing was tracked.
        notificationCount = 0;
    }

    /**
     * 清空通知
     */
    public void removeOneNotification(int pushId) {
        MLog.i("applog", "删除当前消息:" + pushId);
        // Cancels and forgets one id and decrements the count.
        notificationManager.cancel(pushId);
        pushNotifications.remove(pushId);
        notificationFormHashMap.remove(pushId);
        notificationCount--;
    }

    /**
     * 显示push通知，有图标时先下载图标
     *
     * @param msg1
     */
    public void showNotify(final PushP msg1,
                           final NotificationForm form) {
        // An empty icon_url shows the notification at once, with the launcher icon as the large
        // icon.
        if (TextUtils.isEmpty(msg1.getIcon_url())) {
            showPushNotify(msg1, null, form);
        } else {
            try {
                // The load is started from a Handler on the main Looper, so it begins on the main
                // thread whatever thread called this; the catch covers only creating and posting
                // that Handler, not the later load.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        String imageURL =
                                RuntimeData.getInstance()
                                        .getURL(msg1.getIcon_url());
                        // 下载头像并显示
                        ControllerFactory
                                .getImageController()
                                .loadBitmap(imageURL,
                                        new RequestDataCallback<Bitmap>() {

                                            @Override
                                            public void dataCallback(final Bitmap bitmap) {
                                                // If the callback delivers a null bitmap,
                                                // showPushNotify still falls back to the launcher
                                                // icon.
                                                showPushNotify(msg1,
                                                        bitmap, form);
                                            }
                                        });
                    }
                }.sendEmptyMessage(0);
            } catch (Exception e) {
                if (MLog.debug) {
                    MLog.w("XX", "下载图标然后显示:" + e.toString());
                }
                showPushNotify(msg1, null, form);
            }
        }
    }

    public void setPalyNotification() {
        // The image URL and title are read once here, so the notification shows the values current
        // at this call even if the download finishes later.
        final String playImageUrl = RuntimeDataBase.getInstance().getPlayImageUrl();
        final String playAudioTitle = RuntimeDataBase.getInstance().getPlayAudioTitle();
        if (TextUtils.isEmpty(playImageUrl)) {
            // With no image, the player notification is shown at once with the launcher icon.
            showPalyNotification(null, playAudioTitle);
        } else {
            try {
                // Uses the same main-thread bitmap load as showNotify, feeding
                // showPalyNotification instead.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        String imageURL =
                                RuntimeData.getInstance()
                                        .getURL(playImageUrl);
                        // 下载头像并显示
                        ControllerFactory
                                .getImageController()
                                .loadBitmap(imageURL,
                                        new RequestDataCallback<Bitmap>() {

                                            @Override
                                            public void dataCallback(final Bitmap bitmap) {
                                                showPalyNotification(bitmap, playAudioTitle);
                                            }
                                        });
                    }
                }.sendEmptyMessage(0);
            } catch (Exception e) {
                if (MLog.debug) {
                    MLog.w("XX", "下载图标然后显示:" + e.toString());
                }
                showPalyNotification(null, playAudioTitle);
            }
        }
    }

    public void showPalyNotification(Bitmap bitmap, String playAudioTitle) {
        AudioPlayManager instance = AudioPlayManager.instance();
        // Without a player there is nothing to show, so no notification is posted.
        if (instance == null) {
            return;
        }
        // A fresh RemoteViews is built on each call, so every button state below reflects the
        // player at this moment.
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.music_notification);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context);
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".action" + ".music.notification");
        // Each broadcast uses its own request code (6 for content, 1 for play, 4 for next, 5 for
        // collection) so the four PendingIntents stay separate; FLAG_UPDATE_CURRENT refreshes any
        // existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT); // 跳转

        intent = new Intent();
        intent.setAction(context.getPackageName() + ".action" + ".music.play");
        PendingIntent play = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT); // 播放
        remoteViews.setOnClickPendingIntent(R.id.play, play);

        // If the player is both playing and paused, the stop icon wins because it is set last; if
        // neither, the layout's own icon stays.
        if (instance.isPlaying()) {
            remoteViews.setImageViewResource(R.id.play, R.mipmap.icon_notification_play);
        }

        if (instance.isPaused()) {
            remoteViews.setImageViewResource(R.id.play, R.mipmap.icon_notification_stop);
        }

        // Next is enabled only when a later track exists: with 3 urls, position 1 gets the next
        // action, while position 2, or a list of 0 or 1 urls, gets the disabled icon and no click
        // action.
        if (instance.getUrls().size() == 0 || instance.getUrls().size() == 1) {
            remoteViews.setImageViewResource(R.id.next, R.mipmap.icon_notification_no_next);
        } else {
            if (instance.getPosition() == instance.getUrls().size() - 1) {
                remoteViews.setImageViewResource(R.id.next, R.mipmap.icon_notification_no_next);
            } else {
                intent = new Intent();
                intent.setAction(context.getPackageName() + ".action" + ".music.next");
                PendingIntent next = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.next, next);
                remoteViews.setImageViewResource(R.id.next, R.mipmap.icon_notification_next);
            }
        }

        intent = new Intent();
        intent.setAction(context.getPackageName() + ".action" + ".music.collection");
        PendingIntent collection = PendingIntent.getBroadcast(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The icon shows the collection flag, while a click always sends the ".music.collection"
        // broadcast.
        if (RuntimeDataBase.getInstance().isCollection()) {
            remoteViews.setImageViewResource(R.id.collection, R.mipmap.icon_notification_collection);
        } else {
            remoteViews.setImageViewResource(R.id.collection, R.mipmap.icon_notification_no_collection);
        }
        remoteViews.setOnClickPendingIntent(R.id.collection, collection);

        remoteViews.setTextViewText(R.id.title, playAudioTitle);
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.image, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(playAudioTitle);
        builder.setCustomContentView(remoteViews);

        // The notification is not auto-cancelled, so tapping its body leaves the player in place.
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The player channel is "<package>" at low importance with lights and vibration off,
            // separate from the push channel.
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), context.getPackageName(), NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
        // Posting under the static id replaces the previous player notification instead of adding
        // another.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

}
