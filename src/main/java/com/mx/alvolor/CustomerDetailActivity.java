/*
 * Shows a detail page for the `FriendListResponseBean.Friend` passed as the "friend" extra. It
 * shows a round avatar over a blurred copy, fixed name and intro text, a chat button and a back
 * button. `onCreate` reads the friend before `initView` binds the views and `initEvent` fills and
 * wires them, since both need the friend and the bound views.
 */
package com.mx.alvolor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.alvolor.bean.FriendListResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.FastBlur;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.RoundImageView;

/**
 * 管家详情页面
 * 
 */
public class CustomerDetailActivity extends BaseUIActivity {

	private Button mChatBtn;
	private FriendListResponseBean.Friend mFriend;
	private RelativeLayout mTitleRl;
	private TextView mTitleTv;
	private ImageView mBackIv;
	private ImageView mMsgIv;
	private RoundImageView mHeadIv;
	private ImageView mBlurHeadIv;
	private ImageView mRightArrowIv;
	private TextView mNameTv;
	private TextView mIntroduceTv;
	private ImageView mTitleMoreIv;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTgContentView(R.layout.activity_customer_detail);
		// A missing "friend" extra leaves `mFriend` null, and `initEvent` calls its getters.
		mFriend = (FriendListResponseBean.Friend) getIntent().getSerializableExtra("friend");
		initView();
		initEvent();
	}

	@Override
	protected void initView() {
		mTitleRl = (RelativeLayout)findViewById(R.id.title_rl);
		mTitleTv = (TextView)findViewById(R.id.title);
		mBackIv = (ImageView)findViewById(R.id.iv_back);
		// `mMsgIv` and `mTitleMoreIv` both bind `R.id.iv_title_more`.
		mMsgIv = (ImageView)findViewById(R.id.iv_title_more);
 		mHeadIv = (RoundImageView)findViewById(R.id.iv_head);
		mBlurHeadIv = (ImageView)findViewById(R.id.iv_blur_head);
		mRightArrowIv = (ImageView)findViewById(R.id.right_arrow_iv);
		mIntroduceTv = (TextView)findViewById(R.id.introduce_tv);
		mChatBtn = (Button)findViewById(R.id.chat_friend_btn);
		mNameTv = (TextView)findViewById(R.id.tv_name);
		mTitleMoreIv = (ImageView)findViewById(R.id.iv_title_more);
	}

	@Override
	protected void initEvent() {
		mTitleRl.setVisibility(View.VISIBLE);
		mRightArrowIv.setVisibility(View.GONE);
		// The title text is set just below but kept hidden.
		mTitleTv.setVisibility(View.GONE);
		mTitleTv.setText(mFriend.getName());
		ValuationUtils.NotTitleBarBuildMoreEvent(this, mTitleMoreIv);
		// Name and intro come from fixed string resources, not from `mFriend`.
		mNameTv.setText(R.string.str_cloud_translate_team);
		mIntroduceTv.setText(R.string.str_customer_introduce);
		String headUrl = mFriend.getHeader();
		// An image loads only for a non-empty header URL. On success, the round view shows the
		// bitmap and a blurred copy fills mBlurHeadIv.
		if (headUrl != null && !"".equals(headUrl)) {
			// Raw header is passed through `ProcessTools.checkOutUrl` before loading.
			headUrl = ProcessTools.checkOutUrl(headUrl);
			ValuationUtils.loadImage(headUrl, new CommonCallback() {
				
				@Override
				public void onLoadSucceed(String url, View view, Bitmap bitmap) {
					mHeadIv.setImageBitmap(bitmap);
					
					FastBlur.gaussianBlur(mContext, bitmap, new FastBlur.BlurCallback() {
						
						@Override
						public void blurSucceed(Bitmap bitmap) {
							mBlurHeadIv.setImageBitmap(bitmap);
						}
					});
				}
			});
		}
		mChatBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The chat screen gets the friend's `imkey` as "fromNumber", plus the name and the
				// unprocessed header URL.
				Bundle bundle = new Bundle();
				bundle.putString("fromNumber", mFriend.getImkey());
				bundle.putString("fromName", mFriend.getName());
				bundle.putString("headerurl", mFriend.getHeader());
				startActivity(FriendChatActivity.class, bundle);
			}
		});
		mBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initTopbar() {
		
	}

	@Override
	protected void initBottombar() {
		
	}

}
