/*
 * Polls the /api/notifies endpoint from a background thread and hands each raw response to
 * allMessage. The thread loops while isRunning and blocks on its own monitor while isPause is set.
 * onPause and onResume flip that flag under the same lock. Stopping clears isRunning and
 * interrupts the thread. Requests are issued both through the handler and directly from the
 * polling thread.
 */
package com.app.msg;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.HttpResponseHandler;
import com.app.model.protocol.NotifiesP;
import com.app.util.MLog;

public class MsgPolling extends MsgBase {

    private static MsgPolling _instance = null;
    private Thread threadNotify = null;
    private boolean isRunning = false;
    private boolean isPause = false;
    private Handler handler = null;
    private final int HANDLER_REQUEST_NOTIFY = 0;


    private MsgPolling() {
        // The handler binds to the Looper of the thread that constructs the singleton. A
        // HANDLER_REQUEST_NOTIFY message makes it call getNotifies on that thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_REQUEST_NOTIFY) {
                    getNotifies();
                }
            }
        };
    }

    public static MsgPolling Instance() {
        if (_instance == null) {
            _instance = new MsgPolling();
        }
        return _instance;
    }

    public void startPolling() {
        if (this.threadNotify == null || !this.threadNotify.isAlive()) {
            this.threadNotify = new Thread() {
                public void run() {
                    super.run();
                    try {
                        while (isRunning) {//轮询
                            MLog.d("notifies", "getNotifyes");
                            // Pause is honoured only at the top of a pass, so a pass that is
                            // already sleeping still sends its requests before waiting. The wait
                            // releases the monitor so that onResume can take it and notify.
                            synchronized (MsgPolling.this.threadNotify) {
                                while (isPause) {
                                    MsgPolling.this.threadNotify.wait();
                                }
                            }
                            // One pass is a 10 s sleep, a request through the handler, a direct
                            // request, then a 22 s sleep, which gives about two requests every 32
                            // s. An interrupt during a sleep or the wait lands in the catch below
                            // and ends the thread.
                            Thread.sleep(10000);
                            handler.sendEmptyMessage(HANDLER_REQUEST_NOTIFY);
                            getNotifies();
                            Thread.sleep(22000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Set before start so that the new thread's first loop check sees true.
            this.isRunning = true;
            this.threadNotify.start();
        }
    }

    public void stopOldMessage() {
        this.isRunning = false;
        // Cleared along with isRunning, so a later startPolling does not begin in the paused
        // state.
        this.isPause = false;

        if (this.threadNotify != null && this.threadNotify.isAlive()) {
            this.threadNotify.interrupt();
        }
    }

    public void onPause() {
        if (this.threadNotify != null && this.threadNotify.isAlive()) {
            synchronized (MsgPolling.this.threadNotify) {
                MsgPolling.this.isPause = true;
            }
        }
    }

    public void onResume() {
        // Acts only when paused. notify wakes the one thread waiting on this monitor.
        if (this.threadNotify != null && this.threadNotify.isAlive() && isPause) {
            synchronized (MsgPolling.this.threadNotify) {
                MsgPolling.this.isPause = false;
                MsgPolling.this.threadNotify.notify();
            }
        }
    }


    private HttpResponseHandler callback = new HttpResponseHandler() {
        @Override
        public void onSuccess(int status, Header[] headers, byte[] bytes) {
            String text;
            try {
                text = new String(bytes, "utf-8");
                if (MLog.debug) {
                    MLog.i("Http", "notify " + status + " " + text);
                }

                NotifiesP notifiesP = JSON.parseObject(text, NotifiesP.class);

                if (notifiesP != null && notifiesP.getMessage_groups() != null) {
                    long now_at = 0;
                    // The x-now-at header is matched by trimmed, lower-cased name. A value that
                    // fails Long.parseLong throws into the catch below, which also skips
                    // allMessage.
                    if (headers != null && headers.length > 0) {
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().trim().toLowerCase().equals("x-now-at")) {
                                now_at = Long.parseLong(headers[i].getValue().trim());
                                break;
                            }
                        }
                    }
                    if (now_at > 0) {
                        long diff = ((System.currentTimeMillis() / 1000) - now_at);
                        for (int j = 0; j < notifiesP.getMessage_groups().size(); j++) {
                        }
                    }
                }
                // The raw bytes are forwarded whether or not message_groups were present; only an
                // exception thrown earlier stops them.
                allMessage(bytes);
            } catch (Exception ex) {
                if (MLog.debug) {
                    ex.printStackTrace();
                }
            }
        }

    };

    private void getNotifies() {
        String url = RuntimeData.getInstance().getURL("/api/notifies");
        HTTPCaller.Instance().get(url, RuntimeData.getInstance().getHeaders(), this.callback);
    }

    @Override
    public void stopMsgService() {
        // Unlike stopOldMessage, this leaves isPause set. A paused thread still exits, because the
        // interrupt breaks its wait.
        if (this.threadNotify != null && this.threadNotify.isAlive()) {
            this.isRunning = false;
            this.threadNotify.interrupt();
        }
    }

    @Override
    public void startMsgService() {
        startPolling();
    }
}
