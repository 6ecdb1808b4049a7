/*
 * Each callback receives the ImManager that raised it; onClose also carries a type code and text,
 * and onVerify carries a boolean result and a message.
 */
package com.jalnotor.im.sdk.listener;

import com.jalnotor.im.sdk.ImManager;

public interface IConnectionListener {

	public void onConnected(ImManager im);

	public void onStartConnect(ImManager im);

	public void onClose(ImManager im, int type, String content);

	public void onVerify(ImManager im, boolean result, String msg);
}
