/*
 * Wraps an Autobahn WebSocket connection and relays its events. connect builds the URI from
 * IMConstant.WS_URI plus skey and Origin query parameters. The send methods pass data on only
 * while the socket is connected. The wrapper registers itself as the library's handler and
 * forwards each event to the handler given to setConnectionHanlder, so that handler should be set
 * before connect if it is to see onOpen.
 */
package com.jalnotor.im.sdk.net;

import com.jalnotor.im.sdk.utils.IMConstant;
import com.jalnotor.im.sdk.utils.LogUtils;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

/**
 * Wrapper Web Socket 库
 *
 */
public class WebSocketConnectionWrapper implements IConnection, WebSocket.ConnectionHandler {

    /**
     * One connection object per wrapper, created eagerly and reused for every connect and
     * disconnect.
     */
    private WebSocketConnection mConnection = new WebSocketConnection();
    /**
     * Null until setConnectionHanlder is called; while null, incoming events are only logged and
     * then dropped.
     */
    private WebSocket.ConnectionHandler mConnectionHandler;

    public void setConnectionHanlder(WebSocket.ConnectionHandler connectionHandler) {
        mConnectionHandler = connectionHandler;
    }

    public void connect(String skey, String origin) throws WebSocketException {
        // A call while already connected is ignored, so the existing session and its skey stay in
        // use.
        if (!mConnection.isConnected()) {
            StringBuffer connectionUri = new StringBuffer(IMConstant.WS_URI);
            // For example, skey "abc" and origin "app" give WS_URI + "?skey=abc&Origin=app".
            connectionUri.append("?").append("skey=").append(skey)
                    .append("&Origin=").append(origin);

            // skey 不写入日志
            LogUtils.d("MxIm", "WebSocketConnectionWrapper connect wuUri = "
                    + IMConstant.WS_URI + " Origin = " + origin);
            // No subprotocols and no extra headers are passed, and default options are used;
            // passing this wrapper as handler makes the library call the on* methods below.
            mConnection.connect(connectionUri.toString(), null,
                    this, new WebSocketOptions(), null);
        }
    }

    public boolean isConnect() {
        return mConnection.isConnected();
    }

    public void disconnect() {
        // The guard makes disconnect a no-op when no connection is open.
        if (mConnection.isConnected()) {
            mConnection.disconnect();
        }
    }

    public boolean sendText(String text) {
        if (mConnection.isConnected()) {
            LogUtils.d("MxIm", "WebSocketConnectionWrapper sendText text = " + text);
            // Returns the library's result; when not connected, false is returned without sending
            // anything.
            return mConnection.sendTextMessage(text);
        }

        return false;
    }

    public void sendBinaryMessage(byte[] payload) {
        // Null or empty payloads are dropped silently, which also keeps the payload[0] read in the
        // log line in range.
        if (payload == null || payload.length < 1) {
            return;
        }
        if (mConnection.isConnected()) {
            // Logs only the numeric value of the first byte, not the whole payload.
            LogUtils.d("MxIm", "WebSocketConnectionWrapper sendBinaryMessage text = " + (int) payload[0]);
            mConnection.sendBinaryMessage(payload);
        }
    }

    public void sendRawTextMessage(byte[] payload) {
        // Same guard as sendBinaryMessage: empty or null input returns before any log or send.
        if (payload == null || payload.length < 1) {
            return;
        }
        if (mConnection.isConnected()) {
            LogUtils.d("MxIm", "WebSocketConnectionWrapper sendRawTextMessage text = " + (int) payload[0]);
            mConnection.sendRawTextMessage(payload);
        }
    }

    @Override
    public void onOpen() {
        LogUtils.d("MxIm", "WebSocketConnectionWrapper onOpen");
        if (mConnectionHandler != null) {
            mConnectionHandler.onOpen();
        }
    }

    @Override
    public void onClose(int code, String reason) {
        // The thread id is logged to show which thread delivers close events.
        LogUtils.d("MxIm", "WebSocketConnectionWrapper onClose code = " + code + " reason = " + reason
                + " Thread.currentThread().getId() = " + Thread.currentThread().getId());
        // Each callback forwards unchanged and only when a handler has been set.
        if (mConnectionHandler != null) {
            mConnectionHandler.onClose(code, reason);
        }
    }

    @Override
    public void onTextMessage(String payload) {
        LogUtils.d("MxIm", "WebSocketConnectionWrapper onTextMessage payload = " + payload);
        if (mConnectionHandler != null) {
            mConnectionHandler.onTextMessage(payload);
        }
    }

    @Override
    public void onRawTextMessage(byte[] payload) {
        LogUtils.d("MxIm", "WebSocketConnectionWrapper onRawTextMessage payload = " + payload);
        if (mConnectionHandler != null) {
            mConnectionHandler.onRawTextMessage(payload);
        }
    }

    @Override
    public void onBinaryMessage(byte[] payload) {
        LogUtils.d("MxIm", "WebSocketConnectionWrapper onBinaryMessage payload = " + payload);
        if (mConnectionHandler != null) {
            mConnectionHandler.onBinaryMessage(payload);
        }
    }

}
