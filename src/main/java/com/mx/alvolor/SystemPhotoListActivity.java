/*
 * Shows the device's photos in a grid with a camera cell first, lets the user tick photos up to a
 * limit, and returns the ticked paths to the caller. onCreate reads the existing count and the
 * limit from the intent. getSystemPic loads the photo paths on a background thread and hands them
 * to mHandler, which puts a null placeholder at index 0 and fills mDatas, the list that
 * PicSetAdapter also shows. Leaving with back or with the header's back button returns the ticked
 * paths under result 148. A camera shot is saved as a JPEG, and its path is returned under result
 * 2068.
 */
package com.mx.alvolor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.exploit.common.util.FileUtil;
import com.exploit.common.util.SystemUtil;
import com.exploit.common.util.log.L;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.view.BaseHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SystemPhotoListActivity extends BaseUIActivity implements Constant {
    private GridView mGridView;
    /**
     * Once loading finishes, index 0 holds null for the camera cell and every later index holds a
     * photo path.
     */
    private List<String> mDatas = new ArrayList<String>();
    private PicSetAdapter mAdapter;
    private BaseHeadView mHeadView;
    private ProgressDialog mProgressDialog;
    /**
     * Defaults to -1 when the caller passes no count, which makes JudgeCanAddToContainer allow one
     * tick more than the limit.
     */
    private int mExistSize;
    private int mLimitSize;
    private final int WHAT_GET_SYSTEM_PHOTO_FINISHED = 0x1;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, here
     * the main thread, so handleMessage can touch the dialog and the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GET_SYSTEM_PHOTO_FINISHED:
                    mProgressDialog.dismiss();
                    List<String> pics = (List<String>) msg.obj;
                    // The null entry at index 0 makes the adapter draw the camera cell there and
                    // shifts every photo one position along.
                    pics.add(0, null); // 设置第一个为null，为后面添加图标站位
                    mDatas.addAll(pics);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mExistSize = getIntent().getIntExtra("_int", -1); //已经存在的图片数量
        mLimitSize = getIntent().getIntExtra("_limit", 6); //图片限制最大数量
        L.d("EXISTSIZE--->" + mExistSize);

        mHeadView = new BaseHeadView(this);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_pic_set);
        // Loading starts before initView creates mAdapter; this works because the handler message
        // waits in the main thread's queue until onCreate has returned.
        getSystemPic();
        initView();
        initTopbar();
        initEvent();
    }

    private void getSystemPic() {
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The media query runs off the main thread, and its list travels to the handler in
                // msg.obj.
                List<String> totalPic = SystemUtil.getSystemPic(SystemPhotoListActivity.this);
                Message msg = Message.obtain();
                msg.obj = totalPic;
                msg.what = WHAT_GET_SYSTEM_PHOTO_FINISHED;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void initView() {
        mGridView = (GridView) findViewById(R.id.main_grid);
        mAdapter = new PicSetAdapter(mContext, mDatas);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {


    }

    @Override
    protected void initTopbar() {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.setHeadViewTitleText(getString(R.string.str_pic));
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
        // The header's back button goes through onBack, so it returns the selection in the same
        // way as the system back key.
        mHeadView.setHeadViewBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    @Override
    protected void initBottombar() {

    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * With nothing ticked, the activity finishes without setting a result, so the caller has
     * nothing to append; otherwise the paths go back under "list" with result 148.
     */
    private void onBack() {
        List<String> picList = mAdapter.getSelectContainer();
        if (picList.isEmpty()) {
            defaultFinish();
        } else {
            Intent it = new Intent();
            // The cast holds because getSelectContainer returns the adapter's ArrayList field.
            it.putStringArrayListExtra("list", (ArrayList) picList);
            setResult(148, it);
            defaultFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 147 passes the received list straight back to this activity's own
        // caller under result 87.
        if (requestCode == 1 && resultCode == 147 && data != null) {
            List<String> list = data.getStringArrayListExtra("list");
            Intent it = new Intent();
            it.putStringArrayListExtra("list", (ArrayList<String>) list);
            setResult(87, it);
            defaultFinish();
        } else if (requestCode == 86
                && resultCode == RESULT_OK && data != null) { // 拍照
            Bitmap bm = null;
            try {

                // The camera intent is started without an output location, so the camera app
                // returns a small bitmap in the "data" extra.
                bm = (Bitmap) data.getExtras().get("data");

                // Without an SD card the activity shows a toast and stays open with no result.
                if (!FileUtil.isSDCardExist()) {
                    Toast.makeText(getApplicationContext(), "sd卡不存在", Toast.LENGTH_SHORT).show();
                } else {
                    File file = null;
                    File dir = new File(Config.APP_TAKE_PIC_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file goes into APP_TAKE_PIC_DIR, which is created first if it is
                    // missing, under a name taken from the current time in milliseconds.
                    file = new File(dir, FileUtil.getFileNameByMillis());
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(file));
                    // JPEG at quality 100, the highest setting that compress accepts.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                    if (!"".equals(file.getAbsolutePath())) {
                        Intent it = new Intent();
                        it.putExtra("_str", file.getAbsolutePath());
                        setResult(2068, it);
                        defaultFinish();
                    }
                }


            } catch (IOException e) {
                // On an IOException the trace is printed, no result is set and the activity stays
                // open.
                e.printStackTrace();
            }

        }
    }

    /**
     * Binds one grid cell per entry of mDatas: position 0 is the camera cell, and every other
     * position is a photo with a checkbox. selectContainer keeps the ticked paths in the order
     * they were ticked, with no duplicates.
     */
    public class PicSetAdapter extends BaseAdapter<String> implements
            View.OnClickListener {
        private ArrayList<String> selectContainer = new ArrayList<String>();
        private DisplayImageOptions options;
        private ImageLoader imageLoader;

        public PicSetAdapter(Context con, List<String> data) {
            super(con, data, R.layout.item_system_pic_set);
            this.mDatas = data;
            imageLoader = ImageLoader.getInstance();
            options = ImageLoaderProcess.getInstance(SystemPhotoListActivity.this.mContext)
                    .getDisplayImageOptions();
        }

        @Override
        public void deleteFromContainer(String n) {
            // The contains checks make unticking a path that is not in the list, or ticking one
            // twice, do nothing.
            if (selectContainer.contains(n)) {
                selectContainer.remove(n);
            }
        }

        @Override
        public void addToContainer(String n) {
            if (!selectContainer.contains(n)) {
                selectContainer.add(n);
            }
        }

        public List<String> getSelectContainer() {
            return this.selectContainer;
        }

        public boolean JudgeCanAddToContainer() {
            // With 4 existing photos and a limit of 9, a tick is allowed while fewer than 5 are
            // selected, so at most 5 can be ticked.
            return selectContainer.size() + mExistSize < mLimitSize;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_take:
                    // 调用系统摄像头
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // onActivityResult matches request code 86 to save the captured bitmap.
                    SystemPhotoListActivity.this.startActivityForResult(it, 86);
                    break;
            }
        }

        @Override
        public void convert(ViewHolder viewHolder, String t, final int position, View convertView) {
            ImageView localView = (ImageView) viewHolder
                    .getIdByView(R.id.iv_pic);
            final CheckBox selectBox = (CheckBox) viewHolder
                    .getIdByView(R.id.cb_photo_set);
            LinearLayout takeLayout = (LinearLayout) viewHolder
                    .getIdByView(R.id.ll_take);
            imageLoader.displayImage("file://" + t, localView,
                    options);
            // Grid cells are reused, so each branch sets the visibility of all three views instead
            // of relying on their earlier state.
            if (position == 0) {
                takeLayout.setVisibility(View.VISIBLE);
                localView.setVisibility(View.GONE);
                selectBox.setVisibility(View.GONE);
                takeLayout.setOnClickListener(this);
            } else {
                // Tapping the photo flips the checkbox, which then runs the change listener set
                // below.
                localView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBox.setChecked(!selectBox.isChecked());
                    }
                });
                takeLayout.setVisibility(View.GONE);
                localView.setVisibility(View.VISIBLE);
                selectBox.setVisibility(View.VISIBLE);
            }
            // 复用的格子先去掉旧的监听，再按已选集合显示勾选状态
            selectBox.setOnCheckedChangeListener(null);
            selectBox.setChecked(selectContainer.contains(t));
            selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        if (JudgeCanAddToContainer()) {
                            // position is captured as final, so mDatas.get(position) is the path t
                            // this cell was bound with.
                            addToContainer(mDatas.get(position));
                        } else {
                            // Unticking here calls this listener again with isChecked false, and
                            // deleteFromContainer does nothing because the path was never added.
                            buttonView.setChecked(false);
                            SystemPhotoListActivity.this.showToast("已经达到图片最大上传数目");
                        }

                    } else {
                        deleteFromContainer(mDatas.get(position));
                    }
                }
            });
        }

    }

}
