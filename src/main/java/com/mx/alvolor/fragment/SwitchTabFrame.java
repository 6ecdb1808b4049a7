/*
 * Base activity for up to three swipeable tabs. Subclasses supply the tab titles and header setup,
 * add pages through addItemView, and are told of page changes through onViewPagerSelect. onCreate
 * runs initView, initTopbar and initEvent in that order, so the title hooks are called during
 * onCreate and the adapter and tab labels exist before listeners are attached. Tab clicks move the
 * pager, page selection recolours the labels, and scroll callbacks slide an indicator line one
 * tab-width wide beneath them.
 */
package com.mx.alvolor.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.mx.alvolor.R;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class SwitchTabFrame extends BaseUIActivity implements
		ViewPager.OnPageChangeListener {

	private JazzyViewPager mViewPager;
	private MyViewPagerAdapter mMyViewPagerAdapter;
	private TextView mIndicateLine;
	private List<View> mViews;
	/**
	 * Last selected page; tabLineAnimation compares it with the scrolled position to tell a
	 * forward swipe from a backward one.
	 */
	private int mCurrentIndex;
	/**
	 * Taken from screenWh[0] and divided by mTabs to get both the indicator width and each tab's
	 * offset.
	 */
	private double mScreenWidth;
	private TextView[] tabs = new TextView[3];
	private BaseHeadView mHeadView;
	private String defaultTabStr = "Tab";
	/**
	 * Kept between 1 and 3 by setTabCount; every indicator width and offset is divided by it.
	 */
	private int mTabs = 3;// 页卡总数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = screenWh[0];
		setTgContentView(R.layout.activity_dynamic_list);
		initView();
		initTopbar();
		initEvent();
	}

	@Override
	protected void initView() {
		mIndicateLine = (TextView) findViewById(R.id.tv_indicate_line);
		mHeadView = (BaseHeadView) findViewById(R.id.head);
		mViewPager = (JazzyViewPager) findViewById(R.id.vp_dynamic);
		mViews = new ArrayList<View>();
		mMyViewPagerAdapter = new MyViewPagerAdapter(mViews);
		TextView tv_friends = (TextView) findViewById(R.id.tv_friends);
		TextView tv_fujin = (TextView) findViewById(R.id.tv_fujin);
		TextView tv_recommend = (TextView) findViewById(R.id.tv_recommend);
		tabs[0] = tv_friends;
		tabs[1] = tv_fujin;
		tabs[2] = tv_recommend;
		String fFirstTab = getFirstTabTitle();
		String fSecondTab = getSecondTabTitle();
		String fThirdlyTab = getThirdlyTabTitle();
		// A null title from a subclass falls back to the literal "Tab".
		tv_friends.setText(fFirstTab == null ? defaultTabStr : fFirstTab);
		tv_fujin.setText(fSecondTab == null ? defaultTabStr : fSecondTab);
		tv_recommend.setText(fThirdlyTab == null ? defaultTabStr : fThirdlyTab);
		initLineStyle();
	}

	/**
	 * 滚动条初始化
	 */
	private void initLineStyle() {
		// The line is one tab wide; a 1080-pixel width with 3 tabs gives 360 pixels.
		mIndicateLine.getLayoutParams().width = (int) (mScreenWidth / mTabs);
	}

	@Override
	protected void initEvent() {
		mViewPager.setAdapter(mMyViewPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		for (TextView textView : tabs) {
			textView.setOnClickListener(tabClickListener);
		}
	}

	/**
	 * Recolours the labels at once, then smooth-scrolls; onPageSelected recolours them again when
	 * the scroll settles.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			textStyleSwitch(v);
			switch (v.getId()) {
			case R.id.tv_friends:
				mViewPager.setCurrentItem(0, true);
				break;
			case R.id.tv_fujin:
				mViewPager.setCurrentItem(1, true);
				break;
			case R.id.tv_recommend:
				mViewPager.setCurrentItem(2, true);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 滑动切换tab标签上的颜色和样式
	 * 
	 * @param view
	 */
	public void textStyleSwitch(View view) {
		TextView textView = (TextView) view;
		// Exactly one label, the one passed in, gets the blue colour, and all other labels are
		// reset to grey.
		for (TextView textView2 : tabs) {
			if (textView2 == textView) {
				textView2
						.setTextColor(ResourceUtils.getColor(R.color.blue49a1e3));
			} else {
				textView2
						.setTextColor(ResourceUtils.getColor(R.color.black666666));
			}
		}
	}

	@Override
	protected void initTopbar() {
		initHeadView(mHeadView);
	}

	@Override
	protected void initBottombar() {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The cast requires the indicator's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIndicateLine
				.getLayoutParams();
		tabLineAnimation(position, positionOffset, lp);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentIndex = position;
		switch (position) {
		case 0:
			textStyleSwitch(tabs[0]);
			break;
		case 1:
			textStyleSwitch(tabs[1]);
			break;
		case 2:
			textStyleSwitch(tabs[2]);
			break;
		default:
			break;
		}
		onViewPagerSelect(position);
	}

	private void tabLineAnimation(int position, float positionOffset,
			LinearLayout.LayoutParams lp) {
		// The margin is offset times one tab width plus mCurrentIndex tab widths; with 360-pixel
		// tabs, a swipe from page 0 at offset 0.5 gives 180.
		if (mCurrentIndex == 0 && position == 0) // 0 -> 1 滑动
		{
			lp.leftMargin = (int) (positionOffset * (mScreenWidth * 1.0 / mTabs) + mCurrentIndex
					* (mScreenWidth / mTabs));
		} else if (mCurrentIndex == 1 && position == 0) // 1 -> 0 滑动
		{
			// Swiping back, the line starts one tab to the left; with mCurrentIndex 1 and offset
			// 0.25, -(0.75 * 360) + 360 gives 90.
			lp.leftMargin = (int) (-(1 - positionOffset)
					* (mScreenWidth * 1.0 / mTabs) + mCurrentIndex
					* (mScreenWidth / mTabs));

		} else if (mCurrentIndex == 1 && position == 1) // 1 -> 2 滑动
		{
			lp.leftMargin = (int) (positionOffset * (mScreenWidth * 1.0 / mTabs) + mCurrentIndex
					* (mScreenWidth / mTabs));

		} else if (mCurrentIndex == 2 && position == 1) // 2 -> 1 滑动
		{
			lp.leftMargin = (int) (-(1 - positionOffset)
					* (mScreenWidth * 1.0 / mTabs) + mCurrentIndex
					* (mScreenWidth / mTabs));
		}
		// Combinations not matched above leave leftMargin unchanged, but the params are still
		// reapplied.
		mIndicateLine.setLayoutParams(lp);
	}

	public class MyViewPagerAdapter extends PagerAdapter {

		List<View> views;

		public MyViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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

	/**
	 * 子类必须实现返回第一Tab的标题
	 */
	protected abstract String getFirstTabTitle();

	/**
	 * 子类必须实现返回第二Tab的标题
	 */
	protected abstract String getSecondTabTitle();

	/**
	 * 子类必须实现返回第三Tab的标题
	 */
	protected abstract String getThirdlyTabTitle();

	/**
	 * 添加ViewPager里面的每个item
	 * 
	 * @param view
	 */
	protected void addItemView(View view) {
		// Null views are ignored, and the notify call lets the pager pick up the new page count.
		if (view != null) {
			mViews.add(view);
			mMyViewPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化头部内容.
	 * 
	 * @param headView
	 */
	protected abstract void initHeadView(BaseHeadView headView);

	/**
	 * viewPager的item显示监听
	 * 
	 * @param position
	 *            item position
	 */
	protected abstract void onViewPagerSelect(int position);

	/**
	 * Clamps the count to between 1 and 3 (5 becomes 3, 0 becomes 1), hides the unused labels and
	 * resizes the indicator line. It only hides labels, never shows them again, and it does not
	 * remove pages added through addItemView.
	 */
	protected void setTabCount(int tabCount) {
		if (tabCount < 1) {
			tabCount = 1;
		} else if (tabCount > 3) {
			tabCount = 3;
		}
		mTabs = tabCount;
		if (mTabs == 1) {
			tabs[1].setVisibility(View.GONE);
			tabs[2].setVisibility(View.GONE);
		} else if (mTabs == 2) {
			tabs[2].setVisibility(View.GONE);
		}
		initLineStyle();
	}
}
