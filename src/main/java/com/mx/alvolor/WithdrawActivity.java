/*
 * Shows a withdrawal screen that reads the wallet balance from the starting intent and fetches the
 * user's bound bank card. It then sends a withdrawal request for the typed amount. onCreate builds
 * the header, views, listeners and top-right popup before the asynchronous card fetch, whose
 * callback fills the balance and card text. A ViewFlipper holds the input page (0) and the success
 * page (1). A successful request moves to page 1, and changeTitle retitles the header after every
 * page change. onBack either steps back a page or closes the screen.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.view.DeletableEditText;
import com.mx.alvolor.bean.GetBindCardResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.TopRightCornerPop;

/**
 * 提现界面
 * 
 */
public class WithdrawActivity extends BaseUIActivity implements View.OnClickListener
{

    private BaseHeadView mHeadView;

    private DeletableEditText mInputMoney;

    /**
     * Balance passed by the caller under "_int". setUi displays it and onClick checks the typed
     * amount against it.
     */
    private double mRemainMoneyD;

    private TextView mRemainMoney;

    private TextView mBankAndNumber;

    private Button mSubmitApplyfor;

    private TextView mTvDes;

    private TextView mTvDes1;

    private TextView mTvDes2;

    /**
     * Bound card, null until the getMyCardInfo callback sets it. Its real name and card number go
     * into the withdrawal request.
     */
    private GetBindCardResponseBean.BankCardBean mBankCardBean;

    private TopRightCornerPop mPop;

    private ViewFlipper mViewFlipper;

    private String mWithdrawApplyforTask;

    /**
     * Default for the intent extra. A balance read back as exactly -1.0 is treated as absent.
     */
    private double defaultFlag = -1.0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_withdraw);
        // A missing "_int" extra returns defaultFlag, which triggers defaultFinish below.
        mRemainMoneyD = getIntent().getDoubleExtra("_int", defaultFlag);
        if (mRemainMoneyD == defaultFlag)
        {
            defaultFinish();
        }
        // initView must run before changeTitle and before the card callback, since both use the
        // views it looks up.
        initView();
        initTopbar();
        initEvent();
        changeTitle();
        initPop();
        getMyCardInfo();
    }

    private void initPop()
    {
        // The popup's withdraw entry opens BillListActivity with "_entrance" set to 2198. Its
        // message entry hands off to the head view.
        mPop = new TopRightCornerPop(mContext, new TopRightCornerMenuCallback()
        {

            @Override
            public void onMessageClick()
            {
                mHeadView.jumpMsgPager(WithdrawActivity.this);
            }

            @Override
            public void onWithdraw()
            {
                Bundle b = new Bundle();
                b.putInt("_entrance", 2198);
                startActivity(BillListActivity.class, b);
            }
        }, ResourceUtils.getString(R.string.str_withdraw_record));
    }

    private void getMyCardInfo()
    {
        // Requests the card for the current user. A successful call with a null object shows
        // UNKNOWN and closes the screen. A failed call shows BusinessProcess's dialog.
        BusinessProcess.getInstance().getMyCardInfo(mUserInfo.getUserId(), this, new CommonCallback()
        {

            @Override
            public void onCallbackObj(String taskId, Object obj)
            {
                mBankCardBean = (GetBindCardResponseBean.BankCardBean) obj;
                if (mBankCardBean == null)
                {
                    showToast(UNKNOWN);
                    defaultFinish();
                    return;
                }
                setUi(mBankCardBean);
            }

            @Override
            public void onFial()
            {
                BusinessProcess.getInstance().createDialog(WithdrawActivity.this);
            }
        });
    }

    private void setUi(GetBindCardResponseBean.BankCardBean bean)
    {
        // The balance is built with Java's default double-to-string, so 12.5 shows as "12.5" and
        // 100 shows as "100.0", placed between the currency sign and the yuan string.
        mRemainMoney.setText("\uffe5" + mRemainMoneyD + getString(R.string.str_yuan));
        // Shows the bank name, the tail-number label, and DataTools.getFourTailNumber applied to
        // the card number.
        mBankAndNumber.setText(bean.getBank() + " - " + getString(R.string.str_tail_nulber) + " "
                + DataTools.getFourTailNumber(bean.getCard_number()));

        // Once the card is known, hides the ll_1 and ll_2 blocks and shows both description texts,
        // with the first set to str_des8.
        ValuationUtils.hideLayout(findViewById(R.id.ll_1));
        ValuationUtils.hideLayout(findViewById(R.id.ll_2));
        mTvDes1.setVisibility(View.VISIBLE);
        mTvDes2.setVisibility(View.VISIBLE);
        mTvDes1.setText(getString(R.string.str_des8));
    }

    @Override
    protected void initView()
    {
        mTvDes = (TextView) findViewById(R.id.tv_withdraw_name);
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        // Starts on the input page. changeTitle and onBack both branch on this index.
        mViewFlipper.setDisplayedChild(0);
        mInputMoney = (DeletableEditText) findViewById(R.id.ed_input_money);
        mRemainMoney = (TextView) findViewById(R.id.tv_remain_money);
        mBankAndNumber = (TextView) findViewById(R.id.tv_bank_and_number);
        mSubmitApplyfor = (Button) findViewById(R.id.btn_submit_apply_for);

        mTvDes1 = (TextView) findViewById(R.id.tv_bind_card_succeed);
        mTvDes2 = (TextView) findViewById(R.id.tv_tv_3);

        mTvDes.setText(getString(R.string.str_withdraw_account) + " : ");
    }

    @Override
    protected void initEvent()
    {
        mSubmitApplyfor.setOnClickListener(this);
        findViewById(R.id.btn_return_wallet).setOnClickListener(this);
    }

    @Override
    protected void initTopbar()
    {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        // The notification mark follows mApp.haveNewMsg(), and the head's action opens the popup
        // anchored to the tapped view.
        mHeadView.openNotifyModel(mApp.haveNewMsg(), new BaseHeadView.OnProcessInterface()
        {

            @Override
            public void onMeProcess(View view)
            {
                mPop.showPop(view);
            }
        });
        // The header back arrow goes through onBack, the same path as the system back key.
        mHeadView.setHeadViewBackListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBack();
            }
        });
    }

    @Override
    protected void initBottombar()
    {
    }

    public void changeTitle()
    {
        // Only pages 0 and 1 have titles; any other index sets an empty title.
        int page = mViewFlipper.getDisplayedChild();
        String title = "";
        switch (page)
        {
        case 0:
            title = getString(R.string.str_withdraw);

            break;
        case 1:
            title = getString(R.string.str_succeed_top_up);
            break;
        }
        mHeadView.setHeadViewTitleText(title);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_submit_apply_for:
            // Checks run in order: the card info has arrived, empty input, then number parsing,
            // then DataTools.equalsMoneyPoor against the balance; the request is sent only if all
            // pass.
            if (mBankCardBean == null)
            {
                showToast(UNKNOWN);
                break;
            }
            String inputMoney = mInputMoney.getText().toString();
            if (TextUtils.isEmpty(inputMoney))
            {
                showToast(getString(R.string.str_input_money_is_a_must));
                break;
            }
            try
            {
                // Text like "12a" makes parseDouble throw, and the catch below shows the
                // illegal-input toast instead of sending.
                double money = Double.parseDouble(inputMoney);
                if (!DataTools.equalsMoneyPoor(money, mRemainMoneyD))
                {
                    showToast(getString(R.string.str_withdraw_money_big_owned));
                    break;
                }
            }
            catch (Exception e)
            {
                showToast(getString(R.string.str_input_illegal));
                break;
            }
            // The typed string itself is sent, not the parsed double, so "050" goes out as "050".
            withdrawApplyFor(inputMoney);
            break;
        case R.id.btn_return_wallet:
            // Hands result code 121 back to the caller before closing.
            setResult(121);
            defaultFinish();
            break;
        default:
            break;
        }
    }

    private void withdrawApplyFor(String inputMoney)
    {
        // On success, advances the flipper from the input page to the success page and updates the
        // title.
        BusinessProcess.getInstance().withdrawApplyfor(this, mUserInfo.getUserId(), mBankCardBean.getReal_name(),
                inputMoney, mBankCardBean.getCard_number(), new CommonCallback()
                {

                    @Override
                    public void onCallbackObj(String taskId, Object obj)
                    {
                        mViewFlipper.showNext();
                        changeTitle();
                    }
                });
    }

    @Override
    public void onBackPressed()
    {
        onBack();
    }

    /**
     * On page 0 the screen closes; on a later page it steps back one page and retitles.
     */
    public void onBack()
    {
        int page = mViewFlipper.getDisplayedChild();
        if (page == 0)
        {
            defaultFinish();
        }
        else
        {
            mViewFlipper.showPrevious();
            changeTitle();
        }
    }
}
