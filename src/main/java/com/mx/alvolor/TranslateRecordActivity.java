/*
 * Shows a translator's call history: totals of calls, talk time and fees above a pull-to-refresh
 * list of call records fetched ten per page. onCreate loads the translator from a stored object
 * file and quits if it is absent, then requests the totals. Only a successful totals response
 * (code "200") fills the header and starts loading page one. Each pull asks for the next page,
 * unless an earlier reply with code "0" marked the list complete. Tapping a row opens its record
 * in OrderDetailActivity.
 */
package com.mx.alvolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.FileUtil;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.LoginResponseBean;
import com.mx.alvolor.bean.TranslateRecordRequest;
import com.mx.alvolor.bean.TranslateRecordResponseBean;
import com.mx.alvolor.bean.TranslateStatisticalRecordRequestBean;
import com.mx.alvolor.bean.TranslateStatisticalRecordResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TranslateRecordActivity extends BaseUIActivity {

    private BaseHeadView mHeadView;
    private PullToRefreshListView mRefreshView;
    private MyAdapter mAdapter;
    /**
     * Page number of the last list page requested; it starts at 1 because the first request sends
     * it without incrementing.
     */
    private int currentPager = 1;
    private List<TranslateRecordResponseBean.TranslateRecord> mDatas;
    /**
     * Task ids returned by putTask; updateSuccess and updateHttpFail compare them to tell which
     * request a result belongs to.
     */
    private String translateRecordTask = "";
    private String getTranslateStatisticalRecordTask = "";
    private TextView mTvNumber, mTvTime, mTvYuan;

    private LoginResponseBean.TranslateBean mTranslateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translator bean is read from a file rather than from the intent; every request below
        // needs its id, so a null here ends the screen before any view is built.
        mTranslateBean = (LoginResponseBean.TranslateBean) FileUtil.readObjectFromFile(Constant.Config.APP_OBJ + "_translateObj");
        if (mTranslateBean == null) {
            showToast(getString(R.string.str_error_data_is_null));
            defaultFinish();
            return;
        }
        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_translate_record);
        initView();
        initTopbar();
        initEvent();
        // Only the totals are requested here; the first list page is requested from buildData once
        // the totals arrive.
        getStatisticalRecord();
    }

    private void getStatisticalRecord() {
        TranslateStatisticalRecordRequestBean bean = new TranslateStatisticalRecordRequestBean(mTranslateBean.getId());
        getTranslateStatisticalRecordTask = putTask(intoBaseRequest("http://api.translate.example/?mod=Translate&act=getCountTran",
                this, bean, TranslateStatisticalRecordResponseBean.class), true);
    }

    private void getTranslateRecordData(boolean dialog) {
        // The page size is fixed at ten and both numbers are sent as strings.
        TranslateRecordRequest recordRequest = new TranslateRecordRequest(mTranslateBean.getId(), currentPager + "", "10");
        translateRecordTask = putTask(intoBaseRequest("http://api.translate.example/?mod=Translate&act=getTranlog",
                this, recordRequest, TranslateRecordResponseBean.class), dialog);
    }

    @Override
    protected void initView() {
        mTvNumber = (TextView) findViewById(R.id.tv_translate_time);
        mTvTime = (TextView) findViewById(R.id.tv_translate_minute);
        mTvYuan = (TextView) findViewById(R.id.tv_translate_yuan);
        // This list is handed to the adapter below; results are appended to it and updateListView
        // is then called to refresh the rows.
        mDatas = new ArrayList<TranslateRecordResponseBean.TranslateRecord>();
        mRefreshView = (PullToRefreshListView) findViewById(R.id.list_translate_record);
        ProcessTools.setRefreshParams(mRefreshView);
        ListView refreshableView = mRefreshView.getRefreshableView();
        refreshableView.setSelector(R.color.transparent);
        refreshableView.setDivider(null);
        mAdapter = new MyAdapter(mContext, mDatas);
        refreshableView.setAdapter(mAdapter);

    }

    /**
     * Set when the server answers a list request with code "0"; nothing in this class clears it.
     */
    private boolean loadFinished = false;

    @Override
    protected void initEvent() {
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with page 1 shown, a pull raises currentPager to 2 and requests page 2
                // without a progress dialog; the failure paths below roll it back to 1.
                if (loadFinished == false) {
                    currentPager++;
                    getTranslateRecordData(false);
                } else {
                    // The pull indicator must be closed here because no request is made that would
                    // close it.
                    ProcessTools.closeRefreshLoadView(mRefreshView);
                    showToast("已经没有更多了");
                }
            }
        });
        mAdapter.setOnItemClickListener(new CommonCallback() {

            @Override
            public void onItemClickListener(View view, int position, View view2) {
                Intent it = new Intent(mContext, OrderDetailActivity.class);
                it.putExtra("witch_activity", "0x888");
                // position comes from the tag set in MyAdapter.convert and indexes this same list.
                it.putExtra("_bean", (Serializable)mDatas.get(position));
                startActivity(it);
            }
        });
    }

    @Override
    protected void initTopbar() {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.setHeadViewTitleText(getString(R.string.str_translation_record));
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
    }

    @Override
    protected void initBottombar() {
    }

    @Override
    public void updateSuccess(String taskid, Message msg, Object entity) {
        // Results of the totals request skip the base class handling; every other task goes
        // through it first.
        if (taskid.equals(getTranslateStatisticalRecordTask) == false) {
            super.updateSuccess(taskid, msg, entity);
        }

        if (getTranslateStatisticalRecordTask.equals(taskid)) {//统计的数据
            TranslateStatisticalRecordResponseBean bean = (TranslateStatisticalRecordResponseBean) entity;
            // Any code other than "200" leaves the header empty, and since buildData is never
            // reached, no list page is requested either.
            if (bean.getCode().equals("200")) {
                buildData(bean);
            }
        } else if (translateRecordTask.equals(taskid)) {//列表数据
            ProcessTools.closeRefreshLoadView(mRefreshView);
            TranslateRecordResponseBean bean = (TranslateRecordResponseBean) entity;
            // Code "200" appends the page's records to those already shown.
            if (bean.getCode().equals("200")) {
                mDatas.addAll(bean.getData());
                mAdapter.updateListView();
            } else if (bean.getCode().equals("0")){
                // The page counter is not rolled back for code "0", so after it the counter stays
                // one above the last page that loaded.
                loadFinished = true;
            } else {
                // The page did not load, so the next pull asks for it again.
                currentPager--;
            }
        }

    }

    @Override
    public void updateHttpFail(String taskid) {
        super.updateHttpFail(taskid);
        // A list page that did not load closes the indicator, and the next pull asks for it
        // again.
        if (translateRecordTask.equals(taskid)) {
            ProcessTools.closeRefreshLoadView(mRefreshView);
            currentPager--;
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        // Response errors are treated like HTTP failures, so a failed list page is also rolled
        // back and requested again on the next pull.
        updateHttpFail(taskid);
    }

    private void buildData(TranslateStatisticalRecordResponseBean bean) {

        TranslateStatisticalRecordResponseBean.TranslateStatisicalRecordBean data = bean.getData();
        // The numbers are concatenated with "" to turn them into strings for display.
        ValuationUtils.setText(mTvNumber,data.getCount()+"");
        ValuationUtils.setText(mTvTime,data.getTalktime()+"");
        ValuationUtils.setText(mTvYuan,data.getFee()+"");

        // Loading page one with a dialog is chained here, after the totals are shown.
        getTranslateRecordData(true);
    }

    /**
     * 翻译记录列表的适配器
     *
     */

    public class MyAdapter extends BaseAdapter<TranslateRecordResponseBean.TranslateRecord> implements View.OnClickListener{


        private CommonCallback mCallback;
        /**
         * The callback receives the tapped row's position and the row view; the third argument is
         * always null.
         */
        public void setOnItemClickListener(CommonCallback callback){
            mCallback = callback;
        }

        public MyAdapter(Context con, List<TranslateRecordResponseBean.TranslateRecord> mDatas) {
            super(con, mDatas, R.layout.item_translate_record);
        }

        @Override
        public void convert(ViewHolder viewHolder, TranslateRecordResponseBean.TranslateRecord t, int position, View convertView) {

            TextView mTvLanguage = (TextView) viewHolder.getIdByView(R.id.tv_language);
            RoundImageView mGuideImage = (RoundImageView) viewHolder.getIdByView(R.id.round_head);
            TextView mTvLangugeDes = (TextView) viewHolder.getIdByView(R.id.tv_language_des);
            TextView mTvTime = (TextView) viewHolder.getIdByView(R.id.tv_time);
            TextView mTvStaus = (TextView) viewHolder.getIdByView(R.id.tv_status);
            TextView mTvMoney = (TextView) viewHolder.getIdByView(R.id.tv_money);
            LinearLayout llClick  = (LinearLayout) viewHolder.getIdByView(R.id.ll_click);


            // Each row shows the source and target languages joined by a dash, the fee, the scene
            // in parentheses, the start time converted from seconds, and the evaluation state.
            mTvLanguage.setText(t.getLanguage_lang() + " - " + t.getTolanguage_lang());
            mTvMoney.setText(t.getFee());
            mTvLangugeDes.setText("( " + t.getTranscene_lang() + " )");
            mTvTime.setText(DateUtil.getSecondToStrDate(t.getStarttime()));
            ValuationUtils.isEvaluate(t.getIseval(),mTvStaus);

            ImageLoaderProcess.getInstance(mContext);
            ValuationUtils.displayUserHead(mCon, t.getHeader_member(), mGuideImage);


            // Rows are recycled, so the position is re-tagged on every bind; onClick reads it back
            // from the view instead of capturing it.
            llClick.setTag(R.string.str_tag_click_position,position);
            llClick.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_click:
                    // The tag is the position of the row stored in convert; without a callback set
                    // the tap does nothing.
                    int postion = (int) v.getTag(R.string.str_tag_click_position);
                    if (mCallback != null){
                        mCallback.onItemClickListener(v,postion,null);
                    }
                    break;

            }
        }
    }

}
