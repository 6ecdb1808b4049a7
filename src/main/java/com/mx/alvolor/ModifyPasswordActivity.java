/*
 * Changes or sets the account password, with the mode taken from "_entrance". The default 2196
 * means change, which needs the current password plus the new one twice. 2197 means set, which
 * hides the current-password rows. The confirm button goes to modifyPassword or settingPassword.
 * Each one checks the input and BusinessProcess.checkOutPsdValidity, then calls RegistProcess with
 * the account from LoginProcess. Replies return through updateSuccess to
 * RegistProcess.onRegistResult.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.moudle.LoginProcess;
import com.mx.alvolor.moudle.RegistProcess;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;

public class ModifyPasswordActivity extends BaseUIActivity implements
		View.OnClickListener {

	private BaseHeadView mHeadView;
	private EditText mCurrentPassword;
	private EditText mNewPassword1;
	private EditText mNewPassword2;
	private RegistProcess mRegistPress;
	private int entrance;

	private TextView mTv1;
	private TextView mTv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		// The layout is set before initJudge and initView, because initView looks up its views and
		// reads entrance to hide rows.
		setTgContentView(R.layout.activity_modify_password);
		
		initJudge();
		initView();
		initTopbar();
		initEvent();
	}
	
	private void initJudge() {
		// A caller that omits the extra gets the change-password mode.
		entrance = getIntent().getIntExtra("_entrance",
                2196);
	}
	
	@Override
	protected void initView() {
		mTv1 = (TextView) findViewById(R.id.tv_1);
		mTv2 = (TextView) findViewById(R.id.tv_2);
		mRegistPress = RegistProcess.getInstance(mContext);
		mCurrentPassword = (EditText) findViewById(R.id.et_current_password);
		mNewPassword1 = (EditText) findViewById(R.id.et_new_password_1);
		mNewPassword2 = (EditText) findViewById(R.id.et_new_password_2);
		// setting a password: no current password needed
		if(entrance == 2197) {
			mTv1.setText(getString(R.string.str_setting_password));
			mTv2.setText(getString(R.string.str_confirm_password));
			// Hides the current-password row and its lines, leaving only the two new-password
			// fields.
			ValuationUtils.hideLayouts(findViewById(R.id.line_1),findViewById(R.id.line_2),findViewById(R.id.ll_top));
		}
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.btn_comfirm).setOnClickListener(this);
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		String title;
		// The new-message indicator is turned on only in change mode.
		if(entrance != 2197) {
			mHeadView.openNotifyModel(TgApplication.getInstance(mContext)
					.haveNewMsg());
			title = getString(R.string.str_modify_password);
		} else {
			title = getString(R.string.str_setting_password);
		}

		mHeadView.setHeadViewTitleText(title);
	}

	@Override
	protected void initBottombar() {
	}

	/**
	 * 修改密码逻辑:
	 * <p>
	 * 输入当前密码和新密码
	 * 
	 */
	public void modifyPassword() {
		if (checkOutParams()) {
			String cps = mCurrentPassword.getText().toString();
			String nps = mNewPassword1.getText().toString();
			String nps2 = mNewPassword2.getText().toString();
			// The check returns an array: index 0 is a Boolean pass flag, index 1 the message
			// shown on failure.
			Object[] objs = BusinessProcess.getInstance().checkOutPsdValidity(nps);
			if(!(Boolean)objs[0]) {
				showToast(String.valueOf(objs[1]));
			} else {
				// nps2 is sent; checkOutParams has already made it equal to nps.
				mRegistPress.modifyPassword(cps, nps2, this, this, LoginProcess.getInstance(mContext).getAppAccount());
			}
		}
	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		// A null button and color 0 are passed because this screen has no code button for
		// RegistProcess to update.
		mRegistPress.onRegistResult(taskid, msg, entity, null, 0);
	}

	/**
	 * 
	 * <p>
	 * 输入参数校验 ;
	 * 
	 * @return 参数是否有效
	 */
	public boolean checkOutParams() {

		// All three checks run even after one fails, so several toasts can queue; for example, an
		// empty current password plus mismatched new ones gives two, and the method returns false.
		boolean check = true;

		// 当前密码不能为空
		if (TextUtils.isEmpty(mCurrentPassword.getText().toString())) {
			showToast(getString(R.string.str_cur_psd_not_null));
			check = false;
		}

		// 新密码不能为空
		if (TextUtils.isEmpty(mNewPassword1.getText().toString())) {
			showToast(getString(R.string.str_input_new_password));
			check = false;
		}

		// 两次密码必须一致
		if (!mNewPassword1.getText().toString()
                .equals(mNewPassword2.getText().toString())) {
			showToast(getString(R.string.str_password_not_match));
			check = false;
		}

		return check;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_comfirm) {
			if (entrance != 2197) {
				modifyPassword();
			} else {
				settingPassword();
			}
		}
	}

	private void settingPassword() {
		String ps1 = mNewPassword1.getText().toString();
		String ps2 = mNewPassword2.getText().toString();
		// The order is empty check, then match, then validity; the first failure toasts and stops,
		// so only one message shows.
		if(TextUtils.isEmpty(ps1)) {
			showToast(getString(R.string.str_password_is_null));
			return;
		}
		if(!(ps1.equals(ps2))) {
			showToast(getString(R.string.str_password_not_match));
			return;
		}
		Object[] objs = BusinessProcess.getInstance().checkOutPsdValidity(ps1);
		if(!(Boolean)objs[0]) {
			showToast(String.valueOf(objs[1]));
		} else {
			mRegistPress.settingPassword(LoginProcess.getInstance(mContext).getAppAccount(), ps1, this, this);
		}
	}

}
