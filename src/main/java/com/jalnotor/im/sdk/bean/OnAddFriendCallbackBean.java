/*
 * Empty type with no fields or methods; it does not extend BaseBean.
 */
package com.jalnotor.im.sdk.bean;

public class OnAddFriendCallbackBean {

}
