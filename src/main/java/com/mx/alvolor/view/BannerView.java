/*
 * A carousel that shows one image per data item in a ViewPager and can advance pages on a timer.
 * buildData and setIsAutoScroll only store state. use removes any earlier pager and builds a new
 * one whose adapter loads each item's String.valueOf through ImageLoader. It then wires the click
 * and page-select listeners and starts scrolling when that is enabled. startScroll and stopScroll
 * post and remove mScrollRunnable on a main-looper Handler, and the runnable reposts itself, so
 * scrolling continues until stopScroll or the next use.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mx.alvolor.frame.AbstractPagerAdapter;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每一项是一张图片的地址（String.valueOf(item)），用 UIL 加载。
 * buildData 给数据，setIsAutoScroll 设置后调用 use 生成（不画圆点指示器）
 */
public class BannerView<T> extends FrameLayout {

	/** 自动翻页间隔（毫秒） */
	private static final int SCROLL_INTERVAL = 3000;

	public interface IClickListener {
		void onClick(ViewPager vp, View item, int pos);
	}

	public interface IPagerSelectListener {
		void onPagerSelect(int pos);
	}

	/**
	 * buildData replaces this with the caller's list as given; the adapter is sized from it when
	 * use runs.
	 */
	private List<T> mDatas = new ArrayList<T>();

	private ViewPager mViewPager;

	private boolean mIsAutoScroll = false;

	private IClickListener mClickListener;

	private IPagerSelectListener mPagerSelectListener;

	/**
	 * Bound to the main looper so page changes run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public BannerView(Context context) {
		super(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void buildData(List<T> data) {
		mDatas = data;
	}

	/**
	 * 是否自动翻页（getIsScroll 返回的就是这个设置）
	 */
	public void setIsAutoScroll(boolean isAutoScroll) {
		mIsAutoScroll = isAutoScroll;
	}

	public boolean getIsScroll() {
		return mIsAutoScroll;
	}

	/**
	 * 圆点指示器：唯一的调用方总是关掉它，所以不画
	 */
	public void setIsNeedIndicator(boolean isNeedIndicator) {
	}

	public void setIClickListener(IClickListener listener) {
		mClickListener = listener;
	}

	public void setIPagerSelectListener(IPagerSelectListener listener) {
		mPagerSelectListener = listener;
	}

	/**
	 * 按当前数据和设置生成轮播（会替换之前生成的），需要自动翻页时开始翻页
	 */
	public void use() {
		// Stopping first keeps a pending runnable from driving the old pager after it is removed.
		stopScroll();
		removeAllViews();
		mViewPager = new ViewPager(getContext());
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The page count is fixed at mDatas.size() when use runs, so changed data needs another
		// use call.
		mViewPager.setAdapter(new AbstractPagerAdapter(mDatas.size()) {
			@Override
			public Object getView(ViewGroup container, final int position) {
				final ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// String.valueOf turns a null item into "null", which checkOutUrl maps to "", so
				// the empty-URL placeholder is shown.
				ImageLoader.getInstance().displayImage(ProcessTools.checkOutUrl(String.valueOf(mDatas.get(position))),
						imageView, ImageLoaderProcess.getInstance(getContext()).getDisplayImageOptions());
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mClickListener != null) {
							// position is captured as final for each page, so each image reports
							// its own index.
							mClickListener.onClick(mViewPager, imageView, position);
						}
					}
				});
				return imageView;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mPagerSelectListener != null) {
					mPagerSelectListener.onPagerSelect(position);
				}
			}
		});
		if (mIsAutoScroll) {
			startScroll();
		}
	}

	/**
	 * 每 SCROLL_INTERVAL 毫秒翻到下一页，最后一页之后回到第一页；少于两页时不翻
	 */
	public void startScroll() {
		// Removing first keeps at most one runnable pending, so repeated calls do not speed up the
		// scrolling.
		mHandler.removeCallbacks(mScrollRunnable);
		// With 0 or 1 items nothing is posted, so the modulo in the runnable is not reached with a
		// zero size from here.
		if (mViewPager != null && mDatas.size() > 1) {
			mHandler.postDelayed(mScrollRunnable, SCROLL_INTERVAL);
		}
	}

	public void stopScroll() {
		mHandler.removeCallbacks(mScrollRunnable);
	}

	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// For example, with 4 items on page 3, (3 + 1) % 4 gives 0 and wraps to the first
			// page.
			int next = (mViewPager.getCurrentItem() + 1) % mDatas.size();
			mViewPager.setCurrentItem(next, true);
			// The runnable reposts itself, so the cycle continues until removeCallbacks is called.
			mHandler.postDelayed(this, SCROLL_INTERVAL);
		}
	};
}
