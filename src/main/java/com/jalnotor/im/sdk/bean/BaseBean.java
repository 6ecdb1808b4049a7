/*
 * Empty base type that the bean classes here extend; it holds no state or behaviour.
 */
package com.jalnotor.im.sdk.bean;

public class BaseBean {

	public BaseBean() {
		super();
	}

}
