/*
 * Default handlers for the top-right corner menu. The first four only log their own name at debug
 * level and the other four do nothing, so a subclass overrides only what it uses.
 */
package com.mx.alvolor.port;

import com.exploit.common.util.log.L;

/**
 * @category 头部右角菜单接口
 */
public class TopRightCornerMenuCallback {
	
	public void onMessageClick() {
		L.d("onMessageClick");
	}

	public void onTakeClick() {
		L.d("onTakeClick");
	}

	public void onAddClick() {
		L.d("onAddClick");
	}

	public void onCollectionAccount() {
		L.d("onCollectionAccount");
	}

	public void onModify() {
		
	}

	public void onSweep() {
		
	}

	public void onShare() {
		
	}

	public void onWithdraw() {
		
	}

}
