package com.jalnotor.im.sdk.net;

/**
 * 连接类接口
 *
 */
public interface IConnection {

}
