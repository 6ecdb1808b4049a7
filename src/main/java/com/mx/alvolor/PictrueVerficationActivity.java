/*
 * Shows a grid of photo paths, first filled from the "_list" extra. Tapping past the last photo
 * opens SystemPhotoListActivity to add more, up to a limit picked by the "_entrance" code. Picked
 * paths come back in onActivityResult and are appended to the list the adapter reads. Going back,
 * by the header or the system key, returns the whole list under "_list" with result code 1.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.mx.alvolor.adapter.SelectPhotoAdapter;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途     : 拍照上传
 */
public class PictrueVerficationActivity extends BaseUIActivity implements Constant {

    /**
     * Shared with the adapter by reference, so appending here and calling notifyDataSetChanged
     * updates the grid. It is created as an ArrayList, which the cast in onBack depends on.
     */
    private List<String> mPhotoDatas = new ArrayList<>();

    /** view **/
    private SelectPhotoAdapter   mAdapter;
    private GridView            mPhotoList;
    private BaseHeadView        mHeadView;

    /** other **/
    private int                 mCurrentEntrance;
    /**
     * Maximum photo count: 2 for entrance 2180, 99 for any other entrance.
     */
    private int                 mLimitValue = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        judgeEntrance();

        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_pic_verfication);

        initView();
        initTopbar();
        initEvent();
    }

    private void judgeEntrance() {
        // -1 marks a missing extra. Codes other than -1, 2180 and 2181 keep the limit of 99 and
        // get an empty title.
        mCurrentEntrance = getIntent().getIntExtra("_entrance", -1);

        if (mCurrentEntrance == -1) {
            showToast(UNKNOWN);
            defaultFinish();
        } else if (mCurrentEntrance == 2180) {
            mLimitValue = 2;
        } else if(mCurrentEntrance == 2181){
            mLimitValue = 99;
        }

        // A null or empty list leaves the grid with no photos.
        ArrayList<String> dataSource = getIntent().getStringArrayListExtra("_list");
        if (dataSource != null && !dataSource.isEmpty()) {
            mPhotoDatas.addAll(dataSource);
        }
    }

    @Override
    protected void initView() {
        mPhotoList = (GridView) findViewById(R.id.gv_photo_set);

        mAdapter = new SelectPhotoAdapter(mContext, mPhotoDatas);
        mPhotoList.setAdapter(mAdapter);

        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());

        String headTitle = "";
        if (mCurrentEntrance == 2180) {
            headTitle = getString(R.string.str_certification);
        } else if(mCurrentEntrance == 2181){
            headTitle = getString(R.string.str_qualification);
        }
        mHeadView.setHeadViewTitleText(headTitle);

        mHeadView.setHeadViewBackListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBack();
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack(){
        Intent it = new Intent();
        // Returns every photo, including those added here, always with result code 1.
        it.putStringArrayListExtra("_list", (ArrayList<String>)mPhotoDatas);
        setResult(1, it);
        defaultFinish();
    }

    @Override
    protected void initEvent() {
        mPhotoList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any position past the last photo is treated as the add cell.
                if (position >= mPhotoDatas.size()) {
                    // 添加图片
                    if (mPhotoDatas.size() < mLimitValue) {
                        Intent it = new Intent(mContext, SystemPhotoListActivity.class);
                        // Passes the current count and the cap, e.g. 1 and 2 for entrance 2180,
                        // which leaves room for one more.
                        it.putExtra("_int", mPhotoDatas.size());
                        it.putExtra("_limit", mLimitValue);
                        startActivityForResult(it, 87);
                    } else {
                        showToast("已经达到图片最大上传数目");
                    }
                } else {
                    showToast("Position:" + position);
                }
            }
        });
    }

    @Override
    protected void initTopbar() {
    }

    @Override
    protected void initBottombar() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2068 adds one path from "_str", whatever the request code. Result 148 for request
        // 87 appends a list of paths from "list".
        if (resultCode == 2068 && data != null) {
            String path = data.getStringExtra("_str");
            mPhotoDatas.add(path);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 87 && resultCode == 148 && data != null) {
            List<String> paths = data.getStringArrayListExtra("list");
            mPhotoDatas.addAll(paths);
            mAdapter.notifyDataSetChanged();
        }
    }

}
