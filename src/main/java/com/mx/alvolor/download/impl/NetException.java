/*
 * Checked exception with a message only, thrown for no network or bad HTTP status.
 */
package com.mx.alvolor.download.impl;

/**
 * 网络异常
 *
 */
public class NetException extends Exception {
    
	private static final long serialVersionUID = 100L;

	public NetException(String detailMessage){
		super(detailMessage);
	}

}
