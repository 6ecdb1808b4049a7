/*
 * One helper closes a Closeable; it ignores null and logs any exception instead of throwing it.
 */
package com.mx.alvolor.tools;

import java.io.Closeable;

public class IoUtils {

	private IoUtils() {
	}

	/**
	 * 安静地关闭流或游标（Cursor 也是 Closeable），null 不做处理，关闭时的异常只打印
	 */
	public static void closeStream(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
