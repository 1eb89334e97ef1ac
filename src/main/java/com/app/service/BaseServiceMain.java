/*
 * Receives push payloads and turns them into stored news items and notifications. initService must
 * run first: it builds the notification-bar manager and registers this object with MsgPush, which
 * then delivers raw bytes to message(). Those bytes are parsed as JSON into PushP, and user or
 * room messages are saved to the local news table before being routed. aroundChange keeps the
 * foreground/background flag that decides whether a non-notification push reaches the notification
 * bar, and it copies that flag into MsgManager and RuntimeData. The public notification helpers do
 * nothing until initService has set the manager.
 */
package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.controller.BaseControllerFactory;
import com.app.database.GreenDaoManager;
import com.app.message.MsgManager;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.NewsBen;
import com.app.msg.MsgPush;
import com.app.util.MLog;
import com.app.utils.BaseUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务Service主管理器
 *
 */
public class BaseServiceMain extends ServiceMain {

    private static BaseServiceMain instance;

    private BaseServiceMain() {
    }

    /**
     * Creates the single instance on the first call; the private constructor leaves this the only
     * way to get one.
     */
    public static BaseServiceMain instance() {
        if (instance == null) {
            instance = new BaseServiceMain();
        }
        return instance;
    }

    private Context context;
    private com.app.message.NotificationBarManager pmnm = null;
    /**
     * Starts as true, so pushes that arrive before the first aroundChange call are handled as if
     * the app were in the background.
     */
    private boolean isBack = true;
    private AudioPlayManager audioManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void cid(String clientid, String cid) {
        BaseControllerFactory.getUserController().bindPushCID(clientid, cid);
    }

    @Override
    public void message(byte[] msgByte) {
        MLog.i("devtag", "msgByte:" + new String(msgByte));
        // The bytes are decoded with the platform default charset, and a payload that parses to
        // null is dropped without being stored or shown.
        PushP msg = JSON.parseObject(new String(msgByte), PushP.class);
        if (msg == null) {
            return;
        }
        MLog.i("devtag", "msgByte:addMessage(msg)" + new String(msgByte));
        addMessage(msg);
    }

    @Override
    public void onStartCommand(Intent intent) {
        intent.getIntExtra("type", -1);
        super.onStartCommand(intent);
    }

    @Override
    protected void initService(Context context) {
        this.context = context;
        // Sets a maximum show count of 1 and takes the icon id from the app config; every show and
        // remove helper below goes through this manager.
        pmnm = new com.app.message.NotificationBarManager(context, 1, RuntimeData.getInstance()
                .getAppConfig().notificationIcon);
        audioManager = AudioPlayManager.instance(context);
        // Registration comes last, so message() can only arrive once the context and manager are
        // set; onDestroyService undoes it.
        regMsg();
        MLog.d("devtag", "监听推送");
    }

    private void addMessage(PushP msg) {
        MLog.e("devtag", "msg.getBody_json()" + msg.getBody_json());
        if (msg.getModel().equals("user")
                || msg.getModel().equals("room")) {
            // The record is written before routing, so it is stored whichever branch follows; it
            // is skipped only when the user id is empty.
            upDataBase(msg);
            if (msg.getPush_type().equals("notification")) {
                MLog.d("devtag", "个推消息: 通知推送");
                BaseControllerFactory.getCurrentFunctionRouterImpl().manageNotification(msg);
            } else {
                if (isBack) {
                    pmnm.addMessage(msg, isBack);
                } else {
                    MLog.i("devtag", "消息在前台不显示通知栏处理");
                }
            }
        } else {
            MLog.i("devtag", "Model:" + msg.getModel() + "不进行处理");
        }
    }

    private void regMsg() {
        MsgPush.getInstance().regMessageListener(BaseServiceMain.this);
    }

    private void unRegMsg() {
        MsgPush.getInstance().unRegMessageListener(BaseServiceMain.this);
    }

    @Override
    protected void onDestroyService() {
        MLog.d("devtag", "被销毁");
        unRegMsg();
    }

    @Override
    protected void aroundChange(Intent intent) {
        // A missing back extra reads as false, meaning foreground; the same value goes to
        // MsgManager and RuntimeData so the three stay in step.
        isBack = intent.getBooleanExtra("back", false);
        MsgManager.instance().setBacked(isBack);
        RuntimeData.getInstance().setBack(isBack);
        MLog.d("devtag", "是否切换到后台:" + isBack);
    }

    /**
     * 通知栏音乐通知
     */
    public void setMusicNotification() {
        if (pmnm != null) {
            pmnm.setPalyNotification();
        }
    }

    /**
     * 关闭通知提醒
     */
    public void closeMusicNotification() {
        if (pmnm != null) {
            pmnm.closeNotification();
        }
    }

    /**
     * 取消通知栏消息
     */
    public void removeAllNotification() {
        if (pmnm != null) {
            pmnm.removeNotification(-1);
        }
    }

    /**
     * 删除当前消息
     */
    public void removeOneNotification(int id) {
        if (pmnm != null) {
            pmnm.removeOneNotification(id);
        }
    }

    /**
     * 操作数据库
     */
    private void upDataBase(PushP msg) {
        MLog.e("devtag", "储存数据库");
        // Pushes without a user id are not persisted and do not set the unread flag.
        if (TextUtils.isEmpty(msg.getUser_id())) return;
        NewsBen ben = new NewsBen();
        ben.setUid(msg.getUser_id());
        ben.setNew_id(msg.getId());
        ben.setTime(BaseUtils.getDetailTime(msg.getCreated_at()));
        ben.setAgreement(msg.getClient_url());
        ben.setContent(msg.getBody());
        ben.setImageUrl(msg.getIcon_url());
        ben.setTitle(msg.getTitle());
        GreenDaoManager.getInstance().updatNewsdata(ben);
        RuntimeDataBase.getInstance().setHasNotRead(true);
        EventBus.getDefault().post("app://users/news");
    }
}
