/*
 * Bound service that keeps the IM connection for the logged-in user and turns incoming chat
 * messages and friend requests into stored chat records and broadcasts. onBind reads the UserInfo
 * extra and connects. onConnected starts verification, asks for the friend list and may start a
 * one-off import of phone contacts for friend suggestions. Each incoming event needs the sender's
 * name and avatar, so waitFriendInfo queues events per number in mWaitEvents and fetches the
 * profile over HTTP. The queue is replayed in arrival order when the reply, a server error or a
 * network failure comes back. mInfoTasks ties each HTTP task id back to its number.
 */
package com.mx.alvolor.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.exploit.common.util.StringUtil;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.exploit.framework.net.base.ResponseInteface;
import com.exploit.framework.net.http.HttpAsyncTask;
import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.ChatMessageBean;
import com.jalnotor.im.sdk.bean.CustomServiceBean;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendRequestBean;
import com.jalnotor.im.sdk.listener.IConnectionListener;
import com.jalnotor.im.sdk.listener.IFriendListener;
import com.jalnotor.im.sdk.listener.OnFriendListener;
import com.mx.alvolor.bean.ChattingRecordsBean;
import com.mx.alvolor.bean.FindNewFriendRequestBean;
import com.mx.alvolor.bean.FindNewFriendResponseBean;
import com.mx.alvolor.bean.FriendListRequestBean;
import com.mx.alvolor.bean.FriendListResponseBean;
import com.mx.alvolor.bean.PhoneAddressBookBean;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.db.TanslateGoDao;
import com.mx.alvolor.tools.EncryptUtil;
import com.mx.alvolor.tools.TranslateTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM服务：HomeTabActivity绑定时用登陆用户连接IM服务器，把IM的消息存入数据库并广播给各界面
 */
public class ImService extends Service implements IConnectionListener, ResponseInteface {

	/** 收到聊天消息或好友申请，extra "chattingRecordsBean" */
	private static final String ACTION_RECEIVE_MESSAGE = "com.mx.alvolor.receive.message.action";
	/** 好友申请被同意，extra "_str" 为好友号码 */
	private static final String ACTION_ADD_FRIEND_CALLBACK = "com.mx.alvolor.receive.message.action_addFriendCallback";
	/** IM连接状态变化，extra "isConcent" */
	private static final String ACTION_IM_CONCENT = "com.mx.alvolor.im.concent.action";

	/**
	 * Passed as the origin argument of every connect call.
	 */
	private static final String ORIGIN = "android";
	private static final String URL_FRIEND_INFO = "http://api.translate.example/?mod=Addressbook&act=getFriendList";
	private static final String URL_FIND_NEW_FRIEND = "http://api.translate.example/?mod=Addressbook&act=findNewFriend";

	/**
	 * Returned to each client from onBind; getService gives the bound caller this instance.
	 */
	private ImBinder mBinder = new ImBinder();
	private ImManager mImManager;
	private TanslateGoDao mDao;
	private UserInfo mUserInfo;

	/** 已经取到的好友资料，号码 -> 资料 */
	private Map<String, FriendListResponseBean.Friend> mFriendInfos = new HashMap<String, FriendListResponseBean.Friend>();
	/** 等待好友资料的IM事件，号码 -> 按到达顺序的事件 */
	private Map<String, List<Object>> mWaitEvents = new HashMap<String, List<Object>>();
	/** 资料请求id -> 号码 */
	private Map<String, String> mInfoTasks = new HashMap<String, String>();
	/** 推荐好友请求id */
	private String mFindNewFriendTask;
	/**
	 * The service is constructed on the main thread, so runnables posted here run there;
	 * findNewFriend uses this to leave its worker thread.
	 */
	private Handler mHandler = new Handler();

	public class ImBinder extends Binder {
		public ImService getService() {
			return ImService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDao = TgApplication.getInstance(this).mTanslateDao;
		mImManager = ImManager.getInstance();
		mImManager.setOnConnectionListener(this);
		mImManager.addOnFriendListener(mFriendListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The binding intent must carry a UserInfo under "userInfo"; getImkey and every later
		// callback read mUserInfo.
		mUserInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		getImkey();
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Verification is stopped and this service's listeners are detached before the shared
		// ImManager disconnects.
		mImManager.stopVerify();
		mImManager.setOnConnectionListener(null);
		mImManager.removeOnFriendListener(mFriendListener);
		mImManager.disconnect();
	}

	/**
	 * 用登陆时取得的skey连接IM服务器，IM号码为用户的imkey
	 */
	public void getImkey() {
		// The number must be set before connect, because received messages are addressed to it.
		mImManager.setNumber(mUserInfo.getUserNumber());
		mImManager.connect(mUserInfo.getSkey(), ORIGIN);
	}

	private void sendConcentBroadcast(boolean isConcent) {
		Intent intent = new Intent(ACTION_IM_CONCENT);
		intent.putExtra("isConcent", isConcent);
		sendBroadcast(intent);
	}

	@Override
	public void onStartConnect(ImManager im) {
	}

	@Override
	public void onConnected(ImManager im) {
		sendConcentBroadcast(true);
		// stopVerify in onClose and onDestroy pairs with this call.
		mImManager.startVerify();
		// 好友列表到了以后才能收到好友的消息
		mImManager.getFriendList(mUserInfo.getUserNumber());
		// Called on every connect, but it returns early while a request is pending or while
		// contacts are already stored.
		findNewFriend();
	}

	/**
	 * 通讯录推荐好友：本地没有手机通讯录时（登陆后首页会清空），读手机通讯录存入数据库，
	 * 再向服务器查出其中已注册的会员，存为推荐好友
	 */
	private void findNewFriend() {
		// Either condition alone is enough to skip: a suggestion request already in flight, or
		// rows already in the phone-book table.
		if (mFindNewFriendTask != null || !mDao.getAllPhoneAddressBook().isEmpty()) {
			return;
		}
		// The id is assigned before the thread starts, so a second onConnected during the contact
		// read sees it and returns.
		mFindNewFriendTask = StringUtil.getSerialNumber();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reading and saving contacts happen off the main thread; only the HTTP request is
				// posted back through mHandler.
				final List<PhoneAddressBookBean> phones = TranslateTools.getPhoneContacts(getApplicationContext());
				mDao.saveAllPhoneAddressBook(phones);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// With no contacts, the id is cleared and the table stays empty, so a
						// later connect tries again.
						if (phones.isEmpty()) {
							mFindNewFriendTask = null;
							return;
						}
						// Joins the numbers with commas; for example, contacts 111, 222 and 333
						// give "111,222,333".
						StringBuilder numbers = new StringBuilder();
						for (PhoneAddressBookBean phone : phones) {
							if (numbers.length() > 0) {
								numbers.append(",");
							}
							numbers.append(phone.getPhoneNumber());
						}
						startRequest(URL_FIND_NEW_FRIEND, new FindNewFriendRequestBean(numbers.toString(),
								mUserInfo.getUserNumber()), FindNewFriendResponseBean.class, mFindNewFriendTask);
					}
				});
			}
		}).start();
	}

	@Override
	public void onClose(ImManager im, int type, String content) {
		L.d("ImService onClose type = " + type + " content = " + content);
		mImManager.stopVerify();
		sendConcentBroadcast(false);
	}

	@Override
	public void onVerify(ImManager im, boolean result, String msg) {
		// Only a failed verification is broadcast; a success adds nothing to the earlier connected
		// broadcast.
		if (!result) {
			sendConcentBroadcast(false);
		}
	}

	/** IM的好友事件：聊天、好友申请和申请结果、客服列表、skey失效，其余不用处理 */
	private final IFriendListener mFriendListener = new OnFriendListener() {

		@Override
		public void onSingleChat(ImManager im, FriendBean friendBean, ChatMessageBean chatBean) {
			// Online and offline chats share the same per-number queue as friend requests, which
			// keeps their relative order for one sender.
			waitFriendInfo(friendBean.getNumber(), chatBean);
		}

		@Override
		public void onOfflineSingleChat(ImManager im, FriendBean friendBean, ChatMessageBean chatBean) {
			waitFriendInfo(friendBean.getNumber(), chatBean);
		}

		@Override
		public void onFriendAddRequest(ImManager im, OnAddFriendRequestBean bean) {
			waitFriendInfo(bean.getNumber(), bean);
		}

		@Override
		public void onFriendAddCallback(ImManager im, FriendBean friendBean) {
			// Skips the profile queue; only the new friend's number is broadcast.
			Intent intent = new Intent(ACTION_ADD_FRIEND_CALLBACK);
			intent.putExtra("_str", friendBean.getNumber());
			sendBroadcast(intent);
		}

		@Override
		public void onGetCustomServiceList(ImManager im, List<CustomServiceBean> list) {
			TgApplication.getInstance(ImService.this).setCustomeService(list);
		}

		@Override
		public void onSkeyInvalid(ImManager im, Object context) {
			mImManager.disconnect();
		}
	};

	/**
	 * 消息记录要带上对方的名字和头像：资料已有就直接处理，否则先向服务器取资料，
	 * 同一号码的事件按到达顺序排队
	 */
	private void waitFriendInfo(String number, Object event) {
		// There are three cases. If a queue already exists, the event joins it and stays behind
		// the pending ones. If the profile is cached, the event is handled at once. Otherwise a
		// new queue and one profile request are started. Example: two messages from an unknown
		// number arrive before the reply. The first creates the queue and sends the request, the
		// second is appended, and both are handled in order when the reply arrives.
		List<Object> events = mWaitEvents.get(number);
		if (events != null) {
			events.add(event);
			return;
		}
		if (mFriendInfos.containsKey(number)) {
			handleEvent(number, event);
			return;
		}
		events = new ArrayList<Object>();
		events.add(event);
		mWaitEvents.put(number, events);

		// This id maps back to the number in updateSuccess or in the error callbacks.
		String taskId = StringUtil.getSerialNumber();
		mInfoTasks.put(taskId, number);
		startRequest(URL_FRIEND_INFO, new FriendListRequestBean(number), FriendListResponseBean.class, taskId);
	}

	/** 服务里没有BaseActivity.intoBaseRequest，请求在这里组好发出，结果回到本服务 */
	private void startRequest(String url, Object bean, Class<?> cls, String taskId) {
		BaseRequest request = new BaseRequest();
		request.setCls(cls);
		// If building the encrypted parameters throws, the stack trace is printed and the request
		// is still sent, without params set.
		try {
			request.setParams(EncryptUtil.getParams(bean, getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setResponseInteface(this);
		request.setUrl(url);
		request.setRequestId(taskId);
		new HttpAsyncTask(request).execute();
	}

	@Override
	public void updateSuccess(String rspKey, Message httpWhatCode, Object entity) {
		// The suggestion reply is recognised by its task id; when mFindNewFriendTask is null,
		// equals simply never matches.
		if (rspKey.equals(mFindNewFriendTask)) {
			mFindNewFriendTask = null;
			if (entity != null && ((FindNewFriendResponseBean) entity).getData() != null) {
				mDao.saveAllNewFriend(((FindNewFriendResponseBean) entity).getData());
				// Broadcast without a chattingRecordsBean extra, only to make receivers refresh.
				sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE));
			}
			return;
		}
		// remove both looks up and clears the task, so a second reply with the same id is ignored.
		String number = mInfoTasks.remove(rspKey);
		if (number == null) {
			return;
		}
		FriendListResponseBean.Friend friend = null;
		if (entity != null && ((FriendListResponseBean) entity).getData() != null) {
			// Scans every entry; if several match the number, the last match wins.
			for (FriendListResponseBean.Friend f : ((FriendListResponseBean) entity).getData()) {
				if (number.equals(f.getImkey())) {
					friend = f;
				}
			}
		}
		// A reply without a matching profile is not cached, so the next event from this number
		// requests the profile again.
		if (friend != null) {
			mFriendInfos.put(number, friend);
		}
		// The queue is drained whether or not a profile was found; unmatched events fall back to
		// the number as the name.
		handleWaitEvents(number);
	}

	@Override
	public void updateResponseError(String rspKey, String rspdesc) {
		// There is no return here: a suggestion id is also looked up in mInfoTasks, where it finds
		// nothing.
		if (rspKey.equals(mFindNewFriendTask)) {
			mFindNewFriendTask = null;
		}
		String number = mInfoTasks.remove(rspKey);
		if (number != null) {
			handleWaitEvents(number);
		}
	}

	@Override
	public void updateHttpFail(String rspKey) {
		// A network failure is handled exactly like a server error.
		updateResponseError(rspKey, null);
	}

	private void handleWaitEvents(String number) {
		// The queue is removed before replay, so any later event for this number takes the cached
		// path or starts a new request instead of joining this list.
		List<Object> events = mWaitEvents.remove(number);
		if (events != null) {
			for (Object event : events) {
				handleEvent(number, event);
			}
		}
	}

	/**
	 * 存入数据库后广播，消息页和聊天页从数据库或广播里读到它
	 */
	private void handleEvent(String number, Object event) {
		// Without a cached profile, the name defaults to the number and the avatar to an empty
		// string.
		FriendListResponseBean.Friend friend = mFriendInfos.get(number);
		String name = number;
		String header = "";
		if (friend != null) {
			name = friend.getName();
			header = friend.getHeader();
		}

		ChattingRecordsBean record = new ChattingRecordsBean();
		record.setmFromnumber(number);
		record.setmTonumber(mUserInfo.getUserNumber());
		record.setmHeaderurl(header);
		record.setmIsMyMessage("1");
		record.setmIsRead("1");
		record.setmMyMessage("");
		record.setmMyDateTime("");

		if (event instanceof ChatMessageBean) {
			ChatMessageBean chatBean = (ChatMessageBean) event;
			// 备注名优先
			FriendBean friendBean = ImManager.getUserBean().getFriendBean(number);
			// A nickname that is empty or is the literal text "null" is ignored, and the profile
			// name is kept.
			if (friendBean != null && !StringUtil.isEmpty(friendBean.getNickname())
					&& !"null".equals(friendBean.getNickname())) {
				name = friendBean.getNickname();
			}
			record.setmType(ChattingRecordsBean.TYPE_CHAT_RECORD);
			record.setmFromname(name);
			record.setmMessage(chatBean.getMessage());
			record.setmMessageid(String.valueOf(chatBean.getMessageId()));
			record.setmDatatime(String.valueOf(chatBean.getDateTime()));
		} else {
			// Anything other than a ChatMessageBean is cast here; waitFriendInfo only ever
			// receives chat messages and add-friend requests.
			OnAddFriendRequestBean requestBean = (OnAddFriendRequestBean) event;
			// 好友申请列表从friend_detail读申请人的资料
			if (friend == null) {
				// Without a profile, a stub built from the number, name and avatar still gives
				// friend_detail a row.
				friend = new FriendListResponseBean.Friend();
				friend.setImkey(number);
				friend.setName(name);
				friend.setHeader(header);
			}
			// A new applicant is inserted with agreement status "0"; an existing row only has its
			// status reset to "0".
			if (mDao.getFriendDetailByNumber(number) == null) {
				friend.setIsAgreed("0");
				mDao.saveFriedDetail(friend);
			} else {
				mDao.updateFriendStatus(number, "0");
			}
			// 同一个人的申请只留最新的一条
			mDao.deleteChattingByFromNumberAndType(number, ChattingRecordsBean.TYPE_FRIEND_REQUEST);
			record.setmType(ChattingRecordsBean.TYPE_FRIEND_REQUEST);
			record.setmFromname(name);
			record.setmMessage(requestBean.getConent());
			record.setmMessageid(String.valueOf(requestBean.getDataId()));
			record.setmDatatime(String.valueOf(requestBean.getDateTime()));
		}
		// The record is saved before the broadcast, so a receiver that reads the database already
		// finds it.
		mDao.saveChattingRecord(record);
		TgApplication.getInstance(this).setNewMsg(true);

		Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
		intent.putExtra("chattingRecordsBean", record);
		sendBroadcast(intent);
	}
}
