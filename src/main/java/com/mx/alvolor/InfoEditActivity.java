/*
 * Edits one text value passed in through the "_entrance" and "_str" extras and hands the edited
 * text back to the caller as an activity result. onCreate reads the entrance code first, because
 * initView uses it to pick the layout, title, single-line mode and result code. The back arrow,
 * the back key and the keyboard's done action all go through returnResult. returnResult may reject
 * blank input, and otherwise sets a result code chosen by entrance, finishes, and hides the
 * keyboard. Entrance 2183 only shows a static audit layout with no input.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.exploit.common.view.DeletableEditText;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;

public class InfoEditActivity extends BaseUIActivity implements Constant {

	private BaseHeadView mHeadView;
	
	/**
	 * -1 marks a missing entrance extra; initJudge toasts and finishes when it sees this value.
	 */
	private int mCurrentEntrance = -1;
	
	private DeletableEditText mInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initJudge();
		initView();
		initTopbar();
		initEvent();
	}
	
	private void initJudge() {
		// When the extra is absent, the default -1 triggers the toast and finish, but onCreate
		// still goes on into initView, where -1 matches no branch and no input view is set up.
		mCurrentEntrance = getIntent().getIntExtra("_entrance", -1);
		if(mCurrentEntrance == -1) {
			showToast(UNKNOWN);
			defaultFinish();
		}
	}

	@Override
	protected void initView() {
		mHeadView = new BaseHeadView(this);
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
		setTgTitleView(mHeadView);
		
		// These six entrances share the edit layout; they differ only in title, line mode, blank
		// check and result code.
		if(mCurrentEntrance == 114 || mCurrentEntrance == 115 || mCurrentEntrance == 116
				|| mCurrentEntrance == 2178 || mCurrentEntrance == 2182 || mCurrentEntrance == 2179) {
			String name = getIntent().getStringExtra("_str");
			setTgContentView(R.layout.activity_modify_nick);
			mHeadView.setHeadViewBackIcon(R.drawable.icon_left_arrow);
			mHeadView.setHeadViewBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnResult(mInput);
				}
			});
			mInput = (DeletableEditText) findViewById(R.id.ed_input);
			// multi-line input for personal sign, work condition and education
			if(mCurrentEntrance != 116 && mCurrentEntrance != 2179 && mCurrentEntrance != 2182) {
				mInput.setSingleLine();
			}
			mInput.requestFocus();
			mInput.setText(name);
			String title = "";
			// Puts the cursor after the prefilled text; for example "abc" gives selection 3.
			mInput.setSelection(mInput.getText().toString().length());
			if(mCurrentEntrance == 114) {
				title = getString(R.string.str_nickName);
			} else if(mCurrentEntrance == 115) {
				title = getString(R.string.str_email);
			} else if(mCurrentEntrance == 116) {
				title = getString(R.string.str_personal_sign);
			} else if(mCurrentEntrance == 2178) {
				title = getString(R.string.str_real_name);
			} else if(mCurrentEntrance == 2179) {
				title = getString(R.string.str_work_condition);
			} else if(mCurrentEntrance == 2182) {
				title = getString(R.string.str_situation_of_education);
			}
			mHeadView.setHeadViewTitleText(title);
			mInput.setHint(title);
			mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean isDone = false;
					// Returning true consumes only the done action; any other action is left to
					// the default handling.
					if(actionId == EditorInfo.IME_ACTION_DONE) {
						returnResult(mInput);
						isDone = true;
					}
					return isDone;
				}
			});
		} else if(mCurrentEntrance == 2183) {
			// For this entrance mInput stays null, so a back press reaches returnResult with null,
			// and its catch just finishes without setting a result.
			mHeadView.setHeadViewTitleText(getString(R.string.str_audit));
			setTgContentView(R.layout.activity_audit);
		}
	}
	
	@Override
	protected void initEvent() {
	}
	
	/**
	 * Reads the text, checks it, maps mCurrentEntrance to a result code and finishes; "_str" is
	 * put on the intent before the check, but the intent is only delivered in the else branch.
	 */
	private void returnResult(EditText v) {
		String inputStr;
		try {
			inputStr = v.getText().toString();
		} catch (Exception e) {
			defaultFinish();
			return;
		}
		Intent it = new Intent();
		it.putExtra("_str", inputStr);
		// Only nickname-style entrances 114, 2178 and 2182 refuse blank text; the toast shows and
		// the screen stays open, so 115 with blank text still returns 2051.
		if((mCurrentEntrance == 114 || mCurrentEntrance == 2178 || mCurrentEntrance == 2182) && ValuationUtils.strIsBlankSpace(inputStr)) {
			showToast(getString(R.string.str_name_not_null));
		} else {
			if(mCurrentEntrance == 114) {
				setResult(2049,it);
			} else if(mCurrentEntrance == 115) {
				setResult(2051, it);
			} else if(mCurrentEntrance == 116) {
				setResult(2053, it);
			} else if(mCurrentEntrance == 2178) {
				setResult(2073, it);
			} else if(mCurrentEntrance == 2179) {
				setResult(2083, it);
			} else if(mCurrentEntrance == 2182) {
				setResult(2089, it);
			}
			defaultFinish();
			ProcessTools.closeBoard(mContext, mInput);
		}
	}
	
	@Override
	public void onBackPressed() {
		returnResult(mInput);
	}

	@Override
	protected void initTopbar() {
	}

	@Override
	protected void initBottombar() {
	}

}
