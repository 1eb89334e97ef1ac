/*
 * Posts and refreshes system notifications for DownloadTask downloads, using each task's flag as
 * the notification ID. showNotification builds and caches one Notification.Builder per flag on its
 * first call, registering the channel on API 26 and later. It then hands the builder to
 * updateNotification, which sets text and progress from the task's status and posts it.
 * removeNotification(task) clears one download, and removeNotification() cancels every ID kept as
 * a key in pushNotifications.
 */
package com.app.widget;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.app.controller.ControllerFactory;
import com.app.core.R;
import com.app.download.DownloadTask;
import com.app.util.MLog;
import com.app.util.Util;

import java.util.HashMap;
import java.util.Iterator;

public class NotificationsManager
{
    /**
     * Used both by the API 26+ builder in getNotification and by the channel built in
     * createNotificationChannel, so posts land on the registered channel.
     */
    public final static String channelID = "channel_1";
    public final static String channelName = "channel_name_1";
    private Context mContext;
    private NotificationManager nm;
    private HashMap<Integer, Notification.Builder> notifications = null;
    private HashMap<Integer, Notification.Builder> pushNotifications = null;
    public final int PUSH_ID = 10000;// 消息ID开始值
    private int   maxShowCount  = 0;// 允許最多顯示幾条
    private int   notificationIcon  = -1;
    private int notificationImg  = -1;
    private int currPushID = PUSH_ID;// 消息ID
    private Vibrator vibrator = null;
    long[] vibratePattern = { 100, 300 };

    public NotificationsManager(Context context, int maxShowCount, int notificationIcon)
    {
        mContext = context.getApplicationContext();
        nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        this.maxShowCount = maxShowCount;
        this.notificationIcon = notificationIcon;
        notificationImg = ControllerFactory.getAppController().getAppConfig().notificationImg;
        try{
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); // 震动
        }catch (Exception e){
            vibrator = null;
        }
    }

    /**
     * Builds the channel with default importance, red lights, a 100/100/200 ms vibration pattern
     * and a request to bypass Do Not Disturb; callers must register it with NotificationManager
     * before posting.
     */
    @TargetApi(26)
    private NotificationChannel  createNotificationChannel(){
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = null;
        channel = new NotificationChannel(channelID,channelName, importance);
        channel.canBypassDnd();
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.canShowBadge();
        channel.enableVibration(true);
        channel.getAudioAttributes();
        channel.getGroup();
        channel.setBypassDnd(true);
        channel.setVibrationPattern(new long[]{100, 100, 200});
        channel.shouldShowLights();
        return channel;
    }

    /**
     * 获取消息ID号
     */
    private int getPushId(){
        if(pushNotifications==null){
            pushNotifications = new HashMap<>();
        }
        // IDs rotate within PUSH_ID+1 to PUSH_ID+maxShowCount. With maxShowCount 3 the calls
        // return 10001, 10002 and 10003, then the counter resets to 10000 and the next call
        // returns 10001 again. With maxShowCount 0 or less the ID keeps growing.
        if(maxShowCount>0){
            if(currPushID >= PUSH_ID + maxShowCount){
                currPushID = PUSH_ID;
            }
        }
        currPushID  +=1;
        MLog.e("push","id"+currPushID);
        return currPushID;
    }

    private void initMap()
    {
        if (notifications == null)
        {
            notifications = new HashMap<>();
        }
    }

    /**
     * Posts under the task flag: failure and success set fixed text, and success also removes the
     * bar with setProgress(0, 0, false); other states update time and percentage once a speed is
     * known.
     */
    private void updateNotification(DownloadTask task, Notification.Builder build)
    {
        if (build != null)
        {
            // 32: 下载失败, 16: 下载完成
            if (task.getStatus() == DownloadTask.STATUS_FAILED)
            {
                String title = mContext.getString(R.string.notify_down_fail) + task.getName();
                build.setContentText("下载失败");
                nm.notify(task.getFlag(), build.build());
            } else if (task.getStatus() == DownloadTask.STATUS_SUCCESS)
            {
                String title = mContext.getString(R.string.notify_down_success) + task.getName();
                build.setContentText("下载完成");
                build.setProgress(0, 0, false);
                nm.notify(task.getFlag(), build.build());
            } else
            {
                // Speed must be positive to divide by it; without a speed the notification is
                // re-posted with its previous text and progress.
                if (task.getDownloadSpeed() > 0)
                {
                    // Remaining size divided by speed, truncated: total 10,000,000, finished
                    // 4,000,000 and speed 200,000 give 30.
                    int time = (int) ((task.getDownloadTotalSize() - task.getDownloadFinishedSize()) / task.getDownloadSpeed());
                    Util.formatTime(time, mContext.getString(R.string.notify_time_second),
                            mContext.getString(R.string.notify_time_minute));
                    build.setContentText(String.valueOf(time));
                    // Multiplying by 100L makes the product a long before dividing; the example
                    // above gives 40 percent.
                    int count = (int) (task.getDownloadFinishedSize() * 100L / task.getDownloadTotalSize());
                    MLog.d("DownLoad","finish"+task.getDownloadFinishedSize()+"..total="+task.getDownloadTotalSize());
                    build.setProgress(100, count, false);
                    // A remaining time that truncates to 0 is shown as complete at 100%.
                    if (time == 0)
                    {
                        build.setProgress(100, 100, false);
                        build.setContentText("下载完成");
                    }
                }
                nm.notify(task.getFlag(), build.build());

            }

        }
    }

    /**
     * On API 26 and later a builder must name a channel, so it is bound to channelID; older
     * releases use the constructor without a channel.
     */
    public Notification.Builder getNotification(){
        return (Build.VERSION.SDK_INT >= 26)?
                new Notification.Builder(mContext.getApplicationContext(),channelID):new Notification.Builder(mContext.getApplicationContext());
    }

    /**
     * 移除消息通知
     */
    public void removeNotification(){
        // Cancels each stored ID, then empties the map so the same IDs are not cancelled again.
        if(pushNotifications!=null){
            Iterator<Integer> ite = pushNotifications.keySet().iterator();
            while(ite.hasNext()){
                nm.cancel(ite.next());
            }
            pushNotifications.clear();
        }
    }

    /**
     * Call this again on every progress change: the first call for a flag configures the builder,
     * and later calls only refresh it.
     */
    public void showNotification(DownloadTask task)
    {
        initMap();
        Notification.Builder builder;
        builder = notifications.get(task.getFlag());
        if (builder == null)
        {
            builder = getNotification();
            if (task.getIconResourceId() == -1)
            {
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
            } else
            {
                builder.setSmallIcon(task.getIconResourceId());
            }

            String title;
            if (Build.VERSION.SDK_INT >= 26)
            {
                NotificationChannel notificationChannel;
                notificationChannel = createNotificationChannel();
                nm.createNotificationChannel(notificationChannel);
            }
            title = mContext.getString(R.string.notify_down) + task.getName();
            if (Build.VERSION.SDK_INT >= 26)
            {
                NotificationChannel notificationChannel;
                notificationChannel = createNotificationChannel();
                nm.createNotificationChannel(notificationChannel);
            }
            Intent fp = new Intent();
            fp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fp.setAction(Intent.ACTION_VIEW);
            fp.setDataAndType(
                    Uri.parse("file://" + task.getDownloadSavePath()),
                    "application/vnd.android.package-archive");
            // The task flag serves as the request code, so each download gets its own
            // PendingIntent.
            PendingIntent p = PendingIntent.getActivity(mContext, task.getFlag(), fp, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(p);
            builder.setContentTitle(title);
            builder.setContentText("下载中请稍后");
            builder.setContentIntent(p);
            notifications.put(task.getFlag(), builder);
        }
        updateNotification(task, builder);


    }

    /**
     * Cancels the posted notification and drops the cached builder, so the next showNotification
     * for this flag builds a fresh one.
     */
    public void removeNotification(DownloadTask task)
    {
        nm.cancel(task.getFlag());
        notifications.remove(task.getFlag());
    }
}
