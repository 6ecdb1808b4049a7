/*
 * Collects a translator application form and posts it with photos to a web endpoint. The form
 * holds a real name, sex, birthday, address, translation languages, specialties, education, work
 * experience, a cropped head photo, and lists of ID and qualification photos. Each row opens a
 * pop-up or a child activity under its own request code. onActivityResult matches both the request
 * code and the result code, then stores the display text in a TextView and the comma-joined ids in
 * StringBuilder fields. uploadInfo reads those fields, but only after checkUploadMinField passes,
 * and sends one map of strings and Files through UploadTools.
 */
package com.mx.alvolor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.FileUtil;
import com.exploit.common.util.ImageZoomUtils;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.ApplyBecomeTranslateRequestBean;
import com.mx.alvolor.bean.CityBean;
import com.mx.alvolor.bean.CountryBean;
import com.mx.alvolor.bean.CropParams;
import com.mx.alvolor.bean.DictResponseBean;
import com.mx.alvolor.bean.ProvinceBean;
import com.mx.alvolor.bean.SceneResponseBean;
import com.mx.alvolor.frame.BasePhotoCropActivity;
import com.mx.alvolor.ioc.ViewInject;
import com.mx.alvolor.ioc.ViewInjectUtils;
import com.mx.alvolor.moudle.LoginProcess;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.port.UploadListener;
import com.mx.alvolor.tools.CropHelper;
import com.mx.alvolor.tools.EncryptUtil;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.UploadTools;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.DaySelectPop;
import com.mx.alvolor.view.RoundImageView;
import com.mx.alvolor.view.SelectPicPop;
import com.mx.alvolor.view.SexPop;
import com.mx.alvolor.view.SupportScrollConflictGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成为翻译 
 *
 */
public class ApplyForBecomeTranslationActivity extends BasePhotoCropActivity implements View.OnClickListener ,SelectPicPop.OnSelectPicPopCallback,Constant{


    /**
     * Underlined agreement link; initEvent registers this activity as its click listener, and
     * onClick opens the user agreement for its id.
     */
    @ViewInject(R.id.tv_agreement_click)
    private TextView mTvAgreeAgreementClick;
    @ViewInject(R.id.cb_agree_agreement)
    private CheckBox mCbAgreeAgreement;
    /**
     * Second field bound to the same agreement view id, declared with click=true.
     */
    @ViewInject(click=true,value=R.id.tv_agreement_click)
    private TextView mTvAgreementClick;
    
    
    /** 实名认证 */
    @ViewInject(click=true,value=R.id.rl_real_name)
    private RelativeLayout mRealNameLayout;
    @ViewInject(R.id.tv_real_name_value)
    private TextView mTvRealName;
    /** 认证照片 */
    @ViewInject(click=true,value=R.id.rl_certification)
    private RelativeLayout mRealNameTestLayout;
    @ViewInject(R.id.gv_certification)
    private SupportScrollConflictGridView mGvIdVerfication;
    /**
     * Adapter for the ID photo grid; its data is replaced wholesale whenever the picture activity
     * returns a new list.
     */
    private MyPicAdater mIdAdapter ;
    private List<String> mIdVerficationPicDatas = new ArrayList<String>();
    private SelectPicPop mSelectPicPop;
    /** 资质照片 */
    @ViewInject(click=true,value=R.id.rl_qualification)
    private RelativeLayout mQualificationLayout;
    @ViewInject(R.id.gv_situation_of_education)
    private SupportScrollConflictGridView mGvAptitude;
    private MyPicAdater mAptitudeAdapter;
    private List<String> mAptitudeVerficationDatas = new ArrayList<String>();
    // 性别
    @ViewInject(click=true,value=R.id.rl_sex)
    private RelativeLayout mSexLayout;
    @ViewInject(R.id.tv_sex_value)
    private TextView mTvSex;
    
    /** 头像  */
    @ViewInject(click=true,value=R.id.iv_head)
    private RoundImageView mRoundHead;
    @ViewInject(R.id.tv_upload_pic)
    private TextView mHeadDes;// 上传图片 文本
    /**
     * Path of the cropped head image; it stays null until onPhotoCropped, and while null no header
     * file is uploaded.
     */
    private String mCurrentHeadPath;
    /** 头像 需要 的长度*/
    private int mHeadParams = ResourceUtils.getDimen(R.dimen.x222);
    /** 性别选择 pop*/
    private SexPop mSexPop;
    /** 地址 */
    @ViewInject(click=true,value=R.id.rl_address)
    private RelativeLayout mAddressLayout;
    @ViewInject(R.id.tv_address_value)
    private TextView mTvAddress;
    /** 出生日期 */
    @ViewInject(click=true,value=R.id.rl_birthday)
    private RelativeLayout mBirthdayLayout;
    @ViewInject(R.id.tv_birthday_value)
    private TextView mTvBirthday;
    
    private DaySelectPop mDaySelect;
    
    /** 学历*/
    @ViewInject(click=true,value=R.id.rl_jy)
    private RelativeLayout mEducationLayout;
    @ViewInject(R.id.tv_situation_of_education_value)
    private TextView mTvJy;
    
    /** 工作情况 */
    @ViewInject(click=true,value=R.id.rl_work)
    private RelativeLayout mWorkLayout;
    @ViewInject(R.id.tv_work_condition_value)
    private TextView mTvWorkCondition;
    
    /** 提交 */
    @ViewInject(click=true,value=R.id.btn_apply_for)
    private Button mBtnApplyFor;
    private BaseHeadView mHeadView;

    /**
     * Empty until a sex is picked, which blocks submission; "男" maps to "1" and any other picked
     * value to "2".
     */
    private String mSex = "";
    /**
     * Birthday as a string of seconds; it is sent both as birthday and as the bean's age, and
     * stays empty if never picked.
     */
    private String mBirthday = "";
    
    /** 翻译语言 */
    @ViewInject(click=true,value=R.id.rl_translation_language)
    private RelativeLayout mTranslationVoiceLayout;
    @ViewInject(R.id.tv_translation_language_value)
    private TextView mTvTranslationLanguage;
    /**
     * Language names joined by commas, for display only.
     */
    private StringBuilder mStrSelectLanguage;
    /**
     * Language dictionary ids joined by commas and sent as languages; while it is null,
     * checkUploadMinField refuses to submit.
     */
    private StringBuilder mIntSelectLanguage;
    private ArrayList<DictResponseBean.Dictionary> mSelectLanguage;
    /** 擅长方向 */
    @ViewInject(click=true,value=R.id.rl_translation_orientation)
    private RelativeLayout mTranslateOrientaionLayout;
    @ViewInject(R.id.tv_translation_orientation_value)
    private TextView mTvTranslateOrientation;
    /**
     * Specialty titles joined by commas, for display only.
     */
    private StringBuilder mStrSelectOrientation;
    /**
     * Specialty scene ids joined by commas; optional, and sent only when not null.
     */
    private StringBuilder mIntSelectOrientation;
    private ArrayList<SceneResponseBean.Scene> mSelectScene;
    /** 地址信息 */
    private StringBuilder mStrSelectAddress;
    /**
     * Address ids joined by commas, e.g. country 1, province 5, city 12 gives "1,5,12"; it is
     * required for submission.
     */
    private StringBuilder mIntSelectAddress;
    
    /**
     * Crop settings shared by the camera and gallery requests and handed out through
     * getCropParams.
     */
    private CropParams mCropParams = new CropParams();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title view is set before the content layout; injection runs after setTgContentView
        // so the annotated views exist, and initView runs before initEvent because initEvent
        // attaches callbacks to the pop-ups that initView creates.
        super.onCreate(savedInstanceState);
        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_apply_for_become_tanslation);
        ViewInjectUtils.injectViews(this);
        initView();
        initTopbar();
        initEvent();
    }

    
    
    @Override
    protected void initView() {
        // Type 1 makes a tapped qualification thumbnail reopen the qualification picker; type 0
        // does the same for the ID picker.
        mAptitudeAdapter = new MyPicAdater(mContext,mAptitudeVerficationDatas);
        mAptitudeAdapter.setType(1);
        mIdAdapter = new MyPicAdater(mContext,mIdVerficationPicDatas);
        mIdAdapter.setType(0);
        mDaySelect = new DaySelectPop(mContext);
        mSelectPicPop = new SelectPicPop(mContext);
        mSexPop = new SexPop(mContext);
        mGvAptitude.setAdapter(mAptitudeAdapter);
        mGvIdVerfication.setAdapter(mIdAdapter);
        // Underlines the agreement text so it reads as a link.
        mTvAgreeAgreementClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下画线
        mTvAgreeAgreementClick.getPaint().setAntiAlias(true);// 抗锯齿
    }
    
    
    @Override
    protected void initEvent() {
        mTvAgreeAgreementClick.setOnClickListener(this);
        mSelectPicPop.setOnSelectPicPopCallback(this);
        // Stores the chosen label and the code that uploadInfo sends as sex.
        mSexPop.setCallBack(new CommonCallback() {
            
            @Override
            public void onSelectResult(String value) {
                setText(mTvSex, value);
                if(value.equals("男"))
                    mSex = "1";
                else 
                    mSex = "2";
            }
        });
        
        mDaySelect.setCallBack(new CommonCallback() {
            
            @Override
            public void onSelectResult(String value) {
                setText(mTvBirthday, value);
                // The midnight time is appended so strTimeToLongTime receives a full date-time,
                // e.g. "1990-01-01" becomes "1990-01-01 00:00:00"; the result is divided by 1000
                // to get seconds.
                String changeStr = value + " 00:00:00";
                mBirthday = DateUtil.strTimeToLongTime(changeStr)/1000L + "";
                L.d("mBirthday->"+mBirthday);
            }
        });
    }

    @Override
    protected void initTopbar() {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.setHeadViewTitleText(getString(R.string.str_applay_for_translation));
        // Shows the notification marker when the application reports new messages.
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());

    }

    @Override
    protected void initBottombar() {
        
    }
    @Override
    public void onClick(View v) {
        // Each child activity below uses a request code that onActivityResult pairs with an
        // expected result code; changing one side alone makes its branch never match.
        switch (v.getId()) {
        case R.id.iv_head:
            mSelectPicPop.show();
            break;
        case R.id.rl_real_name:
            // Entrance 2178 selects the real-name field in InfoEditActivity, and _str pre-fills
            // the current text; the edited value comes back with result 2073.
            startActivityForResult(new Intent(mContext, InfoEditActivity.class)
                    .putExtra("_entrance", 2178).putExtra("_str", mTvRealName.getText().toString()), 2080);
        
            break;
        case R.id.rl_sex:
            mSexPop.show();
            break;
        case R.id.rl_birthday:
            mDaySelect.show();
            break;
        case R.id.rl_address:
            // City chooser result 2098 carries bean1 (country), bean2 (province) and an optional
            // bean3 (city).
            Intent intent2 = new Intent(mContext,CityChooseActivity.class);
            startActivityForResult(intent2, 2081);
            
            break;
        case R.id.rl_translation_language:
            // Entrance 2194 opens the multi-select in language mode; the selection returns with
            // result 2096.
            Intent it2 = new Intent(mContext,ApplyForBecomeTranslationMoreSelect.class);
            it2.putExtra("_entrance", 2194);
            startActivityForResult(it2, 2097);
            break;
        case R.id.rl_translation_orientation:
            // Entrance 2195 opens the multi-select in specialty mode; the selection returns with
            // result 2099 under request 2098.
            Intent it = new Intent(mContext,ApplyForBecomeTranslationMoreSelect.class);
            it.putExtra("_entrance", 2195);
            startActivityForResult(it, 2098);
            break;
        case R.id.rl_jy:
            // The education edit comes back under request 2088 with result 2089.
            startActivityForResult(new Intent(mContext, InfoEditActivity.class)
            .putExtra("_entrance", 2182).putExtra("_str", mTvJy.getText().toString()), 2088);
            break;
        case R.id.rl_work:
            // The work-experience edit comes back under request 2082 with result 2083.
            startActivityForResult(new Intent(mContext, InfoEditActivity.class)
            .putExtra("_entrance", 2179).putExtra("_str", mTvWorkCondition.getText().toString()), 2082);
            break;
        case R.id.rl_certification:
            startIdVerfication() ;
            break;
        case R.id.rl_qualification:
            startAptitudeVerfication() ;
            break;
        case R.id.btn_apply_for:
            uploadInfo();
            break;
        case R.id.tv_agreement_click:
            // Opens the agreement page in the mode chosen by entrance 2199.
            Bundle b = new Bundle();
            b.putInt("_entrance", 2199);
            startActivity(UserAgressmentActivity.class, b);
            break;   
        default:
            break;
        }
    }
    /** 申请上传数据 */
    private void uploadInfo() {
        // If validation fails, checkUploadMinField has already shown one toast and nothing is
        // sent.
        if(checkUploadMinField()) {
            try {
                mDialog.setMessage("正在上传！");
                mDialog.show();
                // The map holds the request parameters, both strings and Files; the bean mirrors
                // the text fields only to build the sign value.
                Map<String, Object> map = new HashMap<String, Object>();
                ApplyBecomeTranslateRequestBean bean = new ApplyBecomeTranslateRequestBean();
                String userId = mUserInfo.getUserId();
                String userRealName = mTvRealName.getText().toString();
                String workCondition = mTvWorkCondition.getText().toString();
                String jy = mTvJy.getText().toString();
                map.put("member_id", userId);
                map.put("real_name", userRealName);
                map.put("sex", mSex);
                map.put("birthday", mBirthday);
                map.put("education", jy);
                map.put("work_experience", workCondition);
                
                bean.setMember_id(userId);
                bean.setReal_name(userRealName);
                bean.setSex(mSex);
                bean.setAge(mBirthday);
                bean.setWork_experience(workCondition);
                bean.setEducation(jy);
                // sign is computed here from the member id, name, sex, age, work experience and
                // education. The address, language and specialty setters below run after this
                // call, so moving them above it would change the signed input.
                map.put("sign", EncryptUtil.getFieldAndValues(bean));

                if(mIntSelectAddress!=null) {
                    map.put("present_address", mIntSelectAddress.toString());
                    bean.setPresent_address(mIntSelectAddress.toString());
                }
                if(mIntSelectLanguage!=null) {
                    map.put("languages", mIntSelectLanguage.toString());
                    bean.setLanguages(mIntSelectLanguage.toString());
                }
                if(mIntSelectOrientation!=null) {
                    map.put("goodat_translate", mIntSelectOrientation.toString());
                    bean.setGoodat_translate(mIntSelectOrientation.toString());
                }
                // A header file part is added only after a head photo has been cropped.
                if(mCurrentHeadPath!=null) {
                    map.put("header", new File(mCurrentHeadPath));
                }
                // ID photos are sent as they are, under indexed keys IDCardImg[0], IDCardImg[1],
                // and so on.
                List<String> idFiles = mIdAdapter.getCommonContainer();
                if(idFiles!=null) {
                    for (int i = 0; i < idFiles.size(); i++) {
                        map.put("IDCardImg["+i+"]", new File(idFiles.get(i)));
                    }
                }
                List<String> aptitudeFiles = mAptitudeAdapter.getCommonContainer();
                if(aptitudeFiles!=null && aptitudeFiles.size() > 0) {
                    
                    for (int i = 0; i < aptitudeFiles.size(); i++) {
                        // Each qualification photo is first compressed into the
                        // Config.APP_UPLODA_PIC folder, and that compressed file is sent as
                        // certification_proof[i].
                        map.put("certification_proof["+i+"]", new File(ImageZoomUtils.compressImageToFile(aptitudeFiles.get(i),Config.APP_UPLODA_PIC,150)));
                    }
                }
                UploadTools.postToWeb(new UploadListener() {
                    
                    @Override
                    public void uploadSucceed(String responseBody) {
                        L.d("uploadSucceed---->"+responseBody);
                        try {
                            // Only a code of "200" saves auditor status "1" and sets result 2102
                            // for the caller; any other parsed code still deletes the compressed
                            // folder.
                            JSONObject obj = new JSONObject(responseBody);
                            String code= obj.getString("code");
                            if(code.equals("200")) {   
                                LoginProcess.getInstance(mContext).saveAuditorStatus("1");// 提交了信息后 认证状态代表 正在认证中
                                setResult(2102);
                            }
                            FileUtil.deleteFile(new File(Config.APP_UPLODA_PIC));// 删除压缩文件夹里面的内容
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed, the success toast shown and the activity
                        // finished after any response body, including one that fails JSON parsing.
                        mDialog.dismiss();
                        showToast("申请成功");
                        defaultFinish();
                    }
                    
                    @Override
                    public void uploadStrat() {
                    }
                    
                    @Override
                    public void uploadError(Exception e) {
                        // A transport error keeps the activity open with its form intact, so the
                        // user can submit again.
                        mDialog.dismiss();
                        showToast(getString(R.string.str_network_stauts_bad));
                    }
                    
                    @Override
                    public void uploadFailure(String responseBody) {
                        // A failure response is treated like a transport error: the dialog closes,
                        // the network message shows and the activity stays open.
                        mDialog.dismiss();
                        showToast(getString(R.string.str_network_stauts_bad));
                    }
                },mContext, "https://api.translate.example/?mod=Translate&act=translateApply", map);
            } catch (Exception e) {
                // Any exception while building the map, such as during image compression, ends the
                // attempt with the data-error toast.
                e.printStackTrace();
                mDialog.dismiss();
                showToast(getString(R.string.str_error_data_is_null));
            }
        }
    }
    /** 检测上传的最小 字段  */
    private boolean checkUploadMinField() {
        // 必填的信息
        // 1.real_name ,2.sex 3.present_address 4 languages
        boolean flag = true ;
        // Checks run in a fixed order and stop at the first gap, so only one toast shows;
        // education, work, birthday, specialties and photos are optional.
        if(TextUtils.isEmpty(mTvRealName.getText().toString())) {
            showToast(getString(R.string.str_real_name_not_null));
            flag = false;
        } else if(TextUtils.isEmpty(mSex)) {
            showToast(getString(R.string.str_sex_not_null));
            flag = false;
        } else if(mIntSelectAddress == null ) {
            showToast(getString(R.string.str_address_not_null));
            flag = false;
        } else if(mIntSelectLanguage == null) {
            showToast(getString(R.string.str_translate_language_not_null));
            flag = false;
        } else if(!mCbAgreeAgreement.isChecked()) {
            showToast(getString(R.string.str_agreement_not_null));
            flag = false;
        }
        return flag;
    }

    /** 打开资质认证  Activity*/
    private void startAptitudeVerfication() {
        // Passes the current qualification list for editing; the edited list returns under request
        // 2086 with result code 1. The cast succeeds only when getCommonContainer returns an
        // ArrayList.
        startActivityForResult(new Intent(mContext,PictrueVerficationActivity.class).putExtra("_entrance", 2181)
                .putStringArrayListExtra("_list", (ArrayList<String>) mAptitudeAdapter.getCommonContainer()), 2086);
    }

    /** 打开身份认证  Activity*/
    private void startIdVerfication() {
        // Same flow as the qualification picker, but for ID photos under request 2084.
        startActivityForResult(new Intent(mContext,PictrueVerficationActivity.class).putExtra("_entrance", 2180)
                .putStringArrayListExtra("_list", (ArrayList<String>) mIdAdapter.getCommonContainer()), 2084);
    }
    
    /**
     * Shows each local image path in a grid cell; type decides which picker a tap reopens, and the
     * default -1 attaches no tap handler.
     */
    public class MyPicAdater extends BaseAdapter<String>{
        private int type = -1;
        public void setType(int type) {
            this.type = type;
        }
        public MyPicAdater(Context con, List<String> data) {
            super(con, data, R.layout.item_apply_pic);
        }
        @Override
        public void convert(ViewHolder viewHolder, String t, int position,
                View convertView) {
            ImageView imageView = (ImageView)viewHolder.getIdByView(R.id.pic);
            DisplayImageOptions options = ImageLoaderProcess.getInstance(ApplyForBecomeTranslationActivity.this.mContext).getDisplayImageOptions();
            ImageLoader.getInstance().displayImage("file://"+t, imageView, options);
            if(type!=-1) {
                if(type==0) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startIdVerfication();
                        }
                    });
                }else if(type==1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            startAptitudeVerfication() ;
                        }
                    });
                }
            }
        }
    }
    @Override
    public void onTakePic() {
        // updateUri gives each capture a fresh target before the camera starts.
        mCropParams.updateUri();
        Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
        startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
    }

    @Override
    public void onGetPic() {
        // Same fresh target, used for a gallery pick that is cropped under
        // CropHelper.REQUEST_CROP.
        mCropParams.updateUri();
        startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams), CropHelper.REQUEST_CROP);
    }
    
    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // The cropped file path is both displayed and, later, uploaded as header.
        mCurrentHeadPath = uri.getPath();
        L.d("Crop Uri in path: " + uri.getPath());
        setPic(mCurrentHeadPath);
    }

    /**
     * Cancelling leaves any earlier head image and path unchanged.
     */
    @Override
    public void onCropCancel() {
        
    }

    /**
     * A failed crop likewise leaves the current head state unchanged.
     */
    @Override
    public void onCropFailed(String message) {
        
    }
    public void setPic(String headPath) {
        // Hides the "upload picture" hint once an image is shown; the bitmap is decoded down to
        // mHeadParams on both sides.
        if(mHeadDes.getVisibility()==View.VISIBLE)
            mHeadDes.setVisibility(View.GONE);
        Bitmap bitmap = ImageZoomUtils.decodeSampleBitmapFromPath(headPath, mHeadParams, mHeadParams);
        mRoundHead.setImageBitmap(bitmap);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handler runs first for every result, including the camera and crop codes
        // that the branches below do not match.
        super.onActivityResult(requestCode, resultCode, data);
        
        String resultStr;
        // Replaces the real name shown in the form, which uploadInfo later reads back from the
        // TextView.
        if (requestCode == 2080 && resultCode == 2073 && data != null) {
            // 真实名字
            resultStr = data.getStringExtra("_str");
            setText(mTvRealName, resultStr);
        } else if (requestCode == 2082 && resultCode == 2083) {
            // 工作情况
            resultStr = data.getStringExtra("_str");
            // Replaces the work-experience text, which uploadInfo sends as work_experience.
            setText(mTvWorkCondition, resultStr);
        } else if (requestCode == 2084 && resultCode == 1 && data != null) {
            // 身份验证 
            List<String> picList = data.getStringArrayListExtra("_list");
            // Swaps the whole ID photo list and redraws the grid.
            mIdAdapter.setData(picList);
            mIdAdapter.notifyDataSetChanged();
            L.d(picList.toString());
            
        } else if (requestCode == 2086 && resultCode == 1 && data != null) {
            // 资质查看
            List<String> picList = data.getStringArrayListExtra("_list");
            L.d(picList.toString());
            // Swaps the whole qualification photo list and redraws the grid.
            mAptitudeAdapter.setData(picList);
            mAptitudeAdapter.notifyDataSetChanged();
        } else if (requestCode == 2088 && resultCode == 2089 && data != null) {
            // 学历
            resultStr = data.getStringExtra("_str");
            // Replaces the education text, which uploadInfo sends as education.
            setText(mTvJy, resultStr);
        }
        /** 翻译语言  返回  */
        else if(requestCode == 2097 && resultCode == 2096 && data != null) {
            // Builds both strings with a trailing comma and then removes it, e.g. words English
            // and French with ids 3 and 7 give "English,French" and "3,7".
            mSelectLanguage = (ArrayList<DictResponseBean.Dictionary>) data.getSerializableExtra("_list");
            mStrSelectLanguage = new StringBuilder();
            mIntSelectLanguage = new StringBuilder();
            for(DictResponseBean.Dictionary bean : mSelectLanguage) {// 封装选中的字符串  以及 封装id
                mStrSelectLanguage.append(bean.getWord()+",");
                mIntSelectLanguage.append(bean.getDictid()+",");
            }
            mStrSelectLanguage.deleteCharAt(mStrSelectLanguage.length()-1);
            mIntSelectLanguage.deleteCharAt(mIntSelectLanguage.length()-1);
            setText(mTvTranslationLanguage, mStrSelectLanguage.toString());
        } 
        // 三级 联动 返回
        else if(requestCode == 2081 && resultCode == 2098 && data != null) 
        {
            
            // Both builders are rebuilt from scratch, so a new pick fully replaces the old
            // address.
            CountryBean bean1 = (CountryBean) data.getSerializableExtra("bean1");
            ProvinceBean bean2 = (ProvinceBean) data.getSerializableExtra("bean2");
            if(mStrSelectAddress!=null) {
                mStrSelectAddress = null;
            }
            
            if(mIntSelectAddress!=null) {
                mIntSelectAddress = null;
            }
            
            mStrSelectAddress = new StringBuilder();
            mIntSelectAddress = new StringBuilder();
            mStrSelectAddress.append(bean1.getCountry()+" ").append(bean2.getProvince()+" ");
            mIntSelectAddress.append(bean1.getCountryid()+",").append(bean2.getProvinceid()+",");
            try {
                // With no city, bean3 is null, getCity throws, and the empty catch keeps only the
                // country and province.
                CityBean bean3 = (CityBean) data.getSerializableExtra("bean3");
                mStrSelectAddress.append(bean3.getCity()+" ");
                mIntSelectAddress.append(bean3.getCityid()+",");
            } catch (Exception e) {
            }
            // Drops the trailing separator, e.g. "A B C " becomes "A B C" and "1,5,12," becomes
            // "1,5,12".
            mStrSelectAddress.deleteCharAt(mStrSelectAddress.length()-1);
            mIntSelectAddress.deleteCharAt(mIntSelectAddress.length()-1);
            L.d("返回地区-->str"+mStrSelectAddress.toString());
            L.d("返回地区-->int"+mIntSelectAddress.toString());
            setText(mTvAddress, mStrSelectAddress.toString());
        }
        /** 场景选择 */
        else if(requestCode == 2098 && resultCode == 2099 && data != null) {
            // Joins the scene titles and ids the same way as languages, e.g. titles T1 and T2 with
            // ids 4 and 9 give "T1,T2" and "4,9".
            mSelectScene = (ArrayList<SceneResponseBean.Scene>) data.getSerializableExtra("_list");
            mStrSelectOrientation = new StringBuilder();
            mIntSelectOrientation = new StringBuilder();
            for(SceneResponseBean.Scene bean : mSelectScene) {// 封装选中的字符串  以及 封装id
                mStrSelectOrientation.append(bean.getTitle()+",");
                mIntSelectOrientation.append(bean.getId()+",");
            }
            mStrSelectOrientation.deleteCharAt(mStrSelectOrientation.length()-1);
            mIntSelectOrientation.deleteCharAt(mIntSelectOrientation.length()-1);
            setText(mTvTranslateOrientation, mStrSelectOrientation.toString());
        }
        
    }
}
