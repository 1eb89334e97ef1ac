/*
 * Receives raw push payloads as a MsgPush listener, decodes each into MsgP and routes it. Logout
 * messages become an offline notice, and other non-notification messages become tips that are also
 * handed to any listeners. Work that touches controllers is posted through a Handler, so it runs
 * on that Handler's thread rather than on the push callback's thread. The class also reports
 * foreground and background changes to the server and forwards push client ids for binding. init
 * must be called before pushes reach it.
 */
package com.app.message;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.bean.ClientUrl;
import com.app.msg.IMsgListener;
import com.app.msg.MsgPush;
import com.app.util.MLog;

import java.util.Set;

public class MsgManager implements IMsgListener<byte[]> {

    private static MsgManager _instance;
    /**
     * True while the app is backgrounded; it is read when REPORT_CLIENT_STATE is handled.
     */
    private boolean backed = false;
    private Set<IMsgListener<MsgP>> notifyListenerSet = null;

    private MsgManager() {
    }

    /**
     * Lazily creates the single shared instance, so the first call decides which thread builds the
     * Handler below.
     */
    public static MsgManager instance() {
        if (_instance == null) {
            _instance = new MsgManager();
        }
        return _instance;
    }

    private void logout(MsgP msg) {
        sendMessage(MSG_LOGOUT, msg.getSid());
    }

    /**
     * 消息处理
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TIPS:
                    ControllerFactory.getAppController().getFunctionRouter()
                            .showTips(msg.obj);
                    break;
                case MSG_LOGOUT:
                    ControllerFactory.getAppController().getFunctionRouter()
                            .accountOffline((String) msg.obj);
                    MLog.d("applog", "下线通知:");
                    break;
                case REPORT_CLIENT_STATE:
                    // The state report is sent only if READ_PHONE_STATE was granted; otherwise it
                    // is just logged.
                    if (RuntimeData.getInstance().getContext().getPackageManager().
                            checkPermission(Manifest.permission.READ_PHONE_STATE, RuntimeData.getInstance().getContext().getPackageName())
                            == PackageManager.PERMISSION_GRANTED) {
                        // Maps backed true to "0" and false to "1".
                        BaseControllerFactory.getUserController().clientStatus(backed ? "0" : "1", null);
                    } else {
                        MLog.w("木有READ_PHONE_STATE权限");
                    }
                    break;
            }

        }
    };

    /**
     * 发送消息
     *
     * @param what 消息类型
     * @param obj  消息对象
     */
    private void sendMessage(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * 显示提示消息
     */
    private void showTips(MsgP msg) {
        sendMessage(SHOW_TIPS, msg);
        // Listeners run at once on the calling thread, while the tip itself waits for the Handler;
        // logout messages reach no listeners.
        notifyListeners(msg);
    }


    /**
     * 通知所有消息监听者
     */
    protected void notifyListeners(MsgP msg) {
        if (notifyListenerSet != null) {
            for (IMsgListener<MsgP> listener : notifyListenerSet) {
                listener.message(msg);
            }
        }
    }
   
    /*
    绑定推送cid
     */
    @Override
    public void cid(String cid, String deviceType) {
        BaseControllerFactory.getUserController().bindPushCID(cid, deviceType);
    }

    @Override
    protected void finalize() {
        MsgPush.getInstance().unRegMessageListener(this);
    }

    /**
     * 监听消息
     */
    public void init() {
        MsgPush.getInstance().regMessageListener(this);
    }

    public void messageTip(MsgP msg) {
        ClientUrl clientUrl = new ClientUrl(msg.getClient_url());
        MLog.i("applog", "clientUrl:" + clientUrl.getFullPath());
        // Messages with push_type "notification" are dropped here; for the rest, only module
        // "users" with detail "logout" goes to logout, and every other URL becomes a tip.
        if (!msg.getPush_type().equals("notification")) {
            if (clientUrl.getModule().equals("users")) {//用户模块
                if (clientUrl.getModuleDetail().equals("logout")) {//登出
                    logout(msg);
                } else {
                    showTips(msg);
                }
            } else {
                showTips(msg);
            }
        }
    }

    public void setBacked(boolean back) {
        // The report is queued only on a real change and reads backed when it is handled, after
        // the assignment below, so it sends the new state: setBacked(true) from false reports "0".
        if (back != this.backed) {
            sendMessage(REPORT_CLIENT_STATE, null);
        }
        this.backed = back;
        ControllerFactory.getAppController().getFunctionRouter()
                .setBacked(back);
    }

    @Override
    public void message(byte[] data) {
        // Bytes are decoded with the platform default charset before fastjson parsing; a message
        // without client_url is ignored.
        MsgP msg = JSON.parseObject(new String(data), MsgP.class);
        if (!TextUtils.isEmpty(msg.getClient_url())) {
            messageTip(msg);
        }
    }

    public static final int SHOW_TIPS = 7;// 消息广播
    public static final int MSG_LOGOUT = 4;// 帐号下线
    public static final int REPORT_CLIENT_STATE = 8;// 通知服务器客户端状态
}
