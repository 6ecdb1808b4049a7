/*
 * Shows the signed-in translator's profile header and a work-status switch, and sends each change
 * the user makes to that switch to the server. onCreate reads the cached translator object and
 * closes the screen if it is missing; otherwise it binds the views, attaches listeners, loads the
 * avatar with a blurred backdrop, and sets the switch's starting state. mCurWorkStatus holds the
 * state the switch should show, so a setChecked call that matches it sends no request. A reply
 * with code "200" stores the status in preferences and in the user info; any other reply or
 * failure flips the switch back.
 */
package com.mx.alvolor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.FileUtil;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.DataContainer;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.LoginResponseBean;
import com.mx.alvolor.bean.MofidyWorkStatusRequestBean;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.FastBlur;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我是翻译界面
 */
public class MyIsTranslationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox	 mTranslateWorkStatus; 		// 工作状态切换BT
	private RelativeLayout mTranslateRecordLayout; 	// 翻译记录Layout
	private ImageView mBack;
	/**
	 * Id returned by putTask for the latest status change; updateSuccess compares incoming task
	 * ids against it to pick out that reply.
	 */
	private String 			   mModifyWorkStatusTask; 		// 修改工作状态的任务id

	private DataContainer 							mContainer;
	private LoginResponseBean.TranslateBean 		mTranslateBean;		// 译员信息

	private LinearLayout							 	mHeadMainLayout; 	// 头部主区域Layout
	private ImageView 									mBlurHead; 			// 模糊背景图
	private RoundImageView 								mRoundHead; 		// 头像
	private TextView 									mHeadName; 			// 头像中文名字
	private RelativeLayout 								mHeadTopLayou; 		// 页头


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_is_translate);

		// initJudge must run first because it loads mTranslateBean; when that is null the
		// remaining setup is skipped, since the views were never bound.
		initJudge();
		if (mTranslateBean == null) {
			return; // initJudge has already closed the screen
		}
		initView();
		initEvent();
		setData();
		// initUi runs after initEvent, so the listener is already attached, but it sets
		// mCurWorkStatus before setChecked and the listener therefore sees no change and sends
		// nothing.
		initUi();
	}


	/**
	 *
	 * 功能描述：初始化界面
	 */
	private void initUi() {
		String workStatus = mUserInfo.getUserTranslateWorkStatus();
		// Empty and "0" both mean off and "1" means on; any other value, including null, leaves
		// the flag and the switch as they were.
		if ("0".equals(workStatus) || "".equals(workStatus)) {
			mCurWorkStatus = false;
			mTranslateWorkStatus.setChecked(false);
		} else if ("1".equals(workStatus)) {
			mCurWorkStatus = true;
			mTranslateWorkStatus.setChecked(true);
		}
	}


	/**
	 *
	 * 功能描述：设置事件
	 */
	private void initEvent() {
		mTranslateWorkStatus.setOnCheckedChangeListener(this);
		mTranslateRecordLayout.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mHeadMainLayout.setOnClickListener(this);
	}


	private void setData() {
		String head = mTranslateBean.getHeader_translator();
		String headName = mUserInfo.getUserRealName();
		ValuationUtils.setText(mHeadName, headName);
		// setData is called only after initJudge has confirmed mTranslateBean, which supplies the
		// avatar URL. On success the same bitmap goes to the round avatar and, once blurred, to
		// the backdrop, so the blur has to wait for the load.
		ValuationUtils.loadImage(head, new CommonCallback() {
			@Override
			public void onLoadSucceed(String imgUrl, View view, Bitmap bmp) {
				mRoundHead.setImageBitmap(bmp);
				FastBlur.gaussianBlur(mContext, bmp, new FastBlur.BlurCallback() {
					@Override
					public void blurSucceed(Bitmap bmp) {
						mBlurHead.setImageBitmap(bmp);
					}
				});
			}
		});
	}


	private void initJudge() {
		mContainer = mApp.getDataContainer();
		// The file name is the app config prefix plus "_translateObj"; a null result closes the
		// screen below.
		mTranslateBean = (LoginResponseBean.TranslateBean) FileUtil.readObjectFromFile(Constant.Config.APP_OBJ + "_translateObj");
		if (mTranslateBean == null) {
			showToast(getString(R.string.str_error_data_is_null));
			defaultFinish();
		}
	}


	/**
	 *
	 * 功能描述：初始化View
	 */
	private void initView() {
		mTranslateWorkStatus = (CheckBox) 		findViewById(R.id.cb_selector_work_status);
		mTranslateRecordLayout = (RelativeLayout) 	findViewById(R.id.rl_translate_record);
		mBack = (ImageView) 							findViewById(R.id.icon_back);
		mHeadName = (TextView) 							findViewById(R.id.tv_name);
		mHeadMainLayout = (LinearLayout) 				findViewById(R.id.ll_head_main_layout); // 主Layout Clickable
		mBlurHead = (ImageView) 							findViewById(R.id.iv_blur_head); 		// 模糊背景图
		mRoundHead = (RoundImageView) 					findViewById(R.id.iv_head); 			// 头像
		mHeadTopLayou = (RelativeLayout) 				findViewById(R.id.rl_top);
		mHeadTopLayou.setVisibility(View.VISIBLE); // 显示页头
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.rl_translate_record:
				startActivity(TranslateRecordActivity.class);
				break;

			case R.id.ll_head_main_layout: 		// 头部信息Layout
				Bundle b = new Bundle();
				// "_entrance" 2196 tells TranslateIdInfoActivity that it was opened from this
				// screen.
				b.putInt("_entrance", 2196); // 表示从翻译个人信息界面点击进入的
				startActivity(TranslateIdInfoActivity.class, b);
				break;

			case R.id.icon_back: 		// 返回
				defaultFinish();
				break;
		}
	}


	/**
	 * Compared in onCheckedChanged so that only a real difference between flag and switch, as a
	 * user tap creates, triggers a request.
	 */
	private boolean mCurWorkStatus;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 只有当用户手动触发checkBox时，改变状态的同时才去告诉Server,以免用户进·本界面后向服务器乱发请求
		if (mCurWorkStatus != isChecked) {
			mCurWorkStatus = isChecked;
			cancleLastAsyncTask();
			controlWordStatus(isChecked); // 修改工作状态
		}
	}


	/**
	 *
	 * 功能描述：保存状态至本地
	 *
	 * 参数说明：@param isChecked
	 */
	private void saveWorkStatus(boolean isChecked) {
		// Saved as "1"/"0", the same strings initUi reads. The value is written both to the
		// "sp_app" preferences and to the container's user info.
		String workStatus = isChecked ? "1" : "0";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sp_translate_work_status", workStatus);
		SharePreferencesUtils.saveSharePreferences(mContext, "sp_app", map);
		mApp.getDataContainer().getUserInfo().setUserTranslateWorkStatus(workStatus);
	}


	/**
	 *
	 * 功能描述：切换工作状态
	 *
	 * 参数说明：@param isChecked
	 */
	private void controlWordStatus(boolean isChecked) {
		String workStatus = isChecked ? "1" : "0";
		// The request carries the user id and "1"/"0"; putTask is passed false, which the comment
		// describes as a silent dialog.
		MofidyWorkStatusRequestBean bean = new MofidyWorkStatusRequestBean(mUserInfo.getUserId(), workStatus);
		BaseRequest request = intoBaseRequest("http://api.translate-app.example/?mod=Member&act=changeWork", this, bean, BaseResponseBean.class);
		mModifyWorkStatusTask = putTask(request, false); // 修改工作状态为静默对话框
	}


	@Override
	public void updateSuccess(String taskid, Message msg, Object o) {
		super.updateSuccess(taskid, msg, o);

		// 修改工作状态
		if (taskid.equals(mModifyWorkStatusTask)) {
			mTranslateWorkStatus.setEnabled(true);
			BaseResponseBean baseResponseBean = (BaseResponseBean) o;
			// Example: the user turns the switch on and the reply has code "200", so true is saved
			// as "1". With any other code the server message is shown and undoWorkStatus sets the
			// flag back to false and unchecks the switch.
			if (baseResponseBean.getCode().equals("200")) {
				// 保存最后一次工作状态
				saveWorkStatus(mCurWorkStatus);
			} else {
				// 更新失败，提示信息，开关退回原状态
				showToast(baseResponseBean.getMessage());
				undoWorkStatus();
			}
		}
	}


	@Override
	public void updateHttpFail(String taskid) {
		super.updateHttpFail(taskid);
		showToast(getString(R.string.str_change_work_status_fail));
		// Shows a fixed failure message and reverts the switch through undoWorkStatus.
		undoWorkStatus();
	}


	@Override
	public void updateResponseError(String taskid, String rspdesc) {
		super.updateResponseError(taskid, rspdesc);
		showToast(getString(R.string.str_change_work_status_fail));
		// Same handling as an HTTP failure; rspdesc is only passed to the base class.
		undoWorkStatus();
	}

	/**
	 * 开关退回原状态（状态已与开关一致，setChecked 不会再次请求）
	 */
	private void undoWorkStatus() {
		// Flipping the flag before setChecked makes onCheckedChanged find the two equal, so the
		// rollback sends no new request; e.g. a failed switch-on takes the flag from true to
		// false, unchecks the switch, and makes no call.
		mCurWorkStatus = !mCurWorkStatus;
		mTranslateWorkStatus.setChecked(mCurWorkStatus);
	}

}
