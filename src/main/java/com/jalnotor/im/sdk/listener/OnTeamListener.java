/*
 * A no-op ITeamListener whose three callbacks a subclass overrides as needed.
 */
package com.jalnotor.im.sdk.listener;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.TeamBean;

/**
 * 分组 
 *
 */
public class OnTeamListener implements ITeamListener {
	
	@Override
	public void onTeamAdd(ImManager im, TeamBean teamBean) {
		// By override
	}
	
	@Override
	public void onTeamRemove(ImManager im, TeamBean teamBean) {
		// By override
	}
	
	/**
	 * If this method is not overridden, the renamed TeamBean is ignored, just as in the add and
	 * remove callbacks.
	 */
	@Override
	public void onTeamNameModify(ImManager im, TeamBean teamBean) {
		// By override
	}
}
