/*
 * Shows a paged list of account records for the signed-in user: either bill entries filtered by
 * type, or withdrawal records. The "_entrance" integer in the launching intent decides which.
 * onCreate reads the entrance, builds the views and requests page 1. Each pull at the list end
 * then bumps mCurrentPage and requests the next page of 10. Replies come back through
 * updateSuccess, which matches them by the task id each request stored, and are appended to
 * mDatas, the list the inner adapter draws. A non-200 reply stops further paging and, on the first
 * load, replaces the content with an empty-state mask.
 */
package com.mx.alvolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.exploit.framework.net.base.BaseRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.bean.BaseBean;
import com.mx.alvolor.bean.BillBean;
import com.mx.alvolor.bean.BillListRequestBean;
import com.mx.alvolor.bean.BillListResponseBean;
import com.mx.alvolor.bean.GetBindCardResponseBean;
import com.mx.alvolor.bean.MonthJudgeBean;
import com.mx.alvolor.bean.WithdrawRecordRequestBean;
import com.mx.alvolor.bean.WithdrawResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.TopRightCornerPop;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账单列表
 *
 */
public class BillListActivity extends BaseUIActivity {
    private BaseHeadView mHeadView;

    /**
     * mDatas is handed to the adapter and is also the list that monthJudge and onClick index by
     * row position. Replies only ever append to it before notifying the adapter, so positions stay
     * stable across pages.
     */
    private PullToRefreshListView mListView;
    private BillListAdapter mAdapter;
    private List<BaseBean> mDatas = new ArrayList<BaseBean>();
    /**
     * 访问的页数
     */
    private int mCurrentPage = 1;
    /**
     * Starts as an empty string rather than null, so mBillListTask.equals(taskid) in updateSuccess
     * can run before any bill request has been made.
     */
    private String mBillListTask = "";
    /**
     * Stays -1 until judgeEntrance reads the intent; view setup, title, request filters and reply
     * handling all branch on this value.
     */
    private int mCurrentEntrance = -1;
    public final static String TYPE_TOTAL = "0";
    /** 提现 */
    public final static String TYPE_WITHDRAW = "1";
    /** 充值 */
    public final static String TYPE_TOP_UP = "2";
    /** 支出 */
    public final static String TYPE_ZF = "3";
    /** 进账 */
    public final static String TYPE_IMCOME = "4";
    /** 系统赠予 */
    public final static String TYPE_SYSTEM_GIVE = "5";

    /**
     * Filter sent to the bill list request, set per entrance in getBillListData; for 2193 it is a
     * comma-joined list of three type codes.
     */
    private String type = "";
    /** 会员 */
    public static final String ORDER_TYPE_MEMBER = "1";
    /** 翻译 */
    public static final String ORDER_TYPE_TRANSLATE = "2";
    /** 充值余额 升值云币 */
    public static final String ORDER_TYPE_REMAIN_MONEY_TOP_UP_BECOME_CLOUD_MONEY = "3";
    public static final String ORDER_TYPE_TATAL = "0";
    private String orderType = "";
    private boolean dataFinshed = false;

    private TextView mSettleAccountsTime;
    private RelativeLayout mDetailLayout;
    private TopRightCornerPop mPop;
    private TextView mTvRemainMoney;
    private TextView mTvWithdraw;
    /**
     * Balance read from the intent only for entrance 2192. It is shown in the bottom bar and
     * forwarded to WithdrawActivity under the same "_int" key.
     */
    private double mRemainMoney;

    /**
     * Null until getWithdrawRecord runs; updateSuccess passes it as the argument of taskid.equals,
     * which returns false for null.
     */
    private String mWithdrawRecordTask;
    private GetBindCardResponseBean.BankCardBean mBankCardBean;
    /**
     * True until the first reply with a non-null body. It gates the empty-state mask and the
     * one-time switch of the adapter to withdrawal rows.
     */
    private boolean isOneLoadData = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and the first request, because both read mCurrentEntrance; the
        // intent is expected to carry extras.
        judgeEntrance();
        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_bill_list);
        initView();
        initTopbar();
        initEvent();
        // 2198 为提现记录入口
        if (mCurrentEntrance != 2198){
            getBillListData(true);
        }else {
            getWithdrawRecord(true);
        }

    }

    /**
     * 获取提现记录
     * @param showLoading 是否开启菊花
     */
    private void getWithdrawRecord(boolean showLoading) {
        // Requests page mCurrentPage with a fixed page size of "10", both sent as strings, for the
        // current user.
        WithdrawRecordRequestBean requestBean = new WithdrawRecordRequestBean(mUserInfo.getUserId(),mCurrentPage+"","10");
        BaseRequest baseRequest = intoBaseRequest("https://api.billing.example/?mod=order&act=withdrawallist", this, requestBean, WithdrawResponseBean.class);
        // putTask returns the id that updateSuccess compares against to route the reply here.
        mWithdrawRecordTask = putTask(baseRequest, showLoading);
    }

    private void judgeEntrance() {
        mCurrentEntrance = getIntent().getExtras().getInt(
                "_entrance");
        // Only the income entrance carries a balance; a missing extra yields 0.0.
        if(mCurrentEntrance == 2192){
            mRemainMoney = getIntent().getExtras().getDouble("_int", 0.00);
        }
    }

    private void getBillListData(boolean showLoading) {
        String menberId = mUserInfo.getUserId();
        // Maps the entrance to request filters. 2185 sends type "2" with order type "0". 2192
        // sends "4" with "2". 2193 sends "2,3,5" with "0". Any other entrance leaves both fields
        // unchanged.
        if(mCurrentEntrance == 2185){
            type = TYPE_TOP_UP;
            orderType = ORDER_TYPE_TATAL;
        }else if(mCurrentEntrance == 2192){
            type = TYPE_IMCOME;
            orderType = ORDER_TYPE_TRANSLATE;
        }else if(mCurrentEntrance == 2193){
            type = TYPE_TOP_UP + "," + TYPE_ZF +"," + TYPE_SYSTEM_GIVE;
            orderType = ORDER_TYPE_TATAL;
        }
        // Same paging as the withdrawal request: current page number and a page size of 10.
        BillListRequestBean requestBean = new BillListRequestBean(menberId,type,orderType,mCurrentPage+"","10");
        BaseRequest baseRequest = intoBaseRequest("https://api.billing.example/?mod=Order&act=getInoutaccountList",
                this, requestBean, BillListResponseBean.class);
        mBillListTask = putTask(baseRequest, showLoading);
    }

    protected void initView() {
        mTvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
        mTvRemainMoney = (TextView) findViewById(R.id.tv_remain_money);
        mSettleAccountsTime = (TextView) findViewById(R.id.tv_time);
        mDetailLayout = (RelativeLayout) findViewById(R.id.rl_bottom_menu);
        mListView = (PullToRefreshListView) findViewById(R.id.refreshListView);

        mAdapter = new BillListAdapter(mContext, mDatas);
        ProcessTools.setRefreshParams(mListView);
        mListView.getRefreshableView().setAdapter(mAdapter);
        // Only pulling up from the bottom is enabled, so a pull always loads the next page; there
        // is no pull-down reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        changeTitle();
        // Only the income entrance shows the bottom balance bar, the withdraw button and the
        // header menu popup.
        if (mCurrentEntrance == 2192){
            initPop();
            mDetailLayout.setVisibility(View.VISIBLE);
            // Uses Java's default double-to-string, so a balance of 12.5 shows "12.5" and zero
            // shows "0.0".
            mTvRemainMoney.setText(mRemainMoney +"");
            mHeadView.openNotifyModel(mApp.haveNewMsg(), new BaseHeadView.OnProcessInterface() {

                @Override
                public void onMeProcess(View mButton) {
                    // The header button anchors the popup built in initPop, which must already
                    // exist at this point; initPop is called just above.
                    mPop.showAsDropDown(mButton);
                }
            });
            mTvWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 is not checked; onActivityResult reacts to the result code
                    // only.
                    startActivityForResult(new Intent(mContext,WithdrawActivity.class).putExtra("_int", mRemainMoney), 0);
                }
            });
        }else {
            mHeadView.openNotifyModel(mApp.haveNewMsg());
        }

    }
    private void initPop() {
        // Labels for the popup menu entries: withdrawal account and withdrawal record.
        String[] needFiled = {ResourceUtils.getString(R.string.str_withdraw_account),ResourceUtils.getString(R.string.str_withdraw_record)};
        mPop = new TopRightCornerPop(mContext, new TopRightCornerMenuCallback(){

            @Override
            public void onMessageClick() {
                mPop.dismiss();
                // Opens the message page through the header view, passing this activity.
                mHeadView.jumpMsgPager(BillListActivity.this);
            }

            @Override
            public void onCollectionAccount() {
                mPop.dismiss();
                startActivity(BindBankBlockActivity.class);
            }

            @Override
            public void onWithdraw() {
                mPop.dismiss();
                // Opens a new instance of this same activity with entrance 2198, which then loads
                // withdrawal records instead of bills.
                Bundle b = new Bundle();
                b.putInt("_entrance", 2198);
                startActivity(BillListActivity.class,b);
            }

        }, needFiled);
    }

    /**
     * Entrances not listed here get an empty title.
     */
    private void changeTitle() {
        String title = "";
        if(mCurrentEntrance == 2185){
            title = getString(R.string.str_top_up_record);
        }else if(mCurrentEntrance == 2192){
            title = getString(R.string.str_income_bill);
        }else if(mCurrentEntrance == 2193){
            title = getString(R.string.str_consume_bill);
        }else if(mCurrentEntrance == 2198){
            title = getString(R.string.str_withdraw_record);
        }
        mHeadView.setHeadViewTitleText(title);
    }

    protected void initEvent() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the request, so after the first load of page 1
                // the first pull asks for page 2.
                mCurrentPage++;
                if (mCurrentEntrance != 2198){
                    getBillListData(false);
                }else {
                    getWithdrawRecord(false);
                }
            }
        });
    }

    protected void initTopbar() {

    }

    protected void initBottombar() {

    }

    @Override
    public void updateSuccess(String taskid, Message msg, Object entity) {
        super.updateSuccess(taskid, msg, entity);
        // The two request kinds are told apart only by their stored task ids.
        if(mBillListTask.equals(taskid)){
            // Stops the pull footer before the body is inspected, so it ends even when the body is
            // null or the code is not 200.
            mListView.onRefreshComplete();
            BillListResponseBean bean = (BillListResponseBean) entity;
            if(bean != null){
                // Only the string "200" counts as success; anything else is treated as end of
                // data.
                if(bean.getCode().equals("200")){
                    L.d("账单列表信息:"+bean.toString());
                    updateData(bean);
                }else{
                    // Disables further pulls. On later pages the rows already loaded stay visible
                    // and no mask is shown, because isOneLoadData is already false.
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    if (isOneLoadData){
                        View contentMaskView = inflaterView(R.layout.mask_content_is_empty);
                        ImageView view = (ImageView) contentMaskView.findViewById(R.id.mask_icon);
                        TextView maskText = (TextView) contentMaskView.findViewById(R.id.mask_text);
                        String des = "";
                        // Picks the empty-state message by entrance; unknown entrances get an
                        // empty text.
                        if(mCurrentEntrance == 2185){
                            des = getString(R.string.str_not_top_up_record);
                        }else if(mCurrentEntrance == 2192){
                            des = getString(R.string.str_not_income_record);
                        }else if(mCurrentEntrance == 2193){
                            des = getString(R.string.str_not_pay_record);
                        }else if (mCurrentEntrance == 2198){
                            des = getString(R.string.str_not_withdraw_record);
                        }
                        maskText.setText(des);
                        setTgContentMaskView(contentMaskView);
                    }
                }
                // Cleared only when a body arrived, so a null first reply leaves the first-load
                // behaviour in place for the next reply.
                if (isOneLoadData){
                    isOneLoadData =  false;
                }
            }
        }else if (taskid.equals(mWithdrawRecordTask)){
            WithdrawResponseBean bean = (WithdrawResponseBean) entity;
            mListView.onRefreshComplete();
            if(bean != null){
                if(bean.getCode().equals("200")){
                    // Withdrawal entries are appended as received, with none of the filtering
                    // updateData applies to bills.
                    mDatas.addAll(bean.getData());
                    if (isOneLoadData){
                        // The adapter casts rows by adapterType, so the type must be switched
                        // before the first notify. It stays switched, so later pages need no
                        // change.
                        mAdapter.setAdapterType(BillListAdapter.ADAPTER_WITHDRAW);
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    // Unlike the bill path, a failed withdrawal reply also shows the server
                    // message as a toast.
                    showToast(bean.getMessage());
                    if (isOneLoadData){
                        View contentMaskView = inflaterView(R.layout.mask_content_is_empty);
                        ImageView view = (ImageView) contentMaskView.findViewById(R.id.mask_icon);
                        TextView maskText = (TextView) contentMaskView.findViewById(R.id.mask_text);
                        maskText.setText(getString(R.string.str_not_withdraw_record));
                        setTgContentMaskView(contentMaskView);
                    }
                }
                if (isOneLoadData){
                    isOneLoadData =  false;
                }
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code rather than the request code. Code 121 is passed back to
        // this screen's caller and the screen closes.
        switch (resultCode) {
            // 提现成功
            case 121:
                setResult(resultCode);
                defaultFinish();
                break;
            default:
                break;
        }
    }


    /**
     * Builds a filtered copy of the page and appends it to mDatas. Null entries are skipped.
     * Entries whose trimmed order type is "3" and trimmed type is "3" are dropped. For example,
     * order type " 3" with type "3" is removed, while order type "3" with type "2" is kept.
     */
    private void updateData(BillListResponseBean bean) {
        boolean isOk = true;
        List<BillBean> data = bean.getData();
        List<BillBean> bufferData = new ArrayList<BillBean>();
        for (BillBean bb : data) {
            if (bb!=null){
            // Reset for every entry so a rejection does not carry over to the next one.
            isOk = true;
            // 过滤余额充值云币产生的支出记录
            if(bb.getOrder_type().trim().equals(ORDER_TYPE_REMAIN_MONEY_TOP_UP_BECOME_CLOUD_MONEY)){
                if(!bb.getType().trim().equals(TYPE_ZF)){
                    isOk = true;
                }else{
                    isOk = false;
                }
            }
            if(isOk){
                bufferData.add(bb);
            }
            }
        }
        mDatas.addAll(bufferData);
        mAdapter.notifyDataSetChanged();
    }

    public class BillListAdapter extends BaseAdapter<BaseBean> implements
            android.view.View.OnClickListener {
        /**
         * Unit strings are resolved once when the adapter is created. cloudMoney is used for
         * cloud-coin amounts, money for income.
         */
        private String cloudMoney = getString(R.string.str_cloud_money);
        private String money = getString(R.string.str_yuan);
        /**
         * Decides both the row layout in convert and the cast used in convert and monthJudge, so
         * every row in mDatas must match it.
         */
        private int adapterType = ADAPTER_NOMRAL;
        public static final int ADAPTER_NOMRAL = 0;
        public static final int ADAPTER_WITHDRAW = 1;

        public BillListAdapter(Context con, List<BaseBean> data) {
            super(con, data, R.layout.item_bill_list);
        }

        public void setAdapterType(int type){
            this.adapterType = type;
        }
        @Override
        public void convert(ViewHolder viewHolder, BaseBean t, int position,View convertView) {
            RelativeLayout rlContent = (RelativeLayout) viewHolder.getIdByView(R.id.rl_content);
            TextView tvTitle = (TextView) viewHolder.getIdByView(R.id.tv_title);
            ImageView imageView = (ImageView) viewHolder.getIdByView(R.id.iv_icon);
            View topLine = viewHolder.getIdByView(R.id.top_line);
            View bottomLine = viewHolder.getIdByView(R.id.bottom_line);
            TextView tvName = (TextView) viewHolder.getIdByView(R.id.tv_name);
            TextView tvDes = (TextView) viewHolder.getIdByView(R.id.tv_des);
            TextView tvMoney = (TextView) viewHolder.getIdByView(R.id.tv_money);
            TextView tvCardInfo = (TextView) viewHolder.getIdByView(R.id.tv_card_info);
            // Bill rows take the sign and unit from the type. Withdraw and spend show "-" with the
            // cloud-coin unit. Top-up and system gift show "+" with the cloud-coin unit. Income
            // shows "+" with the yuan unit.
            if (adapterType == ADAPTER_NOMRAL){
                BillBean b = (BillBean) t;
                if(b.getType().equals(TYPE_WITHDRAW)){
                    imageView.setImageResource(R.drawable.icon_bank_card_big);
                    tvMoney.setText("-"+b.getAmount() + cloudMoney);
                }else if(b.getType().equals(TYPE_TOP_UP)){
                    tvMoney.setText("+"+b.getAmount() + cloudMoney);
                    imageView.setImageResource(R.drawable.icon_top_up_big);
                }else if(b.getType().equals(TYPE_ZF)){
                    // Spending on a translation order gets its own icon; other spending uses the
                    // generic one.
                    if(b.getOrder_type().equals(ORDER_TYPE_TRANSLATE)){
                        imageView.setImageResource(R.drawable.icon_zf_translate);
                    }else{
                        imageView.setImageResource(R.drawable.icon_zf);
                    }
                    tvMoney.setText("-"+b.getAmount() + cloudMoney);
                }else if(b.getType().equals(TYPE_IMCOME)){
                    tvMoney.setText("+"+b.getAmount() + money);
                    imageView.setImageResource(R.drawable.icon_bank_card_big);
                }else if(b.getType().equals(TYPE_SYSTEM_GIVE)){
                    imageView.setImageResource(R.drawable.icon_system_give);
                    tvMoney.setText("+"+b.getAmount() + cloudMoney);
                }
                tvName.setText(b.getTitle());
                String createBill_second = b.getCreatetime();
                // Createtime is seconds in a string and is scaled to milliseconds; for example
                // "90" becomes 90000.
                long createBillMills = formatLong(createBill_second);
                String date = DateUtil.formatDate(new Date(createBillMills), "MM.dd");
                tvDes.setText(date);
                // The row position is stored as the tag so the shared click handler can find the
                // bean in mDatas.
                rlContent.setTag(position);
                rlContent.setOnClickListener(this);
                rlContent.setBackgroundResource(R.drawable.selector_item_press);
            }else {
                ValuationUtils.showLayout(tvCardInfo);
                WithdrawResponseBean.WithdrawBean b = (WithdrawResponseBean.WithdrawBean) t;
                imageView.setImageResource(R.drawable.icon_withdraw3);
                tvName.setText("" +getString(R.string.str_withdraw_money )+" : ￥"+ b.getWithdrawal_amount());
                tvCardInfo.setText("" + getString(R.string.str_withdraw_account2) + " : " + b.getBank() + " ( "+ getString(R.string.str_tail_nulber) + ValuationUtils.strAfterFour(b.getAccount_number()) +" )");

                String createBill_second = b.getAdd_time();
                long createBillMills = formatLong(createBill_second);
                String date = DateUtil.formatDate(new Date(createBillMills), "yyyy-MM-dd HH:mm");
                tvDes.setText("" + getString(R.string.str_withdraw_time) + " : " + date);
                if ("0".equals(b.getIs_pass())){
                    tvMoney.setText(getString(R.string.str_wait_process));
                }else if ("1".equals(b.getIs_pass())){
                    tvMoney.setText(getString(R.string.str_process));
                }else if ("2".equals(b.getIs_pass())){
                    tvMoney.setText(getString(R.string.str_withdraw_fail));
                }
            }
            // Decides whether this row opens a new month group.
            MonthJudgeBean bean = monthJudge(position);
            setTitleData(tvTitle, bean,topLine);

        }

        /**
         * A true flag means the row is in the same month as the one above, so the month label and
         * top divider are hidden; false shows the label as yyyy-MM.
         */
        private void setTitleData(TextView tvTitle, MonthJudgeBean bean,View topLine) {
            if(!bean.flag){
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(bean.date);
                topLine.setVisibility(View.VISIBLE);
            }else{
                tvTitle.setVisibility(View.GONE);
                topLine.setVisibility(View.GONE);
            }

        }

        /**
         * Converts a seconds string to milliseconds. Any parse failure, including null, returns 0
         * instead of throwing, so the row still renders a date.
         */
        private long formatLong(String createBill_second) {
            long l = 0;
            try{
                l = Long.parseLong(createBill_second) * 1000;
            }catch(Exception e){

            }
            return l;
        }

        /**
         * 判断与上一条是否同月，不同月时显示月份标题
         */
        private MonthJudgeBean monthJudge(int position) {
            // The first row always gets a header. Each later row compares its month with the row
            // above it in mDatas; for example, months 3 and 3 hide the header, while 3 and 4 show
            // it.
            BaseBean baseBean = mDatas.get(position);
            String newBill = "";
            if (adapterType == ADAPTER_NOMRAL){
                newBill = ((BillBean)baseBean).getCreatetime();
            }else {
                newBill = ((WithdrawResponseBean.WithdrawBean)baseBean).getAdd_time();
            }
            long newBillMills = ValuationUtils.parseLong(newBill);
            String newYM = DateUtil.formatDate(new Date(newBillMills), "yyyy-MM");
            String newMonth = DateUtil.getMonthString(new Date(newBillMills));
            MonthJudgeBean bean = null;
            if(position == 0){
                bean = new MonthJudgeBean(false, position, newYM);
            }else{
                int oldPosition = position - 1;
                BaseBean baseBean2 = mDatas.get(oldPosition);
                String oldBill = "";
                if (adapterType == ADAPTER_NOMRAL){
                    oldBill = ((BillBean)baseBean2).getCreatetime();
                }else {
                    oldBill = ((WithdrawResponseBean.WithdrawBean)baseBean2).getAdd_time();
                }
                long oldBillMills = ValuationUtils.parseLong(oldBill);
                String oldMonth = DateUtil.getMonthString(new Date(oldBillMills));
                // Integer.parseInt requires getMonthString to return digits; otherwise it throws
                // NumberFormatException.
                int newInt = Integer.parseInt(newMonth);
                int oldInt = Integer.parseInt(oldMonth);
                // Only the month numbers are compared; the yyyy-MM label is taken from the current
                // row.
                if(newInt == oldInt){
                    bean = new MonthJudgeBean(true,position,newYM);
                }else{
                    bean = new MonthJudgeBean(false,position,newYM);
                }
            }
            return bean;

        }

        @Override
        public void onClick(View v) {
            // Only bill rows register this listener, in the normal branch of convert, so the cast
            // to BillBean matches the data.
            switch (v.getId()) {
                case R.id.rl_content:
                    // The position comes from the tag set in convert.
                    int position = (Integer) v.getTag();
                    BillBean bean = (BillBean) mDatas.get(position);
                    Bundle b = new Bundle();
                    b.putSerializable("_bean", bean);
                    // Maps the bill type to the entrance code BillDetailActivity receives. A
                    // withdraw-type bill gets no entrance extra, only the serialized bean.
                    if(bean.getType().equals(TYPE_TOP_UP)){
                        b.putInt("_entrance",
                                2185);
                    }else if(bean.getType().equals(TYPE_IMCOME)){
                        b.putInt("_entrance",
                                2192);
                    }else if(bean.getType().equals(TYPE_ZF)){
                        b.putInt("_entrance",
                                2193);
                    }else if(bean.getType().equals(TYPE_SYSTEM_GIVE)){
                        b.putInt("_entrance", 36864);
                    }
                    startActivity(BillDetailActivity.class, b);
                    break;

                default:
                    break;
            }
        }

    }

}
