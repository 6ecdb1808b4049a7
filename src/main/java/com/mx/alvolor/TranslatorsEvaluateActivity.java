/*
 * Shows the summary at the end of a translation session: the translator's name in a tip line, talk
 * time, fee and avatar, all taken from the TranslateOverBean passed in the intent. Friend status
 * is checked once in onCreate before initView, because initView chooses the friend button's label
 * from it. Taps lead to the translator's profile, a chat or a friend request, and order
 * evaluation, which also closes this screen.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.bean.TranslateOverBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 翻译官评价界面
 */
public class TranslatorsEvaluateActivity extends BaseUIActivity implements View.OnClickListener {

	private ImageButton mBackIb;
	private RoundImageView mHearderIv;
	private TextView mTipTv;
	private TextView mMinuteTv;
	private TextView mYuanTv;
	private Button mAddFriendBtn;
	private Button mOrderEvaluateBtn;
	private TranslateOverBean mBean;
	/**
	 * Computed once from the translator's IM key; a friend request sent later does not update it,
	 * so the button keeps its label and behaviour until the screen is opened again.
	 */
	private boolean mIsFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTgContentView(R.layout.activity_translators_evaluate);
		// The extra must be present; every later step reads fields of this bean.
		mBean = (TranslateOverBean) getIntent().getSerializableExtra("TranslateOver");
		mIsFriend = isFriend(mBean.getImkey());
		initView();
		initEvent();
	}

	@Override
	protected void initView() {
		mBackIb = (ImageButton) findViewById(R.id.back_ib);
		mHearderIv = (RoundImageView) findViewById(R.id.header_iv);
		mTipTv = (TextView) findViewById(R.id.tip_tv);
		mMinuteTv = (TextView) findViewById(R.id.minute_tv);
		mYuanTv = (TextView) findViewById(R.id.yuan_tv);
		mAddFriendBtn = (Button) findViewById(R.id.add_friend_btn);
		mOrderEvaluateBtn = (Button) findViewById(R.id.order_evaluate_btn);

		if (mIsFriend) {
			mAddFriendBtn.setText(R.string.str_send_message);
		} else {
			mAddFriendBtn.setText(R.string.str_add_for_friend);
		}
	}

	@Override
	protected void initEvent() {
		String translateTip = getResources().getString(R.string.str_translate_tip);
		// The translator's real name is inserted into the tip string's format placeholder.
		mTipTv.setText(String.format(translateTip, mBean.getRealname()));
		mMinuteTv.setText(mBean.getTalktime());
		mYuanTv.setText(mBean.getFee());
		mAddFriendBtn.setOnClickListener(this);
		mBackIb.setOnClickListener(this);
		mOrderEvaluateBtn.setOnClickListener(this);
		mHearderIv.setOnClickListener(this);
		// The header URL is passed through ProcessTools.checkOutUrl before loading.
		setHeaderImage(mHearderIv, ProcessTools.checkOutUrl(mBean.getHeader()));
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
		case R.id.back_ib:
			finish();
			break;
		case R.id.header_iv:
			// 进入翻译官个人详情
			Bundle b = new Bundle();
			b.putString("translate_id", mBean.getTranslate_id());
			b.putString("imkey", mBean.getImkey());
			// 2197 为特定进入翻译官详情界面
			b.putInt("_entrance", 2197);
			startActivity(TranslateIdInfoActivity.class, b);
			break;
		case R.id.add_friend_btn:
			// A friend goes straight to chat, with the IM key, name and raw header URL as the
			// chat's identity.
			if (mIsFriend) {
				Bundle bundle = new Bundle();
				bundle.putString("fromNumber", mBean.getImkey());
				bundle.putString("fromName", mBean.getRealname());
				bundle.putString("headerurl", mBean.getHeader());
				startActivity(FriendChatActivity.class, bundle);
			} else {
				addFriend();
			}
			break;
		case R.id.order_evaluate_btn:
			Bundle bundle = new Bundle();
			bundle.putString("witch_activity", "TranslatorsEvaluateActivity");
			bundle.putSerializable("TranslateOverBean", mBean);
			startActivity(OrderDetailActivity.class, bundle);
			finish();
		default:
			break;
		}
	}

	private void addFriend() {
		// The request goes through the IM SDK using the translator's IM key, with both extra
		// arguments empty.
		ImManager.getInstance().addFriend(mBean.getImkey(), "", "");
	}

	/**
	 * 设置头像
	 */
	private void setHeaderImage(RoundImageView view, String url) {
		// The fallback drawable for an empty URL is assigned on the loader helper before its
		// display options are fetched and used.
		ImageLoaderProcess.getInstance(mContext).loadUrlIsEmpty = R.drawable.icon_evaluate_header_test_1;
		DisplayImageOptions displayImageOption = ImageLoaderProcess.getInstance(mContext).getDisplayImageOptions();
		ImageLoader.getInstance().displayImage(url, view, displayImageOption);
	}
}
