/*
 * Runs the screen for binding a bank card to the user's account, or for editing a card already
 * bound. A three-page ViewFlipper holds the entry page (0), the input form (1) and the success
 * page (2). On creation the screen asks BusinessProcess for the user's stored card; if one comes
 * back, changeUi switches the entry page to show it and adds a top-right "modify" menu that sets
 * isModifyCard. The form's confirm button opens a review dialog, which sends either a bind or an
 * edit request. updateSuccess matches the reply's task id and moves to the success page when the
 * code is "200".
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.exploit.common.util.ResourceUtils;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.BindCardRequestBean;
import com.mx.alvolor.bean.GetBindCardResponseBean;
import com.mx.alvolor.bean.ModifyBankCardRequestBean;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.ioc.ViewInject;
import com.mx.alvolor.ioc.ViewInjectUtils;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.TopRightCornerPop;

/**
 * 绑定银行卡入口
 * 
 */
public class BindBankBlockActivity extends BaseUIActivity implements View.OnClickListener
{
	@ViewInject(R.id.et_realname)
	private EditText mInputRealname;
	@ViewInject(R.id.et_bank_number)
	private EditText mInputBankNumber;
	/**
	 * Tapping this on the entry page moves the flipper to the form; changeUi hides it once a card
	 * is already bound.
	 */
	@ViewInject(click = true, value = R.id.tv_immediately_bind)
	private TextView mImmediatelyBind;
	/** 绑定按钮 */
	@ViewInject(click = true, value = R.id.btn_confirm)
	private Button mBtnConfirmBind;
	/** 绑定成功按钮 */
	@ViewInject(click = true, value = R.id.btn_return_wallet)
	private Button mReturnWallet;
	/** 绑定银行卡描述 */
	@ViewInject(R.id.tv_bind_card_des)
	private TextView mBindCardDes;
	@ViewInject(R.id.tv_bind_card_succeed)
	private TextView mBindCardSucceed;
	@ViewInject(R.id.viewFlipper)
	private ViewFlipper mViewFlipper;
	@ViewInject(R.id.tv_choose_bank)
	private TextView mChooseBank;
	@ViewInject(click = true, value = R.id.ll_choose_bank)
	private LinearLayout mChooseBankLayout;

	/** 绑定银行卡任务ID */
	private String mBindCardTaskId;
	private BaseHeadView mHeadView;
	/** 绑定银行名称 */
	private String mBankName;
	/** 获取银行卡信息 */
	private String mGetBindCardTaskId;
	/**
	 * Stays null until getBindCardInfo's callback returns a card; the modify path reads its id, so
	 * it is reachable only after that callback.
	 */
	private GetBindCardResponseBean.BankCardBean mCardBean;
	/** 右上角菜单 */
	private TopRightCornerPop mPop;
	/**
	 * The review dialog is built once in onCreate and reused on every confirm; the three TextViews
	 * below are refilled with the form's values before each show.
	 */
	private BaseDialog mBindBankDialog;
	private TextView mNameTv;
	private TextView mBankTv;
	private TextView mBankNumberTv;
	/** 是否为修改银行卡 */
	private boolean isModifyCard = false;
	/** 修改银行卡任务ID */
	private String mModiftyCardTaskId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// mHeadView must exist before initView runs, because initView styles it and setTgTitleView
		// installs it. The content layout must be set before injection can find the views.
		super.onCreate(savedInstanceState);

		mHeadView = new BaseHeadView(mContext);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_bind_bank_card);

		initView();
		initTopbar();
		initEvent();
		// The card lookup is asynchronous, so the entry page first shows its unbound state and
		// changes only when a card arrives.
		getBindCardInfo();
		creatBindBankDailog();
	}

	private void creatBindBankDailog()
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_bindbank, null);
		mBindBankDialog = mBuilder.createTitleBindBank2BtnDialog(view);
		mNameTv = (TextView) view.findViewById(R.id.name_tv);
		mBankTv = (TextView) view.findViewById(R.id.bank_tv);
		mBankNumberTv = (TextView) view.findViewById(R.id.bank_number_tv);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_left_id);
		Button sureBtn = (Button) view.findViewById(R.id.btn_right_id);
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mBindBankDialog.dismiss();
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mBindBankDialog.dismiss();
				// The same dialog serves both flows; the isModifyCard flag decides which request
				// is sent.
				if (!isModifyCard)
				{
					bindBankBlock();
				} else
				{
					modifyBankCard();
				}
			}
		});
	}

	private void getBindCardInfo()
	{
		BusinessProcess.getInstance().getMyCardInfo(mUserInfo.getUserId(), this, new CommonCallback()
		{

			@Override
			public void onCallbackObj(String taskId, Object obj)
			{
				// A null result means no card is bound, so the entry page keeps its "bind now"
				// layout.
				mCardBean = (GetBindCardResponseBean.BankCardBean) obj;
				if (mCardBean != null)
				{
					changeUi();
				}
			}
		});
	}

	@Override
	protected void initView()
	{
		ViewInjectUtils.injectViews(this);
		mViewFlipper.setDisplayedChild(0);
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.openNotifyModel(mApp.haveNewMsg());
		mHeadView.setHeadViewBackListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBack();

			}
		});
		changeTitle();
		findViewById(R.id.ll_1).setVisibility(View.GONE);
		findViewById(R.id.ll_2).setVisibility(View.GONE);
		mBindCardSucceed.setVisibility(View.VISIBLE);
	}

	public void onBackPressed()
	{
		onBack();
	}

	public void onBack()
	{
		// From the form (page 1) this returns to the entry page, and from the success page (page
		// 2) it returns to the form. Only page 0 closes the activity.
		int page = mViewFlipper.getDisplayedChild();
		if (page == 0)
		{
			defaultFinish();
		} else
		{
			mViewFlipper.showPrevious();
		}
		changeTitle();
	}

	@Override
	protected void initEvent()
	{

	}

	@Override
	protected void initTopbar()
	{
	}

	@Override
	protected void initBottombar()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_return_wallet:
			startActivity(MyWalletActivity.class);
			break;
		case R.id.tv_immediately_bind:
			mViewFlipper.showNext();
			changeTitle();
			break;
		case R.id.ll_choose_bank:
			// The result comes back through onActivityResult, which accepts only request code 2100
			// paired with result code 2101.
			startActivityForResult(new Intent(mContext,ListChooseActivity.class).putExtra("_entrance", 2200), 2100);
			break;
		case R.id.btn_confirm:
			// This is only a length check: "123" is rejected here, while "1234" opens the dialog.
			// The full field check runs later, in checkOutParams, after the user confirms.
			if (mInputBankNumber.getText().toString().length() < 4)
			{
				showToast(getString(R.string.str_band_number_short));
			} else
			{
				mNameTv.setText(mInputRealname.getText().toString());
				mBankNumberTv.setText(mInputBankNumber.getText().toString());
				mBankTv.setText(mChooseBank.getText().toString());
				
				mBindBankDialog.show();
			}
			break;
		default:
			break;
		}
	}

	private void modifyBankCard()
	{
		String realName = mInputRealname.getText().toString();
		String cardNumber = mInputBankNumber.getText().toString();
		// Unlike binding, the bank name is read from the chooser text, which setUi prefilled with
		// the stored bank. So an edit passes the check even if the bank list is never reopened.
		mBankName = mChooseBank.getText().toString();
		if (checkOutParams(realName, cardNumber))
		{
			// mCardBean.getId() ties the edit to the stored card; the flag that leads here is set
			// only after mCardBean was loaded.
			ModifyBankCardRequestBean bankCardRequestBean = new ModifyBankCardRequestBean(mCardBean.getId(), realName, mBankName, cardNumber);
			mModiftyCardTaskId = putTask(intoBaseRequest("https://api.appservice.example/?mod=member&act=editbindcard", this, bankCardRequestBean, BaseResponseBean.class), true);
		}
	}

	private void bindBankBlock()
	{
		String realName = mInputRealname.getText().toString();
		String bankNumber = mInputBankNumber.getText().toString();
		// mBankName is set only by onActivityResult, so a new binding fails the check until a bank
		// is picked from the list.
		if (checkOutParams(realName, bankNumber))
		{
			BindCardRequestBean bean = new BindCardRequestBean(mUserInfo.getUserId(), realName, mBankName, bankNumber);
			mBindCardTaskId = putTask(intoBaseRequest("https://api.appservice.example/?mod=member&act=bindcard", this, bean, BaseResponseBean.class), true);
		}
	}

	private boolean checkOutParams(String realName, String bankNumber)
	{
		// The checks run in order and only the first failure shows a toast. For example, an empty
		// name hides any empty card-number error.
		boolean canBind = false;
		if (TextUtils.isEmpty(realName))
		{
			showToast(getString(R.string.str_real_name_not_null));
		} else if (TextUtils.isEmpty(bankNumber))
		{
			showToast( "银行卡号为必填项");
		}
		else if (TextUtils.isEmpty(mBankName))
		{
			showToast( "请选择卡号所在银行");
		}
		else
		{
			canBind = true;
		}
		return canBind;
	}

	// =============更新界面===============
	public void changeTitle()
	{
		// The title follows the page index. Pages 1 and 2 switch wording on isModifyCard, and any
		// other index gives an empty title.
		int page = mViewFlipper.getDisplayedChild();
		String title = "";
		switch (page)
		{
		case 0:
			title = getString(R.string.str_setting_reveice_money_number);
			break;
		case 1:
			if (!isModifyCard)
			{
				title = getString(R.string.str_bind_bank_card);
			} else
			{
				title = getString(R.string.str_edit_band_card);
			}
			break;
		case 2:
			if (!isModifyCard)
			{
				title = getString(R.string.str_bind_succeed);
			} else
			{
				title = getString(R.string.str_modify_succeed);
			}
			break;
		default:
			break;
		}
		mHeadView.setHeadViewTitleText(title);
	}

	/** 选择银行卡 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent or any other code pair leaves the previously chosen bank unchanged.
		if (requestCode == 2100 && resultCode == 2101 && data != null)
		{
			mBankName = data.getStringExtra("_str");
			mChooseBank.setText(mBankName);
		}
	}
	@Override
	public void updateSuccess(String taskid, Message msg, Object entity)
	{
		super.updateSuccess(taskid, msg, entity);
		// Replies are told apart by the task id that putTask returned, so replies for other tasks
		// fall through untouched.
		if (taskid.equals(mBindCardTaskId))
		{
			BaseResponseBean baseResponseBean = (BaseResponseBean) entity;
			// The code is compared as the string "200"; any other value shows the server's message
			// and keeps the form open.
			if (baseResponseBean.getCode().equals("200"))
			{
				mViewFlipper.showNext();
				changeTitle();
			} else
			{
				showToast(baseResponseBean.getMessage());
			}
		} else if (taskid.equals(mModiftyCardTaskId))
		{
			BaseResponseBean baseResponseBean = (BaseResponseBean) entity;
			if (baseResponseBean.getCode().equals("200"))
			{
				mViewFlipper.showNext();
				changeTitle();
				// The success text is replaced only in edit mode. A bind keeps the layout's
				// default text, which initView made visible.
				mBindCardSucceed.setText(getString(R.string.str_modify_succeed));
			} else
			{
				showToast(baseResponseBean.getMessage());
			}
		}
	}

	/**
	 * Runs only when a stored card exists. It swaps the entry page to a summary of that card and
	 * wires the header's menu to the pop-up.
	 */
	private void changeUi()
	{
		// ======创建pop===========
		mPop = new TopRightCornerPop(mContext, new TopRightCornerMenuCallback()
		{

			@Override
			public void onMessageClick()
			{
				mPop.dismiss();
				mHeadView.jumpMsgPager(BindBankBlockActivity.this);
			}

			@Override
			public void onModify()
			{
				mPop.dismiss();
				isModifyCard = true;
				setUi();
				mViewFlipper.showNext();
				changeTitle();
			}
		}, ResourceUtils.getString(R.string.str_modify));
		// ======修改界面=========
		((ImageView) findViewById(R.id.iv_bank_card)).setImageResource(R.drawable.icon_blue_setting_account_number);
		mImmediatelyBind.setVisibility(View.GONE);
		String bankNumber = mCardBean.getCard_number();
		try
		{
			// The summary keeps the last four digits: "6222021234567890" has length 16, so
			// substring(12, 16) gives "7890". A shorter number throws, and the catch shows the
			// full number instead.
			bankNumber = bankNumber.substring(bankNumber.length() - 4, bankNumber.length());
		} catch (Exception e)
		{
			bankNumber = mCardBean.getCard_number();
		}
		mBindCardDes.setText(getString(R.string.str_des6) + mCardBean.getBank() +"（" +bankNumber + "）");
		mHeadView.openNotifyModel(mApp.haveNewMsg(),new BaseHeadView.OnProcessInterface()
		{
			
			@Override
			public void onMeProcess(View view)
			{
				mPop.showAsDropDown(view);
			}
		});
	}

	/**
	 * Fills the form from the stored card, so an edit starts from the current values, including
	 * the bank that modifyBankCard later reads from mChooseBank.
	 */
	private void setUi()
	{
		mInputRealname.setText(mCardBean.getReal_name());
		mChooseBank.setText(mCardBean.getBank());
		mInputBankNumber.setText(mCardBean.getCard_number());
	}
}
