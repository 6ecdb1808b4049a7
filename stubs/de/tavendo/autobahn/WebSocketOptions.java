package de.tavendo.autobahn;

/**
 * Stand-in for Autobahn Android's WebSocketOptions: the defaults the connection uses (the app sets
 * none of them).
 */
public class WebSocketOptions {

	private boolean mTcpNoDelay = true;
	private int mSocketConnectTimeout = 6000;

	public boolean getTcpNoDelay() {
		return mTcpNoDelay;
	}

	public int getSocketConnectTimeout() {
		return mSocketConnectTimeout;
	}
}
