/*
 * Keeps one long-lived streaming HTTP connection open, splits the response into lines and turns
 * each line into a message for listeners. The network callback thread puts lines into a shared
 * queue. A worker thread parses them as ICometB and posts them to a Handler, and allMessage then
 * acts on each message type. A status field moves between none, running, stopped and waiting.
 * connect starts only from none, and reconnect waits 3, 12 and then 60 seconds between attempts,
 * raising the seq query parameter on the first attempt.
 */
package com.app.msg;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.HttpConfig;
import com.app.model.net.HttpResponseHandler;
import com.app.model.protocol.bean.ICometB;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.NetCallback;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Timer;
import java.util.TimerTask;

public class CoreMessage extends MsgBase {

	private final String TAG = "XX";
	private static CoreMessage _instance;

	public static CoreMessage instance() {
		if (_instance == null) {
			_instance = new CoreMessage();
		}
		return _instance;
	}

	public CoreMessage() {
        HttpConfig httpConfig = new HttpConfig();
        int time = TIMEOUT;
        // TIMEOUT is the constant 40, so all three values passed to setTime are 40.
        httpConfig.setTime(time,time,time);
        httpCaller = HTTPCaller.newInstance().setHttpConfig(httpConfig);
	}

	private final int STATUS_NONE = 0;
	private final int STATUS_RUN = 1;
	private final int STATUS_STOP = 2;
	private final int STATUS_WAIT = 3;
	private final int TIMEOUT = 40;

	private String url = null;
	/**
	 * Volatile because the stream, timer and caller threads write it while the read loop and the
	 * worker thread poll it; the read loop stops once it sees STATUS_STOP.
	 */
	private volatile int status = STATUS_NONE;
	private HTTPCaller httpCaller = null;

	private ConcurrentLinkedQueue<String> strMessageQueue = null;
	private Thread thread = null;

	private long lastNoopTime = 0;

	private int seq = 0;

	/**
	 * Retry delays in seconds, indexed by mReconnTimes and capped at the last entry.
	 */
	private final int[] DELAY = { 3, 12, 60 };
	private int mReconnTimes = 0;
	private String connectionKey = CoreMessage.class.getSimpleName();// 用来管理，取消网络请求。
	private Timer timer = null;

    private Class clazz;

	public void allMessage(ICometB m) {
		if (m.isData()) {
			// A data message updates seq before it is dispatched, and its content is parsed as the
			// class given to startMsgService.
			seq = m.seq;
			super.allMessage(m.content, clazz);
		} else if (m.isNoop()) {
			lastNoopTime = System.currentTimeMillis();
		} else if (m.isReset()) {
			seq = m.seq;
		} else if (m.isClose()) {
			MLog.i(TAG, "CoreMessage:allMessage 关闭长连接");
			stopMsgService();
		} else {
			MLog.e(TAG, "CoreMessage:"+"error");
		}
	}

	private void addStrQueue(String msg) {
		if (TextUtils.isEmpty(msg))
			return;
		// 数据超量，通过移除一定的数据来缓解压力。
		if (strMessageQueue.size() > 1000) {
			for (int i = 0; i < 100; i++) {
				strMessageQueue.remove();
			}
		}
		// 因放在网络请求的onStream。所以，这其实是对网络请求的回调线程。
		strMessageQueue.add(msg);
	}

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * this object, and allMessage runs on that thread rather than on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            allMessage((ICometB) msg.obj);
        }
    };

	// 队列读取消息。独立与消息接收线程。
	private void startMsgQueue() {

		if (thread != null) {
			if (thread.isAlive()) {
				return;
			}
		}

		thread = new Thread() {
			public void run() {
				while (true) {
					try {
						// Each line is parsed and posted on its own; a line that fails to parse is
						// caught below, printed and skipped, and the loop continues.
						if (strMessageQueue.size() > 0) {
							String str = strMessageQueue.remove();
								ICometB m = JSON.parseObject(str, ICometB.class);
                                Message msg = handler.obtainMessage();
                                msg.obj = m;
                                msg.sendToTarget();
							} else {
								// Polls every 500 ms while the stream is running and every 1000 ms
								// otherwise.
								if (status == STATUS_RUN)
									Thread.sleep(500);
								else
									Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
						return;// stopMsgService 中断了本线程。
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		thread.start();
	}

	protected void connect() {

		if (status == STATUS_NONE) {
			;
		} else {
			return;
		}

		if (strMessageQueue == null) {
			strMessageQueue = new ConcurrentLinkedQueue<String>();
		} else {
			strMessageQueue.clear();
		}
		// 没有的话，去开启吧。
		startMsgQueue();

		MLog.i(TAG, "CoreMessage 连接key:"+connectionKey + "url");
		// 真的开启网络请求。
		httpCaller.get(connectionKey, url, null, new HttpResponseHandler(true) {
			public void onFailure(int statusCode, byte[] errorResponse) {
				MLog.i(TAG, "CoreMessage:"+"onFailure status:" + statusCode);
				reconnect();
			}

			public void onSuccess(int statusCode, Header[] headers,
					byte[] content) {
				MLog.i(TAG, "CoreMessage:"+"Icomet:建立成功" + statusCode);
				reconnect();
			}

			public void onStream(int statusCode, InputStream is) {
				if (statusCode == 200) {

					// Only a 200 stream marks the connection running and resets the retry count;
					// other status codes do nothing in this method.
					status = STATUS_RUN;

					mReconnTimes = 0;

					BufferedReader breader = new BufferedReader(
							new InputStreamReader(is));

					try {
						while (status == STATUS_RUN) {
							MLog.i(TAG, "CoreMessage:"+"开始读取消息");
							String readlineMsg = breader.readLine();
							if (readlineMsg != null) {
								MLog.i(TAG, "CoreMessage:"+"收到消息行:" + readlineMsg);
								addStrQueue(readlineMsg);
							} else {
								// 服务器正常关闭了长连接，与出异常时一样重连。
								throw new EOFException();
							}
						}
					} catch (Exception ioe) {
						// 出异常的时候，关闭长连接。并且开启关闭监听。等待网络的恢复。
						MLog.e(TAG, "CoreMessage:"+"出异常了:" + ioe.toString());
						// closeConnection sets STATUS_STOP before cancelling, so an exception
						// caused by that cancel does not start a reconnect.
						if (status == STATUS_RUN) {
							MLog.e(TAG, "CoreMessage:"+"出异常了开始进行重连");
							reconnect();
						}
					}
				}
			}
		},false);
	}

	protected void closeConnection() {
		if (status == STATUS_RUN) {
			MLog.i(TAG, "CoreMessage:"+"status:"+ status + " connectionKey:" + connectionKey);
			status = STATUS_STOP;// 先置状态，被取消唤醒的读取线程才不会当作断线去重连。
			httpCaller.autoCancel(connectionKey);
		}
		status = STATUS_STOP;
	}

	// 关闭连接。然后，等待。最后连接。
	protected void reconnect() {
		// A retry is already scheduled, so a second failure callback does not queue another one.
		if (status == STATUS_WAIT) {
			return;
		}
		closeConnection();

		if (Util.isNetworkAvailable(RuntimeData.getInstance().getContext())) {
			status = STATUS_WAIT;
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The delay was picked from mReconnTimes before this increment, giving 3 s for
					// the first try, 12 s for the second and 60 s from the third on.
					mReconnTimes++;
					if (mReconnTimes == 1) {
						// Only on the first retry. Example: with the url ending in seq=7 and seq
						// at 9, seq becomes 10 and the url is rewritten to seq=10. A url with an
						// empty seq= gets the number inserted, and a url without seq gets &seq=10
						// appended.
						seq += 1;
						// 截取到url中的seq
						String parameter = Uri.parse(url).getQueryParameter(
								"seq");
						if (TextUtils.isEmpty(parameter)) {// 如果seq为空，直接把默认seq加在url的末尾
							if (url.indexOf("seq=") > -1)
								url = url.replace("seq=", "seq=" + seq);
							else
								url += "&seq=" + seq;

						} else {
							url = url.replace("seq=" + parameter, "seq=" + seq);
						}
					}

					MLog.i(TAG, "CoreMessage:"+"url:" + url);
					// Status has to return to none, or connect returns at once.
					status = STATUS_NONE;
					connect();
				}
			}, DELAY[mReconnTimes > 2 ? 2 : mReconnTimes] * 1000);
		} else {
			// With no network the status stays stopped, and a callback registered under
			// connectionKey calls reconnect when the network returns.
			MLog.i(TAG, "CoreMessage:"+"网络不可用。。。开始监听");
			RuntimeData.getInstance().registerNetCallback(connectionKey,
					new NetCallback() {

						@Override
						public void netCallback() {
							MLog.i(TAG, "CoreMessage:"+"网络连接。。。。");
							reconnect();

						}
					});
		}

	}

	@Override
	public void startMsgService(String url, Class p) {
		if (status == STATUS_RUN)
			return;
		if (TextUtils.isEmpty(url))
			return;
		this.url = url;
		if (url.contains("?")) {// 在重连的时候会在connect中用到，此处只获取一次
			// Example: for a url whose query is cid=5&seq=7, the key is cid=5&seq=7. The key is
			// taken only here, so the seq rewrites in reconnect do not change the key used to
			// cancel the request.
			connectionKey = url.substring(url.indexOf("?") + 1, url.length());
		}
		MLog.i(TAG, "CoreMessage:"+"连接key:"+connectionKey);
        clazz = p;
		connect();
	}

	@Override
	public void stopMsgService() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		closeConnection();
		if (thread != null) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
		}
		thread = null;
		// Reset to none so that a later startMsgService can connect again.
		status = STATUS_NONE;
	}
}
