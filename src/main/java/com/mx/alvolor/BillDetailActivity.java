/*
 * Shows the detail of one bill entry, passed as the Serializable "_bean" extra, with labels and
 * values chosen by the "_entrance" int. onCreate reads the entrance first, because both
 * setDataToWindow and getOrderDetail branch on it. setDataToWindow writes what the bean alone
 * provides. For entrances 2192 and 2193, a detail request follows, and its successful response
 * fills the value rows through buildDataToWindow when the order type is "2".
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.BillBean;
import com.mx.alvolor.bean.OrderDetailRequestBean;
import com.mx.alvolor.bean.OrderDetailResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.ioc.ViewInject;
import com.mx.alvolor.ioc.ViewInjectUtils;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;

import java.io.File;
import java.util.Date;

public class BillDetailActivity extends BaseUIActivity implements Constant
{
    @ViewInject(R.id.tv_money)
    private TextView mTvMoney;
    @ViewInject(R.id.tv_name_money)
    private TextView mTvNameMoney;
    @ViewInject(R.id.tv_status)
    private TextView mTvStatus;
    @ViewInject(R.id.tv_type)
    private TextView mTvType;
    @ViewInject(R.id.tv_text1)
    private TextView mText1;
    @ViewInject(R.id.tv_text2)
    private TextView mText2;
    @ViewInject(R.id.tv_text3)
    private TextView mText3;
    @ViewInject(R.id.tv_text4)
    private TextView mText4;
    @ViewInject(R.id.tv_text5)
    private TextView mText5;
    @ViewInject(R.id.tv_text1_text)
    private TextView mText1Text;
    @ViewInject(R.id.tv_text2_text)
    private TextView mText2Text;
    @ViewInject(R.id.tv_text3_text)
    private TextView mText3Text;
    @ViewInject(R.id.tv_text4_text)
    private TextView mText4Text;
    @ViewInject(R.id.tv_text5_text)
    private TextView mText5Text;
    @ViewInject(R.id.rl_3)
    private RelativeLayout mRl3;
    @ViewInject(R.id.rl_4)
    private RelativeLayout mRl4;
    @ViewInject(R.id.rl_5)
    private RelativeLayout mRl5;

    private BaseHeadView mHeadView;
    private BillBean mBean;

    /**
     * Bundle.getInt returns 0 when "_entrance" is missing, which matches no branch, so only the
     * type and status are shown.
     */
    private int mCurrentEntrace;

    /**
     * Assigned only for entrance 2185, where it becomes the first row's value.
     */
    private String mServiceValue = "";

    /**
     * Stays null unless getOrderDetail sends the request.
     */
    private String mOrderDetailTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        judgeEntrace();
        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_bill_detail);
        // Binds the @ViewInject fields; it needs the content view set above and must precede
        // setDataToWindow, which writes to them.
        ViewInjectUtils.injectViews(this);
        setDataToWindow();
        initTopbar();
        // Sent last, so its response fills rows whose labels setDataToWindow has already written.
        getOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail()
    {
        //在入口中进行过滤
        if (mCurrentEntrace == 2192 || mCurrentEntrace == 2193)
        {
            if (mBean != null)
            {
                OrderDetailRequestBean bean = new OrderDetailRequestBean(mBean.getOrder_type(), mBean.getOrder_sn());
                BaseRequest request = intoBaseRequest("http://api.app.example/?mod=Order&act=getInoutaccountDetail", this, bean, OrderDetailResponseBean.class);
                mOrderDetailTaskId = putTask(request, true);
            }
        }
    }

    /**
     * 为窗口的控件设置数据
     */
    private void setDataToWindow()
    {
        // The intent must carry a BillBean under "_bean"; every branch below reads from it.
        mBean = (BillBean) getIntent().getExtras().getSerializable("_bean");
        ValuationUtils.setText(mTvType, mBean.getTitle());
        ValuationUtils.setText(mTvStatus, getString(R.string.str_trade_succeed));
        // For amount "50" this shows "+ 50" at the top, "50" plus the cloud money string in row
        // two, and the formatted creation time in row three; rows four and five are hidden.
        if (mCurrentEntrace == 2185)
        {
            ValuationUtils.setText(mTvMoney, "+ " + mBean.getAmount());
            mServiceValue = getString(R.string.str_top_up_to_accout);
            ValuationUtils.setText(mText1, getString(R.string.str_service));
            ValuationUtils.setText(mText1Text, mServiceValue);
            ValuationUtils.setText(mText2, getString(R.string.str_top_up_detail));
            ValuationUtils.setText(mText2Text, mBean.getAmount() + getString(R.string.str_cloud_money));
            ValuationUtils.setText(mText3, getString(R.string.str_create_time));
            ValuationUtils.setText(mText3Text, DateUtil.formatDate(new Date(ProcessTools.parseStringFromSecond(mBean.getCreatetime())), "yyyy-MM-dd HH:mm"));
            ValuationUtils.hideLayout(mRl4);
            ValuationUtils.hideLayout(mRl5);
        }
        else if (mCurrentEntrace == 2192)
        {
            // Labels are set here only for order type "2"; for other types, rows one to five keep
            // their layout text.
            mTvNameMoney.setText(getString(R.string.str_yuan));

            if (mBean.getOrder_type().equals("2"))
            {
                translateBillZfStyle();
                ValuationUtils.setText(mTvType, mBean.getTitle());
                ValuationUtils.setText(mTvMoney, "+ " + mBean.getAmount());
                ValuationUtils.setText(mTvStatus, getString(R.string.str_trade_succeed));
                // Raw creation value for now; buildDataToWindow replaces it with a "yyyy-MM-dd
                // HH:mm" date if the detail request succeeds.
                ValuationUtils.setText(mText5Text, mBean.getCreatetime());
            }

        }
        else if (mCurrentEntrace == 2193)
        {
            // Shown with a minus sign; the type here is trimmed before being compared with "2",
            // and the values still wait for the detail response.
            ValuationUtils.setText(mTvMoney, "- " + mBean.getAmount());

            if (mBean.getOrder_type().trim().equals("2"))
            {
                translateBillZfStyle();
            }

        }
        else if (mCurrentEntrace == 36864)
        {
            // giveStyle writes the labels and hides rows four and five; the three values are
            // filled right after it.
            giveStyle();
            ValuationUtils.setText(mText1Text, mBean.getTitle());
            ValuationUtils.setText(mText2Text, mBean.getAmount() + getString(R.string.str_cloud_money));
            ValuationUtils.setText(mText3Text, DateUtil.formatDate(new Date(ProcessTools.parseStringFromSecond(mBean.getCreatetime())), "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * 设置赠送的样式
     */
    private void giveStyle()
    {
        ValuationUtils.setText(mTvMoney, "+ " + mBean.getAmount());
        ValuationUtils.setText(mText1, getString(R.string.str_service));
        ValuationUtils.setText(mText2, getString(R.string.str_give_des));
        ValuationUtils.setText(mText3, getString(R.string.str_create_time));
        ValuationUtils.hideLayout(mRl4);
        ValuationUtils.hideLayout(mRl5);
    }

    /**
     * 支付，赚币的翻译服务样式
     */
    private void translateBillZfStyle()
    {
        ValuationUtils.setText(mText1, getString(R.string.str_service));
        ValuationUtils.setText(mText2, getString(R.string.str_time));
        ValuationUtils.setText(mText3, getString(R.string.str_service_price));
        ValuationUtils.setText(mText4, getString(R.string.str_zb_detail));
        ValuationUtils.setText(mText5, getString(R.string.str_create_time));
    }

    private void judgeEntrace()
    {
        mCurrentEntrace = getIntent().getExtras().getInt("_entrance");
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void initEvent()
    {

    }

    @Override
    protected void initTopbar()
    {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
        mHeadView.setHeadViewTitleText(getString(R.string.str_bill_detail));
    }

    @Override
    protected void initBottombar()
    {

    }

    @Override
    public void updateSuccess(String taskid, Message msg, Object entity)
    {
        super.updateSuccess(taskid, msg, entity);
        // mOrderDetailTaskId is null unless the request was sent, so responses are handled only
        // for 2192 and 2193.
        if (taskid.equals(mOrderDetailTaskId))
        {
            OrderDetailResponseBean bean = (OrderDetailResponseBean) entity;
            // On any other code, the rows keep what setDataToWindow wrote.
            if (bean.getCode().equals("200"))
            {
                buildDataToWindow(bean);
            }
        }
    }

    /**
     * 将请求的到数据为窗口创建数据
     *
     * @param bean
     */
    private void buildDataToWindow(OrderDetailResponseBean bean)
    {
        OrderDetailResponseBean.OrderDetailBean orderDetailBean = bean.getData();
        // Only order type "2" is filled; other types keep whatever setDataToWindow wrote.
        if (mBean.getOrder_type().equals("2"))
        {
            // Languages "en" and "zh" give "en - zh".
            mText1Text.setText(orderDetailBean.getLanguage_lang() + " - " + orderDetailBean.getTolanguage_lang());
            mText2Text.setText(orderDetailBean.getTalktime() + getString(R.string.str_minute));
            // Per-minute price: perprice "5" gives "5", the cloud money string, "/"
            // (File.separator on Android), then the minute string.
            mText3Text.setText(orderDetailBean.getPerprice() + getString(R.string.str_cloud_money) + File.separator
                    + getString(R.string.str_minute));
            // The fee comes from the server response, not from the bill bean's amount.
            mText4Text.setText(orderDetailBean.getFee() + getString(R.string.str_cloud_money));
            ValuationUtils.setText(mText5Text, DateUtil.formatDate(new Date(ProcessTools.parseStringFromSecond(mBean.getCreatetime())), "yyyy-MM-dd HH:mm"));
        }
    }
}
