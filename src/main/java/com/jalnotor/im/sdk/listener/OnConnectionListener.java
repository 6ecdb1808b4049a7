/*
 * Abstract and implementing no method, so a subclass must define all four IConnectionListener
 * callbacks itself.
 */
package com.jalnotor.im.sdk.listener;

public abstract class OnConnectionListener implements IConnectionListener {

}
