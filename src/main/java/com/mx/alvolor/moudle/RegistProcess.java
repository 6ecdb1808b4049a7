/*
 * Sends the verification-code, code-check, password-change and password-set requests through a
 * BaseActivity's task queue. It stores the task ids of three of them and returns the id of the
 * code check. onRegistResult matches an incoming task id against the stored ids to choose the
 * handling. A successful code request starts a countdown: a java.util.Timer task posts a message
 * to timerHandler every second, and the handler updates the button and restores it at zero. One
 * shared instance holds this state, and the button and restore colour come from onRegistResult, so
 * they are set before any countdown starts.
 */
package com.mx.alvolor.moudle;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.exploit.framework.net.base.ResponseInteface;
import com.mx.alvolor.LoginActivity;
import com.mx.alvolor.MyInfoActivity;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.ModifyPasswordRequestBean;
import com.mx.alvolor.bean.ModileIndentifyRequestBean;
import com.mx.alvolor.bean.ModileIndentifyResponse;
import com.mx.alvolor.bean.NoteVerficationRequestBean;
import com.mx.alvolor.bean.SettingPasswordRequestBean;
import com.mx.alvolor.crash.ExitAppUtils;
import com.mx.alvolor.frame.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @category 注册业务处理
 */
public class RegistProcess implements Constant {
	/**
	 * Static, so each getInstance call overwrites it, and toasts use whichever context was passed
	 * last.
	 */
	private static Context mContext;
	/**
	 * Created when the class loads; every caller shares its task ids and countdown state.
	 */
	private static RegistProcess mRegistPrcess = new RegistProcess();
	/**
	 * One Timer for the life of the instance; countdowns schedule and cancel tasks on it instead
	 * of creating new timers.
	 */
	private Timer mTimer = new Timer();
	private BoundTimerTask mBoundTimerTask;
	/**
	 * Seconds left; stopBoundTask resets it to 60 and each handler tick decrements it before it is
	 * shown.
	 */
	private int mTaskerCount;
	private Button mButton;
	/**
	 * Id of the latest code request, compared in onRegistResult to start the countdown.
	 */
	private String getMobileTask;
	private String mModifyPasswordTask;

	/**
	 * Colour resource id restored on the button when the countdown ends; only a positive value
	 * passed to onRegistResult replaces it.
	 */
	private int mCompleteColor;
	/**
	 * Set by modifyPassword and settingPassword; the result branches use it for toasts and
	 * navigation.
	 */
	private BaseActivity mActivity;
	
	public final static int MODE_REGIST = 1, MODE_FORGET_PASSWORD = 2;

	public static RegistProcess getInstance(Context context) {
		mContext = context;
		return mRegistPrcess;
	}

	public String getMobileTaskId() {
		return getMobileTask;
	}
	
	public final static String TYPE_NORMAL = "1", TYPE_GET_VERFICATION_CODE = "2";
	/**
	 * @category 获取验证码
	 * @param mobile
	 *            手机
	 * 			@param type
	 *            验证码类型
	 */
	public void getVerficationCode(String mobile, ResponseInteface response,
			BaseActivity act, int mode, String type) {
		// A null or empty type falls back to TYPE_NORMAL.
		type = TextUtils.isEmpty(type) ? TYPE_NORMAL : type;
		ModileIndentifyRequestBean bean = new ModileIndentifyRequestBean(mobile, type);
		String url;
		// Only MODE_FORGET_PASSWORD selects the first endpoint; any other mode value uses the
		// second.
		if (mode == MODE_FORGET_PASSWORD)
			url = "https://api.app.example/?mod=member&act=commonmobileIdentify";
		else
			url = "https://api.app.example/?mod=member&act=mobileIdentify";
		BaseRequest request = act.intoBaseRequest(url, response, bean,
				ModileIndentifyResponse.class);
		// A later call replaces this id, so a response to an earlier request no longer matches in
		// onRegistResult.
		getMobileTask = act.putTask(request, true);
	}

	/**
	 * @category 测试验证码
	 */
	public String testVerficationCode(String verficationCode, String mobile,
			ResponseInteface response, BaseActivity act) {
		// Stays at its initial value when either input is empty, and then no request is sent.
		String taskId = "";
		// The code is checked before the mobile, so when both are empty only the code-required
		// toast appears.
		if (!TextUtils.isEmpty(verficationCode)) {
			if (!TextUtils.isEmpty(mobile)) {
				NoteVerficationRequestBean bean = new NoteVerficationRequestBean(
						mobile, verficationCode);
				// The id is returned, not stored, so onRegistResult has no branch for this
				// response.
				taskId = act.putTask(act.intoBaseRequest("https://api.app.example/?mod=member&act=viladcode",
						response, bean, BaseResponseBean.class), true);
			} else {

				String tips = ResourceUtils.getString(R.string.str_phone_is_null);
				Toast.makeText(mContext, tips, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(mContext, "验证码为必填项", Toast.LENGTH_LONG).show();
		}
		return taskId;
	}

	/**
	 * @category 修改密码
	 * @param currentPassword
	 *            当前密码
	 * @param newPassword
	 *            新密码
	 * @param response
	 */
	public void modifyPassword(String currentPassword, String newPassword,
			ResponseInteface response, BaseActivity act, String mobile) {
		this.mActivity = act;
		ModifyPasswordRequestBean bean = new ModifyPasswordRequestBean(
				currentPassword, newPassword, mobile);
		// Kept so onRegistResult can pick the password-change branch.
		mModifyPasswordTask = act.putTask(act.intoBaseRequest(
				"https://api.app.example/?mod=member&act=modifyPasswork", response, bean, BaseResponseBean.class),
				true);
	}

	/**
	 * @category 结束倒数计时
	 */
	private void stopBoundTask() {
		// Cancelling and clearing the task stops further ticks before the button is restored.
		if (mBoundTimerTask != null) {
			mBoundTimerTask.cancel();
			mBoundTimerTask = null;
		}
		// Reset here so the next countdown starts again from 60.
		mTaskerCount = 60;
		mButton.setEnabled(true);
		mButton.setText(ResourceUtils.getString(R.string.str_get_auth_code));
		mButton.setTextColor(ResourceUtils.getColor(mCompleteColor));
	}

	private class BoundTimerTask extends TimerTask {
		/**
		 * TimerTask runs on the Timer's own thread, so it only posts message 0 and leaves the
		 * button updates to timerHandler.
		 */
		public void run() {
			timerHandler.obtainMessage(0).sendToTarget();
		}
	}

	/**
	 * @category 开始倒数计时
	 */
	private void startBoundTask() {
		// Stops any running countdown and resets the count first, so two tasks never tick at once.
		stopBoundTask();
		mBoundTimerTask = new BoundTimerTask();
		// Delay 0 makes the first tick fire at once; with one tick per 1000 ms, 60 ticks bring the
		// count from 60 to 0.
		mTimer.schedule(mBoundTimerTask, 0, 1000);
		mButton.setEnabled(false);
		mButton.setTextColor(ResourceUtils.getColor(R.color.greyffe5e5e5));
	}
	
	private String mSetPasswordTask;
	
	/**
	 * @category 设置密码
	 */
	public void settingPassword(String mobile
			  , String password, BaseActivity act, ResponseInteface inteface){
		mActivity = act;
		SettingPasswordRequestBean bean = new SettingPasswordRequestBean(mobile, password);
		// Kept so onRegistResult can pick the set-password branch.
		mSetPasswordTask = act.putTask(act.intoBaseRequest("https://api.app.example/?mod=member&act=setPassword", inteface, bean,
				BaseResponseBean.class), true);
	}

	/**
	 * @category 处理注册异步任务结果
	 * @param taskId
	 * @param msg
	 * @param getCodeBtn 
	 * @param completeColor 
	 */
	public void onRegistResult(String taskId, Message msg, Object object, Button getCodeBtn, int completeColor ) {
		// A null button or non-positive colour keeps the value from an earlier call.
		if (getCodeBtn != null)
			mButton = getCodeBtn;
		if (completeColor >0)
			mCompleteColor = completeColor;
		// taskId must be non-null because equals is called on it; ids are tested in this order.
		if (taskId.equals(getMobileTask)) {
			if (object != null) {
				ModileIndentifyResponse response = (ModileIndentifyResponse) object;
				// Code "200" shows the success toast and starts the countdown; any other code
				// shows the server message; a null object does nothing.
				if (response.getCode().equals("200")) {
					String tips = ResourceUtils.getString(R.string.str_get_code_success);
					Toast.makeText(mContext, tips, Toast.LENGTH_LONG).show();
					startBoundTask();
				} else {
					Toast.makeText(mContext, response.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (taskId.equals(mModifyPasswordTask)) {
			L.d(msg.obj + "");
			BaseResponseBean baseResponseBean = (BaseResponseBean) object;
			// Codes "0" and "200" both show the message; only "200" also resets auto-login, calls
			// ExitAppUtils exit(false) and opens LoginActivity; other codes show nothing.
			if (mActivity != null){
				if(baseResponseBean.getCode().equals("0")){
					mActivity.showToast(baseResponseBean.getMessage());
				}else if(baseResponseBean.getCode().equals("200")){//修改成功退出当前账号登录
					mActivity.showToast(baseResponseBean.getMessage());
					LoginProcess.getInstance(mContext).resetAutoLogin();
					ExitAppUtils.getInstance().exit(false);
					mActivity.startActivity(LoginActivity.class);
				}
			}
		}else if(taskId.equals(mSetPasswordTask)){
			BaseResponseBean baseResponseBean = (BaseResponseBean) object;
			// On "200" shows the success string and opens MyInfoActivity with extra _entrance set
			// to 2192; otherwise shows the server message.
			if(baseResponseBean.getCode().equals("200")){
				mActivity.showToast(mActivity.getString(R.string.str_setting_succeed));
				mActivity.startActivity(new Intent(mContext, MyInfoActivity.class).putExtra("_entrance", 2192));
			}else{
				mActivity.showToast(baseResponseBean.getMessage());
			}
		}
	}

	private Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Decrementing first makes the first tick show 59; when the count reaches 0,
				// stopBoundTask cancels the task and restores the button.
				mTaskerCount--;
				mButton.setText(mTaskerCount + ResourceUtils.getString(R.string.str_des15));
				if (mTaskerCount == 0) {
					stopBoundTask();
				}
			}
		}
	};
}
