/*
 * Keeps one websocket connection alive for the app and carries room reports and heartbeats over
 * it. init builds a main-thread handler, asks the user controller for the server endpoint and
 * starts a background loop. Once a second, while logged in and an endpoint is known, that loop
 * reconnects when the client is missing or closed and counts ticks toward the next heartbeat.
 * Incoming frames arrive through the XYClient listener callbacks. "create_token" frames set the
 * online_token that every later SendMsgB carries, and other frames are rewritten and posted to the
 * handler. disConnect ends the loop, which then closes the client.
 */
package com.app.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.MsgP;
import com.app.service.YYServiceMain;
import com.app.util.MLog;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WSManager implements XYClient.XYSocketListener {
    public final static String ROOM_NOTICE_REPORT = "room_notice_report";
    public final static String GAME_NOTICE_REPORT = "game_notice_report";
    public final static String SINK_NOTICE_REPORT = "sink_notice_report";
    public final static String ENTER_ROOM_REPORT = "enter_room_report";
    public final static String EXIT_ROOM_REPORT = "exit_room_report";
    public final static String DOWN_REPORT = "down_report";
    public final static String UP_DEPORT = "up_report";
    public final static String HANG_UP_REPORT = "hang_up_report";
    public final static String SEND_TOPIC_MSG_REPORT = "send_topic_msg_report";
    public final static String RED_PACKET_REPORT = "red_packet_report";
    public final static String SEND_GIFT_REPORT = "send_gift_report";
    public final static String BOOM_GIFT_REPORT = "BOOM_GIFT_REPORT";
    public final static String PK_REPORT = "pk_report";
    public final static String ROOM_SIGNAL_STATUS_REPORT = "room_signal_status_report";
    public final static String ROOM_CHANNEL_STATUS_REPORT = "room_channel_status_report";

    /**
     * Lazily created by instance() with no locking, so all callers share this one manager and its
     * connection state.
     */
    private static WSManager _instance;
    private static final int Websocket_INTERVAL = 1 * 1000;

    /**
     * The loop skips all work until init has set this, even if the thread is already running.
     */
    private boolean isInit = false;

    private WebscoketThread webscoketThread;
    private IUserController userController = null;
    /**
     * Loop flag for WebscoketThread: init sets it, and disConnect clears it so the loop exits
     * within about a second.
     */
    protected boolean runWebScoket = false;
    private String online_token = "";
    private XYClient client = null;
    private Handler handler;
    /**
     * Starts empty, so connect finds no endpoint until getWebsocketAddress's callback replaces it.
     */
    private SocketP socketP = new SocketP();

    private WSManager() {

    }

    public static WSManager instance() {
        if (_instance == null) {
            _instance = new WSManager();
        }
        return _instance;
    }

    /**
     * With no sid this only logs and returns, so nothing connects before login.
     */
    public void connect() {
        String sid = RuntimeData.getInstance().getSid();
        if (TextUtils.isEmpty(sid)) {
            MLog.w("XX", "WSManager:没sid");
            return;
        }
        connect(sid);
    }

    /**
     * Also closes the client at once rather than waiting for the loop to exit and close it.
     */
    public void disConnect() {
        runWebScoket = false;
        if (client != null) {
            client.close();
        }
    }

    /**
     * 主动退出直播间
     */
    public void exitRoomReport(int user_id) {

        if (client != null) {
            SendMsgB send = new SendMsgB(online_token, "");
            send.action = EXIT_ROOM_REPORT;
            send.sid = RuntimeData.getInstance().getSid();
            send.user_id = user_id;

            client.sendData(send.getReportValue());
        } else {
            MLog.e("XX:主服务", "发送Websocket(exitRoomReport)时，client==null");
        }
    }

    /**
     * The endpoint arrives asynchronously in the callback; until then the loop and connect treat
     * the address as missing.
     */
    public void getWebsocketAddress() {
        RequestDataCallback<SocketP> callBack = new RequestDataCallback<SocketP>() {

            @Override
            public void dataCallback(final SocketP info) {
                if (info != null && info.getError() == 0) {
                    MLog.i("XX", "Websocket地址:" + info.getEnd_point() + ",间隔时间:" + info.getPing_interval());
                    socketP = info;
                    // "?sid=" is appended once here, and connect appends the sid itself. An
                    // endpoint E therefore becomes E?sid= and is dialled as E?sid=<sid>.
                    socketP.setEnd_point(info.getEnd_point() + "?sid=");
                } else if (info != null) {
                    MLog.e("XX", "获取Websocket地址错误:" + info.getError_reason());
                } else {
                    MLog.e("XX", "获取Websocket地址错误");
                }

            }
        };
        if (userController == null) {
            userController = BaseControllerFactory.getUserController();
        }
        userController.getSocketServer(callBack);
    }

    public void init() {
        // Every message this handler receives is treated as a String payload and handed to
        // YYServiceMain as bytes on the main thread. That delivery happens whatever the message
        // code.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                String result = (String) msg.obj;
                YYServiceMain.instance().message(result.getBytes());

            }

        };

        userController = BaseControllerFactory.getUserController();
        // The address is fetched only for a logged-in sid. Otherwise the loop keeps skipping until
        // something else calls getWebsocketAddress.
        if (isLogin()) {
            getWebsocketAddress();
        }
        runWebScoket = true;
        isInit = true;
        // The thread clears this reference when it ends, so a later init after disConnect starts a
        // fresh loop instead of doubling it.
        if (webscoketThread == null) {
            webscoketThread = new WebscoketThread();
            webscoketThread.start();
        }
    }

    public boolean isLogin() {
        String sid = RuntimeData.getInstance().getSid();
        if (TextUtils.isEmpty(sid)) {
            return false;
        } else {
            // A sid that begins with one or more digits followed by 'd' counts as not logged in.
            // For example "12dx" gives false and "ab12" gives true.
            Pattern pattern = Pattern.compile("(^\\d+d).*");
            Matcher matcher = pattern.matcher(sid);
            return !matcher.matches();
        }
    }

    @Override
    public void onClose() {
        if (MLog.debug) {
            Log.w("XX:WebSocket", "Websocket关闭!");
        }
    }

    @Override
    public void onError(Exception ex) {
        if (MLog.debug) {
            Log.v("XX:WebSocket", "Websocket错误! " + ex.toString());
        }
    }

    @Override
    public void onWSMessage(MsgP json, byte[] msg) {

        if (json.getAction().equals("ping")) {
            MLog.v("XX", "收到Websocket心跳包");
        } else if (json.getAction().equals("create_token")) {
            if (!TextUtils.isEmpty(json.getOnline_token())) {
                online_token = json.getOnline_token();
            }
            MLog.d("XX", "online_token:" + online_token);
        } else {
            String info = new String(msg);
            MLog.d("XX", "websocket消息:" + info);
            // Replaces everything up to the first brace with a prefix. {"a":1} becomes
            // {"isWebSocket":"true","a":1}. With no brace, indexOf gives -1 and the whole text
            // follows the prefix.
            int braceIndex = info.indexOf("{");
            String afterBrace = info.substring(braceIndex + 1);
            info = "{\"isWebSocket\":\"true\"," + afterBrace;
            // Frames that arrive before init has created the handler are logged and dropped.
            if (handler == null) {
                MLog.e("XX", "websocket:handler没有初始化");
            } else {

                handler.obtainMessage(1, info).sendToTarget();
            }
        }

    }

    /**
     * Runs an initial connect, then ticks once a second; connect blocks and sleeps, which is why
     * it runs here and not on the main thread.
     */
    private class WebscoketThread extends Thread {
        @Override
        public void run() {
            super.run();
            connect();
            // Counts only ticks that pass the guard below, so time spent logged out or without an
            // endpoint does not bring the next heartbeat closer.
            int beartInteve = 0;
            while (runWebScoket) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isInit || !isLogin() || socketP == null || TextUtils.isEmpty(socketP.getEnd_point())) {
                    continue;
                }
                if (!ControllerFactory.getAppController().isNetAvailable()) {
                    MLog.w("XX", "Websocket循环:网络不可用");
                } else {
                    // A closed client is replaced with a new one on the next passing tick, roughly
                    // one second after it closed, plus the one-second pause inside connect.
                    if (client == null || client.isConnectClosed()) {
                        connect();
                    }
                }
                // The server's ping_interval, when positive, overrides the default of 12 ticks.
                int interval = 12;
                if (socketP != null && socketP.getPing_interval() > 0) {
                    interval = socketP.getPing_interval();
                }
                // With interval 12 the counter reaches 12 on the 13th passing tick, which sends a
                // heartbeat and resets to 0. The next one then follows 12 passing ticks later.
                if (beartInteve >= interval) {
                    sendHeartbeat(new SendMsgB(online_token, null));
                    beartInteve = 0;
                }
                beartInteve++;
            }

            // Cleared before closing so init can start a new thread while this one finishes
            // shutting down.
            webscoketThread = null;

            MLog.e("XX:主服务", "销毁Websocket");
            if (client != null) {
                try {
                    client.closeBlocking();
                    client = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上报直播间动态
     *
     * @param user_id
     * @param action
     */
    public void reportAction(int user_id, String action) {
        // Reports are dropped with a log when no client exists. The exitRoom, Agora and web
        // variants handle a null client the same way.
        if (client != null) {
            SendMsgB send = new SendMsgB(online_token, "");
            if (!TextUtils.isEmpty(action)) {
                // Action names get a "_report" suffix unless they already end in "report". "pk"
                // becomes "pk_report", and "up_report" is unchanged. A null or empty action leaves
                // the default "ping".
                if (!action.endsWith("report")) {
                    action = action + "_report";
                }
                send.action = action;
            }
            send.sid = RuntimeData.getInstance().getSid();
            send.user_id = user_id;

            client.sendData(send.getReportValue());
        } else {
            MLog.e("XX:主服务", "发送Websocket(各种上报)时，client==null,action:" + action);
        }
    }

    /**
     * 上报直播间动态
     *
     * @param user_id
     * @param action
     */
    public void reportAgoraAction(int user_id, String action, int userType) {
        if (client != null) {
            SendMsgB send = new SendMsgB(online_token, "");
            if (!TextUtils.isEmpty(action)) {
                if (!action.endsWith("report")) {
                    action = action + "_report";
                }
                send.action = action;
            }
            send.sid = RuntimeData.getInstance().getSid();
            send.user_id = user_id;

            client.sendData(send.getReportValue());
        } else {
            MLog.e("XX:主服务", "发送Websocket(各种上报)时，client==null,action:" + action);
        }
    }

    /**
     * 上报网页信令
     *
     * @param action: ROOM_SIGNAL_STATUS_REPORT：信号播放状态
     *                ROOM_CHANNEL_STATUS_REPORT：音频播放状态
     */
    public void reportWebAction(int user_id, String action) {
        if (client != null) {
            SendMsgB send = new SendMsgB(online_token, "");
            // Unlike reportAction, the action is sent exactly as given, with no suffix added.
            send.action = action;

            send.sid = RuntimeData.getInstance().getSid();
            send.user_id = user_id;

            client.sendData(send.getReportValue());
        } else {
            MLog.e("XX:主服务", "发送Websocket(exitRoomReport)时，client==null");
        }
    }

    /**
     * Returns true whenever a client exists, whether or not the frame actually went out. The sid
     * is filled in here so callers need only supply the token.
     */
    public boolean sendHeartbeat(SendMsgB send) {
        boolean result = false;
        if (client != null) {
            send.sid = RuntimeData.getInstance().getSid();
            client.sendHeartbeat(send);
            result = true;
        } else {
            MLog.e("XX:主服务", "发送Websocket时，client==null");
        }
        return result;
    }

    /**
     * Blocks the calling thread: it closes any old client, waits one second and then waits for the
     * handshake.
     */
    public void connect(String sid) {
        MLog.v("XX:WebSocket", "重连Websocket");
        try {
            if (client != null) {
                client.closeBlocking();
                client = null;
            }
            Thread.sleep(1000);

            // Without an endpoint this waits another second and returns leaving client null, so
            // the loop tries again later.
            if (socketP == null || TextUtils.isEmpty(socketP.getEnd_point())) {
                MLog.w("XX", "未获取到Websocket服务器地址");
                Thread.sleep(1000);
            } else {
                MLog.d("XX", "重连Websocket服务器地址: " + socketP.getEnd_point() + sid);
                // Any endpoint not starting with "ws:" gets a TLS socket, including "wss:"
                // endpoints.
                boolean isWss = !socketP.getEnd_point().startsWith("ws:");

                client = new XYClient(new URI(socketP.getEnd_point() + sid),
                        this, isWss);
                if (client != null) {
                    client.connectBlocking();
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            MLog.e("XX:WebSocket", "Websocket重连:InterruptedException");
        } catch(URISyntaxException | IOException e){
            e.printStackTrace();
            if (MLog.debug) {
                MLog.e("XX:WebSocket", "重连Websocket又失败,继续重连...");
            }
            connect(sid);
        } catch(Exception e){
            MLog.e("XX:WebSocket", "Websocket重连:" + e.toString());
        }
    }


}
