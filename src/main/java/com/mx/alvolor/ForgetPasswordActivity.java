/*
 * Runs a password reset as pages in a ViewFlipper: the user requests a verification code for a
 * mobile number, submits the code, then enters and confirms a new password. The three buttons
 * share one click handler that sends each request through the RegistProcess singleton, with this
 * activity as callback. Results come back in updateSuccess, where the verification result is
 * picked out by the task id saved when it was sent. Only a "200" result flips to the password page
 * and stores the checked mobile, which the final password change then sends.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.exploit.common.util.StringUtil;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.moudle.RegistProcess;
import com.mx.alvolor.view.BaseHeadView;

public class ForgetPasswordActivity extends BaseUIActivity implements
		View.OnClickListener {

	private ViewFlipper mViewFlipper;
	private Button mBtnGetVerficationCode;
	private EditText mInputVerficationCode;
	private EditText mInputMobile;
	private Button mBtnNext;
	private Button mBtnComfirn;
	private EditText mNewPassword1;
	private EditText mNewPassword2;
	private RegistProcess mRegistPress;
	/**
	 * Task id returned by the verification request; updateSuccess compares incoming task ids with
	 * it to find the verification result among the other callbacks.
	 */
	private String mTaskId;
	/**
	 * Set only when verification returns "200"; until then it stays null and modifyPassword passes
	 * that null on.
	 */
	private String mInputMobileStr;
	private String mTestMobile;// 验证验证码时发出的手机号
	private BaseHeadView mHeadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHeadView = new BaseHeadView(mContext);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_forget_password);
		
		initView();
		initTopbar();
		initEvent();
	}

	@Override
	protected void initView() {
		mRegistPress = RegistProcess.getInstance(mContext);
		mBtnComfirn = (Button) findViewById(R.id.btn_comfirn);
		mNewPassword1 = (EditText) findViewById(R.id.et_new_password1);
		mNewPassword2 = (EditText) findViewById(R.id.et_new_password2);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnGetVerficationCode = (Button) findViewById(R.id.btn_get_verfication_code);
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		// Starts on page 0, the mobile and code page; showNext in updateSuccess is the only step
		// forward.
		mViewFlipper.setDisplayedChild(0);
		mInputMobile = (EditText) findViewById(R.id.et_mobile);
		mInputVerficationCode = (EditText) findViewById(R.id.et_verfication_code);
	}

	@Override
	protected void initEvent() {
		mBtnGetVerficationCode.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mBtnComfirn.setOnClickListener(this);
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_find_password));
	}

	@Override
	protected void initBottombar() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_verfication_code:
			getModileIdentify();
			break;
		case R.id.btn_next:
			testVerficationCode();
			break;
		case R.id.btn_comfirn:
			modifyPassword();
			break;
		}
	}

	private void modifyPassword() {
		String newPass1 = mNewPassword1.getText().toString();
		String newPass2 = mNewPassword2.getText().toString();
		if (TextUtils.isEmpty(newPass1)) {
			showToast("新密码为必填项");
		} else if (TextUtils.isEmpty(newPass2)) {
			showToast("请确认您的密码");
		} else if (!newPass1.equals(newPass2)) {
			showToast("两次密码不一致");
		} else {
			// Element 0 is the Boolean pass flag and element 1 the message shown when the check
			// fails.
			Object[] objs = BusinessProcess.getInstance().checkOutPsdValidity(newPass1);
			if (!(Boolean)objs[0]) {
				showToast(String.valueOf(objs[1]));
			} else {
				// Uses the mobile whose code was accepted, not the field's current text, so edits
				// after step one don't change the target.
				mRegistPress.modifyPassword("", newPass1, this, this, mInputMobileStr);
			}
		}
	}

	private void testVerficationCode() {
		String verficationCode = mInputVerficationCode.getText().toString();
		String mobile = mInputMobile.getText().toString();
		// Saved at request time so the mobile that was actually checked is the one stored on
		// success, even if the field is edited while the request runs.
		mTestMobile = mobile;
		// 验证手机验证码
		mTaskId = mRegistPress.testVerficationCode(verficationCode, mobile,
				this, this);
	}

	private void getModileIdentify() {
		String mobile = mInputMobile.getText().toString();
		// 获取验证吗请求
		if (StringUtil.isEmpty(mobile)) {
			String tips = getResources()
					.getString(R.string.str_phone_is_null);
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		} else {
			mRegistPress.getVerficationCode(mobile, this, this, 2, "");
		}
	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		// Every result passes through onRegistResult, together with the code button and a colour,
		// before the task-id check below.
		mRegistPress.onRegistResult(taskid, msg, entity, mBtnGetVerficationCode, R.color.whiteffffff);
		// Code "0" shows the server message; "200" advances the page and saves the mobile that
		// was checked; any other code does nothing.
		if (taskid.equals(mTaskId)) {// 验证验证码
			BaseResponseBean bean = (BaseResponseBean) entity;
			if (bean.getCode().equals("0")) {
				showToast(bean.getMessage());
			} else if (bean.getCode().equals("200")) {
				mViewFlipper.showNext();
				mInputMobileStr = mTestMobile;
			}
		}
	}
}
