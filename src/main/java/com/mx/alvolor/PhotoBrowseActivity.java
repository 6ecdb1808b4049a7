/*
 * Shows a full-screen, swipeable set of image URLs passed in a PicBrowseBean, starting at its
 * position with a "current / total" counter. One PhotoView per URL is built up front, and the
 * pager adapter only attaches and detaches those views. A tap on a photo closes the screen. A long
 * press stores that photo's URL in mThinkSavePicUrl and opens a popup whose save item downloads
 * the image into the app's picture cache and tells the system gallery about the file.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.exploit.common.util.FileUtil;
import com.exploit.common.util.SystemUtil;
import com.exploit.common.util.log.L;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.PicBrowseBean;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.photoview.PhotoView;
import com.mx.alvolor.photoview.PhotoViewAttacher;
import com.mx.alvolor.port.UploadListener;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.LoadSimpleFileUtils;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.HackyViewPager;
import com.mx.alvolor.view.SelectPicPop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用途     : 相册浏览图片
 */
public class PhotoBrowseActivity extends BaseActivity{

    private HackyViewPager  mViewPager;
    private TextView       mPicNum;

    /**
     * Prebuilt pages, one per entry of mDatas at the same index; the adapter hands these out
     * directly.
     */
    private List<View> mViews;
    private List<String> mDatas;
    private PicBrowseBean mNewBean;
    private MyViewPagerAdapter mAdapter;
    private SelectPicPop mSelectPop;
    private DisplayImageOptions displayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set on the window before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_photo);

        mNewBean = (PicBrowseBean) getIntent().getExtras().getSerializable("bean");

        // Without a bean there are no URLs to show, so the activity finishes and returns before
        // any setup reads mDatas.
        if(mNewBean==null){
            showToast(getString(R.string.str_error_data_is_null));
            defaultFinish();
            return;
        }
        mDatas = mNewBean.urls;

        displayImageOptions = ImageLoaderProcess.getInstance(mContext).getDisplayImageOptions();

        initView();
        initEvent();
        initDialog();
    }

    private void initDialog() {
        mSelectPop = new SelectPicPop(mContext);
        // Only the save choice is offered: the popup's other item is hidden and the remaining item
        // is relabeled.
        ValuationUtils.hideLayout(mSelectPop.getTaskItem());

        TextView title = (TextView) mSelectPop.getGetPicItem();
        title.setText(getString(R.string.str_des16));

        mSelectPop.setOnSelectPicPopCallback(new SelectPicPop.OnSelectPicPopCallback() {
            @Override
            public void onTakePic() {
            }
            @Override
            public void onGetPic() {
				// Downloads the long-pressed URL into the cache folder under its MD5 file name
				// plus ".jpg", so saving the same URL twice targets the same file.
				LoadSimpleFileUtils.loadFileToLocal(ProcessTools.checkOutUrl(mThinkSavePicUrl), Constant.Config.APP_SD_CACHE_PIC, FileUtil.getFileNameByMd5(mThinkSavePicUrl) + ".jpg",
                        new UploadListener() {

                            @Override
                            public void uploadSucceed(String responseBody) {
                                L.d("长按保存下载 uploadSucceed:" + responseBody);
                                showToast(getString(R.string.str_save_succeed));
                                // responseBody is treated as the saved file's path and handed on
                                // for the gallery update.
                                SystemUtil.notifyPicSetByFile(PhotoBrowseActivity.this, new File(responseBody));
                            }

                            @Override
                            public void uploadStrat() {
                                L.d("长按保存下载 uploadStrat");
                            }

                            @Override
                            public void uploadFailure(String responseBody) {
                                showToast(getString(R.string.str_save_fail_checkout_network_status));
                            }

                            @Override
                            public void uploadError(Exception exception) {
                                showToast(getString(R.string.str_sd_card_not_exist));
                            }
                        });
            }
        });
    }

    /**
     * URL of the most recently long-pressed photo. It is written before the popup opens and read
     * when the save item is chosen.
     */
    private String mThinkSavePicUrl;

    private void initView() {
        mViews = new ArrayList<>();

        // Each URL gets its own view and its own load request here, before the pager is created.
        for (int i = 0; i < mDatas.size(); i++) {
            final PhotoView photoView = new PhotoView(mContext);
            photoView.setBackgroundResource(R.color.black000000);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            //设置网络图片
            ImageLoader.getInstance().displayImage(ProcessTools.checkOutUrl(mDatas.get(i)), photoView, displayImageOptions);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    defaultFinish();
                }
            });

            //给view的tag设置值为图片的url
            photoView.setTag(mDatas.get(i));
            photoView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //长按弹出"保存本地"
                    L.d("长按保存到本地");

                    // Returns true, consuming the long press, only when the view's tag held a URL
                    // and the popup was shown.
                    boolean flag = false;
                    mThinkSavePicUrl = (String) photoView.getTag();
                    if(!TextUtils.isEmpty(mThinkSavePicUrl)){
                        mSelectPop.show();
						flag = true;
                    }
                    return flag;
                }
            });

            //把PhotoView添加到集合中
            mViews.add(photoView);
        }
        mPicNum = (TextView) findViewById(R.id.tv_text);
        mViewPager = (HackyViewPager) findViewById(R.id.viewPager);

        mAdapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // The counter is 1-based: position 0 of 5 URLs reads "1 / 5".
        mPicNum.setText((mNewBean.position + 1) + " / " + mDatas.size());
        //设置从第几页开始显示
        mViewPager.setCurrentItem(mNewBean.position);


        // Only onPageSelected does work here: it refreshes the counter for the newly selected
        // index.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {

            }

            @Override
            public void onPageSelected(int selectPosition) {
                // 通知数值切换
                // 这个方法在新页面被选中时调用
                mPicNum.setText((selectPosition + 1) + " / " + mDatas.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // 页面滑动状态发生变化时被调用
            }

        });
    }

    private void initEvent() {

    }

    /**
     * Serves the prebuilt views. instantiateItem attaches the view at that index and returns it as
     * the page key, which is why isViewFromObject can compare by identity; destroyItem only
     * detaches the view, so it stays in mViews for reuse.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }
    }
}
