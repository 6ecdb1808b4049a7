/*
 * Runs the four-tab home screen. It creates one fragment per bottom bar and swaps the chosen one
 * into a shared container when a bar is clicked. The selected index survives recreation through
 * saved state and is replayed in onResume. During creation it also does first-run push and
 * local-data setup, builds the upgrade dialog before asking the server for the latest version, and
 * binds the IM service. Both network replies arrive in updateSuccess, which tells them apart by
 * comparing the task id with the id saved when each request was queued. The "me" tab opens only
 * when the auditor status is "2", either stored locally or confirmed by the server.
 */
package com.mx.alvolor;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;

import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;
import com.exploit.common.util.FileUtil;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.app.ImService;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.GetAuditStatusResponseBean;
import com.mx.alvolor.bean.LastestVersionResponseBean;
import com.mx.alvolor.bean.OnlyNeedMemberIdRequest;
import com.mx.alvolor.crash.ExitAppUtils;
import com.mx.alvolor.fragment.HomeFindFrag;
import com.mx.alvolor.fragment.HomeMeFrag;
import com.mx.alvolor.fragment.HomeMsgFrag;
import com.mx.alvolor.fragment.HomeTranslateFrag;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.frame.BaseSupportFragment;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.LoginProcess;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.view.HomeBarSpanView;
import com.mx.alvolor.view.HomeTabBottomView;

import java.util.HashMap;
import java.util.Map;

public class HomeTabActivity extends BaseUIActivity implements
		HomeBarSpanView.OnBottomBarClickListener {

	public static final String MESSAGE_RECEIVED_ACTION = "com.xm.translate.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Static, so the value is shared by every instance; it is loaded from the "sp_alais"
	 * preference in onCreate, and while it is false each creation sets the push alias and deletes
	 * the local address-book and new-friend data.
	 */
	public static boolean mIsSetAlais = false;

	private ImService mImService;

	private HomeTranslateFrag mHomeTranslateFrag;
	private HomeFindFrag mHomeFindFrag;
	private HomeMsgFrag mHomeMsgFrag;
	private HomeMeFrag mHomeMeFrag;

	public HomeTabBottomView mBottomView;

	/**
	 * Slot order is 0 translate, 1 find, 2 message, 3 me; onClick assigns chooseIndex and onResume
	 * indexes this array by the same numbers, so the order must stay in step.
	 */
	public HomeBarSpanView[] bottomBars = new HomeBarSpanView[4];
	protected BaseDialog mLastestVersionDialog;
	private LoginProcess mLoginProcess;

	// 是否数据缓存回收
	private boolean isRecyle = false;
	/**
	 * Index into bottomBars of the last tab clicked; it is written to saved state and replayed by
	 * onResume after a restore.
	 */
	private int chooseIndex = 0;
	/**
	 * Time of the back press that last showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long mFirstTime = 0;

	private String mGetAuditStautsTask;
	private LastestVersionResponseBean.Data mVersiondata;
	private String mGetLastestTaskId;

	private ServiceConnection mConn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The exit helper's cleanup runs, with this activity passed in, only when it reports
		// existing task instances.
		if (ExitAppUtils.getInstance().hasTaskInstance()) {
			ExitAppUtils.getInstance().delAllActivityExceptParams(this);
		}
		// The bottom view must exist before setTgBottomView receives it.
		mBottomView = new HomeTabBottomView(this);
		setTgContentView(R.layout.activity_main);
		setTgBottomView(mBottomView);

		// 百度统计SDK设置账号
		BDGameSDK.setAccount(this, mUserInfo.getUserMobile(),
				"YOUR_BAIDU_STAT_APP_KEY");
		// The preference map may lack either key; a missing "sp_alais" leaves the static flag at
		// its current value, and a missing "id" passes null to setAlias.
		Map<String, ?> objectCache = SharePreferencesUtils.getSharedPreferences(mContext, "sp_app");
		Object object = objectCache.get("sp_alais");
		String id = (String) objectCache.get("id");
		if (object != null) {
			mIsSetAlais = (Boolean) object;
		}
		if (!mIsSetAlais) {
			// 设置推送别名
			TgApplication.getInstance(mContext).setAlias(id);
			//删除所有的手机通讯录数据
			TgApplication.getInstance(mContext).mTanslateDao.deleteAllPhoneAddressBook();
			TgApplication.getInstance(mContext).mTanslateDao.deletAllNewFriend();
		}

		L.i("wll", "mIsSetAlais=====" + mIsSetAlais);
		// onClick reads the auditor status from mLoginProcess, so it must be set before any tab
		// can be clicked.
		mLoginProcess = LoginProcess.getInstance(mContext);
		// initView has to run first: it fills bottomBars, which initEvent loops over, and it
		// creates mHomeTranslateFrag, which loadDefaultPager adds.
		initView();
		initBottombar();
		initEvent();
		// The dialog is created before the version request is queued, so it already exists when
		// updateSuccess sets its message and shows it.
		creatVersionDialog();//在主页面创建好版本升级提示框
		getLastestVersion();//获取最新版本号
		bindImService();//绑定IM服务
		// The default page is added only on a fresh start; after recreation the tab is reselected
		// from the restored chooseIndex in onResume.
		if (savedInstanceState == null) {
			loadDefaultPager();
		}
		
	}

	private void creatVersionDialog() {
		mLastestVersionDialog = mBuilder.createTitleMessage2BtnDialog();
		mLastestVersionDialog.setCanCanceledOnTouchOutSide(false);
		mBuilder.setPositiveButton(R.string.str_updata,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLastestVersionDialog.dismiss();
						// mVersiondata is still null if no successful version reply has arrived,
						// and in that case nothing is downloaded.
						if (mVersiondata != null) {
							TranslateTools.downloadApkFile(mContext,
									mVersiondata.getDownload_url());
						}
					}
				});
		mBuilder.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLastestVersionDialog.dismiss();
					}
				});
		mLastestVersionDialog.setTitle(ResourceUtils
				.getString(R.string.str_find_new_version));
	}

	private void bindImService() {
		// The connection is kept in a field so onDestroy can unbind the same object.
		mConn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// 获取ImService对象
				ImService.ImBinder binder = (ImService.ImBinder) service;
				// mImService stays null until this callback runs, and concentIm depends on it
				// being set.
				mImService = binder.getService();
			}
		};

		Intent intent = new Intent();
		// The user info travels to the service as an intent extra named "userInfo".
		intent.putExtra("userInfo", mUserInfo);
		intent.setClass(this, ImService.class);
		bindService(intent, mConn, BIND_AUTO_CREATE);
	}

	@Override
	protected BaseSupportFragment getDefaultFrag() {
		return mHomeTranslateFrag;
	}

	private void loadDefaultPager() {
		addFragment(mHomeTranslateFrag, R.id.fl_home_container, false);
	}

	/**
	 * Forwards to the bound service, so the service connection must have completed first.
	 */
	public void concentIm() {
		mImService.getImkey();
	}

	@Override
	protected void initView() {
		HomeBarSpanView home_tab_translation = (HomeBarSpanView) findViewById(R.id.id_home_tab_translation);
		HomeBarSpanView home_tab_find = (HomeBarSpanView) findViewById(R.id.id_home_tab_find);
		HomeBarSpanView home_tab_message = (HomeBarSpanView) findViewById(R.id.id_home_tab_message);
		HomeBarSpanView home_tab_me = (HomeBarSpanView) findViewById(R.id.id_home_tab_me);

		bottomBars[0] = home_tab_translation;
		bottomBars[1] = home_tab_find;
		bottomBars[2] = home_tab_message;
		bottomBars[3] = home_tab_me;

		mHomeTranslateFrag = new HomeTranslateFrag();
		mHomeFindFrag = new HomeFindFrag();
		mHomeMsgFrag = new HomeMsgFrag();
		mHomeMeFrag = new HomeMeFrag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(mConn);
	}

	@Override
	protected void initTopbar() {
	}

	@Override
	protected void initEvent() {
		// Every bar reports clicks back to this activity's onClick.
		for (HomeBarSpanView tabbar : bottomBars) {
			tabbar.setOnBottomBarClickListener(this);
		}
	}

	@Override
	protected void initBottombar() {
	}

	@Override
	public void onClick(View v) {

		// Cases for the translate, find and message tabs each un-highlight the other bars, log a
		// statistics event, record the index and swap in their fragment; the me case is gated by
		// auditor status.
		switch (v.getId()) {
		case R.id.id_home_tab_translation:
			resetBottomBarBackground(v);
			StatSDKService.onEvent(getApplicationContext(), "homeTranslate",
					"主页面翻译按钮", 1, "YOUR_BAIDU_STAT_APP_KEY");
			chooseIndex = 0;
			switchContent(mDisplayContext, mHomeTranslateFrag,
					R.id.fl_home_container);
			break;

		case R.id.id_home_tab_find:
			resetBottomBarBackground(v);
			StatSDKService.onEvent(getApplicationContext(), "homeFind",
					"主页面发现按钮", 1, "YOUR_BAIDU_STAT_APP_KEY");
			chooseIndex = 1;
			switchContent(mDisplayContext, mHomeFindFrag,
					R.id.fl_home_container);
			break;

		case R.id.id_home_tab_message:
			resetBottomBarBackground(v);
			StatSDKService.onEvent(getApplicationContext(), "homeMsg",
					"主页面消息按钮", 1, "YOUR_BAIDU_STAT_APP_KEY");
			chooseIndex = 2;
			switchContent(mDisplayContext, mHomeMsgFrag,
					R.id.fl_home_container);
			break;

		case R.id.id_home_tab_me:
			StatSDKService.onEvent(getApplicationContext(), "homeMe",
					"主页面我按钮", 1, "YOUR_BAIDU_STAT_APP_KEY");
			chooseIndex = 3;
			// 判断译员状态并处理
			String isVerfierPass = mLoginProcess.getAuditorStatus();
			// Any value other than "2", null included, un-highlights the me bar and asks the
			// server; the fragment switch then happens in updateSuccess.
			if (!"2".equals(isVerfierPass)) {
				bottomBars[3].changeStyle(false);
				getApplyForAuditorStatus();
			} else {
				resetBottomBarBackground(v);
				switchContent(mDisplayContext, mHomeMeFrag,
						R.id.fl_home_container);
			}
			break;
		}
	}

	/**
	 * 获取译员状态
	 */
	private void getApplyForAuditorStatus() {
		OnlyNeedMemberIdRequest request = new OnlyNeedMemberIdRequest(
				mUserInfo.getUserId());
		String url = "http://api.translate.example/?mod=Translate&act=getTranChecked";
		BaseRequest baseRequest = intoBaseRequest(url, this, request,
				GetAuditStatusResponseBean.class);
		// Queued with true as the second argument, unlike the background version check, which
		// passes false.
		mGetAuditStautsTask = putTask(baseRequest, true);
	}

	/**
	 * Views are compared by identity, and the passed view is left untouched, so callers highlight
	 * it separately, for example with changeStyle(true).
	 */
	public void resetBottomBarBackground(View v) {
		for (HomeBarSpanView tabbar : bottomBars) {
			if (tabbar != v) {
				tabbar.resetBackground();
			}
		}
	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		// A task id that was never assigned stays null, and equals(null) is false, so that branch
		// cannot match.
		if (taskid.equals(mGetAuditStautsTask)) {
			GetAuditStatusResponseBean responseBean = (GetAuditStatusResponseBean) entity;
			// Any code other than "200" leaves the me bar un-highlighted and keeps the current
			// fragment.
			if (responseBean.getCode().equals("200")) {
				bottomBars[3].changeStyle(true);
				// 跳转到我的界面
				resetBottomBarBackground(bottomBars[3]);
				L.d(responseBean.toString());
				// 译员状态为2时保存译员信息
				String status = responseBean.getData().getChecked() + "";
				if (status.equals("2")) {
					FileUtil.writeObjectToFile(responseBean.getData()
							.getTranslate(), Config.APP_OBJ + "_translateObj");
				}
				switchContent(mDisplayContext, mHomeMeFrag,
						R.id.fl_home_container);
			}
		} else if (taskid.equals(mGetLastestTaskId)) {
			if (entity != null) {
				LastestVersionResponseBean responseBean = (LastestVersionResponseBean) entity;
				if (responseBean.getCode().equals("200")) {
					mVersiondata = responseBean.getData();
					if (mVersiondata != null) {
						String currentVerisonName = TranslateTools
								.getVersionName(mContext);
						String newVerisonName = mVersiondata.getVersion() ;
						//将最新版本的版本号保存到本地
						Map<String, Object> objectMap = new HashMap<String, Object>();
						objectMap.put("newVerisonName", newVerisonName);
						SharePreferencesUtils.saveSharePreferences(mContext,
								"sp_app", objectMap);
						//若当前版本号与服务器版本号不一致，弹出重新下载的提示框
						if (!mVersiondata.getVersion().equals(
								currentVerisonName)) {
							String content = mVersiondata.getContent();
							mLastestVersionDialog.setMessage(content);
							// 显示升级弹出框
							mLastestVersionDialog.show();
						}
					}

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
		// Two presses 1000 ms apart or less exit: a press at 5000 shows the toast, a press at 5800
		// (gap 800) finishes, and a press at 6200 instead would toast again and reset the
		// timestamp.
		if (time - mFirstTime > 1000) {
			showToast(ResourceUtils.getString(R.string.str_press_time_quit));
			mFirstTime = time;
		} else {
			finish();
		}
	}

	/**
	 * 返回消息页Fragment
	 */
	public HomeMsgFrag getMsgView() {
		return mHomeMsgFrag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isRecyle is set only by onRestoreInstanceState and stays true afterwards, so each later
		// resume replays a click on the saved tab; index 3 goes through the audit check again.
		if (isRecyle) {
			bottomBars[chooseIndex].changeStyle(true);
			resetBottomBarBackground(bottomBars[chooseIndex]);
			onClick(bottomBars[chooseIndex]);
		}
		// The jump flag is cleared in onPause, so it only affects the resume that follows its
		// being set.
		if (mApp.getDataContainer().ismJumpMsgFrag()) {
			bottomBars[2].changeStyle(true);
			resetBottomBarBackground(bottomBars[2]);
			switchContent(mDisplayContext, mHomeMsgFrag, R.id.fl_home_container);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mApp.getDataContainer().setmJumpMsgFrag(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always true, so any restore from saved state marks the activity as recycled.
		outState.putBoolean("isRecyle", true);
		outState.putInt("index", chooseIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isRecyle = savedInstanceState.getBoolean("isRecyle");
		chooseIndex = savedInstanceState.getInt("index");
	}

	public void getLastestVersion() {
		String url = "http://api.translate.example/?mod=Appversion&act=getversion";
		BaseRequest baseRequest = intoBaseRequest(url, this, null,
				LastestVersionResponseBean.class);
		// The request carries no body; its reply is handled in the mGetLastestTaskId branch of
		// updateSuccess.
		mGetLastestTaskId = putTask(baseRequest, false);
	}
}
