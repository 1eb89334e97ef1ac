/*
 * Singleton that queues raw push payloads and dispatches them on one worker thread. message()
 * appends bytes under the queue lock. The worker peeks at the head, passes it to allMessage,
 * parses it into MsgP for arrival statistics, and then removes it. Once the queue has been idle
 * for 10 s after a message, the worker asks the handler to report the gathered push ids and codes
 * through IAppController.pushStats. A successful reply resets the idle timer.
 */
package com.app.msg;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MsgP;
import com.app.util.MLog;

import java.util.LinkedList;

public class MsgPush extends MsgBase<byte[]> {

    public static final int MSG_REPORT_PUSH_ID = 0x5;
    private static MsgPush _instance = null;

    private boolean isRunning = false;
    private LinkedList<byte[]> msgQueue = null;
    private Thread thread = null;
    private long lastMsgReceiveTime = 0l;
    /**
     * Parsed messages waiting for an arrival report. The worker thread fills this list and the
     * handler drains it.
     */
    private LinkedList<MsgP> msgPLinkedList = new LinkedList<MsgP>();

    public static MsgPush getInstance() {
        if (MsgPush._instance == null) {
            MsgPush._instance = new MsgPush();
        }
        return MsgPush._instance;
    }

    /**
     * Bound to the Looper of the thread that first calls getInstance, so the report runs on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REPORT_PUSH_ID) {
                if (msgPLinkedList.size() > 0) {
                    StringBuilder push_codeBuild = new StringBuilder();
                    StringBuilder push_IdBuild = new StringBuilder();
                    boolean fistTag = true;
                    while (msgPLinkedList.size() > 0) {
                        // Builds two parallel comma-joined lists. A separator is added for every
                        // entry, but values are added only when push_code is non-empty. For codes
                        // "a", "" and "b" with ids 1, 2 and 3, this gives codes "a,,b" and ids
                        // "1,,3".
                        if (fistTag) {
                            fistTag = false;
                        } else {
                            push_codeBuild.append(",");
                            push_IdBuild.append(",");
                        }
                        MsgP msgP = msgPLinkedList.removeFirst();
                        if (!TextUtils.isEmpty(msgP.getPush_code())) {
                            push_codeBuild.append(msgP.getPush_code());
                            push_IdBuild.append(msgP.getId());
                        }

                    }
                    MLog.i("mira", "所有消息id:" + push_IdBuild.toString() + " code:" + push_codeBuild.toString());
                    appController.pushStats(push_IdBuild.toString(), push_codeBuild.toString(), "arrived", new RequestDataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP obj) {
                            // Only an error_code of 0 resets lastMsgReceiveTime, and that stops
                            // the worker's reposting. Otherwise the worker keeps posting about
                            // once a second, and the handler reports only when new entries have
                            // arrived.
                            if (obj != null && obj.getError_code() == 0) {
                                lastMsgReceiveTime = 0l;
                                msgPLinkedList.clear();
                            }
                        }
                    });
                }
            }
        }
    };

    private IAppController appController;

    private MsgPush() {
        this.msgQueue = new LinkedList<byte[]>();
        appController = ControllerFactory.getAppController();
    }

    public void cidChange(String cid, String towhere) {
        MLog.d("tqv", "cidChange");
        RuntimeData.getInstance().setCid(cid, towhere);
        appController.getFunctionRouter().bindCid();
    }

    public void message(byte[] bytes) {
        // Null is ignored. The lock is shared with the worker's peek and remove.
        if (bytes != null) {
            synchronized (this.msgQueue) {
                this.msgQueue.add(bytes);
            }
        }
    }

    private void addPush(MsgP msgP) {
        msgPLinkedList.add(msgP);
    }

    private void startQueue() {
        // A live worker is reused, so repeated calls run at most one thread.
        if (this.thread != null && this.thread.isAlive()) {
            return;
        }
        this.thread = new Thread() {
            public void run() {
                try {
                    while (isRunning) {
                        long curTime = System.currentTimeMillis();
                        byte[] bytes = null;
                        synchronized (msgQueue) {
                            if (msgQueue.size() > 0) {
                                // The head is only peeked at here and is removed after processing.
                                // If processing throws, the catch below drops that same entry.
                                bytes = msgQueue.getFirst();
                            }
                        }
                        if (bytes != null) {

                            allMessage(bytes);
                            addPush((MsgP) JSON.parseObject(bytes, MsgP.class));
                            lastMsgReceiveTime = curTime; // 最后消息接受时间
                            MLog.d("MsgPush", new String(bytes));
                            synchronized (msgQueue) {
                                msgQueue.removeFirst();
                            }
                         } else {
                            try {
                                // Example: a last message at t=0 triggers nothing until t=10 s,
                                // then one report request per idle second until a successful reply
                                // sets the time back to 0. A value of 0 means no message has
                                // arrived since the last reset.
                                if (curTime - lastMsgReceiveTime >= 10 * 1000 && lastMsgReceiveTime != 0) { // 超过10秒,上报推送消息到达接口,同时重置数据
                                    Message message = handler.obtainMessage();
                                    message.what = MSG_REPORT_PUSH_ID;
                                    message.sendToTarget();
                                }
                                // An interrupt from stopQueue lands in the inner catch. The loop
                                // then exits because stopMsgService has already cleared isRunning.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                if (MLog.debug) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    if (MLog.debug) {
                        e.printStackTrace();
                    }
                    // A payload that throws is discarded, and run() is re-entered on the same
                    // thread so the worker keeps going.
                    synchronized (msgQueue) {
                        if (msgQueue.size() > 0) {
                            msgQueue.remove(0);
                        }
                    }
                    run();
                }
            }
        };
        this.thread.start();
    }

    private void stopQueue() {
        if (this.thread != null && this.thread.isAlive()) {
            this.thread.interrupt();
        }
    }

    @Override
    public void stopMsgService() {
        if (this.isRunning) {
            this.isRunning = false;
            RuntimeData.getInstance().getContext();
            this.stopQueue();
        }
    }

    @Override
    public void startMsgService() {
        if (this.isRunning) {
            return;
        }
        this.isRunning = true;
        MLog.d("getuiService....start");
        this.startQueue();

        if (MLog.debug) {
            MLog.d("msg", "startMsgService");
        }
    }
}
