/*
 * Message tab that merges three kinds of row into one sorted list: the latest chat per contact,
 * one friend-request entry and one recommended-friends entry, all read from TanslateGoDao.
 * getMessageToDatabase rebuilds this list on first layout, after each confirmed delete, and
 * whenever the new-message broadcast arrives. A swipe delete stores the chosen row in mItem and
 * mType, and the shared confirm dialog routes the delete by that type. A second broadcast shows or
 * hides the IM disconnection bar, and tapping that bar asks the host to reconnect.
 */
package com.mx.alvolor.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.exploit.common.util.DimenUtils;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.AddFriedActivity;
import com.mx.alvolor.FriendApplyListActivity;
import com.mx.alvolor.FriendChatActivity;
import com.mx.alvolor.HomeTabActivity;
import com.mx.alvolor.R;
import com.mx.alvolor.RecommendFriendActivity;
import com.mx.alvolor.adapter.FriendsMsgAdapter;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.ChattingRecordsBean;
import com.mx.alvolor.bean.FindNewFriendResponseBean;
import com.mx.alvolor.bean.FriendMsgBean;
import com.mx.alvolor.db.TanslateGoDao;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.frame.BaseSupportFragment;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.tools.ChatRecorderComparator;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.TopRightCornerPop;

import java.util.Collections;
import java.util.List;

public class HomeMsgFrag extends BaseSupportFragment {
	/**
	 * Holds the rows currently shown and is replaced on each reload. The swipe handler indexes it
	 * by position, so it must be the same list the adapter holds.
	 */
	private List<FriendMsgBean> mChattingRecords;
	private ChatRecorderComparator mComparator; // 排序 规则

	private TanslateGoDao mDao;

	public BaseDialog.Builder mBuilder;
	private TopRightCornerPop mPop;
	private FriendsMsgAdapter mAdapter;
	private BaseDialog mDeleteChattingDialog;

	/**
	 * mItem and mType keep the row picked by the swipe menu until the dialog's confirm button
	 * reads them.
	 */
	private FriendMsgBean mItem;

	private String mType;
	private String mFriendNumber;

	private BaseHeadView mHeadView;
	private SwipeMenuListView mListView;
	private LinearLayout mMaskView;

	private MessageReceiveBroadCast mMessageReceive;
	private ImConcentOrNotBroadCast mImConcentOrNotReceive;

	private TextView mImDisconcentTv;

	private HomeTabActivity mHomeTabAct;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The fragment must be attached to a HomeTabActivity, or this cast throws
		// ClassCastException. The reference is later used to reconnect IM.
		mHomeTabAct = (HomeTabActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDao = mApp.mTanslateDao;
		mComparator = new ChatRecorderComparator();
		// The popup, the dialog and both receivers are created here, before any view exists, so
		// they last for the whole fragment. The receivers are removed in onDestroy.
		initPop();
		initDialog();
		registerMessageBroadCast();
		registerImConcentOrNot();
	}

	private void initDialog() {
		mBuilder = new BaseDialog.Builder(mContext);
		// A single dialog serves every delete type. Only its message is swapped before each
		// showing.
		mDeleteChattingDialog = mBuilder.createTitleMessage2BtnDialog();
		mDeleteChattingDialog.setCanCanceledOnTouchOutSide(true);
		mBuilder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDeleteChattingDialog.dismiss();
				// mItem stays null until a swipe delete has been tapped. Type "0" deletes that
				// contact's chat history, "1" clears the friend requests and "3" clears the
				// recommended friends, each followed by a reload. Type "2" has no action here.
				if (mItem != null) {
					if (mType.equals("0")) { // 聊天记录
						delete(mItem);
					} else if (mType.equals("1")) { // 好友申请记录
						deleteFriendApply();
					} else if (mType.equals("2")) { // 查找新好友记录
					} else if (mType.equals("3")) { // 推荐好友记录
						deleteAllRecommandFriend();
					}

				}
			}
		});

		mBuilder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDeleteChattingDialog.dismiss();
			}
		});

		mDeleteChattingDialog.setTitle(R.string.str_kindly_remind);
		mDeleteChattingDialog.setMessage(ResourceUtils.getString(R.string.str_are_you_sure_delete_chatting));

	}

	@Override
	public View getContentView() {
		return inflater(R.layout.fragment_home_msg);
	}

	@Override
	public void initView() {
		mMaskView = (LinearLayout) findMyViewById(R.id.mask_view);
		mHeadView = (BaseHeadView) findMyViewById(R.id.headView);
		mListView = (SwipeMenuListView) findMyViewById(R.id.listView);
		mImDisconcentTv = (TextView) findMyViewById(R.id.im_disconcent);
		mAdapter = new FriendsMsgAdapter(mContext);
		mListView.setAdapter(mAdapter);

		initUi();
		getMessageToDatabase();
	}

	private void initUi() {
		((ImageView) findMyViewById(R.id.mask_icon)).setImageResource(R.drawable.icon_grey_chat);
		((TextView) findMyViewById(R.id.mask_text)).setText(getString(R.string.str_not_chat_reaord));
	}

	@Override
	public void initEvent() {


		mHeadView.initStyle(BaseHeadView.HeadStyle.ONLY_TITLE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_message));
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// Only rows whose adapter view type is 0 get the red Delete button. Any other view
				// type gets a menu with no items.
				switch (menu.getViewType()) {
				case 0:
					creatSwipeMenuItemDelet(menu);
					break;
				}

			}

			private void creatSwipeMenuItemDelet(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
				// set item width
				deleteItem.setWidth(DimenUtils.dip2px(mContext, 90));
				// set item title
				deleteItem.setTitle(ResourceUtils.getString(R.string.str_delete));
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);

				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes mChattingRecords directly, which works because the adapter was
				// given this same list.
				mItem = mChattingRecords.get(position);
				mType = mItem.getChattingRecordsBean().getmType();

				if (mType.equals("0")) { // 聊天记录
					mDeleteChattingDialog
							.setMessage(ResourceUtils.getString(R.string.str_are_you_sure_delete_chatting));
					mDeleteChattingDialog.show();
				} else if (mType.equals("1")) { // 好友申请记录
					mDeleteChattingDialog
							.setMessage(ResourceUtils.getString(R.string.str_are_you_sure_delete_friend_apprea));
					mDeleteChattingDialog.show();
				} else if (mType.equals("2")) { // 查找新好友记录
				} else if (mType.equals("3")) { // 推荐好友记录
					mDeleteChattingDialog
							.setMessage((ResourceUtils.getString(R.string.str_are_you_sure_delete_recommand_friend)));
					mDeleteChattingDialog.show();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FriendMsgBean bean = (FriendMsgBean) parent.getItemAtPosition(position);
				ChattingRecordsBean chattingRecordsBean = bean.getChattingRecordsBean();
				// Type "0" opens the chat with that contact, passing number, name and avatar URL
				// in the bundle. Type "1" opens the friend request list and "3" opens the
				// recommendation list. Type "2" does nothing.
				if (chattingRecordsBean.getmType().equals("0")) {
					String fromNumber = bean.getChattingRecordsBean().getmFromnumber();
					String fromName = bean.getChattingRecordsBean().getmFromname();
					String headerurl = bean.getChattingRecordsBean().getmHeaderurl();
					Bundle bundle = new Bundle();

					bundle.putString("fromNumber", fromNumber);
					bundle.putString("fromName", fromName);
					bundle.putString("headerurl", headerurl);

					startActivity(FriendChatActivity.class, bundle);
				} else if (chattingRecordsBean.getmType().equals("1")) { // 好友申请记录
					startActivity(FriendApplyListActivity.class);
				} else if (chattingRecordsBean.getmType().equals("2")) {

				} else if (chattingRecordsBean.getmType().equals("3")) { // 推荐好友记录
					startActivity(RecommendFriendActivity.class);

				}
			}
		});

		// The notify marker is set up a second time, now with a callback that opens the top-right
		// popup anchored at the tapped view.
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg(),
				new BaseHeadView.OnProcessInterface() {

					@Override
					public void onMeProcess(View view) {
						mPop.showPop(view);
					}
				});

		mImDisconcentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reconnects only when a network connection exists. Otherwise it shows the network
				// warning dialog held by the base class.
				if (DataTools.checkConnection(mContext)) { // 联网后再连接Im
					mHomeTabAct.concentIm();
				} else {
					mNetWaringDialog.show();
				}
			}
		});
	}

	private void initPop() {
		mPop = new TopRightCornerPop(mContext, new TopRightCornerMenuCallback() {

			@Override
			public void onAddClick() {
				// Add opens the add-friend screen. Both menu entries close the popup.
				super.onAddClick();
				startActivity(AddFriedActivity.class);
				mPop.dismiss();
			}

			@Override
			public void onMessageClick() {
				super.onMessageClick();
				mPop.dismiss();
			}
		}, ResourceUtils.getString(R.string.str_add));
	}

	// 删除聊天记录
	private void delete(FriendMsgBean item) {
		String fromNumber = item.getChattingRecordsBean().getmFromnumber();
		// Deletes every stored record from this sender number and then rebuilds the list.
		TgApplication.getInstance(mContext).mTanslateDao.deleteChattingRecord(fromNumber);

		getMessageToDatabase();
	}

	// 删除所有的推荐好友
	private void deleteAllRecommandFriend() {
		TgApplication.getInstance(mContext).mTanslateDao.deletAllNewFriend();

		getMessageToDatabase();
	}

	private void deleteFriendApply() {
		// Removes all type "1" records and the friends not yet added, then tells ImManager to
		// cancel friend applications. It logs whether the record delete succeeded and rebuilds the
		// list.
		boolean deleteChattingRecordForType = TgApplication.getInstance(mContext).mTanslateDao
				.deleteChattingRecordForType("1");
		TgApplication.getInstance(mContext).mTanslateDao.deleteNotAddFriend();

		ImManager.getInstance().cancelFriendApply();

		L.d("deleteFriendApply---------------------->>" + deleteChattingRecordForType);
		getMessageToDatabase();
	}

	@Override
	public void initTopView() {

	}

	// 从数据库中 得到消息
	private void getMessageToDatabase() {
		// 根据聊天信息的类型来获取每条消息的最后一条
		mChattingRecords = TgApplication.getInstance(mContext).mTanslateDao
				.getLastChattingRecordByType(mUserInfo.getUserNumber(), "0");

		// All friend requests collapse into a single row: the latest type "1" record addressed to
		// this user, with its count set to "0".
		ChattingRecordsBean bean = TgApplication.getInstance(mContext).mTanslateDao
				.getLastChatRecordByTypeAndToNumber(mUserInfo.getUserNumber(), "1");

		if (bean != null) {
			FriendMsgBean msg = new FriendMsgBean();
			msg.setChattingRecordsBean(bean);
			msg.setCount("0");

			mChattingRecords.add(msg);
		}
		
		List<FindNewFriendResponseBean.NewFriend> newFriends = TgApplication.getInstance(mContext).mTanslateDao
				.getAllNewFriend();
		// Recommended friends are not chat records, so a synthetic type "3" record is built for
		// them. Its time comes from the first stored entry and its count is the number of entries,
		// so 4 new friends give count "4".
		if (newFriends.size() != 0) {
			FriendMsgBean msg = new FriendMsgBean();
			
			// 设置最后一条数据
			ChattingRecordsBean newBean = new ChattingRecordsBean();
			newBean.setmType("3");
			newBean.setmDatatime(newFriends.get(0).getTime());
			
			msg.setChattingRecordsBean(newBean);
			msg.setCount(String.valueOf(newFriends.size()));
			
			mChattingRecords.add(msg);
		}

		for (int i = 0; i < mChattingRecords.size(); i++) {
			L.i("wll", "mChattingRecords=======" + mChattingRecords.get(i).toString());
		}

		// The comparator orders all three kinds of row together.
		if (!mChattingRecords.isEmpty()) {
			Collections.sort(mChattingRecords, mComparator);
		}
		mAdapter.setData(mChattingRecords);
		mAdapter.notifyDataSetChanged();
		// The empty-state mask is hidden once there is at least one row.
		if (!mChattingRecords.isEmpty()) {
			ValuationUtils.hideLayout(mMaskView);
		}
		L.d("wll", "mChattingRecords.size" + mChattingRecords.size());

	}

	private void registerMessageBroadCast() {
		mMessageReceive = new MessageReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mx.alvolor.receive.message.action");
		// Only broadcasts with exactly this action reach the receiver. It is registered on
		// mContext, the same object onDestroy unregisters it from.
		mContext.registerReceiver(mMessageReceive, filter);
	}

	private void registerImConcentOrNot() {
		mImConcentOrNotReceive = new ImConcentOrNotBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mx.alvolor.im.concent.action");
		mContext.registerReceiver(mImConcentOrNotReceive, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing both receivers pairs with their registration in onCreate. If they stayed
		// registered, broadcasts would keep reloading a destroyed fragment.
		mContext.unregisterReceiver(mMessageReceive);
		mContext.unregisterReceiver(mImConcentOrNotReceive);
	}

	private class MessageReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any message broadcast reloads the whole list from the database, and the intent's
			// contents are ignored.
			getMessageToDatabase();
		}
	}

	/**
	 * Description: im和服务器的连接状态变化时，显示或隐藏未连接提示栏
	 */
	private class ImConcentOrNotBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// getBoolean returns false when "isConcent" is missing from the extras, which shows
			// the bar.
			boolean isConcent = intent.getExtras().getBoolean("isConcent");
			if (isConcent) {
				// 隐藏服务器未连接工具栏
				mImDisconcentTv.setVisibility(View.GONE);
			} else {
				// 显示服务器未连接工具栏
				mImDisconcentTv.setVisibility(View.VISIBLE);
			}
		}
	}
}
