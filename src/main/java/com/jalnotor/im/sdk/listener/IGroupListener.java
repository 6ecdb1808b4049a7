package com.jalnotor.im.sdk.listener;

/**
 * 群组
 *
 */
public interface IGroupListener {

}
