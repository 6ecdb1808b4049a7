package de.tavendo.autobahn;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Autobahn Android's WebSocketConnection, handing on to Java-WebSocket's client.
 * The URI passes through server.Servers.local, so the setting "alvolor.servers" can point it at
 * the replacement IM server. Java-WebSocket calls back on its own thread; every handler call is
 * posted to the main looper, where Autobahn delivered them.
 */
public class WebSocketConnection {

	public static final int CLOSE_NORMAL = 1;
	public static final int CLOSE_CANNOT_CONNECT = 2;
	public static final int CLOSE_CONNECTION_LOST = 3;
	public static final int CLOSE_PROTOCOL_ERROR = 4;
	public static final int CLOSE_INTERNAL_ERROR = 5;
	public static final int CLOSE_SERVER_ERROR = 6;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/** A Java-WebSocket client is single-use, so each connect makes a new one. */
	private WebSocketClient mClient;

	/**
	 * Asynchronous: the outcome arrives as onOpen or onClose(CLOSE_CANNOT_CONNECT, ...).
	 * Subprotocols are not offered (the caller passes none).
	 */
	public void connect(String wsUri, String[] wsSubprotocols, final WebSocket.ConnectionHandler wsHandler,
			WebSocketOptions options, List<BasicNameValuePair> headers) throws WebSocketException {
		if (isConnected()) {
			throw new WebSocketException("already connected");
		}
		URI uri;
		try {
			uri = new URI(server.Servers.local(wsUri));
		} catch (URISyntaxException e) {
			throw new WebSocketException("invalid WebSockets URI");
		}
		if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
			throw new WebSocketException("unsupported scheme for WebSockets URI");
		}
		Map<String, String> httpHeaders = new HashMap<String, String>();
		if (headers != null) {
			for (BasicNameValuePair header : headers) {
				httpHeaders.put(header.getName(), header.getValue());
			}
		}

		mClient = new WebSocketClient(uri, new Draft_6455(), httpHeaders, options.getSocketConnectTimeout()) {

			private boolean mClosed;

			@Override
			public void onOpen(ServerHandshake handshake) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						wsHandler.onOpen();
					}
				});
			}

			@Override
			public void onMessage(final String message) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						wsHandler.onTextMessage(message);
					}
				});
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				final byte[] payload = new byte[bytes.remaining()];
				bytes.get(payload);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						wsHandler.onBinaryMessage(payload);
					}
				});
			}

			@Override
			public void onClose(int code, final String reason, boolean remote) {
				// onError is followed by onClose; the handler hears of the end once.
				synchronized (this) {
					if (mClosed) {
						return;
					}
					mClosed = true;
				}
				final int closeCode = toCloseCode(code, remote);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						wsHandler.onClose(closeCode, reason);
					}
				});
			}

			@Override
			public void onError(Exception ex) {
				// The close that follows reports it.
			}
		};
		mClient.setTcpNoDelay(options.getTcpNoDelay());
		mClient.connect();
	}

	private static int toCloseCode(int code, boolean remote) {
		switch (code) {
		case CloseFrame.NORMAL:
		case CloseFrame.GOING_AWAY:
			return CLOSE_NORMAL;
		case CloseFrame.NEVER_CONNECTED:
			return CLOSE_CANNOT_CONNECT;
		case CloseFrame.ABNORMAL_CLOSE:
			return CLOSE_CONNECTION_LOST;
		case CloseFrame.PROTOCOL_ERROR:
			return CLOSE_PROTOCOL_ERROR;
		default:
			return remote ? CLOSE_SERVER_ERROR : CLOSE_INTERNAL_ERROR;
		}
	}

	public boolean isConnected() {
		return mClient != null && mClient.isOpen();
	}

	/** Sends close 1000; onClose(CLOSE_NORMAL, ...) follows. */
	public void disconnect() {
		if (mClient != null) {
			mClient.close();
		}
	}

	/** Returns false when the socket is not open, true once the frame is queued. */
	public boolean sendTextMessage(String payload) {
		try {
			mClient.send(payload);
			return true;
		} catch (WebsocketNotConnectedException e) {
			return false;
		}
	}

	public void sendBinaryMessage(byte[] payload) {
		mClient.send(payload);
	}

	/** The payload is UTF-8 text, sent as a text frame. */
	public void sendRawTextMessage(byte[] payload) {
		mClient.send(new String(payload, Charset.forName("UTF-8")));
	}
}
