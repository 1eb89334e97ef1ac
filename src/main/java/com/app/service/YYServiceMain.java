/*
 * Receives push and socket messages as raw bytes, parses them as JSON and routes each one by its
 * action to in-app broadcasts, EventBus posts, a game message service, a banner inside the current
 * screen, or the notification bar. It also runs music download start, pause and resume commands
 * that arrive as intent extras, saving progress through MusicDao and keeping a shared download
 * list in FRuntimeData. One object is created lazily through instance(), and initService must run
 * before messages that reach the notification bar, since that manager is built there. The
 * background flag set in aroundChange decides how notification-bar messages are shown.
 */
package com.app.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.dao.MusicDao;
import com.app.model.form.NotificationForm;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.RtmPointMessage;
import com.app.msg.MsgManager;
import com.app.msg.MsgPush;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.google.gson.Gson;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 业务层Service
 *
 */
public class YYServiceMain extends ServiceMain {
    
    /** 通知栏服务 */
    private NotificationBarManager notificationBarManager = null;
    
    private AudioPlayManager audioManager;
    
    /**
     * Set at the end of initService from the context the service passes in.
     */
    private Context context;
    
    private static YYServiceMain _instance = null;
    
    /**
     * Taken from the "back" extra in aroundChange; addMessage hands it to the notification bar
     * manager, and MsgManager receives the same value.
     */
    private boolean isBack = false;
    
    /**
     * Private so that instance() is the only way to get an object.
     */
    private YYServiceMain() {
    }
    
    /**
     * Builds the object on the first call and returns that same object on every later call.
     */
    public static YYServiceMain instance() {
        if (null == _instance) {
            _instance = new YYServiceMain();
        }

        return _instance;
    }
    
    /**
     * 绑定pushid
     * 
     * @param cid
     *            推送cid
     * @param pid
     *            推送平台id
     */
    @Override
    public void cid(String cid, String pid) {
        BaseControllerFactory.getUserController().bindPushCID(cid, pid);
    }
    
    /**
     * Builds a NotificationForm using created_at as its id, plus the client url and the push id,
     * and sends it to the app's own receiver as the "param" extra.
     */
    private void manageNotification(NotifiesItemB notifiesItem) {
        
        Context ctx = ControllerFactory.getAppController().getAppContext();
        NotificationForm form = new NotificationForm();
        form.setId(notifiesItem.getCreated_at());
        form.setClient_url(notifiesItem.getClient_url());
        
        // Adding an empty string turns the id into text whatever its numeric type is.
        form.setPushId(notifiesItem.getId() + "");

        // The action is the package name followed by ".action.notification".
        Intent i = new Intent(ctx.getPackageName() + ".action.notification");
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", form);
        
        i.putExtras(bundle);
        
        // From Android 8.0, implicit broadcasts mostly do not reach receivers declared in the
        // manifest, so the intent is pointed directly at the package's YWReceiver class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName cn = new ComponentName(ctx.getPackageName(), ctx.getPackageName() + ".YWReceiver");
            i.setComponent(cn);
            MLog.d("XX", "8.0发送广播");
        } else {
            i.setAction(ctx.getPackageName() + ".action.notification");
        }
        
        // Lets the broadcast reach the app's receivers even while the package is in the stopped
        // state.
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        ctx.sendBroadcast(i);
    }
    
    /** 注册消息隧道 */
    private void regMsg() {
        // Makes this object the message listener, so pushed bytes arrive in message(); unRegMsg
        // undoes this in onDestroyService.
        MsgPush.getInstance().regMessageListener(this);
    }
    
    private void unRegMsg() {
        MsgPush.getInstance().unRegMessageListener(this);
    }
    
    private void addMessage(NotifiesItemB notifiesItem) {
        // Only a push_type of exactly "notification" goes through the broadcast path. A null or
        // any other push_type goes to the notification bar.
        if (notifiesItem.getPush_type() != null && notifiesItem.getPush_type().equals("notification")) {
            MLog.d("XX", "个推消息:厂商推送" + notifiesItem);
            manageNotification(notifiesItem);
        } else {
            // notificationBarManager stays null until initService has run.
            notificationBarManager.addMessage(notifiesItem, isBack);
        }
    }

    @Override
    protected void initService(Context context) {
        // The bar manager is built with id 1 and the notification icon from the app config.
        notificationBarManager = new NotificationBarManager(context, 1, RuntimeData.getInstance().getAppConfig().notificationIcon);
        audioManager = AudioPlayManager.instance(context);
        regMsg();
        this.context = context;
    }
    
    @Override
    protected void onDestroyService() {
        unRegMsg();
    }
    
    @Override
    public void message(byte[] msg) {
        // new String(byte[]) decodes with the platform default charset.
        String str = new String(msg);// String类型消息体
        MLog.i("XX", "个推消息:" + str);
        NotifiesItemB notifiesItem;
        try {
            // A parse exception or a null result drops the message without any feedback.
            notifiesItem = JSON.parseObject(str, NotifiesItemB.class);
        } catch (Exception e) {
            return;
        }
        if (notifiesItem == null) {
            return;
        }

        // Messages with a non-empty action go through the action chain below. The rest go straight
        // to the show_type check at the end. In the chain, the first branch that matches wins.
        if(!TextUtils.isEmpty(notifiesItem.getAction())) {
        	Intent it = new Intent();
            
            // The same JSON is parsed a second time into the form that most branches attach as the
            // "parcel" extra; a null form stops handling.
            WebSocketMsgForm form = JSON.parseObject(str, WebSocketMsgForm.class);
            if (form == null) {// 解析失败
                return;
            }

            if (notifiesItem.getAction().equals("exit_room")) {
                it.setAction("websocket exit_room");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if (form.getAction().equals("sink_notice")) {
            	showSinkingMessage(form);
            }  else if(form.getAction().equals("group_chat_system_message")){//群聊，即IM消息
                EventBus.getDefault().post(form);
            }  else if(form.getAction().equals("unread_message_notice")){//未读消息提醒
                EventBus.getDefault().post(form);
            } else if (form.getAction().equals("chat_message")) {// IM消息

                // A CP match success sends single-chat tip code 11 to form.user_id, and relieve_cp
                // sends code 12.
                if ("cp_match_success".equals(form.type)) {// CP匹配成功通知
                    MLog.d("XX", "cp匹配成功:" + form.user_id);

                    BaseControllerFactory.getCurrentFunctionRouterImpl().sendSingleChatTipMessage(form.user_id, 11);

                } else if("relieve_cp".equals(form.type)) {//解除CP通知

                    BaseControllerFactory.getCurrentFunctionRouterImpl().sendSingleChatTipMessage(form.user_id, 12);

                }  else {
                    // Other chat_message types are handed on only when isGameTypeMsg accepts them.
                    // In that case they start GameMsgService with the form attached; anything else
                    // is dropped.
                    if (form.isGameTypeMsg(form.type)) {
                        it.setAction("action.game.websorcket.msg");
                        it.putExtra("parcel", form);
                        it.setClass(RuntimeData.getInstance().getContext(), GameMsgService.class);
                        RuntimeData.getInstance().getContext().startService(it);
                    }
                }

            } else if (notifiesItem.getAction().equals("game_notice")) {// 游戏开始或结束通知
                it.setAction("websocket game_start_or_over");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if (notifiesItem.getAction().equals("userinfo_update_notice")) {// 用户信息
                if (form.getUser_info() != null) {
                    BaseControllerFactory.getUserController().setCurrentLocalUser(form.getUser_info());
                    ControllerFactory.getAppController().sendAppInnerBroadcast("editProflie");
                }
            } else if (notifiesItem.getAction().equals("hang_up")) {// 推送挂机通知
                it.setAction("websocket hand up");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);

            } else if ((notifiesItem.getAction().equals("ping"))) {// 心跳消息不处理

            } else if (form.isVirtualAction(notifiesItem.getAction())) {
                it.setAction("websocket_normal");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);

            } else if (form.isWebAction(notifiesItem.getAction())) {
                it.setAction("websocket_normal");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if (notifiesItem.getAction().equals("unread_message_notice")) {
                it.setAction("unread_message_notice");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);  
            } else if(notifiesItem.getAction().equals("brodcast_notice")) {
            	it.setAction("websocket brodcast game notify");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if(notifiesItem.getAction().equals("room_rank_list_notice")) {
				//排行榜通知类型
            	it.setAction("room_rank_list_notice");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
			} else if(notifiesItem.getAction().equals("light_send_gift_notice")) {
				it.setAction("light_send_gift_notice");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if(notifiesItem.getAction().equals("match_notice")){
                // Only types game_match and game_user_match are broadcast. A null type or any
                // other type is dropped silently.
                if(form.type != null && (form.type.equals("game_match") || form.type.equals("game_user_match"))){
                    it.setAction("match_notice");//游戏匹配消息
                    it.putExtra("parcel", form);
                    ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
                }
            } else if(notifiesItem.getAction().equals("treasure_box_draw_notice")){
                //宝箱中奖信息
                it.setAction("treasure_box_draw_notice");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if(notifiesItem.getAction().equals("continuous_send_gift_notice")){
                //连击信息
                it.setAction("continuous_send_gift_notice");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if(notifiesItem.getAction().equals("match_room_chat_notice")){//匹配房间IM消息

                // The payload is parsed a third time, as an RtmPointMessage, and posted on
                // EventBus only when parsing returns an object.
                RtmPointMessage rtmPointMessage =  JSON.parseObject(str, RtmPointMessage.class);
                if(rtmPointMessage != null){
                    EventBus.getDefault().post(rtmPointMessage);
                }

            } else if(notifiesItem.getAction().equals("match_room_chat_tip")){//匹配房间IM提醒消息
                it.setAction("match_room_chat_tip");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);

            } else if(notifiesItem.getAction().equals("end_match_room_chat_notice")){
                it.setAction("end_match_room_chat_notice");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if(notifiesItem.getAction().equals("love_value_notice")) {//心动值增加通知
                it.setAction("love_value_notice");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if(notifiesItem.isWebSocket()) {
                it.setAction("websocket_normal");
                it.putExtra("parcel", form);
                ControllerFactory.getAppController().sendAppInnerBroadcast(it, null);
            } else if (notifiesItem.getShow_type() == 1) {
                showSinkingMessage(notifiesItem);
            } else {
                addMessage(notifiesItem);
            }
        } else if (notifiesItem.getShow_type() == 1) {
            showSinkingMessage(notifiesItem);
        } else {
            addMessage(notifiesItem);
        }
    }
    
    /**
     * Shows the item only when the current activity is a YWBaseActivity; otherwise the message is
     * dropped. instanceof is already false for null.
     */
    private void showSinkingMessage(NotifiesItemB notifiesItem) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof YWBaseActivity) {
            ((YWBaseActivity) activity).showMessage(notifiesItem);
        }
    }

    /**
     * Copies the display fields from the form into a new NotifiesItemB, shows it in the current
     * YWBaseActivity, then posts an "unread_message_notice" form of type "sendorder_message".
     * Nothing at all happens when the current screen is not a YWBaseActivity.
     */
    private void showSinkingMessage(WebSocketMsgForm form) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof YWBaseActivity) {
            MLog.i("sink_notice:", form.toString());
            YWBaseActivity curActivity = (YWBaseActivity) activity;
            NotifiesItemB notifiesItemB = new NotifiesItemB();
            notifiesItemB.setAction(form.getAction());
            notifiesItemB.setTitle(form.getTitle());
            notifiesItemB.setBody(form.getContent());
            notifiesItemB.setClient_url(form.client_url);
            notifiesItemB.setImage_url(form.image_url);
            notifiesItemB.setPlay_with_order(form.getPlay_with_order());
            notifiesItemB.setContent_type(form.content_type);
            
            MLog.d("ljx", "showSinkingMessage: currentActivity=" + activity.getClass().getSimpleName());
            
            curActivity.showMessage(notifiesItemB);

            WebSocketMsgForm socketMsgForm = new WebSocketMsgForm();
            socketMsgForm.action = "unread_message_notice";
            socketMsgForm.type = "sendorder_message";
            EventBus.getDefault().post(socketMsgForm);
        }
    }

    @Override
    public void onStartCommand(Intent intent) {
        super.onStartCommand(intent);
        // The "type" extra chooses the command: 110 starts a download, 111 pauses it and 112
        // resumes it. If the extra is missing, -1 matches none of them.
        int type = intent.getIntExtra("type", -1);
        Gson gson = new Gson();
        // The music is read from the "music" JSON extra, and it is only used inside the three
        // command branches.
        Music music = gson.fromJson(intent.getStringExtra("music"), Music.class);
        if (type == 110) {
            MLog.i("xxx", "开始下载url:" + music.getFile_url());
            downMusic(music, false);
        } else if (type == 111) {
            MLog.i("xxx", "暂停下载url:" + music.getFile_url());
            pauseDownMusic(music);
        } else if (type == 112) {
            MLog.i("xxx", "继续下载url:" + music.getFile_url());
            downMusic(music, true);
        }
        
        // The same intent may also carry offline notification bytes; these are replayed through
        // message() after any download command.
        if (intent.getExtras() != null && intent.getExtras().getByteArray("offline_notification") != null) {
            message(intent.getExtras().getByteArray("offline_notification"));
        }
    }
    
    /**
     * Marks the music as type 1 and tags it with the current user id. When resuming, it passes the
     * progress saved in MusicDao to downFile; for a fresh start that value is null.
     */
    private void downMusic(final Music music, boolean isContinue) {
        music.setType(1);
        music.setUser_id(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        String sp = null;
        if (isContinue) {
            if (MusicDao.getInstance().getProgress(music) != null) {
                sp = MusicDao.getInstance().getProgress(music);
            }
        }
        // The entry is added to the shared download list before the download starts;
        // onUIProgressFinish removes it again.
        FRuntimeData.getInstance().addDownLoadList(music);
        String savePath = BaseUtils.getMusicCacheFile(music.getFile_url());
        BaseControllerFactory.getUserController().downFile(music.getFile_url(), savePath, sp, new ProgressUIListener() {
            
            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                // Saves progress with the flag set once at least 1 MiB (1,048,576 bytes) has
                // arrived since the last refresh point. For example, a refresh point of 2,000,000
                // and a current count of 3,100,000 give a difference of 1,100,000, which
                // qualifies.
                if ((numBytes - MusicDao.getInstance().getRefreshProgress(music)) >= (1024 * 1024)) {
                    MusicDao.getInstance().updateProgress(music, numBytes, percent, true);
                }
                
                // This update runs on every callback. The flag is true when less than 1 MiB is
                // left: with a total of 5,000,000 and 4,200,000 bytes received, 800,000 remain, so
                // it is true. As a result, one callback can update progress twice.
                if (totalBytes - numBytes < 1024 * 1024) {// 剩余未下载的小于1M时刷新保存的进度
                    MusicDao.getInstance().updateProgress(music, numBytes, percent, true);
                } else {
                    MusicDao.getInstance().updateProgress(music, numBytes, percent, false);
                }
            }
            
            @Override
            public void onUIProgressStart(long totalBytes) {
                MLog.i("xxx", "开始下载:" + music.getId());
                // The user id is set again when the transfer actually starts, before MusicDao
                // records it.
                music.setUser_id(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
                MusicDao.getInstance().startDown(music);
            }
            
            @Override
            public void onUIProgressFinish() {
                MLog.i("xxx", "下载完成:" + music.getId());

                MusicDao.getInstance().downloadFinish(music);
                
                // Removes every entry with the same id. The i-- step lets the loop re-check the
                // index after the list shifts, so an adjacent duplicate is not skipped.
                for (int i = 0; i < FRuntimeData.getInstance().getDownLoadList().size(); i++) {
                    if (FRuntimeData.getInstance().getDownLoadList().get(i).getId() == music.getId()) {
                        FRuntimeData.getInstance().getDownLoadList().remove(i);
                        i--;
                    }
                }
            }
        });
    }
    
    /**
     * Pauses the transfer by its file url and marks each matching entry in the shared download
     * list as paused, saving it through MusicDao. The entries stay in the list, and then the pause
     * is recorded for the current user.
     */
    public void pauseDownMusic(final Music music) {
        music.setType(1);
        BaseControllerFactory.getUserController().downFilePause(music.getFile_url());
        for (int i = 0; i < FRuntimeData.getInstance().getDownLoadList().size(); i++) {
            if (FRuntimeData.getInstance().getDownLoadList().get(i).getId() == music.getId()) {
                FRuntimeData.getInstance().getDownLoadList().get(i).setState(Music.STATE_DOWNLOAD_PAUSE);
                MusicDao.getInstance().insert(FRuntimeData.getInstance().getDownLoadList().get(i));
            }
        }
        music.setUser_id(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        MusicDao.getInstance().pauseDownload(music);
    }
    
    @Override
    protected void aroundChange(Intent intent) {
        // A missing "back" extra counts as false, which means the app is not in the background.
        isBack = intent.getBooleanExtra("back", false);
        MsgManager.instance().setBacked(isBack);
    }
    
    /**
     * 移除所有跟业务相关的通知栏信息
     */
    public void removeAllNotification() {
        // Before initService there is no manager, so this call does nothing.
        if (null != notificationBarManager) {
            notificationBarManager.removeNotification(-1);
        }
    }
    
    /**
     * 移除单个通知栏信息
     * 
     * @param id
     *            移除id
     */
    public void removeOneNotification(int id) {
        // Does nothing until initService has built the manager.
        if (null != notificationBarManager) {
            notificationBarManager.removeOneNotification(id);
        }
    }
}
