package de.tavendo.autobahn;

/**
 * Stand-in for Autobahn Android's WebSocket interface: only the nested handler that the IM SDK
 * implements. Every callback arrives on the main thread.
 */
public interface WebSocket {

	interface ConnectionHandler {

		/** Handshake done, the socket is open. */
		void onOpen();

		/**
		 * The connection is gone. code is one of WebSocketConnection's CLOSE_* values
		 * (1 normal, 2 cannot connect, 3 connection lost, 4 protocol error, 5 internal error,
		 * 6 server error).
		 */
		void onClose(int code, String reason);

		void onTextMessage(String payload);

		/** Text frames as UTF-8 bytes; this stand-in never delivers them. */
		void onRawTextMessage(byte[] payload);

		void onBinaryMessage(byte[] payload);
	}
}
