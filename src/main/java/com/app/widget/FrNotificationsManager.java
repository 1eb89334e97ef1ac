/*
 * Posts and updates Android status-bar notifications of two kinds: download-progress notifications
 * keyed by a DownloadTask's flag, and push messages keyed by a rotating id counted up from
 * PUSH_ID. A download notification is built once per flag, cached in notifications, and refreshed
 * by updateNotification on every showNotification call. A push goes from showNotify to the public
 * updatePushNotify, which picks the avatar, sometimes by fetching it over HTTP in bitmapAsy. It
 * then reaches the private updatePushNotify, which fills in text, sound, vibration, lights and a
 * broadcast intent and posts it. The NotificationManager and an optional Vibrator are obtained
 * once in the constructor and shared by both paths.
 */
package com.app.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.app.baseproduct.R;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.form.NotifyForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.util.MLog;
import com.app.util.Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class FrNotificationsManager {

    private NotificationManager nm;
    /**
     * Download notifications by task flag, created lazily by initMap; reusing the cached object
     * lets later progress calls edit the same RemoteViews instead of rebuilding it.
     */
    private HashMap<Integer, Notification> notifications = null;
    /**
     * Push notifications by push id, created lazily in getPushId, which showNotify calls before it
     * reads this map.
     */
    private HashMap<Integer, Notification> pushNotifications = null;
    private Context mContext;
    public final int PUSH_ID = 10000;
    private NotifyForm form = null;
    /**
     * When positive, this caps how many distinct push ids are cycled through; zero or a negative
     * value lets ids keep growing.
     */
    private int maxShowCount = 0;
    private int notificationIcon = -1;
    /**
     * Read from the app config; any value above -1 is used as the push avatar, and no image is
     * downloaded.
     */
    private int notificationImg = -1;

    public FrNotificationsManager(Context context, int maxShowCount, int notificationIcon) {
        // The application context is kept rather than the caller's, so this long-lived manager
        // does not hold on to an activity.
        this.mContext = context.getApplicationContext();
        nm = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        this.maxShowCount = maxShowCount;
        this.notificationIcon = notificationIcon;

        notificationImg = ControllerFactory.getAppController().getAppConfig().notificationImg;


        // If the lookup throws, vibrator stays null and push notifications fall back to
        // Notification.DEFAULT_VIBRATE.
        try {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            vibrator = null;
        }

    }

    /**
     * Starts at PUSH_ID and is incremented before use, so the first push id is PUSH_ID + 1.
     */
    private int currPushID = PUSH_ID;

    /**
     * With maxShowCount 3 the ids run 10001, 10002, 10003; on the next call 10003 >= 10003 resets
     * the counter to 10000, so 10001 comes back and the fourth push replaces the first.
     */
    private int getPushId() {
        if (null == pushNotifications) {
            pushNotifications = new HashMap<>();
        }
        if (maxShowCount > 0) {
            if (currPushID >= maxShowCount + PUSH_ID) {
                currPushID = PUSH_ID;
            }
        }
        currPushID++;
        MLog.e("push", "id" + currPushID);
        return currPushID;
    }

    private void initMap() {
        if (null == notifications) {
            notifications = new HashMap<>();
        }
    }

    /**
     * Cancels each tracked push id and clears the map, then cancelAll also removes the download
     * notifications; the notifications cache is kept, so a later showNotification for the same
     * flag reuses its cached Notification.
     */
    public void removeNotification() {
        if (null != pushNotifications) {

            Iterator<Integer> it = pushNotifications.keySet().iterator();
            while (it.hasNext()) {
                nm.cancel(it.next());
            }

            pushNotifications.clear();

        }
        nm.cancelAll();
    }

    /**
     * Only the first call for a flag builds the Notification; later calls skip to
     * updateNotification with the cached one.
     */
    public void showNotification(DownloadTask task) {
        initMap();
        Notification nt = notifications.get(task.getFlag());
        // 通知的展示方式
        if (null == nt) {
            nt = new Notification();

            // An icon id of -1 means the task has no icon, so the system download icon is used.
            if (task.getIconResourceId() == -1) {
                nt.icon = android.R.drawable.stat_sys_download;
            } else {
                nt.icon = task.getIconResourceId();
            }

            final RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.notification_down);
            // 默认下载图标
            if (task.getIconResourceId() == -1) {
                views.setImageViewResource(R.id.img_icon, android.R.drawable.stat_sys_download);
            } else {
                views.setImageViewResource(R.id.img_icon, task.getIconResourceId());
            }
            // The bitmap is set on views whenever the callback runs, and it shows up the next time
            // updateNotification calls nm.notify.
            if (!TextUtils.isEmpty(task.getIconUrl())) {
                ControllerFactory.getImageController().loadBitmap(task.getIconUrl(), new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap object) {
                        views.setImageViewBitmap(R.id.img_icon, object);
                    }
                });
            }
            String msg = mContext.getString(R.string.notify_down) + task.getName();
            views.setTextViewText(R.id.txt_download_name, msg);
            nt.contentView = views;
            nt.tickerText = msg;
            // 定义通知栏展现的内容信息
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // Tapping opens the saved file with the package-archive MIME type. Using the flag as
            // the request code gives each task its own PendingIntent.
            intent.setDataAndType(Uri.parse("file://" + task.getDownloadSavePath()), "application/vnd.android.package-archive");
            nt.contentIntent = PendingIntent.getActivity(mContext, task.getFlag(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notifications.put(task.getFlag(), nt);
        }
        updateNotification(task, nt);
    }

    public void showPushNotification(NotifiesItemB notifyItemB, int layoutId) {


    }

    /**
     * Does nothing when contentView is null. A failed task gets red text and empty time and speed
     * fields, with the progress bar left as it was. Otherwise text, time and speed are set and
     * progress is recomputed. Example: total 2000, finished 500, speed 100 gives 1500 / 100 = 15
     * for the remaining time and 500 * 100 / 2000 = 25 percent.
     */
    private void updateNotification(DownloadTask task, Notification nt) {
        if (nt.contentView != null) {
            // 32: download failed
            if (task.getStatus() == DownloadTask.STATUS_FAILED) {
                String failText = mContext.getString(R.string.notify_down_fail) + task.getName();
                nt.contentView.setTextViewText(R.id.txt_download_name, failText);
                nt.contentView.setTextColor(R.id.txt_download_name, 0xFFFF0000);
                nt.contentView.setTextViewText(R.id.txt_update_notification_remaining_time, "");
                nt.contentView.setTextViewText(R.id.txt_update_notification_speed, "");
            } else {
                // 16: download completed
                if (task.getStatus() == DownloadTask.STATUS_SUCCESS) {
                    String completeText = mContext.getString(R.string.notify_down_success) + task.getName();
                    nt.contentView.setTextViewText(R.id.txt_download_name, completeText);
                    nt.contentView.setTextViewText(R.id.txt_update_notification_remaining_time,
                            mContext.getString(R.string.notify_down_install));
                    nt.contentView.setTextViewText(R.id.txt_update_notification_speed, "");
                } else if (task.getDownloadSpeed() > 0) {
                    long remainingSize = task.getDownloadTotalSize() - task.getDownloadFinishedSize();
                    int remainingSecond = (int) (remainingSize / task.getDownloadSpeed());
                    String remainingTime = Util.formatTime(remainingSecond,
                            mContext.getString(R.string.notify_time_second), mContext.getString(R.string.notify_time_minute));
                    nt.contentView.setTextViewText(R.id.txt_update_notification_remaining_time, remainingTime);

                    String speed = Util.formatSpeed(task.getDownloadSpeed());
                    nt.contentView.setTextViewText(R.id.txt_update_notification_speed, speed);
                }

                int progress = (int) (task.getDownloadFinishedSize() * 100 / task.getDownloadTotalSize());
                nt.contentView.setProgressBar(R.id.pgb_update_notification, 100, progress, false);
            }
            // Posting under the same flag replaces the previous notification for this task rather
            // than adding another.
            nm.notify(task.getFlag(), nt);
        }
    }

    /**
     * Called by bitmapAsy on the main thread with the decoded image, or null when the fetch
     * failed.
     */
    interface AsyBitmListner {
        public void bitmapComplele(Bitmap bimtmap);
    }

    /**
     * Each call takes a fresh id from getPushId, so a cached Notification is found only after ids
     * wrap. Then the old layout is reused and layoutId is ignored. A layoutId of -1 selects the
     * default push_notify layout.
     */
    public void showNotify(int layoutId, String title, String desc, String tickerText, String icon, final boolean playSound, final boolean vibrate, final
    boolean showLights) {
        initMap();
        final int key = getPushId();

        Notification notification = pushNotifications.get(key);
        if (notification == null) {
            notification = new Notification();
            notification.icon = notificationIcon;
            if (layoutId == -1) {
                notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.push_notify);
            } else {
                notification.contentView = new RemoteViews(mContext.getPackageName(), layoutId);
            }
            pushNotifications.put(key, notification);
        }
        updatePushNotify(title, desc, tickerText, icon, key, notification, playSound, vibrate, showLights);

    }

    /**
     * The avatar is picked in this order: notificationImg if configured, else the image at url
     * fetched in the background, with the app icon when the fetch returns null or starting it
     * throws. In the fetch case, the notification is posted later from onPostExecute rather than
     * before this method returns.
     */
    public void updatePushNotify(final String title, final String desc, final String
            tickerText,
                                 String url,
                                 final int key, final Notification notification, final boolean playSound, final boolean vibrate, final boolean showLights) {

        if (notificationImg > -1) {
            notification.contentView.setImageViewResource(R.id.img_push_notify_avatar, notificationImg);
            updatePushNotify(title, desc, tickerText, key, notification, playSound, vibrate, showLights);
        } else {
            if (!TextUtils.isEmpty(url)) {
                try {
                    String u = RuntimeData.getInstance().getURL(url);

                    new bitmapAsy(u, new AsyBitmListner() {
                        @Override
                        public void bitmapComplele(Bitmap bimtmap) {
                            if (bimtmap == null) {
                                notification.contentView.setImageViewResource(R.id.img_push_notify_avatar, ControllerFactory.getAppController().getAppConfig().iconResourceId);
                            } else {
                                notification.contentView.setImageViewBitmap(R.id.img_push_notify_avatar, bimtmap);
                            }
                            updatePushNotify(title, desc, tickerText, key, notification, playSound, vibrate, showLights);
                        }
                    }).execute();

                } catch (Exception e) {
                    if (MLog.debug) {
                        e.printStackTrace();
                    }

                    notification.contentView.setImageViewResource(R.id.img_push_notify_avatar, ControllerFactory.getAppController().getAppConfig().iconResourceId);
                    updatePushNotify(title, desc, tickerText, key, notification, playSound, vibrate, showLights);
                }
            }
        }
    }

    private Vibrator vibrator = null;
    /**
     * Vibrator pattern: wait 100 ms, then vibrate 300 ms; the repeat index -1 passed with it plays
     * the pattern once.
     */
    long[] vibratePattern = {100, 300};

    /**
     * Posts only when both title and desc are non-empty, and renders both as HTML. An empty
     * tickerText keeps whatever ticker the notification already had.
     */
    private void updatePushNotify(String title, String desc, String tickerText, int key, Notification notification, boolean playSound, boolean vibrate, boolean showLights) {

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            Spanned titleSpan = Html.fromHtml(title);
            Spanned descSpan = Html.fromHtml(desc);
            notification.contentView.setTextViewText(R.id.txt_push_notify_title, titleSpan);
            notification.contentView.setTextViewText(R.id.txt_push_notify_desc, descSpan);
            if (!TextUtils.isEmpty(tickerText)) {
                notification.tickerText = tickerText;
            }
            if (playSound) {
                // The URI points to the notify_sound raw resource inside this app's package.
                notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/"
                        + R.raw.notify_sound);
            }
            // The default vibration is added only when no Vibrator service was obtained in the
            // constructor; otherwise the Vibrator plays vibratePattern.
            if (vibrate && vibrator == null) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else if (vibrate) {
                vibrator.vibrate(vibratePattern, -1);
            }
            if (showLights) {
                // Flags are ORed into defaults, so on a reused notification they build up across
                // calls and are never removed.
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }
            notification.when = System.currentTimeMillis();
            // 定义通知栏展现的内容信息
            Intent intent = new Intent(mContext.getPackageName() + ".action.notification");
            if (form != null) {
                Bundle b = new Bundle();
                b.putSerializable("param", form);
                intent.putExtras(b);
            }
            // The push id as the request code keeps each id's PendingIntent separate, and
            // FLAG_UPDATE_CURRENT refreshes its extras when an id is reused.
            notification.contentIntent = PendingIntent.getBroadcast(mContext, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A failure to post is swallowed, and its stack trace is printed only in debug builds.
            try {
                MLog.e("push", "id===" + key);
                nm.notify(key, notification);
            } catch (Exception e) {
                if (MLog.debug) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Dropping the cached entry makes the next showNotification for this flag build a fresh
     * notification.
     */
    public void removeNotification(DownloadTask task) {
        nm.cancel(task.getFlag());
        notifications.remove(task.getFlag());
    }

    /**
     * Runs a GET with 5-second connect and read timeouts in the background. Only an HTTP 200 body
     * is decoded, and any other status or exception yields null. onPostExecute hands the result to
     * the listener on the main thread.
     */
    class bitmapAsy extends AsyncTask<String, String, Bitmap> {
        private String url;
        AsyBitmListner listener;

        public bitmapAsy(String url, AsyBitmListner listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(this.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.connect();

                if (conn.getResponseCode() == 200) {
                    bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                    Log.i("", "网络请求成功");
                } else {
                    Log.v("tag", "网络请求失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            listener.bitmapComplele(result);
        }
    }
}
