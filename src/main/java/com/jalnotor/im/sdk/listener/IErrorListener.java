/*
 * A single error callback that gives the ImManager, two integer codes, a message and the related
 * BaseBean.
 */
package com.jalnotor.im.sdk.listener;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.BaseBean;

public interface IErrorListener {

	public void onError(ImManager im, int errorAct, int ret, String msg, BaseBean bean);

}
