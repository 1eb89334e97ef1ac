/*
 * Turns incoming chat messages into Android status-bar notifications and follows them with
 * vibration and a notification tone. onNewMsg runs a chain of filters: the do-not-disturb
 * preference, a group-reminder attribute, shielded groups, blocked users, silent messages and the
 * settings provider. It then calls notifyMessage, which reaches showNotification, and finally
 * vibrateAndPlayTone. showNotification picks a title and ticker through the group or single text
 * helpers and posts each notification under a rolling id. The static id counter is shared by every
 * instance, while the per-instance sender set and message count accumulate until reset. init must
 * run first because it sets the context and the system services that the other methods use.
 */
package com.app.hx.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.app.controller.BaseControllerFactory;
import com.app.hx.ui.HxUI;
import com.app.hx.utils.EaseCommonUtils;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserP;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.utils.BaseSPManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class EaseNotifier {
	private static final String TAG = "notify";

	/**
	 * Rolling notification ids run from 1001 to 10050. summaryNotifyId is 365, below that range,
	 * so it never collides with a rolling id.
	 */
	final static protected int baseNotifyId = 1001; // base id
	final static protected int maxNotifyId = 10050; // max id
	protected static int currentNotifyId = 1001;
	protected static int summaryNotifyId = 100 + 265; // notification id for auto revert
	/**
	 * Created lazily on the first sound and reused on later calls.
	 */
	Ringtone ringtone = null;

	/**
	 * The two arrays keep the same index order, and init copies one of them into messages.
	 */
	protected static final String[] englishMessages={"sent a message","sent a picture","sent a voice",
			"sent location message","sent a video","sent a file","%1 contacts sent %2 messages"};
	protected static final String[] chineseMessages={"发来一条消息","发来一张图片","发来一段语音","发来位置信息",
			"发来一个视频","发来一个文件","%1个联系人发来%2条消息"};

	protected String[] messages = null;
    
	protected Context context = null;
	protected String packageName = null;
	protected NotificationManager notificationManager = null;
	/**
	 * Time of the last vibrate or tone attempt, used as a throttle of 1 second.
	 */
	protected long lastVibrateTime;
	protected AudioManager audioManager;
	protected Vibrator vibrator;

	/**
	 * The set holds distinct sender ids, so repeats collapse. notifiedCount counts every message
	 * that is counted.
	 */
	protected HashSet<String> notifiedUsers=new HashSet<String>();
	protected int notifiedCount=0;

	protected EaseNotificationInfoProvider infoProvider;

	//推送消息传入的文字内容
	private String setGroupMsgContent(EMMessage message){
		// Builds the group ticker. Reminders become "[text]" or "[提示消息]" when the body is empty,
		// shares become "nick:[分享]title", and other text becomes "nick:body". For example, nick
		// "Ann" with body "hi" gives "Ann:hi". Images and voice become nick:[图片] and nick:[语音],
		// and any other type gives "".
		String str = "";
		switch (message.getType()){
			case TXT:
				EMTextMessageBody body = (EMTextMessageBody) message.getBody();
				// Reminders are checked before shares, so a reminder that also carries a share
				// type is shown as a reminder.
				if (!TextUtils.isEmpty(message.getStringAttribute(EaseConstant.EXTRA_GROUPREMINDER,""))){
					str = TextUtils.isEmpty(body.getMessage()) ? "[提示消息]" : "[" + body.getMessage() + "]";
				}else if(!TextUtils.isEmpty(message.getStringAttribute(EaseConstant.EXTRA_SHARECONTENT_TYPE,""))){
					str = "" +  message.getStringAttribute(EaseConstant.EXTRA_FROM_CHAT_NICKNAME, "") + ":[分享]" + message.getStringAttribute(EaseConstant.EXTRA_SHARECONTENT_TITLE, "");
				} else{
					str = "" +
							message.getStringAttribute(EaseConstant.EXTRA_FROM_CHAT_NICKNAME, "") + ":" + body.getMessage();
				}
				break;
			case IMAGE:
				str = message.getStringAttribute(EaseConstant.EXTRA_FROM_CHAT_NICKNAME, "") + ":" + "[图片]";
				break;
			case VOICE:
				str = message.getStringAttribute(EaseConstant.EXTRA_FROM_CHAT_NICKNAME, "") + ":" + "[语音]";
				break;
			default:
				break;
		}
		return str;
	}

	//透传消息回复的消息内容
	private String setlastMsgContent(EMMessage message){
		// Same as the group helper but without the nickname prefix, because the title already
		// names the peer.
		String str = "";
		switch (message.getType()){
			case TXT:
				EMTextMessageBody body = (EMTextMessageBody) message.getBody();
				if (!TextUtils.isEmpty(message.getStringAttribute(EaseConstant.EXTRA_SHARECONTENT_TYPE,""))){
					str = "[分享]" + message.getStringAttribute(EaseConstant.EXTRA_SHARECONTENT_TITLE, "");
				} else{
					String msg = body.getMessage();
					//处理和第一句打招呼返回同一个消息
					if(message.getBooleanAttribute(EaseConstant.EXTRA_CHAT_IS_SAY_HI_MES, false)
							&& message.direct() == EMMessage.Direct.RECEIVE
							&& msg.equals("你向对方打招呼"))
						msg = "对方向你打招呼";
					str = msg;
				}
				break;
			case IMAGE:
				str = "[图片]";
				break;
			case VOICE:
				str = "[语音]";
				break;
			default:
				break;
		}
		return str;
	}


	void cancelNotifications(){
	    // Cancels ids from the base up to the current counter inclusive. The counter is reset even
	    // when init has not run and nothing can be cancelled.
	    if (notificationManager != null) {
	        for(int id = baseNotifyId; id <= currentNotifyId; id++){
	            notificationManager.cancel(id);
	        }
	    }
	    currentNotifyId = baseNotifyId;
    }

	void clearNotifiedRecords(){
		notifiedCount=0;
		notifiedUsers.clear();
	}
	
	/**
	 * Always passes updateSummary=true, so a single message is counted unless the app is in the
	 * foreground.
	 */
	protected void notifyMessage(EMMessage message,boolean isAutoRevert) {
		showNotification(message, isAutoRevert, true);
	}

	protected void showNotification(EMMessage message, boolean isAutoRevert, boolean updateSummary) {
		String username = message.getFrom();

		// notification title and text
		String ticker = null;
		String title;

		// The id attribute defaults to -1, so only a positive group id selects the group title and
		// ticker.
		if(message.getIntAttribute(EaseConstant.EXTRA_GROUP_CHAT_ID, -1) > 0){
            //群聊
            title = message.getStringAttribute(EaseConstant.EXTRA_GROUP_NAME, "群消息");
			ticker = setGroupMsgContent(message);
        }else {
            // A received message shows the sender's nickname and a sent one shows the recipient's.
            if(message.direct() == EMMessage.Direct.RECEIVE){
				title = message.getStringAttribute(EaseConstant.EXTRA_FROM_CHAT_NICKNAME,"");
            }else{
				title = message.getStringAttribute(EaseConstant.EXTRA_TO_CHAT_NICKNAME, "");
            }
			ticker = setlastMsgContent(message);
		}

		try {
			// make default notification
			String appname=(String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
			// The channel is created on Android O and later with no sound, so any audible alert
			// comes only from vibrateAndPlayTone.
			String channelId = packageName + ".message";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(channelId, appname, NotificationManager.IMPORTANCE_DEFAULT);
				channel.setSound(null, null);
				notificationManager.createNotificationChannel(channel);
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
			.setSmallIcon(context.getApplicationInfo().icon)
			.setWhen(System.currentTimeMillis())
			.setAutoCancel(true);

			Intent msgIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			// A provider's intent replaces the package launch intent.
			if(infoProvider != null){
				msgIntent = infoProvider.getLaunchIntent(message);
			}
			// Using the current id as the request code gives each rolling notification its own
			// PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, currentNotifyId, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT
					| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

			// notifyMessageList counts its messages itself and passes updateSummary=false, which
			// avoids counting them twice.
			if(updateSummary && !isAutoRevert){
				notifiedCount++;
				notifiedUsers.add(message.getFrom());
			}

			int fromUsersNum = notifiedUsers.size();

			if(infoProvider != null){
				int smallIcon = infoProvider.getSmallIcon(message);
				// A provider return of 0 keeps the application icon.
				if(smallIcon != 0){
					builder.setSmallIcon(smallIcon);
				}
			}

			//系统消息推送处理
			if(EaseCommonUtils.isSystemMessage(message)){
				// System messages take their title and ticker from the plain "title" and "content"
				// attributes. They also post a UserP with both red-dot flags set so that EventBus
				// subscribers can show badges.
				title = message.getStringAttribute("title","");
				ticker = message.getStringAttribute("content", "");
				MLog.d("XX","环杏:系统消息:标题:"+title);
				MLog.d("XX","环杏:系统消息:内容:"+ticker);

				//发送更新消息的红点消息
				UserP userP = new UserP();
				userP.setShowHomeRedDot(true);
				userP.setShowMessageRedDot(true);
				EventBus.getDefault().post(userP);
			}

			builder.setContentTitle(title);
			// Html.fromHtml interprets markup in the text instead of showing it literally.
			builder.setTicker(Html.fromHtml(ticker));
			builder.setContentText(Html.fromHtml(ticker));
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.build();

			// isAutoRevert is the foreground flag from onNewMsg, so foreground messages leave
			// nothing in the shade and do not advance the counter.
			if(isAutoRevert){
				// posted under the summary id and cancelled right away
				notificationManager.notify(summaryNotifyId, notification);
				notificationManager.cancel(summaryNotifyId);
			}else{
				// each notification in this branch gets its own id
				notificationManager.notify(currentNotifyId, notification);
				
				currentNotifyId++;
				// Wrap example: after posting under 10050 the counter becomes 10051, which is
				// above the maximum, so it returns to 1001 and reuses the oldest id.
				if(currentNotifyId > maxNotifyId){
				    currentNotifyId = baseNotifyId;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a null manager before init, is logged, and no notification is
			// posted.
			MLog.e("XX", "通知栏消息:" + e.toString());
		}
	}

	protected void notifyMessageList(List<EMMessage> emMessageList, boolean isAutoRevert){
		// Every message is counted, but only the last one is shown. An empty list makes get(-1)
		// throw outside the try block.
		for (EMMessage message:emMessageList) {
			if(!isAutoRevert){
				notifiedCount++;
				notifiedUsers.add(message.getFrom());
			}
		}
		showNotification(emMessageList.get(emMessageList.size()-1), isAutoRevert, false);
	}
	/**
	 * this function can be override
	 */
	public EaseNotifier init(Context context){
	    // Must run before onNewMsg or reset. The language is checked once here, not per message.
	    this.context = context;

	    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    packageName = this.context.getApplicationInfo().packageName;

	    if(Locale.getDefault().getLanguage().equals("zh")){
	        messages=chineseMessages;
	    }else{
	        messages=englishMessages;
	    }

	    audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	    vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

	    return this;
	}
	/**
	 * 发送通知消息
	 * @param message
	 */
	public synchronized void onNewMsg(EMMessage message) {
		// Each filter that matches returns early, so the message gets neither a notification nor a
		// sound.
		if(SPManager.getInstance().getBoolean("spmanager_message_free")){
			MLog.d("XX","消息免打扰:"+message);
			return;
		}
		BaseSPManager sp = new BaseSPManager();
		//判断某个群聊消息是否被屏蔽
		if(!TextUtils.isEmpty(message.getStringAttribute(EaseConstant.EXTRA_GROUPREMINDER,""))){
			return;
		}else{
			List<String> shieldGroupIds = sp.getStringDataList("shieldGroups");
			for (String shieldGroupId:shieldGroupIds){
				// Shielded group ids are compared with the recipient, because group messages are
				// addressed to the group.
				String groupId = message.getTo();
				if(groupId.equals(shieldGroupId)){
					MLog.d("XX","环杏:onMessageReceived:群聊"+shieldGroupId+"被屏蔽");
					return;
				}
			}
		}
		//判断某个用户消息是否被屏蔽
		List<String> disturbUserIds = sp.getDataList("disturb_users");
		for (String disturbUserId:disturbUserIds){
			// Blocked user ids are compared with the sender.
			String userId = message.getFrom();
			if(userId.equals(disturbUserId)){
				MLog.d("XX","环杏:onMessageReceived:用户"+disturbUserId+"被屏蔽");
				return;
			}
		}

		if (EaseCommonUtils.isSilentMessage(message)) {
			return;
		}
		// check if can notify
		if (!HxUI.getInstance().getSettingsProvider().isMsgNotifyAllowed(message)) {
			return;
		}

		// 判断app是否在前台
		boolean isForeground = EasyUtils.isAppRunningForeground(context);

		notifyMessage(message,isForeground);

		//声音和震动处理
		vibrateAndPlayTone(message,isForeground);
	}
	
	public void reset(){
		// Counts are cleared before the posted notifications are cancelled.
		clearNotifiedRecords();
		cancelNotifications();
	}
	
    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider){
        infoProvider = provider;
    }
    
    /**
     * showNotification calls only getLaunchIntent and getSmallIcon.
     */
    public static interface EaseNotificationInfoProvider {
        public String getTitle(EMMessage message);
        public int getSmallIcon(EMMessage message);
        public String getDisplayedText(EMMessage message);
        public String getLatestText(EMMessage message, int fromUsersNum, int messageNum);
        public Intent getLaunchIntent(EMMessage message);
    }
    
    public void vibrateAndPlayTone(EMMessage message,boolean isApp){

		//消息在房间内和聊天消息里面不会有声音和震动
		if(isApp && BaseControllerFactory.getCurrentFunctionRouterImpl().isInSilenceActivity()){
			MLog.d("XX","消息：在聊天页面和房间里不会有震动声音:"+message);
			return;
		}

		//计得判断有悬浮窗的情况，所以悬浮窗也算有房间的时候也不会有震动声音
		if(FRuntimeData.getInstance().isFloatHasShow()){
			MLog.d("XX","消息：有悬浮框时当还是相当于在房间,所以产品要求不要震动和声音"+message);
			return;
		}

	    if(message != null && EaseCommonUtils.isSilentMessage(message)){
	        return;
	    }
		
	    // Throttle example: calls at t=0 and t=600 ms mean the second call is skipped.
	    long timeInterval = System.currentTimeMillis() - lastVibrateTime;
	    if(timeInterval < 1000){
	        return;
	    }

	    try {
            // The timestamp is set before the ringer check, so a call made in silent mode still
            // starts a new 1-second window.
            lastVibrateTime = System.currentTimeMillis();

            // check if in silent mode
            if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
                EMLog.e(TAG, "in slient mode now");
                return ;
            }

            HxUI.EaseSettingsProvider settingsProvider = HxUI.getInstance().getSettingsProvider();
            if(settingsProvider.isMsgVibrateAllowed(message)){
                // Wait 0 ms, vibrate 180, pause 80, vibrate 120. A repeat index of -1 plays the
                // pattern once.
                long[] pattern = new long[]{ 0, 180, 80, 120 };
                vibrator.vibrate(pattern, -1);
            }

            if(settingsProvider.isMsgSoundAllowed(message)){
                if(ringtone == null){
					Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					ringtone = RingtoneManager.getRingtone(context, notificationUri);
					// Returning here skips only the tone; the vibration has already run.
					if (ringtone == null) {
						EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
						return;
					}
                }

                // A tone that is still playing is not restarted.
                if (!ringtone.isPlaying()) {
                    String vendor = Build.MANUFACTURER;

                    ringtone.play();
                    // on samsung devices stop the ringtone after 3s if it is still playing
                    if(vendor != null && vendor.toLowerCase().contains("samsung")){
                        // The stop timer runs on its own thread so the 3-second sleep does not
                        // block the caller.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    if (ringtone.isPlaying()) {
                                        ringtone.stop();
                                    }
                                } catch (Exception e) {
                                }

                            }
                        }.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	    
}
