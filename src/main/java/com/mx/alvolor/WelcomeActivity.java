/*
 * Shows the splash screen and decides where the user goes next. onCreate sets up the no-network
 * dialog, the statistics SDK, the routing in init and a launch report, then picks a background for
 * the app's language version. On first run init stores the flag, and mHandler opens GuideActivity
 * after 2000 ms. Later runs either auto-login with the stored token and account or jump to
 * LoginActivity. Login results come back through updateSuccess, updateHttpFail and
 * updateResponseError, which tell login apart from the launch report by task id, and returning
 * from network settings runs init again.
 */
package com.mx.alvolor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;
import com.exploit.common.util.DateUtil;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.bean.AppLaunchRequestBean;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.LoginResponseBean;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.moudle.LoginProcess;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.TranslateTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏页
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * Any message opens the guide screen and closes the splash; only the first-run path in init
	 * sends one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			startActivity(GuideActivity.class);
			finish();
		};
	};

	private LoginProcess mLoginPress;
	private BusinessProcess mProcess;
	private BaseDialog.Builder mBuilder;
	private boolean mSettingNetwork = false;
	/**
	 * True when sp_app has no is_frist_comming entry yet.
	 */
	private boolean isFristComming;

	/**
	 * Task id of the launch report; the callbacks compare against it so that its replies do not
	 * trigger login handling.
	 */
	private String appLaunchTaskId;

	private LinearLayout mBgWelcomeLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置当前Activity加载的布局
		setContentView(R.layout.activity_welcome);

		initDialog();

		initBdGameSdk();// 百度游戏接入SDK

		init();

		appLaunch();
		
		mBgWelcomeLl = (LinearLayout) this.findViewById(R.id.bg_welcome_ll);

		String langVersion = TranslateTools.getAppLangVersion(mContext);
		// If the version matches none of the first three server versions, the background from the
		// layout stays.
		if (langVersion.equals(TranslateTools.mServerLangVersion[0])) {
			mBgWelcomeLl.setBackgroundResource(R.drawable.bg_welcome);
		} else if (langVersion.equals(TranslateTools.mServerLangVersion[1])) {
			mBgWelcomeLl.setBackgroundResource(R.drawable.bg_welcome_en);
		} else if (langVersion.equals(TranslateTools.mServerLangVersion[2])) {
			mBgWelcomeLl.setBackgroundResource(R.drawable.bg_welcome_ja);
		}

	}

	@SuppressWarnings("unchecked")
	private void init() {

		mLoginPress = LoginProcess.getInstance(mContext);
		mProcess = BusinessProcess.getInstance();

		Map<String, Object> mCacheMap = (Map<String, Object>) SharePreferencesUtils
				.getSharedPreferences(mContext, "sp_app");
		Object obj = mCacheMap.get("is_frist_comming");
		if (obj != null) {
			isFristComming = (Boolean) obj;
		} else {
			isFristComming = true;
		}

		// The flag is saved as false before the delay, so the guide screen only appears on the
		// first run.
		if (isFristComming) {
			mCacheMap.put("is_frist_comming", false);
			SharePreferencesUtils.saveSharePreferences(mContext, "sp_app",
					mCacheMap);
			mHandler.sendEmptyMessageDelayed(1, 2000);
		} else {
			if (mLoginPress.isAutoLogin()) {
				autoLogin();
			} else {
				mProcess.getJumpTask(this, LoginActivity.class, 2000);
			}
		}

	}

	private void appLaunch() {
		AppLaunchRequestBean bean = new AppLaunchRequestBean(
				DateUtil.getCurrentTime(),
				TranslateTools.getChannelCode(WelcomeActivity.this));

		BaseRequest request = intoBaseRequest(
				"http://203.0.113.10:81/?mod=AppStart&act=create", this, bean,
				BaseResponseBean.class);

		appLaunchTaskId = putTask(request, false);
	}

	private void initBdGameSdk() {
		BDGameSDK.setOn(this, 1, "YOUR_BAIDU_STAT_APP_KEY");// 初始化渠道
		BDGameSDK.initGame(this, "YOUR_BAIDU_STAT_APP_KEY");// 初始化统计SDK
		StatSDKService.setAppChannel(this, "channelapp", true, "YOUR_BAIDU_STAT_APP_KEY");
		StatSDKService.setDebugOn(true, "YOUR_BAIDU_STAT_APP_KEY");// 设置用户访问信息统计时，是否开启debug调试模式
		StatSDKService.setAppVersionName(
				TranslateTools.getVersionName(WelcomeActivity.this),
				"YOUR_BAIDU_STAT_APP_KEY");

	}

	private void initDialog() {

		mBuilder = new BaseDialog.Builder(mContext);
		// The dialog is created first; its buttons, message and title are set afterwards.
		mNetWaringDialog = mBuilder.createTitleMessage2BtnDialog();

		mBuilder.setPositiveButton(R.string.str_go_setting,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mNetWaringDialog.dismiss();
						DataTools.openNetWorkSetting(WelcomeActivity.this);
						// Remembers that settings were opened, so onResume runs init again when
						// the user comes back.
						mSettingNetwork = true;
					}
				});

		mBuilder.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mNetWaringDialog.dismiss();
						defaultFinish();
					}
				});

		mNetWaringDialog
				.setMessage(ResourceUtils.getString(R.string.str_no_network));
		mNetWaringDialog.setTitle(ResourceUtils
				.getString(R.string.str_kindly_remind));

	}

	private void autoLogin() {
		String token = mLoginPress.getAppToKen();
		String account = mLoginPress.getAppAccount();
		// If either value is empty, no login request is sent and the login screen follows after
		// 2000 ms, as without auto-login.
		if (!"".equals(token) && !"".equals(account)) {
			mLoginPress.login(account, "", "0", token, this, this, false);
		} else {
			mProcess.getJumpTask(this, LoginActivity.class, 2000);
		}

	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		// Only the login task is handled here; a successful launch report is ignored.
		if (taskid.equals(mLoginPress.getLoginTaskId())) {
			LoginResponseBean bean = (LoginResponseBean) entity;
			// sp_alais records whether the returned user id equals the one stored before. Example:
			// stored 7 and returned 7 give true, while no stored id gives false.
			if (bean.getCode().equals("200")) {
				String userId = (String) SharePreferencesUtils
						.getSharedPreferences(this, "sp_app").get("id");
				Map<String, Object> m = new HashMap<String, Object>();
				if (userId != null) {
					if (userId.equals(bean.getData().getId())) {
						m.put("sp_alais", true);
					} else {
						m.put("sp_alais", false);
					}
				} else {
					m.put("sp_alais", false);
				}
				SharePreferencesUtils.saveSharePreferences(mContext, "sp_app", m);
				mLoginPress.onLoginResult(taskid, msg, bean);
				mProcess.getJumpTask(this, HomeTabActivity.class, 1000);
			} else if (!taskid.equals(appLaunchTaskId)) {
				mLoginPress.resetAutoLogin();
				mProcess.getJumpTask(this, LoginActivity.class, 1000);
			}

		}

	}

	@Override
	public void updateHttpFail(String taskid) {
		super.updateHttpFail(taskid);
		// A failed login closes the splash; a failed launch report leaves the routing to go on.
		if (!taskid.equals(appLaunchTaskId)) {
			defaultFinish();
		}
	}

	@Override
	public void updateResponseError(String taskid, String rspdesc) {
		super.updateResponseError(taskid, rspdesc);
		if (!taskid.equals(appLaunchTaskId)) {
			defaultFinish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Reset first, so that init runs only once per return from the network settings.
		if (mSettingNetwork) {
			mSettingNetwork = false;
			init();
		}
	}

}
