/*
 * Shows and edits the user's profile (head image, nickname, sex, birthday, area, signature) and
 * posts changes with a computed sign field. onCreate reads the entrance code, binds views and
 * wires listeners. For the profile entrance it also fills the screen from mUserInfo. Edits come
 * back through pop-up callbacks, through child activities via onActivityResult, and through the
 * photo crop callbacks. Each edit is kept both as displayed text and as a submit-ready field.
 * Saving calls uploadUserInfo; the UploadListener callbacks drive the progress dialog and, on code
 * "200", store the returned data and close the screen.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.ImageZoomUtils;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.CityBean;
import com.mx.alvolor.bean.CountryBean;
import com.mx.alvolor.bean.CropParams;
import com.mx.alvolor.bean.LoginResponseBean;
import com.mx.alvolor.bean.ProvinceBean;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.bean.UserInfoEditSubmitRequestBean;
import com.mx.alvolor.frame.BasePhotoCropActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.port.UploadListener;
import com.mx.alvolor.tools.CropHelper;
import com.mx.alvolor.tools.EncryptUtil;
import com.mx.alvolor.tools.FastBlur;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.tools.UploadTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.DaySelectPop;
import com.mx.alvolor.view.RoundImageView;
import com.mx.alvolor.view.SelectPicPop;
import com.mx.alvolor.view.SexPop;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.WheelView;

/** 编辑用户信息 */
public class MyInfoActivity extends BasePhotoCropActivity implements View.OnClickListener,
		Constant, SelectPicPop.OnSelectPicPopCallback, UploadListener {

	public static final String USER_HEAD = "uh";
	public static final String USER_NAME = "_un";
	public static final String USER_BIRTHDY_MILLS = "ubm";
	public static final String USER_SEXID = "_usi";
	public static final String USER_ADDRESS_INT = "uai";
	public static final String USER_SIGN = "_us";

	/**
	 * Used as both target width and target height when decoding the chosen head image in setPic.
	 */
	private int mHeadParams = ResourceUtils.getDimen(R.dimen.x220);// 缩略图参数
	private DaySelectPop mDaySelect;// 日历
	private SelectPicPop mSelectPicPop;// 拍照控件
	/**
	 * Local path of the cropped head image. It stays null until a crop succeeds, and only a
	 * non-empty path makes uploadUserInfo attach a header file.
	 */
	private String mCurrentHeadPath, langVersion;// 头像路径
	private ImageView mSelectHead, mImageMore, mImageBack,mBlurBg;// 选择头像类
	private RoundImageView mIvUserHead;// 头像显示
	private LinearLayout mNameLayout, mSexLayout, mAgeLayout, mEmailLayout,
			mSignLayout, mAreaLayout;// 列表项
	private TextView mTvName, mTvSex, mTvAge, mTvEmail, mTvSign, mTvArea;// 显示控件
	private SexPop mChooseSex;// 选择性别
	private Button mSaveInfo;// 是否保存
	/**
	 * The same pick is stored twice: names joined by spaces for display, ids joined by commas for
	 * submitting.
	 */
	private StringBuilder mStrSelectAddress,mIntSelectAddress;// 选择地址，拼字用
	/**
	 * mSexId holds "1" or "2"; mBirthdaySeconds holds epoch seconds as a string, not milliseconds.
	 */
	private String mSexId, mBirthdaySeconds;

	private CropParams mCropParams = new CropParams();
	private int enteance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);

		// initJudge must run before initView, because initView reads enteance to decide which
		// title and save buttons to show.
		initJudge();
		initView();
		initEvent();
		if (enteance == 2201) {// 从个人中心进入时显示已有资料
			setDataToWindow();
		}
	}

	/**判断设定 */
	private void initJudge() {
		// When no "_entrance" extra is given, the value falls back to 2201, so the screen behaves
		// as the profile entrance.
		enteance = getIntent().getIntExtra("_entrance", 2201);
	}

	/**设定显示内容 */
	private void setDataToWindow() {
		// On success the head is shown and a blurred copy is set as the background once the blur
		// callback delivers a non-null bitmap. On failure only the default icon is set and the
		// background is left unchanged.
		ValuationUtils.loadImage(mUserInfo.getUserHead(),new CommonCallback(){
			@SuppressWarnings("deprecation")
			@Override
			public void onLoadSucceed(String imgUri, View view, Bitmap loadedImage) {
				mIvUserHead.setImageBitmap(loadedImage);
				FastBlur.gaussianBlur(mContext, loadedImage, new FastBlur.BlurCallback() {
					@Override
					public void blurSucceed(Bitmap bitmap) {
						if (bitmap != null) {
							mBlurBg.setImageBitmap(bitmap);
						}
					}
				});
			}
			@Override
			public void onFial() {
				mIvUserHead.setImageResource(R.drawable.icon_user_head);
			}
		});
		mTvName.setText(mUserInfo.getUserName());
		ValuationUtils.setSex(mUserInfo.getUserSex(), mTvSex);
		mTvAge.setText(mUserInfo.getUserAge());
		mTvArea.setText(mUserInfo.getUserAddressText());
		mTvSign.setText(mUserInfo.getUserSign());

		// Area ids are seeded only when the stored address has a value. Otherwise
		// mIntSelectAddress stays null and saving sends an empty area.
		if (!ValuationUtils.fieldHasNull(mUserInfo.getUserAddress())) {// 假如用户中心的地区有值
			mIntSelectAddress = new StringBuilder();
			mIntSelectAddress.append(mUserInfo.getUserAddress().trim());
		}

		// Seeding the submit fields from the stored profile resends an unchanged sex and birthday,
		// and lets checkIsModify start from equality.
		mSexId = mUserInfo.getUserSex();
		mBirthdaySeconds = mUserInfo.getUserBirthday();
	}

	@Override
	protected void initEvent() {
		mSelectPicPop.setOnSelectPicPopCallback(this);// 拍照弹框
		mSaveInfo.setOnClickListener(this);
		mSelectHead.setOnClickListener(this);
		mNameLayout.setOnClickListener(this);
		mSexLayout.setOnClickListener(this);
		mAgeLayout.setOnClickListener(this);
		mEmailLayout.setOnClickListener(this);
		mSignLayout.setOnClickListener(this);
		mAreaLayout.setOnClickListener(this);

		mChooseSex.setCallBack(new CommonCallback() {
			@Override
			public void onSelectResult(String sex) {
				checkIsModify();//检测是否发生改变
				setText(mTvSex, sex);
				// Any label other than "男" maps to "2".
				if (sex.equals("男")) {
					mSexId = "1";
				} else {
					mSexId = "2";
				}
			}
		});
		mDaySelect.setCallBack(new CommonCallback() {
			@Override
			public void onSelectResult(String age) {
				checkIsModify();
				// The picked date is read as midnight that day, then cut to seconds. For example,
				// 946684800000 ms becomes "946684800".
				long ageMills = DateUtil.strTimeToLongTime(age + " 00:00:00");// 生日毫秒值
				mBirthdaySeconds = ageMills / 1000 + "";

				L.e("ageMills:" + ageMills);
				// The age row shows the computed age, not the picked date; the date itself
				// survives only in mBirthdaySeconds.
				String ageText = DateUtil.getAgeByBirthday(new Date(ageMills)) + "";
				setText(mTvAge, ageText);
			}
		});
	}

	@Override
	protected void initView() {
		langVersion = TranslateTools.getAppLangVersion(mContext);
		mImageMore = (ImageView) findViewById(R.id.iv_title_more);
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mSelectPicPop = new SelectPicPop(mContext);
		mSaveInfo = (Button) findViewById(R.id.btn_save);
		mSelectHead = (ImageView) findViewById(R.id.iv_select_head);
		mIvUserHead = (RoundImageView) findViewById(R.id.roundHead);
		mDaySelect = new DaySelectPop(mContext);
		mChooseSex = new SexPop(mContext);
		mTvSign = (TextView) findViewById(R.id.tv_sign);
		mTvEmail = (TextView) findViewById(R.id.tv_email);
		mTvAge = (TextView) findViewById(R.id.tv_age);
		mTvSex = (TextView) findViewById(R.id.tv_sex);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvArea = (TextView) findViewById(R.id.tv_area);
		mAreaLayout = (LinearLayout) findViewById(R.id.ll_area);
		mSignLayout = (LinearLayout) findViewById(R.id.ll_sign);
		mEmailLayout = (LinearLayout) findViewById(R.id.ll_email);
		mAgeLayout = (LinearLayout) findViewById(R.id.ll_age);
		mNameLayout = (LinearLayout) findViewById(R.id.ll_nickName);
		mSexLayout = (LinearLayout) findViewById(R.id.ll_sex);
		mBlurBg=(ImageView) findViewById(R.id.iv_blur_head);

		// Otherwise the save button is revealed by checkIsModify once some value differs from the
		// stored profile.
		if (enteance == 2192) {//假如是注册流程
			mSaveInfo.setVisibility(View.VISIBLE);
			mImageBack.setVisibility(View.GONE);
			mImageMore.setVisibility(View.GONE);
		} else {
			mImageBack.setOnClickListener(this);
			ValuationUtils.NotTitleBarBuildMoreEvent(this, mImageMore);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://左下角箭头回退
			defaultFinish();
			break;
			
		case R.id.iv_select_head://设定头像
			mSelectPicPop.show();
			break;

		case R.id.ll_nickName:
			// Each text editor gets an entrance code, the current text in "_str" and its own
			// request code. onActivityResult accepts the reply only with that request code's
			// paired result code.
			Intent it = new Intent(mContext, InfoEditActivity.class);
			it.putExtra("_entrance", 114);
			it.putExtra("_str", mTvName.getText().toString());
			startActivityForResult(it, 2048);
			break;

		case R.id.ll_sex:
			mChooseSex.show();
			break;

		case R.id.ll_email:
			Intent ilEmail = new Intent(mContext, InfoEditActivity.class);
			ilEmail.putExtra("_entrance", 115);
			ilEmail.putExtra("_str", mTvEmail.getText().toString());
			startActivityForResult(ilEmail, 2050);
			break;

		case R.id.ll_age://年龄
			mDaySelect.show();
			break;

		case R.id.ll_area://地区
			Intent itArea = new Intent(mContext, CityChooseActivity.class);
			this.startActivityForResult(itArea, 2081);
			break;

		case R.id.ll_sign://心情
			Intent itSign = new Intent(mContext, InfoEditActivity.class);
			itSign.putExtra("_entrance", 116);
			itSign.putExtra("_str", mTvSign.getText().toString());
			startActivityForResult(itSign, 2052);
			break;

		case R.id.btn_save:
			// The profile entrance skips validation and submits whatever is currently set.
			if (enteance == 2192) {//假如是注册流程，需要做填写信息的验证
				if (!checkoutParams()) {
					return;
				}
			}
			// With no area ids chosen, an empty string is passed, and uploadUserInfo then leaves
			// out the area. A null head path likewise leaves out the header.
			uploadUserInfo(mTvName.getText().toString(), mTvSign.getText().toString(), mSexId,
					mBirthdaySeconds, mIntSelectAddress != null? mIntSelectAddress.toString():"", mCurrentHeadPath);
			break;
		}

	}

	/**判断必填参数不能为空 */
	private boolean checkoutParams() {
		// Name is checked before sex; the first failing check shows its toast and returns false.
		boolean isAllow = false;
		if (TextUtils.isEmpty(mTvName.getText().toString())) {// 昵称
			showToast(getString(R.string.str_input_name));
		} else if (TextUtils.isEmpty(mSexId)) {// 性别
			showToast(getString(R.string.str_input_sex));
		} else {
			isAllow = true;// 全部通过，返回true
		}

		return isAllow;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String resultStr;// 返回的编辑信息
		checkIsModify();
		// A reply is applied only when the request code, its matching result code and non-null
		// data all agree. Any other return changes no field.
		if (requestCode == 2048
				&& resultCode == 2049
				&& data != null) {// 昵称返回
			resultStr = data.getStringExtra("_str");
			setText(mTvName, resultStr);

		} else if (requestCode == 2050
				&& resultCode == 2051
				&& data != null) {// 邮箱返回
			resultStr = data.getStringExtra("_str");
			setText(mTvEmail, resultStr);

		} else if (requestCode == 2052
				&& resultCode == 2053
				&& data != null) {// 心情签名
			resultStr = data.getStringExtra("_str");
			setText(mTvSign, resultStr);

		} else if (requestCode == 2081
				&& resultCode == 2098
				&& data != null) {// 选择城市返回

			CountryBean bean1 = (CountryBean) data.getSerializableExtra("bean1");
			ProvinceBean bean2 = (ProvinceBean) data.getSerializableExtra("bean2");
			if (mStrSelectAddress != null) {
				mStrSelectAddress = null;
			}
			if (mIntSelectAddress != null) {
				mIntSelectAddress = null;
			}
			// New builders are made on every pick, so a previous selection is fully replaced
			// rather than appended to.
			mStrSelectAddress = new StringBuilder();
			mIntSelectAddress = new StringBuilder();
			mStrSelectAddress.append(bean1.getCountry() + " ").append(bean2.getProvince() + " ");
			mIntSelectAddress.append(bean1.getCountryid() + ",").append(bean2.getProvinceid() + ",");
			// City is optional. If "bean3" is absent, the cast yields null, the call on it throws,
			// and the catch leaves just country and province.
			try {
				CityBean bean3 = (CityBean) data.getSerializableExtra("bean3");
				mStrSelectAddress.append(bean3.getCity() + " ");
				mIntSelectAddress.append(bean3.getCityid() + ",");
			} catch (Exception e) {
			}

			// The trailing separator is dropped. For example, country A (id 1), province B (id 2)
			// and city C (id 3) build "A B C" and "1,2,3".
			mStrSelectAddress.deleteCharAt(mStrSelectAddress.length() - 1);// 去除字符串最后一个空格
			mIntSelectAddress.deleteCharAt(mIntSelectAddress.length() - 1);// 去除最后一个逗号
			L.d("返回地区-->str" + mStrSelectAddress.toString());
			L.d("返回地区-->int" + mIntSelectAddress.toString());
			setText(mTvArea, mStrSelectAddress.toString());
		}

	}

	/** 滚轮控件样式 */
	public void wheelViewSetting(WheelView wheelView) {
		// All three shadow colours are the same partly transparent white.
		wheelView.setShadowColor(0xb2ffffff, 0xb2ffffff, 0xb2ffffff);
		wheelView.setWheelBackground(R.color.transparent);
		wheelView.setWheelForeground(R.drawable.bg_wheel_indicate);
	}

	/**
	 * 压缩头像至与控件大小
	 * 
	 * @param headPath
	 */
	@SuppressWarnings("deprecation")
	public void setPic(String headPath) {
		// The image is decoded sampled down toward a mHeadParams square instead of at full size,
		// and the same bitmap feeds both the round head and the blurred background.
		final Bitmap bitmap = ImageZoomUtils.decodeSampleBitmapFromPath(headPath, mHeadParams, mHeadParams);

		L.d(bitmap.isRecycled() + "--->>setPic" + "  -bitmap hashcode->" + bitmap.toString());
		mIvUserHead.setImageBitmap(bitmap);
		FastBlur.gaussianBlur(mContext, bitmap, new FastBlur.BlurCallback() {
			@Override
			public void blurSucceed(Bitmap bitmap) {
				mBlurBg.setImageBitmap(bitmap);
			}
		});
	}


	@Override
	protected void initTopbar() {
	}

	@Override
	protected void initBottombar() {
	}

	/** 检测数据是否发生变换 */
	public boolean checkIsModify() {
		boolean isModify = false;
		// Any single difference between a current value and the stored profile counts as modified.
		// The values compared are name text, age text, sex id, birthday seconds, signature text,
		// head path and area ids.
		if (!mTvName.getText().toString().equals(mUserInfo.getUserName())
				|| !mTvAge.getText().toString().equals(mUserInfo.getUserAge())
				|| !TextUtils.equals(mSexId, mUserInfo.getUserSex())
				|| !TextUtils.equals(mBirthdaySeconds, mUserInfo.getUserBirthday())
				|| !mTvSign.getText().toString().equals(mUserInfo.getUserSign())
				|| !mUserInfo.getUserHead().equals(mCurrentHeadPath)
				|| !mUserInfo.getUserAddress().equals(mIntSelectAddress != null? mIntSelectAddress.toString():mIntSelectAddress)) {
			isModify = true;
		}
		// This only ever reveals the save button; it never hides it again when values return to
		// the stored ones.
		if (isModify && mSaveInfo.getVisibility() == View.GONE) {
			mSaveInfo.setVisibility(View.VISIBLE);
		}
		return isModify;
	}

	// **—————————————————————————————拍照相关——————————————————————————————————————————————— */
	@Override
	public void onTakePic() {
		// 获得一个唯一标示的Uri
		mCropParams.updateUri();
		// The uri is refreshed before the intent is built, so each capture writes to a new target
		// instead of overwriting the last one.
		Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
		startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
	}

	@Override
	public void onGetPic() {
		// 获得一个唯一标示的Uri
		mCropParams.updateUri();
		// Gallery picks go straight to the crop request, while camera captures use the camera
		// request code; both use the freshly updated uri.
		Intent intent = CropHelper.buildCropFromGalleryIntent(mCropParams);
		startActivityForResult(intent, CropHelper.REQUEST_CROP);
	}

	@Override
	public CropParams getCropParams() {
		// Returns the same shared params object whose uri onTakePic and onGetPic refresh.
		return mCropParams;
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// The cropped file's path becomes both the preview source and the head file sent by
		// uploadUserInfo.
		mCurrentHeadPath = uri.getPath();
		L.d("Crop Uri in path: " + uri.getPath());
		setPic(mCurrentHeadPath);
	}

	@Override
	public void onCropCancel() {
	}

	@Override
	public void onCropFailed(String message) {
	}

	/**
	 * 用户信息编辑提交
	 * 
	 * @param nickName
	 *            昵称
	 * 
	 * @param userSign
	 *            签名
	 * 
	 * @param sexId
	 *            性别(1：男，2：女)
	 * 
	 * @param userBirthday
	 *            生日(时间戳值)
	 * 
	 * @param userAddr
	 *            地址(id以逗号隔开)
	 * 
	 * @param userHead
	 *            头像文件路径
	 */
	private void uploadUserInfo(String nickName, String userSign, String sexId,
			String userBirthday, String userAddr, String userHead) {
		try {
			// The bean mirrors the plain fields put in the map so they can be signed. The header
			// file goes only into the map.
			UserInfoEditSubmitRequestBean bean = new UserInfoEditSubmitRequestBean();
			Map<String, Object> map = new HashMap<String, Object>();
			String userId = mUserInfo.getUserId();
			bean.setMemberId(userId);
			bean.setSelfdom_sign(userSign);
			bean.setLang_version(langVersion);

			map.put("lang_version", langVersion);
			map.put("memberId", userId);
			map.put("selfdom_sign", userSign);

			// The nickname is sent only when it is non-empty and differs from the stored name.
			// memberId, lang_version and selfdom_sign are always sent.
			if (!"".equals(nickName) && !nickName.equals(mUserInfo.getUserName())) {// 如果昵称不为空且有改动
				map.put("name", nickName);
				bean.setName(nickName);
			}

			if (sexId != null && !"".equals(sexId)) {// 如果性别不为空
				map.put("sex", sexId);
				bean.setSex(sexId);
			}

			if (userBirthday != null && !"".equals(userBirthday)) {// 如果生日不为空
				map.put("birthday", userBirthday);
				bean.setBirthday(userBirthday);
			}

			if (userAddr != null && !"".equals(userAddr)) {// 如果地址不为空
				map.put("area", userAddr);
				bean.setArea(userAddr);
			}

			if (userHead != null && !"".equals(userHead)) {// 如果头像路径不为空
				// The head is compressed to a file under Config.APP_UPLODA_PIC, with 150 passed to
				// the compressor, before it is attached.
				map.put("header", new File(ImageZoomUtils.compressImageToFile(
						userHead, Config.APP_UPLODA_PIC, 150)));
			}
			// The sign must be computed after every bean setter above, so it covers each optional
			// field that was set.
			map.put("sign", EncryptUtil.getFieldAndValues(bean));

			UploadTools.postToWeb(this, mContext, "https://api.translate.example/?mod=member&act=personalDataEdit", map);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// **—————————————————————————————上传相关——————————————————————————————————————————————— */
	@Override
	public void uploadSucceed(String responseBody) {
		// Closes the dialog opened in uploadStrat before handling the response.
		mDialog.dismiss();
		updateUserInfo(responseBody);

	}

	/**
	 * 更新用户信息
	 * 
	 * @param responseBody
	 */
	private void updateUserInfo(String responseBody) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		LoginResponseBean responseBean = gson.fromJson(responseBody, LoginResponseBean.class);

		if (responseBean != null) {
			// Only code "200" saves the data and leaves; any other code shows the server message
			// and keeps the screen open.
			if (responseBean.getCode().equals("200")) {
				UserInfo.getInstance().saveUserInfo(responseBean.getData());// 存储
				// The profile entrance returns result 2099 to its caller; the other entrances open
				// HomeTabActivity instead. Both then finish.
				if (enteance == 2201) {
					setResult(2099);
				} else {
					Intent it=new Intent(mContext,HomeTabActivity.class);
					startActivity(it);
				}
				defaultFinish();
			} else {
				showToast(responseBean.getMessage());
			}
		}
	}

	@Override
	public void uploadStrat() {
		// The dialog stays up while posting; the success, failure and error callbacks each dismiss
		// it.
		mDialog.setMessage(getString(R.string.str_upload_info));
		mDialog.show();
	}

	@Override
	public void uploadFailure(String responseBody) {
		// Failure and error are handled the same way: a network toast, then the dialog is
		// dismissed.
		showToast(getString(R.string.str_network_stauts_bad));
		mDialog.dismiss();
	}

	@Override
	public void uploadError(Exception error) {
		showToast(getString(R.string.str_network_stauts_bad));
		mDialog.dismiss();
	}

}
