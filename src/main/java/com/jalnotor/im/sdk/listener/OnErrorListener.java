/*
 * A no-op IErrorListener, so error reports are dropped unless a subclass overrides onError.
 */
package com.jalnotor.im.sdk.listener;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.BaseBean;

public class OnErrorListener implements IErrorListener {

	@Override
	public void onError(ImManager im, int errorAct, int ret, String msg, BaseBean bean) {
		// By override
	}

}
