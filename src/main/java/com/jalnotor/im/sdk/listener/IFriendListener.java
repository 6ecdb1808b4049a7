/*
 * Callbacks that an ImManager raises for friend, chat, search and custom service events. Each one
 * receives the manager first and then a bean or list. OnFriendListener implements all of them as
 * no-ops.
 */
package com.jalnotor.im.sdk.listener;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.ChatMessageBean;
import com.jalnotor.im.sdk.bean.CustomServiceBean;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendRequestBean;
import com.jalnotor.im.sdk.bean.TeamBean;

import java.util.List;

public interface IFriendListener {

	/**
	 * Friends arrive grouped, as a list of TeamBean rather than a list of FriendBean.
	 */
	public void onGetFriendList(ImManager im, List<TeamBean> list);
	
	public void onFriendRemove(ImManager im, FriendBean friendBean);
	
	public void onFriendInfoModify(ImManager im, FriendBean friendBean);
	
	/**
	 * onSingleChat and onOfflineSingleChat take the same parameters: the friend and a
	 * ChatMessageBean.
	 */
	public void onSingleChat(ImManager im, FriendBean friendBean,ChatMessageBean chatBean);

	public void onOfflineSingleChat(ImManager im, FriendBean friendBean,ChatMessageBean chatBean);
	
	public void onFriendSearch(ImManager im, List<FriendBean> list);
	
	public void onFriendUpdate(ImManager im, FriendBean friendBean);

	/**
	 * The context is untyped, so an implementation must check its class before using it.
	 */
	public void onSkeyInvalid(ImManager im, Object context);

	public void onFriendAddCallback(ImManager im, FriendBean friendBean);
	
	public void onDataRead(ImManager im, FriendBean friendBean);
	
	public void onFriendModify(ImManager im, FriendBean friendBean);
	
	public void onFriendAddRequest(ImManager im, OnAddFriendRequestBean bean);
	
	public void onFriendAdd(ImManager im, OnAddFriendBean bean);
	
	public void onGetCustomServiceList(ImManager im, List<CustomServiceBean> list);
	
	/**
	 * Unlike the other removal callbacks, this one receives only the friend's number rather than a
	 * FriendBean.
	 */
	public void onFriendByRemove(ImManager im, String number);

}
