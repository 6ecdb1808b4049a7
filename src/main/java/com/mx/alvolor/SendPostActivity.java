/*
 * Lets the user write a post with up to nine photos for a spot or area id taken from the launching
 * intent, then sends it to the server. initView reads the address, the id and an entrance value
 * from the intent. Tapping the grid cell after the last photo opens SystemPhotoListActivity, and
 * onActivityResult appends the paths it returns to mPhotoDatas, which the adapter also shows. The
 * send button runs uploadInfo, which fills a request map and a SendPostRequestBean side by side,
 * signs the bean into the map and posts the map.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.exploit.common.util.ImageZoomUtils;
import com.exploit.common.util.log.L;
import com.mx.alvolor.adapter.SelectPhotoAdapter;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.SendPostRequestBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.port.UploadListener;
import com.mx.alvolor.tools.EncryptUtil;
import com.mx.alvolor.tools.UploadTools;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.SupportScrollConflictGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendPostActivity extends BaseUIActivity implements View.OnClickListener {
    private SupportScrollConflictGridView mPhotoList;
    private EditText mInputContent;
    /**
     * The same list instance is given to SelectPhotoAdapter, so paths added here appear once
     * notifyDataSetChanged is called.
     */
    private List<String> mPhotoDatas = new ArrayList<String>();
    private SelectPhotoAdapter mAdapter;
    private Button mSendPost;
    private BaseHeadView mHeadView;
    private TextView mAddressTv;
    private String mId;
    /**
     * 2195, which is also the default when the extra is absent, makes uploadInfo send mId as
     * viewspot_id; any other value sends it as viewarea_id.
     */
    private int jqOrJd;
    private final String POST_TYPE_PIC = "1";
    private final String POST_TYPE_VOICE = "2";
    private final String POST_TYPE_VIDEO = "3";
    private final String POST_TYPE_TEXT = "4";
    /**
     * Kept as a field, so a change made by uploadInfo remains in place for any later call on the
     * same screen.
     */
    private String mSendType = POST_TYPE_TEXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView = new BaseHeadView(this);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_send_post);
        initView();
        initTopbar();
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initEvent();
    }

    @Override
    protected void initView() {
        mInputContent = (EditText) findViewById(R.id.ed_input);
        mSendPost = (Button) findViewById(R.id.btn_send);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mAdapter = new SelectPhotoAdapter(mContext, mPhotoDatas);
        mPhotoList = (SupportScrollConflictGridView) findViewById(R.id.gv_photo_set);
        mPhotoList.setAdapter(mAdapter);
        String jqAddress = getIntent().getStringExtra("_str");
        mId = getIntent().getStringExtra("_int");
        // An empty or missing address leaves the text view with its layout text, and uploadInfo
        // sends whatever that text is.
        if (!TextUtils.isEmpty(jqAddress)) {
            mAddressTv.setText(jqAddress);
        }

        jqOrJd = getIntent().getIntExtra("_entrance", 2195);
    }

    @Override
    protected void initEvent() {
        mSendPost.setOnClickListener(this);
        mPhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on existing photos do nothing here; only a position at or past the photo
                // count opens the picker.
                if (position >= mPhotoDatas.size()) { //需要增加“+”按钮选择添加图片
                    //判断是否超出上限
                    if (mPhotoDatas.size() < 9) {
                        Intent it = new Intent(SendPostActivity.this, SystemPhotoListActivity.class);
                        // The picker uses this count to cap new ticks: with 4 photos already
                        // chosen and a limit of 9, it allows at most 5 more.
                        it.putExtra("_int", mPhotoDatas.size()); //携带已经存在的图片数量
                        it.putExtra("_limit", 9); //携带最大图片上传数量
                        // onActivityResult appends the picked list only when this request code 87
                        // comes back with result 148.
                        SendPostActivity.this.startActivityForResult(it, 87);
                    } else {
                        showToast("已经达到图片最大上传数目");
                    }
                }
            }
        });
    }

    @Override
    protected void initTopbar() {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
        mHeadView.setHeadViewTitleText(getString(R.string.str_send_post));
    }

    @Override
    protected void initBottombar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                uploadInfo();
                break;
        }
    }

    /**
     * Needs text or at least one photo. The photo files go only into the map, while the bean
     * receives the same text fields as the map and is used only to compute the signature. Any
     * exception thrown while the request is being built shows a failure toast and closes the
     * dialog.
     */
    private void uploadInfo() {
        try {
            final String inputContent = mInputContent.getText().toString();
            String address = mAddressTv.getText().toString();

            if (TextUtils.isEmpty(inputContent) && mPhotoDatas.isEmpty()) {
                showToast("至少需要发布文字或图片");
                return;
            }

            mDialog.setMessage("发布中...");
            mDialog.show();
            SendPostRequestBean bean = new SendPostRequestBean();
            Map<String, Object> dataMap = new HashMap<String, Object>();
            String userid = mUserInfo.getUserId();
            String userName = mUserInfo.getUserName();
            if (jqOrJd == 2195) {
                dataMap.put("viewspot_id", mId);
                bean.setViewspot_id(mId);
            } else {
                dataMap.put("viewarea_id", mId);
                bean.setViewarea_id(mId);
            }
            if (!mPhotoDatas.isEmpty()) {
                for (int i = 0; i < mPhotoDatas.size(); i++) {
                    // Each photo is first compressed to a file, and the keys are indexed by
                    // position: three photos give img[0], img[1] and img[2].
                    dataMap.put("img[" + i + "]", new File(ImageZoomUtils.compressImageToFile(mPhotoDatas.get(i), Constant.Config.APP_UPLODA_PIC, 150)));
                }
            }

            // Empty text adds no message key to the map and no message to the bean.
            if (!"".equals(inputContent)) {
                dataMap.put("message", inputContent);
                bean.setMessage(inputContent);
            }

            // Text "hi" with no photos keeps type "4"; any photo, or empty text, gives "1". The
            // case with neither text nor photos has already returned above.
            if (TextUtils.isEmpty(inputContent) || !mPhotoDatas.isEmpty()) {
                mSendType = POST_TYPE_PIC; //含有图片时为图片型
            }
            dataMap.put("member_id", userid);
            dataMap.put("member_name", userName);
            // These map fields are also set on the bean below, because the signature is computed
            // from the bean and not from the map.
            dataMap.put("markType", mSendType); //标记类型 1-图片 2-语音 3-视频 4-文字

            dataMap.put("address", address);

            bean.setMember_id(userid);
            bean.setMember_name(userName);
            bean.setMarkType(mSendType);
            bean.setAddress(address);
            // 签名由 bean 算出，所以放在所有 set 之后
            dataMap.put("sign", EncryptUtil.getFieldAndValues(bean));

            // On success the dialog closes, result 2100 goes back to the caller and the screen
            // finishes; on failure or error only the dialog closes, so the input stays for another
            // try.
            UploadTools.postToWeb(new UploadListener() {
                @Override
                public void uploadStrat() {

                }

                @Override
                public void uploadSucceed(String responseBody) {
                    mDialog.dismiss();
                    setResult(2100);
                    finish();
                }

                @Override
                public void uploadFailure(String responseBody) {
                    mDialog.dismiss();
                }

                @Override
                public void uploadError(Exception e) {
                    mDialog.dismiss();
                }
            }, mContext, "http://api.example/?mod=View&act=addMark", dataMap);
        } catch (Exception e) {
            // Catches exceptions thrown while the map is built, such as errors during image
            // compression, before postToWeb is reached.
            L.e(e.toString());
            showToast("发布失败");
            mDialog.dismiss();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2068 is accepted with any request code and adds the single path of a camera shot;
        // result 148 with request 87 adds the whole ticked list.
        if (resultCode == 2068 && data != null) {
            String picPath = data.getStringExtra("_str");
            mPhotoDatas.add(picPath);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 87 && resultCode == 148 && data != null) {
            List<String> picList = data.getStringArrayListExtra("list");
            // The picker only lets the user tick photos while the existing count plus its
            // selection stays under the limit it was given.
            mPhotoDatas.addAll(picList);
            mAdapter.notifyDataSetChanged();
        }

    }

}
