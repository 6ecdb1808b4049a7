/*
 * Login screen with two modes, password and verification code, switched by mLoginType and starting
 * in code mode. onClick sends each button to its handler. login and getModileIdentify hand their
 * requests to the LoginProcess and RegistProcess singletons, passing this as the callback, and
 * replies come back in updateSuccess. On code "200" the returned user id is compared with the id
 * saved in "sp_app" to store sp_alais, and then the bean is passed to LoginProcess.onLoginResult.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mtjstatsdk.StatSDKService;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.common.util.log.L;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.LoginResponseBean;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.moudle.LoginProcess;
import com.mx.alvolor.moudle.RegistProcess;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Constant {

	// 登录按钮
	private Button mLoginBtn; 
	// 用户名输入框
	private EditText mUserNameEt;
	// 密码输入框
	private EditText mPasswordEt;
	// 切换登录类型的按钮或快捷登录文字
	private TextView mChageLoginTv;
	// 注册文字按钮
	private TextView mRegisterTv;
	// 获取验证码的按钮
	private Button mGetCodeBtn;
	
	/**
	 * mRegistPress is set in initEvent and mLoginPress in initView; updateSuccess uses both, so
	 * both init methods must run before any request goes out.
	 */
	private RegistProcess mRegistPress;
	private LoginProcess mLoginPress;
	//0,表示密码登录，1，表示动态密码登录
	private String mLoginType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		
		initView();
		initEvent();
	}
	

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		// Every reply is offered to RegistProcess first, whatever its task id, together with the
		// get-code button and the color it should use.
		mRegistPress.onRegistResult(taskid, msg, entity,mGetCodeBtn,R.color.blue4aa1e4);
		// Only the login task's reply is read as a LoginResponseBean; a code other than "200" or
		// "0" leads to no action here.
		if (taskid.equals(mLoginPress.getLoginTaskId())) {
			LoginResponseBean bean = (LoginResponseBean) entity;
			if(bean.getCode().equals("200"))
			{
				//判断登录的用户是否跟上次一致
				String userId=(String) SharePreferencesUtils.getSharedPreferences(this, "sp_app").get("id");
				L.i("wll","userId======"+userId);
				Map<String, Object> m = new HashMap<String, Object>();
				if(userId!=null)
				{
					// Same stored id gives true, a different id gives false, and no stored id also
					// gives false.
					if(userId.equals(bean.getData().getId()))
					{
						//是同一个用户
						m.put("sp_alais", true);
					}else
					{
						//换了一个用户
						m.put("sp_alais", false);
					}
				}else
				{
					//没有上次登录的用户
					m.put("sp_alais", false);
				}
				// The flag is written before onLoginResult runs, so everything that call triggers
				// happens after sp_alais is saved.
				SharePreferencesUtils.saveSharePreferences(mContext, "sp_app", m);
				mLoginPress.onLoginResult(taskid, msg, bean);
			}else if(bean.getCode().equals("0"))
			{
				Toast.makeText(this, bean.getMessage(), Toast.LENGTH_LONG).show();
			}
		} 
	}

	protected void initView() {
		mLoginPress = LoginProcess.getInstance(mContext);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		mUserNameEt = (EditText) findViewById(R.id.et_username);
		mPasswordEt = (EditText) findViewById(R.id.et_password);
		mChageLoginTv = (TextView) findViewById(R.id.change_login_type_tv);
		mRegisterTv = (TextView) findViewById(R.id.register_tv);
		mGetCodeBtn = (Button) findViewById(R.id.get_code_btn);
		
	}

	protected void initEvent() {
		mRegistPress = RegistProcess.getInstance(mContext);
		mLoginBtn.setOnClickListener(this);
		mChageLoginTv.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
		mGetCodeBtn.setOnClickListener(this);
		
		// 显示快捷登录的文本
		mGetCodeBtn.setVisibility(View.VISIBLE);
		mChageLoginTv.setText(R.string.str_use_password_login);
		mPasswordEt.setHint(R.string.str_input_auth_code);
		findViewById(R.id.iv_forget_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code_btn:
			getModileIdentify();
			break;
		case R.id.iv_forget_password: //忘记密码
			startActivity(ForgetPasswordActivity.class);
			break;
		case R.id.btn_login: //登录
			login();
			break;
		case R.id.change_login_type_tv: //快捷登录文字
			// Toggles between modes by flipping the code button, link text, password hint and
			// mLoginType together.
			if(mLoginType.equals("0"))
			{
				// 显示快捷登录的文本
				mGetCodeBtn.setVisibility(View.VISIBLE);
				mChageLoginTv.setText(R.string.str_use_password_login);
				mPasswordEt.setHint(R.string.str_input_auth_code);
				mLoginType = "1";
			}else
			{
				mGetCodeBtn.setVisibility(View.GONE);
				mChageLoginTv.setText(R.string.str_use_code_login);
				mPasswordEt.setHint(R.string.str_input_password);
				mLoginType = "0";
			}
			break;
		case R.id.register_tv: //注册文本
			startActivity(RegisterActivity.class);
			break;
		}
	}

	// 获取手机验证码
	private void getModileIdentify() {
		// The statistics event is sent before the phone number is checked, so it also counts taps
		// with an empty number.
		StatSDKService.onEvent(getApplicationContext(),"getCode","获取验证码",1,"YOUR_BAIDU_STAT_APP_KEY");
		String mobile = mUserNameEt.getText().toString();
		if(StringUtil.isEmpty(mobile))
		{
			String tips = getResources().getString(R.string.str_phone_is_null);
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}else
		{
			mRegistPress.getVerficationCode(mobile,this,this,2,"2");
		}
		
	}

	// 登录的逻辑
	public void login() {
		StatSDKService.onEvent(getApplicationContext(),"login id","登录",1,"YOUR_BAIDU_STAT_APP_KEY");
		// The username is trimmed before the empty check, but the password is sent as typed.
		String userName = mUserNameEt.getText().toString().trim();
		if (userName == null || userName.equals("")) {
			String tips = getResources().getString(R.string.str_username_is_null);
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
			return;
		}
		String password = mPasswordEt.getText().toString();
		if (password == null || password.equals("")) {
			String tips ;
			// The empty-field message depends on mode: a password message for "0", a dynamic-code
			// message otherwise.
			if("0".equals(mLoginType))
			{
				tips = getResources().getString(R.string.str_password_is_null);
			}else
			{
				tips = getResources().getString(R.string.str_dynamic_pas_not_is_null);
			}
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
			return;
		}
		mLoginPress.login(userName, password, mLoginType, "", this, this, true);
	}
}
