/*
 * Empty subtype of BaseBean with no fields or methods of its own.
 */
package com.jalnotor.im.sdk.bean;

public class OnRemoveFriendBean extends BaseBean {

}
