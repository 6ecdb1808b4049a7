/*
 * Hosts the IM demo in one full-screen FrameLayout, inflated in onCreate with two buttons that
 * stack the friend-list or find-members panel on top of it. Two IM listeners forward friend and
 * team events to the friend-list controller. They are registered with the ImManager singleton in
 * onCreate and removed in onDestroy, so events reach the panels only while this activity lives.
 * Key presses go to the find-members panel first, then to the friend list, and reach the activity
 * only if neither consumes them. The root view sits in a static field so panel code can reach it
 * through getView().
 */
package com.jalnotor.im;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.ChatMessageBean;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.TeamBean;
import com.jalnotor.im.sdk.listener.OnFriendListener;
import com.jalnotor.im.sdk.listener.OnTeamListener;

import java.util.List;

/**
 * IM SDK演示的主界面：好友列表、聊天和查找好友面板都铺在这个FrameLayout上，
 * IM的回调交给各个面板。IM由已登陆的应用连接。
 */
public class MainController extends Activity implements View.OnClickListener {

	/**
	 * Shared fill-the-parent, top-left params, used each time a panel is added over the root
	 * layout.
	 */
	public static FrameLayout.LayoutParams sParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);

	/**
	 * Static so getView() can hand out the root without an activity reference; it holds whatever
	 * the latest onCreate inflated.
	 */
	private static FrameLayout sView;

	private FriendListController mFriendListController;
	private FindMembersController mFindMembersController;

	/**
	 * Returns null until onCreate has run at least once.
	 */
	public static ViewGroup getView() {
		return sView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.im_main, null);
		setContentView(sView);
		sView.findViewById(R.id.im_friend_list_btn).setOnClickListener(this);
		sView.findViewById(R.id.im_find_members_btn).setOnClickListener(this);

		// The controllers are built before the listeners are registered, because every listener
		// callback dereferences mFriendListController.
		mFriendListController = new FriendListController(this);
		mFindMembersController = new FindMembersController(this);
		ImManager.getInstance().addOnFriendListener(mFriendListener);
		ImManager.getInstance().addOnTeamListener(mTeamListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops the singleton from calling back into the controllers of a
		// destroyed activity.
		ImManager.getInstance().removeOnFriendListener(mFriendListener);
		ImManager.getInstance().removeOnTeamListener(mTeamListener);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.im_friend_list_btn) {
			// The panel's view is added as the topmost child, so it covers the buttons beneath it.
			sView.addView(mFriendListController.getView(), sParams);
		} else if (id == R.id.im_find_members_btn) {
			sView.addView(mFindMembersController.getView(), sParams);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Short-circuit order: if the find-members panel returns true, the friend list is never
		// asked.
		if (mFindMembersController.onKeyDown(keyCode, event) || mFriendListController.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Online and offline chats both go to onMessageRecive, and the three modify-style callbacks
	 * all map to onFriendUpdate.
	 */
	private OnFriendListener mFriendListener = new OnFriendListener() {

		@Override
		public void onGetFriendList(ImManager im, List<TeamBean> list) {
			mFriendListController.onGetFriendList(im, list);
		}

		@Override
		public void onSingleChat(ImManager im, FriendBean friendBean, ChatMessageBean chatBean) {
			mFriendListController.onMessageRecive(im, friendBean, chatBean);
		}

		@Override
		public void onOfflineSingleChat(ImManager im, FriendBean friendBean, ChatMessageBean chatBean) {
			mFriendListController.onMessageRecive(im, friendBean, chatBean);
		}

		@Override
		public void onFriendAddCallback(ImManager im, FriendBean friendBean) {
			mFriendListController.onFriendAddCallback(im, friendBean);
		}

		@Override
		public void onFriendRemove(ImManager im, FriendBean friendBean) {
			mFriendListController.onFriendRemove(im, friendBean);
		}

		@Override
		public void onFriendUpdate(ImManager im, FriendBean friendBean) {
			mFriendListController.onFriendUpdate(im, friendBean);
		}

		@Override
		public void onFriendInfoModify(ImManager im, FriendBean friendBean) {
			mFriendListController.onFriendUpdate(im, friendBean);
		}

		@Override
		public void onFriendModify(ImManager im, FriendBean friendBean) {
			mFriendListController.onFriendUpdate(im, friendBean);
		}

		@Override
		public void onFriendByRemove(ImManager im, String number) {
			// Only a number arrives with this event, so onFriendUpdate is passed null instead of a
			// friend bean.
			mFriendListController.onFriendUpdate(im, null);
		}
	};

	/**
	 * Every team event goes to the friend-list controller, since teams are groups within the
	 * friend list.
	 */
	private OnTeamListener mTeamListener = new OnTeamListener() {

		@Override
		public void onTeamAdd(ImManager im, TeamBean teamBean) {
			mFriendListController.onTeamAdd(im, teamBean);
		}

		@Override
		public void onTeamRemove(ImManager im, TeamBean teamBean) {
			mFriendListController.onTeamRemove(im, teamBean);
		}

		@Override
		public void onTeamNameModify(ImManager im, TeamBean teamBean) {
			mFriendListController.onTeamNameModify(im, teamBean);
		}
	};
}
