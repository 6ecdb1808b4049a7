/*
 * Lists incoming friend requests from the local database and marks one as accepted when a
 * broadcast confirms it. initData reads apply records for the current user and turns each sender's
 * number into a Friend entry for the adapter. A receiver registered in onCreate and removed in
 * onDestroy waits for the add-friend action. It acts only on the number and button passed in
 * through the two setters. On a match it updates the stored status and restyles that button.
 */
package com.mx.alvolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.mx.alvolor.adapter.MyFriendApplyListAdapter;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.ChattingRecordsBean;
import com.mx.alvolor.bean.FriendListResponseBean;
import com.mx.alvolor.db.TanslateGoDao;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyListActivity extends BaseUIActivity {

	private ListView mListView;
	private MyFriendApplyListAdapter mAdapter;

	private List<FriendListResponseBean.Friend> mDatas = new ArrayList<FriendListResponseBean.Friend>();
	private BaseHeadView mHeadView;
	private TanslateGoDao mDao;
	private MyAddFriendCallback mAddFriendCallback;
	/**
	 * Number of the request being accepted; setFriendNumber sets it, and the receiver ignores
	 * broadcasts for any other number.
	 */
	private String mFriendNumber;
	/**
	 * Button of that list row, given through setItemView, whose style changes once the status
	 * update succeeds.
	 */
	private Button mItemBtnAgreed;

	public void setFriendNumber(String mFriendNumber) {
		this.mFriendNumber = mFriendNumber;
	}
	
	public void setItemView(Button itemBtnAgreed) {
		this.mItemBtnAgreed = itemBtnAgreed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHeadView = new BaseHeadView(mContext);
		setTgTitleView(mHeadView);
		setTgContentView(buildContentView());

		// The DAO must be in place before initData reads from it, and initData runs before
		// initView so the adapter is built on the filled mDatas list.
		mDao = TgApplication.getInstance(mContext).mTanslateDao;
		initData();

		initView();
		initTopbar();
		initEvent();
		
		registAddFriendCallback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistAddFriendCallback();
	}
	
	private void registAddFriendCallback() {
		mAddFriendCallback = new MyAddFriendCallback();
		IntentFilter it = new IntentFilter("com.mx.alvolor.receive.message.action_addFriendCallback");
        registerReceiver(mAddFriendCallback, it);
	}
	
	
	private void unRegistAddFriendCallback() {
		// The null check and the reset below make a repeated call do nothing instead of
		// unregistering twice.
		if (mAddFriendCallback != null) {
			
			unregisterReceiver(mAddFriendCallback);
			mAddFriendCallback = null;
		}
	}
	public class MyAddFriendCallback extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent becomes "", which fails the action check, so onReceive does nothing.
			String action = (intent == null) ? "" : intent.getAction();
			if ("com.mx.alvolor.receive.message.action_addFriendCallback".equals(action)) {

				String number = intent.getStringExtra("_str");
				if (mFriendNumber != null && mFriendNumber.equals(number)) {
					// The button is restyled only if the database reports that the status was
					// updated.
					boolean updateFriendStatus = mDao.updateFriendStatus(mFriendNumber, "1");
					if (updateFriendStatus) {
						if (mAdapter != null) {
							mAdapter.buttonStyle(true, mItemBtnAgreed);
						}
					}
				}
				
			}
		}
	}
	private void initData() {
		mDatas.clear();
		List<ChattingRecordsBean> list = mDao.getFriendApplyRecordByChattingRecord("1", mUserInfo.getUserNumber());
		// Records whose sender has no local friend details are skipped. Each kept Friend takes the
		// record's message id as its id, so the row points at the request message.
		for (ChattingRecordsBean bean : list) {
			FriendListResponseBean.Friend f = mDao.getFriendDetailByNumber(bean.getmFromnumber());
			if (f != null) {
				f.setId(bean.getmMessageid());
				mDatas.add(f);
			}
		}
	}

	private View buildContentView() {
		mListView = new ListView(mContext);
		// The list is built in code instead of from a layout; it fills the parent and has no
		// dividers.
		mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mListView.setDivider(null);
		mListView.setBackgroundResource(R.color.whitef8fcff);
		mListView.setSelector(R.drawable.selector_item_press);
		return mListView;
	}

	@Override
	protected void initView() {
		mAdapter = new MyFriendApplyListAdapter(mContext, mDatas);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent() {
		
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_request_info_list));
		mHeadView.openNotifyModel(mApp.haveNewMsg());
	}

	@Override
	protected void initBottombar() {

	}
}
