/*
 * Shows a translator profile, with an avatar and a blurred copy of it, name, sex, age, address,
 * education, work experience and a grid of translation languages. initJudge picks the source from
 * the "_entrance" extra. With 2196 the profile is read from a saved object and the personal
 * details from mUserInfo. With 2197 a detail request is sent by translate_id, and an add-friend
 * button calls ImManager with the "imkey" extra. onCreate fills the header and body once. For
 * 2197, updateSuccess stores the reply's translate bean and member and runs initHead and
 * buildDataToUi again.
 */
package com.mx.alvolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.FileUtil;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.DataContainer;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.LoginResponseBean;
import com.mx.alvolor.bean.TranslateInfoByIdRequestBean;
import com.mx.alvolor.bean.TranslateInfoByIdResponseBean;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.FastBlur;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.RoundImageView;
import com.mx.alvolor.view.SupportScrollConflictGridView;

public class TranslateIdInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private LinearLayout mHeadLabelLayout;
    private RelativeLayout mHeadTopLayout;
    private TextView mTvHeadTitle;
    private LinearLayout mHeadVerficationLayout;
    private RoundImageView mHeadRoundImageView;
    private TextView mTvHeadName;
    private ImageView mHeadSex;
    private ImageView mBlurHead;
    private TextView mTvHeadAge;
    private TextView mTvHeadAddress;
    private SupportScrollConflictGridView mGvTranslationLanguage;
    private TextView mTvEducation;
    private TextView mTvWorkStatus;
    /**
     * Holds the language names split from the translate bean. Each cell shows one trimmed name.
     */
    private TranslationLanguageAdapter mAdapter;
    private DataContainer mDataContainer;
    private LoginResponseBean.TranslateBean mTranslateBean;
    /**
     * Set by the first initHead, so later calls from updateSuccess skip the visibility changes.
     */
    private boolean mInitHead = false;
    /**
     * Only set by the 2197 detail reply. It stays null for 2196, where mUserInfo supplies the same
     * details.
     */
    private LoginResponseBean.LoginData mMemberInfo;
    /**
     * Compared in updateSuccess so only the detail reply updates the profile.
     */
    private String getTranslateInfoTaskId;
    private ImageView mRightArrowIv;
    private Button mBtnAddFriedns;
    // 2196: own translator profile from the saved object, 2197: profile loaded by translate_id
    private int mCurrentEntrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_id_info);

        // initView must come first: initJudge shows mBtnAddFriedns and initHead writes into the
        // header views.
        initView();
        initJudge();
        initEvent();
        // Both run again from updateSuccess for entrance 2197. On this first call they fall back
        // to empty values when the bean is not there yet.
        initHead();
        buildDataToUi();
    }

    private void initEvent() {
        mBack.setOnClickListener(this);

    }

    /**
     * The education text comes from mUserInfo for 2196 and from the member info in the reply for
     * 2197, and the work experience from the translate bean. For entrance 2197 the bean is null
     * until the detail reply arrives, so nothing is filled on the first call.
     */
    private void buildDataToUi() {
        if (mTranslateBean != null) {
            String tranlationLanguage = mTranslateBean.getTran_languages_lang();
            ValuationUtils.setText(mTvEducation, mCurrentEntrance == 2196 ? mUserInfo.getUserEducation()
                    : mMemberInfo != null ? mMemberInfo.getEducation() : "");
            ValuationUtils.setText(mTvWorkStatus, mTranslateBean.getWork_experience());
            if (tranlationLanguage != null) {
                // "English, French" splits into "English" and " French". The adapter trims each
                // cell, so the second shows "French".
                String[] data = tranlationLanguage.split(",");
                if (data != null && data.length > 0) {
                    mAdapter.setData(data);
                    mAdapter.updateListView();
                }
            }
        }
    }

    private void initJudge() {
        Bundle dataBundle = getIntent().getExtras();
        // When "_entrance" is absent, or the intent has no extras at all, the saved-object path
        // (2196) is used.
        mCurrentEntrance = getIntent().getIntExtra("_entrance", 2196);
        // If the saved object is missing, the activity toasts and finishes. onCreate still runs
        // initHead and buildDataToUi, which skip the profile fields because the bean is null.
        if (mCurrentEntrance == 2196) {
            mDataContainer = TgApplication.getInstance(mContext).getDataContainer();
            mTranslateBean = (LoginResponseBean.TranslateBean) FileUtil.readObjectFromFile(Constant.Config.APP_OBJ + "_translateObj");
            if (mTranslateBean == null) {
                showToast(getString(R.string.str_error_data_is_null));
                defaultFinish();
            }
        } else if (mCurrentEntrance == 2197) {
            mBtnAddFriedns.setVisibility(View.VISIBLE);
            String translate_id = dataBundle.getString("translate_id");
            final String imKey = dataBundle.getString("imkey");
            // If either extra is empty, no request is sent and the add-friend button stays visible
            // without a click listener.
            if (!TextUtils.isEmpty(translate_id) && !TextUtils.isEmpty(imKey)) {
                getTranslateInfoById(translate_id);
                mBtnAddFriedns.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The key is captured as final when the intent is read, so later extras do
                        // not change whom the button adds.
                        ImManager.getInstance().addFriend(imKey, "", "");
                    }
                });

            }
        } else {
            showToast(UNKNOWN);
            defaultFinish();
        }
    }

    private void getTranslateInfoById(String translate_id) {
        // The returned task id is stored so updateSuccess can match the reply to this request.
        TranslateInfoByIdRequestBean bean = new TranslateInfoByIdRequestBean(translate_id);
        getTranslateInfoTaskId = putTask(
                intoBaseRequest("http://api.translator.example/?mod=Translate&act=getTranDetail", this, bean,
                        TranslateInfoByIdResponseBean.class), true);
    }

    private void initHead() {
        if (!mInitHead) {
            mHeadTopLayout.setVisibility(View.VISIBLE);
            mTvHeadTitle.setVisibility(View.GONE);
            mHeadVerficationLayout.setVisibility(View.VISIBLE);
            mHeadLabelLayout.setVisibility(View.VISIBLE);
            mInitHead = true;

        }
        // 头像数据初始化头部
        String sex = "", age = "", head = "", headName = "", address = "";
        // Any other entrance, or missing data, leaves all five values as "" before they are passed
        // to ValuationUtils.
        if (mCurrentEntrance == 2196) {
            if (mTranslateBean != null) {
                sex = mUserInfo.getUserSex();
                age = mUserInfo.getUserAge();
                head = mTranslateBean.getHeader_translator();
                headName = mUserInfo.getUserRealName();
                address = mUserInfo.getUserAddressText();
            }
        } else if (mCurrentEntrance == 2197) {
            if (mMemberInfo != null && mTranslateBean != null) {
                sex = mMemberInfo.getSex();
                age = mMemberInfo.getAge();
                head = mTranslateBean.getHeader_translator();
                headName = mMemberInfo.getRealname();
                address = mMemberInfo.getPresentaddress_lang();
            }
        }
        ValuationUtils.setAddress(address, mTvHeadAddress);
        ValuationUtils.setSex(sex, mHeadSex);
        ValuationUtils.setText(mTvHeadAge, age);
        ValuationUtils.setText(mTvHeadName, headName);
        // When the image loads, it fills the round avatar and its Gaussian blur fills the
        // background view. When loading fails, only the avatar falls back to the default icon and
        // the background is left unchanged.
        ValuationUtils.loadImage(head, new CommonCallback() {

            @Override
            public void onLoadSucceed(String imageUri, View view, Bitmap bitmap) {
                mHeadRoundImageView.setImageBitmap(bitmap);
                FastBlur.gaussianBlur(mContext, bitmap, new FastBlur.BlurCallback() {

                    @Override
                    public void blurSucceed(Bitmap blurBitmap) {
                        mBlurHead.setImageBitmap(blurBitmap);
                    }
                });
            }

            @Override
            public void onFial() {
                mHeadRoundImageView.setImageResource(R.drawable.icon_user_head);
            }
        });

    }

    private void initView() {
        mBtnAddFriedns = (Button) findViewById(R.id.btn_add_friends);
        mAdapter = new TranslationLanguageAdapter(mContext);
        mGvTranslationLanguage = (SupportScrollConflictGridView) findViewById(R.id.gv_translation_language);
        mGvTranslationLanguage.setAdapter(mAdapter);
        mTvEducation = (TextView) findViewById(R.id.tv_education_background);
        mTvWorkStatus = (TextView) findViewById(R.id.tv_work_status);
        mBack = (ImageView) findViewById(R.id.icon_back);
        mTvHeadAge = (TextView) findViewById(R.id.head_age_tv);
        mHeadSex = (ImageView) findViewById(R.id.head_sex_icon);
        mTvHeadAddress = (TextView) findViewById(R.id.head_address);
        mBlurHead = (ImageView) findViewById(R.id.iv_blur_head);
        mTvHeadName = (TextView) findViewById(R.id.tv_name);
        mHeadRoundImageView = (RoundImageView) findViewById(R.id.iv_head);
        mHeadLabelLayout = (LinearLayout) findViewById(R.id.ll_label);
        mHeadVerficationLayout = (LinearLayout) findViewById(R.id.ll_verfication);
        mHeadTopLayout = (RelativeLayout) findViewById(R.id.rl_top);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_title);
        mRightArrowIv = (ImageView) findViewById(R.id.right_arrow_iv);
        // INVISIBLE keeps the arrow's layout space, unlike GONE.
        mRightArrowIv.setVisibility(View.INVISIBLE);
    }

    public class TranslationLanguageAdapter extends BaseAdapter<String> {

        @Override
        public void convert(ViewHolder viewHolder, String t, int position, View convertView) {
            // Trimming removes the spaces left around names when the language string is split on
            // commas.
            viewHolder.setText(R.id.text, t.trim());
        }

        public TranslationLanguageAdapter(Context con) {
            super(con, R.layout.item_translate_info_text);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered here. The add-friend button has its own listener set in
        // initJudge.
        switch (v.getId()) {
            case R.id.icon_back:
                defaultFinish();
                break;

            default:
                break;
        }
    }

    @Override
    public void updateSuccess(String taskid, Message msg, Object entity) {
        super.updateSuccess(taskid, msg, entity);
        if (taskid.equals(getTranslateInfoTaskId)) {
            TranslateInfoByIdResponseBean bean = (TranslateInfoByIdResponseBean) entity;
            // The entity is cast without a null check. A reply code other than "200" leaves the
            // header and body as first drawn.
            if (bean.getCode().equals("200")) {
                mTranslateBean = bean.getData();
                // The member comes from inside the translate bean, so both are replaced together
                // before the header and body are redrawn.
                mMemberInfo = mTranslateBean.getMember();
                initHead();
                buildDataToUi();
            }
        }
    }

}
