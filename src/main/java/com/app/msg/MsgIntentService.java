/*
 * Receives callbacks from the igexin push SDK and routes them into the app. Pass-through payloads
 * either start the service named in the app config, with the bytes as an extra, or, when that
 * service already runs, go into the MsgPush queue. New client ids go to MsgPush.cidChange under
 * the source name "getui". Command results are split by action code into set-tag and feedback
 * handlers, and both of those only log. Notification, online-state and pid callbacks only log or
 * do nothing.
 */
package com.app.msg;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.util.Util;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.util.List;

/**
 * 接收个推推送回调的服务
 */

public class MsgIntentService extends GTIntentService {

    private static final String TAG = "MsgIntentService";

    private boolean isRunning;


    public MsgIntentService() {

    }


    /**
     * Called only from onReceiveCommandResult for action 10006. It reads the feedback fields and
     * logs them, with no other effect.
     */
    private void feedbackResult(FeedbackCmdMessage message) {
            String appid = message.getAppid();
            String taskid = message.getTaskId();
            String actionid = message.getActionId();
            String result = message.getResult();
            long timestamp = message.getTimeStamp();

        MLog.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + message.getClientId() + "\ntimestamp = " + timestamp);
   }

    /**
     * 判断一个服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // Scans at most the first 100 entries from getRunningServices and compares each entry's
        // full class name with serviceName by equality, so serviceName must be fully qualified.
        // The first match ends the loop, and an empty list returns false at once.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(100);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceName) == true) {
                MLog.i("MsgIntentService", "runningservice==" + serviceList.get(i).service.getClassName());
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
    }

    /**
     * Maps the result code of a set-tag command to a readable message and logs it. The code string
     * goes through Integer.valueOf, so it must be numeric. 0 means success, each listed 2000x code
     * picks a specific failure text, and any other number keeps the generic failure text set
     * before the switch.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {

        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        MLog.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        MLog.d(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
        }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        MLog.d(TAG, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
        }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        MLog.d(TAG, " -------> clientid" + cid);
        // Null or empty ids are dropped. A real id is stored and bound through MsgPush under the
        // source name "getui".
        if (!TextUtils.isEmpty(cid)) {
            MsgPush.getInstance().cidChange(cid, "getui");
        }

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        MLog.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        // Dispatch is by action code. 10009 is treated as a set-tag result and 10006 as feedback,
        // and each is cast to the matching SDK message type. Any other action is only logged
        // above.
        int action = cmdMessage.getAction();
                if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }


    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        MLog.i(TAG, "推送内容:" + new String(payload));
        // A present payload takes one of two routes, depending on whether the service named in the
        // app config is running.
        if (payload!=null){
            MLog.i(TAG, "appconfig==" + (RuntimeData.getInstance().getAppConfig() == null));
            // When that service is not running, it is started with the payload under the
            // "offline_notification" extra, but only while Util reports the app in the foreground.
            // In the background this method neither starts the service nor queues the payload.
            if (!this.isServiceRunning(context, RuntimeData.getInstance().getAppConfig().service.getName())) {
                MLog.i(TAG, "启动服务" + RuntimeData.getInstance().getAppConfig().service.getName());
                Intent service = new Intent();
                //开启service服务
                service.setComponent(new ComponentName(context.getPackageName(), RuntimeData.getInstance().getAppConfig().service.getName()));
                service.setPackage(context.getPackageName());
                service.setAction("action");
                Bundle bundle = new Bundle();
                bundle.putByteArray("offline_notification", payload);
                service.putExtras(bundle);
                if (!Util.isApplicationBroughtToBackground(context)) {
                    context.startService(service);
                }

            } else {
                // With the service already running, the bytes join MsgPush's queue, where its
                // worker thread dispatches and parses them.
                MsgPush.getInstance().message(payload);
            }
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        MLog.d(TAG, "onReceiveCommandResult -> " );
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

}
