/*
 * Shows the wallet: a balance fetched from the server, plus entry points to top-up, withdrawal and
 * three bill lists. getBalance runs on create and again whenever a child screen returns result
 * code 121. Its "200" reply fills the two amount fields and stores the total income in
 * mRemainMoney, which the withdrawal and income screens receive as a double.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.MyWallectResponseBean;
import com.mx.alvolor.bean.OnlyNeedMemberIdRequest;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

/**
 * 功能描述：我的钱包
 *
 */
public class MyWalletActivity extends BaseUIActivity implements View.OnClickListener {

	private String 											mGetBalanceTaskId; 		// 获取余额的任务ID
	private BaseHeadView 									mHeadView;
	private RelativeLayout 									mTopUpLayout; 			// 充值记录
	private RelativeLayout 									mInComeBillLayout; 		// 总收入账单
	private RelativeLayout 									mZfBillLayout; 			// 总支付账单
	private Button 		 									mBtnTopup; 				// 充值按钮
	private TextView 									 	mCouldMoney;
	private TextView 										mMoney; 				// 可提收益额 》》也是总收入

	/**
	 * Starts at "0.00" so it can be parsed before the first balance reply; a successful reply
	 * replaces it with the total income string.
	 */
	private String 											mRemainMoney = "0.00";  // 仅仅用来记录剩余余额，以备提现时传入


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(mContext);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_my_wallet);

		initView();
		initTopbar();
		initEvent();

		getBalance();
	}


	@Override
	protected void initView() {
		mCouldMoney = (TextView) 	findViewById(R.id.tv_clound_money);
		mMoney = (TextView) 		findViewById(R.id.tv_money); 			// 可提收益额 》》也是总收入
		mZfBillLayout = (RelativeLayout) findViewById(R.id.rl_zf_bill); 	// 支出账单Layout
		mInComeBillLayout = (RelativeLayout) 	findViewById(R.id.rl_income); 	// 总收入Layout
		mBtnTopup = (Button) findViewById(R.id.btn_top_up); 				// 充值按钮
		mTopUpLayout = (RelativeLayout) findViewById(R.id.rl_top_up_record); 	// 充值记录
	}


	@Override
	protected void initEvent() {
		mZfBillLayout.setOnClickListener(this);
		mInComeBillLayout.setOnClickListener(this);
		mBtnTopup.setOnClickListener(this);
		mTopUpLayout.setOnClickListener(this);
		findViewById(R.id.btn_withdraw).setOnClickListener(this);
	}


	/**
	 *
	 * 功能描述：设置顶部条
	 */
	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_my_wallet));
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
	}


	@Override
	protected void initBottombar() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_top_up: 			// 充值
				Intent it = new Intent(mContext, PayPageActivity.class);
				it.putExtra("_entrance", 121);
				// The top-up screen gets "_entrance" 121 and is started with request code 121.
				startActivityForResult(it, 121);
				break;

			case R.id.btn_withdraw: 		// 提现
				// Double.parseDouble throws NumberFormatException if the stored string is not
				// numeric.
				startActivityForResult(new Intent(mContext, WithdrawActivity.class).putExtra("_int", Double.parseDouble(mRemainMoney)), 121);
				break;

			case R.id.rl_top_up_record: 	// 充值记录
				Bundle budle = new Bundle();
				// BillListActivity picks its list from "_entrance"; the three bill entries pass
				// 2185, 2193 and 2192, one value per row.
				budle.putInt("_entrance", 2185);
				startActivity(BillListActivity.class, budle);
				break;

			case R.id.rl_zf_bill: 			// 支出账单
				Bundle b2 = new Bundle();
				b2.putInt("_entrance", 2193);
				startActivity(BillListActivity.class, b2);
				break;

			case R.id.rl_income: 			// 翻译收入
				Intent it2 = new Intent(mContext, BillListActivity.class);
				Bundle b = new Bundle();
				b.putInt("_entrance", 2192);
				b.putDouble("_int", Double.parseDouble(mRemainMoney));
				it2.putExtras(b);
				// The income list is started for a result with request code 0 and also receives
				// the balance under "_int".
				startActivityForResult(it2, 0);
				break;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child that returns 121 refreshes the balance
		// whatever its request code; other results leave the shown values unchanged.
		if (resultCode == 121) { 		// 返回后刷新余额
			getBalance();
		}
	}


	/**
	 *
	 * 功能描述：获取现金余额
	 */
	private void getBalance() {
		OnlyNeedMemberIdRequest bean = new OnlyNeedMemberIdRequest(mUserInfo.getUserId());
		BaseRequest request = intoBaseRequest("http://api.translate-app.example/?mod=member&act=getTotalincomeMicurrency", this, bean, MyWallectResponseBean.class);
		// true shows a loading dialog while the balance loads.
		mGetBalanceTaskId = putTask(request, true);
	}


	@Override
	public void updateSuccess(String taskid, Message msg, Object o) {
		super.updateSuccess(taskid, msg, o);
		if (mGetBalanceTaskId.equals(taskid)) {
			// A null body returns without changes; a non-"200" code shows the server message and
			// keeps the old values.
			if (o == null) {
				return;
			}
			MyWallectResponseBean bean = (MyWallectResponseBean) o;

			if (bean.getCode().equals("200")) {
				MyWallectResponseBean.WallectBean data = bean.getData();
				// The virtual-currency count gets one unit string and the total income gets the
				// yuan string; only the income is kept for the withdrawal screen.
				mCouldMoney.setText(data.getMicurrency() + ResourceUtils.getString(R.string.str_ge));
				mMoney.setText(data.getTotalincome() + getString(R.string.str_yuan));
				mRemainMoney = data.getTotalincome();
			} else {
				showToast(bean.getMessage());
			}

		}

	}

}
