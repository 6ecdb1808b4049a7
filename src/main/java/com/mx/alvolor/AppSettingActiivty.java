/*
 * Settings screen that links to language, password and about screens, clears the cache, logs out
 * and checks for a newer app version. On creation it builds the update dialog and reads two
 * version names: the running one and one stored in the "sp_app" preferences. It compares them to
 * show or hide the new-version icon. Tapping the version row sends a request whose reply comes
 * back through updateSuccess, matched by mGetLastestTaskId. A differing server version opens the
 * dialog, whose update button downloads from the URL kept in mVersiondata.
 */
package com.mx.alvolor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.LastestVersionResponseBean;
import com.mx.alvolor.crash.ExitAppUtils;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.LoginProcess;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.view.BaseHeadView;

/**
 * 设置页面 包含了关于软件 当前版本号，修改密码 切换语言 清除缓存等设置
 * 
 */
public class AppSettingActiivty extends BaseUIActivity implements View.OnClickListener {
	private BaseHeadView mHeadView;
	private TextView mCurrentVersionTv;
	private ImageView mVerisonIv; // 提醒新版本
	private String mCurrVersionName; // 当前的版本号
	/**
	 * Version name read from the "sp_app" preferences under "newVerisonName"; it is compared with
	 * mCurrVersionName to decide whether the new-version icon shows.
	 */
	private String mNewVerisonName;

	/**
	 * Id of the pending version-check task; it stays null until the version row is first tapped.
	 */
	private String mGetLastestTaskId;
	/**
	 * Last successful version reply; the dialog's update button reads its download URL.
	 */
	private LastestVersionResponseBean.Data mVersiondata;

	protected BaseDialog mLastestVersionDialog; // 发现新版本的提示Dialog

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_setting);
		// The dialog is built before any version check can complete and show it.
		creatVersionDialog();
		mCurrVersionName = TranslateTools.getVersionName(mContext); // 获得当前版本号
		mNewVerisonName = (String) SharePreferencesUtils.getSharedPreferences(mContext, "sp_app").get("newVerisonName");
		initView();
		initTopbar();
		initEvent();
	}

	protected void initView() {

	}

	protected void initEvent() {
		findViewById(R.id.rl_clear_cache).setOnClickListener(this); // 清除缓存
		findViewById(R.id.btn_exit_login).setOnClickListener(this); // 退出登陆
		findViewById(R.id.rl_about_app).setOnClickListener(this); // 关于我们
		findViewById(R.id.rl_modify_password).setOnClickListener(this); // 修改密码
		findViewById(R.id.ll_select_language).setOnClickListener(this); // 切换语言
		findViewById(R.id.rl_version).setOnClickListener(this); // 当前版本
		mVerisonIv = (ImageView) findViewById(R.id.new_version_im);
		mCurrentVersionTv = (TextView) findViewById(R.id.version_tv);
		mCurrentVersionTv.setText(mCurrVersionName);

		// Only an exact match hides the icon, with INVISIBLE so its space is kept; if nothing is
		// stored, equals(null) is false and the icon shows.
		if (mCurrVersionName.equals(mNewVerisonName)) {
			mVerisonIv.setVisibility(View.INVISIBLE);
		} else {
			mVerisonIv.setVisibility(View.VISIBLE);
		}
	}

	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_setting));
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
	}

	@Override
	protected void initBottombar() {

	}

	/**
	 * 更新数据
	 */
	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		// Calling equals on the incoming id means that before any check, a null mGetLastestTaskId
		// simply never matches.
		if (taskid.equals(mGetLastestTaskId)) {
			if (entity != null) {
				LastestVersionResponseBean bean = (LastestVersionResponseBean) entity;
				// Only a "200" code is handled; any other code, or a null data part, ends the
				// check with no message.
				if (bean.getCode().equals("200")) {
					mVersiondata = bean.getData();
					if (mVersiondata != null) {
						// Any difference counts as new, not only a higher version: with current
						// "1.2" and server "1.1", the dialog still opens.
						if (!mVersiondata.getVersion().equals(mCurrVersionName)) { // 检测是否已经是最新版本
							mLastestVersionDialog.setMessage(mVersiondata.getContent());
							mLastestVersionDialog.show(); // 获取的版本号与当前不一致,有新版本
						} else {
							showToast(R.string.str_already_lastest_version);
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_language: // 选择语言
			startActivity(LanguageSettingActivity.class);
			break;
		case R.id.rl_version: // 检测当前版本是否最新
			getLastestVersion();
			break;
		case R.id.rl_modify_password: // 修改密码
			startActivity(ModifyPasswordActivity.class);
			break;
		case R.id.rl_clear_cache: // 清除缓存
			ProcessTools.clearCache(new CommonCallback() {
				@Override
				public void onStart() {
					// mDialog is the progress dialog inherited from the base class; it is shown at
					// the start and dismissed on either outcome.
					mDialog.setMessage(getString(R.string.str_clearing));
					mDialog.show();
				}

				@Override
				public void onFial() {
					mDialog.dismiss();
					showToast(getString(R.string.str_clear_cache_fail));
				}

				@Override
				public void onProcessSucceed() {
					mDialog.dismiss();
					showToast(getString(R.string.str_clear_cache_succeed));
				}

			});
			break;
		case R.id.rl_about_app: // 关于我们
			startActivity(AboutAppActivity.class);
			break;
		case R.id.btn_exit_login: // 退出登录
			// Logout first calls the exit helper with false, then opens the login screen, then
			// resets auto-login so the next start does not sign in again.
			ExitAppUtils.getInstance().exit(false);
			startActivity(LoginActivity.class);
			LoginProcess.getInstance(mContext).resetAutoLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取最新版本号
	 */
	public void getLastestVersion() {
		// No request body is sent; the reply is parsed as LastestVersionResponseBean and handled
		// in updateSuccess.
		BaseRequest request =
				intoBaseRequest("http://api.translate.example/?mod=Appversion&act=getversion", this, null,
						LastestVersionResponseBean.class);
		mGetLastestTaskId = putTask(request, true);
	}

	/**
	 * 发现最新版本的提示Dialog
	 */
	private void creatVersionDialog() {
		// The dialog cannot be cancelled by touching outside, so the user must pick update or
		// cancel.
		mLastestVersionDialog = mBuilder.createTitleMessage2BtnDialog();
		mLastestVersionDialog.setCanCanceledOnTouchOutSide(false);
		mBuilder.setPositiveButton(R.string.str_updata, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mLastestVersionDialog.dismiss(); // 关闭dialog
				// The check guards against a tap when no successful version reply has been stored.
				if (mVersiondata != null) {
					TranslateTools.downloadApkFile(mContext, mVersiondata.getDownload_url()); // 获取下载地址,开始下载
				}
			}
		});
		mBuilder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mLastestVersionDialog.dismiss(); // 关闭dialog
			}
		});
		mLastestVersionDialog.setTitle(ResourceUtils.getString(R.string.str_find_new_version));
	}
}
