/*
 * Wraps the chat SDK's client setup for the app. init checks that it runs in the main process,
 * starts the client once, then builds the notifier, the settings provider and the connection,
 * contact and message listeners. Incoming messages reach the notifier only while the app has no
 * foreground activity, and a notification opens a chat screen chosen by the message's type. Login
 * and logout go straight to the client, and logout clears the flag that stops the contact listener
 * from being set twice. One instance is shared through getInstance, and init must run before the
 * listeners read hxUI.
 */
package com.app.hx.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.controller.BaseControllerFactory;
import com.app.form.MessageChatForm;
import com.app.hx.model.EaseNotifier;
import com.app.hx.ui.HxConfig;
import com.app.hx.ui.HxUI;
import com.app.hx.utils.EaseCommonUtils;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.GroupChatB;
import com.app.util.MLog;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.EMLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HXHelper {

	protected static final String LOG_TAG = "XX";
	/**
	 * Created lazily in getInstance; the synchronized getter keeps two threads from building
	 * separate helpers.
	 */
	private static HXHelper instance = null;
	/**
	 * Static and assigned only by the first init call that finds it null, so a later call with
	 * another context keeps the first one; getAppName, the notifier and the launch intents all
	 * read it.
	 */
	private static Context mAPPContext = null;
	protected Handler handler = new Handler();
	/**
	 * Set once the client is initialised, so a second init in the same process returns early
	 * instead of starting the client and adding the listeners again.
	 */
	private boolean isInit = false;
	protected EMMessageListener messageListener = null; // 消息监听器
	private EaseNotifier hxNotifer = null;
	/**
	 * Guards registerGroupAndContactListener so that only one contact listener is set per login;
	 * both logout outcomes clear it.
	 */
	private boolean isGroupAndContactListenerRegisted;
	
	private LocalBroadcastManager broadcastManager;
	
	private HxUI hxUI;
	
	private HXHelper() {
	}
	
	/**
	 * Walks the activity manager's list of running processes and returns the name of the one whose
	 * pid matches; a null list or no match gives null, which makes init return early.
	 */
	private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) mAPPContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return processName;
    }

	public static synchronized HXHelper getInstance() {
		if (instance == null) {
			instance = new HXHelper();
		}
		return instance;
	}
	
	/**
	 * Builds the notifier only on the first call, so both init and getNotifier can call this
	 * without creating a second instance.
	 */
	private void initNotifer() {
        if (hxNotifer == null) {

            hxNotifer = new EaseNotifier();
            hxNotifer.init(mAPPContext);
            hxNotifer.setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

                @Override
                public String getTitle(EMMessage message) {
                    //you can update title here
                    return null;
                }

                @Override
                public int getSmallIcon(EMMessage message) {
                    //you can update icon here
                    return 0;
                }

                // Notification bar text is the message digest prefixed by the sender's nick name
                // attribute, or by the sender id when that attribute is empty or unreadable. For
                // text messages, bracketed tokens of two or three characters are replaced by a
                // fixed placeholder: a digest "hi [ab]" from nick name "Ann" gives "Ann: hi "
                // followed by the placeholder.
                @Override
                public String getDisplayedText(EMMessage message) {
                    // be used on notification bar, different text according the message type.
                    String ticker = EaseCommonUtils.getMessageDigest(message, mAPPContext);
                    if (message.getType() == EMMessage.Type.TXT) {
                        ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                    }
                    String avatarUrl = "";
                    String nickName = "";
                    // The attribute reads can throw when the sender did not set them; the catch
                    // keeps the empty defaults, so the text falls back to the sender id below.
                    try {
                        avatarUrl = message.getStringAttribute("chat_from_avatar");
                        nickName = message.getStringAttribute("chat_from_nick_name");
                    } catch (Exception e) {
                        MLog.i("sz", e.toString());
                    }

                    if (!TextUtils.isEmpty(nickName)) {
                        return nickName + ": " + ticker;
                    } else {
                        return message.getFrom() + ": " + ticker;
                    }
                }

                @Override
                public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                    // here you can customize the text.
                    return null;
                }

                // Picks the target screen in this order: system messages first, then messages
                // whose group id attribute is above zero, otherwise the one-to-one chat. A group
                // id of 12 opens the group screen with a group built from 12, the conversation id
                // and the group name attribute, while a missing attribute reads as -1 and leads to
                // the one-to-one screen. The form carries the sender's id, avatar and nick name in
                // the bundle under "param".
                @Override
                public Intent getLaunchIntent(EMMessage message) {
                	MessageChatForm form = new MessageChatForm();
                    Intent intent = null;
                    if (EaseCommonUtils.isSystemMessage(message)) {
                        intent = new Intent(mAPPContext, HxConfig.CHAT_ACTIVITY_SYSTEM);
                    } else if (message.getIntAttribute("extra_group_chat_id", -1) > 0) {
                        intent = new Intent(mAPPContext, HxConfig.CHAT_ACTIVITY_GROUP);
                        
                        GroupChatB groupChatB = new GroupChatB();
                        // Read again here with default 0; this branch is only taken when the value
                        // is above zero, so the default is never used.
                        groupChatB.setId(message.getIntAttribute("extra_group_chat_id", 0));
                        groupChatB.setGroup_id(message.conversationId());
                        groupChatB.setName(message.getStringAttribute("extra_group_name", ""));
                        form.setGroupChat(groupChatB);
                    } else {
                        intent = new Intent(mAPPContext, HxConfig.CHAT_ACTIVITY);
                    }

                    message.getChatType();
                    String avatarUrl = "";
                    String nickName = "";
                    try {
                        avatarUrl = message.getStringAttribute("chat_from_avatar");
                        nickName = message.getStringAttribute("chat_from_nick_name");
                    } catch (Exception e) {
                        MLog.i("sz", e.toString());
                    }
                    // The string concatenation turns a null sender into the text "null" instead of
                    // leaving the field null.
                    form.toUserId = "" + message.getFrom();
                    form.toUserAvatar = avatarUrl;
                    form.toNickName = nickName;
                    
                    Bundle pBundle = new Bundle();
                    pBundle.putSerializable("param", form);
                    intent.putExtras(pBundle);
                    
                    return intent;
                }
            
            });
        }
    }
		 
	/**
	 * 环信SDK配置项
	 */
	private EMOptions initOptions() {
		EMOptions options = new EMOptions();
		// 设置是否自动接受好友邀请
		options.setAcceptInvitationAlways(false);
		// 设置是否需要发送已读回执
		options.setRequireAck(true);
		// 设置是否需要发送回执，
		options.setRequireDeliveryAck(false);
		// 设置是否自动登录
		options.setAutoLogin(true);
		return options;
	}
	
	/**
	 * Called from registerListeners after init has set hxUI. Each received message, whether normal
	 * or command, goes to the notifier only while no activity of the app is in the foreground, so
	 * a user who is looking at the app gets no notification bar entry.
	 */
	protected void registerMessageListener() {
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // 循环遍历当前收到的消息
                for (EMMessage message : messages) {
                    if (!hxUI.hasForegroundActivies()) {
                        getNotifier().onNewMsg(message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                MLog.i(LOG_TAG, "环杏:receive command message");
                for (EMMessage message : messages) {
                    if (!hxUI.hasForegroundActivies()) {
                        getNotifier().onNewMsg(message);
                    }
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                MLog.i(LOG_TAG, "change:");
                MLog.i(LOG_TAG, "change:" + change);
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }
        };
        // Added once per registerListeners call; the isInit check in init is what keeps a second
        // copy from being added.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

	/**
	 * Clears the flag so that the next registerGroupAndContactListener call sets a new contact
	 * listener; both the success and the error path of logout call it.
	 */
	synchronized void resetGroupAndContactListener() {
		isGroupAndContactListenerRegisted = false;
	}
	
	
	/**
	 * Every message may notify and play a sound, and the speaker counts as on; vibration is turned
	 * off only for chat room messages.
	 */
	protected void initSettingsProvider() {
		getHxUI().setSettingsProvider(new HxUI.EaseSettingsProvider() {

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
            	return true;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
            	return true;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
            	// A null chat type counts as allowed, and the null check comes first so equals is
            	// never called on null.
            	return message.getChatType() == null || !message.getChatType().equals(EMMessage.ChatType.ChatRoom);
            }

            @Override
            public boolean isSpeakerOpened() {
            	return true;
            }
        });
    }
	

    EMConnectionListener connectionListener;
	
	/**
	 * Adds the connection listener, then the contact listener, then the message listener; init
	 * calls this only after the notifier and the settings provider exist.
	 */
	protected void registerListeners() {
		connectionListener = new EMConnectionListener(){

                    @Override
                    public void onConnected() {
                        com.hyphenate.util.EMLog.d(LOG_TAG, "onConnected");
                    }

                    @Override
                    public void onDisconnected(final int errorCode) {
                    	com.hyphenate.util.EMLog.d(LOG_TAG, "onDisconnect"+errorCode);
                    	// The reaction is posted to the current activity's UI thread; with no
                    	// current activity the disconnect is dropped after logging.
                    	Activity activity = RuntimeData.getInstance().getCurrentActivity();
                    	if(activity == null) return ;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(errorCode==EMError.USER_REMOVED){
									
								}else if(errorCode==EMError.USER_LOGIN_ANOTHER_DEVICE){
									// Being logged in on another device signs the user out of the
									// whole app through the function router.
									BaseControllerFactory.getCurrentFunctionRouterImpl().loginOutAPP();
								}
								
							}
						});
                    }
                
		};
		EMClient.getInstance().addConnectionListener(connectionListener);

		registerGroupAndContactListener();
		
		registerMessageListener();
	}

	void logDebug(String e, Context context) {
		MLog.d(LOG_TAG, "环杏:" + e);
	}
	
	public HxUI getHxUI(){
		return HxUI.getInstance();
	}
	
    /**
     * Creates the notifier on first use, so once mAPPContext is set the returned notifier is never
     * null.
     */
    public EaseNotifier getNotifier(){
    	 initNotifer();
    	 return hxNotifer;
    }
	
    /**
	 * 初始化环信SDK
	 */
	public void init(Context context, HashMap<String, Object> config) {
		if(mAPPContext == null)
			mAPPContext = context;
		//set配置信息
		HxConfig.getInstance().initHxConfig(config);
		String processAppName = getAppName(android.os.Process.myPid());
		//如果app启用了远程的service，此application:onCreate会被调用2次
		//为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		//默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process name就立即返回
		if(processAppName==null||!processAppName.equalsIgnoreCase(mAPPContext.getPackageName())){
			MLog.e("ECApplication", "error........");
			return;
		}
		if (isInit) {
			MLog.e("ECApplication", "isInit...error........");
			return;
		}
	
		// The client must be initialised before hxUI, the notifier and the listeners, since
		// registerListeners adds listeners to its managers.
		EMClient.getInstance().init(mAPPContext, initOptions());
		hxUI = HxUI.getInstance();
		initNotifer();
		initSettingsProvider();
		EMClient.getInstance().setDebugMode(false);
		isInit = true;
		registerListeners();
		broadcastManager = LocalBroadcastManager.getInstance(mAPPContext);
	}
	
	/**
	 * Passes the account id and token straight to the client; the result arrives only through the
	 * given callback.
	 */
	public void loginHX(String baseSi, String token, EMCallBack emCallBack) {
		EMClient.getInstance().login(baseSi, token, emCallBack);
	}
	
	 /**
	  * Logs out and unbinds the device token, with a callback that ignores every outcome.
	  */
	 public void logout() {
	     logout(true, new EMCallBack() {

	          @Override
	          public void onSuccess() {
	          }

	          @Override
	          public void onProgress(int progress, String status) {
	          }

	          @Override
	          public void onError(int code, String error) {
	          }
	      });
	 }
	 
	 public  void registerGroupAndContactListener(){
		 // The flag check stops a second contact listener from being set when this is called again
		 // before logout.
		 if (!isGroupAndContactListenerRegisted) {
				EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
				isGroupAndContactListenerRegisted = true;
			}
	 }
	 
	 /**
	  * Both success and error reset the contact listener flag before forwarding to the callback,
	  * so even a failed logout lets the next registerGroupAndContactListener set a listener.
	  * Progress is forwarded unchanged, and a null callback is allowed.
	  */
	 public void logout(final boolean unbindDeviceToken, final EMCallBack callBack) {
		 EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

	            @Override
	            public void onSuccess() {
	                resetGroupAndContactListener();

	                if (callBack != null) {
	                    callBack.onSuccess();
	                }
	            }

	            @Override
	            public void onProgress(int progress, String status) {
	                if (callBack != null) {
	                    callBack.onProgress(progress, status);
	                }
	            }

	            @Override
	            public void onError(int code, String error) {
	                resetGroupAndContactListener();

	                if (callBack != null) {
	                    callBack.onError(code, error);
	                }

	            }
	        });
	 }
	 
	 public void logout(final boolean unbindDeviceToken, final Object o) {
	        
	    }
	 
	 /**
	  * Contact events are only logged: invitations are neither accepted nor declined here, and the
	  * options turn automatic acceptance off.
	  */
	 public class MyContactListener implements EMContactListener {
			
			@Override
			public void onContactAdded(String username) {
				MLog.i(LOG_TAG, "环杏:增加了联系人时回调此方法: "+username);
			}

			@Override
			public void onContactDeleted(String username) {
				MLog.i(LOG_TAG, "环杏:被删除时回调此方法: "+username);
			}

			@Override
			public void onContactInvited(String username, String reason) {
				MLog.i(LOG_TAG, "环杏:收到好友邀请: "+username+",reason:"+reason);
			}

			@Override
			public void onFriendRequestAccepted(String username) {
				MLog.i(LOG_TAG, "环杏:好友请求被同意: "+username);
			}

			@Override
			public void onFriendRequestDeclined(String username) {
				MLog.i(LOG_TAG, "环杏:好友请求被拒绝: "+username);
			}
		}
}
