/*
 * "Me" tab showing the signed-in user's name and avatar, with a blurred copy of the avatar as a
 * backdrop. It also holds rows leading to orders, the address book, the wallet, settings, the
 * profile and the translator flow. initView takes the user from the application's DataContainer
 * and calls initUi, which also reloads the translator audit status from LoginProcess.
 * onActivityResult calls initUi again when the profile screen (request 2100, result 2099) or the
 * translator application (request 2101, result 2102) returns. The audit status that initUi caches
 * decides where the translator row leads.
 */
package com.mx.alvolor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.alvolor.AppSettingActiivty;
import com.mx.alvolor.ApplyForBecomeTranslationActivity;
import com.mx.alvolor.InfoEditActivity;
import com.mx.alvolor.MyAddressBookActivity;
import com.mx.alvolor.MyInfoActivity;
import com.mx.alvolor.MyIsTranslationActivity;
import com.mx.alvolor.MyOrderListActivity;
import com.mx.alvolor.MyWalletActivity;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.DataContainer;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.frame.BaseSupportFragment;
import com.mx.alvolor.moudle.LoginProcess;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.FastBlur;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.RoundImageView;

/**
 * @describe 我的页面
 */
public class HomeMeFrag extends BaseSupportFragment implements View.OnClickListener, Constant {
	
	private RelativeLayout mWalletLayout;
	private RelativeLayout mAppSettingLayout;
	private RelativeLayout mMyOrderListLayout;
	private RelativeLayout mMyAdressBook;
	
	private DataContainer objContainer;
	
	private RoundImageView mHead;
	private LinearLayout mHeadMainLayout;
	private TextView mTvName;
	private ImageView mHeadGap;
	private TgApplication mApp;
	/**
	 * Taken once in initView and kept. Each initUi refresh reads the name and head URL from this
	 * same object.
	 */
	private UserInfo mUserInfo;
	private BaseHeadView mHeadView;
	private TextView mTvTranslation;
	private ImageView mIconTranslation;
	private RelativeLayout mTranslationLayout;
	/**
	 * onClick acts on the values "0", "1" and "2". With any other value the translator row does
	 * nothing.
	 */
	private String mAuditorStatus;
	private ImageView mBlurHead;
	
	@Override
	public View getContentView() {
		return inflater(R.layout.fragment_home_me);
	}
	


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2100 && resultCode == 2099) {
			// 更改信息之后刷新我的页面
			initUi();
		} else if (requestCode == 2101 && resultCode == 2102) {
			initUi();
		}
		
	}
	
	/**
	 * Returns the string extra stored under key str. data must be non-null, or the call throws
	 * NullPointerException.
	 */
	public String getDataByIntent(Intent data, String str) {
		return data.getStringExtra(str);
	}
	
	@Override
	public void initView() {
		mApp = TgApplication.getInstance(mContext);
		objContainer = mApp.getDataContainer();
		mUserInfo = objContainer.getUserInfo();
		// mHeadGap and mBlurHead are both looked up by R.id.iv_blur_head, so both refer to the
		// same view. The blur callback writes into it through mHeadGap.
		mHeadGap = (ImageView) findMyViewById(R.id.iv_blur_head);
		mHead = (RoundImageView) findMyViewById(R.id.iv_head);
		mTvName = (TextView) findMyViewById(R.id.tv_name);
		mIconTranslation = (ImageView) findMyViewById(R.id.iv_my_is_translate);
		mTvTranslation = (TextView) findMyViewById(R.id.tv_my_is_translate);
		mTranslationLayout = (RelativeLayout) findMyViewById(R.id.rl_translation);
		mMyAdressBook = (RelativeLayout) findMyViewById(R.id.rl_my_address_book_layour);
		mWalletLayout = (RelativeLayout) findMyViewById(R.id.rl_clock_bag);
		mAppSettingLayout = (RelativeLayout) findMyViewById(R.id.rl_setting_layout);
		mBlurHead = (ImageView) findMyViewById(R.id.iv_blur_head);
		mHeadMainLayout = (LinearLayout) findMyViewById(R.id.ll_head_main_layout);
		mMyOrderListLayout = (RelativeLayout) findMyViewById(R.id.rl_my_order);
		
		initUi();
	}
	
	private void initUi() {
		mAuditorStatus = LoginProcess.getInstance(mContext).getAuditorStatus();
		// Only status "2" changes the row label. For any other status the label keeps the text the
		// layout gave it.
		if ("2".equals(mAuditorStatus)) {
			mTvTranslation.setText(getString(R.string.str_my_is_translate));
		}
		mTvName.setText(mUserInfo.getUserName());
		String meHead = mUserInfo.getUserHead();
		// Loading is skipped when the head URL is null or empty, which leaves both image views as
		// they were. Otherwise the URL goes through checkOutUrl and the loaded bitmap is shown in
		// the round view. A Gaussian-blurred copy of it is then shown in the backdrop view once
		// the blur finishes.
		if (meHead != null && !"".equals(meHead)) {
			meHead = ProcessTools.checkOutUrl(meHead);
			ValuationUtils.loadImage(meHead, new CommonCallback() {
				@Override
				public void onLoadSucceed(String imageUri, View view, Bitmap loadedImage) {
					mHead.setImageBitmap(loadedImage);
					FastBlur.gaussianBlur(mContext, loadedImage, new FastBlur.BlurCallback() {
						@Override
						public void blurSucceed(Bitmap bitmap) {
							mHeadGap.setImageBitmap(bitmap);
						}
					});
				}
			});
		}
		// The shared title bar is made visible, but its back button and title text are hidden.
		findMyViewById(R.id.title_rl).setVisibility(View.VISIBLE);
		findMyViewById(R.id.iv_back).setVisibility(View.GONE);
		findMyViewById(R.id.title).setVisibility(View.GONE);
		
		// Wires the more-menu icon to the host activity, which must be a BaseActivity for this
		// cast to succeed.
		ValuationUtils.NotTitleBarBuildMoreEvent((BaseActivity) getActivity(),
				(ImageView) findMyViewById(R.id.iv_title_more));
		
	}

	@Override
	public void initEvent() {
		mTranslationLayout.setOnClickListener(this);
		mMyAdressBook.setOnClickListener(this);
		mHeadMainLayout.setOnClickListener(this);
		mAppSettingLayout.setOnClickListener(this);
		mMyOrderListLayout.setOnClickListener(this);
		mWalletLayout.setOnClickListener(this);
	}

	@Override
	public void initTopView() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_order:
			startActivity(MyOrderListActivity.class);
			break;
		case R.id.rl_my_address_book_layour:
			startActivity(MyAddressBookActivity.class);
			break;
		case R.id.rl_translation:
			// 根据当前用户成为翻译者的审核状态进入不同页面
			if ("0".equals(mAuditorStatus)) {
				// Status "0" opens the application screen with request code 2101. A 2102 result
				// from it triggers a refresh in onActivityResult.
				startActivityForResult(ApplyForBecomeTranslationActivity.class,
						2101);
			} else if ("1".equals(mAuditorStatus)) {
				// Status "1" opens the info edit screen, passing 2183 under "_entrance".
				startActivity(
						new Intent(mContext, InfoEditActivity.class).putExtra("_entrance", 2183));
			} else if ("2".equals(mAuditorStatus)) {
				startActivity(MyIsTranslationActivity.class);
			}
			break;
		case R.id.rl_clock_bag:
			startActivity(MyWalletActivity.class);
			break;
		case R.id.rl_setting_layout:
			startActivity(AppSettingActiivty.class);
			break;
		case R.id.ll_head_main_layout:
			// Request 2100 pairs with result 2099 in onActivityResult, so the name and avatar are
			// refreshed after editing.
			startActivityForResult(MyInfoActivity.class, 2100);
			break;
		}
	}
}
