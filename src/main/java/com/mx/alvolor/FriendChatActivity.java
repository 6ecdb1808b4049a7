/*
 * A one-to-one chat screen. It loads the newest page of stored chat records with one contact from
 * the local DAO and shows them in a pull-to-refresh list; pulling down puts older pages at the
 * top. Sending passes the text to ImManager, then adds a local record, saves it and moves the
 * paging offset forward. Records that arrive by broadcast are filtered by the contact's number and
 * also move the offset. An emoji panel, built as ViewPager pages of grids, inserts image spans
 * into the input box, and a timer waits for the keyboard to close before showing the panel.
 */
package com.mx.alvolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.adapter.FriendChatAdapter;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.ChattingRecordsBean;
import com.mx.alvolor.bean.FaceBean;
import com.mx.alvolor.frame.AbstractPagerAdapter;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.FaceNameComparator;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.ResizeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FriendChatActivity extends BaseUIActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	private FriendChatAdapter mAdapter;
	private BaseHeadView mHeadView;//头部
	private PullToRefreshListView mFriendChatLv;
	private Button mSendBtn;
	private EditText mChatContentEt;
	private List<ChattingRecordsBean> mChattingRecordsBeans;
	private String mFromNumber;
	private String mFromName;
	private String mHeaderUrl;
	private View sendContentView;
	private ResizeLayout mRootLayout;
	private MessageReceiveBroadCast mMessageReceive;
	private CheckBox mSelectFace;
	private FrameLayout mFaceContainer;
	private boolean mKeyboardIsShow;
	private int mKeyBoardHeight;
	private InputMethodManager mInputMethodManager;
	private ViewPager mVpFace;//表情
	private LinearLayout mFacePointContainer;//表情的小点
	private int mListHeight;
	private GridView[] mFaceGvs;//表情容器
	private List<FaceBean> mFaces;
	private int mFacePager;
	private int mPageSize = 10;//每次请求10条数据
	private int mCurrentPage = 0;
	/**
	 * Counts how many records are already loaded, so the next page query skips them; it starts at
	 * 10*0 = 0, grows by mPageSize on each pull and by 1 for each sent or received message.
	 */
	private int mOffestSize = mPageSize*mCurrentPage;
	/**
	 * Faces per emoji page; each page also gets one extra delete cell, so a page grid holds up to
	 * 21 cells.
	 */
	private int faceOnePagerShowNumber = 20;
	private TimerTask mFaceStatusTask;
	private Timer mFaceStatusTimer;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_friend_chat);
		mFromNumber = getIntent().getStringExtra("fromNumber");
		mFromName = getIntent().getStringExtra("fromName");
		mHeaderUrl = getIntent().getStringExtra("headerurl");
		mAdapter = new FriendChatAdapter(this, mHeaderUrl);
		mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Order matters: initView must find the views before initEvent, initFace and the data load
		// use them.
		initView();
		initEvent();
		initTopbar();
		initFace();
		getFriendMessageToSetAdapter();
		registerMessageBroadCast();
		ProcessTools.setRefreshParams(mFriendChatLv);
		mFriendChatLv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
	}

	private void initFace() {
		mFaces = new ArrayList<FaceBean>();
		Map<String, FaceBean> qqFace = mApp.getDataContainer().getQqFace(mContext);
		Iterator<Map.Entry<String, FaceBean>> iterator = qqFace.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String, FaceBean> next = iterator.next();
			FaceBean value = next.getValue();
			if(value != null){
				mFaces.add(value);
			}
		}
		if(!mFaces.isEmpty()){
			Collections.sort(mFaces, new FaceNameComparator());
			// 每页显示faceOnePagerShowNumber个表情，另加一个删除键
			double dPage = mFaces.size() * 1.0 / faceOnePagerShowNumber;
			// Rounds the page count up: 45 faces give 2.25, which rounds to 2, and since 2 < 2.25
			// it becomes 3 pages; 50 faces give 2.5, which rounds to 3 and stays 3.
			mFacePager = (int) Math.round(dPage);
			if (mFacePager < dPage) {
				mFacePager++;
			}
			mFaceGvs = new GridView[mFacePager];
			AbstractPagerAdapter viewPagerAdapter = new AbstractPagerAdapter(mFacePager) {
				@Override
				public Object getView(ViewGroup container,int position) {
					// Each grid page is built on first request and cached in mFaceGvs, so later
					// requests reuse it.
					int pagerPos = position % mFacePager;
					GridView gridView = mFaceGvs[pagerPos];
					if (gridView == null) {
						gridView = new GridView(mContext);
						gridView.setNumColumns(7);
						gridView.setGravity(Gravity.CENTER);
						gridView.setSelector(android.R.color.transparent);
						gridView.setVerticalSpacing(ResourceUtils.getDimen(R.dimen.y60));
						List<FaceBean> faceData = new ArrayList<FaceBean>();
						int start = pagerPos * faceOnePagerShowNumber;
						// The range is inclusive and clamped to the list end: with 45 faces, page
						// 2 has start 40 and end 59, clamped to 44, so it shows 5 faces plus the
						// delete cell.
						int end = (pagerPos + 1) * faceOnePagerShowNumber - 1;
						if (end >= mFaces.size()) {
							end = mFaces.size() - 1;
						}
						for (int i = start; i <= end; i++) {
							faceData.add(mFaces.get(i));
						}
						// 为表情取一个删除的默认值
						faceData.add(null);
						// The null added just before sits last; FaceAdapter draws it as the delete
						// icon, and the click handler treats the last position as delete.
						final FaceAdapter adapter = new FaceAdapter(mContext, faceData);
						gridView.setAdapter(adapter);
						mFaceGvs[pagerPos] = gridView;
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int po,long id) {
								if (po != (adapter.getCount() - 1)) {
									// 自定义的表情
									FaceBean face = adapter.getItem(po);
									// The input text holds a tag carrying the face's position, and
									// the ImageSpan covers the whole tag so it displays as one
									// picture; the tag text is what getText() later returns for
									// sending.
									String text = String.format("[emjon:%s]",face.getPosition());
									Bitmap bitmap = face.getBitmap();
									ImageSpan span = new ImageSpan(mContext, bitmap);
									SpannableString spannable = new SpannableString(text);
									spannable.setSpan(span, 0, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									mChatContentEt.append(spannable);
								} else {
									// 为点击删除时候取反删除
									int selectionStart = mChatContentEt.getSelectionStart();
									if (selectionStart > 0) {
										String body = mChatContentEt.getText().toString();
										if (!TextUtils.isEmpty(body)) {
											String tempStr = body.substring(0, selectionStart);
											int i = tempStr.lastIndexOf("[");
											if (i != -1) {
												CharSequence cs = tempStr.subSequence(i, selectionStart);
												// 光标前正好是一个表情时整个删掉，否则只删一个字
												if (cs.toString().matches("\\[emjon:[^\\]]*\\]")) {
													mChatContentEt.getEditableText().delete(i, selectionStart);
													return;
												}
											}
											mChatContentEt.getEditableText().delete(tempStr.length() - 1,selectionStart);
										}
									}
								}
							}
						});
					}
					return gridView;
				}
			};
			mVpFace.setAdapter(viewPagerAdapter);
			mVpFace.setCurrentItem(0);
			//表情的小点
			if(mFacePager != 0){
				for (int i = 0; i < mFacePager; i++) {
					ImageView iv = new ImageView(mContext);
					iv.setPadding(10, 5, 10, 5);
					if (i == 0) {
						iv.setImageResource(R.drawable.icon_face_select);
					} else {
						iv.setImageResource(R.drawable.icon_face_not_select);
					}
					mFacePointContainer.addView(iv);
					// On each page change, only the dot at the selected index gets the selected
					// image; the index is taken modulo the page count.
					mVpFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							position = position % mFacePager;
							for (int i = 0; i < mFacePointContainer.getChildCount(); i++) {
								ImageView imageView = (ImageView) mFacePointContainer.getChildAt(i);
								if (i == position) {
									imageView.setImageResource(R.drawable.icon_face_select);
								} else {
									imageView.setImageResource(R.drawable.icon_face_not_select);
								}
							}
						}
						@Override
						public void onPageScrolled(int arg0, float arg1,int arg2) {
						}
						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
				}
			}
		}
	}
	
	public class FaceAdapter extends BaseAdapter<FaceBean> {
		
		public FaceAdapter(Context context, List<FaceBean> list) {
			super(context, list, R.layout.item_face);
		}

		@Override
		public void convert(ViewHolder viewHolder, FaceBean item,int position, View convertView) {
			ImageView ivEmoji = (ImageView) viewHolder.getIdByView(R.id.iv_face);
			// A null item is the delete cell; a face with no bitmap leaves the image view
			// unchanged.
			if (item == null) {
				ivEmoji.setImageResource(R.drawable.icon_face_delete);
			} else {
				if (item.getBitmap() != null) {
					ivEmoji.setImageBitmap(item.getBitmap());
				}
			}
		}
	}

	@Override
	protected void initView() {
		sendContentView = findViewById(R.id.ll_send_content);
		mRootLayout = (ResizeLayout) findViewById(R.id.rootView);
		mFriendChatLv = (PullToRefreshListView)findViewById(R.id.friends_chat_lv);
		mChatContentEt = (EditText)findViewById(R.id.chat_content_et);
		mSendBtn = (Button)findViewById(R.id.send_btn);
		mFaceContainer = (FrameLayout)findViewById(R.id.face_container);
		mVpFace = (ViewPager)findViewById(R.id.vp_face);
		mFacePointContainer = (LinearLayout)findViewById(R.id.face_point_container);
		mSelectFace = (CheckBox)findViewById(R.id.cb_select_face);
		// Posted so it runs after layout, when the list has a real height instead of 0.
		mFriendChatLv.post(new Runnable() {
			@Override
			public void run() {
				mListHeight = mFriendChatLv.getHeight();
			}
		});
	}

	@Override
	protected void initEvent() {
		mRootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// The first size pass reports a zero old size and says nothing about the keyboard,
				// so it is ignored.
				if (oldw == 0 || oldh == 0) {
					return;
				}
				// Treats a shrinking root height as the soft keyboard opening and any other change
				// as it closing; faceLayoutDelay polls this flag.
				if (h < oldh) {
					mKeyboardIsShow = true;
				} else {
					// 软盘消失
					mKeyboardIsShow = false;
				}
			}
		});
		mChatContentEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the emoji panel is open, a tap on the input unchecks the face box;
				// onCheckedChanged then hides the panel and shows the keyboard. Returning true
				// consumes that first touch.
				if (getFaceLayoutVisible() && event.getAction() == MotionEvent.ACTION_DOWN) {
					mSelectFace.setChecked(false);
					return true;
				}
				return false;
			}
		});
		mSelectFace.setOnCheckedChangeListener(this);
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg(),new BaseHeadView.OnProcessInterface() {
			@Override
			public void onMeProcess(View view) {
			}
		});
		mSendBtn.setOnClickListener(this);
		mFriendChatLv.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(!mSelectFace.isChecked()){
					mSelectFace.setChecked(false);
				}
				// Touching the message list closes whichever input is open. It returns false so
				// the list still scrolls and pulls to refresh.
				if (mKeyboardIsShow) {
					ProcessTools.closeBoard(mContext, mChatContentEt);
				}
				if (getFaceLayoutVisible()) {
					ValuationUtils.hideLayout(mFaceContainer);
				}
				return false;
			}
		});
		mFriendChatLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Moves the offset forward before querying: after the first load at offset 0, the
				// first pull asks for 10 records starting at offset 10.
				mOffestSize +=mPageSize;
				List<ChattingRecordsBean> olderRecords = TgApplication.getInstance(mContext).mTanslateDao.getAllChattingRecordsFromNumber(mFromNumber, mUserInfo.getUserNumber(), mPageSize,mOffestSize);
				if(olderRecords != null && olderRecords.size() != 0){
					// Older records go in at the front, and selecting index olderRecords.size()
					// keeps the row that was on top before in view instead of jumping to the new
					// top.
					mChattingRecordsBeans.addAll(0, olderRecords);
					mAdapter.setData(mChattingRecordsBeans);
					ListView refreshableView = mFriendChatLv.getRefreshableView();
					refreshableView.setSelection(olderRecords.size());
				}
				// The refresh indicator is closed even when the DAO returns nothing more.
				ProcessTools.closeRefreshLoadView(mFriendChatLv);
			}
		});
	}

	@Override
	protected void initTopbar() {
		mHeadView.setHeadViewBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mHeadView.setHeadViewTitleText(mFromName);
	}

	@Override
	protected void initBottombar() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.send_btn:
			String content = mChatContentEt.getText().toString().trim();
			// Whitespace-only input is trimmed to empty and rejected with a toast before anything
			// is sent.
			if(StringUtil.isEmpty(content)){
				showToast(getString(R.string.str_input_chat_content));
				return;
			}else{
				// The message is handed to ImManager first; the local record below is built only
				// to show and store it.
				ImManager.getInstance().singleChat(mFromNumber, content);
				ChattingRecordsBean chattingRecordsBean = new ChattingRecordsBean();
				chattingRecordsBean.setmType("0");
				chattingRecordsBean.setmFromname(mFromName);
				chattingRecordsBean.setmFromnumber(mFromNumber);
				chattingRecordsBean.setmHeaderurl(mHeaderUrl);
				chattingRecordsBean.setmIsMyMessage("0");
				chattingRecordsBean.setmIsRead("0");
				chattingRecordsBean.setmMessage(content);
				chattingRecordsBean.setmMessageid("");
				chattingRecordsBean.setmMyMessage("");
				// Stored in whole seconds, not milliseconds.
				chattingRecordsBean.setmDatatime(String.valueOf(System.currentTimeMillis()/1000));
				chattingRecordsBean.setmMyDateTime("");
				chattingRecordsBean.setmTonumber(mUserInfo.getUserNumber());
				
				mChattingRecordsBeans.add(chattingRecordsBean);
				mAdapter.setData(mChattingRecordsBeans);
				// Selecting the list size scrolls to the last row so the new message is visible.
				mFriendChatLv.getRefreshableView().setSelection(mChattingRecordsBeans.size());
				//清空edittext
				mChatContentEt.setText("");
				//更新数据库
				TgApplication.getInstance(mContext).mTanslateDao.saveChattingRecord(chattingRecordsBean);
				// One more stored record now sits within the loaded range, so the offset grows by
				// one and the next pull does not return this record again.
				mOffestSize +=1;
			}
		}
	}
	
	private void registerMessageBroadCast(){
		mMessageReceive = new MessageReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		// The same action string is sent by sendMessageBroadCast; it is unregistered first in
		// onDestroy, so this screen does not receive its own broadcast.
		filter.addAction("com.mx.alvolor.receive.message.action");
		registerReceiver(mMessageReceive,filter);
	}
	
	private class MessageReceiveBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent intent) {
			ChattingRecordsBean chattingRecordsBean = (ChattingRecordsBean)intent.getSerializableExtra("chattingRecordsBean");
			// Drops intents without a record and records from any other contact; mFromNumber comes
			// from the launching intent.
			if(chattingRecordsBean == null || !mFromNumber.equals(chattingRecordsBean.getmFromnumber())){
				return;
			}
			mChattingRecordsBeans.add(chattingRecordsBean);
			mAdapter.setData(mChattingRecordsBeans);
			mFriendChatLv.getRefreshableView().setSelection(mAdapter.getCount());
			// Keeps the paging offset in step with the added record, the same way onClick does.
			mOffestSize++;
		}
	}
	
	private void getFriendMessageToSetAdapter(){
		// First page at offset 0. Later sends, receives and pulls add to this same list object.
		mChattingRecordsBeans = TgApplication.getInstance(mContext).mTanslateDao.getAllChattingRecordsFromNumber(mFromNumber,mUserInfo.getUserNumber(), mPageSize, mOffestSize);
		mAdapter.setData(mChattingRecordsBeans);
		mFriendChatLv.setAdapter(mAdapter);
		int count = mAdapter.getCount();
		// Selecting the count scrolls to the newest row.
		mFriendChatLv.getRefreshableView().setSelection(count);
	}
	
	@Override
	public void onBackPressed() {
		// Gives the contact number to the DAO update before the screen finishes.
		TgApplication.getInstance(mContext).mTanslateDao.updateChattngRecord(mFromNumber);
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMessageReceive != null){
			unregisterReceiver(mMessageReceive);
		}
		if (mFaceStatusTimer != null) {
			mFaceStatusTimer.cancel();
		}
		// Broadcast with no chattingRecordsBean extra; any receiver of the same action that reads
		// that extra gets null.
		sendMessageBroadCast();
	}
	
	private void sendMessageBroadCast(){
		Intent intent = new Intent();
		intent.setAction("com.mx.alvolor.receive.message.action");
		sendBroadcast(intent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId() == R.id.cb_select_face){
			if(isChecked){
				ProcessTools.closeBoard(mContext,mChatContentEt);
				// Closes the keyboard first, then checks every 200 ms whether it has gone before
				// showing the panel, so the two never appear together.
				faceLayoutDelay(true, 200);
			}else{
				// 不再等软键盘收起后显示表情布局
				if (mFaceStatusTimer != null) {
					// Stops a pending poll so a late tick cannot show the panel after the box was
					// unchecked.
					mFaceStatusTimer.cancel();
				}
				ValuationUtils.hideLayout(mFaceContainer);
				mInputMethodManager.showSoftInput(mChatContentEt,InputMethodManager.SHOW_FORCED);
			}
		}
	}
	
	/**
	 * 表情布局是否显示
	 */
	public boolean getFaceLayoutVisible() {
		return mFaceContainer.getVisibility() == View.VISIBLE;
	}
	
	public void faceLayoutDelay(final boolean faceStatus,int time) {
		
		// A new Timer is created on each call, and its task runs on the timer thread, so the panel
		// change is posted to the main-thread handler. The first tick runs at once, then one every
		// time ms. The timer cancels itself on the first tick where the keyboard is seen closed;
		// with faceStatus false its ticks do nothing.
		mFaceStatusTimer = new Timer();
		mFaceStatusTask = new TimerTask() {
			@Override
			public void run() {
				if(faceStatus){
					// 等软键盘收起后再显示表情布局
					if (!mKeyboardIsShow) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								ValuationUtils.showLayout(mFaceContainer);
							}
						});
						
						mFaceStatusTimer.cancel();
					}
				}
			}
		};
		mFaceStatusTimer.schedule(mFaceStatusTask, 0, time);
	}
}
