/*
 * Registration screen that takes a mobile number, the password twice, an SMS code and agreement to
 * the user terms. It asks for a verification code through RegistProcess and sends the registration
 * as a network task. onCreate calls only initView and initEvent; the title is set up inside
 * initView. Every task result goes through updateSuccess, which first hands it to RegistProcess to
 * update the code button, and then handles it as a registration only when its task id equals
 * mRegisterTaskId.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.bean.LoginResponseBean;
import com.mx.alvolor.bean.RegisterRequestBean;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.moudle.RegistProcess;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.view.BaseHeadView;

import java.util.Timer;

/**
 * @Description: 用户注册Activity
 * 
 */

public class RegisterActivity extends BaseUIActivity implements View.OnClickListener {

	private BaseHeadView mHeadView;
	private EditText mUserNameET, mPasswordET, mAffirmPasswordET, mAuthCodeET;
	private Button mGetCodeBtn, mRegsiterBtn;
	/**
	 * Id returned by putTask for the latest registration request; it stays null until the first
	 * submit, so no result matches it before then.
	 */
	private String mRegisterTaskId;
	private Timer mTimer;
	private CheckBox mAgreementCb;
	private TextView mTvGoAgreement;

	// 注册及验证码流程处理
	private RegistProcess mRegistPrcess;
	private int mTaskerCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_regsiter);
		initView();
		initEvent();

	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		// 验证码
		mRegistPrcess.onRegistResult(taskid, msg, entity, mGetCodeBtn,
				R.color.blue4aa1e4);

		// A second submit before the first reply replaces this id, so only the reply to the latest
		// request is acted on.
		if (taskid.equals(mRegisterTaskId) && (entity != null)) {
			LoginResponseBean bean = (LoginResponseBean) entity;
			// A code of "0" shows the server message and stays on this page. Any other code stores
			// the new member, opens MyInfoActivity with entrance 2192 and closes registration.
			if (bean.getCode().equals("0")) {
				showToast(bean.getMessage());
			} else {
				UserInfo.getInstance().saveUserInfo(bean.getData());
				Intent it = new Intent(mContext, MyInfoActivity.class);
				it.putExtra("_entrance", 2192);
				startActivity(it);
				defaultFinish();
			}
		}
	}

	@Override
	protected void initView() {

		// Obtained here, before initEvent attaches the click listeners, so the code request and
		// updateSuccess can use it.
		mRegistPrcess = RegistProcess.getInstance(mContext);

		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(ResourceUtils
				.getString(R.string.str_regsiter));
		mHeadView.setMainHeadViewBackgroud("#0d72ca");
		mHeadView.setHeadViewBackIcon(R.drawable.icon_left_arrow);

		mUserNameET = (EditText) findViewById(R.id.et_username);
		mPasswordET = (EditText) findViewById(R.id.et_password);
		mAffirmPasswordET = (EditText) findViewById(R.id.et_affirm_password);
		mAuthCodeET = (EditText) findViewById(R.id.et_auth_code);
		mGetCodeBtn = (Button) findViewById(R.id.btn_auth_code);
		mRegsiterBtn = (Button) findViewById(R.id.btn_regsiter);
		mAgreementCb = (CheckBox) findViewById(R.id.agreement_cb);
		mTvGoAgreement = (TextView) findViewById(R.id.tv_agreement_click);
		mTvGoAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mTvGoAgreement.getPaint().setAntiAlias(true);// 抗锯齿

	}

	@Override
	protected void initEvent() {
		mGetCodeBtn.setOnClickListener(this);
		mRegsiterBtn.setOnClickListener(this);
		mTvGoAgreement.setOnClickListener(this);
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
		// Opens the agreement page with entrance value 2198 in the bundle.
		case R.id.tv_agreement_click:// 用户协议
			Bundle bundle = new Bundle();
			bundle.putInt("_entrance", 2198);
			startActivity(UserAgressmentActivity.class, bundle);
			break;
		case R.id.btn_auth_code:
			getModileIdentify();
			break;
		case R.id.btn_regsiter:// 注册
			regsiter();
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @Description: 获取手机验证码动态密码验证码
	 */
	private void getModileIdentify() {
		// The username field holds the mobile number; this activity is passed both as the context
		// and as the callback for the request.
		String mobile = mUserNameET.getText().toString();
		if (StringUtil.isEmpty(mobile)) {
			// 手机号不能输入为空
			String tips = getResources().getString(R.string.str_phone_is_null);
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		} else {
			mRegistPrcess.getVerficationCode(mobile, this, this, 1, "");
		}

	}

	/**
	 * 调用注册接口
	 */
	private void regsiter() {

		// Checks run in this order: username, password not empty, passwords match, code, agreement
		// box, then password strength. The first failure shows its toast and stops, so with an
		// empty password and an unchecked box only the empty-password message appears.
		String username = mUserNameET.getText().toString().trim();

		if (StringUtil.isEmpty(username)) {
			showToast(R.string.str_username_is_null);
		} else {
			String password = mPasswordET.getText().toString().trim();
			String affirmPassword = mAffirmPasswordET.getText().toString()
					.trim();
			if (StringUtil.isEmpty(password)) {
				showToast(R.string.str_password_is_null);
			} else if (!password.equals(affirmPassword)) {
				showToast(R.string.str_password_not_match);
			} else {

				String code = mAuthCodeET.getText().toString();
				if (StringUtil.isEmpty(code)) {
					showToast(R.string.str_auth_code_is_null);

				} else {
					if (!mAgreementCb.isChecked()) {
						showToast(R.string.str_please_agree);
					} else {

						// Returns an array: element 0 is a Boolean pass flag and element 1 is the
						// message shown when the check fails.
						Object[] objs = BusinessProcess.getInstance()
								.checkOutPsdValidity(password);
						if (!(Boolean) objs[0]) {
							showToast(String.valueOf(objs[1]));
						} else {

							// Sends the trimmed username and password, the untrimmed code, the
							// platform string "android" and the app channel code.
							RegisterRequestBean bean = new RegisterRequestBean(
									username, password, code, "android",
									TranslateTools.getChannelCode(mContext));
							BaseRequest request = intoBaseRequest(
									"https://api.travelapp.example/?mod=member&act=register", this, bean,
									LoginResponseBean.class);
							mRegisterTaskId = putTask(request, true);
						}
					}
				}
			}
		}
	}

}
