/*
 * Shows the stored new-friend records whose mobile number matches a number in the stored phone
 * address book, and lets the user send an IM friend request to each one. onCreate builds a single
 * ListView as the content and gets the DAO. initData then joins the two DAO tables into
 * mNewFriends and creates the adapter. initView attaches that adapter and initEvent registers the
 * add callback, so initData must run before both of them.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.adapter.NewFriendAdapter;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.FindNewFriendResponseBean;
import com.mx.alvolor.bean.PhoneAddressBookBean;
import com.mx.alvolor.db.TanslateGoDao;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的好友Activity
 * 
 */
public class RecommendFriendActivity extends BaseUIActivity {
	private BaseHeadView mHeadView;
	private ListView mListView;
	private NewFriendAdapter mAdapter;
	private TanslateGoDao mDao;
	private List<FindNewFriendResponseBean.NewFriend> mNewFriends;

	/**
	 * Imkey of the most recent friend request sent from this screen.
	 */
	private String mNewFriendImkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(mContext);
		setTgTitleView(mHeadView);
		setTgContentView(buildContentView());
		// Fetched before initData, which reads both the new-friend and address-book tables through
		// it.
		mDao = TgApplication.getInstance(mContext).mTanslateDao;

		initData();
		initView();
		initTopbar();
		initEvent();
	}

	private void initData() {
		mNewFriends = new ArrayList<FindNewFriendResponseBean.NewFriend>();
		List<FindNewFriendResponseBean.NewFriend> newFriends = mDao.getAllNewFriend();
		List<PhoneAddressBookBean> myPhonesList = mDao.getAllPhoneAddressBook();
		FindNewFriendResponseBean.NewFriend newFriend;
		// Compares each friend with every contact, so n friends and m contacts cost up to n*m
		// string comparisons. A friend with no matching contact is left out of the list.
		for (int i = 0; i < newFriends.size(); i++) {
			newFriend = newFriends.get(i);
			for (int j = 0; j < myPhonesList.size(); j++) {
				PhoneAddressBookBean phoneAddressbean = myPhonesList.get(j);
				// Spaces are stripped so a contact stored as "138 0000 0000" matches the friend
				// mobile "13800000000". A friend matching several contacts is listed once, with
				// the name of the first match.
				String phoneAddress = phoneAddressbean.getPhoneNumber().trim()
						.replace(" ", "");
				if (phoneAddress.equals(newFriend.getMobile())) {
					newFriend.setPhoneName(phoneAddressbean.getContactName());
					mNewFriends.add(newFriend);
					break;
				}
			}
		}
		mAdapter = new NewFriendAdapter(mContext, mNewFriends);
	}

	@Override
	protected void initView() {
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent() {
		mAdapter.setOnAddNewFriendListener(new NewFriendAdapter.OnAddNewFriendListener() {

			@Override
			public void onAddNewFriend(FindNewFriendResponseBean.NewFriend newFriend) {
				// When disconnected, no request is sent and nothing is marked as added; only the
				// toast is shown.
				if (ImManager.getInstance().isConnected()) {
					mNewFriendImkey = newFriend.getImkey();
					ImManager.getInstance().addFriend(newFriend.getImkey(), "",
							"");
					// The local record is marked as added, and so is the shown one, so the
					// contact-matched list keeps its phone names and shows the new state.
					mDao.updataNewFriendIsAdd(mNewFriendImkey);
					newFriend.setIsAdd("1");
					mAdapter.setData(mNewFriends);
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(R.string.str_im_isconenct);
				}

			}

		});
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_recommend_friend));
		mHeadView.openNotifyModel(mApp.haveNewMsg());
	}

	@Override
	protected void initBottombar() {

	}

	/**
	 * Called in onCreate before initView, so mListView already exists when the adapter is set on
	 * it.
	 */
	private View buildContentView() {
		mListView = new ListView(mContext);
		mListView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mListView.setDivider(null);
		mListView.setBackgroundResource(R.color.whitef8fcff);
		mListView.setSelector(R.drawable.selector_item_press);
		return mListView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
