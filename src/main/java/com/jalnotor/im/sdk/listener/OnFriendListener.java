/*
 * Implements every IFriendListener callback as a no-op, so a caller can subclass it and override
 * only the events it handles. Any callback that is not overridden simply discards its arguments.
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

public class OnFriendListener implements IFriendListener {

	@Override
	public void onGetFriendList(ImManager im, List<TeamBean> list) {
		// By override
	}

	@Override
	public void onFriendRemove(ImManager im, FriendBean friendBean) {
		// By override
	}

	/**
	 * This method is empty like the others even though it lacks the marker comment; a subclass
	 * that does not override it ignores the event.
	 */
	@Override
	public void onFriendInfoModify(ImManager im, FriendBean friendBean) {
	}

	@Override
	public void onSingleChat(ImManager im, FriendBean friendBean, ChatMessageBean chatBean) {
		// By override
	}

	@Override
	public void onOfflineSingleChat(ImManager im, FriendBean friendBean,ChatMessageBean chatBean) {
		// By override
	}

	/**
	 * The same holds for search results: without an override, the list passed in is ignored.
	 */
	@Override
	public void onFriendSearch(ImManager im, List<FriendBean> list) {
	}

	@Override
	public void onFriendUpdate(ImManager im, FriendBean friendBean) {
		// By override
	}

	/**
	 * A subclass that overrides this receives the context as a plain Object and must cast it
	 * itself.
	 */
	@Override
	public void onSkeyInvalid(ImManager im, Object context) {
		// By override
	}

	@Override
	public void onFriendAddCallback(ImManager im, FriendBean friendBean) {
		// By override
	}

	@Override
	public void onDataRead(ImManager im, FriendBean friendBean) {
		// By override
	}

	@Override
	public void onFriendModify(ImManager im, FriendBean friendBean) {
		// By override
	}

	@Override
	public void onFriendAddRequest(ImManager im, OnAddFriendRequestBean bean) {
		// By override
	}

	@Override
	public void onFriendAdd(ImManager im, OnAddFriendBean bean) {
		// By override
	}

	@Override
	public void onGetCustomServiceList(ImManager im, List<CustomServiceBean> list) {
		// By override
	}

	/**
	 * Only the friend's number arrives here, so an override has only a String to work with, not a
	 * FriendBean.
	 */
	@Override
	public void onFriendByRemove(ImManager im, String number) {
		// By override
	}
}
