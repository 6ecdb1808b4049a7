/*
 * Shows one user's profile, fetched from the server by the "imkey" extra, with either an
 * add-friend bar or chat and call buttons depending on the caller. onCreate binds the views and
 * picks the bottom bar and title from the "witch_activity" extra. It then queues the detail
 * request, and updateSuccess stores the reply in mFriendDetail, saves it through the application
 * DAO and fills the views via setDataToView. Click handlers that need the profile do nothing until
 * mFriendDetail is set. When the settings screen opened with request code 151 returns RESULT_OK,
 * this screen passes RESULT_OK on to its own caller and closes.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.FriendDetailResponseBean;
import com.mx.alvolor.bean.FriendDetailResquestBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.FastBlur;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 好友详细信息（添加好友）
 * 
 */
public class FriendDetailActivity extends BaseUIActivity implements View.OnClickListener {

	/** 模糊头像背景 */
	private ImageView mBlurHeaderIv;

	/** 返回按钮 */
	private ImageView mBackIv;

	/** 圆形头像 */
	private RoundImageView mRoundHeadIv;

	/** 昵称 */
	private TextView mNickNameTv;

	/** 性别 */
	private ImageView mSexIv;

	/** 年龄 */
	private TextView mAgeTv;

	/** id */
	private TextView mIdTv;

	/** 个性签名 */
	private TextView mSelfdomSignTv;

	/** 地址 */
	private TextView mAddressTv;

	/** 添加好友按钮 */
	private Button mAddFriendBtn;

	/** 标题栏布局 */
	private RelativeLayout mTitleRl;

	/** 标题栏文本 */
	private TextView mTitleTv;

	/** 标志图片1 */
	private ImageView mMarkIv1;

	/** 标志图片2 */
	private ImageView mMarkIv2;

	/** 标志图片3 */
	private ImageView mMarkIv3;

	/** 添加好友 LinearLayout */
	private LinearLayout mAddBottomLl;

	/** 呼叫和发短信 LinearLayout */
	private LinearLayout mCallSendBottonLl;

	/** 呼叫他 Button */
	private Button mCallHerBtn;

	/** 发短信 Button */
	private Button mSendMesageBtn;

	/** 更多按钮 */
	private ImageButton mMoreIb;

	/** getFriendDetail的taskid */
	private String mFriendDetailTaskId;

	/** 好友详细信息 */
	private FriendDetailResponseBean.FriendDetail mFriendDetail;

	/** 跳转过来的好友名字 */
	private String mFriendName;

	/** 右侧箭头 */
	private ImageView mRightArrowIv;

	private int mSize = 20;

	/**
	 * Key of the user whose profile is requested, read from the "imkey" intent extra and passed
	 * into the request bean; it is null when the caller sent no such extra.
	 */
	private String mImkey;

	/** 显示图片配置 */
	private DisplayImageOptions displayImageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTgContentView(R.layout.activity_friend_detail);
		mImkey = getIntent().getStringExtra("imkey");
		displayImageOptions = ImageLoaderProcess.getInstance(this).getDisplayImageOptions();
		Intent intent = getIntent();
		String witch_activity = intent.getStringExtra("witch_activity");
		// initView must run before initEvent and the branch below, because both use the view
		// fields it fills. initEvent also sets the add-friend title, which the address-book branch
		// then overwrites.
		initView();
		initEvent();
		initTopbar();
		// Only a caller tagged "MyAddressBookActivity" gets the chat/call bar, the friend-detail
		// title and a preset display name. Any other or missing tag leaves mFriendName null, so
		// setDataToView later falls back to the server nickname.
		if ("MyAddressBookActivity".equals(witch_activity)) {
			mFriendName = intent.getStringExtra("name");
			mCallSendBottonLl.setVisibility(View.VISIBLE);
			mAddBottomLl.setVisibility(View.GONE);
			mTitleTv.setText(ResourceUtils.getString(R.string.str_friend_detail));
		} else {
			mCallSendBottonLl.setVisibility(View.GONE);
			mAddBottomLl.setVisibility(View.VISIBLE);
			mTitleTv.setText(ResourceUtils.getString(R.string.str_add_friend));
		}
		// The request is queued last, once every view exists, because its reply fills them through
		// updateSuccess.
		getFriendDetail();
	}

	@Override
	protected void initView() {
		mBlurHeaderIv = (ImageView) findViewById(R.id.iv_blur_head);
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mRoundHeadIv = (RoundImageView) findViewById(R.id.iv_head);
		mNickNameTv = (TextView) findViewById(R.id.tv_name);
		mSexIv = (ImageView) findViewById(R.id.head_sex_icon);
		mAgeTv = (TextView) findViewById(R.id.head_age_tv);
		mIdTv = (TextView) findViewById(R.id.tv_id);
		mSelfdomSignTv = (TextView) findViewById(R.id.selfdom_sign_tv);
		mAddressTv = (TextView) findViewById(R.id.address_tv);
		mAddFriendBtn = (Button) findViewById(R.id.add_friend_btn);
		mTitleRl = (RelativeLayout) findViewById(R.id.title_rl);
		mTitleTv = (TextView) findViewById(R.id.title);
		mMarkIv1 = (ImageView) findViewById(R.id.mark_iv_1);
		mMarkIv2 = (ImageView) findViewById(R.id.mark_iv_2);
		mMarkIv3 = (ImageView) findViewById(R.id.mark_iv_3);
		mAddBottomLl = (LinearLayout) findViewById(R.id.ll_bottom_bottom_layout);
		mCallSendBottonLl = (LinearLayout) findViewById(R.id.send_and_call_layout);
		mCallHerBtn = (Button) findViewById(R.id.call_btn);
		mSendMesageBtn = (Button) findViewById(R.id.send_message_btn);
		mMoreIb = (ImageButton) findViewById(R.id.more_ib);
		mRightArrowIv = (ImageView) findViewById(R.id.right_arrow_iv);
		// The arrow starts hidden and nothing in this class shows it again.
		mRightArrowIv.setVisibility(View.INVISIBLE);
	}

	/***************************** 设置数据到控件视图 **********************************/
	private void setDataToView() {
		// A name passed by the caller wins over the server nickname. When none was passed, the
		// nickname is copied into mFriendName so the chat and settings screens receive a name.
		String nickName = mFriendDetail.getName();
		if (mFriendName == null) {
			mNickNameTv.setText(nickName);
			mFriendName = nickName;
		} else {
			mNickNameTv.setText(mFriendName);
		}
		String sex = mFriendDetail.getSex();
		ValuationUtils.setSex(sex, mSexIv);
		String age = mFriendDetail.getAge();
		// Age, signature and address keep the layout's default text when StringUtil.isEmpty
		// reports the server value empty.
		if (!StringUtil.isEmpty(age))
			mAgeTv.setText(age);
		// The id is shown with an "ID" prefix, so id 1024 is shown as "ID1024".
		String id = "ID" + mFriendDetail.getId();
		mIdTv.setText(id);
		String selfdomSign = mFriendDetail.getSelfdom_sign();
		if (!StringUtil.isEmpty(selfdomSign))
			mSelfdomSignTv.setText(selfdomSign);
		String address = mFriendDetail.getPresentaddress_lang();
		if (!StringUtil.isEmpty(address))
			mAddressTv.setText(address);
		setMarkImageToView();

		// 获取网络头像
		ValuationUtils.loadImage(ProcessTools.checkOutUrl(mFriendDetail.getHeader()), new CommonCallback() {
			@Override
			public void onLoadSucceed(String url, View v, final Bitmap loadedImage) {
				if (loadedImage != null) {
					mRoundHeadIv.setImageBitmap(loadedImage);
					FastBlur.gaussianBlur(mContext, loadedImage, new FastBlur.BlurCallback() {
						@Override
						public void blurSucceed(Bitmap bmp) {
							mBlurHeaderIv.setImageBitmap(bmp);
						}
					});

				}
			}

			@Override
			public void onFial() {
				mRoundHeadIv.setImageResource(R.drawable.icon_user_head);
			}
		});
	}

	/**
	 * 设置标志图片（最多三个视图，第三个以后都显示在第三个视图上）
	 */
	private void setMarkImageToView() {
		List<FriendDetailResponseBean.FriendDetail.Mark> marks = mFriendDetail.getMark();
		if (marks == null || marks.size() == 0)
			return;
		// Each mark's content is either an empty string, which is skipped, or a list whose first
		// entry is an image URL. The index in the marks list, not the count of marks shown, picks
		// the view. For marks ["", listA, listB], listA goes to the second view, listB to the
		// third, and the first view stays hidden.
		for (int i = 0; i < marks.size(); i++) {
			Object object = marks.get(i).getMarkcontent();
			if (object.equals(""))
				continue;
			@SuppressWarnings("unchecked")
			List<String> markContent = (List<String>) object;
			if (markContent == null)
				continue;
			String url = ProcessTools.checkOutUrl(markContent.get(0));
			if (i == 0) {
				mMarkIv1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, mMarkIv1, displayImageOptions);
			} else if (i == 1) {
				mMarkIv2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, mMarkIv2, displayImageOptions);
			} else {
				mMarkIv3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, mMarkIv3, displayImageOptions);
			}
		}
	}

	@Override
	protected void initEvent() {
		mTitleRl.setVisibility(View.VISIBLE);
		mTitleTv.setText(ResourceUtils.getString(R.string.str_add_friend));
		mAddFriendBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		mSendMesageBtn.setOnClickListener(this);
		mCallHerBtn.setOnClickListener(this);
		mMoreIb.setOnClickListener(this);
	}

	@Override
	protected void initTopbar() {

	}

	@Override
	protected void initBottombar() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens settings with request code 151, so onActivityResult can close this screen once
		// settings report RESULT_OK.
		case R.id.more_ib:
			// 更多：进入好友设置（资料返回前不响应）
			if (mFriendDetail == null)
				break;
			Bundle b = new Bundle();
			b.putString("name", mFriendName);
			b.putString("imkey", mFriendDetail.getImkey());
			startActivityForResult(FriendSettingActivity.class, 151, b);
			break;
		case R.id.add_friend_btn:
			addFriend();
			break;
		case R.id.call_btn:
			// 呼叫他呼叫他
			showToast("呼叫他呼叫他！！！");
			break;
		case R.id.send_message_btn:
			// 聊天（资料返回前不响应）
			if (mFriendDetail == null)
				break;
			// The chat screen receives the friend's key as "fromNumber", the displayed name, and
			// the header URL as stored in the profile.
			Bundle bundle = new Bundle();
			bundle.putString("fromNumber", mFriendDetail.getImkey());
			bundle.putString("fromName", mFriendName);
			bundle.putString("headerurl", mFriendDetail.getHeader());
			startActivity(FriendChatActivity.class, bundle);
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}

	}

	private void addFriend() {
		// Nothing is sent before the profile has arrived. Only the key is sent; both other
		// arguments are empty strings.
		if (mFriendDetail == null)
			return;
		ImManager.getInstance().addFriend(mFriendDetail.getImkey(), "", "");
	}

	/***************************** 服务器请求结果返回 *************************************/
	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);

		// Only the detail request started in getFriendDetail() is handled; other tasks, null
		// entities and codes other than 200 are ignored. Only the first element of data is used.
		if (mFriendDetailTaskId.equals(taskid) && entity != null) {
			// 好友详细信息成功返回
			FriendDetailResponseBean bean = (FriendDetailResponseBean) entity;
			if (!"200".equals(bean.getCode()))
				return;
			// The profile is written through mTanslateDao.updateFriendDetail before the views are
			// filled from it.
			mFriendDetail = bean.getData().get(0);
			TgApplication.getInstance(this).mTanslateDao.updateFriendDetail(mFriendDetail);
			L.d(mFriendDetail.toString());
			setDataToView();
		}
	}

	/***************************** 服务器请求方法集合 *************************************/
	/**
	 * 请求好友详细信息
	 */
	private void getFriendDetail() {
		FriendDetailResquestBean bean = new FriendDetailResquestBean(mImkey);
		BaseRequest request = intoBaseRequest("http://api.translator.example/?mod=member&act=getDetailInfo", this, bean,
				FriendDetailResponseBean.class);
		// The task id is kept so updateSuccess can tell this reply apart from other tasks of the
		// activity.
		mFriendDetailTaskId = putTask(request, true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 151 is the settings screen opened from the more button. Settings returns RESULT_OK
		// after removing the friend or after a confirmed remark change, and this screen then
		// closes and passes RESULT_OK on.
		if (requestCode == 151 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
