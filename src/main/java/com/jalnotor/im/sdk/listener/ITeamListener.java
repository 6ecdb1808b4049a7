/*
 * Three callbacks, each passing the ImManager and the affected TeamBean; OnTeamListener supplies
 * no-op defaults.
 */
package com.jalnotor.im.sdk.listener;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.TeamBean;

public interface ITeamListener {

	public void onTeamAdd(ImManager im, TeamBean teamBean);
	
	public void onTeamRemove(ImManager im, TeamBean teamBean);
	
	public void onTeamNameModify(ImManager im, TeamBean teamBean);

}
