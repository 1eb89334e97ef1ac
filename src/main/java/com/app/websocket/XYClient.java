/*
 * Wraps a WebSocket connection, optionally over TLS. Each incoming text frame is parsed with Gson
 * into a MsgP and passed, with its raw bytes, to the listener given at construction. The close and
 * error callbacks set a shared connectClosed flag, which callers poll through isConnectClosed.
 * Outgoing text goes through sendData, which checks that the socket is open, or through
 * sendHeartbeat, which sends without that check and limits its debug logging.
 */
package com.app.websocket;

import android.util.Log;

import com.app.model.protocol.MsgP;
import com.app.util.MLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class XYClient extends WebSocketClient {
    public interface XYSocketListener {
        void onError(final Exception ex);

        void onClose();

        void onWSMessage(final MsgP json, final byte[] msg);
    }

    private XYSocketListener listener;
    private Gson gson = new Gson();
    /**
     * Counts heartbeat log lines. The value -1 means heartbeat logging is switched off for this
     * client.
     */
    private int logCount = 0;
    /**
     * Set by onClose and onError and never cleared here, so a closed client stays marked closed.
     */
    private boolean connectClosed = false;
    private boolean isOnline = false;

    public boolean isConnectClosed() {
        return connectClosed;
    }

    public XYClient(URI serverUri, XYSocketListener listener, boolean isWss) throws IOException {
        super(serverUri);
        this.listener = listener;
        // For wss, a TLS socket from a default-initialised context is installed before connecting,
        // so the handshake runs over it.
        if(isWss){
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                // Default trust managers: the server certificate is verified by the system
                sslContext.init(null, null, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SocketFactory factory = sslContext.getSocketFactory();

            setSocket(factory.createSocket());
        }

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

        MLog.v("XX", "" + code + " Connection closed by "
                + (remote ? "remote peer" : "us") + ",原因:" + reason);
        // The listener hears only closes started by the peer; a close this side starts only sets
        // the flag.
        if (remote) {
            if (listener != null) {
                listener.onClose();
            }
        }

        connectClosed = true;
    }

    @Override
    public void onError(Exception ex) {
        if (listener != null) {
            listener.onError(ex);
        }
        ex.printStackTrace();
        // An error also counts as closed. The listener is told before the flag is set.
        connectClosed = true;

    }

    @Override
    public void onMessage(String message) {
        if (listener != null) {
            // getBytes uses the platform default charset for the raw bytes that go with the parsed
            // MsgP.
            listener.onWSMessage(gson.fromJson(message, MsgP.class), message.getBytes());
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        MLog.d("XX", "opened connection" + ":" + handshake.getHttpStatusMessage() + "," + handshake.getContent());

    }


    public boolean sendData(String data) {
        boolean result = false;
        try {
            // If the socket is not OPEN, nothing is sent and false is returned. The debug log
            // below still records the data.
            if (getReadyState().equals(WebSocket.READYSTATE.OPEN)) {
                send(data);
                result = true;
            }
        } catch (Exception e) {
            MLog.e("XX", "发送webscoket错误: " + e.toString());
            return false;
        }
        if (MLog.debug) {
            MLog.i("XX", "发送webscoket: " + data);
        }
        return result;
    }

    public void sendHeartbeat(SendMsgB data) {
        String value = data.getValue();
        try {
            // There is no ready-state check here. A failed send logs a warning and skips the debug
            // log.
            send(value);
        } catch (Exception e) {
            MLog.w("XX", "发送心跳包: " + e.toString());
            return;
        }
        if (MLog.debug) {
            // Counts 0 to 11 each log a heartbeat. At 12, one notice is logged and the count
            // becomes -1, which neither branch matches, so logging stops.
            if (logCount >= 0 && logCount < 12) {//防止日志太多刷屏
                Log.v("XX", "发送心跳包: " + value);
                logCount++;
            } else if (logCount >= 12) {
                Log.v("XX", "防止日志太多刷屏，不发了");
                logCount = -1;
            }

        }
    }

}
