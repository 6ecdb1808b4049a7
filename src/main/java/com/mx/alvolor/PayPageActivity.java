/*
 * Runs a top-up flow across four ViewFlipper pages: choose a payment way, enter an amount, confirm
 * a balance transfer, and show the success page. Tapping Alipay or balance sets mCurrentPayWay and
 * moves to the amount page. From there Alipay asks the server for a signed order, hands the sign
 * to PayUtils.pay, and learns the outcome through mHandler, while balance goes to the confirm page
 * and posts a transfer request. Both server replies arrive in updateSuccess, told apart by the
 * task ids saved from putTask. Page index, title and back navigation stay in step only when each
 * page change is followed by jumpPageTitleStyle.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.mtjstatsdk.game.BDGameSDK;
import com.exploit.common.util.DateUtil;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.PayResult;
import com.mx.alvolor.bean.PaySignRequestBean;
import com.mx.alvolor.bean.PaySignResponseBean;
import com.mx.alvolor.bean.RemainMoneyTopUpRequsetBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.PayUtils;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;

import java.util.Date;

/**
 * 用途     : 支付方式页面
 */
public class PayPageActivity extends BaseUIActivity implements Constant, OnClickListener {

    /**
     * Chosen payment way: 0 until a way is tapped, 1 for Alipay, 2 for balance. It decides what
     * the amount page's button does and how back navigates, and it is sent to the server as pay,
     * order and goods type.
     */
    private int              mCurrentPayWay;

    /** view **/
    private BaseHeadView     mHeadView;
    /**
     * Holds the four pages in this order: 0 way selection, 1 amount input, 2 balance confirm, 3
     * success. These indices are hard-coded throughout the class.
     */
    private ViewFlipper      mViewFlipper;

    private Button           mBtnReturnWaller, mBtnNext;
    private TextView         mTvTopUpMoney, mTvMoney, mTvTime;
    private EditText         mInputBox;

    /** other **/
    private int              mPage;
    /**
     * Task ids returned by putTask, matched in updateSuccess to tell the two replies apart.
     * mPayTask starts as an empty string, so calling equals on it works before any order exists;
     * the balance id is compared through taskid.equals, so its initial null is harmless.
     */
    private String           mPayTask        = "",
            mRemainMoneyTopUpTask;
    /**
     * Overwritten in onCreate from the "_entrance" extra, where Bundle.getInt yields 0 if the key
     * is absent; getGoodName is the reader of this value.
     */
    private int              mCurrentEntrance = 121;
    /**
     * Quantity stays at 1, so the order amount equals the unit price.
     */
    private int mGoodnum = 1;
    /**
     * Unit price, replaced by the typed amount when paying by Alipay and shown on the success page
     * once the payment result comes back.
     */
    private double mGoodPrice=0.01;
   /**
    * Order number taken from the signed order string; both BDGameSDK recharge calls use it.
    */
   private String mOrderId;
   /**
    * Set by either success path; tapping return to wallet turns it into result code 121 and then
    * clears it.
    */
   public boolean mTopUpSucceed=false;//判断充值是否成功 ,用于回退更新数据

    /** 支付宝支付结果回调 **/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PayUtils.SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) { // 支付成功
                        BDGameSDK.onRechargeSuccess(mOrderId, "YOUR_BAIDU_APP_KEY");
                        // Success jumps straight to page 3, skipping the balance confirm page. It
                        // then retitles the header and shows the paid price and the current time.
                        mViewFlipper.setDisplayedChild(3);
                        jumpPageTitleStyle();
                        setText(mTvMoney, mGoodPrice + "");
                        setText(mTvTime, DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
                        mTopUpSucceed = true;
                    } else if (TextUtils.equals(resultStatus, "8000")) { // 结果确认中
                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        judgeEntrance();
        mHeadView = new BaseHeadView(this);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_top_up_way);
        initView();
        initTopbar();
        initEvent();
    }

    private void judgeEntrance() {
        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry extras, since getExtras() is used directly; a
        // missing "_entrance" key leaves 0.
        mCurrentEntrance = bundle.getInt("_entrance");
    }

    @Override
    protected void initView() {
        mTvTopUpMoney = (TextView) findViewById(R.id.tv_top_up_money);
        mBtnReturnWaller = (Button) findViewById(R.id.btn_return_wallet);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mInputBox = (EditText) findViewById(R.id.ed_input_money);
        mBtnNext = (Button) findViewById(R.id.btn_next);

        mViewFlipper = (ViewFlipper) findViewById(R.id.viewSwitcher);
        // Opens on the way-selection page, which matches the initial mPage of 0 that lets back
        // finish the activity.
        mViewFlipper.setDisplayedChild(0);

        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.setHeadViewTitleText(getString(R.string.str_top_up_way));
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
        mHeadView.setHeadViewBackListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBack();
            }
        });

        // All five of these taps route to onClick below, which switches on the view id.
        findViewById(R.id.btn_top_up_confirm).setOnClickListener(this);
        findViewById(R.id.rl_zfb).setOnClickListener(this);
        findViewById(R.id.rl_balance_pay).setOnClickListener(this);
        findViewById(R.id.btn_return_wallet).setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initTopbar() {
    }

    @Override
    protected void initBottombar() {
    }

    @Override
    public void updateSuccess(String taskid, Message msg, Object entity) {
        super.updateSuccess(taskid, msg, entity);
        // Order reply: the server's paysign string is both the order handed to Alipay and the
        // source of the order number.
        if (mPayTask.equals(taskid)) {
            PaySignResponseBean bean = (PaySignResponseBean) entity;
            if (bean == null) return;
            PaySignResponseBean.Data data = bean.getData();
            if (data == null) return;
            String paySign =bean.getData().getPaysign();//签名
            Log.i("wll","paySign======"+paySign);
            mOrderId=getOrderId(paySign);
            Log.i("wll","orderId===="+mOrderId);

            // Reports the pending recharge before launching Alipay. The int argument truncates the
            // price, so 12.5 becomes 12.
            BDGameSDK.onRechargeRequest(mOrderId, "云币", mGoodPrice, (int) mGoodPrice, 1, "YOUR_BAIDU_APP_KEY");
            PayUtils.pay(paySign, this, mHandler);
        } else if (taskid.equals(mRemainMoneyTopUpTask)) {
            BaseResponseBean baseResponseBean = (BaseResponseBean) entity;
            // Only code "200" counts as success. Any other code shows the server's message and
            // stays on the confirm page.
            if (baseResponseBean.getCode().equals("200")) {
             mTopUpSucceed=true;// 充值成功
                // Moves from the confirm page (2) to the success page (3) and shows the typed
                // amount there.
                mViewFlipper.showNext();
                jumpPageTitleStyle();

                setText(mTvMoney, mInputBox.getText() + "");
                setText(mTvTime, DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
            } else {
                showToast(baseResponseBean.getMessage());
            }
        }
    }
    /**
     * Splits the signed string on "&" and keeps the last piece containing out_trade_no, then
     * strips the key and all quotes, so out_trade_no="A1" yields A1.
     */
    private String getOrderId(String paySign) {
        String[] strings = paySign.split("&");
        String orderString=null;
        for (String str : strings) {

            if (str.contains("out_trade_no")) {
                orderString=str;
            }
        }
                return (orderString.replace("out_trade_no=\"", "").replace("\"",""));
    }

    private String getGoodName() {
        String goodName = "";
        if (mCurrentEntrance == 1) {
            goodName="充值";
        }
        return goodName;
    }

    private String getGoodId() {
        return "0";
    }

    /**
     * Goods and order type are just the payment way as text, e.g. "1" for Alipay.
     */
    private String getGoodType() {
        return mCurrentPayWay+"";
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Reads the displayed page into mPage and sets the matching title. onBack decides whether to
     * finish from mPage, so this must be called after every page switch.
     */
    public void jumpPageTitleStyle() {
        mPage = mViewFlipper.getDisplayedChild();
        String title = "";

        switch (mPage) {
            case 0: // 1 page
                title = getString(R.string.str_top_up_way);
                break;
            case 1: // 2 page
                title = getString(R.string.str_top_up);
                break;
            case 2: // 3 page
                title = getString(R.string.str_top_up_confirm);
                break;
            case 3: // 4 page
                title = getString(R.string.str_top_up_succeed);
                break;
            default:
                break;
        }
        mHeadView.setHeadViewTitleText(title);
    }

    /**
     * Finishes only when mPage says the first page is showing; otherwise it steps back one page.
     * For Alipay the success page goes back to the amount page (1), because Alipay never passes
     * through the balance confirm page (2).
     */
    private void onBack() {
        if (mPage == 0) {
            defaultFinish();
        } else {
            if (mCurrentPayWay == 1) {
                if (mViewFlipper.getDisplayedChild() == 3) {
                    mViewFlipper.setDisplayedChild(1);
                } else {
                    mViewFlipper.showPrevious();
                }
            } else {
                mViewFlipper.showPrevious();
            }
            jumpPageTitleStyle();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                String inputMoney = mInputBox.getText().toString();

                // Empty input, and amounts that ValuationUtils.isGtZero rejects, only show a
                // toast, with no page change and no request.
                if (!TextUtils.isEmpty(inputMoney)) {
                    if (ValuationUtils.isGtZero(inputMoney)) {
						// 去到支付页面
                        if (mCurrentPayWay == 1) { // 支付宝
                             // For Alipay the typed amount becomes the unit price and an order is
                             // requested; the page only changes once the payment result arrives in
                             // mHandler.
                             mGoodPrice=Double.parseDouble(inputMoney);
						getPaySign("测试", "什么鬼", mGoodPrice);
                        } else if (mCurrentPayWay == 2) { // 余额
                            // For balance this shows the confirm page with the amount plus the
                            // currency label; the transfer is sent only when the user confirms.
                            mViewFlipper.setDisplayedChild(2);
                            mTvTopUpMoney.setText(mInputBox.getText().toString() + getString(R.string.str_cloud_money));
                        }
                    } else {
                        showToast(getString(R.string.str_top_up_money_need_gt_zero));
                    }
                } else {
                    showToast(getString(R.string.str_input_money));
                }

                break;
            case R.id.btn_top_up_confirm:
				// 确认充值
                remainMoneyTopUp();

                break;
            case R.id.btn_return_wallet:
                // Result 121 is set only after a completed top-up, so the caller refreshes only
                // then.
                if(mTopUpSucceed){
                    mTopUpSucceed=false;
                    setResult(121);
                }
                defaultFinish();

                break;
            case R.id.rl_zfb:
                // Either way choice advances from page 0 to page 1 and records the way that the
                // amount button will use.
                mViewFlipper.showNext();
                jumpPageTitleStyle();
                mCurrentPayWay = 1;
                break;
            case R.id.rl_balance_pay:
                mViewFlipper.showNext();
                jumpPageTitleStyle();
                mCurrentPayWay = 2;
                break;

            default:
                break;
        }
    }

    /**
     * Posts the user id and the typed amount as text; the reply is handled in updateSuccess under
     * mRemainMoneyTopUpTask.
     */
    private void remainMoneyTopUp() {
        RemainMoneyTopUpRequsetBean bean = new RemainMoneyTopUpRequsetBean(mUserInfo.getUserId(), mInputBox
                .getText().toString());
        BaseRequest request = intoBaseRequest("http://api.translate.example/?mod=Member&act=totalincomeToMicurrency", this, bean, BaseResponseBean.class);

        mRemainMoneyTopUpTask = putTask(request, true);
    }
    // 拼支付宝支付订单,并请求服务器签名
    private void getPaySign(String goodsname,String goodsbody,double price){
        String member_id = mUserInfo.getUserId();//用户ID
        String membername = mUserInfo.getUserName(); //用户昵称
        String paytype=mCurrentPayWay+"";//1支付宝,2余额
        String ordertype=getGoodType();
        // With mGoodnum 1 and price 12 this gives "12.0"; price is turned into text the same way
        // further down.
        String amount=mGoodnum*price+"";
        String goodstype=getGoodType();
        String goodsid = getGoodId();
        String goodsnum=mGoodnum+"";
        PaySignRequestBean bean = new PaySignRequestBean(member_id, membername, paytype, ordertype, amount, goodstype, goodsid, goodsname, goodsbody, price+"", goodsnum);
        L.d("请求pay bean--->" + bean.toString());
        BaseRequest request = intoBaseRequest("http://api.translate.example/?mod=Order&act=createorder", this, bean, PaySignResponseBean.class);
        // The server reply reaches updateSuccess under this id and then starts the Alipay payment.
        mPayTask = putTask(request, true);
    }

}
