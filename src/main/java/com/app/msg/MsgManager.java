/*
 * Process-wide singleton that registers with MsgPush as a byte[] listener and turns incoming
 * payloads into MsgP objects. It tracks whether the app is in the background, posting a
 * client-state message only when that flag flips, and passes the flag to the function router once
 * the app config exists. Listeners for parsed MsgP objects live in a lazily created set and are
 * called in set order.
 */
package com.app.msg;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.protocol.MsgP;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MsgManager implements IMsgListener<byte[]> {

    private static MsgManager _instance = null;
    private Set<IMsgListener<MsgP>> notifyListenerSet = null;
    private boolean backed = false;
    private long currentChatUserId;

    public static final int MSG_RECEIVER_CHAT = 2;
    public static final int MSG_LOGOUT = 4;//退出登陆信息
    public static final int MSG_REPORT_PUSH_ID = 5;
    public static final int SHOW_TIPS = 7;//开启提醒
    public static final int REPORT_CLIENT_STATE = 8;//上报前后台
    public static final int WINNING = 9;//谁赚到钱了

    private MsgManager() {
        this.currentChatUserId = -1;
        this.notifyListenerSet = null;
    }


    public static MsgManager instance() {
        if (MsgManager._instance == null) {
            MsgManager._instance = new MsgManager();
        }
        return MsgManager._instance;
    }

    /**
     * Created without a Looper argument, so it binds to the thread that first calls instance().
     * Messages posted through sendMessage are queued on that thread.
     */
    private Handler handler = new Handler() {};


    private void sendMessage(int what, Object object) {

        Message message = this.handler.obtainMessage();
        message.what = what;
        message.obj = object;
        message.sendToTarget();

    }

    /**
     * Must be called before payloads from MsgPush can reach message(byte[]), because instance()
     * alone does not register.
     */
    public void init() {
        MsgPush.getInstance().regMessageListener(this);
    }

    @Override
    protected void finalize() {
        MsgPush.getInstance().unRegMessageListener(this);
    }

    @Override
    public void cid(String cid, String towhere) {
        BaseControllerFactory.getUserController().bindPushCID(cid, towhere);
    }

    public void setCurrentChatUserId(long uid) {
        this.currentChatUserId = uid;
    }


    public void setBacked(boolean backed) {
        // The comparison runs before the field is updated, so only a change is reported. Starting
        // from false, setBacked(true) posts REPORT_CLIENT_STATE once, and a second setBacked(true)
        // posts nothing.
        if (backed != this.backed) {
            sendMessage(REPORT_CLIENT_STATE, null);
        }
        this.backed = backed;
        if (RuntimeData.getInstance().getAppConfig() != null) {
            ControllerFactory.getAppController().getFunctionRouter().setBacked(backed);
        }
    }

    public void messageTip(MsgP msgP) {
    }


    @Override
    public void message(byte[] bytes) { // 处理消息
        // Bytes are decoded with the platform default charset and parsed as JSON into MsgP. Only
        // messages with a non-empty client_url go on to messageTip.
        String text = new String(bytes);
        MsgP msgP = JSON.parseObject(text, MsgP.class);
        if (!TextUtils.isEmpty(msgP.getClient_url())) {
            messageTip(msgP);
        }
    }

    private void showTips(MsgP msgP) {

    }

    private void message(MsgP msgP, long from, long to) {

    }

    public void regNotifyListener(IMsgListener<MsgP> listener) {
        // The set is created on first registration, and registering the same listener again leaves
        // a single entry.
        if (this.notifyListenerSet == null) {
            this.notifyListenerSet = new HashSet<IMsgListener<MsgP>>();
        }
        if (!this.notifyListenerSet.contains(listener)) {
            this.notifyListenerSet.add(listener);
        }
    }

    public void unRegNotifyListener(IMsgListener<MsgP> listener) {
        if (this.notifyListenerSet != null) {
            this.notifyListenerSet.remove(listener);
        }
    }

    private void logout(MsgP msgP) {

        sendMessage(MSG_LOGOUT, msgP.getSid());
    }

    protected void handleTags(List<String> tags, String type) {

    }

    protected void notifyListeners(MsgP msgP) {
        if (this.notifyListenerSet != null) {
            Iterator iter = this.notifyListenerSet.iterator();
            while (iter.hasNext()) {
                IMsgListener listener = (IMsgListener) iter.next();
                listener.message(msgP);
            }
        }
    }

    private void winning(MsgP msgP) {
        if (!backed) { // 后台不处理赚钱消息
            sendMessage(WINNING, msgP);
        }
    }

}
