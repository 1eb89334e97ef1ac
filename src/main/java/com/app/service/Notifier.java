/*
 * Builds and posts the app's single audio-playback notification on a low-importance channel. Its
 * custom layout shows the current track title, a play/stop icon and play, next and previous
 * buttons that broadcast to a receiver component. init must run first to store the context and
 * NotificationManager; until then getMusicNotifyBuilder returns null and startForegroundNotify
 * does nothing. startForegroundNotify promotes a Service to the foreground, and updateNotifyStatus
 * reposts the layout when the play state changes. Both load cover art through Glide, then rebuild
 * and repost the notification under the same id, so each post replaces the one before.
 */
package com.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.app.baseproduct.R;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class Notifier {
    /**
     * Every startForeground and notify call here uses this id, so each post replaces the earlier
     * notification instead of adding a new one.
     */
    public static final int NOTIFICATION_ID = 273;

    public static final String CHANNEL_ID="kkxl_audio";
    /**
     * User-visible channel name; init replaces it with the config's xCode plus "audio" when a
     * config exists, so init must run before any channel is created for that name to apply.
     */
    public String CHANNEL_NAME = "MUSIC_AUDIO";
    private Context context;
    private NotificationManager notificationManager = null;
    /**
     * Overwritten by each getMusicNotifyBuilder or createAudioNotifyBuilder call, so it only ever
     * holds the most recently built notification.
     */
    NotificationCompat.Builder builder = null;
    ImagePresenter imagePresenter;


    private static Notifier instance;
    /**
     * Creates the shared instance on first use; all callers then share its context, manager and
     * builder state.
     */
    public static Notifier get(){
        if(instance == null){
            instance = new Notifier();
        }
        return instance;
    }

    /**
     * Returns null when init has not yet set notificationManager, which callers use as the "not
     * ready" signal.
     */
    private NotificationCompat.Builder getMusicNotifyBuilder(){
        if(notificationManager == null){
            return null;
        }
        // Runs on every call; creating a channel whose id already exists does not add a second one
        // and only updates its name.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID , CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID).setChannelId(CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon);

        Intent intent;
        // Tapping the notification reopens the class of the activity RuntimeData currently tracks,
        // or falls back to the app's launch intent when none is tracked.
        if (RuntimeData.getInstance().getCurrentActivity() != null) {
            intent = new Intent(context, RuntimeData.getInstance().getCurrentActivity().getClass());
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        // NEW_TASK is required because the context may not be an activity, for example when this
        // is called from a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setAction(Intent.ACTION_VIEW);
        PendingIntent pendingIntent = PendingIntent.getActivity
                (context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);

        return  builder;
    }

    /**
     * Builds the same notification as getMusicNotifyBuilder and also stores it in builder, but
     * uses context and notificationManager directly, so init must have run first.
     */
    public NotificationCompat.Builder createAudioNotifyBuilder(){
        //适配安卓8.0
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID , CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID).setChannelId(CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon);

        Intent intent;
        if (RuntimeData.getInstance().getCurrentActivity() != null) {
            intent = new Intent(context, RuntimeData.getInstance().getCurrentActivity().getClass());
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setAction(Intent.ACTION_VIEW);
        PendingIntent pendingIntent = PendingIntent.getActivity
                (context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);

        return  builder;
    }


    /**
     * data must be non-null because its name fills the title. With isPlay true the button shows
     * icon_notification_play, and with false it shows icon_notification_stop.
     */
    public RemoteViews getRemoteViews(CourseWaresB data,boolean isPlay){
        // Class name of the receiver; setting it as an explicit component sends each button's
        // broadcast only to that class in this package.
        final String uri = "com.app.receiver.AudioPlayReceiver";
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.music_notification);
       mRemoteViews.setTextViewText(R.id.title,data.getName());
        mRemoteViews.setImageViewResource(R.id.play, isPlay ? R.mipmap.icon_notification_play : R.mipmap.icon_notification_stop);
        Intent intent=new Intent(context.getPackageName()+".action.notifiction.audio.play");
        intent.putExtra("extra", "action.music.play");
        intent.setComponent(new ComponentName(context.getPackageName(), uri));
        // All three button intents share one action and differ only in the "extra" value.
        // PendingIntent matching ignores extras, so the distinct request codes 1, 4 and 3 keep
        // them apart, and FLAG_UPDATE_CURRENT refreshes the extra on an existing one.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.play, pendingIntent);

        Intent nextIntent = new Intent(context.getPackageName() + ".action.notifiction.audio.play");
        nextIntent.putExtra("extra", "action.music.next");
        nextIntent.setComponent(new ComponentName(context.getPackageName(), uri));
        PendingIntent next = PendingIntent.getBroadcast(context, 4, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.next, next);

        Intent previousIntent = new Intent(context.getPackageName() + ".action.notifiction.audio.play");
        previousIntent.putExtra("extra", "action.music.previous");
        previousIntent.setComponent(new ComponentName(context.getPackageName(), uri));
        PendingIntent previous = PendingIntent.getBroadcast(context, 3, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.prev, previous);

        return  mRemoteViews;
    }


    private boolean Isinit=false;
    /**
     * Stores the given context for all later builds; the NotificationManager is fetched here once
     * and reused.
     */
    public void init(Context context){
        if (RuntimeData.getInstance().getAppConfig() != null)
            CHANNEL_NAME=RuntimeData.getInstance().getAppConfig().xCode+"audio";

        this.context=context;
        notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        imagePresenter=new ImagePresenter(-1);
        Isinit=true;
    }

    public boolean isInit(){
        return Isinit;
    }

    /**
     * cancelAll removes every notification this app has posted, not only the one with
     * NOTIFICATION_ID.
     */
    public void removeNotify(){
        if(notificationManager != null){
            notificationManager.cancelAll();
        }
    }

    /**
     * 开启前台通知
     */
    public void startForegroundNotify(Service service){
        // Returns early before init. Otherwise exactly one branch below posts a notification
        // through startForeground.
        NotificationCompat.Builder builder = getMusicNotifyBuilder();
        if(builder == null){
            return;
        }
        // A live room id greater than 0 takes precedence over any audio state, so the notification
        // shows only the listening text.
        if(FRuntimeData.getInstance().getCurrentRoomId()>0){
            builder.setContentText("正在收听直播");
            service.startForeground(NOTIFICATION_ID, builder.build());
        }else if(AudioPlayManager.instance().isPlaying() || (AudioPlayManager.instance().isPaused()&&AudioPlayManager.instance().getCurrentPlayInfo()!=null)){
            CourseWaresB currentPlayInfo = AudioPlayManager.instance().getCurrentPlayInfo();
            final RemoteViews remoteView = getRemoteViews(AudioPlayManager.instance().getCurrentPlayInfo(), AudioPlayManager.instance().isPlaying());
            builder.setCustomContentView(remoteView);
            // The notification is posted at once without cover art so the service becomes
            // foreground immediately; the image is added later.
            service.startForeground(NOTIFICATION_ID, builder.build());
            // When the bitmap arrives, the same RemoteViews object gets the image, a fresh builder
            // is made and startForeground is called again with the same id, replacing the first
            // notification.
            if (currentPlayInfo != null && !TextUtils.isEmpty(currentPlayInfo.getSurface_image_100x100_url())) {
                Glide.with(context)
                        .asBitmap()
                        .load(currentPlayInfo.getSurface_image_100x100_url())
                        .into(new SimpleTarget<Bitmap>(128, 128) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                remoteView.setImageViewBitmap(R.id.image,bitmap);
                                NotificationCompat.Builder builder = getMusicNotifyBuilder();
                                builder.setCustomContentView(remoteView);
                                service.startForeground(NOTIFICATION_ID, builder.build());
                            }
                        });
            }
        }else{
            // Posts the title-only notification so the service still becomes foreground when
            // nothing is playing.
            service.startForeground(NOTIFICATION_ID, builder.build());
        }

    }

    /**
     * Does nothing when AudioPlayManager has no current track. It uses notify rather than
     * startForeground, so it changes the notification's look without changing the service's
     * foreground state.
     */
    public void updateNotifyStatus(boolean isPlay){
        CourseWaresB currentPlayInfo = AudioPlayManager.instance().getCurrentPlayInfo();
        if (currentPlayInfo != null) {
            final RemoteViews remoteView = getRemoteViews(AudioPlayManager.instance().getCurrentPlayInfo(), isPlay);
            // With a cover URL, nothing is posted until Glide delivers the 128x128 bitmap. Without
            // one, the layout is posted at once with no image.
            if (!TextUtils.isEmpty(currentPlayInfo.getSurface_image_100x100_url())) {
                MLog.d("ljx","updateNotifyStatus=="+isPlay);
                Glide.with(context)
                        .asBitmap()
                        .load(currentPlayInfo.getSurface_image_100x100_url())
                        .into(new SimpleTarget<Bitmap>(128, 128) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                remoteView.setImageViewBitmap(R.id.image,bitmap);
                                NotificationCompat.Builder builder = getMusicNotifyBuilder();
                                if(builder==null)
                                    return;
                                builder.setCustomContentView(remoteView);
                                notificationManager.notify(NOTIFICATION_ID,builder.build());
                            }
                        });
            }else{
                NotificationCompat.Builder builder = getMusicNotifyBuilder();
                if(builder==null)
                    return;
                builder.setCustomContentView(remoteView);
                notificationManager.notify(NOTIFICATION_ID,builder.build());
            }
        }

    }
}
