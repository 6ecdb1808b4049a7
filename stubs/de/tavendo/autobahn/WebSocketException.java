package de.tavendo.autobahn;

/**
 * Stand-in for Autobahn Android's WebSocketException: thrown by connect for a bad URI or a socket
 * that is already open.
 */
public class WebSocketException extends Exception {

	private static final long serialVersionUID = 1L;

	public WebSocketException(String message) {
		super(message);
	}
}
